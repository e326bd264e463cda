/*
 * Confirms a login request that arrived as a push notification: the intent extras fill a
 * NotificationLoginto model and the screen, and approval goes to the server either after a
 * successful fingerprint scan or when the button is pressed. The fingerprint helper is built in
 * onCreate, started in onResume and stopped in onPause. Its callbacks clear two static flags that
 * onStart reads to decide whether the button is enabled. onStart also loads the saved
 * UpdateRequest into Global.updateRequest when needed and, with double check on, locks the device
 * once. Both approval paths end in sendRequestByFinger, and a successful response closes the
 * activity.
 */
package loginto.sajjadyosefi.ir;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.multidots.fingerprintauth.FingerPrintAuthCallback;
import com.multidots.fingerprintauth.FingerPrintAuthHelper;

import loginto.sajjadyosefi.ir.classes.Global;
import loginto.sajjadyosefi.ir.classes.Model.NotificationLoginto;
import loginto.sajjadyosefi.ir.classes.Model.Request.ApplyLoginRequest;
import loginto.sajjadyosefi.ir.classes.Model.Request.UpdateRequest;
import loginto.sajjadyosefi.ir.classes.myFirebaseMessagingService;
import loginto.sajjadyosefi.ir.classes.view.IcomoonTextView;
import loginto.sajjadyosefi.ir.networkLayout.retrofit.TubelessRetrofitCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FingerActivity extends Activity {

    /**
     * Static, so one value is shared by every instance and outlives a recreated activity. It
     * starts true and is cleared when the helper reports no sensor, a version below Marshmallow or
     * no enrolled fingerprint; nothing in this class sets it back to true.
     */
    static final boolean[] readyFinger = { true };
    /**
     * Cleared only together with readyFinger, when no fingerprint is enrolled. The pair can
     * therefore be true/true, true/false or false/false, the three cases onStart handles.
     */
    static final boolean[] fingerActiveInPhone = { true };
    public Button button;
    /**
     * Holds the values copied from the notification extras; its Sid is what sendRequestByFinger
     * sends back.
     */
    NotificationLoginto notificationLoginto = new NotificationLoginto();
    IcomoonTextView icomoonTextViewfinger;
    private FingerPrintAuthHelper mFingerPrintAuthHelper;
    TextView finger_textviewText, textviewLastlogin, textviewMessage, textviewAdminMessage, textViewMessageSystem, textviewTitle;
    ViewGroup rootView;

    private DevicePolicyManager mDevicePolicyManager;
    private ComponentName mComponentName;
    private static final int ADMIN_INTENT = 15;
    private static final String description = "Some Description About Your Admin";
    /**
     * Set after the first lock in onStart so that coming back after unlocking does not lock again;
     * it is per instance, so a new instance locks again.
     */
    public boolean stepOnePassed = false;
    Context mContext = null;
    Activity mActivity = null;
    @SuppressLint( "SetTextI18n" )
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_finger );
        mContext = this;
        mActivity = this;
        button = findViewById( R.id.buttonloginto );
        // First child of the content frame, i.e. the root of activity_finger, which is handed to
        // the network callback.
        rootView = (ViewGroup) ( (ViewGroup) findViewById( android.R.id.content ) ).getChildAt( 0 );
        // Below Lollipop no helper is built, so mFingerPrintAuthHelper stays null and the button
        // is the only way to approve.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
            registerFinger();
        else
            readyFinger[0] = false;

        icomoonTextViewfinger = findViewById( R.id.icomoonTextViewfinger );
        finger_textviewText = findViewById( R.id.textviewText );
        textviewMessage = findViewById( R.id.textViewMessage );
        textviewAdminMessage = findViewById( R.id.textViewAdminMessage );
        textviewTitle = findViewById( R.id.textViewTitle );
        textviewLastlogin = findViewById( R.id.textViewLastLogin );
        textViewMessageSystem = findViewById( R.id.textViewMessageSystem );
        Bundle extras = getIntent().getExtras();

        // A missing adminMessage or lastLogin hides its view; with no extras at all the model
        // keeps its defaults and no view is hidden.
        if ( extras != null ) {
            if ( extras.getString( "adminMessage" ) == null )
                textviewAdminMessage.setVisibility( View.GONE );
            else
                notificationLoginto.setAdminMessage( extras.getString( "adminMessage" ) );
            if ( extras.getString( "lastLogin" ) == null )
                textviewLastlogin.setVisibility( View.GONE );
            else
                notificationLoginto.setLastLogin( extras.getString( "lastLogin" ) );

            notificationLoginto.setMessage( extras.getString( "message" ) );
            notificationLoginto.setTitle( extras.getString( "title" ) );
            notificationLoginto.setSid( extras.getString( "Sid" ) );

            // Removes the notification that opened this screen, matched by the id the messaging
            // service posts it under.
            NotificationManager notifManager = (NotificationManager) getApplicationContext().getSystemService( NOTIFICATION_SERVICE );
            notifManager.cancel( myFirebaseMessagingService.NOTIFICATION_ID );


        }
        textviewMessage.setText( notificationLoginto.getMessage() );
        // These two views are written only when the model has a value; without one they were
        // hidden above.
        if ( notificationLoginto.getAdminMessage() != null )
            textviewAdminMessage.setText( notificationLoginto.getAdminMessage() );

        textviewTitle.setText( notificationLoginto.getTitle() );
        if ( notificationLoginto.getLastLogin() != null )
            textviewLastlogin.setText( mContext.getString( R.string.last_login ) + " " + notificationLoginto.getLastLogin() );

        getPushToken();

        // Manual approval path: the pressed button is passed on, whereas the fingerprint path
        // passes null.
        button.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                sendRequestByFinger( rootView, v );
            }
        } );
    }

    /**
     * Requests the Firebase instance ID token asynchronously. On failure it only logs a warning;
     * on success it logs the token and shows it in a short toast.
     */
    private void getPushToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener( new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete( @NonNull Task<InstanceIdResult> task ) {
                        if (!task.isSuccessful()) {
                            Log.w( "Constraints", "getInstanceId failed", task.getException() );
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();

                        // Log and toast
                        Log.d( "Constraints", token );
                        Toast.makeText( FingerActivity.this, token, Toast.LENGTH_SHORT ).show();
                    }
                } );
    }


    @Override
    public void onResume() {
        super.onResume();
        // Null below Lollipop, where no helper was created. startAuth here pairs with stopAuth in
        // onPause, so scanning runs only while the screen is in front.
        if ( mFingerPrintAuthHelper != null )
            mFingerPrintAuthHelper.startAuth();

    }

    @Override
    protected void onStart() {
        super.onStart();


        // Global.updateRequest may still be empty, for example in a fresh process, so the JSON
        // that MainActivity saves under "setting" is used. A stored string of length 0 or 1 is
        // ignored.
        if ( Global.updateRequest == null ) {
            SharedPreferences prefs = getSharedPreferences( "loginto.sajjadyosefi.ir", MODE_PRIVATE );
            String setting = prefs.getString( "setting", "" );
            if ( setting.length() > 1 ) {
                Global.updateRequest = new Gson().fromJson( setting, UpdateRequest.class );
            }
        }
        // With double check on, the device is locked the first time onStart runs for this
        // instance, so the phone has to be unlocked before approving.
        if ( Global.updateRequest != null && Global.updateRequest.isDoubleCheck() && !stepOnePassed ) {
            mDevicePolicyManager = (DevicePolicyManager) getSystemService( DEVICE_POLICY_SERVICE );
            mDevicePolicyManager.lockNow();
            stepOnePassed = true;
        }

        // Both flags true means a scan is expected, so the button is disabled. Both false (no
        // fingerprint enrolled) enables it and shows the messagefinger text. Only readyFinger
        // false (no sensor or unsupported version) enables it without the message.
        if ( fingerActiveInPhone[0] && readyFinger[0] ) {
            button.setEnabled( false );
            textViewMessageSystem.setVisibility( View.GONE );
        }
        if ( !fingerActiveInPhone[0] && !readyFinger[0] ) {
            button.setEnabled( true );
            textViewMessageSystem.setVisibility( View.VISIBLE );
            textViewMessageSystem.setText( mContext.getString( R.string.messagefinger ) );
        }
        if ( fingerActiveInPhone[0] && !readyFinger[0] ) {
            button.setEnabled( true );
            textViewMessageSystem.setVisibility( View.GONE );
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if ( mFingerPrintAuthHelper != null )
            mFingerPrintAuthHelper.stopAuth();
    }

    private void registerFinger() {

        // Each callback records what the helper reports. The view null checks matter because the
        // views are looked up in onCreate only after this method returns.
        mFingerPrintAuthHelper = FingerPrintAuthHelper.getHelper( getContext(), new FingerPrintAuthCallback() {
            @Override
            public void onNoFingerPrintHardwareFound() {

                readyFinger[0] = false; // Device does not have a finger print sensor
            }

            @Override
            public void onNoFingerPrintRegistered() {
                // Clearing both flags gives the false/false case in onStart.
                readyFinger[0] = false;
                fingerActiveInPhone[0] = false;


                // Tapping the fingerprint icon then opens a bottom sheet built from
                // a_b_bottom_sheet_dialog_modal.
                icomoonTextViewfinger.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick( View view ) {


                        final BottomSheetDialog dialog = new BottomSheetDialog( getContext() );


                        View sheetView = getActivity()
                                .getLayoutInflater()
                                .inflate( R.layout.a_b_bottom_sheet_dialog_modal, null );
                        dialog.setContentView( sheetView );


                        dialog.show();
                    }
                } );


            }

            @Override
            public void onBelowMarshmallow() {
                readyFinger[0] = false;

                // Supporting only marshmallow and above
            }

            @Override
            public void onAuthSuccess( FingerprintManager.CryptoObject cryptoObject ) {

                // A success is acted on only while readyFinger is still true.
                if ( readyFinger[0] ) {
                    if ( icomoonTextViewfinger != null )
                        icomoonTextViewfinger.setTextColor( ContextCompat.getColor( getContext(), R.color.samanGreenText ) );
                    if ( finger_textviewText != null )
                        finger_textviewText.setText( getString( R.string.finger_success ) );

                    // The green icon and success text appear first, and the request follows 300 ms
                    // later. The null view means no button is handed to the network callback.
                    new Handler().postDelayed( new Runnable() {
                        public void run() {
                            sendRequestByFinger( rootView, null );

                        }
                    }, 300 );

                }
            }

            @Override
            public void onAuthFailed( int errorCode, String errorMessage ) {
                // A failed match only turns the icon red and shows the not-recognized text; no
                // request is sent and the flags stay as they are.
                if ( icomoonTextViewfinger != null )
                    icomoonTextViewfinger.setTextColor( ContextCompat.getColor( getContext(), R.color.samanRedText ) );
                if ( finger_textviewText != null )
                    finger_textviewText.setText( getString( R.string.finger_CANNOT_RECOGNIZE_ERROR ) );
            }
        } );
    }

    /**
     * Builds an ApplyLoginRequest carrying the Sid from the notification and posts it through
     * Global.retrofit. A response closes the screen; on failure the screen stays open and nothing
     * is done here.
     */
    private void sendRequestByFinger( ViewGroup rootView, View view ) {


        ApplyLoginRequest applyLoginRequest = new ApplyLoginRequest();
        applyLoginRequest.setSid( notificationLoginto.getSid() );

        Global.retrofit.requestApplyLogin( applyLoginRequest, new TubelessRetrofitCallback<>( mContext, rootView, true, view, new Callback<Object>() {
            @Override
            public void onResponse( Call<Object> call, Response<Object> response ) {
                FingerActivity.this.finish();
            }

            @Override
            public void onFailure( Call<Object> call, Throwable t ) {

            }
        } ) );
    }

    /**
     * Returns the activity stored in onCreate; it is null before then.
     */
    private Context getContext() {
        return mContext;
    }

    /**
     * Same instance as getContext, typed as Activity so its layout inflater can be used.
     */
    private Activity getActivity() {
        return mActivity;
    }

}
