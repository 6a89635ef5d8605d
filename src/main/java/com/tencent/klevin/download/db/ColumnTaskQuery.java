/*
 * Task query that answers with the column array given at construction.
 */
package com.tencent.klevin.download.db;

class ColumnTaskQuery extends DownloadDbStore.TaskQuery {
    public final DownloadDbStore store;
    public final String[] columns;

    public ColumnTaskQuery(DownloadDbStore store, String validity, String[] columns) {
        // TaskQuery is an inner class of DownloadDbStore, so the store supplies the enclosing
        // instance.
        store.super(validity);
        this.store = store;
        this.columns = columns;
    }

    @Override
    public String[] getColumns() {
        return this.columns;
    }
}
