/*
 * Shows the device's Android ID, read through DeviceUtil, in one text view and closes when the OK
 * button is pressed.
 */
package loginto.sajjadyosefi.ir;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import loginto.sajjadyosefi.ir.classes.utility.DeviceUtil;

public class AndroidIdActivity extends Activity {

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_android_id );

        TextView textViewAndroidId = findViewById( R.id.textViewAndroidId );
        Button buttonOk = findViewById( R.id.buttonOk );

        // The ID is read once in onCreate and is not refreshed while the screen stays open.
        textViewAndroidId.setText( DeviceUtil.GetAndroidId( getApplicationContext() ) );

        buttonOk.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        // finish() returns to whichever screen started this one; nothing is passed
                        // back.
                        finish();
                    }
                }
        );
    }
}
