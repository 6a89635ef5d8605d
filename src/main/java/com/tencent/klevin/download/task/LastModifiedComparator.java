/*
 * Orders file paths by last-modified time, oldest first, so LruCache's list puts eviction
 * candidates at the front. Equal times compare as 0, and a missing file, whose lastModified is 0,
 * sorts first.
 */
package com.tencent.klevin.download.task;

import java.io.File;
import java.util.Comparator;

class LastModifiedComparator implements Comparator<String> {
    public final CacheManager.LruCache owner;

    public LastModifiedComparator(CacheManager.LruCache lruCache) {
        this.owner = lruCache;
    }

    @Override
    public int compare(String path, String otherPath) {
        File file = new File(path);
        File otherFile = new File(otherPath);
        if (file.lastModified() < otherFile.lastModified()) {
            return -1;
        }
        return file.lastModified() > otherFile.lastModified() ? 1 : 0;
    }
}
