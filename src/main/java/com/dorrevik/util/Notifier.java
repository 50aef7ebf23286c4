/*
 * Posts a status bar notification that opens the app's launch activity when tapped and clears
 * itself, and can cancel the last one posted. Each notify call picks a random id and keeps it in
 * num, which cancle later uses, so only the most recent notification from this instance can be
 * cancelled.
 */
package com.dorrevik.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Random;

/**
 *
 * 类说明 : 状态栏通知
 * 
 */
public class Notifier {
    private int num;
    private Context context;
    private NotificationManager notificationManager;
    /**
     * One generator shared by all instances, seeded from the clock when the class loads.
     */
    private static final Random random = new Random(System.currentTimeMillis());
    
    
    
    /** Create a notifier that posts status bar notifications. */
    public Notifier(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context
           .getSystemService(Context.NOTIFICATION_SERVICE);
    }
    
    public void notify(String title,String message) {
        try{
            Notification notification = new Notification();
            
            notification.defaults = Notification.DEFAULT_LIGHTS;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.when = System.currentTimeMillis();
            notification.tickerText = title;
            notification.icon = android.R.drawable.sym_action_chat;
            
            // Tapping the notification starts the launch intent of this app's own package.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            notification.setLatestEventInfo(context, title, message, contentIntent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Android 8 and later post only on a channel
                // Creating a channel with an id that already exists does not add a second one, so
                // repeating this on each notify leaves a single dorrevik channel.
                notificationManager.createNotificationChannel(new NotificationChannel("dorrevik", "状态栏通知", NotificationManager.IMPORTANCE_DEFAULT));
                notification = Notification.Builder.recoverBuilder(context, notification).setChannelId("dorrevik").build();
            }
            
            // A random int may be negative or repeat an earlier id, and posting with a repeated id
            // replaces that earlier notification.
            num = random.nextInt();
            notificationManager.notify(num, notification);
        }catch(Exception ex) {
           ex.printStackTrace();
        }
    }
    
    /** Cancels the last posted notification. */
    public void cancle() {
       // Before any notify call num is still 0, so this then cancels id 0.
       notificationManager.cancel(num);
    }
}
