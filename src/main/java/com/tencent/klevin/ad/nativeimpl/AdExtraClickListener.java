/*
 * Extra click listener for the media view. When the ad is not playing, it starts playback or shows
 * the play button through resumeOrPrepare, then arms the periodic state check. Throwables are sent
 * to KlevinManager.
 */
package com.tencent.klevin.ad.nativeimpl;

import android.view.View;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.ads.nativ.view.OnViewClickListener;

class AdExtraClickListener implements OnViewClickListener {
    public final NativeVideoAd videoAd;

    public AdExtraClickListener(NativeVideoAd videoAd) {
        this.videoAd = videoAd;
    }

    @Override
    public void onClick(View view) {
        try {
            // state 1 means the video is playing
            if (NativeVideoAd.getPlayState(videoAd) != 1) {
                NativeVideoAd.resumeOrPrepareOf(videoAd);
                // Arming the state task makes later visibility changes pause or resume the video.
                // The call is ignored if the task is already pending.
                NativeVideoAd.scheduleStateTaskOf(videoAd);
            }
        } catch (Throwable throwable) {
            KlevinManager.reportException(throwable);
        }
    }
}
