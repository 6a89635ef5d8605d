/*
 * Runs one directory's eviction pass on the cache executor, using the directory's own path, and
 * hands any throwable to KlevinManager.reportException.
 */
package com.tencent.klevin.cache;

import com.tencent.klevin.KlevinManager;

class CleanupTask implements Runnable {
    public final FileCacheManager.CacheDir dir;

    public CleanupTask(FileCacheManager.CacheDir dir) {
        this.dir = dir;
    }

    @Override
    public void run() {
        try {
            this.dir.evictOldest(this.dir.dirPath);
        } catch (Throwable e) {
            KlevinManager.reportException(e);
        }
    }
}
