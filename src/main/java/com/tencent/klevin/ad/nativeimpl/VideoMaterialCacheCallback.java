/*
 * Callback for the cache check that checkCache makes when material is not preloaded. Through
 * TaskDispatcher, success posts VideoCacheSuccessTask with the cached AdInfo and failure posts
 * VideoCacheErrorTask.
 */
package com.tencent.klevin.ad.nativeimpl;

import com.tencent.klevin.ads.bean.AdInfo;
import com.tencent.klevin.utils.TaskDispatcher;

class VideoMaterialCacheCallback extends AdInfo.SimpleCacheMaterialCallback {

    public final BaseNativeAdImpl baseAd;

    public VideoMaterialCacheCallback(BaseNativeAdImpl baseAd) {
        super();
        this.baseAd = baseAd;
    }

    @Override
    public void onCached(AdInfo adInfo) {
        TaskDispatcher.post(new VideoCacheSuccessTask(this, adInfo));
    }

    @Override
    public void onFailed() {
        TaskDispatcher.post(new VideoCacheErrorTask(this));
    }
}
