/*
 * Polls every 500 ms while the video is playing or paused: a playing video is paused once it is
 * barely visible, and a paused one is resumed once visible. Any other state, such as completed or
 * the initial 0, stops the polling and clears its flag.
 */
package com.tencent.klevin.ad.nativeimpl;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.utils.TaskDispatcher;

class StateCheckTask implements Runnable {
    public final NativeVideoAd videoAd;

    public StateCheckTask(NativeVideoAd videoAd) {
        this.videoAd = videoAd;
    }

    @Override
    public void run() {
        try {
            switch (NativeVideoAd.getPlayState(videoAd)) {
                case 1:
                    NativeVideoAd.pauseIfHiddenOf(videoAd);
                    TaskDispatcher.postDelayed(NativeVideoAd.getStateTask(videoAd), 500);
                    break;
                case 2:
                    NativeVideoAd.playIfVisibleOf(videoAd);
                    TaskDispatcher.postDelayed(NativeVideoAd.getStateTask(videoAd), 500);
                    break;
                default:
                    NativeVideoAd.cancelStateTaskOf(videoAd);
                    break;
            }
        } catch (Throwable throwable) {
            KlevinManager.reportException(throwable);
        }
    }
}
