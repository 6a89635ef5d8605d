/*
 * Turns a download request into tasks. Above 1 MB it makes one MultiTask per chunk, reusing stored
 * chunks when present; otherwise it makes one SingleTask over the whole length.
 */
package com.tencent.klevin.c.i.strategy;

import com.tencent.klevin.core.download.Chunk;
import com.tencent.klevin.core.download.DownloadConfig;
import com.tencent.klevin.core.download.DownloadLogger;
import com.tencent.klevin.core.download.DownloadRequest;
import com.tencent.klevin.core.download.Resource;
import com.tencent.klevin.core.download.task.MultiTask;
import com.tencent.klevin.core.download.task.SingleTask;
import com.tencent.klevin.core.download.store.ChunkStore;
import com.tencent.klevin.core.download.control.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiStrategy extends BaseStrategy {
    public List<Task> createTasks() {
        List<Task> tasks = new ArrayList<>();
        // split into several chunks only above 1 MB
        if (contentLength > 1048576L) {
            List<Chunk> threadInfos = splitChunks(contentLength);
            // A missing resource, store or config makes splitChunks return null, and then no tasks
            // are created at all.
            if (threadInfos == null || threadInfos.isEmpty()) {
                return tasks;
            }
            DownloadLogger.log("DownloadStrategy", "Multi threadInfo : " + Arrays.toString(threadInfos.toArray()));
            // Resets the offset to 0 on the one request object that every MultiTask below
            // receives.
            request.setOffset(0);
            for (Chunk threadInfo : threadInfos) {
                tasks.add(new MultiTask(request, threadInfo, chunkStore, listener));
            }
        } else {
            // Lengths of exactly 1048576 bytes or less take this branch, including 0 and negative
            // values. createChunk can return null, hence the guard in the log line below.
            Chunk chunk = createChunk(0, contentLength);
            tasks.add(new SingleTask(request, chunkStore, chunk, listener));

            DownloadLogger.log("DownloadStrategy", "SingleDownloadTask info url: " + (chunk != null ? chunk.getUrl() : ""));
            DownloadLogger.log("DownloadStrategy", "SingleDownloadTask info length: " + contentLength);
        }

        return tasks;
    }

    public MultiStrategy(DownloadRequest request, ChunkStore chunkStore, Task.Listener listener, Resource resource, DownloadConfig config) {
        super(request, chunkStore, listener, resource, config);
    }
}
