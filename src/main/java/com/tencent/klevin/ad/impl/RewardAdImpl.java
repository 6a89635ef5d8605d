/*
 * Shows a rewarded ad by launching either the interactive or the regular reward activity. It
 * passes the AdInfo, plus the request's reward duration, auto-mute flag and reward trigger, as
 * extras. As with the interstitial, the listener reaches the activity through the static
 * sListener. show sets it right before startActivity, and it is read with getListener and cleared
 * with clearListener.
 */
package com.tencent.klevin.ad.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tencent.klevin.KlevinSdk;
import com.tencent.klevin.ads.ad.RewardAd;
import com.tencent.klevin.ads.ad.RewardAdRequest;
import com.tencent.klevin.ads.bean.AdInfo;
import com.tencent.klevin.ads.view.InteractiveActivity;
import com.tencent.klevin.ads.view.RewardAdActivity;
import com.tencent.klevin.base.log.KlevinLog;

public class RewardAdImpl extends RewardAd {
    private final BaseAd adWrapper;
    private final RewardAdRequest request;
    private RewardAdListener listener;
    private static RewardAdListener sListener;

    public RewardAdImpl(RewardAdRequest request, AdInfo adInfo) {
        this.adWrapper = new BaseAd(request, adInfo);
        this.request = request;
    }

    /**
     * The interactive activity needs Android 5.1 (API 22) or later. Below that, the error goes to
     * the listener directly and synchronously, not through TaskDispatcher like the shared checks.
     */
    private boolean checkSdkVersion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return true;
        }
        if (this.listener != null) {
            this.listener.onAdError(ErrorCode.ANDROID_LOW_SDK_ERROR.code, ErrorCode.ANDROID_LOW_SDK_ERROR.message);
        }
        return false;
    }

    @Override
    public void show() {
        Context context = KlevinSdk.getInstance().getContext();
        if (!this.adWrapper.checkCanShow(context, this.listener)) {
            return;
        }
        Intent intent = new Intent();
        // Template type 10005 selects InteractiveActivity; any other type uses RewardAdActivity.
        if (AdTemplateUtils.getTemplateType(this.adWrapper.adInfo.getTemplate()) == 10005) {
            if (!checkSdkVersion()) {
                return;
            } else {
                intent.setClass(context, InteractiveActivity.class);
            }
        } else {
            intent.setClass(context, RewardAdActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("adInfo", this.adWrapper.adInfo);
        intent.putExtra("adRewardDuration", this.request.getRewardTime());
        intent.putExtra("autoMute", this.request.isAutoMute());
        intent.putExtra("adRewardTrigger", this.request.getRewardTrigger());
        sListener = this.listener;
        context.startActivity(intent);
        KlevinLog.info("KLEVINSDK_rewardAd", "showAD startActivity | template is: " + this.adWrapper.adInfo.getTemplate());
        // The ad is marked presented only after the launch, so an early return above leaves it
        // unmarked.
        this.adWrapper.markPresented();
    }

    public static RewardAdListener getListener() {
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
    public void setListener(RewardAdListener rewardAdListener) {
        this.listener = rewardAdListener;
    }

    @Override
    public BaseAd getBaseAd() {
        return this.adWrapper;
    }
}
