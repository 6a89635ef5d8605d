/*
 * Exposure timer callback that, on every refresh, feeds the ad's current play duration back into
 * the same ad's exposure tracker.
 */
package com.tencent.klevin.ad.nativeimpl;

import com.tencent.klevin.utils.ExposureTracker;

class ExposureRefreshTask implements ExposureTracker.Callback {

    public final BaseNativeAdImpl baseAd;

    public ExposureRefreshTask(BaseNativeAdImpl baseAd) {
        this.baseAd = baseAd;
    }

    @Override
    public void onRefresh() {
        baseAd.exposureTimer.update(baseAd.getPlayDuration());
    }
}
