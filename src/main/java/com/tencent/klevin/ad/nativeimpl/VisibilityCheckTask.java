/*
 * Repeats every 200 ms until the exposure check succeeds. It posts itself before calling
 * triggerLayoutCheck, so checkAndApplyLayout's cancelVisibilityTask can remove that repost once
 * exposure is reported.
 */
package com.tencent.klevin.ad.nativeimpl;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.utils.TaskDispatcher;

class VisibilityCheckTask implements Runnable {
    public final NativeVideoAd videoAd;

    public VisibilityCheckTask(NativeVideoAd videoAd) {
        this.videoAd = videoAd;
    }

    @Override
    public void run() {
        try {
            TaskDispatcher.postDelayed(NativeVideoAd.getVisibilityTask(videoAd), 200);
            NativeVideoAd.triggerLayoutCheck(videoAd);
        } catch (Throwable throwable) {
            KlevinManager.reportException(throwable);
        }
    }
}
