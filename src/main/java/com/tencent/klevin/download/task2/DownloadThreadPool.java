/*
 * Holds process-wide static download threading state: the thread pool, the counter used to name
 * workers, and the dispatcher that submits work to the pool.
 */
package com.tencent.klevin.download.task2;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

final public class DownloadThreadPool {

    private static AtomicInteger threadCounter = new AtomicInteger(0);
    /**
     * A core size of 0 with a SynchronousQueue means each submit either reuses an idle thread or
     * starts a new one, with no upper limit, and idle threads end after 60 seconds.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(
            0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(), new DownloadThreadFactory());
    private static TaskExecutor dispatcher = new DownloadExecutor();

    public static Thread createThread(Runnable r) {
        return newWorkerThread(r);
    }

    public static ThreadPoolExecutor getExecutor() {
        return executor;
    }

    public static AtomicInteger getThreadCounter() {
        return threadCounter;
    }

    private static Thread newWorkerThread(Runnable r) {
        return new DownloadThread(r);
    }

    public static TaskExecutor getDispatcher() {
        return dispatcher;
    }

}
