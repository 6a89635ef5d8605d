/*
 * Contract for running downloads: initialise with a Context and DownloadConfig, start a download
 * from an ApkDownloadInfo, look up or delete tasks by file name, and register update listeners.
 */
package com.tencent.klevin.download.task;

import android.content.Context;

import java.util.List;

public interface DownloadManager {
    void addListener(DownloadListener downloadListener);

    void deleteTask(Context context, String fileName);

    void download(ApkDownloadInfo apkDownloadInfo);

    List<DownloadTask> getAllTasks();

    DownloadTask getTask(String fileName);

    void init(Context context, DownloadConfig downloadConfig);

    void removeListener(DownloadListener downloadListener);
}
