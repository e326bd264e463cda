// Stand-in for Firebase (its push needs Google Play services, which no machine here has):
// keeps the application context for FirebaseInstanceId.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static Context applicationContext;

    public static void initializeApp(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
