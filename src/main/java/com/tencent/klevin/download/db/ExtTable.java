/*
 * Creates the table of per-task extension key and value pairs; DownloadDbStore.createTables calls
 * it when the database is first made.
 */
package com.tencent.klevin.download.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 下载拓展信息表
 */
final class ExtTable {

    public static String TABLE_NAME = "tkd_download_ext";

    public static void createTable(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        // The id column is INTEGER PRIMARY KEY, so SQLite assigns it when a row is inserted
        // without one; task_id is TEXT here.
        builder.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (")
                .append(ExtColumn.ID.columnName).append(" INTEGER PRIMARY KEY, ")
                .append(ExtColumn.TASK_ID.columnName).append(" TEXT, ")
                .append(ExtColumn.EXT_KEY.columnName).append(" TEXT, ")
                .append(ExtColumn.EXT_MAP.columnName).append(" TEXT );");
        db.execSQL(builder.toString());
    }

    public enum ExtColumn {
        ID(0, "id"),
        TASK_ID(1, "task_id"),
        EXT_KEY(2, "ext_key"),
        EXT_MAP(3,"ext_value");

        public final int columnIndex;
        public final String columnName;

        ExtColumn(int index, String name) {
            columnIndex = index;
            columnName = name;
        }
    }
}
