package i;

import android.util.Log;

/**
 * Log lines of the content videos.
 */
public final class VideoLog {

    public static void log(String msg) {
        // Fixed tag ShufflingVideo; the content video tests and StartApp pick out these lines by
        // it.
        Log.d("ShufflingVideo", msg);
    }
}
