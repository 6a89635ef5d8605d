/*
 * Runs on the dispatcher after full material caching fails and turns the failure into an ad error.
 * An ad with image info gets the image download error; any other ad gets the video error. The
 * subclass's onError always runs. The interaction listener is then told directly, or, if none is
 * registered yet, the code and message are stored on the ad so that registerAdInteractionViews can
 * report them later.
 */
package com.tencent.klevin.ad.nativeimpl;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.ad.impl.AdErrorCode;

class CacheErrorTask implements Runnable {

    public final MaterialCacheCallback cacheCallback;

    public CacheErrorTask(MaterialCacheCallback cacheCallback) {
        super();
        this.cacheCallback = cacheCallback;
    }

    @Override
    public void run() {
        try {
            AdErrorCode error;
            if (this.cacheCallback.baseAd.adInfo.getImageInfo() != null) {
                error = AdErrorCode.AD_IMAGE_DOWNLOAD_ERROR;
            } else {
                error = AdErrorCode.AD_VIDEO_DOWNLOAD_ERROR;
            }
            cacheCallback.baseAd.onError(error.code, error.message);
            if (cacheCallback.baseAd.adInteractionListener != null) {
                cacheCallback.baseAd.adInteractionListener.onAdError(cacheCallback.baseAd, error.code, error.message);
            } else {
                BaseNativeAdImpl.setErrorCode(cacheCallback.baseAd, error.code);
                BaseNativeAdImpl.setErrorMessage(cacheCallback.baseAd, error.message);
            }
        } catch (Throwable e) {
            KlevinManager.reportException(e);
        }
    }
}
