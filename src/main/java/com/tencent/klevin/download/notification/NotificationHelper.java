/*
 * Provides the notification manager and a chaining wrapper over Notification.Builder for the
 * download notifications. On API 26 and later, getNotificationManager registers a fixed
 * low-importance channel with lights, vibration and sound turned off. Every NotificationBuilder
 * tags its notifications with that same channel id, so the manager must have been fetched before a
 * notification built here is posted on those versions.
 */
package com.tencent.klevin.download.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

/**
 * 通知栏工具类
 */
public class NotificationHelper {

    /** 获取通知栏 */
    public static NotificationManager getNotificationManager(Context context) {
        // A null context or a missing service yields null, which callers then hold as their
        // manager.
        if (context == null){
            return null;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null){
            return  null;
        }
        // 适配8+ 强制要求创建通知栏channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This runs on every fetch; re-creating an existing channel does not change the
            // importance or sound it was first created with.
            NotificationChannel channel = new NotificationChannel("klevinAdCH", "klevinAdCH", NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0});
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
        return notificationManager;
    }



    /**
     * Keeps one Notification.Builder across builds. Each setter forwards its value and returns
     * this, so the calls can be chained, and any value set stays until it is set again.
     */
    public static class NotificationBuilder {

        private Notification.Builder builder;

        public NotificationBuilder(Context context) {
            builder = new Notification.Builder(context);
            // 适配8+ 强制要求创建通知栏channel
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Must equal the channel id created in getNotificationManager, or notifications on
                // API 26+ have no channel to be posted to.
                builder.setChannelId("klevinAdCH");
            }
        }

        public NotificationBuilder setSmallIcon(int resourceId) {
            builder.setSmallIcon(resourceId);
            return this;
        }

        public NotificationBuilder setContent(RemoteViews views) {
            builder.setContent(views);
            return this;
        }

      
        public NotificationBuilder setOngoing(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        
        public NotificationBuilder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        
        public NotificationBuilder setPriority(int priority) {
            builder.setPriority(priority);
            return this;
        }

        /**
         * 设置点击通知时发送的 {@link PendingIntent}
         */
        public NotificationBuilder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /**
         * Set the default notification options that will be used.
         * <p>
         * The value should be one or more of the following fields combined with
         * bitwise-or:
         * {@link Notification#DEFAULT_SOUND}, {@link Notification#DEFAULT_VIBRATE},
         * {@link Notification#DEFAULT_LIGHTS}.
         * <p>
         * For all default values, use {@link Notification#DEFAULT_ALL}.
         */
        public NotificationBuilder setDefaults(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        /**
         * 设置通知提示音
         */
        public NotificationBuilder setSound(Uri uri) {
            builder.setSound(uri);
            return this;
        }

        /**
         * A pattern of {0} keeps vibration off for a single post, in line with the silent channel.
         */
        public NotificationBuilder setVibrate(long[] pattern) {
            builder.setVibrate(pattern);
            return this;
        }

        /**
         * Builds from all the settings collected so far without clearing them, so the same wrapper
         * can build the next update.
         */
        public Notification buildNotification() {
            Notification notification = null;
            /** build() 失败时退回到 getNotification() */
            try {
                notification = builder.build();
            }catch (Throwable e){
                notification = builder.getNotification();
            }
            return notification;
        }
    }
}
