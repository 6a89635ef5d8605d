/*
 * Keeps a video ad's media view in step with its playback controls. Both showing and hiding the
 * controller ask the media view to refresh, passing the view as its own argument. Nothing happens
 * while the ad has no media view.
 */
package com.tencent.klevin.ad.nativeimpl;

import com.tencent.klevin.ads.widget.video.KlevinVideoControllerView;

class VideoControllerCallback implements KlevinVideoControllerView.OnControllerChangeListener {

    private final NativeVideoAd owner;

    VideoControllerCallback(NativeVideoAd owner) {
        this.owner = owner;
    }

    @Override
    public void onControllerShow() {
        if (owner.getMediaView() != null) {
            owner.getMediaView().refreshView(owner.getMediaView());
        }
    }

    @Override
    public void onControllerHide() {
        if (owner.getMediaView() != null) {
            owner.getMediaView().refreshView(owner.getMediaView());
        }
    }
}
