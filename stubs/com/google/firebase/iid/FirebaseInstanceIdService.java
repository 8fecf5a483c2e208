/*
 * Stand-in for com.google.firebase.iid.FirebaseInstanceIdService (Firebase Instance ID, not served
 * in the versions that hold it). Only the member the app overrides: onTokenRefresh.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
