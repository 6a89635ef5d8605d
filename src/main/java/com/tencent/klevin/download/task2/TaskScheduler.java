/*
 * Operations that the manager and its runnables use to act on tasks: submit, pause with a reason,
 * resume, delete and finish. It also offers postRunnable, which queues the start, pause and delete
 * runnables.
 */
package com.tencent.klevin.download.task2;

import com.tencent.klevin.download.core.CancelReason;

interface TaskScheduler {

    void submitTask(DownloadTask downloadTask);

    void postRunnable(Runnable runnable);

    void pauseTask(DownloadTask downloadTask, CancelReason cancelReason);

    void resumeTask(DownloadTask downloadTask, boolean isAutoResume);

    void deleteTask(DownloadTask downloadTask);

    void finishTask(DownloadTask downloadTask);
}
