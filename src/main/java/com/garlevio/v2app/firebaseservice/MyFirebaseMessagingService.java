/*
 * Turns an incoming Firebase data message into a system notification. The text comes from the
 * payload's "message" key. Tapping the notification opens the app's launcher activity with that
 * text and a from-notification flag as extras. The icon and title are looked up by resource name
 * at runtime.
 */
package com.garlevio.v2app.firebaseservice;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		// A missing payload, a missing "message" key, or text that is blank after trimming
		// produces no notification.
		if (remoteMessage == null || remoteMessage.getData() == null || remoteMessage.getData().get("message") == null || remoteMessage.getData().get("message").trim().length() < 1) {
			return;
		}
		final String msg = remoteMessage.getData().get("message");
		final long when = System.currentTimeMillis();

		final String package_name = getPackageName();
		Intent intent;
		intent = getPackageManager().getLaunchIntentForPackage(package_name);
		intent.putExtra("notiMessage", msg);
		intent.putExtra("isFromNotification", true);
		// With CLEAR_TOP plus SINGLE_TOP, an existing launcher activity at the top receives the
		// intent through onNewIntent instead of being recreated.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a newer message
		// replaces the extras seen by an older notification's tap.
		final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Bitmap bm;
		bm = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("ic_launcher", "mipmap", getPackageName()));

		final NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		final NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(this)
				.setContentTitle(getResources().getString(getResources().getIdentifier("app_name","string",getPackageName())))
				.setContentText(msg)
				//Set icon
				.setSmallIcon(getResources().getIdentifier("ic_launcher", "mipmap", getPackageName()))
				.setLargeIcon(bm)
				.setAutoCancel(true)
				.setDefaults(NotificationCompat.DEFAULT_ALL)
				//set intent
				.setContentIntent(pendingIntent)
				.setWhen(when);
		// The fixed id 0 means each new message replaces the previously shown notification.
		nm.notify(0, nBuilder.build());
	}
}
