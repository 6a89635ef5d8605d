/*
 * One step of the loop that runs after an image ad's exposure: each run reposts the owner's image
 * task with a 200 delay, then calls handleImageHidden.
 */
package com.tencent.klevin.ad.nativeimpl;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.utils.TaskDispatcher;

class ImageVisibilityTask implements Runnable {

    private final NativeImageAd owner;

    ImageVisibilityTask(NativeImageAd owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // Posting before the check lets cancelImageCheck, called once the view is hidden,
            // remove this pending copy and end the loop.
            TaskDispatcher.postDelayed(owner.imageTask, 200L);
            owner.handleImageHidden();
        } catch (Throwable t) {
            KlevinManager.reportException(t);
        }
    }
}
