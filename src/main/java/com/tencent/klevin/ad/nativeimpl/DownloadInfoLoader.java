/*
 * Looks up the current download task for the ad, keyed by the file name derived from its download
 * URL, so that a newly set download listener learns the existing state. setDownloadListener runs
 * it on the background executor, and it hands the task, possibly null, to DownloadStateDispatcher
 * through TaskDispatcher.
 */
package com.tencent.klevin.ad.nativeimpl;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.download.task.DownloadManager;
import com.tencent.klevin.download.task.DownloadTask;
import com.tencent.klevin.utils.DownloadFileName;
import com.tencent.klevin.utils.TaskDispatcher;

/**
 * 加载下载的具体信息
 */
class DownloadInfoLoader implements Runnable {

    public final BaseNativeAdImpl baseAd;
    public final DownloadManager downloadManager;

    /**
     * @param baseAd          对应的广告
     * @param downloadManager 下载管理主体
     */
    public DownloadInfoLoader(BaseNativeAdImpl baseAd, DownloadManager downloadManager) {
        this.baseAd = baseAd;
        this.downloadManager = downloadManager;
    }

    @Override
    public void run() {
        try {
            // Nothing is posted when the ad has no data, no listener is set, or no download
            // manager is available.
            if (this.baseAd.adInfo == null) {
                return;
            }

            if (BaseNativeAdImpl.getDownloadListener(baseAd) == null) {
                return;
            }

            if (downloadManager != null) {
                DownloadTask downloadTask = downloadManager.getTask(DownloadFileName.fromUrl(baseAd.adInfo.getDownloadUrl()));
                TaskDispatcher.post(new DownloadStateDispatcher(this, downloadTask));
            }
        } catch (Throwable e) {
            KlevinManager.reportException(e);
        }
    }
}
