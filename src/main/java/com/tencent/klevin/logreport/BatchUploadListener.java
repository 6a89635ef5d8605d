/*
 * Handles the outcome of uploading one batch. On success the batch's entries are deleted from the
 * store and the limits sent by the server are applied. On error the entries go back into memory,
 * unless a pending store load will restore them anyway. In both cases another flush is scheduled
 * if entries remain in the queue.
 */
package com.tencent.klevin.logreport;

import android.util.Log;

import com.tencent.klevin.database.FullLinkEntry;

import java.util.List;

final class BatchUploadListener implements FullLinkLogUploader.UploadListener {

    public final List<FullLinkEntry> entries;

    public BatchUploadListener(List<FullLinkEntry> entries) {
        this.entries = entries;
    }

    @Override
    public void onSuccess(int logLevel, int uploadNumber, int uploadInterval) {
        Log.i(LogReporter.LOG_TAG, "cgiUpload onSuccess");
        LogQueue.deleteBatch(entries);
        LogQueue.loadFromStore();
        LogReporter.setMaxLevel(logLevel);
        LogQueue.setBatchSize(uploadNumber);
        LogReporter.setFlushIntervalSeconds(uploadInterval);
        LogReporter.flushPending();
    }

    @Override
    public void onError(int code, String msg) {
        Log.e(LogReporter.LOG_TAG, "cgiUpload onError code=" + code + " msg=" + msg);
        if (!LogQueue.isPendingLoad()) {
            LogQueue.requeueAll(entries);
        }
        LogQueue.loadFromStore();
        LogReporter.flushPending();
    }
}
