/*
 * Default factory that wraps each url's SourceInfo and FileCache in an HttpSource, ignoring the
 * config argument.
 */
package com.tencent.klevin.c.proxy;

import com.tencent.klevin.core.proxy.cache.FileCache;

final class DefaultSourceFactory implements SourceFactory {

    @Override
    public ProxySource createSource(SourceInfo sourceInfo, FileCache cache, CacheConfig config) {
        return new HttpSource(sourceInfo, cache);
    }
}
