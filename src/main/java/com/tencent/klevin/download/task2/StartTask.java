/*
 * Runnable that carries out a start request on the scheduler's thread. It looks up an existing
 * task by alias when one is given, otherwise by URL, and then chooses one of four paths. With no
 * record, the store's task for the config is submitted. A COMPLETE record is either reported
 * complete again or, if its file is missing, replaced by a new task. A record that is created,
 * started or in progress is left alone, and any other status is resumed.
 */
package com.tencent.klevin.download.task2;

import android.text.TextUtils;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.download.core.DownloadStatus;
import com.tencent.klevin.download.core.TaskConfig;
import com.tencent.klevin.download.core.util.Logger;

class StartTask implements Runnable{

    public final DownloadManager manager;
    public final TaskConfig config;

    @Override
    public void run() {
        try {
            Logger.info("KLEVINSDK_DOWNLOAD::Manager",
                "DO_START_DOWNLOAD" + " downloadInfo = [" + config + "]");
            DownloadTask task;
            // The alias takes precedence, so a config with an alias is never matched to an
            // existing task by URL.
            if (!TextUtils.isEmpty(config.alias)) {
                task = DownloadManager.getTaskStore(manager).getTaskByFileName(
                    config.alias);
            } else {
                task = DownloadManager.getTaskStore(manager).getTaskByUrl(config.url);
            }
            Logger.info("KLEVINSDK_DOWNLOAD::Manager",
                "DO_START_DOWNLOAD" + " find_task = [" + (task == null ? "IS_NULL" : task) + "]");
            if (task == null) {
                // The store supplies the task for this config, which is then handed to the
                // scheduler.
                task = DownloadManager.getTaskStore(manager).getTask(config);
                Logger.info("KLEVINSDK_DOWNLOAD::Manager",
                    "DO_START_DOWNLOAD START" + " new_task = [" + task + "]");
                DownloadManager.getScheduler(manager).submitTask(task);
            } else {
                DownloadStatus status = task.getStatus();
                if (status == DownloadStatus.COMPLETE) {
                    // Marked complete but the file is gone, so the record is deleted and a new
                    // task is created from the config and submitted.
                    if (!task.fileExists()) {
                        DownloadManager.getScheduler(manager).deleteTask(task);
                        Logger.info("KLEVINSDK_DOWNLOAD::Manager",
                            "DO_START_DOWNLOAD RESTART" + " task = [" + task + "]");
                        task = DownloadManager.getTaskStore(manager).getTask(config);
                        DownloadManager.getScheduler(manager).submitTask(task);
                    } else {
                        Logger.info("KLEVINSDK_DOWNLOAD::Manager",
                            "DO_START_DOWNLOAD ALREADY_FIN" + " task = [" + task + "]");
                        // Nothing is downloaded; listeners receive COMPLETE again, so a repeated
                        // start still gets a result.
                        DownloadManager.getContext(manager).getDownloadCallback()
                            .dispatchState(DownloadStatus.COMPLETE, task);
                    }
                } else if (status == DownloadStatus.CREATE
                    || status == DownloadStatus.PROGRESS
                    || status == DownloadStatus.START) {
                    // These statuses count as already active, so a repeated start does not submit
                    // a second run.
                    Logger.info("KLEVINSDK_DOWNLOAD::Manager",
                        "DO_START_DOWNLOAD DO_NOTHING" + " task = [" + task + "]");
                } else {
                    Logger.info("KLEVINSDK_DOWNLOAD::Manager",
                        "DO_START_DOWNLOAD RESUME" + " task = [" + task + "]");
                    // false is passed as isAutoResume, because this resume comes from an explicit
                    // start request.
                    DownloadManager.getScheduler(manager).resumeTask(task, false);
                }
            }
        } catch (Throwable t) {
            // Any throwable is reported rather than escaping onto the scheduler's thread.
            KlevinManager.reportException(t);
        }

    }

    public StartTask(DownloadManager manager, TaskConfig config) {
        this.manager = manager;
        this.config = config;
    }

}
