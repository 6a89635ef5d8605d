/*
 * Reports the state of an existing download each time a download listener is set. A task that is
 * COMPLETE and reports its file as downloaded yields onDownloadFinished. Otherwise PAUSE, PROGRESS
 * and FAILED map to their callbacks, an app found installed by the task's md5 yields onInstalled,
 * and anything else, including a missing task, yields onIdle. Unlike AppDownloadNotifyTask, it
 * ignores the paused flag.
 */
package com.tencent.klevin.ad.nativeimpl;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.KlevinSdk;
import com.tencent.klevin.download.task.DownloadStatus;
import com.tencent.klevin.download.task.DownloadTask;
import com.tencent.klevin.utils.AppUtils;

class DownloadStateDispatcher implements Runnable {

    public final DownloadInfoLoader notifier;
    public final DownloadTask downloadInfo;

    public DownloadStateDispatcher(DownloadInfoLoader notifier, DownloadTask downloadTask) {
        this.notifier = notifier;
        this.downloadInfo = downloadTask;
    }

    @Override
    public void run() {
        try {
            // A COMPLETE task whose isDownloaded check fails also lands in this branch and, unless
            // the app is installed, is reported as idle.
            if ((downloadInfo == null || downloadInfo.status != DownloadStatus.COMPLETE || !downloadInfo.isDownloaded())) {
                if (downloadInfo != null && downloadInfo.status == DownloadStatus.PAUSE) {
                    BaseNativeAdImpl.getDownloadListener(notifier.baseAd).onDownloadPaused(downloadInfo.size, downloadInfo.expectedLength, downloadInfo.fileName,
                            notifier.baseAd.adInfo.getAppName());
                } else if ((downloadInfo != null && downloadInfo.status == DownloadStatus.PROGRESS)) {
                    BaseNativeAdImpl.getDownloadListener(notifier.baseAd).onDownloadActive(downloadInfo.size,
                            downloadInfo.expectedLength, downloadInfo.fileName, notifier.baseAd.adInfo.getAppName());
                } else if ((downloadInfo != null && downloadInfo.status == DownloadStatus.FAILED)) {
                    BaseNativeAdImpl.getDownloadListener(notifier.baseAd).onDownloadFailed(downloadInfo.size, downloadInfo.expectedLength, downloadInfo.fileName,
                            notifier.baseAd.adInfo.getAppName());
                } else if (downloadInfo != null && AppUtils.isInstalled(KlevinSdk.getInstance().getContext(), downloadInfo.md5)) {
                    BaseNativeAdImpl.getDownloadListener(notifier.baseAd).onInstalled(downloadInfo.fileName, notifier.baseAd.adInfo.getAppName());
                } else {
                    BaseNativeAdImpl.getDownloadListener(notifier.baseAd).onIdle();
                }
            } else {
                BaseNativeAdImpl.getDownloadListener(notifier.baseAd).onDownloadFinished(downloadInfo.size,
                        downloadInfo.fileName, notifier.baseAd.adInfo.getAppName());
            }
        } catch (Throwable e) {
            KlevinManager.reportException(e);
        }
    }
}
