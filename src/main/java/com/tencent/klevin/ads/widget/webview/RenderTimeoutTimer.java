/*
 * Schedules a one-shot render-timeout notice. start posts a TimeoutTask on TaskDispatcher to run
 * after timeoutMillis. cancel, stop and reset each remove the pending task and drop the reference
 * to it. The task holds the callback only weakly, so a callback that has been collected is skipped
 * without error.
 */
package com.tencent.klevin.ads.widget.webview;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.ad.impl.ErrorCode;
import com.tencent.klevin.utils.TaskDispatcher;

import java.lang.ref.WeakReference;

public class RenderTimeoutTimer {

    private TimeoutTask timeoutTask;
    private WebRenderCallback callback;
    private long timeoutMillis;

    public RenderTimeoutTimer(WebRenderCallback callback, long timeoutMillis) {
        this.callback = callback;
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * Removing the task from the dispatcher keeps it from firing. The field itself is cleared
     * separately by clearTimeoutTask.
     */
    private void cancelTimeoutTask() {
        if (timeoutTask != null) {
            TaskDispatcher.remove(timeoutTask);
        }
    }

    private void clearTimeoutTask() {
        if (timeoutTask != null) {
            timeoutTask = null;
        }
    }

    /**
     * The order matters: clearing first would lose the reference needed to remove the posted task.
     */
    public void cancel() {
        cancelTimeoutTask();
        clearTimeoutTask();
    }

    public void start() {
        // A zero or negative timeout disables the timer, and nothing is posted.
        if (timeoutMillis > 0) {
            // The wall-clock start travels with the task so the callback can report how long the
            // render actually waited.
            long startTime = System.currentTimeMillis();
            timeoutTask = new TimeoutTask(callback, startTime);
            TaskDispatcher.postDelayed(timeoutTask, timeoutMillis);
        }
    }

    public void stop() {
        cancel();
    }

    public void reset() {
        cancel();
    }

    public static final class TimeoutTask implements Runnable {

        private WeakReference<WebRenderCallback> callback;
        private long startTime;

        public TimeoutTask(WebRenderCallback callback, long startTime) {
            this.callback = new WeakReference<>(callback);
            this.startTime = startTime;
        }

        @Override
        public void run() {
            try {
                WebRenderCallback listener = callback != null ? callback.get() : null;
                if (listener != null) {
                    // Elapsed time is measured when the task runs, so it can exceed timeoutMillis
                    // if the dispatcher runs late. Example: started at 1000 and run at 4050, it
                    // reports 3050.
                    long timeoutTime = System.currentTimeMillis();
                    ErrorCode errorCode = ErrorCode.AD_WEB_RENDER_TIMEOUT;
                    listener.onRenderTimeout(
                            startTime,
                            timeoutTime,
                            timeoutTime - startTime,
                            errorCode.code,
                            errorCode.message
                    );
                }
            } catch (Throwable t) {
                KlevinManager.reportException(t);
            }
        }
    }

}
