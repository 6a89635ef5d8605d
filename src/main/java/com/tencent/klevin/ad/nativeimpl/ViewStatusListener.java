/*
 * Connects the media view's visibility, attach and focus events to the ad. Becoming visible or
 * attached starts state and visibility polling; becoming hidden or detached stops it and pauses
 * the video; losing window focus reports exposure progress.
 */
package com.tencent.klevin.ad.nativeimpl;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.klevin.ads.nativ.view.NativeViewUtils;
import com.tencent.klevin.ads.widget.video.VideoViewListener;
import com.tencent.klevin.base.log.KlevinLog;

class ViewStatusListener implements VideoViewListener {
    public final NativeVideoAd videoAd;

    public ViewStatusListener(NativeVideoAd videoAd) {
        this.videoAd = videoAd;
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            NativeVideoAd.scheduleStateTaskOf(videoAd);
            NativeVideoAd.scheduleVisibilityTaskOf(videoAd);
        } else {
            NativeVideoAd.cancelStateTaskOf(videoAd);
            // While the detail screen holds the video view, visibility polling keeps running,
            // because checkAndApplyLayout counts a taken-over view as exposed.
            if (!NativeViewUtils.isTakenOver(NativeVideoAd.getVideoView(videoAd))) {
                NativeVideoAd.cancelVisibilityTaskOf(videoAd);
            }
            // For a taken-over view, pauseVideo only records the paused state and leaves the
            // detail screen's playback running.
            NativeVideoAd.pauseVideoOf(videoAd);
        }
    }

    @Override
    public void onAttachedToWindow() {
        NativeVideoAd.setAttached(videoAd, true);
        KlevinLog.info(TAG, "native video ad attach to window, title=" + videoAd.getTitle());
        NativeVideoAd.scheduleStateTaskOf(videoAd);
        NativeVideoAd.scheduleVisibilityTaskOf(videoAd);
    }

    @Override
    public void onDetachedFromWindow() {
        NativeVideoAd.setAttached(videoAd, false);
        NativeVideoAd.cancelStateTaskOf(videoAd);
        NativeVideoAd.cancelVisibilityTaskOf(videoAd);
        NativeVideoAd.pauseVideoOf(videoAd);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (!hasWindowFocus) {
            // getPlayDuration gives the current position, or 0 after destroy has released the
            // view.
            videoAd.exposureTimer.reportProgress(0L, videoAd.getPlayDuration());
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event) {

    }

    private static final String TAG = "KLEVINSDK_nativeAd";
}
