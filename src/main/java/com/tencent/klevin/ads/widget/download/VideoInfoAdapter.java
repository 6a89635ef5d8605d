/*
 * Logs the delay from startPlay to the first rendered frame, once per ad and only for online
 * playback. The first rendering-start event sets the reported flag even when nothing is logged, so
 * local playback also blocks later reports.
 */
package com.tencent.klevin.ads.widget.download;

import android.media.MediaPlayer;

import com.tencent.klevin.ads.widget.video.VideoPlayer;
import com.tencent.klevin.base.log.KlevinLog;
import com.tencent.klevin.logreport.LogReporter;

/**
 * 视频信息回调
 */
class VideoInfoAdapter implements VideoPlayer.PlayerInfoListener {
    
    public final NativeVideoAdImpl owner;
    
    public VideoInfoAdapter(NativeVideoAdImpl owner) {
        this.owner = owner;
    }
    
    @Override
    public void onInfo(int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            if (NativeVideoAdImpl.isFirstFrameReportedFor(owner)) {
                return;
            }
            
            // Example: startPlay at 1000 ms and first frame at 1350 ms gives 350; the long
            // difference is narrowed to int.
            int duration = (int) (System.currentTimeMillis() - NativeVideoAdImpl.getPlayStartTimeFor(owner));
            if (NativeVideoAdImpl.isPlayOnlineFor(owner)) {
                KlevinLog.debug("KLEVINSDK_webAd", "play report first frame duration: " + duration);
                LogReporter.logReport(
                        NativeVideoAdImpl.getReportModuleFor(owner),
                        NativeVideoAdImpl.getAdInfoFor(owner).getRequestId(),
                        "first_frame",
                        0,
                        "",
                        "",
                        0,
                        "",
                        "success",
                        NativeVideoAdImpl.getAdInfoFor(owner).getPosition(),
                        duration);
            }
            // Set on both paths, so later rendering-start events, for example after a replay,
            // return at the early check.
            NativeVideoAdImpl.setFirstFrameReported(owner, true);
        }
    }
}
