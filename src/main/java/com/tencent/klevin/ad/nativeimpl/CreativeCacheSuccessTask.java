/*
 * Posted by MaterialCacheCallback once the material is cached. It hands the local creative file of
 * the AdInfo given to the callback to the subclass's onClickDelivery and reports any throwable
 * instead of rethrowing it.
 */
package com.tencent.klevin.ad.nativeimpl;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.ads.bean.AdInfo;

class CreativeCacheSuccessTask implements Runnable {

    public final MaterialCacheCallback cacheCallback;
    public final AdInfo adInfo;

    public CreativeCacheSuccessTask(MaterialCacheCallback cacheCallback, AdInfo adInfo) {
        super();
        this.cacheCallback = cacheCallback;
        this.adInfo = adInfo;
    }

    @Override
    public void run() {
        try {
            cacheCallback.baseAd.onClickDelivery(adInfo.getCreativeLocalFile());
        } catch (Throwable e) {
            KlevinManager.reportException(e);
        }
    }
}
