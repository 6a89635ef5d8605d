/*
 * Broadcast receiver that tells a video ad's interaction listener its detail page closed. On every
 * broadcast, whatever the intent, it reads the owner's listener at that moment and calls
 * onAdDetailClosed with the stored ad and code 3.
 */
package com.tencent.klevin.ad.nativeimpl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.ads.ad.NativeAd;

class AdDetailClosedReceiver extends BroadcastReceiver {

    private final NativeVideoAd owner;
    private final NativeAd ad;

    AdDetailClosedReceiver(NativeVideoAd owner, NativeAd ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            NativeAd.AdInteractionListener listener = owner.adInteractionListener;
            // A listener set after construction is still picked up, and a null listener means the
            // broadcast is ignored.
            if (listener != null) {
                listener.onAdDetailClosed(ad, 3);
            }
        } catch (Throwable t) {
            KlevinManager.reportException(t);
        }
    }
}
