/*
 * Click handler for dislike views. Each click first runs the ad's own dislike handling and then
 * notifies the optional caller listener. Any throwable is caught and reported, so nothing
 * propagates into the view's click dispatch.
 */
package com.tencent.klevin.ad.nativeimpl;

import android.view.View;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.ads.ad.NativeAd;

class AdDislikeClickListener implements View.OnClickListener {

    public final BaseNativeAdImpl baseAd;
    public final NativeAd.AdDislikeListener dislikeListener;

    public AdDislikeClickListener(BaseNativeAdImpl baseAd, NativeAd.AdDislikeListener dislikeListener) {
        this.baseAd = baseAd;
        this.dislikeListener = dislikeListener;
    }

    @Override
    public void onClick(View view) {
        try {
            baseAd.onDislike();
            if (dislikeListener != null) {
                dislikeListener.onAdDislike(view);
            }
        } catch (Throwable e) {
            KlevinManager.reportException(e);
        }
    }
}
