/*
 * Pauses one task for the scheduler. A task with no runner leaves the pending list, is marked
 * PAUSE and has that state recorded. A running task instead gets the reason as its runner's stop
 * reason. In both cases the scheduler then tries its next task.
 */
package com.tencent.klevin.download.task2;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.download.core.CancelReason;
import com.tencent.klevin.download.core.DownloadStatus;

class PauseTaskRunnable implements Runnable {
    public final DownloadScheduler manager;
    public final DownloadTask task;
    public final CancelReason reason;

    public PauseTaskRunnable(DownloadScheduler manager, DownloadTask task, CancelReason reason) {
        this.manager = manager;
        this.task = task;
        this.reason = reason;
    }

    @Override
    public void run() {
        try {
            TaskHandle handler = manager.findRunner(task);
            // Set before the branch, so the queued path and the running path both see the reason
            // on the task.
            task.setPauseReasonValue(reason);
            if (handler == null) {
                manager.getPendingTasks().remove(task);
                task.setStatusValue(DownloadStatus.PAUSE);
                manager.getStateRecorder().record(DownloadStatus.PAUSE, task);
            } else {
                handler.setStopReason(reason);
            }
            manager.scheduleNextDownloadTask();
        } catch (Throwable throwable) {
            KlevinManager.reportException(throwable);
        }
    }
}
