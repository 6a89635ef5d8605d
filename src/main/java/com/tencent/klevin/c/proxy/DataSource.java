/*
 * Contract for a byte source that reads from a position and can be written, opened, closed,
 * finished and asked how many bytes are available.
 */
package com.tencent.klevin.c.proxy;

public interface DataSource {
    int read(long position, byte[] buffer, int offset, int length) throws ProxyException;
    void open() throws ProxyException;
    void write(byte[] buffer, int length) throws ProxyException;
    long available() throws ProxyException;
    boolean isSeekable();
    boolean isClosed();
    void close() throws ProxyException;
    void finish() throws ProxyException;
}
