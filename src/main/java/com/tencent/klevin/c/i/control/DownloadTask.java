/*
 * Contract for a download unit that can be started, paused and polled for its state; its listener
 * hears when a whole task or a single segment is ready.
 */
package com.tencent.klevin.c.i.control;

import com.tencent.klevin.core.download.DownloadRequest;
import com.tencent.klevin.core.download.Resource;
import com.tencent.klevin.core.download.Segment;

public interface DownloadTask {
    void start();
    void pause();
    boolean isRunning();
    boolean isFinished();
    boolean isCancelled();
    DownloadRequest getRequest();

    interface TaskListener {
        void onTaskReady(String key, DownloadTask task);
        void onSegmentReady(int code, Resource resource, DownloadRequest request, Segment segment);
    }
}
