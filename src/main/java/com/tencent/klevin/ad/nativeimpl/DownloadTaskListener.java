/*
 * Receives every download state change from the download manager and keeps only those whose file
 * name equals the one derived from this ad's download URL. Each match is posted as an
 * AppDownloadNotifyTask through TaskDispatcher.
 */
package com.tencent.klevin.ad.nativeimpl;

import com.tencent.klevin.download.task.DownloadListener;
import com.tencent.klevin.download.task.DownloadTask;
import com.tencent.klevin.utils.DownloadFileName;
import com.tencent.klevin.utils.TaskDispatcher;

class DownloadTaskListener implements DownloadListener {
    public final BaseNativeAdImpl baseAd;

    public DownloadTaskListener(BaseNativeAdImpl baseAd) {
        this.baseAd = baseAd;
    }

    @Override
    public void onStateChanged(DownloadTask downloadTask) {
        if (downloadTask.fileName.equals(DownloadFileName.fromUrl(baseAd.adInfo.getDownloadUrl()))) {
            TaskDispatcher.post(new AppDownloadNotifyTask(this, downloadTask));
        }
    }
}
