package com.kwad.sdk.core.threads;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread pools of the content SDK.
 */
public final class ThreadPools {

    /**
     * Makes threads named after their pool, numbered from 1, at the given priority.
     */
    public static class NamedThreadFactory implements ThreadFactory {

        /**
         * Starts at 1, so the first thread is name-1. Being atomic, a factory shared by several
         * threads never repeats a number.
         */
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        private final int priority;

        private final String name;

        public NamedThreadFactory(int priority, String name) {
            this.priority = priority;
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, name + "-" + threadNumber.getAndIncrement());
            // Thread.setPriority throws IllegalArgumentException for values outside
            // MIN_PRIORITY..MAX_PRIORITY, so a bad priority fails here, not at construction.
            thread.setPriority(priority);
            return thread;
        }
    }
}
