/*
 * Contract for the native video part of a web ad, as returned by WebAdContainer.getVideoAdView.
 * The host binds the ad, lays it out, feeds download events and drives playback. It receives
 * callbacks through the nested listener interfaces, which the implementation fires from its
 * player, controller and view events.
 */
package com.tencent.klevin.ads.widget.download;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.klevin.ads.bean.AdInfo;
import com.tencent.klevin.ads.widget.video.VideoPlayer;

public interface NativeVideoAdView {

    void setPlayModeValue(int playMode);

    boolean isSoundOn();

    void setSoundOn(boolean soundOn);

    void onVideoLayout(int left, int top, int right, int bottom);

    boolean openDetailPage();

    View getView();

    void bindAd(Context context, AdInfo adInfo, ViewGroup referenceView);

    void setActionListener(AdActionListener listener);

    void setProgressListener(VideoProgressListener listener);

    void setStateListener(VideoStateListener listener);

    void setPlayerListener(VideoPlayer.PlayerStateListener listener);

    void playOrPause();

    void playVideo();

    boolean isPlayingState();

    /**
     * In NativeVideoAdImpl, true records state 3 and false records state 2, unless the video has
     * already completed.
     */
    void pauseVideo(boolean playCompleted);

    long getCurrentPosition();

    void showControllerCover();

    void onVideoDownloaded(String videoPath);

    /**
     * In NativeVideoAdImpl, any call marks the video available; the arguments do not affect the
     * result.
     */
    void onDownloadProgress(int length, String mimeType);

    void setDownloadEnabled(boolean downloadEnabled);

    void releaseVideo();

    boolean isVisibleOnScreen();

    void hideCover();

    /**
     * onVideoAction fires on media-view clicks, onControllerAction on controller clicks, and
     * onPlayingChanged after each play toggle.
     */
    public interface AdActionListener {
        void onVideoAction();

        void onPlayingChanged(boolean isPlaying);

        void onControllerAction();
    }

    public interface VideoProgressListener {
        void onProgressUpdate(long position, long duration);
    }

    public interface VideoStateListener {
        void onVideoPrepared();

        void onVideoReleased();
    }
}
