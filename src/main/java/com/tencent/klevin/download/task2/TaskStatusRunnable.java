/*
 * Handles a task runner that has stopped. The runner is destroyed first, and then the stop reason
 * picks what follows: REMOVE deletes the task and RESTART restarts it. For any reason other than
 * NO_NETWORK, the scheduler then tries its next task.
 */
package com.tencent.klevin.download.task2;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.download.core.CancelReason;

class TaskStatusRunnable implements Runnable {
    public final DownloadScheduler manager;
    public final TaskHandle handler;
    public final CancelReason reason;
    public final DownloadTask task;

    public TaskStatusRunnable(DownloadScheduler manager, TaskHandle handler, CancelReason reason, DownloadTask task) {
        this.manager = manager;
        this.handler = handler;
        this.reason = reason;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            manager.destroyRunner(handler);
            // For NO_NETWORK nothing follows the destroy, so no task is deleted or restarted and
            // no next task is scheduled.
            if (reason != CancelReason.NO_NETWORK) {
                if (reason == CancelReason.REMOVE) {
                    manager.deleteTask(task);
                } else if (reason == CancelReason.RESTART) {
                    manager.restartTask(task);
                }
                manager.scheduleNextDownloadTask();
            }
        } catch (Throwable throwable) {
            KlevinManager.reportException(throwable);
        }
    }
}
