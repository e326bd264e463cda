// Stand-in for Firebase: a push token made once per install and kept in the app's preferences.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        SharedPreferences prefs = FirebaseApp.getApplicationContext().getSharedPreferences("firebase.iid", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            // The token is a random UUID made on the device, where Firebase gets its token from
            // its servers.
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).commit();
        }
        final String result = token;
        return Tasks.forResult((InstanceIdResult) () -> result);
    }
}
