/*
 * Pauses exposure timing when the view loses window focus, passing zero as the first argument and
 * the image ad's current play duration as the second. Regaining focus changes nothing here.
 */
package com.tencent.klevin.ad.nativeimpl;

import android.view.MotionEvent;

import com.tencent.klevin.ads.widget.video.ViewStateListener;

/**
 * Attached to the image ad's media view. Only window focus changes are acted on.
 */
class VideoWindowFocusListener implements ViewStateListener {

    public final NativeImageAd imageAd;

    public VideoWindowFocusListener(NativeImageAd imageAd) {
        this.imageAd = imageAd;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            imageAd.exposureTimer.pause(0L, imageAd.getPlayDuration());
        }
    }

    @Override
    public void onTouchEvent(MotionEvent ev) {

    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onDetachedFromWindow() {

    }

    @Override
    public void onVisibilityChanged(int visibility) {

    }
}
