/*
 * Click listener for the ad's media view that passes the click to the ad's detail-click handling,
 * unless ClickUtils.isFastClick reports true. Any throwable is sent to KlevinManager instead of
 * reaching the view.
 */
package com.tencent.klevin.ad.nativeimpl;

import android.view.View;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.ads.nativ.view.OnViewClickListener;
import com.tencent.klevin.utils.ClickUtils;

class AdClickListener implements OnViewClickListener {
    public final NativeVideoAd videoAd;

    public AdClickListener(NativeVideoAd videoAd) {
        this.videoAd = videoAd;
    }

    @Override
    public void onClick(View view) {
        try {
            if (ClickUtils.isFastClick()) {
                return;
            }
            videoAd.handleDetailClick(videoAd, view);
        } catch (Throwable throwable) {
            KlevinManager.reportException(throwable);
        }
    }
}
