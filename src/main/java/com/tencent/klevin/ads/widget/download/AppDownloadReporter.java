/*
 * Passes download events for one ad's app to two places: a JSON status message sent through the
 * JsBridge under klevin_app_downloads_status, and calls on an AppDownloadListener. register adds
 * this object as a listener on the DownloadManager service obtained from the Router, and
 * unregister removes it. onDownloadStatusChanged keeps only tasks for this ad's file and posts
 * each one to DownloadStateRunnable on the UI thread. That runnable picks which report method to
 * call and keeps the paused, deleted and lastProgressTime fields through the static accessors at
 * the end of the class. fetchDownloadTask starts a background lookup of the current task through
 * DownloadTaskQueryRunnable.
 */
package com.tencent.klevin.ads.widget.download;

import com.tencent.klevin.ads.ad.AppDownloadListener;
import com.tencent.klevin.ads.bean.AdInfo;
import com.tencent.klevin.base.router.Router;
import com.tencent.klevin.webview.bridge.JsBridge;
import com.tencent.klevin.download.task.DownloadListener;
import com.tencent.klevin.download.task.DownloadManager;
import com.tencent.klevin.download.task.DownloadTask;
import com.tencent.klevin.utils.BackgroundExecutor;
import com.tencent.klevin.utils.JsonBuilder;
import com.tencent.klevin.utils.TaskDispatcher;
import com.tencent.klevin.utils.UrlUtils;

import org.json.JSONObject;

public class AppDownloadReporter implements DownloadListener {
    /**
     * May be null; every report method that calls it checks it first, and setListener can replace
     * it at any time.
     */
    private AppDownloadListener listener;
    /**
     * Millisecond wall-clock time of the last throttled progress report, read and written only by
     * DownloadStateRunnable; it starts at 0, so the first progress event that reaches a time check
     * always passes it.
     */
    private long lastProgressTime;
    private AdInfo adInfo;
    /**
     * Set on PAUSE and cleared on NONE, DELETE and RESTART; while it is true, a START event is
     * reported as a resume instead of a start.
     */
    private boolean paused;
    /**
     * Set on DELETE and cleared on NONE; while it is true, PAUSE events produce no paused report,
     * although the paused flag is still set.
     */
    private boolean deleted;
    /**
     * When null, every JSON status message is skipped but listener callbacks still run, so the
     * listener works without a web page.
     */
    private JsBridge reporter;

    public AppDownloadReporter(AdInfo adInfo, AppDownloadListener listener, JsBridge reporter) {
        this.adInfo = adInfo;
        this.listener = listener;
        this.reporter = reporter;
    }

    /**
     * If the Router has no DownloadManager service, nothing is added and no status events reach
     * this object until a later register finds one.
     */
    public void register() {
        DownloadManager downloadManager = Router.getInstance().getService(DownloadManager.class);
        if (downloadManager != null) {
            downloadManager.addListener(this);
        }
    }

    /**
     * Uses the same null guard as register, so calling it without a prior register, or twice, only
     * asks the manager to remove this object.
     */
    public void unregister() {
        DownloadManager downloadManager = Router.getInstance().getService(DownloadManager.class);
        if (downloadManager != null) {
            downloadManager.removeListener(this);
        }
    }

    public void setListener(AppDownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Sends only the action download_resume with an empty para object; the sizes, path and app
     * name it receives are not put into the message, and it makes no listener call.
     */
    public void reportResume(long current, long total, String path, String appName) {
        if (reporter != null) {
            JSONObject paraObject = new JSONObject();
            JSONObject json = JsonBuilder.create()
                    .put("action", "download_resume")
                    .put("para", paraObject)
                    .build();
            reporter.sendData("klevin_app_downloads_status", json, new DownloadResumedCallback(this));
        }
    }

    /**
     * Returns at once; the task lookup runs on the BackgroundExecutor, and its result is handled
     * on the UI thread.
     */
    public void fetchDownloadTask() {
        BackgroundExecutor.getInstance().execute(new DownloadTaskQueryRunnable(this));
    }

    /**
     * The JSON message and the listener call are guarded separately, so either one can run without
     * the other.
     */
    public void reportStart(long total, String path, String appName) {
        if (reporter != null) {
            JSONObject paraObject = new JSONObject();
            JSONObject json = JsonBuilder.create()
                    .put("action", "download_start")
                    .put("para", paraObject)
                    .build();
            reporter.sendData("klevin_app_downloads_status", json, new DownloadStartCallback(this));
        }
        if (listener != null) {
            listener.onDownloadStart(total, path, appName);
        }
    }

    public void reportComplete(long total, String path, String appName) {
        if (reporter != null) {
            JSONObject paraObject = new JSONObject();
            JSONObject json = JsonBuilder.create()
                    .put("action", "download_complete")
                    .put("para", paraObject)
                    .build();
            reporter.sendData("klevin_app_downloads_status", json, new DownloadCompleteCallback(this));
        }
        if (listener != null) {
            listener.onDownloadFinished(total, path, appName);
        }
    }

    public void reportPaused(long downloadSize, long totalSize, String path, String appName) {
        if (reporter != null) {
            JSONObject paraObject = new JSONObject();
            JSONObject json = JsonBuilder.create()
                    .put("action", "download_paused")
                    .put("para", paraObject)
                    .build();
            reporter.sendData("klevin_app_downloads_status", json, new DownloadPausedCallback(this));
        }
        if (listener != null) {
            listener.onDownloadPaused(downloadSize, totalSize, path, appName);
        }
    }

    /**
     * Only this report puts data in para, for example
     * {"action":"download_progress","para":{"progress":37}}; the listener gets the byte sizes
     * through onDownloadActive, not the percentage.
     */
    public void reportProgress(long downloadSize, long totalSize, int progress, String path, String appName) {
        if (reporter != null) {
            JSONObject paraObject = JsonBuilder.create()
                    .put("progress", progress)
                    .build();
            JSONObject json = JsonBuilder.create()
                    .put("action", "download_progress")
                    .put("para", paraObject)
                    .build();
            reporter.sendData("klevin_app_downloads_status", json, new DownloadProgressCallback(this));
        }
        if (listener != null) {
            listener.onDownloadActive(downloadSize, totalSize, path, appName);
        }
    }

    public void reportFailed(long downloadSize, long totalSize, String path, String appName) {
        if (reporter != null) {
            JSONObject paraObject = new JSONObject();
            JSONObject json = JsonBuilder.create()
                    .put("action", "download_failed")
                    .put("para", paraObject)
                    .build();
            reporter.sendData("klevin_app_downloads_status", json, new DownloadFailedCallback(this));
        }
        if (listener != null) {
            listener.onDownloadFailed(downloadSize, totalSize, path, appName);
        }
    }

    public void reportInstalled(String path, String appName) {
        if (reporter != null) {
            JSONObject paraObject = new JSONObject();
            JSONObject json = JsonBuilder.create()
                    .put("action", "download_installed")
                    .put("para", paraObject)
                    .build();
            reporter.sendData("klevin_app_downloads_status", json, new AppInstalledCallback(this));
        }
        if (listener != null) {
            listener.onInstalled(path, appName);
        }
    }

    /**
     * The JSON message goes out only when isClickDelete is true, which is what
     * DownloadStateRunnable passes on DELETE; onIdle is called in both cases.
     */
    public void reportIdle(boolean isClickDelete) {
        if (isClickDelete) {
            if (reporter != null) {
                JSONObject paraObject = new JSONObject();
                JSONObject json = JsonBuilder.create()
                        .put("action", "download_idle")
                        .put("para", paraObject)
                        .build();
                reporter.sendData("klevin_app_downloads_status", json, new DownloadIdleCallback(this));
            }
        }
        if (listener != null) {
            listener.onIdle();
        }
    }

    @Override
    public void onDownloadStatusChanged(DownloadTask task) {
        // Events for any other file name are dropped. Both task.fileName and adInfo are
        // dereferenced here, so neither may be null.
        if (task.fileName.equals(UrlUtils.getFileName(adInfo.getDownloadUrl()))) {
            TaskDispatcher.runOnUiThread(new DownloadStateRunnable(this, task));
        }
    }

    /**
     * These static accessors let the helper classes in this package read and write the private
     * state; each setter returns the value it stored.
     */
    public static long setLastProgressTime(AppDownloadReporter tracker, long lastProgressTime) {
        tracker.lastProgressTime = lastProgressTime;
        return lastProgressTime;
    }

    public static boolean isPaused(AppDownloadReporter tracker) {
        return tracker.paused;
    }

    public static boolean setPaused(AppDownloadReporter tracker, boolean paused) {
        tracker.paused = paused;
        return paused;
    }

    public static boolean setDeleted(AppDownloadReporter tracker, boolean deleted) {
        tracker.deleted = deleted;
        return deleted;
    }

    public static long getLastProgressTime(AppDownloadReporter tracker) {
        return tracker.lastProgressTime;
    }

    public static AdInfo getAdInfo(AppDownloadReporter tracker) {
        return tracker.adInfo;
    }

    public static boolean isDeleted(AppDownloadReporter tracker) {
        return tracker.deleted;
    }
}
