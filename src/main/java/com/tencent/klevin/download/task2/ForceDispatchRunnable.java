/*
 * When run, hands one task to the scheduler's scheduleTask with the stored force flag, and reports
 * any Throwable instead of letting it leave run.
 */
package com.tencent.klevin.download.task2;

import com.tencent.klevin.KlevinManager;

class ForceDispatchRunnable implements Runnable {
    public final DownloadScheduler manager;
    public final DownloadTask task;
    /**
     * Passed unchanged to scheduleTask; StartTaskRunnable makes the same call with false.
     */
    public final boolean force;

    public ForceDispatchRunnable(DownloadScheduler manager, DownloadTask task, boolean force) {
        this.manager = manager;
        this.task = task;
        this.force = force;
    }

    @Override
    public void run() {
        try {
            manager.scheduleTask(task, force);
        } catch (Throwable throwable) {
            KlevinManager.reportException(throwable);
        }
    }
}
