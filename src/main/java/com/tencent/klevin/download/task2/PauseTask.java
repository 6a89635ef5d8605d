/*
 * Runnable posted through the scheduler that finds a task by its unique id and asks the scheduler
 * to pause it. An unknown id is only logged as an error.
 */
package com.tencent.klevin.download.task2;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.download.core.CancelReason;
import com.tencent.klevin.download.core.util.Logger;

class PauseTask implements Runnable{

    public final DownloadManager manager;
    public final String uniqueId;

    @Override
    public void run() {
        // Lookup and scheduler failures are reported rather than thrown onto the scheduler's
        // thread.
        try {
            DownloadTask task = DownloadManager.getTaskStore(manager).getTaskByFileName(
                uniqueId);
            if (task != null) {
                Logger.info("KLEVINSDK_DOWNLOAD::Manager",
                    "PAUSE_DOWNLOAD" + " find_task = [" + task + "]");
                // The pause is always tagged CancelReason.MANUAL; this runnable passes no other
                // reason.
                DownloadManager.getScheduler(manager).pauseTask(task,
                    CancelReason.MANUAL);
            } else {
                Logger.error("KLEVINSDK_DOWNLOAD::Manager",
                    "PAUSE_DOWNLOAD" + " NO_TASK uniqueId= [" + uniqueId + "]");
            }
        } catch (Throwable t) {
            KlevinManager.reportException(t);
        }

    }

    public PauseTask(DownloadManager manager, String uniqueId) {
        this.manager = manager;
        this.uniqueId = uniqueId;
    }

}
