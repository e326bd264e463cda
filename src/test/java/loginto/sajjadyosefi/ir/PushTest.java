/*
 * Drives the app's push handling end to end. push builds the JSON that the server sends,
 * encrypting fields with a key, and delivers it to whichever service the manifest registers for
 * Firebase messaging events. posted reads the notification that the service leaves under
 * NOTIFICATION_ID. tap opens the activity named in the notification's PendingIntent with the saved
 * intent, so the extras the service wrote reach the screen. Types 101 and 102 lead to
 * NotificationActivity, and type 1 leads to FingerActivity, whose confirmation reaches the server
 * as a confirmed Sid. Sensor state and saved settings must be set before the push or tap that
 * reads them.
 */
package loginto.sajjadyosefi.ir;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.time.Duration;

import loginto.sajjadyosefi.ir.classes.EncryptionHelper;
import loginto.sajjadyosefi.ir.classes.Global;
import loginto.sajjadyosefi.ir.classes.MyAdminReceiver;
import loginto.sajjadyosefi.ir.classes.myFirebaseMessagingService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestBase {
    Context context = RuntimeEnvironment.getApplication();
    NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * This is the Robolectric shadow of the system fingerprint service. Tests set hardware
     * presence and enrolled fingers on it to choose which branch FingerActivity takes.
     */
    ShadowFingerprintManager sensor = Shadow.extract(context.getSystemService(FingerprintManager.class));

    void saveSetting(String json) {
        // commit writes synchronously, so the setting is in place when the next push is delivered.
        context.getSharedPreferences("loginto.sajjadyosefi.ir", Context.MODE_PRIVATE).edit().putString("setting", json).commit();
    }

    /** Delivers a push as Firebase does, to the service that the manifest declares for it, encrypting as the server does. */
    void push(int type, String key, String title, String message, String sid, String adminMessage) throws Exception {
        EncryptionHelper encryption = new EncryptionHelper();
        JsonObject notification = new JsonObject();
        notification.addProperty("type", type);
        // With a null key the text goes out in plain form, which the app cannot decrypt. The type
        // 101 test relies on this to get empty texts.
        notification.addProperty("title", key == null ? title : encryption.encrypt(title, key));
        notification.addProperty("message", key == null ? message : encryption.encrypt(message, key));
        notification.addProperty("Sid", key == null ? sid : encryption.encrypt(sid, key));
        // The field is left out unless it is given, which lets FingerActivity hide its admin line.
        if (adminMessage != null)
            notification.addProperty("adminMessage", encryption.encrypt(adminMessage, key));
        // lastLogin is sent unencrypted.
        notification.addProperty("lastLogin", "1405/09/26 10:30");
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName()).putExtra("message", notification.toString());
        // The service is resolved by action and package, as the manifest declares it, so renaming
        // the service class does not break the test.
        String service = context.getPackageManager().resolveService(intent, 0).serviceInfo.name;
        // Calling create and then startCommand runs the service's start path with the intent, as
        // the system would when it delivers a message.
        Robolectric.buildService(Class.forName(service).asSubclass(myFirebaseMessagingService.class), intent).create().startCommand(0, 1);
    }

    Notification posted() {
        return shadowOf(notifications).getNotification(myFirebaseMessagingService.NOTIFICATION_ID);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the screen that a tap on the posted notification opens. */
    <T extends Activity> ActivityController<T> tap(Class<T> screen) {
        // The PendingIntent's saved intent is the one the service built, extras included.
        Intent intent = shadowOf(posted().contentIntent).getSavedIntent();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    @Test
    public void aMessagePushOpensTheMessageScreen() throws Exception {
        push(102, "1234", "Maintenance", "The service stops tonight", "", null);
        assertEquals("Maintenance", posted().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("The service stops tonight", posted().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.capture, posted().getSmallIcon().getResId());

        NotificationActivity screen = tap(NotificationActivity.class).get();
        assertEquals("Maintenance", text(screen, R.id.textViewTitle));
        assertEquals("The service stops tonight", text(screen, R.id.textViewText));
        // Opening the message screen cancels the notification, so nothing is posted any more.
        assertNull(posted());
        screen.findViewById(R.id.buttonOk).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void type101IsShownOnlyWhenReceiveMessagesIsOnAndAnUndecryptableMessageIsEmpty() throws Exception {
        push(101, "1234", "News", "Hello", "", null); // before any saved settings: the defaults, messages on
        assertEquals("News", posted().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        notifications.cancelAll();

        saveSetting("{\"AutoAdd\":true,\"ReciveNotifs\":false,\"DoubleCheck\":false}");
        push(101, "1234", "News", "Hello", "", null);
        // With ReciveNotifs false, type 101 is suppressed and no notification is posted.
        assertNull(posted());

        Global.updateRequest = null; // the app's process starts anew
        saveSetting("{\"AutoAdd\":true,\"ReciveNotifs\":true,\"DoubleCheck\":false}");
        push(101, "1234", "News", "Hello", "", null);
        assertEquals("News", posted().extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        push(102, null, "not encrypted", "plain", "", null);
        // Without a key the app's decryption fails and the title becomes empty. The
        // getCharSequence default covers a title extra that is missing altogether.
        assertEquals("", posted().extras.getCharSequence(Notification.EXTRA_TITLE, "").toString());
        // The text handed on for the message screen is empty too.
        assertEquals("", shadowOf(posted().contentIntent).getSavedIntent().getStringExtra("message"));
    }

    @Test
    public void aRecognisedFingerConfirmsTheLogin() throws Exception {
        // Starting the main screen registers this device with the server, as StartTest checks, and
        // the confirmation below is recorded on that device.
        startMain();
        sensor.setIsHardwareDetected(true);
        // With hardware present and one enrolled finger, FingerActivity waits for the sensor, so
        // its button starts disabled.
        sensor.setDefaultFingerprints(1);
        push(1, "123", "Login to bank.example", "Someone is logging in", "sid-42", "Welcome back");

        FingerActivity finger = tap(FingerActivity.class).get();
        assertEquals("Login to bank.example", text(finger, R.id.textViewTitle));
        assertEquals("Someone is logging in", text(finger, R.id.textViewMessage));
        assertEquals("Welcome back", text(finger, R.id.textViewAdminMessage));
        assertEquals(finger.getString(R.string.last_login) + " 1405/09/26 10:30", text(finger, R.id.textViewLastLogin));
        assertFalse(finger.button.isEnabled());

        // A failed read turns the finger icon red and shows the cannot-recognize text without
        // closing the screen.
        sensor.authenticationFails();
        assertEquals(finger.getString(R.string.finger_CANNOT_RECOGNIZE_ERROR), text(finger, R.id.textviewText));
        assertEquals(finger.getColor(R.color.samanRedText), ((TextView) finger.findViewById(R.id.icomoonTextViewfinger)).getCurrentTextColor());

        sensor.authenticationSucceeds();
        assertEquals(finger.getString(R.string.finger_success), text(finger, R.id.textviewText));
        assertEquals(finger.getColor(R.color.samanGreenText), ((TextView) finger.findViewById(R.id.icomoonTextViewfinger)).getCurrentTextColor());
        // Advancing the main looper by 300 ms lets delayed work posted after success run. The
        // await then covers the server round trip that ends in finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        await(finger::isFinishing);
        // There is exactly one confirmation, and it carries the decrypted Sid.
        assertEquals(1, device.confirmedSids.size());
        assertEquals("sid-42", device.confirmedSids.get(0));
    }

    @Test
    public void withNoSensorTheButtonConfirms() throws Exception {
        startMain();
        sensor.setIsHardwareDetected(false);
        push(1, "123", "Login", "Someone is logging in", "sid-7", null);

        FingerActivity finger = tap(FingerActivity.class).get();
        assertEquals(View.GONE, finger.findViewById(R.id.textViewAdminMessage).getVisibility());
        // With no hardware the button is the only way to confirm, so it starts enabled.
        assertTrue(finger.button.isEnabled());
        finger.button.performClick();
        await(finger::isFinishing);
        assertEquals("sid-7", device.confirmedSids.get(0));
    }

    @Test
    public void withNoEnrolledFingerTheIconExplains() throws Exception {
        startMain();
        sensor.setIsHardwareDetected(true);
        // Hardware present but zero enrolled fingers is the case the explanatory sheet covers.
        sensor.setDefaultFingerprints(0);
        push(1, "123", "Login", "Someone is logging in", "sid-8", null);

        ActivityController<FingerActivity> controller = tap(FingerActivity.class);
        controller.get().findViewById(R.id.icomoonTextViewfinger).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.messagefinger), ((TextView) sheet.findViewById(R.id.textViewText)).getText().toString());

        // Going through pause, stop, restart, start and resume checks that the screen checks the
        // sensor again on return. It then shows the same explanation in textViewMessageSystem and
        // enables the button.
        controller.pause().stop().restart().start().resume();
        assertEquals(context.getString(R.string.messagefinger), text(controller.get(), R.id.textViewMessageSystem));
        assertTrue(controller.get().button.isEnabled());
    }

    @Test
    public void doubleCheckLocksTheDeviceFirst() throws Exception {
        saveSetting("{\"AutoAdd\":true,\"ReciveNotifs\":true,\"DoubleCheck\":true}");
        ComponentName admin = new ComponentName(context, MyAdminReceiver.class);
        // The app is made an active device admin, which locking through DevicePolicyManager
        // requires.
        shadowOf((DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(admin);
        sensor.setIsHardwareDetected(true);
        push(1, "123", "Login", "Someone is logging in", "sid-9", null);

        tap(FingerActivity.class);
        // Opening the login screen with DoubleCheck on locks the keyguard before any finger is
        // read.
        assertTrue(((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
    }
}
