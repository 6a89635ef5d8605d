package com.tencent.klevin.core.webview;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs web view work on the main thread.
 */
public class TaskRunner {

    /**
     * Bound to the main looper when the class loads, so tasks posted from any thread run on the
     * main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        MAIN.post(task);
    }
}
