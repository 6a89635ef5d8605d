/*
 * Defines the web_template table. The WebTemplateColumn enum names each column and gives its
 * position in WebTemplateDao's projection. createTable builds the table with CREATE TABLE IF NOT
 * EXISTS, so it serves both createTables and the version 1 to 2 upgrade.
 */
package com.tencent.klevin.database;

import android.database.sqlite.SQLiteDatabase;

public class WebTemplateTable {

    public static String TABLE_NAME = "web_template";

    /**
     * index is the cursor position that WebTemplateDao.fromCursor reads, which follows
     * WebTemplateDao's column array.
     */
    public enum WebTemplateColumn {
        ID(0, "id"),
        URL(1, "url"),
        CONTENT(2, "content"),
        ETAG(3, "etag"),
        CONTENT_SIZE(4,"contentSize");

        public final int index;
        public final String columnName;

        WebTemplateColumn(int index, String name) {
            this.index = index;
            this.columnName = name;
        }
    }

    public static void createTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        // url is UNIQUE NOT NULL, so a second row for the same URL fails. content must be
        // non-null, and contentSize defaults to 0.
        sb.append(TABLE_NAME).append("(")
                .append(WebTemplateColumn.ID.columnName).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append(WebTemplateColumn.URL.columnName).append(" TEXT UNIQUE NOT NULL,")
                .append(WebTemplateColumn.CONTENT.columnName).append(" TEXT NOT NULL,")
                .append(WebTemplateColumn.ETAG.columnName).append(" TEXT,")
                .append(WebTemplateColumn.CONTENT_SIZE.columnName).append(" LONG NOT NULL DEFAULT 0)");

        db.execSQL(sb.toString());
    }

}
