/*
 * Hands out a new ProxyCache on each request for a url, while all of them share one ProxySource
 * and one SourceProxy per url. getProxy builds or reuses both through two maps keyed by url. When
 * a SourceProxy reports it has no caches left, onDataSourceEmpty removes the url from both maps.
 * ProxyListener passes each cache's start and completion on to its SourceProxy.
 */
package com.tencent.klevin.c.proxy;

import com.tencent.klevin.core.proxy.cache.FileCache;

import java.util.HashMap;
import java.util.Map;

public class CacheManager implements SourceProxy.Listener {
    private CacheConfig config;
    /**
     * Keyed by url; an entry stays until onDataSourceEmpty. These HashMaps are reached only from
     * synchronized methods, since getOrCreateSource and getOrCreateProxy are called only from
     * getProxy.
     */
    private final Map<String, SourceProxy> proxies;
    private final Map<String, ProxySource> sources;

    public CacheManager(CacheConfig config) {
        this.proxies = new HashMap<>();
        this.sources = new HashMap<>();
        this.config = config;
    }

    /**
     * Each call makes a new SourceInfo and a FileCache on the url's cache file, then lets the
     * configured factory choose the source type; the default factory returns an HttpSource.
     */
    private ProxySource createSource(String url) {
        SourceInfo sourceInfo = new SourceInfo(url, config.listener, config.storage);
        FileCache cache = new FileCache(config.getCacheFile(url), config.cacheLimiter);
        return config.sourceFactory.createSource(sourceInfo, cache, config);
    }

    private ProxySource getCachedSource(String url) {
        if (sources.containsKey(url)) {
            return sources.get(url);
        }
        return null;
    }

    /**
     * A null from the factory is not stored, so the next call for that url asks the factory again.
     */
    private ProxySource getOrCreateSource(String url) {
        ProxySource source = getCachedSource(url);
        if (source == null) {
            source = createSource(url);
            if (source != null) {
                sources.put(url, source);
            }
        }
        return source;
    }

    private synchronized void releaseSource(String url) {
        if (sources.containsKey(url)) {
            sources.remove(url);
        }
    }

    private synchronized void removeProxy(String url) {
        if (proxies.containsKey(url)) {
            proxies.remove(url);
        }
    }

    /**
     * Every call returns a new ProxyCache, even for a url already in use; only the source and the
     * SourceProxy are shared. The listener is attached before addProxy registers the cache, so the
     * cache is linked to its SourceProxy once registered.
     */
    public synchronized ProxyCache getProxy(String url) {
        ProxySource source = getOrCreateSource(url);
        SourceProxy proxy = getOrCreateProxy(url, source);
        ProxyCache proxyCache = new ProxyCache(url, config, source);
        proxyCache.setCacheListener(new ProxyListener(proxyCache, proxy));
        proxy.addProxy(proxyCache);
        return proxyCache;
    }

    @Override
    public synchronized void onDataSourceEmpty(SourceProxy proxy) {
        String url = proxy.getUrl();
        ProxyLogger.log("VideoCache__ProxyManager", "onDataSourceEmpty, close proxy for url: " + url);
        // When the last cache for a url is gone, both maps drop the url so the next getProxy
        // builds fresh objects. Both go under one lock, so getProxy never sees only one removed.
        releaseSource(url);
        removeProxy(url);
    }

    private SourceProxy getOrCreateProxy(String url, ProxySource source) {
        if (proxies.containsKey(url)) {
            return proxies.get(url);
        } else {
            SourceProxy proxy = new SourceProxy(url, source, this);
            proxies.put(url, proxy);
            return proxy;
        }
    }

    @Override
    public void onProxyCreated(SourceProxy proxy) {
        // do nothing
    }

    /**
     * Binds one ProxyCache to the SourceProxy it was registered with, so start and completion
     * events reach that proxy along with the cache that raised them.
     */
    public static class ProxyListener implements ProxySource.CacheListener {
        private ProxyCache proxy;
        private SourceProxy sourceProxy;

        private ProxyListener(ProxyCache cache, SourceProxy sourceProxy) {
            this.proxy = cache;
            this.sourceProxy = sourceProxy;
        }

        @Override
        public void onCacheStart() {
            if (sourceProxy != null) {
                sourceProxy.onCacheStart(proxy);
            }
        }

        @Override
        public void onCacheComplete() {
            if (sourceProxy != null) {
                sourceProxy.onCacheComplete(proxy);
            }
        }
    }
}
