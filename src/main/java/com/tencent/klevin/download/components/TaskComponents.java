/*
 * Bundles the settings and collaborators that DownloadScheduler reads once in its constructor and
 * then passes whole to each DownloadRunner it creates. The scheduler itself uses the concurrency
 * limit, the callback, the network monitor and isAutoStart. isAutoStart decides whether startup
 * reloads unfinished tasks or posts a pause pass.
 */
package com.tencent.klevin.download.components;

import com.tencent.klevin.download.core.conn.ConnectionFactory;
import com.tencent.klevin.download.io.CacheStrategy;
import com.tencent.klevin.download.core.io.StreamHandler;
import com.tencent.klevin.download.core.net.NetworkConfig;
import com.tencent.klevin.download.core.net.NetworkMonitor;
import com.tencent.klevin.download.task2.DownloadCallback;
import com.tencent.klevin.download.core.task.SpeedPolicy;
import com.tencent.klevin.download.task2.TaskExecutor;

/**
 * 下载所需组件
 */

public interface TaskComponents {
    NetworkConfig getConfig();
    int getMaxConcurrentTasks();
    TaskExecutor getStorage();
    CacheStrategy getSliceProvider();
    boolean isAutoStart();
    SpeedPolicy getSpeedPolicy();

    int getMaxSliceCount();
    NetworkMonitor getNetworkMonitor();
    DownloadCallback getDownloadCallback();
    StreamHandler getStreamHandler();
    ConnectionFactory getConnectionFactory();
}
