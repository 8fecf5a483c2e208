/*
 * Turns incoming Firebase data messages into a system notification that reopens the app at its
 * launch activity. onMessageReceived uses the "message" entry as the notification text. A "mode"
 * entry selects which extra payload to copy: mode "1" parses the "value" JSON into a news child
 * entity with Gson, "2" takes "title" and "url", and "3" takes the "whatapps" entry. These values
 * travel as extras on the launch intent, so the opened activity can act on them. Every
 * notification is posted with id 0, so a newer one replaces the one already showing.
 */
package app.galbevo.luckywukong.firebaseservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import app.galbevo.luckywukong.entities.NewsEntity;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("GCM Recieve", "onMessageReceived: ");

        // A message whose "message" entry is missing, empty or only whitespace produces no
        // notification at all.
        if (remoteMessage != null && remoteMessage.getData() != null && remoteMessage.getData().get("message") != null && remoteMessage.getData().get("message").trim().length() >= 1) {
            String message = remoteMessage.getData().get("message");
            String mode = remoteMessage.getData().get("mode");

            String Url = "", Tittle = "", WhatsApp = "";

            // Starts as an empty child entity, so modes other than "1" still send a non-null
            // "value" extra. In mode "1" Gson replaces it, and a null "value" entry makes fromJson
            // return null.
            NewsEntity.ChildNewsEntity child = new NewsEntity().new ChildNewsEntity();

            if (mode != null) {
                if (mode.equals("1")) {

                    Gson gson = new Gson();

                    String resultValue = remoteMessage.getData().get("value");

                    child = gson.fromJson(resultValue, NewsEntity.ChildNewsEntity.class);

                } else if (mode.equals("2")) {
                    Tittle = remoteMessage.getData().get("title");
                    Url = remoteMessage.getData().get("url");

                } else if (mode.equals("3")) {
                    WhatsApp = remoteMessage.getData().get("whatapps");
                }

            }

            long when = System.currentTimeMillis();
            String packageName = getPackageName();
            // Uses the app's own launcher intent as the target. CLEAR_TOP with SINGLE_TOP lets an
            // instance already on top receive the new extras instead of stacking a second copy.
            Intent notificationIntent = getPackageManager().getLaunchIntentForPackage(packageName);
            notificationIntent.putExtra("mode", mode);
            notificationIntent.putExtra("value", child);
            notificationIntent.putExtra("tittle", Tittle);
            notificationIntent.putExtra("url", Url);
            notificationIntent.putExtra("whatsapp", WhatsApp);

            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Request code 0 with FLAG_UPDATE_CURRENT means each new notification overwrites the
            // extras of the pending intent issued for the previous one.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Bitmap icon = BitmapFactory.decodeResource(this.getResources(),
                    this.getResources().getIdentifier("ic_launcher", "mipmap", this.getPackageName()));

            NotificationManager nm = (NotificationManager) this
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // The title and icons are resolved by resource name at run time ("app_name",
            // "ic_launcher" in mipmap) rather than through R constants.
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(this)
                            .setContentTitle(this.getResources().getString(this.getResources()
                                    .getIdentifier("app_name", "string", this.getPackageName())))
                            .setContentText(message)
                            .setSmallIcon(this.getResources().getIdentifier("ic_launcher", "mipmap", this.getPackageName()))
                            .setLargeIcon(icon)
                            .setAutoCancel(true)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setContentIntent(contentIntent)
                            .setWhen(when);

            Notification n = builder.build();
            nm.notify(0, n);
        }


    }
}
