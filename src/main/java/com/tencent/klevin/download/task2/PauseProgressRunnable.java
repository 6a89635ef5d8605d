/*
 * Sweeps every task in the scheduler's task store and sets those whose status is PROGRESS to
 * PAUSE, leaving all other statuses as they are.
 */
package com.tencent.klevin.download.task2;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.download.core.DownloadStatus;
import com.tencent.klevin.download.core.log.DownloadLog;

class PauseProgressRunnable implements Runnable {
    public final DownloadScheduler manager;

    public PauseProgressRunnable(DownloadScheduler manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            DownloadLog.log("KLEVINSDK_DOWNLOAD::DownScheduler", "progress2pause ...");
            for (DownloadTask task : manager.getTaskStore().getAllTasks()) {
                if (task.getStatus() == DownloadStatus.PROGRESS) {
                    // Only the status value changes here. Unlike PauseTaskRunnable, there is no
                    // pending-list change, no state record and no scheduling of the next task.
                    task.setStatusValue(DownloadStatus.PAUSE);
                }
            }
        } catch (Throwable throwable) {
            KlevinManager.reportException(throwable);
        }
    }
}
