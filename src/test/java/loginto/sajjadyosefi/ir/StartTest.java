/*
 * Checks first start on a fresh install. The main screen shows the Android ID and registers the
 * device with its Firebase token. It also uploads the default settings and lists the sites that
 * the server holds for that ID, in the order they were added.
 */
package loginto.sajjadyosefi.ir;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class StartTest extends AppTestBase {

    @Test
    public void startRegistersTheDeviceSendsFirstSettingsAndListsItsSites() throws Exception {
        server.addSite(androidId, "https://shop.example/login");
        server.addSite(androidId, "http://mail.example");

        MainActivity main = startMain();
        // Registration and the settings upload finish asynchronously, possibly after the list is
        // shown, so the test waits for both.
        await(() -> device.token != null && device.settings != null);

        assertEquals(androidId, ((TextView) main.findViewById(R.id.textViewAndroidId)).getText().toString());
        RecyclerView list = main.findViewById(R.id.recyclerView);
        assertEquals(2, list.getChildCount());
        // Rows show only the host: scheme and path are dropped for both http and https addresses.
        assertEquals("shop.example", ((TextView) list.getChildAt(0).findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals("mail.example", ((TextView) list.getChildAt(1).findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), device.token);
        assertEquals(androidId, device.registration.get("AndroidId").getAsString());
        assertEquals(true, device.settings.get("AutoAdd").getAsBoolean());
        assertEquals(true, device.settings.get("ReciveNotifs").getAsBoolean());
        assertFalse(device.settings.get("DoubleCheck").getAsBoolean());
    }
}
