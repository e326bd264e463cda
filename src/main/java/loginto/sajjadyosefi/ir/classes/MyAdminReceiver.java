/*
 * An empty DeviceAdminReceiver that serves as the admin component that SettingActivity requests,
 * checks and removes.
 */
package loginto.sajjadyosefi.ir.classes;

import android.app.admin.DeviceAdminReceiver;

public class MyAdminReceiver extends DeviceAdminReceiver {
}
