/*
 * Fetches the current Firebase instance-ID token each time the token is refreshed; the returned
 * value is not kept anywhere.
 */
package app.galbevo.luckywukong.firebaseservice;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        FirebaseInstanceId.getInstance().getToken();
    }
}
