/*
 * Callback for the full material caching started by cacheMaterial. Both outcomes are posted
 * through TaskDispatcher: success to CreativeCacheSuccessTask with the cached AdInfo, failure to
 * CacheErrorTask.
 */
package com.tencent.klevin.ad.nativeimpl;

import com.tencent.klevin.ads.bean.AdInfo;
import com.tencent.klevin.utils.TaskDispatcher;

class MaterialCacheCallback extends AdInfo.SimpleCacheMaterialCallback {

    public final BaseNativeAdImpl baseAd;

    public MaterialCacheCallback(BaseNativeAdImpl baseAd) {
        super();
        this.baseAd = baseAd;
    }

    @Override
    public void onCached(AdInfo adInfo) {
        TaskDispatcher.post(new CreativeCacheSuccessTask(this, adInfo));
    }

    @Override
    public void onFailed() {
        TaskDispatcher.post(new CacheErrorTask(this));
    }
}
