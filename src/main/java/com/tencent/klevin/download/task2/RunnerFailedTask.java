/*
 * Posted when a runner fails. It destroys the runner and removes it from the running list, then
 * lets the scheduler start queued tasks into any freed slot. A throwable is reported rather than
 * thrown.
 */
package com.tencent.klevin.download.task2;

import com.tencent.klevin.KlevinManager;

class RunnerFailedTask implements Runnable {
    public final DownloadScheduler scheduler;
    public final TaskHandle runner;

    public RunnerFailedTask(DownloadScheduler scheduler, TaskHandle runner) {
        this.scheduler = scheduler;
        this.runner = runner;
    }

    @Override
    public void run() {
        try {
            DownloadScheduler.destroyRunner(scheduler, runner);
            DownloadScheduler.scheduleNextDownloadTask(scheduler);
        } catch (Throwable e) {
            KlevinManager.reportException(e);
        }
    }
}
