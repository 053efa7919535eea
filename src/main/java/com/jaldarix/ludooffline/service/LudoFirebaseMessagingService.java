/*
 * Handles Firebase Cloud Messaging callbacks. Data payloads are only logged. A message carrying a
 * notification part is shown as a system notification that opens MainActivity when tapped. On
 * Android O and later, the "default" channel is created before posting. New registration tokens
 * are only logged.
 */
package com.jaldarix.ludooffline.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.jaldarix.ludooffline.cardinal.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.legends.ludo.king.R;

public class LudoFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The data map is written to the log and not used otherwise.
        if (remoteMessage.getData().size() > 0) {
            Log.d("###", "fcm: " + remoteMessage.getData());
        }

        // Only messages with a notification part lead to a posted notification; data-only messages
        // stop after logging.
        if (remoteMessage.getNotification() != null) {
            RemoteMessage.Notification remoteMessageNotification = remoteMessage.getNotification();
            Log.d("###", "notification: getTitle" + remoteMessageNotification.getTitle());
            Log.d("###", "notification:getBody " + remoteMessageNotification.getBody());

            Intent intent = new Intent(this, MainActivity.class);
            // Request code 0 with FLAG_ONE_SHOT makes the pending intent usable only once.
            PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // The channel id here has to match the one created below, or Android O and later will
            // not show the notification.
            Notification.Builder notificationBuilder = new Notification.Builder(this, "default");
            notificationBuilder.setSmallIcon(R.drawable.invite_notif_icon);
            notificationBuilder.setContentTitle(remoteMessageNotification.getTitle());
            notificationBuilder.setContentText(remoteMessageNotification.getBody());
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSound(alarmSound);
            notificationBuilder.setContentIntent(pIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Channels exist only from Android O; creating one whose id already exists updates its
            // name and description instead of adding a second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel =
                        new NotificationChannel("default",
                                "Channel name",
                                NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription("Channel description");
                notificationManager.createNotificationChannel(channel);
            }
            // Every notification uses id 0, so a new message replaces the one still showing.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        }
    }

    /**
     * The new token is only logged; it is not stored or sent anywhere.
     */
    @Override
    public void onNewToken(String s) {
        Log.d("###", "onNewToken: " + s);
    }
}
