/*
 * Turns one DownloadTask status change into reporter calls on the UI thread, where
 * AppDownloadReporter.onDownloadStatusChanged posts it. The switch on task.status picks the report
 * method and updates the tracker's paused, deleted and lastProgressTime fields, so an event's
 * outcome depends on earlier ones: a START after a PAUSE is sent as a resume, and a PAUSE after a
 * DELETE sends nothing. Any Throwable is passed to KlevinManager.reportException instead of
 * leaving run.
 */
package com.tencent.klevin.ads.widget.download;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.download.task.DownloadTask;

import java.util.HashMap;

class DownloadStateRunnable implements Runnable {
    public final AppDownloadReporter tracker;
    public final DownloadTask task;

    public DownloadStateRunnable(AppDownloadReporter tracker, DownloadTask task) {
        this.tracker = tracker;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            switch (task.status) {
                case NONE:
                    HashMap<String, Object> map = new HashMap<>(2);
                    map.put("{DOWNLOAD_EVENT_TYPE}", "ad_apk_download_start");
                    map.put("{DOWNLOAD_SCENE_TYPE}", "ad_download");
                    // Sends tracking event 3 with the two placeholder values, then resets both
                    // flags so a new download begins neither paused nor deleted.
                    AppDownloadReporter.getAdInfo(tracker).trackingEvent(3, map);
                    AppDownloadReporter.setDeleted(tracker, false);
                    AppDownloadReporter.setPaused(tracker, false);
                    break;
                case START:
                    // The reporter only remembers that a PAUSE came earlier, so the first START
                    // after any PAUSE becomes a resume, even if the task was paused by another
                    // path.
                    if (AppDownloadReporter.isPaused(tracker)) {
                        tracker.reportResume(task.size, task.expectedLength, task.fileName, AppDownloadReporter.getAdInfo(tracker).getAppName());
                    } else {
                        tracker.reportStart(task.size, task.fileName, AppDownloadReporter.getAdInfo(tracker).getAppName());
                    }
                    break;
                case PAUSE:
                    if (!AppDownloadReporter.isDeleted(tracker)) {
                        tracker.reportPaused(task.size, task.expectedLength, task.fileName, AppDownloadReporter.getAdInfo(tracker).getAppName());
                    }
                    // Set even when the report above is suppressed, so after DELETE and then
                    // PAUSE, a following START is still reported as a resume.
                    AppDownloadReporter.setPaused(tracker, true);
                    break;
                case PROGRESS:
                    // Progress reports are throttled: every 200 ms below 5 %, every second afterwards
                    if (task.priority < 5) {
                        // Example: with task.priority 3 and the last report 150 ms ago, nothing is
                        // sent; at 250 ms the report goes out and lastProgressTime moves to now.
                        if (task.priority > 1 && System.currentTimeMillis() - AppDownloadReporter.getLastProgressTime(tracker) > 200) {
                            tracker.reportProgress(task.size, task.expectedLength, task.priority, task.fileName, AppDownloadReporter.getAdInfo(tracker).getAppName());
                            AppDownloadReporter.setLastProgressTime(tracker, System.currentTimeMillis());
                        } else if (task.priority <= 1) {
                            tracker.reportProgress(task.size, task.expectedLength, 1, task.fileName, AppDownloadReporter.getAdInfo(tracker).getAppName());
                        }
                    } else if (System.currentTimeMillis() - AppDownloadReporter.getLastProgressTime(tracker) > 1000) {
                        tracker.reportProgress(task.size, task.expectedLength, task.priority, task.fileName, AppDownloadReporter.getAdInfo(tracker).getAppName());
                        AppDownloadReporter.setLastProgressTime(tracker, System.currentTimeMillis());
                    }
                    break;
                case FAILED:
                    tracker.reportFailed(task.size, task.expectedLength, task.fileName, AppDownloadReporter.getAdInfo(tracker).getAppName());
                    break;
                case COMPLETE:
                    tracker.reportComplete(task.size, task.fileName, AppDownloadReporter.getAdInfo(tracker).getAppName());
                    break;
                case INSTALLED:
                    tracker.reportInstalled(task.fileName, AppDownloadReporter.getAdInfo(tracker).getAppName());
                    break;
                case DELETE:
                    // Setting deleted silences any PAUSE that arrives afterwards, and clearing
                    // paused makes the next START a plain start; the idle message goes out with
                    // the delete flag.
                    AppDownloadReporter.setDeleted(tracker, true);
                    AppDownloadReporter.setPaused(tracker, false);
                    tracker.reportIdle(true);
                    break;
                case RESTART:
                    // Always reported as a start, whatever the paused flag says; the flag is
                    // cleared only after the report, so reportStart never sees a resume state.
                    tracker.reportStart(task.size, task.fileName, AppDownloadReporter.getAdInfo(tracker).getAppName());
                    AppDownloadReporter.setPaused(tracker, false);
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            KlevinManager.reportException(e);
        }
    }
}
