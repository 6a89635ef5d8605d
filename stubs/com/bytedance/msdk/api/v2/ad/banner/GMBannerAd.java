/*
 * Stand-in for the mediation ad SDK (an ad service, not rebuilt here): only the members this app calls.
 */
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.UIUtils;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

/**
 * A load completes on the main looper: a placeholder view sized from the slot for a non-empty ad
 * unit id, an AdError for an empty one.
 */
public class GMBannerAd {

    public static final int ERROR_CODE_NO_AD_UNIT = 40001;

    private final Activity activity;

    private final String adUnitId;

    private GMBannerAdListener listener;

    private View bannerView;

    private boolean ready;

    public GMBannerAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setAdBannerListener(GMBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotBanner slot, GMBannerAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new AdError(ERROR_CODE_NO_AD_UNIT, "ad unit id is empty"));
                return;
            }
            TextView view = new TextView(activity);
            view.setText("Ad");
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.BLACK);
            view.setMinWidth(UIUtils.dip2px(activity, slot.width));
            view.setMinHeight(UIUtils.dip2px(activity, slot.height));
            view.setBackgroundColor(Color.rgb(255, 193, 7));
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
            bannerView = view;
            ready = true;
            callback.onAdLoaded();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public View getBannerView() {
        return bannerView;
    }

    public void destroy() {
        ready = false;
        bannerView = null;
    }
}
