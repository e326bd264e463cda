/*
 * Checks the settings screen that is reached from the main screen. Its three switches mirror the
 * saved settings and send changes to the server. switch2 grants or removes the device-admin rights
 * that btnLock needs. btnAndroidId opens a screen showing this install's Android ID. openSettings
 * follows the intent the main screen actually starts, so the real navigation is covered.
 * Global.updateRequest is cleared to act as a new process before settings are read again.
 */
package loginto.sajjadyosefi.ir;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import loginto.sajjadyosefi.ir.classes.Global;
import loginto.sajjadyosefi.ir.classes.MyAdminReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {

    static boolean checked(Activity activity, int id) {
        return ((Switch) activity.findViewById(id)).isChecked();
    }

    String savedSetting(Activity activity) {
        // Reads the raw JSON that the app stores under the key setting, or an empty string when
        // nothing is saved.
        return activity.getSharedPreferences("loginto.sajjadyosefi.ir", Context.MODE_PRIVATE).getString("setting", "");
    }

    SettingActivity openSettings() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.btnSetings).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    @Test
    public void switchesShowSavedSettingsAndSendChangesThatOutliveARestart() throws Exception {
        SettingActivity settings = openSettings();
        // These are the fresh-install defaults: AutoAdd on, DoubleCheck off and ReciveNotifs on.
        assertTrue(checked(settings, R.id.switch1));
        assertFalse(checked(settings, R.id.switch2));
        assertTrue(checked(settings, R.id.switch3));

        settings.findViewById(R.id.switch1).performClick();
        // The change is sent asynchronously, so the test waits for the server's stored copy to
        // flip.
        await(() -> !device.settings.get("AutoAdd").getAsBoolean());
        settings.findViewById(R.id.switch3).performClick();
        await(() -> !device.settings.get("ReciveNotifs").getAsBoolean());
        // The upload carries this install's Android ID under the lowercase key androidid.
        assertEquals(androidId, device.settings.get("androidid").getAsString());

        // Clearing the static copy acts as a restart, so the values seen next come from saved
        // state rather than from memory.
        Global.updateRequest = null;
        startMain();
        // Starting the main screen fills Global.updateRequest again.
        assertFalse(Global.updateRequest.isAutoAdd());
        assertFalse(Global.updateRequest.isReciveNotifs());
        SettingActivity again = start(SettingActivity.class);
        assertFalse(checked(again, R.id.switch1));
        assertFalse(checked(again, R.id.switch3));
    }

    @Test
    public void doubleCheckAsksForDeviceAdminAndSavesTheAnswerThenLockLocks() throws Exception {
        SettingActivity settings = openSettings();
        ComponentName admin = new ComponentName(settings, MyAdminReceiver.class);
        DevicePolicyManager policy = (DevicePolicyManager) settings.getSystemService(Context.DEVICE_POLICY_SERVICE);
        KeyguardManager keyguard = (KeyguardManager) settings.getSystemService(Context.KEYGUARD_SERVICE);

        settings.findViewById(R.id.btnLock).performClick();
        // Without admin rights, btnLock shows this toast and leaves the keyguard unlocked.
        assertEquals("Not Registered as admin", ShadowToast.getTextOfLatestToast());
        assertFalse(keyguard.isKeyguardLocked());

        settings.findViewById(R.id.switch2).performClick();
        // Turning DoubleCheck on first starts the system's add-device-admin screen for a result,
        // naming MyAdminReceiver.
        Intent request = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        assertEquals(admin, request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        // A refused request turns the switch back off and saves DoubleCheck as false.
        shadowOf(settings).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertFalse(checked(settings, R.id.switch2));
        assertTrue(savedSetting(settings).contains("\"DoubleCheck\":false"));

        settings.findViewById(R.id.switch2).performClick();
        request = shadowOf(settings).getNextStartedActivityForResult().intent;
        // The admin is made active before the OK result arrives, as happens when the user accepts.
        shadowOf(policy).setActiveAdmin(admin);
        shadowOf(settings).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(savedSetting(settings).contains("\"DoubleCheck\":true"));

        settings.findViewById(R.id.btnLock).performClick();
        assertTrue(keyguard.isKeyguardLocked());

        // Turning the switch off removes the admin rights and saves false.
        settings.findViewById(R.id.switch2).performClick();
        assertFalse(policy.isAdminActive(admin));
        assertTrue(savedSetting(settings).contains("\"DoubleCheck\":false"));
    }

    @Test
    public void androidIdScreenShowsTheIdAndOkClosesIt() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.btnAndroidId).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(AndroidIdActivity.class.getName(), intent.getComponent().getClassName());
        AndroidIdActivity screen = Robolectric.buildActivity(AndroidIdActivity.class, intent).setup().get();
        // The screen shows the same ID that freshInstall wrote into Settings.Secure.
        assertEquals(androidId, ((TextView) screen.findViewById(R.id.textViewAndroidId)).getText().toString());
        screen.findViewById(R.id.buttonOk).performClick();
        assertTrue(screen.isFinishing());
    }
}
