/*
 * Writes ad messages at debug level under the fixed tag AdLog.
 */
package util;

import android.util.Log;

/**
 * Ad log lines.
 */
public final class AdLog {

    public static void log(String msg) {
        Log.d("AdLog", msg);
    }
}
