/*
 * Links one download started by ProxyCache back to that cache and to event reporting. Progress
 * wakes the readers waiting for data. A pause, cancel or failure clears the downloading flag so
 * that a later read can restart the download, and a failure also adds to the error count.
 * Completion tries to finish the storage. Start, failure and success are each reported, with the
 * elapsed time since the request.
 */
package com.tencent.klevin.proxy.cache;

import com.tencent.klevin.base.log.KlevinLog;
import com.tencent.klevin.core.download.DownloadCallback;
import com.tencent.klevin.core.download.DownloadException;
import com.tencent.klevin.core.download.DownloadLog;
import com.tencent.klevin.logreport.LogReporter;
import com.tencent.klevin.core.videocache.ProxyException;

class ProxyDownloadCallback extends DownloadCallback {

    public final ProxyCache cache;
    /**
     * Wall-clock milliseconds captured when ProxyCache built the request; the reported durations
     * are measured from it.
     */
    public final long startTime;

    public ProxyDownloadCallback(ProxyCache cache, long startTime) {
        this.cache = cache;
        this.startTime = startTime;
    }

    @Override
    public void onConnecting() {
        super.onConnecting();
    }

    @Override
    public void onConnected(long total, boolean isRangeSupported) {
        super.onConnected(total, isRangeSupported);
    }

    @Override
    public void onStarted() {
        super.onStarted();
        reportDownloadEvent("start_download",  0, "", "", "", "start", 0);
    }

    @Override
    public void onProgress(long soFarBytes, long totalBytes, int speed) {
        super.onProgress(soFarBytes, totalBytes, speed);
        ProxyCache.notifyDataAvailable(cache);
    }

    @Override
    public void onPaused() {
        super.onPaused();
        ProxyCache.onDownloadStopped(cache);
    }

    @Override
    public void onFailed(DownloadException e, boolean isCanceled) {
        super.onFailed(e, isCanceled);
        // Elapsed milliseconds, cast to int for the report.
        int costTime = (int) (System.currentTimeMillis() - startTime);
        if (e != null) {
            e.printStackTrace();
        }
        // The error count feeds ProxyCache.checkErrorLimit, so the third recorded failure makes
        // the waiting read throw.
        ProxyCache.getErrorCount(cache).incrementAndGet();
        ProxyCache.onDownloadStopped(cache);

        reportDownloadEvent("download_fail",  e != null ? e.getErrorCode() : 0, e != null ? e.getErrorMessage() : "",
                "", "", "error", costTime);
    }

    @Override
    public void onCompleted(boolean isSkipped) {
        super.onCompleted(isSkipped);
        int costTime = (int) (System.currentTimeMillis() - startTime);
        DownloadLog.debug("KLEVINSDK_ProxyCache", "download completed, costTime: " + costTime);
        try {
            // Finishing also wakes waiters; a ProxyException here is only printed, so the success
            // event is still reported.
            ProxyCache.finishCache(cache);
        } catch (ProxyException e) {
            e.printStackTrace();
        }
        reportDownloadEvent("download_success",  0, "", "", "", "success", costTime);
    }

    @Override
    public void onCanceled(boolean isSkipped) {
        super.onCanceled(isSkipped);
        ProxyCache.onDownloadStopped(cache);
    }

    /**
     * Sends the event to LogReporter under the VideoPlayer tag with the fixed value 2 and no extra
     * payload, then logs the command and state.
     */
    private void reportDownloadEvent(String cmd, int errorCode, String errorMsg, String hitChannelId, String srcType,
                                     String state, int duration) {
        LogReporter.logReport("VideoPlayer", "", cmd, errorCode, errorMsg, hitChannelId,
                2, srcType, state, null, duration);
        KlevinLog.debug("KLEVINSDK_ProxyCache", "report cmd: " + cmd + ", state: " + state);
    }
}
