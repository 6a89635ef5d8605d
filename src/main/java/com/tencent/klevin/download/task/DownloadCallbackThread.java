/*
 * Delivers download updates to registered listeners on one background thread named
 * "down_callback". dispatch posts a CallbackDispatchTask to this thread's handler, so updates
 * reach listeners one at a time in the order they were posted, whatever thread called dispatch.
 * The listener list is guarded by its own lock. Each delivery copies the list into
 * pendingListeners and iterates the copy outside that lock.
 */
package com.tencent.klevin.download.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

public class DownloadCallbackThread extends HandlerThread {
    private final List<DownloadListener> listeners = new ArrayList<>();
    private final List<DownloadListener> pendingListeners = new ArrayList<>();
    private Handler handler;
    /**
     * The single instance is created when getInstance first touches this holder class, and
     * creating it also starts the thread.
     */
    public static final class InstanceHolder {
        private static DownloadCallbackThread instance = new DownloadCallbackThread();

        public static DownloadCallbackThread get() {
            return instance;
        }
    }

    // Entry point for the posted task, which cannot call the private notify step itself.
    public static void deliver(DownloadCallbackThread thread, DownloadTask downloadTask) {
        thread.notifyListeners(downloadTask);
    }

    public void removeListener(DownloadListener downloadListener) {
        synchronized (this.listeners) {
            this.listeners.remove(downloadListener);
        }
    }

    private DownloadCallbackThread() {
        super("down_callback", Process.THREAD_PRIORITY_BACKGROUND);
        start();
        // getLooper waits until the started thread has prepared its looper, so the handler is
        // bound before the constructor returns.
        this.handler = new Handler(getLooper());
    }

    public void dispatch(DownloadTask downloadTask) {
        this.handler.post(new CallbackDispatchTask(this, downloadTask));
    }

    private void notifyListeners(DownloadTask downloadTask) {
        synchronized (this.listeners) {
            // Copying under the lock lets listeners be added or removed during callbacks without
            // affecting this pass; pendingListeners is used only in this method.
            this.pendingListeners.addAll(this.listeners);
        }
        try {
            dispatchToListeners(downloadTask, this.pendingListeners);
        } finally {
            // Cleared after each dispatch, even when a listener throws.
            this.pendingListeners.clear();
        }
    }

    public void addListener(DownloadListener downloadListener) {
        synchronized (this.listeners) {
            // Null and listeners already present (by equals) are ignored, so each listener is
            // notified once per update.
            if (downloadListener != null && !this.listeners.contains(downloadListener)) {
                this.listeners.add(downloadListener);
            }
        }
    }

    private void dispatchToListeners(DownloadTask downloadTask, List<DownloadListener> list) {
        for (DownloadListener downloadListener : list) {
            downloadListener.onUpdate(downloadTask);
        }
    }

    public static DownloadCallbackThread getInstance() {
        return InstanceHolder.get();
    }
}
