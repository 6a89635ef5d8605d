/*
 * Shared state for download strategies: the request, its expected length, the chunk store, and a
 * key derived from the resource URL. Subclasses call splitChunks to reuse stored chunks or cut
 * equal new ranges, and createChunk to cover a single range.
 */
package com.tencent.klevin.c.i.strategy;

import com.tencent.klevin.core.download.Chunk;
import com.tencent.klevin.core.download.DownloadConfig;
import com.tencent.klevin.core.download.DownloadRequest;
import com.tencent.klevin.core.download.KeyGenerator;
import com.tencent.klevin.core.download.Resource;
import com.tencent.klevin.core.download.store.ChunkStore;
import com.tencent.klevin.core.download.control.Task;

import java.util.List;

abstract class BaseStrategy {

    public long contentLength;
    public DownloadRequest request;
    public ChunkStore chunkStore;
    public Task.Listener listener;
    public final Resource resource;
    public String key;
    public final DownloadConfig config;

    public BaseStrategy(DownloadRequest request, ChunkStore chunkStore, Task.Listener listener, Resource resource, DownloadConfig config) {
        this.contentLength = request.getContentLength();
        this.request = request;
        this.chunkStore = chunkStore;
        this.listener = listener;
        this.resource = resource;
        // The key comes from the URL, so stored chunks are looked up per resource URL.
        this.key = KeyGenerator.generate(resource.getUrl());
        this.config = config;
    }

    /**
     * Returns the store's chunks for this key when any exist, so earlier ranges are kept.
     * Otherwise it appends threadCount new chunks, each with progress 0, to the returned list. A
     * threadCount of 0 or less gives an empty list, and the division is never reached.
     */
    public List<Chunk> splitChunks(long contentLength) {
        if (resource == null || chunkStore == null || config == null) {
            return null;
        }
        List<Chunk> result = chunkStore.getChunks(key);
        if (result.isEmpty()) {
            int threadCount = config.getThreadCount();
            for (int i = 0; i < threadCount; i++) {
                long offset = contentLength / threadCount * i;
                // The value passed as length is an end position. With contentLength 10 and 3
                // threads, the offsets are 0, 3 and 6 and the ends are 2, 5 and 10; the last chunk
                // runs to contentLength and takes the remainder.
                long length = (i == threadCount - 1) ? contentLength : (contentLength / threadCount + offset - 1);
                Chunk chunk = new Chunk(i, key, resource.getUrl(), offset, length, 0);
                result.add(chunk);
            }
        }
        return result;
    }

    /**
     * Builds chunk index 0 on the resource URL with the given offset and length, or returns null
     * when there is no resource.
     */
    public Chunk createChunk(long offset, long length) {
        if (this.resource == null) {
            return null;
        }
        Chunk chunk = new Chunk(0, key, this.resource.getUrl());
        chunk.setOffset(offset);
        chunk.setLength(length);
        return chunk;
    }

}
