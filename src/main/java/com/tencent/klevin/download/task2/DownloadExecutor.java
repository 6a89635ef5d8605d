/*
 * Runs each submitted runnable on the shared download thread pool.
 */
package com.tencent.klevin.download.task2;

final class DownloadExecutor implements TaskExecutor {

    @Override
    public void execute(Runnable runnable) {
        DownloadThreadPool.getExecutor().execute(runnable);
    }

}
