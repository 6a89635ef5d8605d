/*
 * Contract for a runnable unit that downloads part of a task. Before running it, the owner
 * supplies a factory that produces an HttpResult for a worker, a network type and a user agent
 * string, plus progress and state listeners. The owner can then cancel the worker or set a stop
 * reason. Callbacks identify workers by id, and each worker exposes its statistics and a text log.
 */
package com.tencent.klevin.download.task2;

import com.tencent.klevin.download.core.CancelReason;
import com.tencent.klevin.download.core.DownloadError;
import com.tencent.klevin.download.core.network.NetworkInfo;
import com.tencent.klevin.download.core.http.HttpResult;

public interface DownloadWorker extends Runnable {

    void setWorkerFactory(WorkerFactory workerFactory);

    void setProgressListener(ProgressListener progressListener);

    void setStateListener(StateListener stateListener);

    void setStopReason(CancelReason cancelReason);

    int getWorkerId();

    void cancel();

    WorkerStats getStats();

    StringBuffer getLog();

    interface WorkerFactory {

        HttpResult create(DownloadWorker downloadWorker, NetworkInfo.Type type,
            String ua);
    }

    interface ProgressListener {

        void onProgress(int workerId, long bytes);

        void onError(int workerId, HttpResult result);
    }

    interface StateListener {

        void onError(DownloadWorker downloadWorker, DownloadError downloadError);

        void onState(int workerId, WorkerState workerState);
    }

}
