/*
 * One step of a video ad's polling loop: each run reposts the owner's layout task with a 200
 * delay, then calls releaseIfHidden. Reposting first keeps the loop alive if that call throws,
 * because the throwable is only reported.
 */
package com.tencent.klevin.ad.nativeimpl;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.utils.TaskDispatcher;

class NativeVideoCheckTask implements Runnable {

    private final NativeVideoAd owner;

    NativeVideoCheckTask(NativeVideoAd owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            TaskDispatcher.postDelayed(owner.layoutTask, 200L);
            owner.releaseIfHidden();
        } catch (Throwable t) {
            KlevinManager.reportException(t);
        }

    }
}
