/*
 * Turns a TaskConfig into a ready DownloadTask, and turns a DownloadTask back into a TaskInfo
 * snapshot. createTask checks the config, formats the file name, fills in a default folder and
 * cache key, and sets the starting download state through DownloadTask.Builder, whose build copies
 * values without reporting any column updates. toTaskInfo reads the task's current fields for
 * callers outside the task package.
 */
package com.tencent.klevin.download.task2;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.klevin.download.core.DownloadStatus;
import com.tencent.klevin.download.core.TaskConfig;
import com.tencent.klevin.download.core.TaskInfo;
import com.tencent.klevin.download.core.util.UrlUtils;
import com.tencent.klevin.download.db.TaskUpdater;

import java.io.File;

final class DefaultTaskFactory implements TaskFactory {

    @Override
    public DownloadTask createTask(Context context, TaskUpdater updater, int taskId, TaskConfig
            taskConfig) {
        // A missing config or an empty url gives null instead of a task, so callers must check the
        // result before using it.
        if (taskConfig == null || TextUtils.isEmpty(taskConfig.url))
            return null;

        final DownloadTask.Builder info =
                createTaskInfo(updater, taskId, taskConfig.url);

        String fileName = taskConfig.fileName;
        // An empty or null name is passed on unchanged, and the safe file name set below is
        // derived from whichever value results here.
        if (!TextUtils.isEmpty(fileName)) {
            fileName = UrlUtils.formatFileName(fileName);
        }

        // 如果没有指定FolderPath，使用默认的路径
        String folderPath = taskConfig.folderPath;
        if (TextUtils.isEmpty(folderPath)) {
            // Only the path string is computed; nothing here creates the directory on disk.
            File filesDir = new File(context.getFilesDir(), "klevin_download");
            folderPath = filesDir.getAbsolutePath();
        }
        //cacheKey可以替代url
        String cacheKey;
        if (TextUtils.isEmpty(taskConfig.cacheKey)) {
            cacheKey = taskConfig.url;
        } else {
            cacheKey = taskConfig.cacheKey;
        }


        // realPath starts out equal to the url, status is NONE and the creation time is now;
        // setAllowMobileNetwork turns true into NetworkPolicy.ALL_NETWORK and false into WIFI.
        info.setFileName(fileName)
                .setCacheKey(cacheKey)
                .setRealPath(taskConfig.url)
                .setSafeFileName(UrlUtils.toSafeFileName(fileName))
                .setFolderPath(folderPath)
                .setResumable(taskConfig.resumable)
                .setBusinessId(taskConfig.businessId)
                .setSourceTag(taskConfig.sourceTag)
                .setFileSize(taskConfig.fileSize)
                .setStatus(DownloadStatus.NONE)
                .setPriority(taskConfig.priority)
                .setAllowMobileNetwork(taskConfig.allowMobileNetwork)
                .setCookie(taskConfig.cookie)
                .setCreateTime(System.currentTimeMillis())
                .setTaskType(taskConfig.taskType);

        return info.build();
    }

    @Override
    public DownloadTask.Builder createTaskInfo(TaskUpdater updater, int taskId, String url) {
        return new DownloadTask.Builder(updater, taskId, url);
    }

    @Override
    public TaskInfo toTaskInfo(DownloadTask task) {
        // A null task gives null.
        if (task == null)
            return null;

        TaskInfo.Builder info = new TaskInfo.Builder();
        // Mobile permission is recovered from the policy: any policy other than WIFI reports true,
        // so a task built with allowMobileNetwork true comes back as true. fileSize, safeFileName
        // and resumable are not copied into the snapshot.
        info.setTaskId(task.getTaskId())
                .setUrl(task.getUrl())
                .setCacheKey(task.getCacheKey())
                .setFileName(task.getFileName())
                .setFolderPath(task.getFolderPath())
                .setBusinessId(task.getBusinessId())
                .setPriority(task.getPriority())
                .setSourceTag(task.getSourceTag())
                .setResumeOffset(task.getResumeOffset())
                .setProgress(task.getProgress())
                .setRemoteFileSize(task.getRemoteFileSize())
                .setTaskType(task.getTaskType())
                .setDownloadedSize(task.getDownloadedSize())
                .setPauseReason(task.getPauseReason())
                .setHeaders(task.getHeaders())
                .setStatus(task.getStatus())
                .setCookie(task.getCookie())
                .setAllowMobileNetwork(task.getNetworkPolicy() != NetworkPolicy.WIFI)
                .setErrorDetail(task.getErrorDetail());
        return info.build();
    }
}
