/*
 * Self-repeating 1000 ms tick that pushes playback progress to the controller, the quarter
 * tracking and the listener, then posts itself again. It runs until cancelProgressTask removes it
 * or a throwable skips the repost.
 */
package com.tencent.klevin.ad.nativeimpl;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.utils.TaskDispatcher;

class ProgressUpdateTask implements Runnable {
    public final NativeVideoAd videoAd;

    public ProgressUpdateTask(NativeVideoAd videoAd) {
        this.videoAd = videoAd;
    }

    @Override
    public void run() {
        try {
            NativeVideoAd.updateProgressOf(videoAd);
            TaskDispatcher.postDelayed(NativeVideoAd.getProgressTask(videoAd), 1000);
        } catch (Throwable throwable) {
            KlevinManager.reportException(throwable);
        }
    }
}
