/* Stand-in for the xUtils 2 variant's log helper. */
package com.lidroid.xutils.util;

import android.util.Log;

public class Util {
    public static void LOG(String tag, Object value) {
        Log.d(tag, String.valueOf(value));
    }
}
