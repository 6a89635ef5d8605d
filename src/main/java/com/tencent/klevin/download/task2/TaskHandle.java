/*
 * Handle for running one download task: the owner sets a listener, starts the handle, may set a
 * stop reason and finally destroys it. The listener learns whether the run ended OK, paused with a
 * cancel reason or failed with a download error, and each call names both the handle and the task.
 */
package com.tencent.klevin.download.task2;

import com.tencent.klevin.download.core.CancelReason;
import com.tencent.klevin.download.core.DownloadError;

public interface TaskHandle {

    DownloadTask getTask();

    void start();

    void setStopReason(CancelReason cancelReason);

    void destroy();

    void setListener(TaskListener taskListener);

    interface TaskListener {

        void onRunnerOk(TaskHandle taskHandle, DownloadTask downloadTask);

        void onRunnerPause(TaskHandle taskHandle, DownloadTask downloadTask, CancelReason cancelReason);

        void onRunnerFailed(TaskHandle taskHandle, DownloadTask downloadTask, DownloadError downloadError);
    }

}
