/*
 * Maps WebTemplate objects to web_template rows using the column names and indices of
 * WebTemplateTable.WebTemplateColumn, and finds a template by its URL.
 */
package com.tencent.klevin.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tencent.klevin.database2.DbTable;
import com.tencent.klevin.database.WebTemplateTable.WebTemplateColumn;

import java.util.List;

public class WebTemplateDao extends DbTable<WebTemplate> {
    @Override
    public String getTableName() {
        return WebTemplateTable.TABLE_NAME;
    }

    @Override
    public void createTable(SQLiteDatabase db) {
        WebTemplateTable.createTable(db);
    }

    @Override
    public WebTemplate fromCursor(Cursor cursor) {
        // Each index is a column's position in getColumns, so the enum indices and that array must
        // stay in step.
        return new WebTemplate(cursor.getInt(WebTemplateColumn.ID.index), cursor.getString(WebTemplateColumn.URL.index),
                cursor.getString(WebTemplateColumn.CONTENT.index), cursor.getString(WebTemplateColumn.ETAG.index), cursor.getLong(WebTemplateColumn.CONTENT_SIZE.index));
    }

    @Override
    public ContentValues toContentValues(WebTemplate webTemplate) {
        // webTemplate must be non-null. id is not put, so an insert gets an autoincrement id.
        ContentValues cv = new ContentValues();
        cv.put(WebTemplateColumn.URL.columnName, webTemplate.getUrl());
        cv.put(WebTemplateColumn.CONTENT.columnName, webTemplate.getContent());
        cv.put(WebTemplateColumn.ETAG.columnName, webTemplate.getEtag());
        cv.put(WebTemplateColumn.CONTENT_SIZE.columnName, webTemplate.getContentSize());
        return cv;
    }

    @Override
    public String getIdColumn() {
        return WebTemplateColumn.ID.columnName;
    }

    /**
     * 根据链接查询模板
     * @param link 请求的链接
     * @return 模板信息
     */
    public WebTemplate getByUrl(String link) {
        // A null or empty link returns null without running a query.
        if (TextUtils.isEmpty(link)) {
            return null;
        }

        // WebTemplateColumn.URL concatenates as its enum name, giving "URL=?". SQLite column names
        // ignore case, so it matches the url column. Since url is UNIQUE, at most one row matches.
        List<WebTemplate> templates = queryList(getColumns(), WebTemplateColumn.URL + "=?", new String[]{link}, null);
        if (templates != null && templates.size() > 0) {
            return templates.get(0);
        } else {
            return null;
        }
    }

    /**
     * This order must follow the enum indices read in fromCursor.
     */
    private String[] getColumns() {
        return new String[]{WebTemplateColumn.ID.columnName, WebTemplateColumn.URL.columnName,
                WebTemplateColumn.CONTENT.columnName, WebTemplateColumn.ETAG.columnName,WebTemplateColumn.CONTENT_SIZE.columnName};
    }

}
