/*
 * Shows an interstitial ad by launching a full-screen activity with the AdInfo as an extra. The
 * listener reaches that activity through the static sListener, which show sets just before
 * startActivity; the activity side reads it with getListener and resets it with clearListener.
 * Only one listener is held at a time, so a later show replaces it. setListener must be called
 * before show for the error callbacks to arrive.
 */
package com.tencent.klevin.ad.impl;

import android.content.Context;
import android.content.Intent;

import com.tencent.klevin.KlevinSdk;
import com.tencent.klevin.ads.ad.InterstitialAd;
import com.tencent.klevin.ads.ad.InterstitialAdRequest;
import com.tencent.klevin.ads.bean.AdInfo;
import com.tencent.klevin.ads.view.InterstitialAdActivity;
import com.tencent.klevin.ads.view.InterstitialWebAdActivity;
import com.tencent.klevin.base.log.KlevinLog;
import com.tencent.klevin.base.router.Router;
import com.tencent.klevin.config.ConfigService;

public class InterstitialAdImpl extends InterstitialAd {
    private static InterstitialAdListener sListener;
    private InterstitialAdListener listener;
    private BaseAd adWrapper;

    public InterstitialAdImpl(InterstitialAdRequest request, AdInfo adInfo) {
        this.adWrapper = new BaseAd(request, adInfo);
    }

    @Override
    public void show() {
        Context context = KlevinSdk.getInstance().getContext();
        if (!this.adWrapper.checkCanShow(context, this.listener)) {
            return;
        }
        // Beyond the shared checks, the creative file must already be on disk.
        if (!this.adWrapper.adInfo.isCreativeFileExists()) {
            this.adWrapper.notifyError(this.listener, ErrorCode.AD_FILE_NOT_EXIST.code, ErrorCode.AD_FILE_NOT_EXIST.message);
            return;
        }
        Intent intent = new Intent();
        ConfigService configService = Router.getInstance().getService(ConfigService.class);
        // The web activity is used only when ConfigService exists and its interstitial_web_enable
        // flag is true; otherwise the native activity is used.
        if (configService != null && configService.getBoolean("interstitial_web_enable")) {
            intent.setClass(context, InterstitialWebAdActivity.class);
        } else {
            intent.setClass(context, InterstitialAdActivity.class);
        }
        // Starting an activity from a context that may not be an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("adInfo", this.adWrapper.adInfo);
        sListener = this.listener;
        context.startActivity(intent);
        KlevinLog.info("KLEVINSDK_interstitialAd", "showAD startActivity | template is: " + this.adWrapper.adInfo.getTemplate());
        this.adWrapper.adInfo.getAdStat().setShowTime(System.currentTimeMillis());
        // Marking the ad presented last makes any later show or isValid on this ad fail as a
        // repeat impression.
        this.adWrapper.markPresented();
    }

    public static InterstitialAdListener getListener() {
        return sListener;
    }

    public static void clearListener() {
        sListener = null;
    }

    @Override
    public boolean isValid() {
        return this.adWrapper.isAvailable();
    }

    @Override
    public void setListener(InterstitialAdListener interstitialAdListener) {
        this.listener = interstitialAdListener;
    }

    @Override
    public BaseAd getBaseAd() {
        return this.adWrapper;
    }
}
