// The start: runs the app as Android would, Robolectric being the host here. Starts the stub server
// on loopback, points the app at it, lets Robolectric create Global and the launcher activity from
// the manifest, waits for the server's answers and prints what the main screen shows.
// Not a test: it asserts nothing, and the test command does not run it.
package loginto.sajjadyosefi.ir;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.LogintoServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) throws Exception {
        LogintoServer server = new LogintoServer().start(0);
        System.setProperty("loginto.server", server.url());
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A fresh install on a device whose Android ID is a random 64-bit number, as Android makes it.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, Long.toHexString(new Random().nextLong()));
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity main = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        View noting = main.findViewById(R.id.noting);
        for (int i = 0; i < 200 && noting.getVisibility() != View.VISIBLE && list.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Android ID: " + ((TextView) main.findViewById(R.id.textViewAndroidId)).getText());
        if (noting.getVisibility() == View.VISIBLE)
            System.out.println(((TextView) noting).getText());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("- " + ((TextView) row.findViewById(R.id.textViewTitle)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.textViewAddress)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.textViewLastLoginDate)).getText());
        }
    }
}
