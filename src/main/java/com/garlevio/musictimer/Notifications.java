/*
 * Builds the app's ongoing notices, which open MainActivity when tapped, and registers the
 * low-importance channel they post to. On Android 8 and later, createNotificationChannels has to
 * run before a notice built on CHANNEL_ID is posted, or the system does not show it.
 */
package com.garlevio.musictimer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * The timer's status-bar notice (id 1) and MusicService's foreground notice. A tap opens
 * MainActivity.
 */
public class Notifications {
    public static final String CHANNEL_ID = "timer";

    public static void createNotificationChannels(Context context) {
        // Channels exist only from API 26, so older versions build the notice without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }

    public static Notification buildNotification(Context context, String text1, String text2) {
        // Request code 0 and a plain MainActivity intent, so each notice built here gets the same
        // PendingIntent; its flags come from MainActivity.pendingFlag.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), MainActivity.pendingFlag());
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        // Ongoing, so the user can't swipe it away; it stays until it is cancelled in code.
        return builder.setSmallIcon(R.drawable.ic_launcher_notice)
                .setContentTitle(text1)
                .setContentText(text2)
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .build();
    }
}
