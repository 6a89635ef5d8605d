/*
 * Orders file paths by ascending last-modified time, so the oldest comes first for eviction. A
 * missing file reports 0 from lastModified and so sorts to the front, and equal times compare as
 * 0.
 */
package com.tencent.klevin.cache;

import java.io.File;
import java.util.Comparator;

class LastModifiedComparator implements Comparator<String> {
    public final FileCacheManager.CacheDir cacheDir;

    public LastModifiedComparator(FileCacheManager.CacheDir cacheDir) {
        this.cacheDir = cacheDir;
    }

    @Override
    public int compare(String first, String second) {
        File file = new File(first);
        File otherFile = new File(second);
        if (file.lastModified() < otherFile.lastModified()) {
            return -1;
        }
        return file.lastModified() > otherFile.lastModified() ? 1 : 0;
    }
}
