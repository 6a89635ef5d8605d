/*
 * Posted by VideoMaterialCacheCallback when the cache check succeeds. It passes the local creative
 * file of the AdInfo given to the callback to the subclass's setVideoPath and reports any
 * throwable instead of rethrowing it.
 */
package com.tencent.klevin.ad.nativeimpl;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.ads.bean.AdInfo;

class VideoCacheSuccessTask implements Runnable {
    public final VideoMaterialCacheCallback cacheCallback;
    public final AdInfo adInfo;

    public VideoCacheSuccessTask(VideoMaterialCacheCallback cacheCallback, AdInfo adInfo) {
        super();
        this.cacheCallback = cacheCallback;
        this.adInfo = adInfo;
    }

    @Override
    public void run() {
        try {
            cacheCallback.baseAd.setVideoPath(adInfo.getCreativeLocalFile());
        } catch (Throwable e) {
            KlevinManager.reportException(e);
        }
    }
}
