/*
 * Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase Instance ID). There is no FCM
 * registration here: getToken makes a random token on first use and keeps it in the app's
 * preferences, so that it stays the same for the install, as the real service's does.
 */
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        SharedPreferences preferences = ActivityThread.currentApplication().getSharedPreferences("firebase_iid", 0);
        if (!preferences.contains("token")) {
            preferences.edit().putString("token", UUID.randomUUID().toString()).commit();
        }
        return preferences.getString("token", null);
    }
}
