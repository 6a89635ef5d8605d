/*
 * Downloads emotion images, big or small, into the directories of EmotionFileCache, and tries each
 * filtered CDN URL in turn until one succeeds. download checks the cache first and answers from it
 * without creating any task; otherwise downloadFrom builds a task for the current URL and puts it
 * in pendingQueue. scheduleNext moves tasks from pendingQueue into runningQueue, keeping at most
 * MAX_RUNNING_COUNT running, and runs again after each listener call, so the queues drain without
 * a separate loop. loadBitmap decodes a file that is already cached.
 */
package com.kwad.components.ct.emotion.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;

import com.kwad.components.ct.emotion.model.CDNUrl;
import com.kwad.components.ct.emotion.model.EmotionInfo;
import com.kwai.filedownloader.c_2;
import com.kwai.filedownloader.r_2;

import java.io.File;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class EmotionDownloader
{

    /**
     * Tasks built but not yet started; downloadFrom fills this queue and only scheduleNext drains
     * it.
     */
    private volatile Queue<com.kwai.filedownloader.a_2> pendingQueue = new ConcurrentLinkedQueue<>();
    /**
     * Tasks handed to e(); the listener methods c and a remove their task, which frees a slot for
     * scheduleNext.
     */
    private volatile Queue<com.kwai.filedownloader.a_2> runningQueue = new ConcurrentLinkedQueue<>();

    /**
     * The extension comes from the last path segment, e.g. id "e1" and ".../a/b.webp" give
     * "e1.webp". A null resource, or a segment with no dot, yields ".png".
     */
    private static String buildFileName(String id, String resource)
    {
        String fileName = "";
        if ( resource != null )
        {
            resource = resource.substring(resource.lastIndexOf("/") + 1);
            fileName = resource.contains(".") ? resource.substring(resource.lastIndexOf(".")) : ".png";
        }
        else
        {
            fileName = ".png";
        }
        return id + fileName;
    }

    @Nullable
    public static Bitmap loadBitmap(String emotionId, boolean isLarge)
    {
        // Returns null when the id has no cache entry, and otherwise whatever decodeFile yields
        // for the stored path, which is null if the file cannot be decoded.
        return EmotionFileCache.getInstance().hasFile(emotionId, isLarge) ? BitmapFactory.decodeFile(EmotionFileCache.getInstance().getFilePath(emotionId, isLarge)) : null;
    }

    public interface EmotionDownloadCallback
    {
        void onSuccess(String filePath);
        void onFailed();
    }

    private static final int MAX_RUNNING_COUNT = 10;

    public final void download(final EmotionInfo data, final boolean isBig, final EmotionDownloadCallback fileCallback)
    {
        // Only the list that matches isBig is used; the scheduleNext call that follows starts the
        // task that downloadUrls may have queued.
        downloadUrls(isBig ? data.emotionImageBigUrl : data.emotionImageSmallUrl, data.id, isBig, fileCallback);
        scheduleNext();
    }

    private void downloadUrls(List<CDNUrl> cdnUrls, final String baseKey, final boolean isBig, final EmotionDownloadCallback callback)
    {
        // A cached path answers at once and queues no task.
        String cachedFilePath = EmotionFileCache.getInstance().getFilePath(baseKey, isBig);
        if ( cachedFilePath != null )
        {
            if ( callback != null )
            {
                callback.onSuccess(cachedFilePath);
            }
            return;
        }
        // A null or empty list returns without calling the callback at all; a list whose entries
        // all fail filtering reaches downloadFrom with an empty array and gets onFailed.
        if ( cdnUrls != null && !cdnUrls.isEmpty() )
        {
            downloadFrom(0, EmotionUrlUtil.filterUrls(cdnUrls, null), baseKey, isBig, callback);
        }
    }

    private void downloadFrom(final int urlIndex, final String[] urls, final String baseKey, final boolean isBig, final EmotionDownloadCallback callback)
    {
        // Running past the last URL is the only place onFailed is called; for example, with two
        // URLs, failures at index 0 and 1 lead here with index 2.
        if ( urlIndex >= urls.length )
        {
            if ( callback != null )
            {
                callback.onFailed();
            }
            return;
        }

        final EmotionFileCache fileCache = EmotionFileCache.getInstance();
        // The same name and directory set both the download target and the path cached after
        // success, so the two stay equal.
        final String fileName = buildFileName(baseKey, urls[urlIndex]);
        com.kwai.filedownloader.a_2 task = r_2.a().a(urls[urlIndex]).a(
                // 保存的文件路径
                (isBig ? fileCache.getBigDir() : fileCache.getSmallDir()) + File.separator + fileName
        ).c(false).a(new c_2()
        {
            @Override
            public final void c(com.kwai.filedownloader.a_2 task)
            {
                runningQueue.remove(task);
                if ( callback != null )
                {
                    callback.onSuccess(task.o());
                }
                fileCache.putFilePath(baseKey, fileName, isBig);
                scheduleNext();
            }

            @Override
            public final void a(com.kwai.filedownloader.a_2 task, Throwable e)
            {
                runningQueue.remove(task);
                // Moves on to the next URL; that call only queues a new task, and the scheduleNext
                // below starts it.
                downloadFrom(urlIndex + 1, urls, baseKey, isBig, callback);
                scheduleNext();
            }
        }
        );

        pendingQueue.offer(task);
    }

    private void scheduleNext()
    {
        // Locks on the class, so checks and starts from all instances run one at a time, while
        // each instance keeps its own queues.
        synchronized ( EmotionDownloader.class )
        {
            if ( pendingQueue.isEmpty() && runningQueue.isEmpty() )
            {
                return;
            }
            int runningCount = runningQueue.size();
            // For example, 3 running and 12 pending give 7 free slots, so 7 tasks are polled; with
            // 10 running, the loop does not run.
            int remainCount = MAX_RUNNING_COUNT - runningCount;
            int pendingCount = pendingQueue.size();
            for ( int i = 0; i < remainCount; i++ )
            {
                if ( i < pendingCount )
                {
                    com.kwai.filedownloader.a_2 task = pendingQueue.poll();
                    if ( task != null )
                    {
                        // Tasks for which c() is true leave pending without entering runningQueue.
                        boolean alreadyRun = task.c();
                        if ( !alreadyRun )
                        {
                            runningQueue.offer(task);
                            task.e();
                        }
                    }
                }
            }
        }
    }

}
