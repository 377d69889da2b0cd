/*
 * Writes error-level log lines; String.valueOf turns a null msg into the text "null".
 */
package com.torrara.nantong.util;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
