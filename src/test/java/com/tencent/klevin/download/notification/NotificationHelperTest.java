/*
 * Checks that getting the notification manager also sets up the download channel with low
 * importance and no sound, and that a null context gives null. It also checks that the builder
 * puts that channel, its icon and its ongoing and auto-cancel settings on the notification it
 * builds.
 */
package com.tencent.klevin.download.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    @Test
    public void managerHasTheChannelAndBuilderAppliesItsSettings() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = NotificationHelper.getNotificationManager(context);
        // The channel exists right after getNotificationManager, so that call creates it. If it
        // did not, getNotificationChannel would return null and the next line would throw.
        NotificationChannel channel = manager.getNotificationChannel("klevinAdCH");
        assertEquals(NotificationManager.IMPORTANCE_LOW, channel.getImportance());
        assertNull(channel.getSound());
        assertNull(NotificationHelper.getNotificationManager(null));

        Notification notification = new NotificationHelper.NotificationBuilder(context)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setOngoing(true)
                .setAutoCancel(false)
                .buildNotification();
        assertEquals("klevinAdCH", notification.getChannelId());
        assertEquals(android.R.drawable.stat_sys_download, notification.getSmallIcon().getResId());
        // setOngoing(true) sets FLAG_ONGOING_EVENT, and setAutoCancel(false) must leave
        // FLAG_AUTO_CANCEL clear.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(0, notification.flags & Notification.FLAG_AUTO_CANCEL);
    }
}
