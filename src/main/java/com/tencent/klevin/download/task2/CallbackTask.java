/*
 * Runnable posted to the dispatcher's thread that carries one status event and hands it back to
 * the dispatcher for logging and listener delivery.
 */
package com.tencent.klevin.download.task2;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.download.core.DownloadStatus;
import com.tencent.klevin.download.core.TaskInfo;

class CallbackTask implements Runnable{

    public final CallbackDispatcher dispatcher;
    public final DownloadStatus status;
    public final TaskInfo info;

    @Override
    public void run() {
        // Any throwable, including one thrown by a listener, is reported here instead of
        // propagating out of the handler thread.
        try {
            CallbackDispatcher.dispatch(dispatcher, status, info);
        } catch (Throwable t) {
            KlevinManager.reportException(t);
        }

    }

    public CallbackTask(CallbackDispatcher dispatcher, DownloadStatus status, TaskInfo info) {
        this.dispatcher = dispatcher;
        this.status = status;
        this.info = info;
    }
}
