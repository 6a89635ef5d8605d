/*
 * Stand-in for the mediation ad SDK (an ad service, not rebuilt here): only the members this app calls.
 */
package com.bytedance.msdk.api.v2.slot;

import android.widget.FrameLayout;

public class GMAdSlotGDTOption {

    public GMAdSlotGDTOption setNativeAdLogoParams(FrameLayout.LayoutParams params) {
        return this;
    }
}
