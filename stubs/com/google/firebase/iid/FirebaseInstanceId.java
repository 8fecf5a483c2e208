/*
 * Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase Instance ID). There is no FCM
 * registration here, so getToken gives null, as the real one does before a token exists.
 */
package com.google.firebase.iid;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}
