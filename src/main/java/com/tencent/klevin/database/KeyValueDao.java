/*
 * Maps KeyValueEntry to key_value rows: key, value and extra go to key_string, value_string and
 * extra1, and the row id is left for the table to assign.
 */
package com.tencent.klevin.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.klevin.database2.DbTable;

public class KeyValueDao extends DbTable<KeyValueEntry> {
    @Override
    public String getTableName() {
        return KeyValueTable.TABLE_NAME;
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        KeyValueTable.createTable(db);
    }

    @Override
    public KeyValueEntry fromCursor(Cursor cursor) {
        KeyValueEntry entry = new KeyValueEntry();
        // These positions assume the query lists id, key_string, value_string and extra1 in that
        // order; this class defines no column list of its own.
        entry.setId(cursor.getInt(0));
        entry.setKey(cursor.getString(1));
        entry.setValue(cursor.getString(2));
        entry.setExtra(cursor.getString(3));
        return entry;
    }

    @Override
    public ContentValues toContentValues(KeyValueEntry keyValueEntry) {
        ContentValues values = new ContentValues();
        // A null entry gives empty values instead of throwing.
        if (keyValueEntry == null) {
            return values;
        }
        values.put("key_string", keyValueEntry.getKey());
        values.put("value_string", keyValueEntry.getValue());
        values.put("extra1", keyValueEntry.getExtra());
        return values;
    }

    @Override
    public String getIdColumn() {
        return "id";
    }
}
