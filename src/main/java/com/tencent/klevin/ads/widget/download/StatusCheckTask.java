/*
 * One tick of the 500 ms status loop, which pauses off-screen playback and resumes paused playback
 * once visible. Each tick reposts the shared task while the state is 0 with download enabled, 1,
 * or 2; any other state cancels the loop, which also clears the schedule guard.
 */
package com.tencent.klevin.ads.widget.download;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.utils.TaskDispatcher;

/**
 * 周期性的播放状态检查任务
 */
class StatusCheckTask implements Runnable {
    
    public final NativeVideoAdImpl owner;
    
    public StatusCheckTask(NativeVideoAdImpl owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        try {
            // State 0 with download enabled means nothing has played yet, so the tick keeps trying
            // to start playback whenever the view becomes visible.
            if (NativeVideoAdImpl.getPlayStateFor(owner) == 0 && NativeVideoAdImpl.isDownloadEnabledFor(owner)) {
                NativeVideoAdImpl.resumeIfVisibleFor(owner);
                TaskDispatcher.postDelayed(NativeVideoAdImpl.getStatusCheckTaskFor(owner), 500L);
                return;
            }
            switch (NativeVideoAdImpl.getPlayStateFor(owner)) {
                case 1:
                    NativeVideoAdImpl.checkVisibilityFor(owner);
                    TaskDispatcher.postDelayed(NativeVideoAdImpl.getStatusCheckTaskFor(owner), 500L);
                    break;
                case 2:
                    NativeVideoAdImpl.resumeIfVisibleFor(owner);
                    TaskDispatcher.postDelayed(NativeVideoAdImpl.getStatusCheckTaskFor(owner), 500L);
                    break;
                // Reached for 3, 4, and 0 with download disabled: an explicit pause, completion,
                // or no chance to stream.
                default:
                    NativeVideoAdImpl.cancelCheckFor(owner);
                    break;
            }
        } catch (Throwable e) {
            KlevinManager.reportException(e);
        }
    }
}
