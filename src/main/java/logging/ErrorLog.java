package logging;

import com.tencent.klevin.base.log.KlevinLog;

/**
 * Logs a failure: the message begun by the caller, completed with the error's own message.
 */
public final class ErrorLog {

    public static void log(Throwable e, StringBuilder message, String tag) {
        // Appends to the caller's builder, changing it. A null message appends the text "null".
        KlevinLog.error(tag, message.append(e.getMessage()).toString(), e);
    }
}
