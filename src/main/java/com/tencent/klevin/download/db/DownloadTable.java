/*
 * Defines the SQLite schema for stored download tasks. The Column enum pairs each field with a
 * fixed index and a column name, and createTable builds its CREATE TABLE statement from those
 * names, so the SQL and any code that reads columns by name share one source. Every constant
 * except TAIL becomes a column. createTable must run on a writable database before the table is
 * used.
 */
package com.tencent.klevin.download.db;

import android.database.sqlite.SQLiteDatabase;

public final class DownloadTable {

    /**
     * The CREATE statement uses this name; because the field is static and not final, reassigning
     * it before createTable runs changes which table is created.
     */
    public static String tableName = "tkd_download";

    /**
     * The statement is written out by hand rather than built by looping over Column, so a new enum
     * constant becomes a column only if it is also appended here.
     */
    public static void createTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        // IF NOT EXISTS makes repeated calls harmless but leaves an existing table unchanged, so a
        // column appended here later will not appear in a table created earlier. TASK_ID as
        // INTEGER PRIMARY KEY aliases the SQLite rowid. LONG is not a native SQLite type and gets
        // NUMERIC affinity. FILE_SIZE and DOWNLOAD_SIZE default to 0 when an insert leaves them
        // out.
        sb.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append(" (")
                .append(Column.TASK_ID.columnName).append(" INTEGER PRIMARY KEY, ")
                .append(Column.URL.columnName).append(" TEXT, ")
                .append(Column.FILE_NAME.columnName).append(" TEXT, ")
                .append(Column.FOLDER_PATH.columnName).append(" TEXT, ")
                .append(Column.COOKIE.columnName).append(" TEXT, ")
                .append(Column.REFERER.columnName).append(" TEXT, ")
                .append(Column.PKG_NAME.columnName).append(" TEXT, ")
                .append(Column.BUSINESS_ID.columnName).append(" TEXT, ")
                .append(Column.DOWNLOAD_PRIORITY.columnName).append(" INTEGER, ")
                .append(Column.FILE_MD5.columnName).append(" TEXT, ")
                .append(Column.NETWORK_POLICY.columnName).append(" INTEGER, ")
                .append(Column.EXTRA.columnName).append(" TEXT, ")
                .append(Column.FILE_SIZE.columnName).append(" LONG DEFAULT 0, ")
                .append(Column.RETRY_URL.columnName).append(" TEXT, ")
                .append(Column.TYPE.columnName).append(" INTEGER, ")
                .append(Column.STATUS.columnName).append(" INTEGER, ")
                .append(Column.DOWNLOAD_SIZE.columnName).append(" LONG DEFAULT 0, ")
                .append(Column.PROGRESS.columnName).append(" INTEGER, ")
                .append(Column.PAUSE_REASON.columnName).append(" INTEGER, ")
                .append(Column.ERROR_CODE.columnName).append(" INTEGER, ")
                .append(Column.ERROR_MSG.columnName).append(" TEXT, ")
                .append(Column.CREATE_TIME.columnName).append(" LONG, ")
                .append(Column.DONE_TIME.columnName).append(" LONG, ")
                .append(Column.REMOTE_FILE_SIZE.columnName).append(" LONG, ")
                .append(Column.REMOTE_MD5.columnName).append(" TEXT, ")
                .append(Column.E_TAG.columnName).append(" TEXT, ")
                .append(Column.UNIQUE_ID.columnName).append(" TEXT, ")
                .append(Column.TEMP_FILE_NAME.columnName).append(" TEXT, ")
                .append(Column.DETECT_RESULT.columnName).append(" INTEGER, ")
                .append(Column.REAL_PATH.columnName).append(" TEXT, ")
                .append(Column.RUN_PATH.columnName).append(" TEXT, ")
                .append(Column.STAGE.columnName).append(" INTEGER, ")
                .append(Column.IS_POST.columnName).append(" INTEGER, ")
                .append(Column.POST_DATA.columnName).append(" TEXT, ")
                .append(Column.SUMMARY.columnName).append(" TEXT, ")
                .append(Column.HOST.columnName).append(" TEXT, ")
                .append(Column.EXT_MAP.columnName).append(" TEXT);");
        // Runs the single built statement; a SQL error surfaces as an android SQLException.
        db.execSQL(sb.toString());
    }

    /**
     * Each constant's index equals its declaration position, from TASK_ID at 0 to TAIL at 37, so
     * index always matches ordinal().
     */
    public enum Column {
        TASK_ID(0, "id"),
        URL(1, "url"),
        FILE_NAME(2, "file_name"),
        FOLDER_PATH(3, "folder_path"),
        COOKIE(4, "cookie"),
        REFERER(5, "referer"),
        PKG_NAME(6, "pkg_name"),
        BUSINESS_ID(7, "business_id"),
        DOWNLOAD_PRIORITY(8, "priority"),
        FILE_MD5(9, "c_file_md5"),
        NETWORK_POLICY(10, "network_policy"),
        EXTRA(11, "extra"),
        FILE_SIZE(12, "c_file_size"),
        RETRY_URL(13, "retry_url"),
        TYPE(14, "task_type"),
        STATUS(15, "status"),
        DOWNLOAD_SIZE(16, "down_size"),
        PROGRESS(17, "progress"),
        PAUSE_REASON(18, "reason"),
        ERROR_CODE(19, "err_code"),
        ERROR_MSG(20, "err_msg"),
        CREATE_TIME(21, "create_time"),
        DONE_TIME(22, "done_time"),
        REMOTE_FILE_SIZE(23, "r_file_size"),
        REMOTE_MD5(24, "r_file_md5"),
        E_TAG(25, "e_tag"),
        UNIQUE_ID(26, "unique_id"),
        TEMP_FILE_NAME(27, "tmp_file_name"),
        DETECT_RESULT(28, "detect_result"),
        REAL_PATH(29, "real_path"),
        RUN_PATH(30, "run_path"),
        STAGE(31, "stage"),
        IS_POST(32, "is_post"),
        POST_DATA(33, "post_data"),
        SUMMARY(34, "summary"),
        HOST(35, "host"),
        EXT_MAP(36, "ext_map"),
        /**
         * TAIL is not a table column; its index of 37 equals the number of real columns, indices 0
         * through 36.
         */
        TAIL(37, "tail_not_db_item");
        public final int index;
        public final String columnName;

        Column(int index, String columnName) {
            this.index = index;
            this.columnName = columnName;
        }
    }
}
