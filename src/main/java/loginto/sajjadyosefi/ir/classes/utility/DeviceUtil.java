/*
 * Reads device identifiers through Android system services: the Settings.Secure ANDROID_ID, and
 * the phone number reported for the SIM line. Both are static helpers that need a Context from the
 * caller.
 */
package loginto.sajjadyosefi.ir.classes.utility;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

public class DeviceUtil {
    /**
     * The Request base class calls this for every request it constructs, passing the global
     * context.
     */
    public static String GetAndroidId(Context context) {
       return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public  static  String getSimCard1Number(Context context){
        String sim1_phone_number ="";
        // Without the READ_PHONE_STATE runtime permission, the method returns an empty string and
        // never touches TelephonyManager.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }

        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));

        telephonyManager.getSimSerialNumber();
        // getLine1Number returns whatever number the SIM or carrier reports, which can be null or
        // empty.
        sim1_phone_number = telephonyManager.getLine1Number();
        return  sim1_phone_number;
    }


}
