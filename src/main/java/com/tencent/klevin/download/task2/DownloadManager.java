/*
 * Public download API that validates requests on the caller's thread. Start, pause and delete
 * become runnables posted to the scheduler, where the real work happens later. The lookups
 * findTaskInfo and getAllTasks read the task DAO directly and convert the records with the task
 * factory. The static accessors let those runnables reach the manager's store, scheduler and
 * components, and listener registration goes to the shared callback dispatcher.
 */
package com.tencent.klevin.download.task2;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.klevin.download.core.DownloadApi;
import com.tencent.klevin.download.core.DownloadConfig;
import com.tencent.klevin.download.core.DownloadListener;
import com.tencent.klevin.download.core.TaskConfig;
import com.tencent.klevin.download.core.TaskInfo;
import com.tencent.klevin.download.core.network.NetworkStatus;
import com.tencent.klevin.download.core.util.Logger;
import com.tencent.klevin.download.core.util.UrlUtils;
import com.tencent.klevin.download.components.TaskComponents;
import com.tencent.klevin.download.db.DownloadDbStore;
import com.tencent.klevin.download.db.TaskDao;

import java.util.ArrayList;
import java.util.List;

public class DownloadManager implements DownloadApi {

    private final TaskComponents components;
    private final TaskScheduler scheduler;
    private final TaskFactory taskFactory;
    private final TaskDao taskDao;

    public DownloadManager(Context context, DownloadConfig config) {
        this.components = new DownloadContext(context, config);
        this.taskFactory = new DefaultTaskFactory();
        // The store receives this manager's task factory and a filter that returns each task
        // unchanged.
        this.taskDao = DownloadDbStore.getInstance(context, taskFactory, new PassthroughFilter());
        // The scheduler shares this DAO with the manager, so the posted runnables and the direct
        // lookups read the same task records.
        this.scheduler = new DownloadScheduler(components, taskDao);
    }


    /**
     * Static accessors used by StartTask, PauseTask and DeleteTask, which hold only a manager
     * reference.
     */
    public static TaskDao getTaskStore(DownloadManager manager) {
        return manager.taskDao;
    }

    public static TaskScheduler getScheduler(DownloadManager manager) {
        return manager.scheduler;
    }

    public static TaskComponents getContext(DownloadManager manager) {
        return manager.components;
    }

    /**
     * Returns 0 when the URL is usable, otherwise a negative code for the first check that fails,
     * in this order: empty URL gives -10024, a scheme other than http or https gives -10025, and
     * no network gives -10027. The network is checked last, so a bad URL reports its own code even
     * when offline.
     */
    private int checkStartParams(String url) {
        //校验URL
        if (TextUtils.isEmpty(url)) {
            Logger.warn("KLEVINSDK_DOWNLOAD::Manager",
                "START_DOWNLOAD ERR code=[-10024]");
            return -10024;
        } else if (!UrlUtils.isHttpUrl(url) && !UrlUtils.isHttpsUrl(url)) {
            Logger.warn("KLEVINSDK_DOWNLOAD::Manager",
                "START_DOWNLOAD ERR code=[-10025]");
            return -10025;
        }
        if (components.getNetworkMonitor().getStatus() == NetworkStatus.NO_NETWORK) {
            Logger.warn("KLEVINSDK_DOWNLOAD::Manager",
                "START_DOWNLOAD ERR code=[-10027]");
            return -10027;
        }
        return 0;
    }

    private void postStartTask(TaskConfig taskConfig) {
        // The start work runs later on the scheduler, so startDownload's return value only
        // reflects the checks made before posting.
        scheduler.postRunnable(new StartTask(this, taskConfig));
    }

    @Override
    public int startDownload(TaskConfig info) {
        Logger.info("KLEVINSDK_DOWNLOAD::Manager",
            "START_DOWNLOAD called with: downloadInfo = [" + info + "]");
        int code = 0;
        // A null config returns -10026 before any URL check.
        if (info == null) {
            Logger.warn("KLEVINSDK_DOWNLOAD::Manager",
                "START_DOWNLOAD ERR code=[-10026]");
            return -10026;
        }
        code = checkStartParams(info.url);
        if (code != 0) {
            return code;
        }
        postStartTask(info);
        // A result of 0 means the request was posted, not that the download started. Outcomes
        // reach callers through listeners.
        return code;
    }


    @Override
    public void pauseDownload(String uniqueId) {
        Logger.info("KLEVINSDK_DOWNLOAD::Manager",
            "PAUSE_DOWNLOAD called with: uniqueId = [" + uniqueId + "]");
        // An empty or null id is dropped after the log line, and pause and delete return no error
        // code.
        if (!TextUtils.isEmpty(uniqueId)) {
            scheduler.postRunnable(new PauseTask(this, uniqueId));
        }
    }

    @Override
    public TaskInfo findTaskInfo(String taskId) {
        // Looks up the record by file name using the given id, the same lookup the pause and
        // delete runnables use. It runs on the caller's thread, and null means no record was
        // found.
        DownloadTask downloadTask = taskDao.getTaskByFileName(taskId);
        if (downloadTask != null) {
            return taskFactory.toTaskInfo(downloadTask);
        }
        return null;
    }

    @Override
    public void deleteDownload(String uniqueId) {
        Logger.info("KLEVINSDK_DOWNLOAD::Manager",
            "DELETE_DOWNLOAD called with: uniqueId = [" + uniqueId + "]");
        if (!TextUtils.isEmpty(uniqueId)) {
            scheduler.postRunnable(new DeleteTask(this, uniqueId));
        }
    }


    @Override
    public List<TaskInfo> getAllTasks() {
        List<TaskInfo> infos = new ArrayList<>();
        List<DownloadTask> taskList = taskDao.getAllTasks();
        // A null list from the DAO yields an empty list, so callers never get null.
        if (taskList != null) {
            for (DownloadTask task : taskList) {
                infos.add(taskFactory.toTaskInfo(task));
            }
        }
        return infos;
    }

    @Override
    public void addListener(DownloadListener downloadListener) {
        Logger.info("KLEVINSDK_DOWNLOAD::Manager",
            "ADD_LISTENER called with: listener = [" + downloadListener + "]");
        // Registers with the shared dispatcher, so the listener also receives events from tasks
        // started by other managers.
        components.getDownloadCallback().addListener(downloadListener);
    }
}
