/*
 * Task filter that ignores the task type and returns the given task unchanged, so applying it has
 * no effect.
 */
package com.tencent.klevin.download.task2;

import com.tencent.klevin.download.core.TaskType;
import com.tencent.klevin.download.core.filter.TaskFilter;

class PassthroughFilter implements TaskFilter {
    public PassthroughFilter() {
    }

    @Override
    public DownloadTask filter(TaskType taskType, DownloadTask downloadTask) {
        return downloadTask;
    }

}
