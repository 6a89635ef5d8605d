/*
 * Builds key_value with CREATE TABLE IF NOT EXISTS, so it can be called from both createTables and
 * the version 2 to 3 upgrade.
 */
package com.tencent.klevin.database;

import android.database.sqlite.SQLiteDatabase;

import shared.util.text.SqlBuilder;

public class KeyValueTable {
    public static String TABLE_NAME = "key_value";

    public static void createTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        SqlBuilder.appendColumns(sb, TABLE_NAME, "(", "id", " INTEGER PRIMARY KEY AUTOINCREMENT,");
        // key_string has no UNIQUE constraint, so the table itself allows repeated keys.
        SqlBuilder.appendColumns(sb, "key_string", " TEXT,", "value_string", " TEXT,");
        SqlBuilder.appendColumns(sb, "extra1", " TEXT,", "extra2", " TEXT,");
        sb.append("extra3").append(" TEXT)");
        db.execSQL(sb.toString());
    }
}
