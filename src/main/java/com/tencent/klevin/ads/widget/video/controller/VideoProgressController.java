/*
 * Drives progress reporting for a VideoPlayer by polling it once a second on the TaskDispatcher
 * while playing. Start and resume begin the ticking, and a flag ensures only one tick chain is
 * posted. Pause, stop, error and completion cancel it, and completion also posts a final 100
 * percent. Each poll turns position and duration into a percent for the callback, then calls the
 * onPlayProgress hook that subclasses override, then the position listener.
 */
package com.tencent.klevin.ads.widget.video.controller;

import com.tencent.klevin.ads.widget.video.PercentCallback;
import com.tencent.klevin.ads.widget.video.VideoPlayer;
import com.tencent.klevin.ads.widget.video.VideoPlayer.PositionListener;
import com.tencent.klevin.ads.widget.video.VideoPlayer.ProgressListener;
import com.tencent.klevin.utils.TaskDispatcher;

public class VideoProgressController extends BaseVideoController implements VideoPlayer.ProgressListener {

    public VideoPlayer player;
    public PercentCallback percentCallback;
    /**
     * True from the first post until stopTicking or release resets it, so the next start can post
     * again.
     */
    private boolean tickScheduled;
    private Runnable tickTask = new ProgressTicker(this);
    private ProgressListener progressListener;
    private PositionListener positionListener;

    public static void poll(VideoProgressController controller) {
        controller.pollProgress();
    }

    public static Runnable getTickTask(VideoProgressController controller) {
        return controller.tickTask;
    }

    private void startTicking() {
        // Without this guard, onStart followed by onResume would post a second chain and poll
        // twice per second.
        if (tickScheduled)
            return;
        tickScheduled = true;
        TaskDispatcher.post(tickTask);
    }

    private void stopTicking() {
        TaskDispatcher.removeCallbacks(tickTask);
        tickScheduled = false;
    }

    private void pollProgress() {
        if (player == null) {
            return;
        }
        int currentPosition = player.getCurrentPosition();
        int duration = player.getDuration();
        // Skips polls before the duration is known or while the position is negative. For example,
        // 7500 of 30000 ms gives 750000 / 30000 = 25; truncation means 29900 ms reads 99.
        if (currentPosition >= 0 && duration > 0) {
            int percent = 100 * currentPosition / duration;

            if (null != percentCallback) {
                percentCallback.onPercent(percent);
            }

            onPlayProgress(currentPosition, duration);
            if (positionListener != null) {
                positionListener.onPlayProgress(currentPosition, duration);
            }
        }
    }

    public void onPlayProgress(int position, int duration) {
    }


    @Override
    public void onStart() {
        super.onStart();
        startTicking();
    }

    @Override
    public void onResume() {
        super.onResume();
        startTicking();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopTicking();
    }

    public void release() {
        // Cancels any pending tick, then drops the task, player and percent callback; the progress
        // and position listeners stay set.
        if (tickTask != null) {
            TaskDispatcher.remove(tickTask);
            tickTask = null;
        }
        tickScheduled = false;
        player = null;
        percentCallback = null;
    }


    @Override
    public void onVideoComplete() {
        super.onVideoComplete();
        stopTicking();
        TaskDispatcher.post(new CompletionNotifier(this));
    }

    @Override
    public void onVideoError(int what, int extra) {
        super.onVideoError(what, extra);
        stopTicking();
    }

    public void setPlayer(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onReady() {
        super.onReady();
    }

    public void setPercentCallback(PercentCallback callback) {
        this.percentCallback = callback;
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    public void setPositionListener(PositionListener listener) {
        this.positionListener = listener;
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTicking();
    }

    @Override
    public void onProgress(int percent) {
        // Progress pushed by the player triggers an extra poll before the player's own percent is
        // forwarded to the progress listener.
        pollProgress();
        if (progressListener != null) {
            progressListener.onProgress(percent);
        }
    }
}
