/*
 * When run, logs a marker and then calls the scheduler's loadNonFinishedTasks; any Throwable is
 * reported through KlevinManager instead of propagating out of run.
 */
package com.tencent.klevin.download.task2;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.download.core.log.DownloadLog;

class LoadNonFinishListRunnable implements Runnable {
    public final DownloadScheduler manager;

    public LoadNonFinishListRunnable(DownloadScheduler manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            // The marker is written before loading starts, so it appears even when loading fails.
            DownloadLog.log("KLEVINSDK_DOWNLOAD::DownScheduler", "loadAllNonFinishList ...");
            manager.loadNonFinishedTasks();
        } catch (Throwable throwable) {
            KlevinManager.reportException(throwable);
        }
    }
}
