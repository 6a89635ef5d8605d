package com.tencent.klevin.core.videocache.file;

import java.io.File;

/**
 * Told of each cache file the video cache creates.
 */
public interface CacheListener {

    /**
     * Receives the created file itself; implementations decide what to keep track of.
     */
    void onFileCreated(File file);
}
