/*
 * Turns one download task's status into exactly one report call on the tracker held by the query
 * runnable. Complete (which also needs isDownloaded), pause, progress and failed are tested in
 * that order. Failing those, an already installed ad app is reported as installed, and anything
 * else is reported as idle. A throwable from any branch goes to the SDK exception reporter and
 * does not leave run.
 */
package com.tencent.klevin.ads.widget.download;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.KlevinSdk;
import com.tencent.klevin.download.task.DownloadStatus;
import com.tencent.klevin.download.task.DownloadTask;
import com.tencent.klevin.utils.AppInfoUtil;

/**
 * 下载状态更新任务
 */
class DownloadStatusTask implements Runnable {
    
    public final DownloadTaskQueryRunnable queryRunnable;
    public final DownloadTask task;
    
    public DownloadStatusTask(DownloadTaskQueryRunnable queryRunnable, DownloadTask task) {
        this.queryRunnable = queryRunnable;
        this.task = task;
    }
    
    @Override
    public void run() {
        try {
            // A COMPLETE task whose file check fails does not count as complete; it falls through
            // to the later branches and can end up reported as installed or idle.
            if (task != null && task.status == DownloadStatus.COMPLETE && task.isDownloaded()) {
                queryRunnable.tracker.reportComplete(task.size, task.fileName,
                        AppDownloadReporter.getAdInfo(queryRunnable.tracker).getAppName());
            } else if (task != null && task.status == DownloadStatus.PAUSE) {
                queryRunnable.tracker.reportPaused(task.size, task.expectedLength, task.fileName,
                        AppDownloadReporter.getAdInfo(queryRunnable.tracker).getAppName());
            } else if (task != null && task.status == DownloadStatus.PROGRESS) {
                // Only the progress report passes the task priority; the other reports carry
                // sizes, file name and app name.
                queryRunnable.tracker.reportProgress(task.size, task.expectedLength, task.priority, task.fileName,
                        AppDownloadReporter.getAdInfo(queryRunnable.tracker).getAppName());
            } else if (task != null && task.status == DownloadStatus.FAILED) {
                queryRunnable.tracker.reportFailed(task.size, task.expectedLength, task.fileName,
                        AppDownloadReporter.getAdInfo(queryRunnable.tracker).getAppName());
            } else if (task != null &&
                    AppInfoUtil.isInstalled(KlevinSdk.getInstance().getContext(),
                            AppDownloadReporter.getAdInfo(queryRunnable.tracker).getAppPackageName())) {
                queryRunnable.tracker.reportInstalled(this.task.fileName,
                        AppDownloadReporter.getAdInfo(queryRunnable.tracker).getAppName());
            } else {
                queryRunnable.tracker.reportIdle(false);
            }
        } catch (Throwable e) {
            KlevinManager.reportException(e);
        }
    }
}
