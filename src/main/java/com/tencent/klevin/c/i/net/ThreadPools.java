/*
 * Supplies executors for background work: one shared cached pool, created on first use, whose
 * threads come from NamedThreadFactory, and plain fixed-size pools built on request.
 */
package com.tencent.klevin.c.i.net;

import com.tencent.klevin.core.download.DownloadLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {
    private static ExecutorService executor;
    public static class NamedThreadFactory implements ThreadFactory {
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        /**
         * Static, so thread numbers keep rising across every factory instance; only the prefix
         * differs per factory.
         */
        private static final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        private final String poolName;
        public NamedThreadFactory(String poolName) {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            namePrefix = "KlevinAd" + '-' + poolNumber.getAndIncrement() + "-thread-";
            this.poolName = poolName;
        }

        @Override
        public Thread newThread(Runnable r) {
            // The name joins the factory prefix with the shared counter, so the first thread of
            // the first factory is KlevinAd-1-thread-1. Threads are forced to be non-daemon at
            // normal priority, whatever the creating thread had.
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            DownloadLogger.log("Download", "StubThread pollName = " + poolName + "=ThreadName=" + namePrefix + threadNumber.get());
            if (t.isDaemon()) t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY) t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }

    /**
     * Built once under the class lock, with zero core threads, no upper bound and a
     * SynchronousQueue. A task that finds no idle thread gets a new one, and idle threads end
     * after 10 seconds.
     */
    public static ExecutorService getExecutor() {
        synchronized (ThreadPools.class) {
            if (executor == null) {
                executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 10L, TimeUnit.SECONDS,
                        new SynchronousQueue<Runnable>(), new NamedThreadFactory("IO"));
            }
            return executor;
        }
    }

    /**
     * Each call builds a new, separate pool with default thread names.
     */
    public static ExecutorService createFixedExecutor(int nThreads) {
        return Executors.newFixedThreadPool(nThreads);
    }
}
