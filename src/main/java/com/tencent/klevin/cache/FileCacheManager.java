/*
 * Tracks cached files per cache directory and deletes the oldest ones while the eviction condition
 * holds. On construction it registers the SDK cache directory as a SizeCache, scans its files into
 * a list ordered by last-modified time, and queues a first eviction pass on a single-thread
 * executor. After that, each addFile moves the file to the tail of the list and runs eviction
 * inline. Eviction always takes from the head, so the list order decides which file goes first.
 */
package com.tencent.klevin.cache;

import android.os.StatFs;

import com.tencent.klevin.KlevinSdk;
import com.tencent.klevin.core.cache.FileCache;
import com.tencent.klevin.utils.FileUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileCacheManager implements FileCache {

    private final Map<String, CacheDir> cacheDirs;
    private final ExecutorService executor;

    public FileCacheManager() {
        cacheDirs = new HashMap<>(1);
        // The executor must exist before initCache, because scanDir submits its cleanup to it.
        executor = Executors.newSingleThreadExecutor();
        initCache();
    }

    public static ExecutorService getExecutor(FileCacheManager manager) {
        return manager.executor;
    }

    private void initCache() {
        File cacheDir = KlevinSdk.getInstance().getCacheDir();
        cacheDirs.put(cacheDir.getAbsolutePath(),
                new SizeCache(cacheDir.getAbsolutePath(), calcCacheSize(cacheDir, 200 * 1024 * 1024, 50 * 1024 * 1024, 700)));
        for (Map.Entry<String, CacheDir> entry: cacheDirs.entrySet()) {
            entry.getValue().scanDir();
        }
    }

    @Override
    public void addFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Files are matched to a directory by their parent path string. Only files directly inside
        // a registered directory, named with its absolute path, are tracked; others are ignored.
        CacheDir cacheDir = cacheDirs.get(file.getParent());
        if (cacheDir != null) {
            cacheDir.addFile(file);
        }
    }

    // A fraction (1/divisor) of the total storage, clamped between minSize and maxSize.
    private long calcCacheSize(File file, long maxSize, long minSize, int divisor) {
        long cacheSize;
        try {
            StatFs statFs = new StatFs(file.getAbsolutePath());
            cacheSize = (statFs.getBlockCountLong() * statFs.getBlockSizeLong()) / divisor;
        } catch (IllegalArgumentException e) {
            // StatFs rejects an unusable path with IllegalArgumentException, and the minimum size
            // is then used.
            cacheSize = minSize;
        }
        // Example: 64 GiB of total storage divided by 700 gives about 98 million bytes, inside the
        // 50 MiB to 200 MiB range, so it stands. 16 GiB gives about 24.5 million bytes and is
        // raised to 50 MiB.
        return Math.max(Math.min(cacheSize, maxSize), minSize);
    }

    public abstract class CacheDir {
        public String dirPath;
        public long maxSize;
        public LinkedList<String> files = new LinkedList<>();

        public CacheDir(String dirPath, long maxSize) {
            this.maxSize = maxSize;
            this.dirPath = dirPath;
        }

        public synchronized void addFile(File file) {
            if (file == null || !file.exists()) {
                return;
            }
            String absolutePath = file.getAbsolutePath();
            // Re-adding a path moves it to the tail, so the most recently added file is the last
            // one evicted.
            if (this.files.contains(absolutePath)) {
                this.files.remove(absolutePath);
            }
            this.files.add(absolutePath);
            evictOldest(file.getParent());
        }

        public void scanDir() {
            try {
                // listFiles returns null for a directory it cannot read. The resulting exception
                // is caught, which leaves the list empty and queues no cleanup.
                for (File file : new File(this.dirPath).listFiles()) {
                    this.files.add(file.getAbsolutePath());
                }
                Collections.sort(this.files, new LastModifiedComparator(this));
                FileCacheManager.getExecutor(FileCacheManager.this).execute(new CleanupTask(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Deletes the oldest files while the directory is over its limits. It locks the directory
        // like addFile, since the scan's cleanup runs on the executor.
        public synchronized void evictOldest(String dirPath) {
            File file = new File(dirPath);
            try {
                // The pass deletes one file per round while getFreeSpace exceeds getMinFreeSpace
                // and getFreeCount exceeds getMinFreeCount. On an empty list, removeFirst throws
                // NoSuchElementException, and the catch below ends the pass.
                while (FileUtils.getFreeSpace(file) > getMinFreeSpace() && FileUtils.getFreeCount(file) > getMinFreeCount()) {
                    String oldest = this.files.removeFirst();
                    if (oldest != null) {
                        FileUtils.deleteFile(new File(oldest));
                    } else {
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public abstract long getMinFreeCount();

        public abstract long getMinFreeSpace();
    }

    public class SizeCache extends CacheDir {
        public SizeCache(String dirPath, long maxSize) {
            super(dirPath, maxSize);
        }

        @Override
        public long getMinFreeSpace() {
            return this.maxSize;
        }

        @Override
        public long getMinFreeCount() {
            // With 0 here, the count test in evictOldest reduces to getFreeCount being above zero,
            // leaving the size threshold from calcCacheSize as the main limit.
            return 0L;
        }
    }
}
