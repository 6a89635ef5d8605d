/*
 * Carries one DownloadTask update onto the callback thread's handler and passes it to
 * DownloadCallbackThread.deliver there; any Throwable from a listener is reported through
 * KlevinManager instead of escaping into the handler thread's looper.
 */
package com.tencent.klevin.download.task;

import com.tencent.klevin.KlevinManager;

class CallbackDispatchTask implements Runnable {
    public final DownloadCallbackThread owner;
    public final DownloadTask task;

    public CallbackDispatchTask(DownloadCallbackThread downloadCallbackThread, DownloadTask downloadTask) {
        this.owner = downloadCallbackThread;
        this.task = downloadTask;
    }

    @Override
    public void run() {
        try {
            DownloadCallbackThread.deliver(this.owner, this.task);
        } catch (Throwable throwable) {
            KlevinManager.reportException(throwable);
        }
    }
}
