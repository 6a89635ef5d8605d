/*
 * Creates download tasks, and builders for them, from a config or a URL together with a task id
 * and an updater. It also converts a task into the TaskInfo handed to listeners and API callers.
 */
package com.tencent.klevin.download.task2;

import android.content.Context;

import com.tencent.klevin.download.core.TaskConfig;
import com.tencent.klevin.download.core.TaskInfo;
import com.tencent.klevin.download.db.TaskUpdater;

public interface TaskFactory {

    DownloadTask createTask(Context context, TaskUpdater taskUpdater, int taskId, TaskConfig taskConfig);
    DownloadTask.Builder createTaskInfo(TaskUpdater taskUpdater, int taskId, String url);

    TaskInfo toTaskInfo(DownloadTask downloadTask);
}
