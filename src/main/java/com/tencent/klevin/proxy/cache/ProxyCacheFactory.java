/*
 * Builds the cache that the proxy server reads through: it resolves each source's local file from
 * the configuration's URL-to-file mapping and wraps it, together with the storage, in an opened
 * FileProxyCache.
 */
package com.tencent.klevin.proxy.cache;

import com.tencent.klevin.core.videocache.CacheFactory;
import com.tencent.klevin.core.videocache.FileCache;
import com.tencent.klevin.core.videocache.ProxyConfig;
import com.tencent.klevin.core.videocache.Source;
import com.tencent.klevin.core.videocache.file.FileCacheStorage;

import java.io.File;

public class ProxyCacheFactory implements CacheFactory {

    @Override
    public FileCache create(Source source, FileCacheStorage cache, ProxyConfig config) {
        File localFile = config.getCacheFile(source.getUrl());
        return new FileProxyCache(source, config, localFile, cache);
    }
}
