/*
 * Posted 500 ms after each startPlay. It hides loading and starts the controller's progress
 * updates, and does nothing when no controller exists. Throwables go to the SDK exception
 * reporter.
 */
package com.tencent.klevin.ads.widget.download;

import com.tencent.klevin.KlevinManager;

/**
 * 开始播放后更新控制层的任务
 */
class ProgressCheckTask implements Runnable {
    
    public final NativeVideoAdImpl owner;
    
    public ProgressCheckTask(NativeVideoAdImpl owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        try {
            if (NativeVideoAdImpl.getControllerViewFor(owner) != null) {
                NativeVideoAdImpl.hideLoadingFor(owner);
                NativeVideoAdImpl.getControllerViewFor(owner).startProgressUpdate();
            }
        } catch (Throwable e) {
            KlevinManager.reportException(e);
        }
    }
}
