/*
 * Native video ad that builds its own media view from a texture video view and a controller, waits
 * for the video file to be cached locally, and then plays, pauses and tracks the video as the view
 * moves in and out of sight. Playback follows the playState values and four delayed tasks (state,
 * progress, visibility, layout) posted through TaskDispatcher. Each task has a scheduled flag, so
 * repeated schedule calls do not post it twice; only its cancel method clears the flag. The helper
 * listener and task classes in this package reach private state only through the static accessors
 * at the end of the class. A detail click moves the video and controller views into
 * NativeAdDetailActivity, and from then on NativeViewUtils.isTakenOver makes the local pause and
 * destroy steps defer to that screen.
 */
package com.tencent.klevin.ad.nativeimpl;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.klevin.KlevinSdk;
import com.tencent.klevin.ad.common.ClickChecker;
import com.tencent.klevin.ads.ad.NativeAd;
import com.tencent.klevin.ads.ad.NativeAdRequest;
import com.tencent.klevin.ads.ad.NativeImage;
import com.tencent.klevin.ads.bean.AdInfo;
import com.tencent.klevin.ads.bean.AdVideoInfo;
import com.tencent.klevin.ads.nativ.view.NativeAdDetailActivity;
import com.tencent.klevin.ads.nativ.view.NativeMediaView;
import com.tencent.klevin.ads.nativ.view.NativeViewUtils;
import com.tencent.klevin.ads.nativ.view.OnViewClickListener;
import com.tencent.klevin.ads.widget.video.KlevinTextureVideoView;
import com.tencent.klevin.ads.widget.video.KlevinVideoControllerView;
import com.tencent.klevin.base.log.KlevinLog;
import com.tencent.klevin.utils.BroadcastUtils;
import com.tencent.klevin.utils.FileUtils;
import com.tencent.klevin.utils.NetworkUtils;
import com.tencent.klevin.utils.StringUtils;
import com.tencent.klevin.utils.TaskDispatcher;
import com.tencent.klevin.utils.ViewVisibilityUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Native ad that plays a video.
 */
public class NativeVideoAd extends BaseNativeAdImpl {
    /**
     * Set by the app, notified of caching, loading, progress and playback events, and cleared by
     * destroy.
     */
    private NativeAd.VideoAdListener videoAdListener;

    private KlevinTextureVideoView videoView;
    private KlevinVideoControllerView controllerView;
    private NativeMediaView mediaView;

    // 1 = always play, 0 = play depending on the network type, anything else = never
    private int autoPlayPolicy = 1;
    /**
     * Makes onVideoCached fire once, although notifyVideoCached runs both when the file arrives
     * and when a listener is set.
     */
    private boolean cacheNotified;
    /**
     * Set when the delivered file is missing or loading fails. createViews also reads it, so a
     * failure that happens before the view exists still shows once the view is built.
     */
    private boolean loadFailed;
    /**
     * Set when setVideoPath gets an empty path; a later detail click then shows loading and calls
     * cacheMaterial.
     */
    private boolean pendingPlay;
    /**
     * Result of shouldPreloadMaterial; when false, the controller is put in its not-cached state.
     */
    private boolean canPlay;
    /**
     * Written by ViewStatusListener; lets handleDownloaded start polling for a view that is
     * attached but not yet visible.
     */
    private boolean attached;
    /**
     * Registered on the first detail click to hear when the detail screen closes; the null check
     * in registerAttachReceiver keeps it from being registered twice.
     */
    private BroadcastReceiver attachReceiver;
    /**
     * Written by VideoPlaybackListener so the start event is tracked once.
     */
    private boolean playStarted;
    /**
     * Tells the first start apart from a resume for tracking; pauseVideo also reads it to skip a
     * pause event before anything has played.
     */
    private boolean hasPlayed;
    private boolean layoutTaskScheduled;
    /**
     * Set once the exposure has been reported; after that, checkAndApplyLayout only cancels the
     * visibility task.
     */
    private boolean layoutApplied;
    // 1 = playing, 2 = paused, 3 = completed
    private int playState;

    /**
     * Pending flags for the matching delayed tasks, set by the schedule methods and cleared by the
     * cancel methods.
     */
    private boolean progressTaskScheduled;
    private boolean stateTaskScheduled;
    private boolean visibilityTaskScheduled;

    /**
     * Each task is built once, so TaskDispatcher.remove always finds the same instance that was
     * posted.
     */
    private final Runnable stateTask = new StateCheckTask(this);
    private final Runnable progressTask = new ProgressUpdateTask(this);
    private final Runnable visibilityTask = new VisibilityCheckTask(this);
    private final Runnable layoutTask = new NativeVideoCheckTask(this);
    private final KlevinVideoControllerView.ControllerListener controllerListener = new VideoControllerCallback(this);
    private final OnViewClickListener clickListener = new AdClickListener(this);
    private final OnViewClickListener extraClickListener = new AdExtraClickListener(this);

    /**
     * Set only after FileUtils confirms the file exists; a non-empty value is what lets playVideo
     * run. destroy sets it back to null.
     */
    private String localPath;
    private String coverUrl;
    /**
     * Both stay 0 when the ad has no video info. They size the media view and are copied into
     * NativeViewUtils for the detail screen.
     */
    private int adWidth;
    private int adHeight;
    private long posId;
    private NativeImage coverImage;

    public NativeVideoAd(NativeAdRequest adRequest, AdInfo adInfo) {
        super(adRequest, adInfo);
        // posId comes from the inherited position and is passed to the detail activity as an
        // extra.
        posId = position.posId;
        AdVideoInfo videoInfo = adInfo.getVideoInfo();
        if (videoInfo != null) {
            adWidth = videoInfo.getWidth();
            adHeight = videoInfo.getHeight();
            // The cover is optional; without it, coverUrl stays null and the controller is given a
            // null cover URL.
            if (videoInfo.getCoverInfo() != null) {
                coverUrl = videoInfo.getCoverInfo().getUrl();
                coverImage = new NativeImage(videoInfo.getCoverInfo().getWidth(),
                        videoInfo.getCoverInfo().getHeight(), videoInfo.getCoverInfo().getUrl());
            }
            KlevinLog.info(TAG, new StringBuilder("native video ad title=").append(getTitle()).toString());
        }
    }

    /**
     * Called by the state task while the video is playing.
     */
    private void pauseIfHidden() {
        if (!isVisibleEnough()) {
            pauseVideo();
        }
    }

    /**
     * Called by the state task while the video is paused; a completed video is not restarted from
     * here.
     */
    private void playIfVisible() {
        if (isVisibleEnough() && !isCompleted()) {
            resumeOrPrepare();
        }
    }

    /**
     * Clears the controller's loading indicator once a cached file path is known; if the view is
     * not built yet, createViews repeats the check.
     */
    private void hideLoadingIfCached() {
        if (!StringUtils.isEmpty(localPath) && controllerView != null) {
            controllerView.hideLoading();
        }
    }

    private void showNotCachedIfCannotPlay() {
        if (!canPlay && controllerView != null) {
            controllerView.showNotCachedState();
        }
    }

    /**
     * Visibility, attach and download events can all call this, and the flag stops them from
     * posting a second copy.
     */
    private void scheduleVisibilityTask() {
        if (visibilityTaskScheduled) {
            return;
        }
        visibilityTaskScheduled = true;
        TaskDispatcher.postDelayed(visibilityTask, 200);
    }

    private void scheduleLayoutTask() {
        if (layoutTaskScheduled) {
            return;
        }
        layoutTaskScheduled = true;
        TaskDispatcher.postDelayed(layoutTask, 200);
    }

    /**
     * trackQuarterProgress compares whole seconds, so it relies on this 1000 ms tick.
     */
    private void scheduleProgressTask() {
        if (progressTaskScheduled) {
            return;
        }
        progressTaskScheduled = true;
        TaskDispatcher.postDelayed(progressTask, 1000);
    }

    private void scheduleStateTask() {
        if (stateTaskScheduled) {
            return;
        }
        stateTaskScheduled = true;
        TaskDispatcher.postDelayed(stateTask, 500);
    }

    /**
     * Runs only on a detail click when no file was delivered yet, so the detail screen shows
     * loading while cacheMaterial fetches it.
     */
    private void finishPendingPlay() {
        if (StringUtils.isEmpty(localPath) && pendingPlay) {
            if (controllerView != null) {
                controllerView.showLoading();
            }
            cacheMaterial();
        }
    }

    private void cancelVisibilityTask() {
        TaskDispatcher.remove(visibilityTask);
        visibilityTaskScheduled = false;
    }

    private void cancelLayoutTask() {
        TaskDispatcher.remove(layoutTask);
        layoutTaskScheduled = false;
    }

    private void cancelProgressTask() {
        TaskDispatcher.remove(progressTask);
        progressTaskScheduled = false;
    }

    private void cancelStateTask() {
        TaskDispatcher.remove(stateTask);
        stateTaskScheduled = false;
    }

    /**
     * Under a policy that blocks autoplay, the user sees the play button instead. playVideo still
     * does nothing until a cached file and a video view exist.
     */
    private void resumeOrPrepare() {
        if (shouldPlayNow()) {
            playVideo();
        } else {
            if (controllerView != null) {
                controllerView.showPlayButton();
            }
        }
    }

    /**
     * attachReceiver stays set here, so registerAttachReceiver will not register it again.
     */
    private void unregisterAttachReceiver() {
        if (attachReceiver == null) {
            return;
        }
        BroadcastUtils.getManager(KlevinSdk.getInstance().getContext())
                .unregister(attachReceiver);
    }

    /**
     * Percent is current * 100 / duration; for example, 7500 of 30000 ms gives 25. A negative
     * position or a zero duration returns early, which also avoids dividing by zero.
     */
    private void updateProgress() {
        int current = videoView.getCurrentPosition();
        int duration = videoView.getDuration();
        if (current < 0 || duration <= 0) {
            return;
        }
        int percent = current * 100 / duration;
        controllerView.setProgress(percent);
        trackQuarterProgress(current, duration);
        if (videoAdListener != null) {
            videoAdListener.onProgressUpdate(current, duration);
        }
    }

    /**
     * Called when the player reports a start. While the detail screen owns the view, only a
     * completed state is changed, to paused.
     */
    private void refreshPlayback() {
        if (!NativeViewUtils.isTakenOver(videoView)) {
            setPlayState(1);
        } else if (isCompleted()) {
            setPausedState();
        }
    }

    /**
     * Uses the same 0.9 visibility check as the exposure report. Once the view is neither that
     * visible nor taken over, exposure progress is reported and the layout task stops.
     */
    private void releaseIfHidden() {
        if (!ViewVisibilityUtils.isVisible(context, videoView, 50, 0.9, true)
                && !NativeViewUtils.isTakenOver(videoView)) {
            if (videoView != null) {
                exposureTimer.reportProgress(0L, videoView.getCurrentPosition());
            } else {
                exposureTimer.stop();
            }
            cancelLayoutTask();
        }
    }

    /**
     * Exposure is reported once, when the view is visible enough or has been moved to the detail
     * screen. Polling then switches from the visibility task to the layout task.
     */
    private void checkAndApplyLayout() {
        if (layoutApplied) {
            cancelVisibilityTask();
            return;
        }
        if (mediaView != null && videoView != null && (ViewVisibilityUtils.isVisible(context, videoView,
                50, 0.9, true) || NativeViewUtils.isTakenOver(videoView))) {
            reportExposure(videoView.getWidth(), videoView.getHeight());
            layoutApplied = true;
            cancelVisibilityTask();
            scheduleLayoutTask();
        }
    }

    /**
     * The 0.001 threshold is far below the 0.9 used for exposure, so playback continues while even
     * a sliver of the view shows.
     */
    private boolean isVisibleEnough() {
        return ViewVisibilityUtils.isVisible(context, videoView, 50, 0.001, true);
    }

    /**
     * While taken over, only the state is recorded as paused and the detail screen's playback
     * keeps running.
     */
    private void pauseVideo() {
        if (NativeViewUtils.isTakenOver(videoView)) {
            setPausedState();
            return;
        }
        // Progress ticks are stopped before the null check, so they also end after destroy has
        // released the view.
        cancelProgressTask();
        if (videoView == null) {
            return;
        }
        // A completed video keeps state 3, so a replay resets the bar. The pause event is tracked
        // only on a real transition after something has played, which prevents duplicates when
        // hide events repeat.
        if (!isCompleted()) {
            if (!isPaused() && hasPlayed) {
                trackPlayEvent("ad_apk_play_pause");
            }
            setPlayState(2);
        }
        videoView.pause();
        KlevinLog.info(TAG, "native video ad pause video, title=" + getTitle());
    }

    private boolean isCompleted() {
        return playState == 3;
    }

    private boolean isPaused() {
        return playState == 2;
    }

    private void setPlayState(int state) {
        this.playState = state;
    }

    private void setPausedState() {
        setPlayState(2);
    }

    private void setCompletedState() {
        setPlayState(3);
    }

    /**
     * Under policy 0, playback starts only when NetworkUtils reports network type 1.
     */
    private boolean shouldPlayNow() {
        switch (autoPlayPolicy) {
            case 1:
                return true;
            case 0:
                return NetworkUtils.getNetworkType(context) == 1;
            default:
                return false;
        }
    }

    /**
     * A non-null videoView means createViews also built controllerView, which the lines below use
     * without checking.
     */
    private void playVideo() {
        if (videoView == null || StringUtils.isEmpty(localPath)) {
            return;
        }
        // A replay after completion starts the progress bar from 0 instead of the 100 that
        // onVideoComplete set.
        if (isCompleted()) {
            controllerView.setProgress(0);
        }
        setPlayState(1);
        // The data source is set only when the path changes, so a resume does not reload the file.
        if (!localPath.equals(videoView.getVideoPath())) {
            videoView.setDataSource(localPath);
        }
        videoView.start();
        if (hasPlayed) {
            trackPlayEvent("ad_apk_play_resume");
        }
        hasPlayed = true;
        scheduleProgressTask();
        // The cover and controls are handled after a delay instead of at once; see
        // ControllerStartTask.
        TaskDispatcher.postDelayed(new ControllerStartTask(this), 500);
        controllerView.hidePlayButton();
        KlevinLog.info(TAG, "native video ad play video, title=" + getTitle());
    }

    /**
     * Needs both a listener and a cached file. Whichever arrives second triggers the single
     * notification.
     */
    private void notifyVideoCached() {
        if (videoAdListener != null && !StringUtils.isEmpty(localPath) && !cacheNotified) {
            cacheNotified = true;
            videoAdListener.onVideoCached(this);
        }
    }

    private void updateControllerAfterLoad() {
        if (!loadFailed) {
            return;
        }
        if (controllerView != null) {
            controllerView.hidePlayButton();
            controllerView.showLoadError();
        }
    }

    /**
     * Setting the paused state lets the state task start playback once the view is visible. While
     * the view is not visible, only polling is armed; the video is not started.
     */
    private void handleDownloaded() {
        notifyVideoCached();
        if (!isCompleted()) {
            setPausedState();
        }
        hideLoadingIfCached();
        if (isVisibleEnough()) {
            KlevinLog.info(TAG, new StringBuilder("native video ad visible after downloaded, title=")
                    .append(getTitle()).toString());
            // For a taken-over view, playback starts in the detail screen's view, but playState is
            // left at 2.
            if (NativeViewUtils.isTakenOver(videoView)) {
                playVideo();
                setPausedState();
            } else {
                resumeOrPrepare();
                scheduleStateTask();
            }
            scheduleVisibilityTask();
        } else if (attached) {
            KlevinLog.info(TAG, new StringBuilder("native video ad attached after downloaded, title=")
                    .append(getTitle()).toString());
            scheduleStateTask();
            scheduleVisibilityTask();
        }
    }

    /**
     * Returns early once built. destroy sets mediaView back to null, so a later getAdView would
     * build fresh views.
     */
    private void createViews() {
        if (mediaView != null) {
            return;
        }
        videoView = new KlevinTextureVideoView(context);
        videoView.setDisableChangeControllerVisibility(true);
        videoView.setKeepScreenOn(true);
        // setMute runs after videoView is assigned because it does nothing while the view is null;
        // the ad therefore starts muted.
        setMute(true);
        videoView.setMediaPlayerListener(new VideoPlaybackListener(this));

        controllerView = new KlevinVideoControllerView(context);
        controllerView.setControllerListener(controllerListener);
        controllerView.setControlMode(0);
        controllerView.setKeepScreenOn(true);
        controllerView.setCoverUrl(coverUrl);
        // The controller starts in the loading state, and the three calls below then apply state
        // recorded before the view existed. The load-error check runs last, so its display wins.
        controllerView.showLoading();
        videoView.setVideoController(controllerView);
        showNotCachedIfCannotPlay();
        hideLoadingIfCached();
        updateControllerAfterLoad();

        mediaView = new NativeMediaView(context);
        mediaView.addView(videoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mediaView.addView(controllerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mediaView.setVideoSize(adWidth, adHeight);
        mediaView.setViewStatusListener(new ViewStatusListener(this));
        mediaView.setOnClickListener(clickListener);
        mediaView.setExtraOnClickListener(extraClickListener);
    }

    /**
     * The event type fills the {PLAY_EVENT_TYPE} macro of tracking event 6.
     */
    private void trackPlayEvent(String type) {
        HashMap<String, Object> macroValues = new HashMap<>(1);
        macroValues.put("{PLAY_EVENT_TYPE}", type);
        adInfo.trackingEvent(6, macroValues);
    }


    private void trackQuarterProgress(int current, int full) {
        // Example: a 20000 ms video gives quarterSec = 5, so the quarter, half and three-quarter events
        // fire at seconds 5, 10 and 15. The check runs on each 1000 ms progress tick.
        int quarterSec = full / 4000;
        int halfSec = quarterSec * 2;
        int threeQuarterSec = quarterSec * 3;
        int curSec = current / 1000;
        if (curSec == quarterSec) {
            trackPlayEvent("ad_apk_play_one_quarter");
        }
        if (curSec == halfSec) {
            trackPlayEvent("ad_apk_play_one_half");
        }
        if (curSec == threeQuarterSec) {
            trackPlayEvent("ad_apk_play_three_quarter");
        }
    }

    /**
     * Listens through the SDK's broadcast manager for the detail activity's close action. The
     * receiver is created with this ad.
     */
    private void registerAttachReceiver() {
        if (attachReceiver != null) {
            return;
        }
        attachReceiver = new AdDetailClosedReceiver(this, this);
        BroadcastUtils.getManager(KlevinSdk.getInstance().getContext())
                .register(attachReceiver,
                        new IntentFilter("com.tencent.klevin.ads.nativ.view.NativeAdDetailActivity.ACTION_CLOSE"));
    }

    /**
     * A null request allows preloading. An auto-download policy outside 0 or 1 is treated as 0.
     * For example, policy 1 on a network type other than 1 sets canPlay to false.
     */
    @Override
    public boolean shouldPreloadMaterial(NativeAdRequest adRequest) {
        if (adRequest == null) {
            canPlay = true;
            return true;
        }
        int autoDownloadPolicy = adRequest.getAutoDownloadPolicy();
        autoDownloadPolicy = autoDownloadPolicy < 0 || autoDownloadPolicy > 1 ? 0 : autoDownloadPolicy;
        canPlay = autoDownloadPolicy == 0
                || NetworkUtils.getNetworkType(context) == 1;
        return canPlay;
    }

    /**
     * A non-empty path is handled as a delivered file. An empty one defers loading to the next
     * detail click.
     */
    @Override
    public void setVideoPath(String path) {
        if (!StringUtils.isEmpty(path)) {
            onClickDelivery(path);
        } else {
            pendingPlay = true;
        }
    }

    /**
     * Values outside 0 to 2 become 1. For example, -3 becomes 1, while 2 is kept and shouldPlayNow
     * treats it as never play.
     */
    @Override
    public void setAutoPlayPolicy(int policy) {
        autoPlayPolicy = policy < 0 || policy > 2 ? 1 : policy;
    }

    /**
     * Accepts the delivered file path; a missing file shows the load error instead of playing.
     */
    @Override
    public void onClickDelivery(String filePath) {
        if (!FileUtils.exists(filePath)) {
            KlevinLog.error(TAG, "handleAdLoaded file not exist, url: " + filePath);
            loadFailed = true;
            updateControllerAfterLoad();
        } else {
            localPath = filePath;
            handleDownloaded();
        }
    }

    @Override
    public void onLoadError(int code, String message) {
        KlevinLog.error(TAG, "handleAdLoadError err:" + code + " msg:" + message);
        loadFailed = true;
        updateControllerAfterLoad();
    }

    @Override
    public List<NativeImage> getImageList() {
        return null;
    }

    /**
     * Builds the views on first call and returns the same media view afterwards.
     */
    @Override
    public View getAdView() {
        createViews();
        return mediaView;
    }

    /**
     * Reports muted before any view exists, which matches the muted start set in createViews.
     */
    @Override
    public boolean isMute() {
        return videoView == null || videoView.isMuted();
    }

    @Override
    public void setMute(boolean isMute) {
        if (videoView != null) {
            if (isMute) {
                videoView.mute();
            } else {
                videoView.unmute();
            }
        }
    }

    /**
     * Only template 204 maps to mode 1004; every other template gets 1002.
     */
    @Override
    public int getMediaModeForTemplate(long template) {
        if (template == 204L) {
            return 1004;
        } else {
            return 1002;
        }
    }

    @Override
    public int getAdViewWidth() {
        return adWidth;
    }

    @Override
    public int getAdViewHeight() {
        return adHeight;
    }

    @Override
    public void setVideoAdListener(NativeAd.VideoAdListener listener) {
        videoAdListener = listener;
        notifyVideoCached();
    }

    /**
     * Returns the current playback position, not the video length, and 0 once the view is
     * released.
     */
    @Override
    public long getPlayDuration() {
        return videoView != null ? videoView.getCurrentPosition() : 0L;
    }

    @Override
    public void onDislike() {
        // A negative player position is clamped to 0 before it fills {PLAY_DURATION}.
        int playDuration = videoView != null ? Math.max(videoView.getCurrentPosition(), 0) : 0;
        HashMap<String, Object> macroValues = new HashMap<>(3);
        macroValues.put("{SKIP_EVENT_TYPE}", 1);
        macroValues.put("{PLAY_DURATION}", playDuration);
        adInfo.trackingEvent(5, macroValues);
    }

    @Override
    public void destroy() {
        // Nothing is torn down while the detail screen holds the views.
        if (NativeViewUtils.isTakenOver(videoView)) {
            return;
        }
        super.destroy();
        // Tasks are cancelled before the view is released, so no pending tick runs on a released
        // view. Exposure is reported first because it reads the current position.
        cancelStateTask();
        cancelProgressTask();
        cancelVisibilityTask();
        videoAdListener = null;
        if (videoView != null) {
            exposureTimer.reportProgress(0L, videoView.getCurrentPosition());
        } else {
            exposureTimer.stop();
        }
        if (videoView != null) {
            videoView.release();
            videoView = null;
        }
        if (mediaView != null) {
            mediaView.removeAllViews();
            mediaView = null;
        }
        localPath = null;
        cancelLayoutTask();
        unregisterAttachReceiver();
    }

    /**
     * Ensures playback is running, then removes the video and controller views from the media view
     * and stores them, with size, mute and play mode, in NativeViewUtils so the detail activity
     * can reattach them.
     */
    @Override
    public void onPreDetailClick() {
        // The click is dropped when ClickChecker.check returns true, or when a pending click is
        // already stored in NativeViewUtils.
        if (ClickChecker.check(context, adInfo)) {
            return;
        }

        if (NativeViewUtils.getPendingClick() != null) {
            KlevinLog.info(TAG, "click video too quick");
            return;
        }

        if (videoView == null || controllerView == null) {
            KlevinLog.info(TAG, "click video no VideoView");
            return;
        }
        if (playState != 1) {
            playVideo();
        }
        finishPendingPlay();
        controllerView.hidePlayButton();

        mediaView.removeView(videoView);
        mediaView.removeView(controllerView);
        NativeViewUtils.saveMediaView(mediaView);
        NativeViewUtils.saveVideoView(videoView);
        NativeViewUtils.saveControllerView(controllerView);
        NativeViewUtils.saveControllerListener(controllerListener);
        NativeViewUtils.saveAdWidth(getAdViewWidth());
        NativeViewUtils.saveAdHeight(getAdViewHeight());
        NativeViewUtils.saveMute(isMute());
        NativeViewUtils.savePlayMode(autoPlayPolicy);

        Intent intent = new Intent();
        intent.setClass(context, NativeAdDetailActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed whenever context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("adInfo", adInfo);
        intent.putExtra("path", localPath);
        intent.putExtra("posId", posId);
        // The close receiver is registered before the activity starts, so its close broadcast
        // cannot arrive unheard.
        registerAttachReceiver();
        context.startActivity(intent);
    }

    /**
     * Static accessors and actions for the helper listener and task classes in this package.
     */
    public static NativeMediaView getMediaView(NativeVideoAd ad) {
        return ad.mediaView;
    }

    public static int getPlayState(NativeVideoAd ad) {
        return ad.playState;
    }

    public static Runnable getVisibilityTask(NativeVideoAd ad) {
        return ad.visibilityTask;
    }

    public static void triggerLayoutCheck(NativeVideoAd ad) {
        ad.checkAndApplyLayout();
    }

    public static boolean isPlayStarted(NativeVideoAd ad) {
        return ad.playStarted;
    }

    public static NativeAd.VideoAdListener getVideoAdListener(NativeVideoAd ad) {
        return ad.videoAdListener;
    }

    public static void refreshPlaybackOf(NativeVideoAd ad) {
        ad.refreshPlayback();
    }

    public static void scheduleProgressTaskOf(NativeVideoAd ad) {
        ad.scheduleProgressTask();
    }

    public static void setCompletedStateOf(NativeVideoAd ad) {
        ad.setCompletedState();
    }

    public static void cancelProgressTaskOf(NativeVideoAd ad) {
        ad.cancelProgressTask();
    }

    public static KlevinVideoControllerView getControllerView(NativeVideoAd ad) {
        return ad.controllerView;
    }

    public static void resumeOrPrepareOf(NativeVideoAd ad) {
        ad.resumeOrPrepare();
    }

    public static void scheduleVisibilityTaskOf(NativeVideoAd ad) {
        ad.scheduleVisibilityTask();
    }

    public static void cancelVisibilityTaskOf(NativeVideoAd ad) {
        ad.cancelVisibilityTask();
    }

    public static void pauseVideoOf(NativeVideoAd ad) {
        ad.pauseVideo();
    }

    public static KlevinTextureVideoView getVideoView(NativeVideoAd ad) {
        return ad.videoView;
    }

    public static Runnable getLayoutTask(NativeVideoAd ad) {
        return ad.layoutTask;
    }

    public static void releaseIfHiddenOf(NativeVideoAd ad) {
        ad.releaseIfHidden();
    }

    public static void scheduleStateTaskOf(NativeVideoAd ad) {
        ad.scheduleStateTask();
    }

    public static void playIfVisibleOf(NativeVideoAd ad) {
        ad.playIfVisible();
    }

    public static Runnable getStateTask(NativeVideoAd ad) {
        return ad.stateTask;
    }

    public static void pauseIfHiddenOf(NativeVideoAd ad) {
        ad.pauseIfHidden();
    }

    public static void cancelStateTaskOf(NativeVideoAd ad) {
        ad.cancelStateTask();
    }

    public static void updateProgressOf(NativeVideoAd ad) {
        ad.updateProgress();
    }

    public static Runnable getProgressTask(NativeVideoAd ad) {
        return ad.progressTask;
    }

    /**
     * Both setters return the value they store.
     */
    public static boolean setPlayStarted(NativeVideoAd ad, boolean started) {
        ad.playStarted = started;
        return started;
    }

    public static boolean setAttached(NativeVideoAd ad, boolean attached) {
        ad.attached = attached;
        return attached;
    }

    public static void trackPlayEventOf(NativeVideoAd ad, String type) {
        ad.trackPlayEvent(type);
    }

    private static final String TAG = "KLEVINSDK_nativeAd";
}
