package com.tencent.klevin.base.webview;

import android.util.Log;

/**
 * Log lines of the web views, written through android.util.Log.
 */
public class WebLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Error lines carry the throwable, so its stack trace is logged too.
     */
    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
