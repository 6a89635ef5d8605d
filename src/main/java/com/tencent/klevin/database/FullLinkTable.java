/*
 * Builds fullLink_template with CREATE TABLE IF NOT EXISTS. No upgrade step in AdDatabaseHelper
 * creates it, so it is made only through createTables.
 */
package com.tencent.klevin.database;

import android.database.sqlite.SQLiteDatabase;

import shared.util.text.SqlBuilder;

public class FullLinkTable {
    public static String TABLE_NAME = "fullLink_template";

    public static void createTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        SqlBuilder.appendColumns(sb, TABLE_NAME, "(", "id", " INTEGER PRIMARY KEY AUTOINCREMENT,");
        SqlBuilder.appendColumns(sb, "msgtimestamp", " TIMESTAMP NOT NULL,", "module", " TEXT,");
        SqlBuilder.appendColumns(sb, "requestId", " TEXT,", "cmd", " TEXT,");
        SqlBuilder.appendColumns(sb, "resultCode", " TEXT,", "errMsg", " TEXT,");
        SqlBuilder.appendColumns(sb, "param", " TEXT,", "logLevel", " INTEGER,");
        SqlBuilder.appendColumns(sb, "message", " TEXT,", "reportState", " TEXT,");
        SqlBuilder.appendColumns(sb, "costTime", " INTEGER,", "posId", " LONG,");
        SqlBuilder.appendColumns(sb, "adCount", " INTEGER,", "adRewardTrigger", " INTEGER,");
        // UNIQUE NOT NULL makes nanoTime the row key: FullLinkDao deletes by it, and a duplicate
        // or null value makes an insert fail. msgtimestamp is also NOT NULL.
        sb.append("nanoTime").append(" TEXT UNIQUE NOT NULL)");
        db.execSQL(sb.toString());
    }
}
