/*
 * Stand-in for the mediation ad SDK (an ad service, not rebuilt here): only the members this app calls.
 */
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;

/**
 * A load completes on the main looper; showing puts a full-screen placeholder with a close
 * button over the activity.
 */
public class GMRewardAd {

    private final String adUnitId;

    private GMRewardedAdListener listener;

    private boolean ready;

    public GMRewardAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMRewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onRewardVideoLoadFail(new AdError(GMBannerAd.ERROR_CODE_NO_AD_UNIT, "ad unit id is empty"));
                return;
            }
            ready = true;
            callback.onRewardVideoAdLoad();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public void showRewardAd(Activity target) {
        ready = false;
        ViewGroup decor = (ViewGroup) target.getWindow().getDecorView();
        FrameLayout screen = new FrameLayout(target);
        screen.setBackgroundColor(Color.rgb(33, 33, 33));
        Button close = new Button(target);
        close.setText("Close");
        close.setOnClickListener(v -> {
            decor.removeView(screen);
            listener.onRewardedAdClosed();
        });
        screen.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        decor.addView(screen, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Only show and close are ever reported here; onRewardVerify and onVideoComplete never
        // fire, unlike the real SDK, which reports completion and the reward after playback.
        listener.onRewardedAdShow();
    }
}
