/*
 * Turns incoming push messages into system notifications. The "message" data entry of each push is
 * parsed from JSON into a NotificationLoginto, and its text fields are decrypted with a key chosen
 * by type. Types 101 and 102 then open NotificationActivity, and every other type opens
 * FingerActivity. Type 101 is shown only if the saved settings allow notifications; those settings
 * are loaded once from SharedPreferences into Global.updateRequest. Both paths post under one
 * channel ID and one notification ID, so a new notification replaces the one on screen.
 */
package loginto.sajjadyosefi.ir.classes;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.Map;

import loginto.sajjadyosefi.ir.FingerActivity;
import loginto.sajjadyosefi.ir.NotificationActivity;
import loginto.sajjadyosefi.ir.R;
import loginto.sajjadyosefi.ir.classes.Model.NotificationLoginto;
import loginto.sajjadyosefi.ir.classes.Model.Request.UpdateRequest;

public class myFirebaseMessagingService extends FirebaseMessagingService {


    /**
     * Both paths post with this same ID, so each notify replaces the previous notification and
     * only the latest message stays visible.
     */
    public static int NOTIFICATION_ID = 1000;
    /**
     * Both paths share this channel. Android keeps the lights and vibration of whichever path
     * first created it, because creating it again with the same ID does not change those settings.
     * The red light of the FingerActivity path therefore applies only if that path created the
     * channel first.
     */
    String NOTIFICATION_CHANNEL_ID = "Loginto_channel";


    @Override
    public void onNewToken(String s) {
        // The new token is only written to the log here.
        Log.e("NEW_TOKEN",s);
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Decryption happens before the type checks. The type itself is read as received, since
        // only the text fields are decrypted.
        NotificationLoginto    notificationLoginto = getNotificationLoginto(remoteMessage.getData());
        // Type 101 depends on the receive-notifications setting, type 102 is always shown, and any
        // other type takes the FingerActivity path.
        if(notificationLoginto.getType() == 101 || notificationLoginto.getType() == 102 ){
            if(notificationLoginto.getType() == 101){
                // Settings are cached in Global.updateRequest, so SharedPreferences is read only
                // while that is still null. The length check skips the empty default: with no
                // saved "setting" key the string is "", its length is 0, and updateRequest stays
                // null.
                if(Global.updateRequest==null){
                    SharedPreferences settingNotif=getSharedPreferences("loginto.sajjadyosefi.ir", Context.MODE_PRIVATE);
                    String sResualt=settingNotif.getString("setting","");
                    if(sResualt.length()>1){
                        Global.updateRequest=new Gson().fromJson(sResualt,UpdateRequest.class);
                    }
                }
                // With no saved settings the notification is shown. Only a saved setting whose
                // isReciveNotifs is false suppresses it.
                if(Global.updateRequest==null || Global.updateRequest.isReciveNotifs())fireNotificationViewMessage(notificationLoginto);
            }else{
                fireNotificationViewMessage(notificationLoginto);
            }
        }else{
            fireNotificationFingerLoginto(notificationLoginto);
        }
    }


    private void fireNotificationViewMessage(NotificationLoginto notificationLoginto) {
        // Vibration timing in milliseconds: no delay, 1000 on, 500 off, 1000 on.
        long[] pattern = {0, 1000, 500, 1000};
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Below that, the builder's channel ID has no effect and
        // the notification is posted directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,"Loginto", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setVibrationPattern(pattern);
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID).canBypassDnd();
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,NOTIFICATION_CHANNEL_ID);
        Intent intent=new Intent(getApplicationContext(), NotificationActivity.class);
        Bundle data=new Bundle();
        // The decrypted fields go to the opened screen as extras under these keys. After a failed
        // decryption they are sent as empty strings.
        data.putString("adminMessage",notificationLoginto.getAdminMessage());
        data.putString("message",notificationLoginto.getMessage());
        data.putString("lastLogin",notificationLoginto.getLastLogin());
        data.putString("title",notificationLoginto.getTitle());
        data.putString("Sid",notificationLoginto.getSid());
        intent.putExtras(data);
        // With CLEAR_TOP and SINGLE_TOP, an instance already on top of the task receives the
        // intent through onNewIntent instead of a new instance being started.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the pending intent for this activity and
        // overwrites its extras, which matches the single notification ID.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setAutoCancel(true).setColor( ContextCompat.getColor(this, R.color.colorAccent))
                .setContentTitle(notificationLoginto.title)
                .setContentText(notificationLoginto.message) .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(contentIntent)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.capture)
                .setAutoCancel(true);
        notificationManager.notify(NOTIFICATION_ID,builder.build());
    }

    /**
     * Works like fireNotificationViewMessage, except that the tap opens FingerActivity and the
     * channel's light is red if this call creates the channel.
     */
    private void fireNotificationFingerLoginto(NotificationLoginto notificationLoginto) {
        long[] pattern = {0, 1000, 500, 1000};
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,"Loginto", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setVibrationPattern(pattern);
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID).canBypassDnd();
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,NOTIFICATION_CHANNEL_ID);
        Intent intent=new Intent(getApplicationContext(), FingerActivity.class);
        Bundle data=new Bundle();
        data.putString("adminMessage",notificationLoginto.getAdminMessage());
        data.putString("message",notificationLoginto.getMessage());
        data.putString("lastLogin",notificationLoginto.getLastLogin());
        data.putString("title",notificationLoginto.getTitle());
        data.putString("Sid",notificationLoginto.getSid());
        intent.putExtras(data);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setAutoCancel(true).setColor( ContextCompat.getColor(this, R.color.colorAccent))
                .setContentTitle(notificationLoginto.title)
                .setContentText(notificationLoginto.message) .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(contentIntent)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.capture)
                .setAutoCancel(true);
        notificationManager.notify(NOTIFICATION_ID,builder.build());
    }


    /**
     * Parses the "message" data entry, then decrypts the admin message, title, message and Sid.
     * Types 101 and 102 use MESSAGE_KEY, and all other types use LOGIN_REQUEST_KEY.
     */
    @NonNull
    private NotificationLoginto getNotificationLoginto(Map<String, String> data) {
        String message=data.get("message");
        NotificationLoginto notificationLoginto=new Gson().fromJson(message, NotificationLoginto.class);
        EncryptionHelper encryptionHelper=new EncryptionHelper();
        if(notificationLoginto.getType() == 101 || notificationLoginto.getType() == 102 ){
            try {
               // The admin message is decrypted only when it is longer than five characters. Null,
               // empty or short values such as "abc" are kept as received.
               if(notificationLoginto.getAdminMessage()!=null && notificationLoginto.getAdminMessage().length()>5) notificationLoginto.setAdminMessage(encryptionHelper.decrypt(notificationLoginto.getAdminMessage(),EncryptionHelper.MESSAGE_KEY));
               notificationLoginto.setTitle(encryptionHelper.decrypt(notificationLoginto.getTitle(),EncryptionHelper.MESSAGE_KEY));
               notificationLoginto.setMessage(encryptionHelper.decrypt(notificationLoginto.getMessage(),EncryptionHelper.MESSAGE_KEY));
                notificationLoginto.setSid(encryptionHelper.decrypt(notificationLoginto.getSid(),EncryptionHelper.MESSAGE_KEY));
            } catch (Exception e) {
                notificationLoginto.setMessage("");
                notificationLoginto.setTitle("");
                notificationLoginto.setAdminMessage("");
                notificationLoginto.setSid("");
            }
        }else {
            try {
                if(notificationLoginto.getAdminMessage()!=null && notificationLoginto.getAdminMessage().length()>5) notificationLoginto.setAdminMessage(encryptionHelper.decrypt(notificationLoginto.getAdminMessage(),EncryptionHelper.LOGIN_REQUEST_KEY));
                notificationLoginto.setTitle(encryptionHelper.decrypt(notificationLoginto.getTitle(),EncryptionHelper.LOGIN_REQUEST_KEY));
                notificationLoginto.setMessage(encryptionHelper.decrypt(notificationLoginto.getMessage(),EncryptionHelper.LOGIN_REQUEST_KEY));
                notificationLoginto.setSid(encryptionHelper.decrypt(notificationLoginto.getSid(),EncryptionHelper.LOGIN_REQUEST_KEY));
            } catch (Exception e) {
                notificationLoginto.setMessage("");
                notificationLoginto.setTitle("");
                notificationLoginto.setAdminMessage("");
                notificationLoginto.setSid("");
            }
        }
        return notificationLoginto;
    }
}
