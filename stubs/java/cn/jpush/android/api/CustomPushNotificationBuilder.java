/*
 * Stand-in for the JPush push service's notification builder (a push service is not rebuilt here):
 * it keeps the notification layout and view ids it is given.
 */
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder {
    public final int layout, iconId, titleId, textId;
    public String developerArg0;

    public CustomPushNotificationBuilder(Context context, int layout, int iconId, int titleId, int textId) {
        this.layout = layout;
        this.iconId = iconId;
        this.titleId = titleId;
        this.textId = textId;
    }
}
