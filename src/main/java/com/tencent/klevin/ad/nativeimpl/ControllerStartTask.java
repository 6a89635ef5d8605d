/*
 * Runnable that playVideo posts 500 ms after starting the video; it hides the controller's cover
 * and schedules the controls to auto-hide, sending any throwable to KlevinManager.
 */
package com.tencent.klevin.ad.nativeimpl;

import com.tencent.klevin.KlevinManager;

class ControllerStartTask implements Runnable {
    public final NativeVideoAd videoAd;

    public ControllerStartTask(NativeVideoAd videoAd) {
        this.videoAd = videoAd;
    }

    @Override
    public void run() {
        try {
            NativeVideoAd.getControllerView(videoAd).hideCover();
            NativeVideoAd.getControllerView(videoAd).scheduleHideControls();
        } catch (Throwable throwable) {
            KlevinManager.reportException(throwable);
        }
    }
}
