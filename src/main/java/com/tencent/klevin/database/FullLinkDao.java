/*
 * Stores log report message items (a Logreport.MsgItem with its Sspservice.Position) in
 * fullLink_template, one row per item, keyed by a unique nanoTime string. insertAll writes a batch
 * through one compiled statement inside a single transaction and marks each entry inserted.
 * fromCursor marks loaded rows the same way, so a reread batch is not written twice. Rows are read
 * back with getAll and removed by nanoTime, one at a time or as an IN list. Cursor positions for
 * reads and bind indices for writes both follow getColumns.
 */
package com.tencent.klevin.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.klevin.database2.DbTable;
import com.tencent.klevin.protocol.logreport.nano.Logreport;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FullLinkDao extends DbTable<FullLinkEntry> {
    private static final String TAG = "FullLinkTableHelper";

    @Override
    public String getTableName() {
        return FullLinkTable.TABLE_NAME;
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        FullLinkTable.createTable(db);
    }

    @Override
    public FullLinkEntry fromCursor(Cursor cursor) {
        FullLinkEntry fullLinkEntry = new FullLinkEntry();
        // Cursor indices follow getColumns: 0 is id, 1 to 11 are the message fields, 12 to 14 are
        // the position (read in parsePosition), and 15 is nanoTime.
        fullLinkEntry.setId(cursor.getInt(0));
        Logreport.MsgItem item = new Logreport.MsgItem();
        item.msgTimestamp = cursor.getLong(1);
        item.module = cursor.getString(2);
        item.requestId = cursor.getString(3);
        item.cmd = cursor.getString(4);
        item.resultCode = cursor.getString(5);
        item.errMsg = cursor.getString(6);
        item.param = cursor.getString(7);
        item.logLevel = cursor.getInt(8);
        item.message = cursor.getString(9);
        item.reportState = cursor.getString(10);
        item.positions = parsePosition(cursor);
        item.costTime = cursor.getInt(11);
        fullLinkEntry.setMsgItem(item);
        fullLinkEntry.setNanoTime(cursor.getString(15));
        // Rows read from the table count as already stored, so insertAll skips them.
        fullLinkEntry.setInserted(true);
        return fullLinkEntry;
    }

    private Sspservice.Position parsePosition(Cursor cursor) {
        // Always returns a Position object, even for a row whose position columns were never set.
        Sspservice.Position position = new Sspservice.Position();
        position.posId = cursor.getLong(12);
        position.adCount = cursor.getInt(13);
        position.adRewardTrigger = cursor.getInt(14);
        return position;
    }

    @Override
    public ContentValues toContentValues(FullLinkEntry entry) {
        ContentValues values = new ContentValues();
        // Without a MsgItem, only nanoTime is written. The entry itself must be non-null, since
        // its getter is called unguarded.
        if (entry.getMsgItem() != null) {
            Logreport.MsgItem item = entry.getMsgItem();
            values.put("msgtimestamp", item.msgTimestamp);
            values.put("module", item.module);
            values.put("requestId", item.requestId);
            values.put("cmd", item.cmd);
            values.put("resultCode", item.resultCode);
            values.put("errMsg", item.errMsg);
            values.put("param", item.param);
            values.put("logLevel", item.logLevel);
            values.put("message", item.message);
            values.put("reportState", item.reportState);
            putPosition(item.positions, values);
            values.put("costTime", item.costTime);
        }
        values.put("nanoTime", entry.getNanoTime());
        return values;
    }

    @Override
    public String getIdColumn() {
        return "id";
    }

    /**
     * A null position leaves posId, adCount and adRewardTrigger out of the values.
     */
    private void putPosition(Sspservice.Position position, ContentValues values) {
        if (position == null) {
            return;
        }
        values.put("posId", position.posId);
        values.put("adCount", position.adCount);
        values.put("adRewardTrigger", position.adRewardTrigger);
    }

    /**
     * Inserts every non-null entry that has a MsgItem and is not yet inserted, all in one
     * transaction. It returns how many rows were inserted. After a failure the transaction rolls
     * back, the entries flagged by this call are unflagged and 0 is returned.
     */
    public int insertAll(List<FullLinkEntry> entries) {
        // No helper, a null list or an empty list returns 0 before the database is opened.
        if (dbHelper == null || entries == null || entries.size() <= 0) {
            return 0;
        }
        int insertNum = 0;
        String tableName = getTableName();
        // Bind index i+1 is column i of getColumns: 1 is id, 2 is msgtimestamp, 12 is costTime, 13
        // to 15 are the position, and 16 is nanoTime.
        String insertSql = buildInsertSql(tableName, getColumns());
        SQLiteDatabase writableDatabase = null;
        SQLiteStatement statement = null;
        List<FullLinkEntry> flagged = new ArrayList<>();
        try {
            // If opening or compiling throws, the catch runs with nothing flagged, and finally
            // skips the null database. The statement is compiled before the transaction begins.
            writableDatabase = dbHelper.getWritableDatabase();
            statement = writableDatabase.compileStatement(insertSql);
            writableDatabase.beginTransaction();
            for (FullLinkEntry entry : entries) {
                if (entry == null || entry.isInserted()) {
                    continue;
                }
                if (entry.getMsgItem() == null) {
                    continue;
                }
                // The flag is set before executing; a failure takes back every flag set here.
                entry.setInserted(true);
                flagged.add(entry);
                // bindings persist between executions, so values of the previous entry must not leak
                statement.clearBindings();
                Logreport.MsgItem msgItem = entry.getMsgItem();
                // Index 1 (id) is never bound, so it stays NULL and SQLite assigns the INTEGER
                // PRIMARY KEY.
                statement.bindLong(2, msgItem.msgTimestamp);
                // Android's bindString throws IllegalArgumentException on null, so any null string
                // field fails the whole batch through the catch below.
                statement.bindString(3, msgItem.module);
                statement.bindString(4, msgItem.requestId);
                statement.bindString(5, msgItem.cmd);
                statement.bindString(6, msgItem.resultCode);
                statement.bindString(7, msgItem.errMsg);
                statement.bindString(8, msgItem.param);
                statement.bindLong(9, msgItem.logLevel);
                statement.bindString(10, msgItem.message);
                statement.bindString(11, msgItem.reportState);
                statement.bindLong(12, msgItem.costTime);
                Sspservice.Position position = msgItem.positions;
                // Without a position, clearBindings has left indices 13 to 15 NULL.
                if (position != null) {
                    statement.bindLong(13, position.posId);
                    statement.bindLong(14, position.adCount);
                    statement.bindLong(15, position.adRewardTrigger);
                }
                // nanoTime is UNIQUE NOT NULL. A value already in the table makes executeInsert
                // throw, which also rolls back the rows inserted earlier in this call.
                statement.bindString(16, entry.getNanoTime());
                statement.executeInsert();
                insertNum++;
            }
            // Reached only if every insert succeeded; otherwise endTransaction in finally rolls
            // the batch back.
            writableDatabase.setTransactionSuccessful();
        } catch (Throwable e) {
            Log.e(TAG, " insert to " + tableName + " failed", e);
            for (FullLinkEntry entry : flagged) {
                entry.setInserted(false);
            }
            insertNum = 0;
        } finally {
            // The statement is closed and the transaction ended before the database is handed to
            // closeQuietly.
            if (statement != null) {
                statement.close();
            }
            endTransactionSafely(writableDatabase, tableName);
            dbHelper.closeQuietly(writableDatabase, null);
        }
        return insertNum;
    }

    /**
     * Arrays.toString gives "[a, b]"; dropping the brackets leaves the column list. One "?," is
     * then added per column and the last comma turned into ')'. For table t and columns {a, b} the
     * result is "INSERT INTO t(a, b)values(?,?)".
     */
    private static String buildInsertSql(String table, String[] columns) {
        StringBuilder cols = new StringBuilder(Arrays.toString(columns));
        StringBuilder sql = new StringBuilder();
        sql.append("INSERT INTO ").append(table);
        sql.append('(').append(cols.substring(1, cols.length() - 1)).append(')');
        sql.append("values(");
        for (int i = 0; i < columns.length; i++) {
            sql.append("?,");
        }
        sql.setCharAt(sql.length() - 1, ')');
        return sql.toString();
    }

    public List<FullLinkEntry> getAll() {
        return queryList(getColumns(), null, null, null);
    }

    /**
     * An empty or null nanoTime returns 0 without touching the database.
     */
    public int deleteByNanoTime(String nanoTime) {
        if (!TextUtils.isEmpty(nanoTime)) {
            return deleteWhere("nanoTime=?", new String[]{nanoTime});
        }
        return 0;
    }

    /**
     * A null or empty list returns 0; otherwise the IN clause is passed with no bind arguments.
     */
    public int deleteByNanoTimes(List<FullLinkEntry> entries) {
        if (entries == null || entries.isEmpty()) {
            return 0;
        }
        return deleteWhere(buildNanoTimeInClause(entries), null);
    }

    /**
     * Quotes each nanoTime, joins them with commas, then turns the trailing comma into ')'. Two
     * entries with "1" and "2" give "nanoTime in ('1','2')". It needs at least one entry, which
     * the caller checks.
     */
    private String buildNanoTimeInClause(List<FullLinkEntry> entries) {
        StringBuilder where = new StringBuilder();
        where.append("nanoTime").append(" in ").append('(');
        for (FullLinkEntry entry : entries) {
            where.append("'").append(entry.getNanoTime()).append("'").append(",");
        }
        where.setCharAt(where.length() - 1, ')');
        return where.toString();
    }

    /**
     * Skips a null database, which happens when getWritableDatabase threw. endTransaction errors
     * are logged, not thrown.
     */
    private void endTransactionSafely(SQLiteDatabase db, String table) {
        if (db != null) {
            try {
                db.endTransaction();
            } catch (Exception e) {
                Log.e(TAG, " endTransaction " + table + " failed", e);
            }
        }
    }

    /**
     * Shared by reads and the INSERT: this order sets both the cursor indices in fromCursor and
     * the bind indices in insertAll, so a change must update both.
     */
    private String[] getColumns() {
        return new String[]{"id", "msgtimestamp", "module", "requestId", "cmd", "resultCode", "errMsg",
                "param", "logLevel", "message", "reportState", "costTime", "posId", "adCount",
                "adRewardTrigger", "nanoTime"};
    }
}
