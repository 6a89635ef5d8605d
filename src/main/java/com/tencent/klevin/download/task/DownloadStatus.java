/*
 * States a DownloadTask can report through its mutable status field.
 */
package com.tencent.klevin.download.task;

public enum DownloadStatus {
    NONE,
    CREATE,
    WAITING,
    START,
    PROGRESS,
    PAUSE,
    COMPLETE,
    DELETE,
    FAILED,
    RESTART,
    INSTALL,
    INSTALLED
}
