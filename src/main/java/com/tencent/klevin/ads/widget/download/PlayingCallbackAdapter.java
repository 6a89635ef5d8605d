/*
 * Installed on the player only on the online-stream path of playVideo. When playback starts it
 * clears the controller's error view and cover, and when buffering ends it hides the loading
 * indicator.
 */
package com.tencent.klevin.ads.widget.download;

import com.tencent.klevin.ads.widget.video.PlaybackReporter;

/**
 * 视频播放状态回调
 */
class PlayingCallbackAdapter implements PlaybackReporter {
    
    public final NativeVideoAdImpl owner;
    
    public PlayingCallbackAdapter(NativeVideoAdImpl owner) {
        this.owner = owner;
    }
    
    @Override
    public void onPlayStart() {
        if (NativeVideoAdImpl.getControllerViewFor(owner) != null) {
            NativeVideoAdImpl.getControllerViewFor(owner).hideErrorView();
            NativeVideoAdImpl.getControllerViewFor(owner).hideCover();
        }
    }
    
    @Override
    public void onBufferEnd() {
        NativeVideoAdImpl.hideLoadingFor(owner);
    }
}
