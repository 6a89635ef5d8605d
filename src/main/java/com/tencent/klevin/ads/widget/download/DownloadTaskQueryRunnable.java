/*
 * The lookup key is the file name UrlUtils takes from the ad's download URL, the same key
 * onDownloadStatusChanged matches on, so the task found is the one whose events this reporter
 * handles.
 */
package com.tencent.klevin.ads.widget.download;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.base.router.Router;
import com.tencent.klevin.download.task.DownloadManager;
import com.tencent.klevin.download.task.DownloadTask;
import com.tencent.klevin.utils.TaskDispatcher;
import com.tencent.klevin.utils.UrlUtils;

/**
 * Looks up this ad's download task on a background thread and hands the result to the UI thread
 * through DownloadStatusTask.
 */
class DownloadTaskQueryRunnable implements Runnable {
    public final AppDownloadReporter tracker;

    public DownloadTaskQueryRunnable(AppDownloadReporter tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        try {
            DownloadManager downloadManager = Router.getInstance().getService(DownloadManager.class);
            // Nothing is posted when the ad info or the DownloadManager service is missing.
            if (AppDownloadReporter.getAdInfo(tracker) != null && downloadManager != null) {
                DownloadTask task = downloadManager.getTask(
                        UrlUtils.getFileName(AppDownloadReporter.getAdInfo(tracker).getDownloadUrl()));
                // Whatever getTask returns is posted without a null check, so the UI-thread
                // handler must accept a missing task.
                TaskDispatcher.runOnUiThread(new DownloadStatusTask(this, task));
            }
        } catch (Throwable e) {
            KlevinManager.reportException(e);
        }
    }
}
