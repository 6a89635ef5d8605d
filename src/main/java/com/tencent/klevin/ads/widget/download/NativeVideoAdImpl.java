/*
 * Drives a native video ad inside a web ad. It builds a media view that holds a texture player
 * with a controller overlay on top, picks either a local file or a proxied online URL as the data
 * source, and tracks an integer play state. The adapter and task classes in this package hold the
 * instance and reach its private state through the static accessors at the end, so player,
 * controller, view and click callbacks all come back here. A self-reposting 500 ms status check
 * pauses the video when it leaves the screen and resumes it when it returns. bindAd must come
 * before onVideoLayout, which builds the views, and releaseVideo drops them so the next layout
 * builds new ones.
 */
package com.tencent.klevin.ads.widget.download;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.klevin.KlevinSdk;
import com.tencent.klevin.ads.bean.AdInfo;
import com.tencent.klevin.ads.bean.AdVideoInfo;
import com.tencent.klevin.ads.nativ.view.NativeAdDetailActivity;
import com.tencent.klevin.ads.nativ.view.NativeMediaView;
import com.tencent.klevin.ads.nativ.view.NativeViewUtils;
import com.tencent.klevin.ads.widget.video.KlevinAdTextureVideoView;
import com.tencent.klevin.ads.widget.video.KlevinVideoControllerView;
import com.tencent.klevin.ads.widget.video.VideoPlayer;
import com.tencent.klevin.ads.widget.video.VideoScaleType;
import com.tencent.klevin.base.log.KlevinLog;
import com.tencent.klevin.proxy.cache.VideoProxyManager;
import com.tencent.klevin.utils.FileUtils;
import com.tencent.klevin.utils.NetworkUtils;
import com.tencent.klevin.utils.TaskDispatcher;
import com.tencent.klevin.utils.ViewVisibilityUtils;

public class NativeVideoAdImpl implements NativeVideoAdView {

    private Context context;
    private AdInfo adInfo;
    private AdVideoInfo videoInfo;
    /**
     * Local path of the downloaded video. While it is empty, playback is only possible online
     * through the proxy cache, and only when download is enabled.
     */
    private String videoPath;
    private NativeMediaView mediaView;
    private KlevinAdTextureVideoView textureVideoView;
    private KlevinVideoControllerView controllerView;
    private VideoStateListener stateListener;
    private VideoPlayer.PlayerStateListener playerListener;
    private VideoProgressListener progressListener;
    private AdActionListener actionListener;
    private String reportModule;
    /**
     * True after the data source came from the video URL through the proxy; VideoInfoAdapter logs
     * first-frame time only in that case.
     */
    private boolean playOnline;
    /**
     * Remembered sound setting; it is applied to each newly built player and returned by isSoundOn
     * while no player exists.
     */
    private boolean soundOn = true;
    /**
     * See shouldAutoPlay: 1 always autoplays, 0 autoplays only on network type 1, and any other
     * value never autoplays.
     */
    private int playMode = 1;
    /**
     * Play states as this code sets them: 0 is initial, 1 is set by playVideo and on start, 2 by
     * pauseVideo(false) and setPausedState, 3 by pauseVideo(true), and 4 on completion. Only
     * setPlayState changes it.
     */
    private int playState = 0;
    private boolean controlsShown = true;
    /**
     * Makes playVideo set the player's data source once per player; releaseVideo clears it for the
     * next player.
     */
    private volatile boolean sourceSet = false;
    private boolean downloadEnabled = false;
    /**
     * Wall-clock time of the latest startPlay; VideoInfoAdapter subtracts it from the first-frame
     * time.
     */
    private volatile long playStartTime = 0L;
    /**
     * Once true, later rendering-start events are ignored, so at most one first-frame log is made.
     */
    private volatile boolean firstFrameReported = false;
    /**
     * Guard against posting statusCheckTask twice. Only cancelStatusCheck clears it, so it stays
     * true while the task keeps reposting itself.
     */
    private boolean checkScheduled;
    /**
     * Written by ViewStatusAdapter; lets onVideoDownloaded start the check loop for a view that is
     * attached but not yet visible.
     */
    private boolean attachedToWindow;
    /**
     * One listener instance, given to every controller built here and passed to the detail page
     * through NativeViewUtils.
     */
    private final KlevinVideoControllerView.ControllerListener controllerListener = new ControllerListenerAdapter(this);
    /**
     * A single shared instance, so TaskDispatcher.remove can take exactly the pending post back
     * out.
     */
    private final Runnable statusCheckTask = new StatusCheckTask(this);

    @Override
    public void pauseVideo(boolean completed) {
        // In the detail page only the state is marked paused; the player is left running here.
        if (NativeViewUtils.isInDetailPage(this.textureVideoView)) {
            setPausedState();
            return;
        }
        if (this.textureVideoView == null) {
            return;
        }
        // A completed video keeps state 4, so a later playVideo still sees it as completed and
        // resets the progress bar to 0.
        if (!isPlayingCompleted()) {
            setPlayState(completed ? 3 : 2);
        }
        this.textureVideoView.pause();
        KlevinLog.debug("KLEVINSDK_webAd", "native video ad pause video");
    }

    @Override
    public void setSoundOn(boolean soundOn) {
        this.soundOn = soundOn;
        if (this.textureVideoView == null) {
            return;
        }
        if (soundOn) {
            this.textureVideoView.enableSound();
            return;
        }
        this.textureVideoView.disableSound();
    }

    @Override
    public boolean isVisibleOnScreen() {
        return ViewVisibilityUtils.isVisible(KlevinSdk.getInstance().getContext(), this.textureVideoView, 50, 0.001, true);
    }

    /**
     * Reached from the status loop in states 0 and 2. A completed video is never restarted here,
     * and playOrPause either plays or just shows the cover, depending on playMode.
     */
    private void resumeIfVisible() {
        if (!isVisibleOnScreen() || isPlayingCompleted()) {
            return;
        }
        playOrPause();
    }

    private void hideLoading() {
        if (this.controllerView != null) {
            this.controllerView.hideLoading();
        }
    }

    private void updateCoverState() {
        // With a local file and a state other than playing, the download tip is hidden.
        if (!TextUtils.isEmpty(this.videoPath) && this.controllerView != null) {
            if (this.playState != 1) {
                this.controllerView.hideDownloadTip();
            }
        }
        this.controlsShown = false;
    }

    private void refreshCoverState() {
        // Shows the download tip only while no local path exists, for example before the download
        // finishes.
        if (TextUtils.isEmpty(this.videoPath) && this.controllerView != null) {
            this.controllerView.showDownloadTip();
        }
        this.controlsShown = true;
    }

    private void scheduleStatusCheck() {
        // The first check runs 500 ms after the first call; calls made while the loop is live do
        // nothing.
        if (this.checkScheduled) {
            return;
        }
        this.checkScheduled = true;
        TaskDispatcher.postDelayed(this.statusCheckTask, 500L);
    }

    private void cancelStatusCheck() {
        // Removes any pending run of the shared task and clears the guard, so the next
        // scheduleStatusCheck posts again.
        TaskDispatcher.remove(this.statusCheckTask);
        this.checkScheduled = false;
    }

    @Override
    public void playOrPause() {
        // When autoplay is not allowed, the cover is shown instead, leaving the user to start
        // playback.
        if (shouldAutoPlay()) {
            playVideo();
        } else if (this.controllerView != null) {
            this.controllerView.showCover();
        }
    }

    @Override
    public void playVideo() {
        if (this.textureVideoView == null) {
            return;
        }
        // Without download enabled, online playback is not allowed, so a missing local file stops
        // here before the state changes.
        if (!this.downloadEnabled && TextUtils.isEmpty(this.videoPath)) {
            KlevinLog.debug("KLEVINSDK_webAd", "play with download not enable, video has not download");
            return;
        }
        // Replaying after completion resets the controller's progress bar to the start.
        if (isPlayingCompleted() && this.controllerView != null) {
            this.controllerView.setProgress(0);
        }
        // The state is set to 1 before startPlay, so onPlayToggle, the status loop and
        // openDetailPage see it as playing right away.
        setPlayState(1);
        // After a pause the source is already set, so only startPlay runs again.
        if (!this.sourceSet) {
            if (!TextUtils.isEmpty(this.videoPath)) {
                this.textureVideoView.setDataSource(this.videoPath);
                this.playOnline = false;
            } else {
                KlevinLog.debug("KLEVINSDK_webAd", "play with video cache: " + this.videoInfo.getUrl());
                // Online path: the URL goes through the proxy cache, and PlayingCallbackAdapter
                // later clears the error view, cover and loading for this player.
                VideoProxyManager.getInstance().setVideoDataSource(this.textureVideoView, this.videoInfo.getUrl());
                this.textureVideoView.setPlayOnline(true);
                this.textureVideoView.setPlayingCallback(new PlayingCallbackAdapter(this));
                this.playOnline = true;
            }
            this.sourceSet = true;
        }
        this.textureVideoView.startPlay();
        this.playStartTime = System.currentTimeMillis();
        // A new ProgressCheckTask is posted on each call; 500 ms later it hides loading and starts
        // the controller's progress updates.
        TaskDispatcher.postDelayed(new ProgressCheckTask(this), 500L);
        if (this.controllerView != null) {
            this.controllerView.hidePlayButton();
        }
    }

    @Override
    public boolean isPlayingState() {
        return this.playState == 1;
    }

    @Override
    public void showControllerCover() {
        if (this.controllerView != null) {
            this.controllerView.showCover();
        }
    }

    private String getCardTitle() {
        if (this.adInfo == null || this.adInfo.getICardInfo() == null) {
            return null;
        }
        return this.adInfo.getICardInfo().getTitle();
    }

    @Override
    public void hideCover() {
        if (this.controllerView != null) {
            this.controllerView.hideCover();
        }
    }

    @Override
    public long getCurrentPosition() {
        if (this.textureVideoView == null) {
            return 0L;
        }
        return this.textureVideoView.getCurrentPosition();
    }

    private void setDefaultScaleType() {
        if (this.textureVideoView == null || this.videoInfo == null) {
            return;
        }
        this.textureVideoView.setScaleType(VideoScaleType.DEFAULT);
    }

    private void reportPlayingState() {
        // With no player the reported value is false, and the listener is still told.
        boolean playing = this.textureVideoView != null && this.textureVideoView.isPlaying();
        if (this.actionListener != null) {
            this.actionListener.onPlayingChanged(playing);
        }
    }

    /**
     * For example, playMode 0 on network type 1 returns true; on any other type it returns false,
     * and playOrPause then shows the cover.
     */
    public boolean shouldAutoPlay() {
        if (this.playMode == 1) {
            return true;
        }
        if (this.playMode == 0) {
            return NetworkUtils.getNetworkType(KlevinSdk.getInstance().getContext()) == 1;
        }
        return false;
    }

    private void notifyVideoAction() {
        if (this.actionListener != null) {
            this.actionListener.onVideoAction();
        }
    }

    private void notifyVideoError() {
        TaskDispatcher.post(new StartControllerRunnable(this));
    }

    private void notifyVideoReady() {
        TaskDispatcher.post(new StopControllerRunnable(this));
    }

    private void setPausedState() {
        setPlayState(2);
    }

    private void setCompletedState() {
        setPlayState(4);
    }

    public boolean isPlayingCompleted() {
        return this.playState == 4;
    }

    public void setReportModule(String reportModule) {
        this.reportModule = reportModule;
    }

    /**
     * The check loop is cancelled before the player is released, so no pending status check
     * touches it afterwards. Clearing mediaView lets the next onVideoLayout build a fresh view,
     * and clearing sourceSet gives that view's player its data source; controllerView is left as
     * it is.
     */
    @Override
    public void releaseVideo() {
        cancelStatusCheck();
        notifyVideoError();
        if (this.textureVideoView != null) {
            this.textureVideoView.release();
            this.textureVideoView = null;
        }
        if (this.mediaView != null) {
            this.mediaView.removeAllViews();
            this.mediaView = null;
        }
        this.videoPath = null;
        this.sourceSet = false;
    }

    /**
     * A start callback arriving in the detail page only turns a completed state into paused and
     * leaves other states as they are; outside it, the state becomes playing.
     */
    private void updateStateOnStart() {
        if (NativeViewUtils.isInDetailPage(this.textureVideoView)) {
            if (isPlayingCompleted()) {
                setPausedState();
                return;
            }
            return;
        }
        setPlayState(1);
    }

    private void setPlayState(int newState) {
        this.playState = newState;
    }

    @Override
    public void onVideoLayout(int left, int top, int right, int bottom) {
        // The bounds are only logged; because buildVideoView returns early once mediaView exists,
        // repeated layouts reuse the same views.
        KlevinLog.debug("KLEVINSDK_webAd", "buildVideoView x: " + left + ", y: " + top + ", width: " + right + ", height: " + bottom);
        buildVideoView();
        setDefaultScaleType();
    }

    @Override
    public void bindAd(Context context, AdInfo adInfo, ViewGroup referenceView) {
        this.context = context;
        this.adInfo = adInfo;
        // A null adInfo leaves videoInfo as it was, and buildVideoView later dereferences
        // videoInfo.
        if (adInfo != null) {
            this.videoInfo = adInfo.getVideoInfo();
        }
    }

    @Override
    public void setStateListener(VideoStateListener listener) {
        this.stateListener = listener;
    }

    @Override
    public void setPlayerListener(VideoPlayer.PlayerStateListener playerListener) {
        this.playerListener = playerListener;
    }

    @Override
    public void setProgressListener(VideoProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void setActionListener(AdActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void setDownloadEnabled(boolean enable) {
        this.downloadEnabled = enable;
    }

    @Override
    public void setPlayModeValue(int mode) {
        this.playMode = mode;
    }

    @Override
    public boolean isSoundOn() {
        // Prefers the live player's sound state; the stored flag is used only before a player is
        // built or after it is released.
        if (this.textureVideoView == null) {
            return this.soundOn;
        }
        return this.textureVideoView.isSoundEnabled();
    }

    @Override
    public void onVideoDownloaded(String videoPath) {
        // A missing file marks the video unavailable, so updateControllerMode returns at once, and
        // videoPath keeps its old value.
        if (!FileUtils.exists(videoPath)) {
            KlevinLog.error("KLEVINSDK_webAd", "handle video download failed, file not exist, url: " + videoPath);
            this.videoAvailable = false;
            updateControllerMode();
            return;
        }
        this.videoPath = videoPath;
        onVideoDownloaded();
    }

    @Override
    public void onDownloadProgress(int downloadedSize, String mimeType) {
        // The size and MIME type are ignored; any progress marks the video available and applies
        // the controller mode again.
        this.videoAvailable = true;
        updateControllerMode();
    }

    /**
     * Starts false, so updateControllerMode changes nothing until onDownloadProgress has run.
     */
    private boolean videoAvailable;

    private void checkVisibility() {
        // pauseVideo(false) sets state 2, so the next loop tick takes the resume branch once the
        // view is visible again.
        if (!isVisibleOnScreen()) {
            pauseVideo(false);
        }
    }

    private void buildVideoView() {
        // A non-null mediaView means the views already exist; releaseVideo sets it to null so a
        // new build can happen.
        if (this.mediaView != null) {
            return;
        }
        this.textureVideoView = new KlevinAdTextureVideoView(this.context);
        this.textureVideoView.setAdInfo(this.adInfo);
        this.textureVideoView.setReportModule(this.reportModule);
        this.textureVideoView.setDisableChangeControllerVisibility(true);
        this.textureVideoView.setKeepScreenOn(true);
        // Applies the remembered sound setting now that a player exists.
        setSoundOn(this.soundOn);
        this.textureVideoView.setMediaPlayerListener(new PlayerListenerAdapter(this));
        this.textureVideoView.setVideoProgressListener(new VideoProgressAdapter(this));
        this.textureVideoView.setOnInfoListener(new VideoInfoAdapter(this));
        this.controllerView = new KlevinVideoControllerView(this.context);
        this.controllerView.setControllerListener(this.controllerListener);
        this.controllerView.setControlMode(0);
        this.controllerView.setKeepScreenOn(true);
        // videoInfo must already be set by bindAd, because it is dereferenced here without a
        // check.
        AdVideoInfo.CoverInfo coverInfo = this.videoInfo.getCoverInfo();
        if (coverInfo != null) {
            this.controllerView.setCoverUrl(coverInfo.getUrl());
        }
        this.controllerView.hideCover();
        this.textureVideoView.setVideoController(this.controllerView);
        this.controllerView.init();
        this.controllerView.setShowCoverWhenLoading(false);
        // With download disabled, the download tip is shown when no local file exists yet.
        if (!this.downloadEnabled) {
            refreshCoverState();
        }
        updateCoverState();
        updateControllerMode();
        this.mediaView = new NativeMediaView(this.context);
        // Both children fill the media view, and the controller, added last, draws on top.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        this.mediaView.addView(this.textureVideoView, layoutParams);
        this.mediaView.addView(this.controllerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.mediaView.setBackgroundColor(this.context.getResources().getColor(android.R.color.black));
        this.mediaView.setViewStatusListener(new ViewStatusAdapter(this));
        this.mediaView.setOnClickListener(new NativeClickAdapter(this));
    }

    private void updateControllerMode() {
        // Cases: video not available, no change; download enabled and online, error view and cover
        // are hidden; otherwise, the play button is hidden and the error view is shown.
        if (!this.videoAvailable) {
            return;
        }
        if (this.downloadEnabled && this.playOnline) {
            if (this.controllerView != null) {
                this.controllerView.hideErrorView();
                this.controllerView.hideCover();
                return;
            }
            return;
        }
        if (this.controllerView != null) {
            this.controllerView.hidePlayButton();
            this.controllerView.showErrorView();
        }
    }

    private void onVideoDownloaded() {
        updateCoverState();
        // Three outcomes: visible plays or shows the cover; attached only starts the loop so it
        // can play once visible; neither waits for an attach or visibility event to start the
        // loop.
        if (isVisibleOnScreen()) {
            KlevinLog.debug("KLEVINSDK_webAd", "native video ad visible after downloaded, title=" + getCardTitle());
            if (NativeViewUtils.isInDetailPage(this.textureVideoView)) {
                // In the detail page the video starts, then setPausedState moves the state from 1
                // to 2, and the loop is not scheduled.
                playVideo();
                setPausedState();
            } else {
                playOrPause();
                scheduleStatusCheck();
            }
            notifyVideoReady();
        } else if (this.attachedToWindow) {
            KlevinLog.debug("KLEVINSDK_webAd", "native video ad attached after downloaded, title=" + getCardTitle());
            scheduleStatusCheck();
            notifyVideoReady();
        }
    }

    @Override
    public boolean openDetailPage() {
        // Makes sure playback has started, so the detail page receives a player that is already
        // running.
        if (this.playState != 1) {
            playVideo();
        }
        if (this.controllerView != null) {
            this.controllerView.hidePlayButton();
        }
        if (this.mediaView != null) {
            // The player and controller are removed from the feed's media view, so the detail page
            // can attach them to its own layout.
            this.mediaView.removeView(this.textureVideoView);
            this.mediaView.removeView(this.controllerView);
        }
        // NativeViewUtils carries these views and settings over to NativeAdDetailActivity.
        NativeViewUtils.setMediaView(this.mediaView);
        NativeViewUtils.setVideoView(this.textureVideoView);
        NativeViewUtils.setControllerView(this.controllerView);
        NativeViewUtils.setControllerListener(this.controllerListener);
        if (this.videoInfo != null) {
            NativeViewUtils.setVideoWidth(this.videoInfo.getWidth());
            NativeViewUtils.setVideoHeight(this.videoInfo.getHeight());
        }
        NativeViewUtils.setSoundOn(isSoundOn());
        NativeViewUtils.setPlayMode(this.playMode);
        Context appContext = KlevinSdk.getInstance().getContext();
        Intent intent = new Intent();
        intent.setClass(appContext, NativeAdDetailActivity.class);
        // NEW_TASK lets the start work from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("adInfo", this.adInfo);
        intent.putExtra("path", this.videoPath);
        appContext.startActivity(intent);
        // Always reports that the page was opened.
        return true;
    }

    @Override
    public View getView() {
        // Null before the first onVideoLayout and after releaseVideo.
        return this.mediaView;
    }

    /**
     * These static accessors give the adapter and task classes in this package access to private
     * state.
     */
    public static void reportPlayingStateFor(NativeVideoAdImpl impl) {
        impl.reportPlayingState();
    }

    public static boolean isPlayOnlineFor(NativeVideoAdImpl impl) {
        return impl.playOnline;
    }

    public static String getReportModuleFor(NativeVideoAdImpl impl) {
        return impl.reportModule;
    }

    public static AdInfo getAdInfoFor(NativeVideoAdImpl impl) {
        return impl.adInfo;
    }

    public static void notifyVideoReadyFor(NativeVideoAdImpl impl) {
        impl.notifyVideoReady();
    }

    public static void cancelCheckFor(NativeVideoAdImpl impl) {
        impl.cancelStatusCheck();
    }

    public static void notifyVideoErrorFor(NativeVideoAdImpl impl) {
        impl.notifyVideoError();
    }

    public static void notifyVideoActionFor(NativeVideoAdImpl impl) {
        impl.notifyVideoAction();
    }

    public static void hideLoadingFor(NativeVideoAdImpl impl) {
        impl.hideLoading();
    }

    public static int getPlayStateFor(NativeVideoAdImpl impl) {
        return impl.playState;
    }

    public static boolean setAttachedToWindow(NativeVideoAdImpl impl, boolean flag) {
        // Returns the flag it was given.
        impl.attachedToWindow = flag;
        return flag;
    }

    public static boolean isDownloadEnabledFor(NativeVideoAdImpl impl) {
        return impl.downloadEnabled;
    }

    public static void resumeIfVisibleFor(NativeVideoAdImpl impl) {
        impl.resumeIfVisible();
    }

    public static Runnable getStatusCheckTaskFor(NativeVideoAdImpl impl) {
        return impl.statusCheckTask;
    }

    public static KlevinVideoControllerView getControllerViewFor(NativeVideoAdImpl impl) {
        return impl.controllerView;
    }

    public static void checkVisibilityFor(NativeVideoAdImpl impl) {
        impl.checkVisibility();
    }

    public static VideoStateListener getStateListenerFor(NativeVideoAdImpl impl) {
        return impl.stateListener;
    }

    public static AdActionListener getActionListenerFor(NativeVideoAdImpl impl) {
        return impl.actionListener;
    }

    public static VideoPlayer.PlayerStateListener getPlayerListenerFor(NativeVideoAdImpl impl) {
        return impl.playerListener;
    }

    public static void updateStateOnStartFor(NativeVideoAdImpl impl) {
        impl.updateStateOnStart();
    }

    public static void setCompletedStateFor(NativeVideoAdImpl impl) {
        impl.setCompletedState();
    }

    public static VideoProgressListener getProgressListenerFor(NativeVideoAdImpl impl) {
        return impl.progressListener;
    }

    public static boolean isFirstFrameReportedFor(NativeVideoAdImpl impl) {
        return impl.firstFrameReported;
    }

    public static long getPlayStartTimeFor(NativeVideoAdImpl impl) {
        return impl.playStartTime;
    }

    public static boolean setFirstFrameReported(NativeVideoAdImpl impl, boolean flag) {
        // Returns the flag it was given.
        impl.firstFrameReported = flag;
        return flag;
    }

    public static void scheduleStatusCheckFor(NativeVideoAdImpl impl) {
        impl.scheduleStatusCheck();
    }
}
