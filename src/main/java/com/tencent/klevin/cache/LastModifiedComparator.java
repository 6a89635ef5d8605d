package com.tencent.klevin.cache;

import java.io.File;
import java.util.Comparator;

/**
 * Orders paths by file modification time, oldest first.
 */
class LastModifiedComparator implements Comparator<String> {
    public final FileCacheManager.CacheDir cacheDir;

    public LastModifiedComparator(FileCacheManager.CacheDir cacheDir) {
        this.cacheDir = cacheDir;
    }

    @Override
    public int compare(String first, String second) {
        File file = new File(first);
        File file2 = new File(second);
        // lastModified returns 0 for a missing file, so missing files sort first.
        if (file.lastModified() < file2.lastModified()) {
            return -1;
        }
        return file.lastModified() > file2.lastModified() ? 1 : 0;
    }
}
