/*
 * ProxyException subtype built from a message and its cause.
 */
package com.tencent.klevin.c.proxy;

public class ProxyCacheException extends ProxyException {
    public ProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
