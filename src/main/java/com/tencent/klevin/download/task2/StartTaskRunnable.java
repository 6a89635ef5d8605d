/*
 * Queues an ordinary start of one task: when run it calls scheduleTask with force set to false,
 * and reports any Throwable instead of letting it escape run.
 */
package com.tencent.klevin.download.task2;

import com.tencent.klevin.KlevinManager;

class StartTaskRunnable implements Runnable {
    public final DownloadScheduler manager;
    public final DownloadTask task;

    public StartTaskRunnable(DownloadScheduler manager, DownloadTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            manager.scheduleTask(task, false);
        } catch (Throwable throwable) {
            KlevinManager.reportException(throwable);
        }
    }
}
