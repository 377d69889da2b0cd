/*
 * Stand-in for the JPush push service (not rebuilt here): it keeps the registered notification builders;
 * no push arrives.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class JPushInterface {
    public static final Map<Integer, CustomPushNotificationBuilder> BUILDERS =
            new HashMap<Integer, CustomPushNotificationBuilder>();

    public static void setPushNotificationBuilder(Integer id, CustomPushNotificationBuilder builder) {
        BUILDERS.put(id, builder);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
