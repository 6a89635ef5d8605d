/*
 * Turns player callbacks from the video view into ad state changes, scheduled tasks, tracking
 * events and calls on the app's VideoAdListener. The listener is read fresh on each callback
 * because destroy or setVideoAdListener can replace it.
 */
package com.tencent.klevin.ad.nativeimpl;

import com.tencent.klevin.ads.ad.NativeAd;
import com.tencent.klevin.ads.widget.video.VideoPlayer;
import com.tencent.klevin.base.log.KlevinLog;

class VideoPlaybackListener implements VideoPlayer.PlayerStateListener {
    public final NativeVideoAd videoAd;

    public VideoPlaybackListener(NativeVideoAd videoAd) {
        this.videoAd = videoAd;
    }

    @Override
    public void onLoaded() {
        // The playStarted flag limits the start event to the first load, even when the video loads
        // again for a replay.
        if (!NativeVideoAd.isPlayStarted(videoAd)) {
            NativeVideoAd.setPlayStarted(videoAd, true);
            NativeVideoAd.trackPlayEventOf(videoAd, "ad_apk_play_start");
        }
        NativeAd.VideoAdListener videoAdListener = NativeVideoAd.getVideoAdListener(videoAd);
        if (videoAdListener != null) {
            videoAdListener.onVideoLoad(videoAd);
        }
    }

    @Override
    public void onStarted() {
        // refreshPlayback marks the state as playing unless the detail screen owns the view.
        // Scheduling the progress task does nothing if it is already pending.
        NativeVideoAd.refreshPlaybackOf(videoAd);
        NativeVideoAd.scheduleProgressTaskOf(videoAd);
        NativeAd.VideoAdListener videoAdListener = NativeVideoAd.getVideoAdListener(videoAd);
        if (videoAdListener != null) {
            videoAdListener.onVideoStartPlay(videoAd);
        }
    }

    @Override
    public void onPaused() {
        NativeAd.VideoAdListener videoAdListener = NativeVideoAd.getVideoAdListener(videoAd);
        if (videoAdListener != null) {
            videoAdListener.onVideoPaused(videoAd);
        }
    }

    @Override
    public void onResume() {
        // no-op
    }

    @Override
    public void onRelease() {
        // no-op
    }

    @Override
    public void onVideoComplete() {
        // The completed state makes the next state-task run stop polling and makes the next
        // playVideo reset the bar. Progress is set to 100 because the last 1000 ms tick may have
        // shown less.
        NativeVideoAd.setCompletedStateOf(videoAd);
        NativeVideoAd.cancelProgressTaskOf(videoAd);
        NativeVideoAd.getControllerView(videoAd).setProgress(100);
        NativeVideoAd.getControllerView(videoAd).showCover();
        NativeVideoAd.getControllerView(videoAd).showPlayButton();
        NativeVideoAd.trackPlayEventOf(videoAd, "ad_apk_play_complete");
        NativeAd.VideoAdListener videoAdListener = NativeVideoAd.getVideoAdListener(videoAd);
        if (videoAdListener != null) {
            videoAdListener.onVideoComplete(videoAd);
        }
    }

    @Override
    public void onVideoError(int what, int extra) {
        KlevinLog.error(TAG, new StringBuilder("native video ad play error, title=")
                .append(videoAd.getTitle()).append(" what=").append(what).append(" extra=").append(extra).toString());
        NativeAd.VideoAdListener videoAdListener = NativeVideoAd.getVideoAdListener(videoAd);
        if (videoAdListener != null) {
            videoAdListener.onVideoError(what, extra);
        }
    }

    static final String TAG = "KLEVINSDK_nativeAd";
}
