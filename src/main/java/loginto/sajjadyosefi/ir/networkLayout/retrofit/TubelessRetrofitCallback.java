/*
 * Wraps a Retrofit Callback. The constructor can show a progress dialog, and each outcome hides it
 * before acting. A body whose TubelessException is missing or has code 0 goes to the wrapped
 * callback. A null body or a nonzero code goes to SamanException.handleServerMessage, and then
 * focus moves to viewFocus. A transport failure shows a retry sheet and also reports the failure
 * to the wrapped callback at once.
 */
package loginto.sajjadyosefi.ir.networkLayout.retrofit;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import com.google.gson.Gson;

import loginto.sajjadyosefi.ir.classes.Model.Response.ServerResponseBase;
import loginto.sajjadyosefi.ir.classes.SamanException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands a good answer to the wrapped callback; a server error code, an empty answer or a lost
 * connection is shown to the user instead.
 */
public class TubelessRetrofitCallback<T> implements Callback<T> {

    private Context context;
    private View globalView;
    private boolean showProgressBar;
    private View viewFocus;
    private Callback<T> callback;
    private ProgressDialog progressDialog;

    /**
     * Because progress is shown here, the dialog appears as soon as the object is built, before
     * the call is enqueued.
     */
    public TubelessRetrofitCallback(Context context, View globalView, boolean showProgressBar, View viewFocus, Callback<T> callback) {
        this.context = context;
        this.globalView = globalView;
        this.showProgressBar = showProgressBar;
        this.viewFocus = viewFocus;
        this.callback = callback;
        showProgress();
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        hideProgress();
        // This stays null when the body is null, so handleServerMessage receives null in that
        // case.
        ServerResponseBase serverResponse = null;
        if (response.body() != null) {
            Gson gson = new Gson();
            serverResponse = gson.fromJson(gson.toJsonTree(response.body()).getAsString(), ServerResponseBase.class);
            // Success means either no status or code 0. Any other code takes the error path below,
            // and the wrapped callback is never called.
            if (serverResponse.getTubelessException() == null || serverResponse.getTubelessException().getCode() == 0) {
                callback.onResponse(call, response);
                return;
            }
        }
        new SamanException().handleServerMessage(context, globalView, serverResponse);
        if (viewFocus != null)
            viewFocus.requestFocus();
    }

    @Override
    public void onFailure(final Call<T> call, Throwable t) {
        hideProgress();
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        SamanException.ShowSheetDialog(context, bottomSheetDialog, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                showProgress();
                // A Retrofit Call runs only once, so a clone is enqueued. Passing this instance
                // reuses the same progress flag and wrapped callback for the retry.
                call.clone().enqueue(TubelessRetrofitCallback.this);
            }
        });
        // This runs right after the sheet is shown and before any retry, so for one request the
        // wrapped callback can get onFailure and later onResponse.
        callback.onFailure(call, t);
    }

    private void showProgress() {
        if (showProgressBar)
            progressDialog = ProgressDialog.show(context, null, null, true);
    }

    private void hideProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }
}
