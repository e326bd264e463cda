/*
 * Displays the title and message of a notification passed in the intent extras and closes on OK;
 * opening it also removes that notification from the tray.
 */
package loginto.sajjadyosefi.ir;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import loginto.sajjadyosefi.ir.classes.Model.NotificationLoginto;
import loginto.sajjadyosefi.ir.classes.myFirebaseMessagingService;

public class NotificationActivity extends Activity {

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_notification );

        TextView textViewTitle = findViewById( R.id.textViewTitle );
        TextView textViewText = findViewById( R.id.textViewText );
        Button buttonOk = findViewById( R.id.buttonOk );

        buttonOk.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        finish();
                    }
                }
        );

        Bundle extras = getIntent().getExtras();
        NotificationLoginto notificationLoginto = new NotificationLoginto();
        // Without extras the model keeps its defaults and the notification is not cancelled.
        if ( extras != null ) {
            // adminMessage, lastLogin and Sid are stored in the model, but only the title and
            // message are shown.
            if ( extras.getString( "adminMessage" ) != null )
                notificationLoginto.setAdminMessage( extras.getString( "adminMessage" ) );
            if ( extras.getString( "lastLogin" ) != null )
                notificationLoginto.setLastLogin( extras.getString( "lastLogin" ) );

            notificationLoginto.setMessage( extras.getString( "message" ) );
            notificationLoginto.setTitle( extras.getString( "title" ) );
            notificationLoginto.setSid( extras.getString( "Sid" ) );

            NotificationManager notifManager = (NotificationManager) getApplicationContext().getSystemService( NOTIFICATION_SERVICE );
            // Cancels by the id the messaging service posts under, so any notification posted with
            // that id is removed.
            notifManager.cancel( myFirebaseMessagingService.NOTIFICATION_ID );
        }
        textViewTitle.setText( notificationLoginto.getTitle() );
        textViewText.setText( notificationLoginto.getMessage() );

    }
}
