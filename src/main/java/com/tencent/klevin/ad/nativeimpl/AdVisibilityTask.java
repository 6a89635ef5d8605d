/*
 * One step of an image ad's exposure polling loop: each run reposts the owner's visibility task
 * with a 200 delay, then checks exposure.
 */
package com.tencent.klevin.ad.nativeimpl;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.utils.TaskDispatcher;

class AdVisibilityTask implements Runnable {

    private final NativeImageAd owner;

    AdVisibilityTask(NativeImageAd owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // Reposting first lets cancelVisibilityCheck inside the check remove the copy just
            // posted, which ends the loop. A throwable from the check leaves the loop running.
            TaskDispatcher.postDelayed(owner.visibilityTask, 200L);
            owner.checkAdViewExposure();
        } catch (Throwable t) {
            KlevinManager.reportException(t);
        }
    }
}
