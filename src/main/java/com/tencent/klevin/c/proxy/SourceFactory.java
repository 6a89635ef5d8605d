/*
 * Pluggable creator of ProxySource objects; DEFAULT produces HttpSource instances.
 */
package com.tencent.klevin.c.proxy;

import com.tencent.klevin.core.proxy.cache.FileCache;

public interface SourceFactory {

    SourceFactory DEFAULT = new DefaultSourceFactory();

    ProxySource createSource(SourceInfo sourceInfo, FileCache cache, CacheConfig config);
}
