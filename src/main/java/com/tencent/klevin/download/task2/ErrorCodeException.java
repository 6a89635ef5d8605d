/*
 * Unchecked exception that carries a numeric error code alongside its message, read back through
 * getCode.
 */
package com.tencent.klevin.download.task2;

public class ErrorCodeException extends RuntimeException {

    private final int code;

    public ErrorCodeException(int code , String msg) {
        super(msg);
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
