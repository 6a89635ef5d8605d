/*
 * Runs single SQLite queries, inserts, updates and deletes through a DbOpenHelper. Each method
 * opens its own handle and hands it back through closeQuietly in a finally block, so the helper's
 * open count stays balanced. Bad arguments return a neutral value (an empty list or 0) before
 * anything is opened. Any Throwable from SQLite is logged and swallowed, so callers see a failure
 * only as that neutral value. Query rows become objects through a caller-supplied RowMapper.
 */
package com.tencent.klevin.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tencent.klevin.base.log.KlevinLog;

import java.util.ArrayList;
import java.util.List;

public class DbExecutor {

    /**
     * Returns mapped rows in cursor order. Rows the mapper turns into null are dropped, so the
     * list can be shorter than the cursor. A failure partway through still returns the rows mapped
     * so far.
     */
    public static <T> List<T> queryAll(DbOpenHelper helper, String table, String[] fields, String selection,
                                       String[] whereArgs, String groupBy, String having, String orderBy,
                                       RowMapper<T> rowMapper) {
        List<T> resultList = new ArrayList<>();
        // check params
        if (helper == null
                || TextUtils.isEmpty(table)
                || rowMapper == null) {
            return resultList;
        }
        // query
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = helper.getReadableDatabase();
            if (db != null) {
                cursor = db.query(table, fields, selection, whereArgs, groupBy, having, orderBy);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        T object = rowMapper.mapRow(cursor);
                        if (object != null) {
                            resultList.add(object);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            KlevinLog.error("KLEVINSDK_db", "query " + table + " failed", e);
        } finally {
            // Runs even after a mapping error, so the cursor is always closed before the handle is
            // released.
            helper.closeQuietly(db, cursor);
        }
        return resultList;
    }

    /**
     * Returns the row id from SQLiteDatabase.insert, which is -1 when SQLite reports an error. Bad
     * arguments or a thrown failure give 0 instead.
     */
    public static long insertRow(DbOpenHelper helper, String table, ContentValues values) {
        // check the params
        if (helper == null
                || TextUtils.isEmpty(table)
                || values == null) {
            return 0;
        }
        // insert to the table
        SQLiteDatabase db = null;
        long id = 0;
        try {
            db = helper.getWritableDatabase();
            id = db.insert(table, null, values);
        } catch (Throwable e) {
            KlevinLog.error("KLEVINSDK_db", " insert to " + table + " failed", e);
        } finally {
            helper.closeQuietly(db, null);
        }
        return id;
    }

    /**
     * Returns the number of changed rows; 0 covers bad arguments, no matching row and a failure
     * alike.
     */
    public static int updateRows(DbOpenHelper helper, String table, ContentValues values, String where, String[] whereArgs) {
        // check the params
        if (helper == null
                || TextUtils.isEmpty(table)
                || values == null) {
            return 0;
        }
        // update the table
        SQLiteDatabase db = null;
        int updatedRows = 0;
        try {
            db = helper.getWritableDatabase();
            if (db != null) {
                updatedRows = db.update(table, values, where, whereArgs);
            }
        } catch (Throwable e) {
            KlevinLog.error("KLEVINSDK_db", "update to table " + table + " failed", e);
        } finally {
            helper.closeQuietly(db, null);
        }
        return updatedRows;
    }

    /**
     * A null where is passed on as is, and SQLite then deletes every row; DbTable.deleteWhere
     * refuses an empty condition before reaching here.
     */
    public static int deleteRows(DbOpenHelper helper, String table, String where, String[] whereArgs) {
        // check the params
        if (helper == null || TextUtils.isEmpty(table)) {
            return 0;
        }

        // delete rows
        SQLiteDatabase db = null;
        int deletedRows = 0;
        try {
            db = helper.getWritableDatabase();
            deletedRows = db.delete(table, where, whereArgs);
        } catch (Throwable e) {
            KlevinLog.error("KLEVINSDK_db", "delete from " + table + " failed", e);
        } finally {
            helper.closeQuietly(db, null);
        }
        return deletedRows;
    }

    /**
     * Maps the cursor's current row to an object; returning null makes queryAll skip that row.
     */
    public interface RowMapper<T> {
        T mapRow(Cursor cursor);
    }
}
