/*
 * Covers the main screen's list of sites against the server: details on tap, deletion behind a
 * confirm dialog, registering a new address, the retry sheet after a lost connection, and the
 * message for an empty answer. Each test adds sites on the server for this install's Android ID
 * before starting the main screen, because the list is fetched at start. row indexes the
 * RecyclerView's laid-out children. These match list positions only while every row is on screen,
 * which holds for these short lists.
 */
package loginto.sajjadyosefi.ir;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;

import loginto.sajjadyosefi.ir.networkLayout.retrofit.TubelessRetrofitCallback;
import stubserver.LogintoServer;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SitesTest extends AppTestBase {

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View row(MainActivity main, int position) {
        return ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildAt(position);
    }

    @Test
    public void tapOnASiteShowsItsDetails() throws Exception {
        // Fields set on the returned site after adding it, but before the main screen starts, are
        // what the server returns with it.
        LogintoServer.Site site = server.addSite(androidId, "https://bank.example/login");
        site.AdminName = "Sara";
        site.Description = "Online bank";
        MainActivity main = startMain();

        // The details come from a server call, so the sheet appears only after the answer is
        // handled.
        row(main, 0).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);

        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The title is the address's host, without scheme or path.
        assertEquals("bank.example", text(sheet, R.id.textViewTitle));
        assertEquals("https://bank.example/login", text(sheet, R.id.textViewAddress));
        // The join date is whatever the server assigned when the site was added.
        assertEquals(site.JoinDate, text(sheet, R.id.textViewJoinDate));
        assertEquals("Sara", text(sheet, R.id.textViewAdminName));
        assertEquals("Online bank", text(sheet, R.id.textViewDescription));
    }

    @Test
    public void deleteAsksThenRemovesTheSiteAndShowsTheNoteWhenNoneIsLeft() throws Exception {
        server.addSite(androidId, "https://a.example");
        server.addSite(androidId, "https://b.example");
        MainActivity main = startMain();
        RecyclerView list = main.findViewById(R.id.recyclerView);

        row(main, 0).findViewById(R.id.icomoonTextViewDelete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.no), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // No closes the dialog and deletes nothing, so both sites remain.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(2, device.sites.size());

        row(main, 0).findViewById(R.id.icomoonTextViewDelete).performClick();
        // Yes deletes the first row's site on the server, and the list reloads to one row.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> list.getChildCount() == 1);
        assertEquals("b.example", device.sites.get(0).Title);
        assertEquals("b.example", text(row(main, 0), R.id.textViewTitle));
        // The empty-list note stays hidden while one site remains.
        assertEquals(View.GONE, main.findViewById(R.id.noting).getVisibility());

        row(main, 0).findViewById(R.id.icomoonTextViewDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> list.getChildCount() == 0);
        assertTrue(device.sites.isEmpty());
        // Once the last site is gone, the note appears.
        assertEquals(View.VISIBLE, main.findViewById(R.id.noting).getVisibility());
    }

    @Test
    public void registerSiteRefusesAnEmptyAddressThenAddsTheTypedOneToTheList() throws Exception {
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        // No sites were added, so the visible note is the sign that loading has finished.
        await(() -> main.findViewById(R.id.noting).getVisibility() == View.VISIBLE);

        main.findViewById(R.id.btnRegisterSite2).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RegisterSiteActivity.class.getName(), intent.getComponent().getClassName());
        // Pausing and stopping the main screen, as starting another activity would, lets the later
        // restart run its return path, which reloads the list.
        mainController.pause().stop();
        RegisterSiteActivity register = Robolectric.buildActivity(RegisterSiteActivity.class, intent).setup().get();

        // Submitting with nothing typed is refused: the screen stays open and the server gets no
        // site.
        register.findViewById(R.id.buttonSubmit).performClick();
        await(() -> register.findViewById(R.id.snackbar_text) != null);
        assertEquals(register.getString(R.string.error_message_10), text(register.getWindow().getDecorView(), R.id.snackbar_text));
        assertFalse(register.isFinishing());
        assertTrue(device.sites.isEmpty());

        ((EditText) register.findViewById(R.id.textViewSiteAddress)).setText("https://news.example/signin");
        register.findViewById(R.id.buttonSubmit).performClick();
        // Success closes the register screen. The main screen sees the new site only when it
        // resumes.
        await(register::isFinishing);
        mainController.restart().start().resume();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() == 1);
        assertEquals("news.example", text(row(main, 0), R.id.textViewTitle));
        assertEquals("https://news.example/signin", device.sites.get(0).Address);
        assertEquals(View.GONE, main.findViewById(R.id.noting).getVisibility());
    }

    @Test
    public void aLostConnectionOffersTryAgainWhichRepeatsTheCall() throws Exception {
        server.addSite(androidId, "https://a.example");
        MainActivity main = startMain();
        // Stopping the server makes the details call fail at the transport level, which brings up
        // the retry sheet.
        server.stop();
        try {
            row(main, 0).performClick();
            await(() -> ShadowDialog.getLatestDialog() != null);
        } finally {
            // The server is restarted in finally so that later tests still have one even if the
            // wait times out.
            server.start(URI.create(System.getProperty("loginto.server")).getPort());
        }
        Dialog lost = ShadowDialog.getLatestDialog();
        // Try again dismisses the sheet and enqueues a clone of the failed call with the same
        // callback.
        lost.findViewById(R.id.buttonTryAgain).performClick();
        assertFalse(lost.isShowing());
        // The next dialog to appear is the details sheet from the repeated call.
        await(() -> ShadowDialog.getLatestDialog() != lost);
        assertEquals("a.example", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.textViewTitle));
    }

    @Test
    public void anAnswerWithNoBodyShowsServerNotResponse() throws Exception {
        MainActivity main = startMain();
        // A null body, no wrapped callback and no progress dialog: onResponse takes the error
        // path, so neither the null call nor the null callback is touched.
        new TubelessRetrofitCallback<Object>(main, main.activityRoot, false, null, null).onResponse(null, Response.success(null));
        await(() -> main.findViewById(R.id.snackbar_text) != null);
        // handleServerMessage, given a null response, shows server_not_response in a snackbar
        // under the activity's root.
        assertEquals(main.getString(R.string.server_not_response), text(main.activityRoot.getRootView(), R.id.snackbar_text));
    }
}
