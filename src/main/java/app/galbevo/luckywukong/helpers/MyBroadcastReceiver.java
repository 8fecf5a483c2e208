/*
 * Posts a notification whenever any broadcast arrives, and tapping it reopens the app at its
 * launch activity. onReceive first wraps the package's launch intent in a pending intent. It then
 * looks up the launcher icon and app name by resource name, fills the text from a formatted string
 * resource, and posts the result through the system NotificationManager.
 */
package app.galbevo.luckywukong.helpers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import app.galbevo.luckywukong.R;

public class MyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = context.getPackageName();
        Intent notificationIntent = context.getPackageManager()
                .getLaunchIntentForPackage(packageName);
        // Request code 0 together with FLAG_UPDATE_CURRENT reuses any matching pending intent and
        // swaps in this intent's extras instead of creating a new one.
        PendingIntent pintent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The icon is found by the name "ic_launcher" in the mipmap type and decoded into a bitmap
        // for the large icon.
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                context.getResources().getIdentifier("ic_launcher", "mipmap", context.getPackageName()));
        // Auto-cancel removes the notification once tapped, and DEFAULT_ALL turns on the default
        // sound, vibration and lights; the body text fills day3NoLogin with the app name.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(context.getResources()
                        .getIdentifier("ic_launcher", "mipmap", context.getPackageName()))
                .setLargeIcon(icon)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pintent)
                .setContentTitle(context.getResources()
                        .getString(context.getResources().getIdentifier("app_name", "string", context.getPackageName())))
                .setContentText(context.getResources()
                        .getString(R.string.day3NoLogin, context.getResources().getString(R.string.app_name)));
        // A fixed id means each broadcast replaces the earlier notification rather than adding
        // another one.
        int mNotificationId = 1;
        // Gets an instance of the NotificationManager service
        NotificationManager mNotifyMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Builds the notification and issues it.
        mNotifyMgr.notify(mNotificationId, mBuilder.build());
    }
}
