/*
 * Contract for mapping a Cursor row to an object and describing the table queried.
 */
package com.tencent.klevin.download.db;

import android.database.Cursor;

public interface RowMapper<R> {
    boolean isValid(Cursor cursor);

    R map(Cursor cursor);

    String getTableName();

    String getPrimaryKey();

    String[] getIndexColumns();

    String getOrderClause();

    String[] getColumns();
}
