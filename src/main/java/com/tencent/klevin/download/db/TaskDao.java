/*
 * Storage contract for download tasks and their segments, keyed by integer task id. Tasks can be
 * looked up by config, URL or file name, or listed. Because it extends TaskUpdater, the same
 * implementation also handles single-field updates.
 */
package com.tencent.klevin.download.db;

import com.tencent.klevin.download.core.TaskConfig;
import com.tencent.klevin.download.core.segment.Segment;
import com.tencent.klevin.download.core.task.DownloadTask;

import java.util.List;

public interface TaskDao extends TaskUpdater {
    DownloadTask getTask(TaskConfig config);

    DownloadTask getTaskByUrl(String url);

    DownloadTask getTaskByFileName(String fileName);

    List<DownloadTask> getAllTasks();

    List<DownloadTask> getUnfinishedTasks();

    List<Segment> getSegments(int taskId);

    List<Segment> getSegmentsInRange(int taskId, long start, long offset);

    void deleteTask(int taskId);

    void insertSegment(int taskId, Segment segment);

    void insertSegments(int taskId, List<Segment> segments);

    void deleteSegments(int taskId);
}
