/*
 * Restarts one task. When it has a runner, the runner gets stop reason RESTART, which
 * TaskStatusRunnable answers by calling restartTask. Otherwise the task leaves the pending list
 * and is restarted at once.
 */
package com.tencent.klevin.download.task2;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.download.core.CancelReason;

class RestartTaskRunnable implements Runnable {
    public final DownloadScheduler manager;
    public final DownloadTask task;

    public RestartTaskRunnable(DownloadScheduler manager, DownloadTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            TaskHandle handler = manager.findRunner(task);
            if (handler != null) {
                handler.setStopReason(CancelReason.RESTART);
            } else {
                manager.getPendingTasks().remove(task);
                manager.restartTask(task);
            }
            // The next task is scheduled on both branches, after the pending list or runner has
            // been updated.
            manager.scheduleNextDownloadTask();
        } catch (Throwable throwable) {
            KlevinManager.reportException(throwable);
        }
    }
}
