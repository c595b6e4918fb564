/*
 * Posts a system notification and then records its title and message in NotificationDb.
 * getInstance builds a new manager, and with it a new database helper, on each call.
 */
package com.zentetia.coupons.Utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.zentetia.coupons.Database.NotificationDb;

public class AppNotificationManger {

    private final NotificationDb notificationDb;

    private AppNotificationManger(Context context) {
        notificationDb = new NotificationDb(context);
    }

    public static AppNotificationManger getInstance(Context context) {
        return new AppNotificationManger(context);
    }

    // Posts the system notification that opens pendingIntent, and keeps the message for the notifications screen.
    public void showNotification(String title, String message, String screenType, PendingIntent pendingIntent, Context context, int id) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with the same id replaces the shown notification, but insertData below
        // still adds one more row each time.
        manager.notify(id, builder.build());
        notificationDb.insertData(title, message);
    }
}
