/*
 * Gathers the end-of-download figures for one task (cost, speed and per-worker stats) through a
 * Builder and writes them to the download log. The build step copies the builder's worker list
 * into a new list in the summary, so adding to the builder afterwards leaves an already built
 * summary unchanged.
 */
package com.tencent.klevin.download.task2;

import com.tencent.klevin.download.core.log.DownloadLog;
import java.util.ArrayList;
import java.util.List;

public class DownloadSummary {

    public final DownloadTask task;
    public final long cost;
    public final long speed;
    private final List<WorkerStats> tasks = new ArrayList<>();

    private DownloadSummary(DownloadTask task, long cost, long speed) {
        this.task = task;
        this.cost = cost;
        this.speed = speed;
    }

    public void logSummary() {
        // With no task nothing is logged, not even the worker lines, since every line carries the
        // task id.
        if (task != null) {
            DownloadLog.log("KLEVINSDK_DOWNLOAD::DownSummary", "TASK_ID=[" + task.getTaskId() + "], name=[" + task.getFileName() + "], size=[" + task.getDownloadedSize() + "]" + ", cost=[" + cost + "], speed=[" + speed + "]");
            // One log line per worker stats entry, in the order they were added to the builder.
            for (WorkerStats s : tasks) {
                DownloadLog.log("KLEVINSDK_DOWNLOAD::DownSummary", "TASK_ID=[" + task.getTaskId() + "] " + s.toString());
            }
        }
    }

    public static final class Builder {
        public DownloadTask task;
        public long speed;
        public long cost;
        private List<WorkerStats> tasks = new ArrayList<>();

        public Builder setTask(DownloadTask task) {
            this.task = task;
            return this;
        }

        public Builder setCost(long cost) {
            this.cost = cost;
            return this;
        }

        public Builder setSpeed(long speed) {
            this.speed = speed;
            return this;
        }

        public Builder addTask(WorkerStats task) {
            this.tasks.add(task);
            return this;
        }

        public DownloadSummary build() {
            // The constructor is private, so build is the only way to get a summary.
            DownloadSummary tasksStats = new DownloadSummary(task, cost, speed);
            tasksStats.tasks.addAll(tasks);
            return tasksStats;
        }
    }
}
