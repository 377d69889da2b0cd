/*
 * SQLiteOpenHelper whose database file and single table share one name. The database is
 * "<table>.db" and holds rows of id, column id and raw JSON. A schema version change drops the
 * table and creates it again.
 */
package com.torrara.nantong.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 栏目列表缓存数据库
 */
public class Headlinesdb extends SQLiteOpenHelper {
    private final String table;

    public Headlinesdb(Context context) {
        this(context, "headlines");
    }

    /**
     * Protected, so only subclasses can pick another table name. The name is put directly into
     * SQL.
     */
    protected Headlinesdb(Context context, String table) {
        super(context, table + ".db", null, 1);
        this.table = table;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the primary key, so a second row with the same id is rejected unless the insert
        // replaces it.
        db.execSQL("CREATE TABLE " + table + " (id TEXT PRIMARY KEY, columnid TEXT, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table discards all cached rows on upgrade. This is acceptable only because
        // the table holds cache data.
        db.execSQL("DROP TABLE IF EXISTS " + table);
        onCreate(db);
    }
}
