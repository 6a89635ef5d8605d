/*
 * Serves reads of a remote video from a local cache, starting a download when the requested bytes
 * are missing and blocking until they arrive. A reader loops: it checks the download manager's
 * cached ranges, starts at most one download, waits up to 300 ms, and fails once three errors are
 * recorded. ProxyDownloadCallback drives the shared state through the static helpers. Progress
 * wakes waiters, a stop clears the downloading flag, a failure raises the error count, and
 * completion finishes the storage. Close sets shutdown, which ends any waiting loop.
 */
package com.tencent.klevin.proxy.cache;

import android.content.Context;

import com.tencent.klevin.KlevinSdk;
import com.tencent.klevin.base.log.KlevinLog;
import com.tencent.klevin.core.download.CachedRange;
import com.tencent.klevin.core.download.DownloadManager;
import com.tencent.klevin.core.download.DownloadRequest;
import com.tencent.klevin.core.download.task.DownloadTaskState;
import com.tencent.klevin.core.videocache.CacheStorage;
import com.tencent.klevin.core.videocache.ProxyConfig;
import com.tencent.klevin.core.videocache.ProxyException;
import com.tencent.klevin.core.videocache.ProxyLogger;
import com.tencent.klevin.core.videocache.Source;
import com.tencent.klevin.utils.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ProxyCache {

    private final String url;
    private final CacheStorage cache;
    private final ProxyConfig config;
    private final Object waitLock = new Object();
    private final Object stateLock = new Object();
    private File cacheFile;
    private final Source source;
    private final Object downloadLock = new Object();
    /**
     * Set by close and cleared by open; a read loop stops waiting once it is set and reads
     * whatever the storage holds.
     */
    private volatile boolean shutdown;
    /**
     * True from sending a download request until a pause, cancel or failure callback clears it;
     * tryDownload starts nothing while it is set.
     */
    private volatile boolean downloading;
    /**
     * Counts download failures and read exceptions; checkErrorLimit throws and resets it to zero
     * at three.
     */
    private final AtomicInteger errorCount;

    public ProxyCache(Source source, ProxyConfig config, File cacheFile, CacheStorage cache) {
        this.url = source.getUrl();
        this.config = config;
        this.source = source;
        this.cache = cache;
        this.cacheFile = cacheFile;
        this.errorCount = new AtomicInteger();
        this.downloading = false;
    }

    /**
     * These static entry points let ProxyDownloadCallback reach the private state from download
     * threads.
     */
    public static void onDownloadStopped(ProxyCache cache) {
        cache.resetDownloading();
    }

    public static void notifyDataAvailable(ProxyCache cache) {
        cache.notifyAllWaiters();
    }

    public static void finishCache(ProxyCache cache) throws ProxyException {
        cache.finishIfComplete();
    }

    public static AtomicInteger getErrorCount(ProxyCache cache) {
        return cache.errorCount;
    }

    /**
     * Clearing shutdown lets a closed cache be reopened; storage that is already complete is not
     * opened again.
     */
    public void open() throws ProxyException {
        synchronized (stateLock) {
            if (shutdown) {
                shutdown = false;
            }
        }
        if (cache != null && !cache.isCompleted()) {
            cache.open();
        }
    }

    public void close() {
        synchronized (stateLock) {
            ProxyLogger.debug("KLEVINSDK_ProxyCache", "Shutdown proxy for " + source);
            try {
                shutdown = true;
                cache.close();
            } catch (ProxyException e) {
                // ignore
            }
        }
    }

    public boolean isCompleted() {
        return cache != null && cache.isCompleted();
    }

    public int read(long position, byte[] buffer, int offset, int size) throws ProxyException {
        try {
            // Each pass may start a download, then sleeps up to 300 ms or until a progress or
            // finish notification, then throws if the error limit has been reached.
            while (!cache.isFinished() && !isRangeCached(position, size) && !shutdown) {
                KlevinLog.debug("KLEVINSDK_ProxyCache", "can not read, position: " + position + ", length: " + size);
                tryDownload();
                waitForData();
                checkErrorLimit();
            }
            return cache.read(position, buffer, offset, size);
        } catch (ProxyException e) {
            // The error limit, an interrupted wait or a failed cache read fails the read.
            throw e;
        } catch (Exception e) {
            KlevinLog.warn("KLEVINSDK_ProxyCache", "read cache error: " + e.getMessage());
            e.printStackTrace();
            // Any other exception counts as one error; the read returns 0 bytes unless this error
            // brings the count to the limit.
            errorCount.incrementAndGet();
            checkErrorLimit();
            return 0;
        }
    }

    // Walks the downloaded ranges in order and checks whether [offset, offset + length] is already on disk.
    private boolean isRangeCached(long offset, long length) {
        List<CachedRange> ranges = DownloadManager.getInstance().getCachedRanges(source.getUrl());
        if (ranges == null) return false;
        List<CachedRange> cachedRanges = new ArrayList<>();
        for (CachedRange range : ranges) {
            if (range != null) {
                cachedRanges.add(range);
            }
        }

        // Sorting by start lets the walk below move across adjacent ranges in ascending order.
        Collections.sort(cachedRanges, new OffsetComparator(this));

        for (CachedRange range : cachedRanges) {
            if (offset >= range.start() && offset <= range.end()) {
                if ((offset + length) <= range.end()) {
                    if ((offset + length) <= range.start() + range.length()) {
                        return true;
                    } else {
                        continue;
                    }
                } else {
                    // A range whose length reaches its end absorbs the overlap and moves the
                    // request to the next byte. For example, with ranges [0,99] and [100,199],
                    // each of length 100, a read at offset 50 of length 100 leaves length 51 at
                    // offset 100 after the first range, and the second range covers that, so the
                    // result is true.
                    if (range.start() + range.length() >= range.end()) {
                        length -= range.end() - offset;
                        offset = range.end() + 1;
                        continue;
                    } else {
                        return false;
                    }
                }
            }
        }

        // Reached when no range contains the offset, for example when a gap follows the last range
        // that covered part of the request.
        return false;

    }

    private void tryDownload() throws ProxyException {
        // Synchronizing on this keeps concurrent readers from both starting a download.
        synchronized (this) {
            if (!shutdown && !downloading && shouldDownload() && !cache.isFinished()) {
                startDownload();
            }
        }
    }

    private void waitForData() throws ProxyException {
        synchronized (waitLock) {
            try {
                waitLock.wait(300L);
            } catch (InterruptedException e) {
                throw new ProxyException("Waiting source data is interrupted!", e);
            }
        }
    }

    private void startDownload() throws ProxyException {
        // An existing file may already hold the whole source; finishing it then avoids a new
        // download and leaves the downloading flag unset.
        if (cacheFile.exists()) {
            finishIfComplete();
            if (cache.isFinished()) {
                // the cached file is already complete
                return;
            }
        }

        DownloadRequest request = new DownloadRequest.Builder()
                .url(source.getUrl())
                .directory(config.cacheDir.getAbsoluteFile())
                .fileName(cacheFile.getName())
                .resume(false)
                .build();

        long startTime = System.currentTimeMillis();

        synchronized (downloadLock) {
            // Set before the request is sent, so a fast stop callback clears it rather than being
            // overwritten.
            downloading = true;
        }

        DownloadManager.getInstance().startDownload(request, source.getUrl(), new ProxyDownloadCallback(this, startTime));

    }

    private void resetDownloading() {
        synchronized (downloadLock) {
            downloading = false;
        }
    }

    private void notifyAllWaiters() {
        synchronized (waitLock) {
            waitLock.notifyAll();
        }
    }

    private void checkErrorLimit() throws ProxyException {
        int count = errorCount.get();
        // For example, the third failure makes the count 3, so the counter drops back to 0 and
        // this read fails with the count in its message.
        if (count >= 3) {
            errorCount.set(0);
            throw new ProxyException("Error reading source " + count + " times");
        }
    }

    private boolean shouldDownload() {
        Context context = KlevinSdk.getInstance().getContext();
        boolean netAvailable = NetworkUtils.isNetworkAvailable(context);
        if (!netAvailable) return false;
        DownloadTaskState taskState = DownloadManager.getInstance().getTaskState(source.getUrl());
        // A download starts only when the network is up and the manager either has no task for the
        // URL or has a task that has stopped.
        return taskState == null || taskState.isStopped();
    }

    private boolean isInterruptedOrShutdown() {
        return Thread.currentThread().isInterrupted() || shutdown;
    }

    private void finishIfComplete() throws ProxyException {
        boolean completed = false;
        synchronized (stateLock) {
            boolean interrupted = isInterruptedOrShutdown();
            // The storage is finished only when its available bytes equal the source length and
            // the thread is neither interrupted nor shut down.
            if (!interrupted && cache.available() == source.length()) {
                cache.finish();
                completed = true;
            }
        }
        // Waiters are woken after stateLock is released, so a finished cache ends their read loops
        // at once.
        if (completed) {
            synchronized (waitLock) {
                waitLock.notifyAll();
            }
        }
    }
}
