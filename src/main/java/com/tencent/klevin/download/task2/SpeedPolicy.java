package com.tencent.klevin.download.task2;

/**
 * Retry and timeout policy of a download, tuned by the measured speed.
 */
public interface SpeedPolicy {

    int getRetryDelay();

    int nextRetryDelay();

    boolean shouldRetry();

    /**
     * Fed the bytes moved, so the measured speed can tune retries and timeouts.
     */
    void addDownloadedBytes(long bytesTransferred);

    void setConnectTime(long connectTimeMs);

    int getRetryCount();

    int getReadTimeout();
}
