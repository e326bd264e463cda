/*
 * A settings screen that keeps three switches in step with the shared request object in
 * Global.updateRequest and with its JSON copy, stored in shared preferences under "setting".
 * onStart loads that JSON, or builds defaults, and sets the switches to match. Each switch's click
 * handler changes one field, serializes the whole object again and commits it. The auto-add and
 * notification switches also send the object to the server through updateSetting. Turning the
 * double-check switch on first asks the system for device-admin rights, and onActivityResult saves
 * that choice only after the user answers.
 */
package loginto.sajjadyosefi.ir;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.Toast;

import com.google.gson.Gson;

import loginto.sajjadyosefi.ir.classes.Global;
import loginto.sajjadyosefi.ir.classes.Model.Request.UpdateRequest;
import loginto.sajjadyosefi.ir.classes.Model.Response.ServerResponseBase;
import loginto.sajjadyosefi.ir.classes.MyAdminReceiver;
import loginto.sajjadyosefi.ir.networkLayout.retrofit.TubelessRetrofitCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingActivity extends Activity implements View.OnClickListener {

    /**
     * Stays null until onStart assigns it, so the click handlers and onActivityResult, which all
     * write through it, depend on onStart having run first.
     */
    SharedPreferences prefs = null;
    Gson gson = new Gson();

    Context mContext;
    Switch switchAutoAdd, switchDoubleCheck, switchReceiveMessages;

    /**
     * Request code that onActivityResult matches to recognise the answer from the device-admin
     * prompt.
     */
    private static final int ADMIN_INTENT = 15;
    private static final String description = "Some Description About Your Admin";
    private DevicePolicyManager mDevicePolicyManager;
    private ComponentName mComponentName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mContext = this;

        mDevicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Names MyAdminReceiver as the admin component; the same object is used to request admin
        // rights, to remove them and to check isAdminActive before locking.
        mComponentName = new ComponentName(SettingActivity.this, MyAdminReceiver.class);

        findViewById(R.id.btnLock).setOnClickListener(this);

        switchAutoAdd = findViewById(R.id.switch1);
        switchDoubleCheck = findViewById(R.id.switch2);
        switchReceiveMessages = findViewById(R.id.switch3);


        switchAutoAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isChecked already holds the new state when onClick runs, so the saved JSON
                // reflects what the user just chose for all three fields.
                Global.updateRequest.setAutoAdd(switchAutoAdd.isChecked());
                String setting = gson.toJson(Global.updateRequest);
                prefs.edit().putString("setting", setting).commit();

                // The first child of the content frame is this layout's root; it is passed as the
                // view for the callback wrapper, with no focus view and no progress bar.
                updateSetting(getContext(), Global.updateRequest, (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), null, false);
            }
        });

        switchDoubleCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning the switch on saves nothing here, because the value is written in
                // onActivityResult once the admin prompt is answered.
                if (switchDoubleCheck.isChecked()) {
                    // Ask the user to grant device admin rights; the result arrives in onActivityResult
                    Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                    intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mComponentName);
                    intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, description);

                    SettingActivity.this.startActivityForResult(intent, ADMIN_INTENT);
                } else {
                    // Turning the switch off drops admin rights at once and saves false; unlike
                    // the other two switches, no server update is sent.
                    mDevicePolicyManager.removeActiveAdmin(mComponentName);
                    Global.updateRequest.setDoubleCheck(switchDoubleCheck.isChecked());
                    String setting = gson.toJson(Global.updateRequest);
                    prefs.edit().putString("setting", setting).commit();
                }


            }
        });

        switchReceiveMessages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global.updateRequest.setReciveNotifs(switchReceiveMessages.isChecked());
                String setting = gson.toJson(Global.updateRequest);
                prefs.edit().putString("setting", setting).commit();
                updateSetting(getContext(), Global.updateRequest, (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), null, false);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Preferences are loaded on every start, so returning to the screen shows the most
        // recently saved JSON.
        prefs = getSharedPreferences("loginto.sajjadyosefi.ir", Context.MODE_PRIVATE);
        String setting = prefs.getString("setting", "");
        // Nothing saved yet gives the empty default, which is not longer than 1 and so falls to
        // the defaults: the two-argument constructor, then double-check forced off.
        if (setting.length() > 1) {
            Global.updateRequest = gson.fromJson(setting, UpdateRequest.class);
        } else {
            Global.updateRequest = new UpdateRequest(true, true);
            Global.updateRequest.setDoubleCheck(false);
        }
        // setChecked does not fire the OnClickListeners, so restoring the switches does not save
        // or resend anything.
        switchAutoAdd.setChecked(Global.updateRequest.isAutoAdd());
        switchDoubleCheck.setChecked(Global.updateRequest.isDoubleCheck());
        switchReceiveMessages.setChecked(Global.updateRequest.isReciveNotifs());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAndroidId:
                Intent intentAndroidId = new Intent(getApplicationContext(), AndroidIdActivity.class);
                startActivity(intentAndroidId);
                break;
            case R.id.btnLock:
                // lockNow needs active admin rights; without them only a toast is shown.
                boolean active = mDevicePolicyManager.isAdminActive(mComponentName);
                if (active) {
                    mDevicePolicyManager.lockNow();
                } else {
                    Toast.makeText(getApplicationContext(), "Not Registered as admin",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnRegisterSite:
                Intent intentRegisterSite = new Intent(getApplicationContext(), RegisterSiteActivity.class);
                startActivity(intentRegisterSite);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ADMIN_INTENT) {
            // If rights are granted, the switch stays on and true is saved; if the prompt is
            // refused or cancelled, the switch is turned back off and false is saved.
            if (resultCode == Activity.RESULT_OK) {
                Global.updateRequest.setDoubleCheck(switchDoubleCheck.isChecked());
                String setting = gson.toJson(Global.updateRequest);
                prefs.edit().putString("setting", setting).commit();
            } else {
                switchDoubleCheck.setChecked(false);
                Global.updateRequest.setDoubleCheck(switchDoubleCheck.isChecked());
                String setting = gson.toJson(Global.updateRequest);
                prefs.edit().putString("setting", setting).commit();
            }
        }
    }


    private Context getContext() {
        return mContext;
    }

    /**
     * Static so that it can be called without this activity. A null request is replaced with the
     * default object before it is sent through Global.retrofit, wrapped in
     * TubelessRetrofitCallback together with the context, view, focus view and progress flag.
     */
    public static void updateSetting(final Context context, UpdateRequest updateRequest, ViewGroup globalView, View viewFocuse, boolean showProgrssBar) {

        if (updateRequest == null)
            updateRequest = new UpdateRequest(true, true);

        Global.retrofit.updateSetting(updateRequest, new TubelessRetrofitCallback<Object>(context, globalView, showProgrssBar, viewFocuse, new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                Gson gson = new Gson();
                // The response body is a JSON string that holds the actual payload
                ServerResponseBase serverResponseBase = gson.fromJson(gson.toJsonTree(response.body()).getAsString(), ServerResponseBase.class);

                // Every response that reaches onResponse shows the same short toast.
                Toast.makeText(context, "ok x", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {


            }
        }));
    }


}
