/*
 * Handles clicks on the registered interaction views. Clicks that ClickUtils flags as too fast are
 * dropped before anything happens. Otherwise the click is logged with the ad's position, click
 * tracking and landing page handling start, and only then is the caller's onAdClick invoked.
 * Throwables are reported, not rethrown.
 */
package com.tencent.klevin.ad.nativeimpl;

import android.view.View;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.ads.nativ.view.AdViewClickListener;
import com.tencent.klevin.logreport.LogReporter;
import com.tencent.klevin.utils.ClickUtils;

class NativeAdClickListener implements AdViewClickListener {

    public final BaseNativeAdImpl baseAd;

    public NativeAdClickListener(BaseNativeAdImpl ad) {
        this.baseAd = ad;
    }

    @Override
    public void onClick(View view) {
        try {
            if (ClickUtils.isFastClick()) {
                return;
            }
            LogReporter.logReportAsync("NativeAD", baseAd.adInfo.getRequestId(), "click_ad",
                    0, "", "", 0, "", "success", baseAd.position, 0);
            BaseNativeAdImpl.handleClick(baseAd);
            if (baseAd.adInteractionListener != null) {
                baseAd.adInteractionListener.onAdClick(baseAd, view);
            }
        } catch (Throwable e) {
            KlevinManager.reportException(e);
        }
    }
}
