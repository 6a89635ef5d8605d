/*
 * Provides a splash ad as a View instead of an activity. The SplashAdView is built lazily on the
 * first getSplashView call. The listener and the hidden-skip-button choice are kept in fields and
 * applied both when set and when the view is built, so callers may set them before or after asking
 * for the view.
 */
package com.tencent.klevin.ad.impl;

import android.view.View;

import com.tencent.klevin.KlevinSdk;
import com.tencent.klevin.ads.ad.SplashAd;
import com.tencent.klevin.ads.ad.SplashAdRequest;
import com.tencent.klevin.ads.bean.AdInfo;
import com.tencent.klevin.ads.view.SplashAdView;

public class SplashAdImpl extends SplashAd {
    private SplashAdView splashView;
    private SplashAdListener listener;
    private boolean skipButtonHidden = false;

    private BaseAd adWrapper;

    public SplashAdImpl(SplashAdRequest request, AdInfo adInfo) {
        this.adWrapper = new BaseAd(request, adInfo);
    }

    private void applySkipHidden() {
        if (this.skipButtonHidden && this.splashView != null) {
            this.splashView.hideSkipButton();
        }
    }

    @Override
    public int getAdType() {
        // Template 101 gives 1; any other template, or a missing wrapper or AdInfo, gives 0.
        return (this.adWrapper == null || this.adWrapper.adInfo == null || this.adWrapper.adInfo.getTemplate() != 101) ? 0 : 1;
    }

    @Override
    public void destroy() {
        // skipButtonHidden is kept, so a view built by a later getSplashView call still hides the
        // button.
        this.listener = null;
        if (this.splashView != null) {
            this.splashView.destroy();
        }
        this.splashView = null;
    }

    private void bindListener() {
        if (this.splashView != null && this.listener != null) {
            this.splashView.setSplashAdListener(this.listener);
        }
    }

    @Override
    public void hideSkipButton() {
        this.skipButtonHidden = true;
        applySkipHidden();
    }

    @Override
    public boolean isValid() {
        return this.adWrapper.isAvailable();
    }

    @Override
    public void registerAdInteractionListener(SplashAdListener splashAdListener) {
        this.listener = splashAdListener;
        bindListener();
    }

    @Override
    public View getSplashView() {
        if (this.splashView == null) {
            this.splashView = new SplashAdView(KlevinSdk.getInstance().getContext(), this.adWrapper.adInfo, this.adWrapper.request);
        }
        bindListener();
        applySkipHidden();
        // Every call marks the ad presented, even when it returns the view already built.
        this.adWrapper.markPresented();
        return this.splashView;
    }

    @Override
    public BaseAd getBaseAd() {
        return this.adWrapper;
    }
}
