package com.dorrevik.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class ConnectNotifierTest {

    @Test
    public void notifyPostsAndCancleRemoves() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager manager = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Notifier notifier = new Notifier(app);
        notifier.notify("充值成功", "6 元");
        assertEquals(1, manager.size());
        Notification notification = manager.getAllNotifications().get(0);
        assertEquals("充值成功", notification.tickerText);
        // Android 12 and later refuse a PendingIntent that says neither mutable nor immutable
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
        // A tap brings back the game's own screen: an explicit intent, which no other app can fill in
        assertEquals(new ComponentName(app, "com.unity3d.player.UnityPlayerActivity"),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent());
        // Android 8 and later drop a notification whose channel doesn't exist
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(notification.getChannelId()));
        notifier.cancle();
        assertEquals(0, manager.size());
    }
}
