/*
 * Task query that answers with the table name given at construction.
 */
package com.tencent.klevin.download.db;

class TableTaskQuery extends DownloadDbStore.TaskQuery {
    public final DownloadDbStore store;
    public final String tableName;

    public TableTaskQuery(DownloadDbStore store, String validity, String tableName) {
        // TaskQuery is an inner class of DownloadDbStore, so the store supplies the enclosing
        // instance.
        store.super(validity);
        this.store = store;
        this.tableName = tableName;
    }

    @Override
    public String getTableName() {
        return this.tableName;
    }
}
