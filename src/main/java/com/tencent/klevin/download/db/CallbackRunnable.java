/*
 * Defers one value update of a stored download task: when run, the owning store turns the request
 * type, key and data into content values, then writes them for the given code.
 */
package com.tencent.klevin.download.db;

import com.tencent.klevin.KlevinManager;

class CallbackRunnable implements Runnable {
    public final DownloadDbStore owner;
    public final int code;
    public final ValueType request;
    public final String key;
    public final Object data;

    public CallbackRunnable(DownloadDbStore owner, int code, ValueType request, String key, Object data) {
        this.owner = owner;
        this.code = code;
        this.request = request;
        this.key = key;
        this.data = data;
    }

    @Override
    public void run() {
        // Any Throwable from building or writing the values is reported through KlevinManager
        // rather than thrown out of run.
        try {
            this.owner.updateTaskValues(this.code, this.owner.contentValuesOf(this.request, this.key, this.data));
        } catch (Throwable throwable) {
            KlevinManager.reportException(throwable);
        }
    }
}
