/*
 * Handles a Firebase token refresh by requesting the current instance ID token and ignoring the
 * returned value.
 */
package com.garlevio.v2app.firebaseservice;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService
{

	@Override
	public void onTokenRefresh()
	{
		FirebaseInstanceId.getInstance().getToken();
	}
}
