/*
 * Adapts the retry limit and timeouts to measured throughput. Callers feed byte counts through
 * addDownloadedBytes, whose first call after a reset stamps the start time, and the connect time
 * through setConnectTime. Each shouldRetry call first turns those into a speed, picks a level,
 * updates the retry cap and timeouts, and clears the counters. It then compares the retry count
 * with the cap. nextRetryDelay advances that count, so the order of the two calls decides what
 * shouldRetry compares.
 */
package com.tencent.klevin.download.task2;

import android.os.SystemClock;

import com.tencent.klevin.download.core.util.Logger;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 动态调整重连策略
 */
class SpeedConfigurator implements SpeedPolicy {

    private static final int[] RETRY_DELAYS = {2000,2000,4000,3000,4000,2000,2000,3000,4000};

    public enum SpeedLevel {
        LOW,        // < 150KB/s
        MEDIUM,     // 150KB/s - 550KB/s
        HIGH,       // 550KB/s - 2MB/s
        EXCELLENT,  // > 2MB/s
        UNKNOWN
    }

    /**
     * Raised only by nextRetryDelay and never reset within this class; it is the only atomic
     * field.
     */
    private AtomicInteger retryCount = new AtomicInteger(0);

    private long downloadedBytes = 0;
    private long startTime = 0;
    private long connectTime = 0;

    /**
     * These defaults apply until the first successful evaluation.
     */
    private int connectTimeout = 10000;
    private int readTimeout = 15000;
    private int maxRetryTimes = 5;

    public SpeedConfigurator() {
    }


    private void evaluateSpeed() {
        long endTime = SystemClock.elapsedRealtime();
        // No bytes have been recorded since the last reset, so the previous limits stay in force.
        if (startTime <= 0) {
            Logger.info("KLEVINSDK_DOWNLOAD::Configurator", "[IGNORE_START_EVALUATE]");
            return;
        }
        long cost = endTime - startTime;
        if (cost <= 0L) {
            Logger.info("KLEVINSDK_DOWNLOAD::Configurator", "[IGNORE_START_EVALUATE]");
            return;
        }
        // The result is in bytes per second, because elapsedRealtime counts milliseconds. For
        // example, 3,000,000 bytes over 10,000 ms gives 300,000, which lies between 153,600 and
        // 563,200 and so is MEDIUM.
        long speed = (long) ((downloadedBytes / (float) cost) * 1000);
        SpeedLevel level;
        int maxRetries = 5;
        int readTimeout = 20 * 1000;
        int connTimeout;

        if (speed < 150 * 1024) {
            level = SpeedLevel.LOW;
            // Slower links get longer connect timeouts, scaled from the measured connect time.
            connTimeout = (int) (connectTime * 2.0f);
            maxRetries = 10;
            readTimeout = 30 * 1000;
        } else if (speed < (550 * 1024)) {
            level = SpeedLevel.MEDIUM;
            connTimeout = (int) (connectTime * 1.5f);
            maxRetries = 10;
        } else if (speed < 2 * 1024 * 1024) {
            level = SpeedLevel.HIGH;
            connTimeout = (int) (connectTime * 1.2f);
        } else {
            level = SpeedLevel.EXCELLENT;
            connTimeout = (int) connectTime;
            readTimeout = 15 * 1000;
        }


        // The cap only grows: once a slow period raises it to 10, a later fast period leaves it at
        // 10.
        this.maxRetryTimes = Math.max(maxRetryTimes, maxRetries);
        //最小10000ms
        this.connectTimeout = Math.min(Math.max(10 * 1000, connTimeout), 30 * 1000);
        //最大30s
        this.readTimeout = readTimeout;
        Logger.info("KLEVINSDK_DOWNLOAD::Configurator", "[UPDATE_CONFIGURATOR]" +
            " usedTime=[" + cost + "]," +
            "speed=[" + speed +"]," +
            "conn_time=[" + connectTime + "]," +
            "downloading_bytes=[" + downloadedBytes + "]," +
            "level=["+ level + "]," +
            "maxRetryTimes=[" + this.maxRetryTimes + "]," +
            "readTimeout=[" + readTimeout + "]," +
            "connTimeout=[" + this.connectTimeout + "]");
        // The counters restart, so the next evaluation measures only traffic after this point.
        resetStats();
    }

    private void resetStats() {
        downloadedBytes = 0;
        startTime = 0;
        connectTime = 0;
    }

    @Override
    public int getRetryDelay() {
        // Returns the clamped connect timeout from the last evaluation, or 10000 before any
        // evaluation.
        return connectTimeout;
    }

    @Override
    public int nextRetryDelay() {
        // The first call raises the count to 1 and returns entry 1, which is 2000, and the eighth
        // call returns entry 8, which is 4000. From the ninth call on, the count runs past the
        // table and 2000 is returned.
        int index = retryCount.incrementAndGet();
        return index<RETRY_DELAYS.length ? RETRY_DELAYS[index] : 2000;
    }

    @Override
    public boolean shouldRetry() {
        // Evaluation runs first, so the cap compared below already reflects the latest
        // measurement.
        evaluateSpeed();
        return retryCount.get() < maxRetryTimes;
    }

    @Override
    public void addDownloadedBytes(long bytesTransferred) {
        downloadedBytes += bytesTransferred;
        if (startTime == 0) {
            startTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void setConnectTime(long connectTimeMs) {
        this.connectTime = connectTimeMs;
    }

    @Override
    public int getRetryCount() {
        return retryCount.get();
    }

    @Override
    public int getReadTimeout() {
        return readTimeout;
    }
}
