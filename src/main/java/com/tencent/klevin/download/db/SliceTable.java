/*
 * Creates the table that holds each task's byte-range slices, one row per slice with its index and
 * left and right bounds.
 */
package com.tencent.klevin.download.db;

import android.database.sqlite.SQLiteDatabase;

class SliceTable {

    public static String TABLE_NAME = "tkd_download_slice";

    public static void createTable(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        // AUTOINCREMENT stops SQLite from reusing ids of deleted rows; the LONG type name gives
        // those columns NUMERIC affinity, so whole numbers are stored as integers.
        builder.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (")
                .append(SliceColumn.ID.columnName).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append(SliceColumn.TASK_ID.columnName).append(" INTEGER, ")
                .append(SliceColumn.SLICE_INDEX.columnName).append(" INTEGER, ")
                .append(SliceColumn.RANGE_LEFT.columnName).append(" LONG, ")
                .append(SliceColumn.RANGE_RIGHT.columnName).append(" LONG);");
        db.execSQL(builder.toString());
    }

    /**
     * columnIndex must follow the column order in createTable, because DownloadDbStore.parseSlice
     * reads all-column query results by these positions.
     */
    public enum SliceColumn {
        ID(0, "id"),
        TASK_ID(1, "task_id"),
        SLICE_INDEX(2, "index_id"),
        RANGE_LEFT(3, "range_left"),
        RANGE_RIGHT(4, "RANGE_RIGHT");

        public final int columnIndex;
        public final String columnName;

        SliceColumn(int index, String name) {
            columnIndex = index;
            columnName = name;
        }
    }

}
