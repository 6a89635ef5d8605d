/*
 * Thin static wrappers that map the SDK's log levels onto android.util.Log, passing tag and
 * message through unchanged.
 */
package com.tencent.klevin.base.log;

import android.util.Log;

/**
 * The SDK's log lines, written through android.util.Log.
 */
public class KlevinLog {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable e) {
        Log.d(tag, msg, e);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * log without a throwable goes through info, so it writes at info level.
     */
    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    /**
     * Unlike the two-argument log, this one calls Log.i itself instead of going through info.
     */
    public static void log(String tag, String msg, Throwable e) {
        Log.i(tag, msg, e);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * logError delegates to error, so it writes at error level.
     */
    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
