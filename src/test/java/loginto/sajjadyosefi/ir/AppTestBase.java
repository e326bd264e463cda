package loginto.sajjadyosefi.ir;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import loginto.sajjadyosefi.ir.classes.Global;
import stubserver.LogintoServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The app on a fresh install with its own Android ID, talking to the stub server that the build points it at. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static LogintoServer server;
    String androidId;
    LogintoServer.Device device;

    @Before
    public void freshInstall() throws Exception {
        if (server == null)
            server = new LogintoServer().start(URI.create(System.getProperty("loginto.server")).getPort());
        androidId = UUID.randomUUID().toString().substring(0, 16);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        device = server.device(androidId);
        // A new process: the app's static state starts over.
        Global.updateRequest = null;
        MainActivity.refreshList = false;
        FingerActivity.readyFinger[0] = true;
        FingerActivity.fingerActiveInPhone[0] = true;
    }

    /** Runs the main looper, where the server's answers arrive, until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    static <T extends Activity> T start(Class<T> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }

    /** Starts the main screen and waits until its list of sites has loaded. */
    MainActivity startMain() throws InterruptedException {
        MainActivity main = start(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        await(() -> main.findViewById(R.id.noting).getVisibility() == View.VISIBLE || list.getChildCount() > 0);
        return main;
    }
}
