/*
 * Runs on the dispatcher when the video cache check fails and sets the ad's video path to an empty
 * string, so subclasses see the failure as an empty path.
 */
package com.tencent.klevin.ad.nativeimpl;

import com.tencent.klevin.KlevinManager;

class VideoCacheErrorTask implements Runnable {

    public final VideoMaterialCacheCallback cacheCallback;

    public VideoCacheErrorTask(VideoMaterialCacheCallback cacheCallback) {
        super();
        this.cacheCallback = cacheCallback;
    }

    @Override
    public void run() {
        try {
            cacheCallback.baseAd.setVideoPath("");
        } catch (Throwable e) {
            KlevinManager.reportException(e);
        }
    }
}
