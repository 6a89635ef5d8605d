/*
 * Removes one task. When it has a runner, the runner gets stop reason REMOVE, which
 * TaskStatusRunnable answers by deleting the task. Otherwise the task leaves the pending list and
 * is deleted at once.
 */
package com.tencent.klevin.download.task2;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.download.core.CancelReason;

class RemoveTaskRunnable implements Runnable {
    public final DownloadScheduler manager;
    public final DownloadTask task;

    public RemoveTaskRunnable(DownloadScheduler manager, DownloadTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            TaskHandle handler = manager.findRunner(task);
            if (handler != null) {
                handler.setStopReason(CancelReason.REMOVE);
            } else {
                manager.getPendingTasks().remove(task);
                manager.deleteTask(task);
            }
            // The next task is scheduled on both branches, after the pending list or runner has
            // been updated.
            manager.scheduleNextDownloadTask();
        } catch (Throwable throwable) {
            KlevinManager.reportException(throwable);
        }
    }
}
