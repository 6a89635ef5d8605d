package com.tencent.klevin.c.proxy;

/**
 * A failure of the video proxy.
 */
public class ProxyException extends Exception {

    /**
     * Keeps the cause, so the underlying failure stays in the stack trace.
     */
    public ProxyException(String message, Throwable cause) {
        super(message, cause);
    }
}
