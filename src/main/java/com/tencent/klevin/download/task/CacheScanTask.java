/*
 * Runs one eviction pass of an LruCache over its own directory on the cache executor, and reports
 * any Throwable through KlevinManager instead of letting it escape.
 */
package com.tencent.klevin.download.task;

import com.tencent.klevin.KlevinManager;

class CacheScanTask implements Runnable {
    public final CacheManager.LruCache owner;

    public CacheScanTask(CacheManager.LruCache lruCache) {
        this.owner = lruCache;
    }

    @Override
    public void run() {
        try {
            this.owner.evict(this.owner.dir);
        } catch (Throwable throwable) {
            KlevinManager.reportException(throwable);
        }
    }
}
