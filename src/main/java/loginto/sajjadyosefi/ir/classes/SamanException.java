/*
 * An exception type with static helpers that show errors in a Snackbar on a given view, using
 * string resources named "error_message_" plus a numeric code, and that show a bottom sheet for a
 * lost connection. The code-based helpers look the resource up by name at runtime. An unknown code
 * gives id 0, which makes Snackbar.make throw; the catch only prints the stack trace.
 */
package loginto.sajjadyosefi.ir.classes;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Button;

import loginto.sajjadyosefi.ir.R;
import loginto.sajjadyosefi.ir.classes.Model.Response.ServerResponseBase;

public class SamanException extends Exception {
    public SamanException() {
        super();
    }

    public SamanException(int ex) {
        super();
    }

    public static void handleServerMessage(final Context ctx, View globalView, int code) {
        try {
            // Example: code 12 looks up the string resource named error_message_12.
            Snackbar snackbar = Snackbar.make(globalView, ctx.getResources().getIdentifier("error_message_" + code, "string", ctx.getPackageName()), Snackbar.LENGTH_SHORT);
            snackbar.show();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleClientMessage(Context ctx, View globalView, int code) {
        try {

            int messageId = ctx.getResources().getIdentifier("error_message_" + code, "string", ctx.getPackageName());
            Snackbar snackbar = Snackbar.make(globalView, messageId, Snackbar.LENGTH_SHORT);
            snackbar.show();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a response, its exception code picks the message. Without one, a fixed "server not
     * responding" string is shown, and only when a view is given.
     */
    public void handleServerMessage(Context context, View globalView, ServerResponseBase responseBase) {

        if (responseBase != null)
            handleServerMessage(context, globalView, responseBase.getTubelessException().getCode());
        else {
            if (globalView != null) {
                Snackbar snackbar = Snackbar.make(globalView, context.getResources().getString(R.string.server_not_response), Snackbar.LENGTH_SHORT);
                snackbar.show();
            }
        }
    }

    /**
     * Inflates the connection-lost layout into the caller's dialog, wires its try-again button to
     * the listener and shows the dialog. The context must be an Activity; otherwise the cast
     * fails, the exception is swallowed and no dialog appears.
     */
    public static void ShowSheetDialog(final Context context, BottomSheetDialog bottomSheetDialog, View.OnClickListener tryAgainListener) {
        try {
            Activity act = ((Activity) context);
            View dialogView = act.getLayoutInflater().inflate(R.layout.a_b_bottom_sheet_dialog_connection_lost, null);
            bottomSheetDialog.setContentView(dialogView);

            Button buttonTryAgain = dialogView.findViewById(R.id.buttonTryAgain);
            buttonTryAgain.setOnClickListener(tryAgainListener);

            bottomSheetDialog.show();

        } catch (Exception e) {

        }
    }
}
