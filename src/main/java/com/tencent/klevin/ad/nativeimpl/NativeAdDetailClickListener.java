/*
 * Click handler for detail views. It drops clicks that ClickUtils flags as too fast, then passes
 * the ad and view to handleDetailClick, which runs the subclass hook before onDetailClick. No
 * click tracking or logging happens here.
 */
package com.tencent.klevin.ad.nativeimpl;

import android.view.View;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.ads.nativ.view.AdViewClickListener;
import com.tencent.klevin.utils.ClickUtils;

class NativeAdDetailClickListener implements AdViewClickListener {

    public final BaseNativeAdImpl baseAd;

    public NativeAdDetailClickListener(BaseNativeAdImpl baseAd) {
        this.baseAd = baseAd;
    }

    @Override
    public void onClick(View view) {
        try {
            if (ClickUtils.isFastClick()) {
                return;
            }
            baseAd.handleDetailClick(baseAd, view);
        } catch (Throwable e) {
            KlevinManager.reportException(e);
        }
    }
}
