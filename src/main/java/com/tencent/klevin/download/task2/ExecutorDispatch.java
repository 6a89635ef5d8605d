/*
 * Dispatcher callback that passes each worker it receives to the executor given at construction,
 * so that executor decides how the worker runs.
 */
package com.tencent.klevin.download.task2;

/**
 * 执行器分发
 */
class ExecutorDispatch implements TaskDispatcher.Callback {

    public final TaskDispatcher dispatcher;
    public final TaskExecutor executor;

    public ExecutorDispatch(TaskDispatcher dispatcher, TaskExecutor executor) {
        this.dispatcher = dispatcher;
        this.executor = executor;
    }

    @Override
    public void accept(DownloadWorker worker) {
        executor.execute(worker);
    }
}
