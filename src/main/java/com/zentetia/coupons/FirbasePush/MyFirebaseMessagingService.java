/*
 * Turns each incoming Firebase message into a notification that opens PromoActivity.
 * onMessageReceived replaces the static notificationBundle with a new Bundle on every message. It
 * fills the bundle and the intent extras only when tab, screen, index and newsresource are all
 * present, then wraps the intent in a one-shot PendingIntent for AppNotificationManger. getBundle
 * returns the latest bundle, which is empty rather than null after a message without those keys,
 * until resetBundle clears it.
 */
package com.zentetia.coupons.FirbasePush;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zentetia.coupons.PromoActivity;
import com.zentetia.coupons.Utils.AppNotificationManger;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    static Bundle notificationBundle;

    public static Bundle getBundle() {
        return notificationBundle;
    }

    public static void resetBundle() {
        notificationBundle = null;
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        //Displaying data in log
        Log.d("Msg", "Message received [" + message + "]");
        //Building the intent opened by the notification
        Intent i = new Intent(this, PromoActivity.class);
        notificationBundle = new Bundle();
        // Each of the four values must be a decimal integer string; otherwise Integer.parseInt
        // throws NumberFormatException and no notification is shown.
        if (message.getData().get("tab") != null && message.getData().get("screen") != null
                && message.getData().get("index") != null && message.getData().get("newsresource") != null) {
            notificationBundle.putInt("tab", Integer.parseInt(message.getData().get("tab")));
            notificationBundle.putInt("screen", Integer.parseInt(message.getData().get("screen")));
             notificationBundle.putInt("index", Integer.parseInt(message.getData().get("index")));
             notificationBundle.putInt("newsresource", Integer.parseInt(message.getData().get("newsresource")));
             notificationBundle.putBoolean("notification", true);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            i.putExtras(notificationBundle);
        }
        // With SINGLE_TOP, a PromoActivity already on top receives the intent instead of a new
        // instance being started; FLAG_ONE_SHOT lets the PendingIntent fire only once.
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pi = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_ONE_SHOT);

        AppNotificationManger.getInstance(getApplicationContext()).showNotification(message.getData().get("title"), message.getData().get("message"), message.getData().get("screenType"), pi, getApplicationContext(), 1);
    }
}
