/*
 * Immutable result of a download: a status plus at most one of an error or a cancel reason. Which
 * detail is set depends on the constructor used.
 */
package com.tencent.klevin.download.task2;

import com.tencent.klevin.download.core.CancelReason;
import com.tencent.klevin.download.core.DownloadError;
import com.tencent.klevin.download.core.DownloadStatus;

/**
 * 下载结果
 */
class DownloadOutcome {
    public final DownloadStatus status;         // 下载状态
    public final DownloadError error;           // 错误原因
    public final CancelReason cancelReason;    // 取消原因

    /**
     * Outcome with an error; cancelReason is left null.
     */
    public DownloadOutcome(DownloadStatus status, DownloadError error) {
        this.status = status;
        this.error = error;
        this.cancelReason = null;
    }

    /**
     * Outcome from a cancellation; error is left null.
     */
    public DownloadOutcome(DownloadStatus status, CancelReason cancelReason) {
        this.status = status;
        this.error = null;
        this.cancelReason = cancelReason;
    }

    /**
     * Outcome with a status only; both error and cancelReason are null.
     */
    public DownloadOutcome(DownloadStatus status) {
        this.status = status;
        this.error = null;
        this.cancelReason = null;
    }


    @Override
    public String toString() {
        return "status=" + status + ", error=" + error + ", cancelReason=" + cancelReason;
    }
}
