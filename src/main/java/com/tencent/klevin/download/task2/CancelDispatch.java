/*
 * Dispatcher callback that cancels each worker it is handed, passing the cancel reason fixed at
 * construction.
 */
package com.tencent.klevin.download.task2;

import com.tencent.klevin.download.core.CancelReason;

/**
 * 取消
 */
class CancelDispatch implements TaskDispatcher.Callback {

    public final TaskDispatcher dispatcher;
    public final CancelReason reason;

    public CancelDispatch(TaskDispatcher dispatcher, CancelReason reason) {
        this.dispatcher = dispatcher;
        this.reason = reason;
    }

    @Override
    public void accept(DownloadWorker worker) {
        // Every worker this callback is applied to gets the same reason object.
        worker.cancel(reason);
    }
}
