/*
 * An Application subclass whose onCreate runs once at process start and fills the static fields
 * the rest of the app shares: the application context and the Retrofit helper used for server
 * calls. It also initializes Firebase.
 */
package loginto.sajjadyosefi.ir.classes;

import android.app.Application;
import android.content.Context;

import com.google.firebase.FirebaseApp;

import loginto.sajjadyosefi.ir.classes.Model.Request.UpdateRequest;
import loginto.sajjadyosefi.ir.networkLayout.retrofit.RetrofitHelper;

public class Global extends Application {
    public static Context mContext;
    public static int DATABASE_VERSION;
    /**
     * Null until SettingActivity.onStart loads or creates it; that screen's handlers assume it is
     * set.
     */
    public static UpdateRequest updateRequest;
    public static String Store = "";
    public static RetrofitHelper retrofit;

    @Override
    public void onCreate() {
        super.onCreate();

        mContext = this;
        mint();

        // Created after mContext is assigned, because it is given that context.
        retrofit = RetrofitHelper.getInstance(mContext);

        FirebaseApp.initializeApp(this);
    }

    private void mint() {
    }

    public final static void startWebviewActicity(Context ctx, boolean userDetectLanguage, String url) {
    }
}
