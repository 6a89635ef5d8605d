/*
 * Generic base for one typed table. Subclasses supply the table name, the id column, the schema
 * and the conversion between an entity and ContentValues or a Cursor. This class routes insert,
 * update, delete and query through DbExecutor using the shared dbHelper. An entity id of -1 means
 * the entity is not yet stored, and save uses that to choose between update and insert.
 */
package com.tencent.klevin.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.List;

public abstract class DbTable<T extends DbEntity> {

    /**
     * Must be set before any operation; while it is null, DbExecutor returns an empty list or 0.
     */
    public DbOpenHelper dbHelper;

    public void setDbHelper(DbOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public abstract String getTableName();

    public abstract String getIdColumn();

    public abstract void createTable(SQLiteDatabase db);

    public abstract T fromCursor(Cursor cursor);

    public abstract ContentValues toContentValues(T t);

    public long insert(T t) {
        if (t == null) {
            return -1;
        }
        long id = 0;
        ContentValues contentValues = toContentValues(t);
        if (contentValues != null) {
            id = insertValues(contentValues);
            if (id > 0) {
                // The row id is written back only when the insert succeeded, so a failed insert
                // leaves the entity's id unchanged.
                t.setId((int) id);
            }
        }
        return id;
    }

    /**
     * Example: for an entity with id 7, this returns 7 when exactly one row changed and otherwise
     * the changed-row count. An entity with id -1 is inserted instead.
     */
    public long save(T t) {
        if (t == null) {
            return -1;
        }
        if (t.getId() != -1) {
            int updateResult = update(t);
            if (updateResult == 1) {
                return t.getId();
            } else {
                return updateResult;
            }
        } else {
            return insert(t);
        }
    }

    public int update(T t) {
        if (t == null || t.getId() == -1) {
            return 0;
        }
        String idColumn = getIdColumn();
        if (TextUtils.isEmpty(idColumn)) {
            return 0;
        }

        int updateResult = 0;
        ContentValues contentValues = toContentValues(t);
        if (contentValues != null) {
            int id = t.getId();
            contentValues.put(idColumn, id);
            String where = idColumn + " = ?";
            String[] whereArgs = {String.valueOf(id)};
            updateResult = DbExecutor.updateRows(dbHelper, getTableName(), contentValues, where, whereArgs);
        }
        return updateResult;
    }

    public long insertValues(ContentValues contentValues) {
        return DbExecutor.insertRow(dbHelper, getTableName(), contentValues);
    }

    public int deleteWhere(String where, String[] whereArgs) {
        // An empty condition would delete every row, so it is refused and 0 is returned.
        if (TextUtils.isEmpty(where)) {
            return 0;
        }
        return DbExecutor.deleteRows(dbHelper, getTableName(), where, whereArgs);
    }

    public List<T> queryList(String[] fields, String where, String[] whereArgs, String sortBy) {
        return DbExecutor.queryAll(dbHelper, getTableName(), fields,
                where, whereArgs, null,
                null, sortBy, new RowMapperAdapter());
    }

    public class RowMapperAdapter implements DbExecutor.RowMapper<T> {
        private RowMapperAdapter() {}

        @Override
        public T mapRow(Cursor cursor) {
            return fromCursor(cursor);
        }
    }
}
