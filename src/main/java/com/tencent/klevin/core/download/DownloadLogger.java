package com.tencent.klevin.core.download;

import android.util.Log;

/**
 * Log lines of downloads, written through android.util.Log.
 */
public class DownloadLogger {

    /**
     * Always debug level, under the caller's tag as given.
     */
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
