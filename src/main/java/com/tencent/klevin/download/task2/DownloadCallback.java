/*
 * Contract through which download tasks publish status changes and through which listeners are
 * registered to receive them.
 */
package com.tencent.klevin.download.task2;

import com.tencent.klevin.download.core.DownloadListener;
import com.tencent.klevin.download.core.DownloadStatus;

public interface DownloadCallback {

    void dispatchState(DownloadStatus newStatus, DownloadTask downloadTask);

    void addListener(DownloadListener downloadListener);

}
