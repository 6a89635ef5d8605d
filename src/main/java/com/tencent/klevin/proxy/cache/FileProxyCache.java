/*
 * Adapts ProxyCache to the FileCache interface that the proxy server reads through. The
 * constructor opens the cache straight away and only logs a ProxyException, so creating the object
 * never fails on an open error. Every method but length defers to ProxyCache. Length asks the
 * source instead, giving the full resource size rather than the bytes cached so far.
 */
package com.tencent.klevin.proxy.cache;

import com.tencent.klevin.base.log.KlevinLog;
import com.tencent.klevin.core.videocache.FileCache;
import com.tencent.klevin.core.videocache.ProxyConfig;
import com.tencent.klevin.core.videocache.ProxyException;
import com.tencent.klevin.core.videocache.Source;
import com.tencent.klevin.core.videocache.file.FileCacheStorage;

import java.io.File;

public class FileProxyCache extends ProxyCache implements FileCache {

    private final Source source;

    public FileProxyCache(Source source, ProxyConfig config, File cacheFile, FileCacheStorage cache) {
        super(source, config, cacheFile, cache);
        this.source = source;
        try {
            open();
        } catch (ProxyException e) {
            KlevinLog.error("VideoCache_ProxyCache", "open proxy cache failed: " + e.getMessage(), e);
        }
    }

    @Override
    public long length() throws ProxyException {
        return source.length();
    }

    @Override
    public int read(long position, byte[] buffer, int offset, int size) throws ProxyException {
        return super.read(position, buffer, offset, size);
    }

    @Override
    public void open() throws ProxyException {
        super.open();
    }

    @Override
    public boolean isCompleted() {
        return super.isCompleted();
    }

    @Override
    public void close() {
        super.close();
    }


}
