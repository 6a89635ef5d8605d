/*
 * Passes each player position update to the progress listener set on the ad, fetched fresh each
 * time, and widens the int values to long.
 */
package com.tencent.klevin.ads.widget.download;

import com.tencent.klevin.ads.widget.video.VideoPlayer;

/**
 * 视频进度更新
 */
class VideoProgressAdapter implements VideoPlayer.PositionListener {
    
    public final NativeVideoAdImpl owner;
    
    public VideoProgressAdapter(NativeVideoAdImpl owner) {
        this.owner = owner;
    }
    
    @Override
    public void onPositionChanged(int position, int duration) {
        if (NativeVideoAdImpl.getProgressListenerFor(owner) != null) {
            NativeVideoAdImpl.getProgressListenerFor(owner).onProgressUpdate(position, duration);
        }
    }
}
