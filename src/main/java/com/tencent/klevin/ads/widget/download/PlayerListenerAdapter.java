/*
 * Relays the texture player's state callbacks to the listener set through setPlayerListener. That
 * listener is fetched again on every event, so one set after the views were built still receives
 * events. Start and completion first update the ad's own play state, and completion also shows the
 * controller's completion view. Pause, resume, stop and error only pass through, leaving the play
 * state as it is.
 */
package com.tencent.klevin.ads.widget.download;

import com.tencent.klevin.ads.widget.video.VideoPlayer;
import com.tencent.klevin.base.log.KlevinLog;

/**
 * 播放器状态回调
 */
class PlayerListenerAdapter implements VideoPlayer.PlayerStateListener {
    
    public final NativeVideoAdImpl owner;
    
    public PlayerListenerAdapter(NativeVideoAdImpl owner) {
        this.owner = owner;
    }
    
    @Override
    public void onVideoPrepared() {
        if (NativeVideoAdImpl.getPlayerListenerFor(owner) != null) {
            NativeVideoAdImpl.getPlayerListenerFor(owner).onVideoPrepared();
        }
    }
    
    @Override
    public void onVideoPaused() {
        if (NativeVideoAdImpl.getPlayerListenerFor(owner) != null) {
            NativeVideoAdImpl.getPlayerListenerFor(owner).onVideoPaused();
        }
    }
    
    @Override
    public void onVideoStarted() {
        // The ad state is updated before forwarding: outside the detail page it becomes playing,
        // and inside it a completed state becomes paused.
        NativeVideoAdImpl.updateStateOnStartFor(owner);
        if (NativeVideoAdImpl.getPlayerListenerFor(owner) != null) {
            NativeVideoAdImpl.getPlayerListenerFor(owner).onVideoStarted();
        }
    }
    
    @Override
    public void onVideoResumed() {
        if (NativeVideoAdImpl.getPlayerListenerFor(owner) != null) {
            NativeVideoAdImpl.getPlayerListenerFor(owner).onVideoResumed();
        }
    }
    
    @Override
    public void onVideoStopped() {
        if (NativeVideoAdImpl.getPlayerListenerFor(owner) != null) {
            NativeVideoAdImpl.getPlayerListenerFor(owner).onVideoStopped();
        }
    }
    
    @Override
    public void onVideoComplete() {
        // State 4 is set first, so a listener reacting to completion already sees
        // isPlayingCompleted as true, and the status loop cancels itself on its next tick.
        NativeVideoAdImpl.setCompletedStateFor(owner);
        if (NativeVideoAdImpl.getControllerViewFor(owner) != null) {
            NativeVideoAdImpl.getControllerViewFor(owner).showCompleteView();
            NativeVideoAdImpl.getControllerViewFor(owner).showCover();
        }
        if (NativeVideoAdImpl.getPlayerListenerFor(owner) != null) {
            NativeVideoAdImpl.getPlayerListenerFor(owner).onVideoComplete();
        }
    }
    
    @Override
    public void onVideoError(int what, int extra) {
        // Errors are only logged and forwarded; the play state and the controller stay as they
        // were.
        KlevinLog.debug("KLEVINSDK_webAd", "onVideoError what: " + what + ", extra: " + extra);
        if (NativeVideoAdImpl.getPlayerListenerFor(owner) != null) {
            NativeVideoAdImpl.getPlayerListenerFor(owner).onVideoError(what, extra);
        }
    }
}
