package com.tencent.klevin;

import com.tencent.klevin.base.log.KlevinLog;

/**
 * The SDK's manager: here, where caught exceptions are reported.
 */
public class KlevinManager {

    /**
     * Never rethrows: the exception is only written to the error log, with its stack trace.
     */
    public static void reportException(Throwable e) {
        KlevinLog.error("KLEVINSDK_exception", "reported exception", e);
    }
}
