package com.tencent.klevin.ad.nativeimpl;

import android.view.MotionEvent;

import com.tencent.klevin.ads.widget.video.ViewStateListener;

/**
 * Attached to the video view. Only window focus changes are acted on.
 */
class VideoWindowFocusListener implements ViewStateListener {

    public final NativeImageAd videoAd;

    public VideoWindowFocusListener(NativeImageAd videoAd) {
        this.videoAd = videoAd;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Losing window focus pauses exposure timing at the current play duration. Regaining focus
        // does nothing here.
        if (!hasFocus) {
            videoAd.exposureTimer.pause(0L, videoAd.getPlayDuration());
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
