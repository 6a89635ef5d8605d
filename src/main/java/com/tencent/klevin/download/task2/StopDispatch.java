/*
 * Dispatcher callback that stops each worker it receives by calling cancel without a reason.
 */
package com.tencent.klevin.download.task2;

/**
 * 终止分发
 */
class StopDispatch implements TaskDispatcher.Callback {

    public final TaskDispatcher dispatcher;

    public StopDispatch(TaskDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void accept(DownloadWorker worker) {
        worker.cancel();
    }
}
