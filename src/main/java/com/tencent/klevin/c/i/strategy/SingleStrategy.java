/*
 * Builds the single SingleTask for a download, starting either from 0 or from the length the
 * resource already records.
 */
package com.tencent.klevin.c.i.strategy;

import com.tencent.klevin.core.download.Chunk;
import com.tencent.klevin.core.download.DownloadConfig;
import com.tencent.klevin.core.download.DownloadLogger;
import com.tencent.klevin.core.download.DownloadRequest;
import com.tencent.klevin.core.download.Resource;
import com.tencent.klevin.core.download.task.SingleTask;
import com.tencent.klevin.core.download.store.ChunkStore;
import com.tencent.klevin.core.download.control.Task;

import java.util.ArrayList;
import java.util.List;

public class SingleStrategy extends BaseStrategy {

    public List<Task> createTasks() {
        List<Task> tasks = new ArrayList<>();
        if (resource == null) {
            return tasks;
        }

        // The resource's recorded length serves as the start point.
        long start = resource.getLength();
        Chunk chunk;
        // Starts over when nothing is recorded or the recorded length already reaches
        // contentLength. For example, with contentLength 1000, a recorded 400 resumes at 400,
        // while 1000 or 1200 starts again from 0.
        if (start == 0 || start >= contentLength) {
            chunk = createChunk(0, contentLength);
            tasks.add(new SingleTask(request, chunkStore, chunk, listener));

            DownloadLogger.log("DownloadStrategy", " SingleDownloadTask info url: " + chunk.getUrl() + ", length: " + contentLength);
        } else {
            // The second argument stays contentLength, so the chunk spans from start to the full
            // length.
            chunk = createChunk(start, contentLength);
            tasks.add(new SingleTask(request, chunkStore, chunk, listener));
            DownloadLogger.log("DownloadStrategy", " SingleDownloadTask offset :" + start);
        }

        return tasks;
    }

    public SingleStrategy(DownloadRequest request, ChunkStore chunkStore, Task.Listener listener, Resource resource, DownloadConfig config) {
        super(request, chunkStore, listener, resource, config);
    }

}
