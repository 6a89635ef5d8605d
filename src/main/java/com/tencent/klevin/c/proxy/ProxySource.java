/*
 * Contract for a readable source with a length, which may or may not be seekable, plus a listener
 * told when caching starts and completes.
 */
package com.tencent.klevin.c.proxy;

public interface ProxySource {

    int read(long position, byte[] buffer, int offset, int length) throws ProxyException;
    void open() throws ProxyException;
    boolean isSeekable();
    long length() throws ProxyException;
    void close();

    interface CacheListener {
        void onCacheStart();
        void onCacheComplete();
    }
}
