/*
 * Stand-in for the maker's CNML user-behaviour statistics service (not rebuilt here): requests are
 * logged, not sent.
 */
package com.upbest.cnml;

import android.content.Context;
import android.util.Log;

public class CNMLManager {
    private static final CNMLManager INSTANCE = new CNMLManager();
    // operation types, indexed by the caller (index 13: install)
    private static final String[] OPERATE_TYPES = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11",
            "12", "13", "14", "15"};

    public static CNMLManager getInstance() {
        return INSTANCE;
    }

    public void initCNML(Context context, String cityNo, String userName) {
        Log.d("CNML", "init " + cityNo);
    }

    public String[] getOperateType(Context context) {
        return OPERATE_TYPES;
    }

    public void doUserBehaviorRequest(String operateType, String cityNo, String userName, String extra) {
        Log.d("CNML", "behaviour " + operateType + " " + cityNo);
    }
}
