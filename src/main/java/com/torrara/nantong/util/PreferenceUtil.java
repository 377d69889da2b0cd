/*
 * Reads and writes single string or long values in a private preferences file named by node, such
 * as Constant.NODE; writes use commit, which saves before returning.
 */
package com.torrara.nantong.util;

import android.content.Context;

/**
 * 偏好存取，node 为偏好文件名
 */
public class PreferenceUtil {
    public static String getValue(Context context, String node, String key, String defaultValue) {
        return context.getSharedPreferences(node, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void saveValue(Context context, String node, String key, String value) {
        context.getSharedPreferences(node, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static void saveValue(Context context, String node, String key, long value) {
        context.getSharedPreferences(node, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }
}
