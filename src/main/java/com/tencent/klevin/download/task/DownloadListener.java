/*
 * Callback for download updates; DownloadCallbackThread calls onUpdate on its own background
 * thread.
 */
package com.tencent.klevin.download.task;

public interface DownloadListener {
    void onUpdate(DownloadTask downloadTask);
}
