/*
 * Thread factory for the download pool that hands out DownloadThread workers through
 * DownloadThreadPool.createThread.
 */
package com.tencent.klevin.download.task2;

import java.util.concurrent.ThreadFactory;

final class DownloadThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable r) {
        return DownloadThreadPool.createThread(r);
    }

}
