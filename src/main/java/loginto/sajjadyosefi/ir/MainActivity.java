/*
 * Home screen that registers the device with the server, lists registered sites in a RecyclerView
 * and opens the settings and site registration screens. onCreate fetches the Firebase token, and
 * its success callback sends a DeviceRequest built from the Android ID, Build fields and the
 * token. onStart opens the shared preferences that onResume needs. On first run onResume sends and
 * saves a default UpdateRequest; on later runs it loads the saved one into Global.updateRequest.
 * The static refreshList flag, set by RegisterSiteActivity, makes onResume rebuild the list.
 */
package loginto.sajjadyosefi.ir;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import loginto.sajjadyosefi.ir.adapter.EndlessList_Adapter;
import loginto.sajjadyosefi.ir.classes.Global;
import loginto.sajjadyosefi.ir.classes.Model.Request.DeviceRequest;
import loginto.sajjadyosefi.ir.classes.Model.Request.UpdateRequest;
import loginto.sajjadyosefi.ir.classes.Model.Response.ServerResponseBase;
import loginto.sajjadyosefi.ir.classes.Model.TubelessObject;
import loginto.sajjadyosefi.ir.classes.MyAdminReceiver;
import loginto.sajjadyosefi.ir.classes.utility.DeviceUtil;
import loginto.sajjadyosefi.ir.networkLayout.retrofit.TubelessRetrofitCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends Activity implements View.OnClickListener {

    private static final int ADMIN_INTENT = 15;
    private static final String description = "Some Description About Your Admin";
    /**
     * Static so another activity can set it; onResume reads it and clears it.
     */
    public static boolean refreshList = false;
    /**
     * Handed to the adapter, so clearing it here empties what the adapter shows.
     */
    List<TubelessObject> timelineItemList = new ArrayList<>();
    RecyclerView mRecyclerViewTimeline;
    LinearLayoutManager mLayoutManager;
    Context mContext;
    EndlessList_Adapter sitesAdapter;
    public ViewGroup activityRoot;
    private DevicePolicyManager mDevicePolicyManager;
    private ComponentName mComponentName;
    String token;
    /**
     * Null until onStart. onResume relies on onStart having run first, which the activity
     * lifecycle guarantees.
     */
    SharedPreferences prefs = null;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_main );
        mContext = this;
        mDevicePolicyManager = (DevicePolicyManager) getSystemService( DEVICE_POLICY_SERVICE );
        mComponentName = new ComponentName( this, MyAdminReceiver.class );

        getPushToken();
        mRecyclerViewTimeline = findViewById( R.id.recyclerView );
        mRecyclerViewTimeline.setHasFixedSize( true );
        mRecyclerViewTimeline.setItemAnimator( new DefaultItemAnimator() );
        // Root of activity_main, the first child of the content frame; loadTimeline searches it
        // for the RecyclerView.
        activityRoot = (ViewGroup) ( (ViewGroup) findViewById( android.R.id.content ) ).getChildAt( 0 );
        loadTimeline( activityRoot );


        TextView textViewAndroidId = findViewById( R.id.textViewAndroidId );
        textViewAndroidId.setText( DeviceUtil.GetAndroidId( getApplicationContext() ) );

    }

    /**
     * Builds a new LinearLayoutManager and EndlessList_Adapter over timelineItemList and attaches
     * them, replacing any previous adapter. It runs once in onCreate and again on each refresh.
     */
    private void loadTimeline( View rootView ) {

        mRecyclerViewTimeline = rootView.findViewById( R.id.recyclerView );
        mRecyclerViewTimeline.setHasFixedSize( true );
        mRecyclerViewTimeline.setItemAnimator( new DefaultItemAnimator() );

        mLayoutManager = new LinearLayoutManager( getContext() );

        sitesAdapter = new EndlessList_Adapter( getContext(), mLayoutManager, rootView, timelineItemList );

        mRecyclerViewTimeline.setLayoutManager( mLayoutManager );
        mRecyclerViewTimeline.setAdapter( sitesAdapter );
    }

    /**
     * If the token request fails, only a warning is logged and no registration is sent. On success
     * the token is kept in the token field and sent with the device details.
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
                        token = task.getResult().getToken();

                        // Log and register the device
                        Log.d( "Constraints", token );
                        // Argument order must match the DeviceRequest constructor: Android ID,
                        // serial, model, build id, release, SDK level, manufacturer, brand, board,
                        // display, token.
                        DeviceRequest deviceRequest = new DeviceRequest( DeviceUtil.GetAndroidId( getContext() ), Build.SERIAL, Build.MODEL, Build.ID, Build.VERSION.RELEASE,
                                Build.VERSION.SDK_INT, Build.MANUFACTURER, Build.BRAND, Build.BOARD, Build.DISPLAY, token );
                        DeviceRegister( deviceRequest );

                    }
                } );
    }

    @Override
    public void onClick( View v ) {
        // Routes by view id. Both register-site buttons open the same screen, and any other id
        // does nothing.
        switch ( v.getId() ) {
            case R.id.btnSetings:
                Intent intentSetting =
                        new Intent( getApplicationContext(), SettingActivity.class );

                startActivity( intentSetting );
                break;
            case R.id.btnRegisterSite:
            case R.id.btnRegisterSite2:
                Intent intent =
                        new Intent( getApplicationContext(), RegisterSiteActivity.class );

                startActivity( intent );
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        prefs = getSharedPreferences( "loginto.sajjadyosefi.ir", MODE_PRIVATE );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // firstrun defaults to true, so a missing key counts as first run. The flag is written
        // false only after updateSetting has run, and commit writes it synchronously.
        if ( prefs.getBoolean( "firstrun", true ) ) {
            //Save UpdateRequest
            updateSetting();

            prefs.edit().putBoolean( "firstrun", false ).commit();
        } else {
            // The length must be above 1, so the empty default is skipped and Global.updateRequest
            // keeps its current value.
            String setting = prefs.getString( "setting", "" );
            if ( setting.length() > 1 ) {
                Global.updateRequest = new Gson().fromJson( setting, UpdateRequest.class );
            }
        }
        // For example, after RegisterSiteActivity succeeds, returning here clears the list,
        // rebuilds the adapter, resets the flag and asks the adapter to refresh.
        if ( refreshList ) {
            timelineItemList.clear();
            loadTimeline( activityRoot );
            refreshList = false;
            sitesAdapter.RefreshItem();
        }
    }

    /**
     * Sends a default UpdateRequest (constructor arguments true, true, with double check off)
     * through SettingActivity. It stores the same object as JSON under "setting", the key this
     * class and FingerActivity read back. It does not set Global.updateRequest itself.
     */
    private void updateSetting() {

        UpdateRequest updateRequest = new UpdateRequest( true, true );
        updateRequest.setDoubleCheck( false );
        SettingActivity.updateSetting( getContext(), updateRequest, (ViewGroup) ( (ViewGroup) findViewById( android.R.id.content ) ).getChildAt( 0 ), null, false );
        String jsonStr = new Gson().toJson( updateRequest );
        prefs.edit().putString( "setting", jsonStr ).commit();
    }

    /**
     * Posts the device details. The response body is turned into a JSON string and parsed into
     * ServerResponseBase; a failure does nothing here.
     */
    private void DeviceRegister( DeviceRequest deviceRequest ) {

        Global.retrofit.deviceRegister( deviceRequest, new TubelessRetrofitCallback<>( getContext(), null, false, null, new Callback<Object>() {
            @Override
            public void onResponse( Call<Object> call, Response<Object> response ) {
                Gson gson = new Gson();
                String jsonTree = gson.toJsonTree( response.body() ).getAsString();
                ServerResponseBase serverResponse = gson.fromJson( jsonTree, ServerResponseBase.class );
            }


            @Override
            public void onFailure( Call<Object> call, Throwable t ) {

            }
        } ) );
    }


    private Context getContext() {
        return mContext;
    }


}
