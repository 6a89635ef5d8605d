/*
 * Stand-in for the mediation ad SDK (an ad service, not rebuilt here): only the members this app calls.
 */
package com.bytedance.msdk.api.v2.slot;

import android.widget.FrameLayout;

public class GMAdSlotGDTOption {

    public FrameLayout.LayoutParams nativeAdLogoParams;

    public GMAdSlotGDTOption setNativeAdLogoParams(FrameLayout.LayoutParams params) {
        nativeAdLogoParams = params;
        return this;
    }
}
