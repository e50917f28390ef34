/*
 * Broadcast receiver that turns each incoming broadcast's "alert" extra into a system
 * notification. The notification is titled with the app label and uses the default notification
 * sound. Tapping it opens the app's launch activity when the app is not running, and AYMessage
 * otherwise. One fixed id serves as both the notification id and the PendingIntent request code,
 * so each new message replaces the previous notification.
 */
package com.selnovia.wanyemarket.ui.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.ui.home.message.AYMessage;

import org.cj.util.AppUtils;

public class IMPushReceiver extends BroadcastReceiver {

    /**
     * Because this is also the PendingIntent request code, FLAG_UPDATE_CURRENT updates the
     * existing intent's extras instead of creating a second pending intent.
     */
    protected static int notificationId = 0x155;

    protected static int pendingRequestCode = 0x16D;
    /**
     * Fetched on the first showNotification call and reused by this receiver instance after that.
     */
    protected NotificationManager notificationManager = null;


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("info", "gcmpush onreceive");
        showNotification(context,
                intent.getStringExtra("alert"), true
        );
    }


    public void showNotification(Context context, String message, boolean isScreenLocked) {
        Log.e("info", message);
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        MyApplication.getInstance().getLogger().log("message"+" -- "+ message);
        // Any exception while building or posting the notification is caught and printed. Only
        // this one notification is lost.
        try {

            String app_name = (String) context.getPackageManager().getApplicationLabel(
                    context.getApplicationInfo());

            String packageName = context.getApplicationInfo().packageName;
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setSound(sound)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true);


            Intent intent = null;
            // A launch intent restarts the app when it is not running. A running app goes straight
            // to AYMessage.
            if (!AppUtils.isAppRunning(context)) {
                intent =
                        context.getPackageManager().getLaunchIntentForPackage(packageName);
            } else {
                intent = new Intent(context, AYMessage.class);
            }


            PendingIntent pendingIntent =
                    PendingIntent.getActivity(context, notificationId, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentTitle(app_name);
            builder.setTicker(message);
            builder.setContentText(message);
            builder.setContentIntent(pendingIntent);
            Notification notification = builder.build();


            notificationManager.notify(notificationId, notification);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
