/*
 * Receives the delivery path a click took and records the click tracking event with the matching
 * type string: other, landing_page, deeplink or download. Each method only forwards to notifyClick
 * on the ad.
 */
package com.tencent.klevin.ad.nativeimpl;

import com.tencent.klevin.ad.click.AdClickHandler;

class NativeAdTrackingCallback implements AdClickHandler.DeliveryCallback {

    public final BaseNativeAdImpl baseAd;

    public NativeAdTrackingCallback(BaseNativeAdImpl nativeAd) {
        super();
        this.baseAd = nativeAd;
    }

    @Override
    public void onOther() {
        BaseNativeAdImpl.notifyClick(baseAd, "other");
    }

    @Override
    public void onLandingPage() {
        BaseNativeAdImpl.notifyClick(baseAd, "landing_page");
    }

    @Override
    public void onDeeplink() {
        BaseNativeAdImpl.notifyClick(baseAd, "deeplink");
    }

    @Override
    public void onDownload() {
        BaseNativeAdImpl.notifyClick(baseAd, "download");
    }
}
