/*
 * Keeps the SDK download directory under a size cap by deleting its oldest files. The constructor
 * registers one FreeSpaceCache for that directory, lists its files and sorts them oldest first,
 * then queues an eviction pass on a single background thread. recordFile moves a path to the
 * newest end of its directory's list and evicts again. hasSpace deletes the oldest files until
 * free space exceeds the requested bytes.
 */
package com.tencent.klevin.download.task;

import android.os.StatFs;

import com.tencent.klevin.KlevinSdk;
import com.tencent.klevin.download.io.CacheStrategy;
import com.tencent.klevin.utils.FileUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CacheManager implements CacheStrategy {
    private static final String cacheDir = KlevinSdk.getInstance().getDownloadDir().getAbsolutePath();
    /**
     * Keys are directory paths with no trailing slash, matching the text before a path's last '/',
     * which is what recordFile looks up.
     */
    private final HashMap<String, LruCache> caches = new HashMap<>(2);
    private final ExecutorService executor;

    public abstract class LruCache {
        public String dir;
        /**
         * Ordered oldest first: scanDirectory sorts by modification time and touch appends at the
         * end, so evict's removeFirst takes the oldest entry.
         */
        public LinkedList<String> files = new LinkedList<>();
        public long sizeLimit;

        public abstract boolean ensureSpace(long bytes);

        public abstract long getMaxBytes();

        public abstract long getMinKeepCount();

        public LruCache(String dir, long sizeLimit) {
            this.sizeLimit = sizeLimit;
            this.dir = dir;
        }

        /**
         * Deletes files from the oldest end while the directory is over getMaxBytes, but always
         * leaves at least getMinKeepCount files. The list is guarded by this cache's lock, which
         * touch and ensureSpace also take.
         */
        public synchronized void evict(String dirPath) {
            File file = new File(dirPath);
            String oldest = null;
            try {
                // With getMinKeepCount 2, a directory over the limit holding three files loses its
                // oldest file and is rechecked; at two files the method returns even if still over
                // the limit. An empty list makes removeFirst throw into the catch, which ends the
                // pass.
                while (FileUtils.getSize(file) > getMaxBytes()) {
                    if (FileUtils.getFileCount(file) <= getMinKeepCount() || (oldest = this.files.removeFirst()) == null) {
                        return;
                    }
                    FileUtils.delete(new File(oldest));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public synchronized void touch(String path) {
            // A path already in the list is moved to the end rather than duplicated; the directory
            // evicted is the text before the path's last '/'.
            if (com.bytedance.pangle.plugin.e_2.a(path)) {
                if (this.files.contains(path)) {
                    this.files.remove(path);
                }
                this.files.add(path);
                evict(path.substring(0, path.lastIndexOf("/")));
            }
        }

        public void scanDirectory() {
            try {
                File file = new File(this.dir);
                // listFiles returns null for a missing or non-directory path, which throws into
                // the catch, so no scan task is queued.
                for (File child : file.listFiles()) {
                    this.files.add(child.getAbsolutePath());
                }
                Collections.sort(this.files, new LastModifiedComparator(this));
                CacheManager.this.executor.execute(new CacheScanTask(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class FreeSpaceCache extends LruCache {
        public FreeSpaceCache(String dir, long sizeLimit) {
            super(dir, sizeLimit);
        }

        @Override
        public synchronized boolean ensureSpace(long bytes) {
            if (this.files.size() == 0) {
                return FileUtils.getAvailableSpace() > bytes;
            }
            for (String path : this.files) {
                if (FileUtils.getAvailableSpace() > bytes) {
                    return true;
                }
                FileUtils.delete(new File(path));
            }
            return false;
        }

        @Override
        public long getMaxBytes() {
            // Free space can lower the cap below sizeLimit, so eviction deletes more when the disk
            // is nearly full.
            return Math.min(this.sizeLimit, FileUtils.getAvailableSpace());
        }

        @Override
        public long getMinKeepCount() {
            return 2;
        }
    }

    public CacheManager() {
        this.executor = Executors.newSingleThreadExecutor();
        initCaches();
    }

    private void initCaches() {
        this.caches.put(cacheDir, new FreeSpaceCache(cacheDir, computeSizeLimit(KlevinSdk.getInstance().getDownloadDir(), 5368709120L, 3221225472L, 50)));
        for (Map.Entry<String, LruCache> entry : this.caches.entrySet()) {
            entry.getValue().scanDirectory();
        }
    }

    @Override
    public synchronized void recordFile(String path) {
        LruCache lruCache = this.caches.get(path.substring(0, path.lastIndexOf("/")));
        if (lruCache != null) {
            lruCache.touch(path);
        }
    }

    @Override
    public boolean hasSpace(String dirPath, long bytes) {
        LruCache lruCache = this.caches.get(dirPath);
        if (lruCache != null) {
            return lruCache.ensureSpace(bytes);
        }
        // A directory with no registered cache has no limit.
        return true;
    }

    /**
     * Divides the total bytes of the file's filesystem by divisor, then clamps the result into
     * [minBytes, maxBytes]. Example: 100000000000 / 50 = 2000000000, which is under minBytes
     * 3221225472, so 3221225472 is returned. A path that StatFs rejects with
     * IllegalArgumentException also yields minBytes.
     */
    private long computeSizeLimit(File file, long maxBytes, long minBytes, int divisor) {
        long limit;
        try {
            StatFs statFs = new StatFs(file.getAbsolutePath());
            limit = (statFs.getBlockCountLong() * statFs.getBlockSizeLong()) / divisor;
        } catch (IllegalArgumentException e) {
            limit = minBytes;
        }
        return Math.max(Math.min(limit, maxBytes), minBytes);
    }
}
