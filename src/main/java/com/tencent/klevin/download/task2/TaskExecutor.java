package com.tencent.klevin.download.task2;

/**
 * Runs download work.
 */
public interface TaskExecutor {

    /**
     * Whether the runnable runs inline or on another thread is up to the implementation.
     */
    void execute(Runnable runnable);
}
