/*
 * Schedules download tasks on its own HandlerThread. A sorted pending queue feeds a list of
 * running runners, and a cap applies only to running tasks that are not HIGH, so HIGH tasks bypass
 * it. Public entry points and the runner and network callbacks post runnables, and these reach the
 * private methods through the static accessors, as RunnerOkTask does. Network changes pause,
 * requeue or reload tasks based on the connection type and on each task's network policy and type.
 * State changes are reported through the download callback, and segments and task records are kept
 * in the task store.
 */
package com.tencent.klevin.download.task2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.tencent.klevin.download.core.CallbackExecutor;
import com.tencent.klevin.download.core.CancelReason;
import com.tencent.klevin.download.core.DownloadError;
import com.tencent.klevin.download.core.DownloadStatus;
import com.tencent.klevin.download.core.Priority;
import com.tencent.klevin.download.core.TaskType;
import com.tencent.klevin.download.components.TaskComponents;
import com.tencent.klevin.download.db.TaskDao;
import com.tencent.klevin.download.core.log.DownloadLog;
import com.tencent.klevin.download.core.net.NetworkMonitor;
import com.tencent.klevin.download.core.net.NetworkType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

final class DownloadScheduler extends HandlerThread implements TaskScheduler, TaskHandle.Listener,
        NetworkMonitor.Listener {
    private final TaskDao taskStore;
    private final TaskComponents components;
    /**
     * Handles started by runTask. destroyRunner and findRunner remove single entries, and the
     * mobile-network pass removes all of them.
     */
    private final LinkedList<TaskHandle> runningRunners = new LinkedList<>();
    /**
     * Waiting tasks, sorted with taskComparator after each bulk rebuild. requeueTask appends at
     * the tail without sorting.
     */
    private final LinkedList<DownloadTask> pendingTasks = new LinkedList<>();
    private final Comparator<DownloadTask> taskComparator = new TaskComparator();
    private final DownloadCallback stateRecorder;
    /**
     * Compared by hasFreeSlot against the number of running tasks that are not HIGH.
     */
    private final int maxConcurrent;
    private final NetworkMonitor networkMonitor;

    private CallbackExecutor callbackExecutor;
    private Handler handler;

    public DownloadScheduler(TaskComponents components, TaskDao store) {
        super("down_sdl", -1);
        this.components = components;
        this.taskStore = store;
        this.maxConcurrent = components.getMaxConcurrentTasks();
        this.stateRecorder = components.getDownloadCallback();
        this.networkMonitor = components.getNetworkMonitor();

        // Registered before the handler exists. post skips a null handler, so a change reported
        // before the handler is set does not reach the scheduler thread.
        this.networkMonitor.addListener(this);

        DownloadLog.d("KLEVINSDK_DOWNLOAD::DownScheduler", "DownloadScheduler() init");

        // The thread must start before getLooper, which waits until the looper is ready, so the
        // handler routes later posts onto this thread.
        start();
        handler = new Handler(getLooper());
        // Chooses between reloading unfinished tasks from the store and posting a pause pass over
        // in-progress tasks.
        if (components.isAutoStart()) {
            postLoadNonFinishedTasks();
        } else {
            postPauseProgressTasks();
        }
    }

    // Accessors used by the runnables posted from this scheduler.
    public static void loadNonFinishedTasks(DownloadScheduler scheduler) {
        scheduler.loadNonFinishedTasks();
    }

    public static void pauseAllTasksCauseByNoNetwork(DownloadScheduler scheduler) {
        scheduler.pauseAllTasksCauseByNoNetwork();
    }

    public static void resumeAllTasksCauseByWifi(DownloadScheduler scheduler) {
        scheduler.resumeAllTasksCauseByWifi();
    }

    public static void pauseTaskListCauseByMobileNetwork(DownloadScheduler scheduler) {
        scheduler.pauseTaskListCauseByMobileNetwork();
    }

    public static TaskDao getTaskStore(DownloadScheduler scheduler) {
        return scheduler.taskStore;
    }

    public static LinkedList<DownloadTask> getPendingTasks(DownloadScheduler scheduler) {
        return scheduler.pendingTasks;
    }

    public static DownloadCallback getDownloadCallback(DownloadScheduler scheduler) {
        return scheduler.stateRecorder;
    }

    public static void scheduleNextDownloadTask(DownloadScheduler scheduler) {
        scheduler.scheduleNextDownloadTask();
    }

    public static void destroyRunner(DownloadScheduler scheduler, TaskHandle runner) {
        scheduler.destroyRunner(runner);
    }

    public static void deleteTask(DownloadScheduler scheduler, DownloadTask task) {
        scheduler.deleteTask(task);
    }

    public static void restartTaskOnce(DownloadScheduler scheduler, DownloadTask task) {
        scheduler.restartTaskOnce(task);
    }

    public static void dispatchTask(DownloadScheduler scheduler, DownloadTask task, boolean ignoreNetError) {
        scheduler.dispatchTask(task, ignoreNetError);
    }

    public static TaskHandle findRunner(DownloadScheduler scheduler, DownloadTask task) {
        return scheduler.findRunner(task);
    }

    /**
     * Running runners only get a NO_NETWORK stop reason and are not removed here. Each pending
     * task is marked paused, the PAUSE state is reported for it, and the queue is then emptied, so
     * a later resume must rebuild the queue from the store.
     */
    private void pauseAllTasksCauseByNoNetwork() {
        DownloadLog.d("KLEVINSDK_DOWNLOAD::DownScheduler", "pauseAllTasksCauseByNoNetwork() called");
        final CancelReason reason = CancelReason.NO_NETWORK;

        for (TaskHandle r : runningRunners) {
            if (r != null) {
                r.setStopReason(reason);
            }
        }

        for (DownloadTask t : pendingTasks) {
            if (t != null) {
                t.setPauseReasonValue(reason);
                stateRecorder.dispatchState(DownloadStatus.PAUSE, t);
            }
        }

        pendingTasks.clear();
    }

    /**
     * Builds the list of tasks allowed to continue on mobile data. Running non-APK tasks, pending
     * non-APK tasks and stored unfinished non-APK tasks are kept. Pending APK tasks are paused and
     * reported, and running APK tasks get only the AUTO_PAUSE stop reason. The queue is then
     * replaced by that list, sorted, and scheduling resumes.
     */
    private void pauseTaskListCauseByMobileNetwork() {
        DownloadLog.d("KLEVINSDK_DOWNLOAD::DownScheduler", "pauseTaskListCauseByMobileNetwork() called");

        Iterator<TaskHandle> iterator = runningRunners.iterator();
        List<DownloadTask> next = new LinkedList<>();

        while (iterator.hasNext()) {
            TaskHandle r = iterator.next();
            if (r != null) {
                r.setStopReason(CancelReason.AUTO_PAUSE);

                DownloadTask t = r.getTask();
                if (t != null && t.getTaskType() != TaskType.APK) {
                    next.add(t);
                }
            }
            // Each entry is removed, null ones too, so hasFreeSlot counts zero running tasks
            // afterwards. Kept tasks restart through runTask, which reuses a handle the task still
            // holds.
            iterator.remove();
        }

        final LinkedList<DownloadTask> queued = pendingTasks;
        for (DownloadTask pt : queued) {
            if (pt.getTaskType() == TaskType.APK) {
                pt.setPauseReasonValue(CancelReason.AUTO_PAUSE);
                stateRecorder.dispatchState(DownloadStatus.PAUSE, pt);
            } else {
                next.add(pt);
            }
        }

        List<DownloadTask> all = taskStore.getUnfinishedTasks();
        if (null != all) {
            for (DownloadTask t : all) {
                if (t.getTaskType() == TaskType.APK) {
                    continue;
                }
                // Duplicates between the running, pending and stored sets are dropped with
                // List.contains, that is, by DownloadTask.equals.
                if (!next.contains(t)) {
                    next.add(t);
                }
            }
        }

        queued.clear();
        queued.addAll(next);
        Collections.sort(queued, taskComparator);

        scheduleNextDownloadTask();
    }

    /**
     * Rebuilds the queue from the stored unfinished tasks. Stored copies of tasks still running are
     * skipped by id, so they are not started a second time.
     */
    private void resumeAllTasksCauseByWifi() {
        pendingTasks.clear();
        // Keyed by task id, because the stored list holds separate objects that equality may not
        // match against the running ones.
        HashMap<Object, DownloadTask> alive = new HashMap<>();
        for (TaskHandle r : runningRunners) {
            DownloadTask t = null;
            if (r != null && (t = r.getTask()) != null) {
                alive.put(t.getTaskId(), t);
            }
        }

        List<DownloadTask> list = taskStore.getUnfinishedTasks();
        if (null != list) {
            if (!alive.isEmpty()) {
                Iterator<DownloadTask> it = list.iterator();
                while (it.hasNext()) {
                    DownloadTask t = it.next();
                    if (t == null || !alive.containsKey(t.getTaskId())) {
                        continue;
                    }
                    it.remove();
                    DownloadLog.d("KLEVINSDK_DOWNLOAD::DownScheduler", "resumeAllTasksCauseByWifi() skip task:" + t);
                }
            }
            pendingTasks.addAll(list);
        }

        DownloadLog.d("KLEVINSDK_DOWNLOAD::DownScheduler", "resumeAllTasksCauseByWifi() list:" + list);

        Collections.sort(pendingTasks, taskComparator);

        scheduleNextDownloadTask();
    }

    /**
     * Returns at once with no network. Otherwise it keeps taking the head of the queue. A HIGH
     * head starts even when no slot is free, but a non-HIGH head with no free slot stops the loop,
     * even if HIGH tasks wait behind it. Example: maxConcurrent=2 with two normal tasks running
     * and a normal task at the head, so nothing starts.
     */
    private void scheduleNextDownloadTask() {
        NetworkType type = networkMonitor.getNetworkType();

        DownloadLog.d("KLEVINSDK_DOWNLOAD::DownScheduler", "scheduleNextDownloadTask: " +
                "network=[" + type + "], " +
                "running=[" + runningRunners.size() + "], " +
                "pending=[" + pendingTasks.size() + "]"
        );

        if (type == NetworkType.NO_NETWORK) {
            return;
        }
        while (true) {
            DownloadTask t = pendingTasks.peekFirst();
            if (t == null) {
                return;
            }
            if (t.getPriority() != Priority.HIGH && !hasFreeSlot()) {
                return;
            }
            pendingTasks.remove(t);
            runTask(t);
        }
    }

    /**
     * Only posts the cleanup, so destroying the runner and rescheduling go through the scheduler's
     * post path and not the caller's thread.
     */
    @Override
    public void onRunnerOk(TaskHandle r, DownloadTask t) {
        DownloadLog.d("KLEVINSDK_DOWNLOAD::DownScheduler", "onRunnerOk() called task = [" + t + "]");
        post(new RunnerOkTask(this, r));
    }

    @Override
    public void onRunnerFailed(TaskHandle r, DownloadTask t, DownloadError err) {
        DownloadLog.d("KLEVINSDK_DOWNLOAD::DownScheduler", "onRunnerFailed() called task = [" + t + "], error = [" + err + "]");
        post(new RunnerFailedTask(this, r));
    }

    @Override
    public void onRunnerPause(TaskHandle r, DownloadTask t, CancelReason reason) {
        DownloadLog.d("KLEVINSDK_DOWNLOAD::DownScheduler", "onRunnerPause() called task = [" + t + "], reason = [" + reason + "]");
        post(new TaskStatusRunnable(this, r, reason, t));
    }

    @Override
    public void onNetworkChanged(NetworkType type) {
        post(new NetworkSwitchRunnable(this, type));
    }

    /**
     * Destroys the handle and drops it from the running list, which frees a slot if its task was
     * not HIGH.
     */
    private void destroyRunner(TaskHandle r) {
        r.destroy();
        runningRunners.remove(r);
    }

    /**
     * Reports DELETE before removing stored segments and the file. It does not touch the pending
     * or running lists.
     */
    private void deleteTask(DownloadTask task) {
        task.setStatusValue(DownloadStatus.DELETE);
        stateRecorder.dispatchState(DownloadStatus.DELETE, task);
        taskStore.deleteSegments(task.getTaskId());
        task.deleteFile();
    }

    /**
     * On WIFI or QUEEN every stored unfinished task loads. On MOBILE only ALL_NETWORK tasks load,
     * and the others are marked PAUSE in memory without a callback. On any other type nothing is
     * queued. HIGH tasks start at once without a slot check, and the rest are sorted and passed to
     * scheduleNextDownloadTask.
     */
    private void loadNonFinishedTasks() {
        List<DownloadTask> all = taskStore.getUnfinishedTasks();
        DownloadLog.d("KLEVINSDK_DOWNLOAD::DownScheduler", "loadAllNonFinishList size:[" + ((all == null) ? 0 : all.size()) + "]");
        if (all == null) {
            return;
        }

        NetworkType type = networkMonitor.getNetworkType();
        boolean isMobile = (type == NetworkType.MOBILE);
        boolean isWifi = (type == NetworkType.WIFI || type == NetworkType.QUEEN);

        List<DownloadTask> priorityTasks = new ArrayList<>();

        for (DownloadTask t : all) {
            NetworkPolicy np = t.getNetworkPolicy();

            if (isWifi) {
                if (t.getPriority() == Priority.HIGH) {
                    priorityTasks.add(t);
                } else {
                    pendingTasks.add(t);
                }
            } else if (isMobile) {
                if (np == NetworkPolicy.ALL_NETWORK) {
                    if (t.getPriority() == Priority.HIGH) {
                        priorityTasks.add(t);
                    } else {
                        pendingTasks.add(t);
                    }
                } else {
                    t.setStatusValue(DownloadStatus.PAUSE);
                }
            }
        }

        Collections.sort(pendingTasks, taskComparator);

        DownloadLog.d("KLEVINSDK_DOWNLOAD::DownScheduler", "loadAllNonFinishList [HIGH] = " + priorityTasks);
        DownloadLog.d("KLEVINSDK_DOWNLOAD::DownScheduler", "loadAllNonFinishList [NORMAL] =" + pendingTasks);

        if (!priorityTasks.isEmpty()) {
            for (DownloadTask t : priorityTasks) {
                runTask(t);
            }
        }

        scheduleNextDownloadTask();
    }

    /**
     * Reuses the handle the task already holds. Otherwise it builds a DownloadRunner from the
     * stored segments. The handle joins runningRunners and gets its listener before start, so
     * hasFreeSlot counts it and its callbacks reach this scheduler. An exception from construction
     * is only printed.
     */
    private void runTask(DownloadTask task) {
        TaskHandle r = task.getTaskHandle();
        if (r == null) {
            List sliceList = taskStore.getSegments(task.getTaskId());
            DownloadLog.d("KLEVINSDK_DOWNLOAD::DownScheduler", "[START_RIGHT_NOW] called with: task = [" + task + "], sliceList = [" + sliceList + "]");

            try {
                r = new DownloadRunner(task, sliceList, components, taskStore);
                runningRunners.add(r);
                r.setListener(this);
                r.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            runningRunners.add(r);
            r.setListener(this);
            r.start();
        }
    }

    public void postLoadNonFinishedTasks() {
        post(new LoadNonFinishListRunnable(this));
    }

    /**
     * On the scheduler's own looper the runnable runs inline, so a call made from inside a
     * scheduler runnable takes effect at once rather than queuing behind pending posts.
     */
    private void post(Runnable runnable) {
        CallbackExecutor cb = callbackExecutor;
        if (cb != null) {
            cb.execute(runnable);
        }
        Handler handler = this.handler;
        if (handler != null) {
            Looper looper = handler.getLooper();
            if (looper == Looper.myLooper()) {
                runnable.run();
            } else {
                handler.post(runnable);
            }
        }
    }

    /**
     * Clears the stored record, resets the task and deletes its file, then moves it to the queue
     * tail. It does not call scheduleNextDownloadTask itself.
     */
    private void restartTaskOnce(DownloadTask task) {
        task.setStatusValue(DownloadStatus.RESTART);
        stateRecorder.dispatchState(DownloadStatus.RESTART, task);
        taskStore.deleteTask(task.getTaskId());
        task.reset();
        task.deleteFile();
        requeueTask(task);
    }

    @Override
    public void removeTask(DownloadTask task) {
        DownloadLog.d("KLEVINSDK_DOWNLOAD::DownScheduler", "removeDownloadTask() called with: task = [" + task + "]");
        post(new RemoveTaskRunnable(this, task));
    }

    @Override
    public void submitTask(DownloadTask task) {
        DownloadLog.d("KLEVINSDK_DOWNLOAD::DownScheduler", "startDownloadTask: " + task);
        // CREATE is reported on the caller's thread before the start is posted.
        stateRecorder.dispatchState(DownloadStatus.CREATE, task);
        post(new StartTaskRunnable(this, task));
    }

    @Override
    public void pauseTask(DownloadTask task, CancelReason reason) {
        DownloadLog.d("KLEVINSDK_DOWNLOAD::DownScheduler", "pauseDownloadTask() called with: task = [" + task + "], reason = [" + reason + "]");
        // Checked on the caller's thread, so a completed task never reaches the posted pause.
        if (task.getStatus() == DownloadStatus.COMPLETE) {
            DownloadLog.d("KLEVINSDK_DOWNLOAD::DownScheduler", "pauseDownloadTask() [ignore reason: COMPLETE] called with: task = [" + task + "] ");
            return;
        }
        post(new PauseTaskRunnable(this, task, reason));
    }

    /**
     * The network fits unless ignoreNetError is false and there is no network, or the network is
     * mobile and the task's policy is WIFI. Example: MOBILE with a WIFI policy pauses the task
     * with NO_NETWORK, and it is not queued. The same case with ignoreNetError=true goes on. A
     * fitting task runs at once if it is HIGH or a slot is free. Otherwise it is marked WAITING
     * and moved to the queue tail.
     */
    private void dispatchTask(DownloadTask task, boolean ignoreNetError) {
        Priority priority = task.getPriority();
        NetworkType type = networkMonitor.getNetworkType();
        boolean fitNetworkEvent = true;

        boolean isNoNet = (type == NetworkType.NO_NETWORK);
        boolean isMobile = (type == NetworkType.MOBILE);
        if (!ignoreNetError && (isNoNet || (isMobile && task.getNetworkPolicy() == NetworkPolicy.WIFI))) {
            fitNetworkEvent = false;
        }

        if (fitNetworkEvent) {
            if (priority != Priority.HIGH && !hasFreeSlot()) {
                task.setPauseReasonValue(CancelReason.NONE);
                task.setStatusValue(DownloadStatus.WAITING);
                stateRecorder.dispatchState(DownloadStatus.WAITING, task);
                requeueTask(task);
                // The queue head starts first, so with a slot freed in the meantime an earlier
                // queued task may start before this one.
                scheduleNextDownloadTask();
            } else {
                runTask(task);
            }
        } else {
            task.setPauseReasonValue(CancelReason.NO_NETWORK);
            task.setStatusValue(DownloadStatus.PAUSE);
            stateRecorder.dispatchState(DownloadStatus.PAUSE, task);
        }
    }

    /**
     * Removing before adding keeps a single copy, matched by equals, at the tail.
     */
    private void requeueTask(DownloadTask task) {
        pendingTasks.remove(task);
        pendingTasks.add(task);
    }

    @Override
    public void resumeTask(DownloadTask task, boolean ignoreNetError) {
        DownloadLog.d("KLEVINSDK_DOWNLOAD::DownScheduler", "resumeDownloadTask() called with: task = [" + task + "]");
        post(new ForceDispatchRunnable(this, task, ignoreNetError));
    }

    @Override
    public void restartTask(DownloadTask task) {
        DownloadLog.d("KLEVINSDK_DOWNLOAD::DownScheduler", "restartDownloadTask() called with: task = [" + task + "]");
        post(new RestartTaskRunnable(this, task));
    }

    /**
     * Also removes the matching handle from the running list, so the caller takes it over. It
     * returns null when no running task has the same id.
     */
    private TaskHandle findRunner(DownloadTask task) {
        Iterator<TaskHandle> it = runningRunners.iterator();
        while (it.hasNext()) {
            TaskHandle r = it.next();
            if (r.getTask().getTaskId() == task.getTaskId()) {
                it.remove();
                return r;
            }
        }
        return null;
    }

    /**
     * Iterates a copy of the list and counts only running tasks that are not HIGH. Example:
     * maxConcurrent=3 with two normal and four HIGH tasks running gives count 2, so a slot is
     * free.
     */
    private boolean hasFreeSlot() {
        int count = 0;
        List<TaskHandle> list = new ArrayList<>(runningRunners);
        for (TaskHandle r : list) {
            if (null != r) {
                DownloadTask task = r.getTask();
                if (task != null && task.getPriority() != Priority.HIGH) {
                    count += 1;
                }
            }
        }
        return (count < maxConcurrent);
    }

    /**
     * Equal priorities order by createTime, earlier first. Different priorities order by level,
     * lower first: levels 1 and 2 give -1, so the level-1 task sorts ahead.
     */
    public static class TaskComparator implements Comparator<DownloadTask> {
        private TaskComparator() {
        }

        @Override
        public int compare(DownloadTask t1, DownloadTask t2) {
            if (t1.getPriority() == t2.getPriority()) {
                if (t1.getCreateTime() > t2.getCreateTime()) {
                    return 1;
                } else if (t1.getCreateTime() == t2.getCreateTime()) {
                    return 0;
                } else {
                    return -1;
                }
            } else {
                int p1 = t1.getPriority().getLevel();
                int p2 = t2.getPriority().getLevel();
                // Two different priorities with the same level compare as 0.
                return p1 > p2 ? 1 : p1 == p2 ? 0 : -1;
            }
        }
    }

    @Override
    public void postRunnable(Runnable runnable) {
        post(runnable);
    }

    private void postPauseProgressTasks() {
        post(new PauseProgressRunnable(this));
    }
}
