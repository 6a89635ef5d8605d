/*
 * Shows one download task's progress as a notification built on a custom RemoteViews layout. The
 * constructor creates that layout once, and each show or update method then rewrites its texts,
 * progress bar, button icon and click targets. Each method then rebuilds the Notification from the
 * shared builder and posts it under taskInfo.taskId, so it replaces the previous one. Downloading
 * and paused states stay ongoing, with a button that sends a package-scoped pause or restart
 * broadcast. The error state hides the controls, and the completed state sends an install
 * broadcast on tap. updateProgress throttles itself with lastUpdateTime and updateInterval, which
 * showDownloading resets.
 */
package com.tencent.klevin.download.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.tencent.klevin.R;
import com.tencent.klevin.base.log.KlevinLog;
import com.tencent.klevin.download.apkdownloader.view.CancelDownloadActivity;
import com.tencent.klevin.download.apkdownloader.view.InstallTipActivity;
import com.tencent.klevin.download.task.TaskInfo;
import com.tencent.klevin.utils.BitmapLoader;
import com.tencent.klevin.utils.FormatUtils;
import com.tencent.klevin.utils.TimeUtils;

import java.util.Locale;
import java.util.Map;

/**
 * 封装通知栏基本操作
 */
public class DownloadNotification {
    /**
     * Reused for every post, so settings from one state carry into the next unless overwritten;
     * each state therefore sets autoCancel explicitly.
     */
    private final NotificationHelper.NotificationBuilder builder;
    private final NotificationManager notificationManager;
    /**
     * One mutable layout shared by all states: showError and showCompleted hide the progress bar
     * and button, and showDownloading and updateProgress make them visible again.
     */
    private RemoteViews remoteViews;
    private Context context;
    private int smallIcon;
    private String appName;
    /**
     * True only when taskInfo.extras was non-null at construction; it picks the coloured or the
     * gray button icon, but the click intent is attached in both cases.
     */
    private boolean canPause;
    /**
     * Starts at 0, so the first updateProgress call always posts.
     */
    private long lastUpdateTime = 0;
    /**
     * Throttle window in milliseconds: 100 at first, raised to 5000 by updateProgress once a
     * nonzero speed is seen, and set back to 100 by showDownloading.
     */
    private long updateInterval = 100;

    public DownloadNotification(Context context, TaskInfo taskInfo) {
        // Every PendingIntent and the layout package below are built from this application
        // context.
        this.context = context.getApplicationContext();
        builder = new NotificationHelper.NotificationBuilder(this.context);
        notificationManager = NotificationHelper.getNotificationManager(this.context);
        remoteViews = new RemoteViews(this.context.getPackageName(),
                R.layout.klevin_apkdownloader_install_notification);
        String dateString = TimeUtils.formatTime(System.currentTimeMillis());
        Map<String, String> extras = taskInfo.extras;
        // With no extras, appName stays null, no icon or title is set and canPause stays false.
        if (extras != null) {
            canPause = true;
            appName = extras.get("appName");
            Bitmap icon = BitmapLoader.loadBitmap(extras.get("appIconUrl"));
            remoteViews.setImageViewBitmap(R.id.klevin_notify_icon, icon);
            remoteViews.setTextViewText(R.id.klevin_notify_title, appName);
        }
        remoteViews.setTextViewText(R.id.tv_task_status, "正在下载");
        remoteViews.setTextViewText(R.id.tv_task_begin_time, dateString);
        // The bar's maximum is 100, matching taskInfo.progress, and it starts determinate at 1.
        remoteViews.setProgressBar(R.id.notify_download_progress, 100, 1, false);
        smallIcon = R.mipmap.klevin_apkdownloader_notification_small_icon;
    }


    /**
     * Every PendingIntent here uses taskId as its request code; they differ by target component or
     * action, so FLAG_CANCEL_CURRENT replaces only the same kind from an earlier call.
     */
    private PendingIntent getInstallTipIntent(TaskInfo taskInfo) {
        Intent intent = new Intent(context, InstallTipActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("uniqueId", taskInfo.uniqueId);
        intent.putExtra("appName", appName);
        return PendingIntent.getActivity(context,
                taskInfo.taskId,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }
    /**
     * Used as the tap target in the downloading and paused states; it passes url, uniqueId, taskId
     * and appName to the cancel screen.
     */
    private PendingIntent getCancelIntent(TaskInfo taskInfo) {
        Intent intent = new Intent(context, CancelDownloadActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("url", taskInfo.url);
        intent.putExtra("uniqueId", taskInfo.uniqueId);
        intent.putExtra("taskId", taskInfo.taskId);
        intent.putExtra("appName", appName);
        return PendingIntent.getActivity(context,
                taskInfo.taskId,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }
    /**
     * Tap target once the download is complete; setPackage limits delivery to this app's own
     * receivers.
     */
    private PendingIntent getInstallBroadcast(TaskInfo taskInfo) {
        Intent intent = new Intent();
        intent.setAction("notification_install");
        intent.setPackage(context.getPackageName());
        intent.putExtra("url", taskInfo.url);
        intent.putExtra("uniqueId", taskInfo.uniqueId);
        return PendingIntent.getBroadcast(context,
                taskInfo.taskId,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }
    /**
     * Example: total 10,000,000 and downloaded 5,000,000 give "50%" and left 5,000,000; a speed of
     * 1,000,000 gives formatDuration(5). The result is "已完成50%，下载速度" + the size text + "，剩余时间" +
     * the duration text.
     */
    private String getProgressText(TaskInfo taskInfo) {
        String progressText = FormatUtils.formatPercent(taskInfo.downloadedSize, taskInfo.totalSize);
        String ret = "0%".equals(progressText) ? "" : "已完成" + progressText + "，";
        String leftTime = "";
        long left = taskInfo.totalSize - taskInfo.downloadedSize;
        // Skipping a zero speed avoids dividing by zero and leaves the remaining-time part empty.
        if(taskInfo.speed != 0){
            leftTime = "，剩余时间" + TimeUtils.formatDuration((int) ((float) left / taskInfo.speed));
        }
        String speedText = FormatUtils.formatSize(taskInfo.speed);
        // Whenever the formatted speed equals "0KB", the remaining-time part is dropped even if it
        // was computed.
        return "0KB".equals(speedText) ? ret + "下载速度0KB" : ret + "下载速度" + speedText + leftTime;
    }
    /**
     * FLAG_ONE_SHOT lets this intent fire once; showDownloading and updateProgress attach a fresh
     * one on every post.
     */
    private PendingIntent getPauseIntent(TaskInfo taskInfo) {
        Intent intent = new Intent();
        intent.setAction("notification_pause");
        intent.setPackage(context.getPackageName());
        intent.putExtra("url", taskInfo.url);
        intent.putExtra("uniqueId", taskInfo.uniqueId);
        return PendingIntent.getBroadcast(context,
                taskInfo.taskId,
                intent,
                PendingIntent.FLAG_ONE_SHOT);
    }


    /**
     * At 0% only the resume hint is shown, without a percentage.
     */
    private String getPausedText(TaskInfo taskInfo) {
        String progressText = FormatUtils.formatPercent(taskInfo.downloadedSize, taskInfo.totalSize);
        return "0%".equals(progressText) ? "点击左侧下载按钮继续下载" : "已完成" + progressText + " ，点击左侧下载按钮继续下载";
    }

    /**
     * Uses a different action from the pause intent, so the two one-shot PendingIntents never
     * match each other.
     */
    private PendingIntent getRestartIntent(TaskInfo taskInfo) {
        Intent intent = new Intent();
        intent.setAction("notification_restart");
        intent.setPackage(context.getPackageName());
        intent.putExtra("url", taskInfo.url);
        intent.putExtra("uniqueId", taskInfo.uniqueId);
        return PendingIntent.getBroadcast(context,
                taskInfo.taskId,
                intent,
                PendingIntent.FLAG_ONE_SHOT);
    }
    /**
     * 发送错误提示
     */
    public void showError(String message, TaskInfo taskInfo) {
        if (builder == null) {
            return;
        }
        remoteViews.setTextViewText(R.id.klevin_notify_message, message);
        remoteViews.setTextViewText(R.id.tv_task_status, "下载失败");
        // These views stay hidden until a later showDownloading or updateProgress call makes the
        // bar and button visible again.
        remoteViews.setViewVisibility(R.id.notify_download_progress, View.GONE);
        remoteViews.setViewVisibility(R.id.klevin_notify_pause_restart, View.GONE);
        remoteViews.setViewVisibility(R.id.tv_no_more_reminders, View.GONE);


        // FLAG_IMMUTABLE exists only from API 23, so older versions pass 0.
        int pendingFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent intent = PendingIntent.getActivity(context, 0,
                new Intent().setPackage(context.getPackageName()), pendingFlags);
        // Unlike the other states, this uses DEFAULT_ALL and no silencing, so the failure alerts
        // with the default sound and vibration.
        builder.setSmallIcon(smallIcon).setContentIntent(intent)
                .setContent(remoteViews).setAutoCancel(true).setOngoing(true)
                .setDefaults(Notification.DEFAULT_ALL).setPriority(Notification.PRIORITY_MAX);

        Notification notification = builder.buildNotification();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        KlevinLog.info("KLEVIN_apkNotification", String.format(Locale.CHINA, "Notify:,id=%d\t,appName=%s", taskInfo.taskId, taskInfo.uniqueId));

        // This post is not wrapped in try, so an exception here reaches the caller.
        notificationManager.notify(taskInfo.taskId, notification);
    }
    /**
     * 发送暂停通知 & pending action
     */
    public void showPaused(TaskInfo taskInfo) {
        remoteViews.setTextViewText(R.id.klevin_notify_message, getPausedText(taskInfo));
        remoteViews.setProgressBar(R.id.notify_download_progress, 100, taskInfo.progress, false);
        // The restart intent is attached whatever canPause is; only the icon differs.
        remoteViews.setOnClickPendingIntent(R.id.klevin_notify_pause_restart, getRestartIntent(taskInfo));
        if (canPause) {
            remoteViews.setImageViewResource(R.id.klevin_notify_pause_restart, R.mipmap.klevin_apkdownloader_notification_restart_icon);
        } else {
            remoteViews.setImageViewResource(R.id.klevin_notify_pause_restart, R.mipmap.klevin_apkdownloader_notification_restart_gray_icon);
        }
        // The vibrate pattern {0} and the null sound keep this update silent; a tap opens the
        // cancel screen.
        Notification notification = builder.setSmallIcon(smallIcon).setContent(remoteViews)
                .setAutoCancel(false).setOngoing(true).setPriority(Notification.PRIORITY_MAX).setDefaults(8).setContentIntent(getCancelIntent(taskInfo))
                .setVibrate(new long[]{0}).setSound(null).buildNotification();
        try {
            notificationManager.notify(taskInfo.taskId, notification);
        } catch (Exception e) {
            KlevinLog.error("KLEVIN_apkNotification", "pause:" + e.toString());
        }
    }
    /**
     * 发送正在下载通知
     */
    public void showDownloading(TaskInfo taskInfo) {
        remoteViews.setTextViewText(R.id.klevin_notify_message, getProgressText(taskInfo));
        remoteViews.setProgressBar(R.id.notify_download_progress, 100, taskInfo.progress, false);
        if (canPause) {
            remoteViews.setImageViewResource(R.id.klevin_notify_pause_restart, R.mipmap.klevin_apkdownloader_notification_pause_icon);
        } else {
            remoteViews.setImageViewResource(R.id.klevin_notify_pause_restart, R.mipmap.klevin_apkdownloader_notification_pause_gray_icon);
        }
        remoteViews.setOnClickPendingIntent(R.id.klevin_notify_pause_restart, getPauseIntent(taskInfo));
        remoteViews.setViewVisibility(R.id.notify_download_progress, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.klevin_notify_pause_restart, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.tv_no_more_reminders, View.GONE);
        Notification notification = builder.setSmallIcon(smallIcon).setContent(remoteViews)
                .setAutoCancel(false).setOngoing(true).setPriority(Notification.PRIORITY_MAX).setDefaults(8).setContentIntent(getCancelIntent(taskInfo))
                .setVibrate(new long[]{0}).setSound(null).buildNotification();
        try {
            notificationManager.notify(taskInfo.taskId, notification);
        } catch (Exception e) {
            KlevinLog.error("KLEVIN_apkNotification", "restart:" + e.toString());
        }
        // Resets the throttle, so the first updateProgress after resuming posts within 100 ms.
        updateInterval = 100;
    }
    /**
     * 发送更新进度通知
     * 带流速，剩余时间等信息
     */
    public void updateProgress(TaskInfo taskInfo) {
        // Example: with interval 5000 and a post at t=10,000, calls before t=15,001 are dropped.
        // The interval is never lowered here, so a later zero speed keeps the 5 s window.
        if (System.currentTimeMillis() - lastUpdateTime > updateInterval) {
            lastUpdateTime = System.currentTimeMillis();
            if(taskInfo.speed != 0){
                updateInterval = 5000;
            }
            remoteViews.setTextViewText(R.id.klevin_notify_message, getProgressText(taskInfo));
            remoteViews.setProgressBar(R.id.notify_download_progress, 100, taskInfo.progress, false);
            if (canPause) {
                remoteViews.setImageViewResource(R.id.klevin_notify_pause_restart, R.mipmap.klevin_apkdownloader_notification_pause_icon);
            } else {
                remoteViews.setImageViewResource(R.id.klevin_notify_pause_restart, R.mipmap.klevin_apkdownloader_notification_pause_gray_icon);
            }
            // A fresh pause intent is attached on each post because the previous one-shot intent
            // may already have been used.
            remoteViews.setOnClickPendingIntent(R.id.klevin_notify_pause_restart, getPauseIntent(taskInfo));
            remoteViews.setViewVisibility(R.id.notify_download_progress, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.klevin_notify_pause_restart, View.VISIBLE);
            Notification notification = builder.setSmallIcon(smallIcon).setContent(remoteViews)
                    .setAutoCancel(false).setOngoing(true).setPriority(Notification.PRIORITY_MAX).setDefaults(8).setContentIntent(getCancelIntent(taskInfo))
                    .setVibrate(new long[]{0}).setSound(null).buildNotification();

            try {
                notificationManager.notify(taskInfo.taskId, notification);
            } catch (Exception e) {
                KlevinLog.error("KLEVIN_apkNotification", "updateProgress:" + e.toString());
            }
        }
    }
    /**
     * 发送下载完成通知
     * 点击"不再提醒"打开安装提示页面
     */
    public void showCompleted(TaskInfo taskInfo) {
        // The title is only overwritten with a non-empty name, so the constructor's title or an
        // empty one stays otherwise.
        if(!TextUtils.isEmpty(appName)){
            remoteViews.setTextViewText(R.id.klevin_notify_title, appName);
        }
        remoteViews.setTextViewText(R.id.tv_task_status, "已完成下载");
        remoteViews.setTextViewText(R.id.klevin_notify_message, "点击立刻安装");
        remoteViews.setViewVisibility(R.id.notify_download_progress, View.GONE);
        remoteViews.setViewVisibility(R.id.klevin_notify_pause_restart, View.GONE);
        remoteViews.setViewVisibility(R.id.tv_no_more_reminders, View.VISIBLE);
        // Tapping the "no more reminders" text opens the install tip screen, while tapping the
        // body sends the install broadcast.
        remoteViews.setOnClickPendingIntent(R.id.tv_no_more_reminders, getInstallTipIntent(taskInfo));

        builder.setSmallIcon(smallIcon).setContent(remoteViews)
                .setAutoCancel(false).setOngoing(true).setPriority(Notification.PRIORITY_MAX).setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(getInstallBroadcast(taskInfo));
        // 适配11+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Because the builder is shared, this true persists until another state sets
            // autoCancel back to false.
            builder.setAutoCancel(true);
        }
        Notification notification = builder.buildNotification();
        try {
            notificationManager.notify(taskInfo.taskId, notification);
        } catch (Exception e) {
            KlevinLog.error("KLEVIN_apkNotification", "downOver:" + e.toString());
        }
    }

}
