/*
 * Receives the landing page close broadcast registered after an ad click and forwards it as
 * onAdDetailClosed with the fixed argument 1. It reads the interaction listener when the broadcast
 * arrives, so nothing is sent after destroy has cleared it.
 */
package com.tencent.klevin.ad.nativeimpl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.ads.ad.NativeAd;

class NativeAdCloseReceiver extends BroadcastReceiver {

    public final BaseNativeAdImpl baseAd;
    public final NativeAd nativeAd;

    public NativeAdCloseReceiver(BaseNativeAdImpl baseAd, NativeAd nativeAd) {
        this.baseAd = baseAd;
        this.nativeAd = nativeAd;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (this.baseAd.adInteractionListener != null) {
                this.baseAd.adInteractionListener.onAdDetailClosed(nativeAd, 1);
            }
        } catch (Throwable e) {
            KlevinManager.reportException(e);
        }
    }
}
