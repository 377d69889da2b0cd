/*
 * The same cache schema as Headlinesdb, stored in top.db with table "top".
 */
package com.torrara.nantong.dbhelper;

import android.content.Context;

/**
 * 置顶数据缓存数据库
 */
public class Topdb extends Headlinesdb {
    public Topdb(Context context) {
        super(context, "top");
    }
}
