package com.tencent.klevin.download.core.util;

import android.util.Log;

/**
 * Log lines of the download core, written through android.util.Log.
 */
public class Logger {

    /**
     * Info level under the caller's tag; this logger has no throwable overload.
     */
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
