/*
 * Runs on the reporting thread and handles three message kinds. Message 1 queues an entry and asks
 * for a delayed flush. Message 2 performs that flush by taking a batch, storing it and uploading
 * it. Message 4 cancels any pending flush and sends a level-0 entry at once. Any Throwable is
 * caught and reported so that the looper keeps running.
 */
package com.tencent.klevin.logreport;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.core.network.NetworkMonitor;
import com.tencent.klevin.database.FullLinkEntry;

import java.util.List;

final class LogReportHandler extends Handler {

    public LogReportHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    FullLinkEntry logEntry = (FullLinkEntry) msg.obj;
                    LogQueue.addToQueue(logEntry);
                    LogReporter.requestFlush();
                    break;
                case 2:
                    // With no network the flag is cleared and nothing is sent; queued entries wait
                    // for the next flush request.
                    if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                        LogReporter.setFlushScheduled(false);
                        return;
                    }

                    // The flag is cleared before the batch is taken, so an entry arriving
                    // meanwhile can schedule the next flush.
                    LogReporter.setFlushScheduled(false);
                    List<FullLinkEntry> batch = LogQueue.takeBatch();
                    // The batch is stored before upload so it survives a failure until a
                    // successful upload deletes it.
                    LogQueue.saveBatch(batch);
                    LogReporter.flushBatch(batch, true);
                    break;
                case 4:
                    LogReporter.cancelFlush();
                    FullLinkEntry immediateEntry = (FullLinkEntry) msg.obj;
                    LogQueue.markAndStore(immediateEntry);
                    LogReporter.submitEntry(immediateEntry);
                    break;
            }
        } catch (Throwable t) {
            KlevinManager.reportException(t);
        }
    }
}
