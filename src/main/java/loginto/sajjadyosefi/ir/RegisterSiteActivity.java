/*
 * Form for registering a new site address. Submitting sends the typed text as a
 * RegisterNewLoginRequest. On a response it sets MainActivity.refreshList so the home list is
 * rebuilt on return, then closes.
 */
package loginto.sajjadyosefi.ir;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import loginto.sajjadyosefi.ir.classes.Global;
import loginto.sajjadyosefi.ir.classes.Model.Request.RegisterNewLoginRequest;
import loginto.sajjadyosefi.ir.networkLayout.retrofit.TubelessRetrofitCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterSiteActivity extends Activity {

    Context mContext;
    EditText textViewSiteAddress;
    ViewGroup rootView;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_register_site );
        mContext = this;
        // Root of the inflated layout, passed with the pressed button to the network callback.
        rootView = (ViewGroup) ( (ViewGroup) findViewById( android.R.id.content ) ).getChildAt( 0 );
        textViewSiteAddress = findViewById( R.id.textViewSiteAddress );

        Button buttonSubmit = findViewById( R.id.buttonSubmit );
        buttonSubmit.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                registerSite( rootView, v );
            }
        } );
    }

    private void registerSite( ViewGroup rootView, View view ) {

        RegisterNewLoginRequest registerNewLoginRequest = new RegisterNewLoginRequest();
        // The text is sent exactly as typed; no trimming or check for empty input happens here.
        registerNewLoginRequest.setSiteAddress( textViewSiteAddress.getText().toString() );
        Global.retrofit.registerUserNewLogin( registerNewLoginRequest, new TubelessRetrofitCallback<>( mContext, rootView, true, view, new Callback<Object>() {
            @Override
            public void onResponse( Call<Object> call, Response<Object> response ) {
                // The flag is set before finish so that MainActivity's onResume sees it when that
                // screen comes back.
                MainActivity.refreshList = true;
                RegisterSiteActivity.this.finish();
            }

            // On failure the screen stays open and nothing is done here.
            @Override
            public void onFailure( Call<Object> call, Throwable t ) {

            }
        } ) );
    }

}
