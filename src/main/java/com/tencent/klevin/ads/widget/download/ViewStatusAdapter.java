/*
 * Maps media-view window events to the ad's check loop. Becoming visible or attached schedules the
 * loop and posts the ready notification. Becoming hidden or detached cancels the loop, posts the
 * error notification and pauses with state 2. Focus and touch events are ignored.
 */
package com.tencent.klevin.ads.widget.download;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.klevin.ads.widget.video.ViewStatusListener;
import com.tencent.klevin.base.log.KlevinLog;

/**
 * 视图状态回调
 */
class ViewStatusAdapter implements ViewStatusListener {
    
    public final NativeVideoAdImpl owner;
    
    public ViewStatusAdapter(NativeVideoAdImpl owner) {
        this.owner = owner;
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // 无操作
    }

    @Override
    public void onWindowVisibilityChanged(int windowVisibility) {
        if (windowVisibility == View.VISIBLE) {
            NativeVideoAdImpl.scheduleStatusCheckFor(owner);
            NativeVideoAdImpl.notifyVideoReadyFor(owner);
        } else {
            NativeVideoAdImpl.cancelCheckFor(owner);
            NativeVideoAdImpl.notifyVideoErrorFor(owner);
            // pauseVideo(false) records state 2, so after the loop is scheduled again it will try
            // to resume the video.
            owner.pauseVideo(false);
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        // 无操作
    }

    @Override
    public void onAttachedToWindow() {
        // The flag is set before scheduling, so a later onVideoDownloaded sees the view as
        // attached.
        NativeVideoAdImpl.setAttachedToWindow(owner, true);
        KlevinLog.debug("KLEVINSDK_webAd", "native video ad attach to window");
        NativeVideoAdImpl.scheduleStatusCheckFor(owner);
        NativeVideoAdImpl.notifyVideoReadyFor(owner);
    }

    @Override
    public void onDetachedFromWindow() {
        NativeVideoAdImpl.setAttachedToWindow(owner, false);
        NativeVideoAdImpl.cancelCheckFor(owner);
        NativeVideoAdImpl.notifyVideoErrorFor(owner);
        owner.pauseVideo(false);
    }
}
