/*
 * Runnable posted through the scheduler that looks up a task by its unique id in the manager's
 * task store and, if one is found, asks the scheduler to finish it. An unknown id is only logged
 * as an error.
 */
package com.tencent.klevin.download.task2;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.download.core.util.Logger;

class DeleteTask implements Runnable{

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
                    "DELETE_DOWNLOAD" + " find_task = [" + task + "]");
                DownloadManager.getScheduler(manager).finishTask(task);
            } else {
                Logger.error("KLEVINSDK_DOWNLOAD::Manager",
                    "DELETE_DOWNLOAD" + " NO_TASK uniqueId= [" + uniqueId + "]");
            }
        } catch (Throwable t) {
            KlevinManager.reportException(t);
        }

    }

    public DeleteTask(DownloadManager manager, String uniqueId) {
        this.manager = manager;
        this.uniqueId = uniqueId;
    }

}
