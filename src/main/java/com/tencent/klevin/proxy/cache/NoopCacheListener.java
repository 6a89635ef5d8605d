/*
 * Meets the cache listener contract while ignoring every file-creation notification.
 */
package com.tencent.klevin.proxy.cache;

import com.tencent.klevin.core.videocache.file.CacheListener;

import java.io.File;

public class NoopCacheListener implements CacheListener {

    @Override
    public void onFileCreated(File file) {

    }
}
