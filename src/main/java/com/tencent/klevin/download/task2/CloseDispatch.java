/*
 * Dispatcher callback that cancels each worker it receives through the no-argument cancel, so no
 * reason is passed.
 */
package com.tencent.klevin.download.task2;

/**
 * 中止分发
 */
class CloseDispatch implements TaskDispatcher.Callback {

    public final TaskDispatcher dispatcher;

    public CloseDispatch(TaskDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void accept(DownloadWorker worker) {
        worker.cancel();
    }
}
