/*
 * Delivers download status changes to registered listeners on one background thread. Callers pass
 * a status and a task to dispatchState, which converts the task to a TaskInfo on the calling
 * thread and wraps it in a CallbackTask. An optional interceptor sees that CallbackTask, which is
 * then posted to a Handler on this thread's looper. When it runs, the CallbackTask calls back into
 * handleStatus, which logs the event and hands it to a copy of the listener list. One instance
 * exists, created through InstanceHolder.
 */
package com.tencent.klevin.download.task2;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseArray;

import com.tencent.klevin.download.core.CallbackInterceptor;
import com.tencent.klevin.download.core.DownloadListener;
import com.tencent.klevin.download.core.DownloadStatus;
import com.tencent.klevin.download.core.TaskInfo;
import com.tencent.klevin.download.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 回调分发
 */
public class CallbackDispatcher extends HandlerThread implements DownloadCallback {

    /**
     * Guarded by synchronizing on the list itself: addListener writes to it, and handleStatus
     * copies it.
     */
    private final List<DownloadListener> listeners = new ArrayList<>();
    /**
     * Reused buffer that holds a copy of the listeners during one notification, so listeners are
     * called outside the lock.
     */
    private final List<DownloadListener> snapshot = new ArrayList<>();
    /**
     * Maps each task id to the last progress decile that was logged, for example 4 after logging
     * 40 to 49 percent. It only thins the log output.
     */
    private final SparseArray<Integer> lastProgress = new SparseArray<>();
    private CallbackInterceptor interceptor;
    private Handler handler;
    private final TaskFactory taskFactory = new DefaultTaskFactory();

    public static final class InstanceHolder {

        private static CallbackDispatcher instance;

        static {
            // Runs once, when the holder class is initialized, so every get returns the same
            // dispatcher and its thread.
            CallbackDispatcher.InstanceHolder.instance = new CallbackDispatcher();
        }

        public static CallbackDispatcher get() {
            return CallbackDispatcher.InstanceHolder.instance;
        }
    }

    private CallbackDispatcher() {
        super("down_callback", android.os.Process.THREAD_PRIORITY_BACKGROUND);
        // The thread must be started before getLooper, which has no looper to return for a thread
        // that is not running. Callbacks then run on this background-priority thread.
        start();
        handler = new Handler(getLooper());
    }

    @Override
    public void dispatchState(DownloadStatus status, DownloadTask task) {
        // The conversion happens on the calling thread, before anything is posted.
        TaskInfo info = taskFactory.toTaskInfo(task);
        CallbackTask callbackTask = new CallbackTask(this, status, info);
        if (interceptor != null) {
            // The interceptor sees the callback before it is posted, and the callback is posted
            // below in every case.
            interceptor.intercept(callbackTask);
        }
        // Listeners run on the dispatcher thread, not the caller's, and posted events run in the
        // order they were posted.
        handler.post(callbackTask);
    }

    @Override
    public void addListener(DownloadListener listener) {
        synchronized (listeners) {
            // Null listeners and listeners already registered (compared by equals) are ignored, so
            // each listener is called once per event.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    private void handleStatus(DownloadStatus status, TaskInfo eventInfo) {
        if (status == DownloadStatus.PROGRESS) {
            int percent = eventInfo.progress;
            Integer last = lastProgress.get(eventInfo.taskId);
            // Logs only when progress enters a new ten-percent bucket. At 37 the bucket is 3,
            // which is logged if nothing was stored. At 39 it is still 3 and is skipped, and at 40
            // it becomes 4 and is logged. Listeners are notified for every event either way.
            if (last == null || percent / 10 > last) {
                Logger.info("KLEVINSDK_DOWNLOAD::CallDispatcher",
                    "PROGRESS_CHANGE" + " status=[" + status + "], TASK_ID=[" + eventInfo.taskId
                        + "], name=[" + eventInfo.name + "], progress=[" + percent
                        + "]");
                lastProgress.put(eventInfo.taskId, percent / 10);
            }
        } else {
            Logger.info("KLEVINSDK_DOWNLOAD::CallDispatcher",
                "STATE_CHANGE" + " status=[" + status + "], TASK_ID=[" + eventInfo.taskId
                    + "], name=[" + eventInfo.name + "]");
            // Any other status clears the stored bucket, so the next progress event for this task
            // is logged.
            lastProgress.remove(eventInfo.taskId);
        }
        synchronized (listeners) {
            // Copying under the lock lets addListener run during a notification without changing
            // the list being iterated.
            snapshot.clear();
            snapshot.addAll(listeners);
        }
        notifyListeners(status, eventInfo, snapshot);
        snapshot.clear();
    }

    private void notifyListeners(DownloadStatus status, TaskInfo info,
        List<DownloadListener> snapshot) {
        for (DownloadListener downloadListener : snapshot) {
            downloadListener.onStatusChanged(status, info);
        }
    }

    public static void dispatch(CallbackDispatcher dispatcher, DownloadStatus status,
        TaskInfo info) {
        dispatcher.handleStatus(status, info);
    }

    public static CallbackDispatcher getInstance() {
        return CallbackDispatcher.InstanceHolder.get();
    }
}
