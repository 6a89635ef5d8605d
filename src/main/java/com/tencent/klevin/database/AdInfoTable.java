/*
 * Builds the ad_info table with CREATE TABLE IF NOT EXISTS, so both AdDatabaseHelper.createTables
 * and the version 2 to 3 upgrade can call it on a database that may already have the table.
 */
package com.tencent.klevin.database;

import android.database.sqlite.SQLiteDatabase;

import shared.util.text.SqlBuilder;

public class AdInfoTable {
    public static String TABLE_NAME = "ad_info";

    public static void createTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        SqlBuilder.appendColumns(sb, TABLE_NAME, "(", "id", " INTEGER PRIMARY KEY AUTOINCREMENT,");
        SqlBuilder.appendColumns(sb, "packageName", " TEXT,", "appName", " TEXT,");
        SqlBuilder.appendColumns(sb, "imageUrl", " TEXT,", "downloadTrackUrls", " TEXT,");
        SqlBuilder.appendColumns(sb, "installTrackUrls", " TEXT,", "requestId", " TEXT,");
        // loadTime is the column that AdInfoDao.deleteExpired filters on.
        SqlBuilder.appendColumns(sb, "posID", " LONG,", "loadTime", " TIMESTAMP,");
        SqlBuilder.appendColumns(sb, "isPresent", " INTEGER,", "isCached", " INTEGER,");
        SqlBuilder.appendColumns(sb, "extra1", " TEXT,", "extra2", " TEXT,");
        sb.append("extra3").append(" TEXT)");
        db.execSQL(sb.toString());
    }
}
