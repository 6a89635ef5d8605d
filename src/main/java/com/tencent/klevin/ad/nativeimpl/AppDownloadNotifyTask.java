/*
 * Turns one download state change for the ad's download into the matching callback on the caller's
 * download listener. DownloadTaskListener posts it through TaskDispatcher. At run time it reads
 * the listener and the paused flag from the ad through BaseNativeAdImpl's static accessors, so a
 * listener cleared by destroy in the meantime suppresses the callback. The paused flag is shared
 * state: NONE clears it, DELETE sets it, and PAUSE is reported only while it is clear.
 */
package com.tencent.klevin.ad.nativeimpl;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.ads.ad.AppDownloadListener;
import com.tencent.klevin.download.task.DownloadStatus;
import com.tencent.klevin.download.task.DownloadTask;

import java.util.HashMap;
import java.util.Map;

class AppDownloadNotifyTask implements Runnable {

    public final DownloadTaskListener taskListener;
    public final DownloadTask downloadInfo;

    public AppDownloadNotifyTask(DownloadTaskListener listener, DownloadTask downloadTask) {
        this.taskListener = listener;
        this.downloadInfo = downloadTask;
    }

    @Override
    public void run() {
        try {
            // The listener is null-checked once here and each branch fetches it again, so the
            // whole chain is skipped when no listener is set.
            if (BaseNativeAdImpl.getDownloadListener(this.taskListener.baseAd) != null) {
                if (downloadInfo.status == DownloadStatus.PROGRESS) {
                    BaseNativeAdImpl.getDownloadListener(taskListener.baseAd).onDownloadActive(downloadInfo.size,
                            downloadInfo.expectedLength, downloadInfo.fileName, taskListener.baseAd.adInfo.getAppName());
                } else if (downloadInfo.status == DownloadStatus.NONE) {
                    // NONE never calls the listener. It resets the paused flag and sends a
                    // download-start tracking event of type 3 with the event and scene
                    // placeholders filled in.
                    BaseNativeAdImpl.setPaused(taskListener.baseAd, false);
                    Map<String, Object> params = new HashMap<>(2);
                    params.put("{DOWNLOAD_EVENT_TYPE}", "ad_apk_download_start");
                    params.put("{DOWNLOAD_SCENE_TYPE}", "ad_download");
                    taskListener.baseAd.adInfo.trackingEvent(3, params);
                } else if (downloadInfo.status == DownloadStatus.COMPLETE) {
                    BaseNativeAdImpl.getDownloadListener(taskListener.baseAd).onDownloadFinished(downloadInfo.size,
                            downloadInfo.fileName, taskListener.baseAd.adInfo.getAppName());
                } else if (downloadInfo.status == DownloadStatus.PAUSE) {
                    // A PAUSE that arrives after a DELETE has set the flag is not forwarded, so a
                    // removed download is not also reported as paused.
                    if (!BaseNativeAdImpl.isPaused(taskListener.baseAd)) {
                        BaseNativeAdImpl.getDownloadListener(taskListener.baseAd).onDownloadPaused(downloadInfo.size, downloadInfo.expectedLength, downloadInfo.fileName,
                                taskListener.baseAd.adInfo.getAppName());
                    }
                } else if (downloadInfo.status == DownloadStatus.DELETE) {
                    // The ad is marked paused before idle is reported, which mutes later PAUSE
                    // events until a NONE resets the flag.
                    BaseNativeAdImpl.setPaused(taskListener.baseAd, true);
                    BaseNativeAdImpl.getDownloadListener(taskListener.baseAd).onIdle();
                } else if (downloadInfo.status == DownloadStatus.FAILED) {
                    BaseNativeAdImpl.getDownloadListener(taskListener.baseAd).onDownloadFailed(downloadInfo.size, downloadInfo.expectedLength, downloadInfo.fileName,
                            taskListener.baseAd.adInfo.getAppName());
                } else if (downloadInfo.status == DownloadStatus.INSTALLED) {
                    BaseNativeAdImpl.getDownloadListener(taskListener.baseAd).onInstalled(downloadInfo.fileName,
                            taskListener.baseAd.adInfo.getAppName());
                } else if (downloadInfo.status == DownloadStatus.START) {
                    BaseNativeAdImpl.getDownloadListener(taskListener.baseAd).onDownloadStart(downloadInfo.size, downloadInfo.fileName,
                            taskListener.baseAd.adInfo.getAppName());
                }
            }
        } catch (Throwable e) {
            KlevinManager.reportException(e);
        }
    }
}
