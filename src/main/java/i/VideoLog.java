package i;

import android.util.Log;

/**
 * Log lines of the content videos.
 */
public final class a_2 {

    public static void a(String msg) {
        Log.d("ShufflingVideo", msg);
    }
}
