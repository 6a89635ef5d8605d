/*
 * Forwards the video controller overlay's clicks and play toggles to the owning native video ad. A
 * click hides the controller cover and then tells the ad's action listener. A toggle restarts the
 * status-check loop while the video is on screen, then reports whether the player is playing.
 */
package com.tencent.klevin.ads.widget.download;

import com.tencent.klevin.ads.widget.video.KlevinVideoControllerView;

/**
 * 播放控制回调
 */
class ControllerListenerAdapter implements KlevinVideoControllerView.ControllerListener {
    
    public final NativeVideoAdImpl owner;
    
    public ControllerListenerAdapter(NativeVideoAdImpl owner) {
        this.owner = owner;
    }
    
    @Override
    public void onControllerClick() {
        if (NativeVideoAdImpl.getControllerViewFor(owner) != null) {
            NativeVideoAdImpl.getControllerViewFor(owner).hideCover();
        }
        if (NativeVideoAdImpl.getActionListenerFor(owner) != null) {
            NativeVideoAdImpl.getActionListenerFor(owner).onControllerAction();
        }
    }
    
    @Override
    public void onPlayToggle() {
        if (owner.isVisibleOnScreen()) {
            // scheduleStatusCheck ignores the call while a check is already scheduled, so repeated
            // toggles do not stack checks.
            NativeVideoAdImpl.scheduleStatusCheckFor(owner);
        }
        NativeVideoAdImpl.reportPlayingStateFor(owner);
    }
}
