/*
 * Settings for the proxy cache: where files go, how URLs map to file names, the size limiter and
 * storage, plus a source factory and event listener that can be replaced. CacheConfigBuilder
 * starts from defaults. build passes four of them to the private constructor, then applies the
 * factory and listener through the setters.
 */
package com.tencent.klevin.c.proxy;

import android.content.Context;

import com.tencent.klevin.core.proxy.cache.CacheLimiter;
import com.tencent.klevin.core.proxy.cache.DefaultNameGenerator;
import com.tencent.klevin.core.proxy.cache.LruCacheLimiter;
import com.tencent.klevin.core.proxy.cache.NameGenerator;
import com.tencent.klevin.core.proxy.storage.DefaultStorage;
import com.tencent.klevin.core.proxy.storage.Storage;
import com.tencent.klevin.core.proxy.event.CacheEventListener;
import com.tencent.klevin.core.proxy.event.DefaultCacheEventListener;

import java.io.File;

@SuppressWarnings("WeakerAccess")
public class CacheConfig {

    public final File cacheDir;
    public final NameGenerator nameGenerator;
    public final CacheLimiter cacheLimiter;
    public final Storage storage;
    /**
     * Unlike the final fields above, these two can be swapped after construction through their
     * setters.
     */
    public SourceFactory sourceFactory;
    public CacheEventListener listener;

    private CacheConfig(File file, NameGenerator nameGenerator,
                        CacheLimiter cacheLimiter, Storage storage) {
        this.cacheDir = file;
        this.nameGenerator = nameGenerator;
        this.cacheLimiter = cacheLimiter;
        this.storage = storage;
        // Both defaults are overwritten by build, which calls the setters right after
        // construction.
        this.sourceFactory = SourceFactory.DEFAULT;
        this.listener = new DefaultCacheEventListener();
    }

    public void setSourceFactory(SourceFactory sourceFactory) {
        this.sourceFactory = sourceFactory;
    }

    public void setListener(CacheEventListener listener) {
        this.listener = listener;
    }

    /**
     * The file name comes from nameGenerator, so two URLs share a cache file only if the generator
     * gives them the same name.
     */
    public File getCacheFile(String url){
        String name = nameGenerator.generate(url);
        return new File(cacheDir, name);
    }

    public static final class CacheConfigBuilder {
        private File cacheDir;
        private CacheLimiter cacheLimiter;
        private NameGenerator nameGenerator;
        private Storage storage;
        private SourceFactory sourceFactory;
        private CacheEventListener listener;

        /**
         * Defaults: the context's default cache directory, an LRU limiter, DefaultNameGenerator,
         * DefaultStorage, SourceFactory.DEFAULT and a DefaultCacheEventListener.
         */
        public CacheConfigBuilder(Context context) {
            cacheDir = CacheDirs.getDefaultDir(context);
            // 512 * 1024 * 1024 is 536870912 bytes, that is 512 MB.
            cacheLimiter = new LruCacheLimiter(512 * 1024 * 1024L);
            nameGenerator = new DefaultNameGenerator();
            storage = new DefaultStorage();
            sourceFactory = SourceFactory.DEFAULT;
            listener = new DefaultCacheEventListener();
        }

        public CacheConfigBuilder setCacheDir(File dir) {
            this.cacheDir = dir;
            return this;
        }

        public CacheConfigBuilder setCacheLimiter(CacheLimiter cacheLimiter) {
            this.cacheLimiter = cacheLimiter;
            return this;
        }

        public CacheConfigBuilder setNameGenerator(NameGenerator nameGenerator) {
            this.nameGenerator = nameGenerator;
            return this;
        }

        public CacheConfigBuilder setSourceFactory(SourceFactory sourceFactory) {
            this.sourceFactory = sourceFactory;
            return this;
        }

        public CacheConfigBuilder setListener(CacheEventListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The builder has no storage setter, so every built config uses DefaultStorage. Values set
         * to null are passed on without checks.
         */
        public CacheConfig build() {
            CacheConfig config = new CacheConfig(cacheDir, nameGenerator, cacheLimiter, storage);
            config.setSourceFactory(sourceFactory);
            config.setListener(listener);
            return config;
        }
    }
}
