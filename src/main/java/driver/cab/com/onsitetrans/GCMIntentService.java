/*
 * Receives legacy GCM push messages and posts driver notifications. onMessage logs the incoming
 * extras and hands the "data" string extra, together with the application object, to
 * GPSService.onNotifications. onRegistered logs the registration id and then calls
 * updateGcmIdOnServer, which fetches the application's shared Retrofit instance. The two static
 * showJobFareEstimationNotification overloads build a high-priority notification on channel
 * STRING_ID and post it with id 1, so posting either one replaces whatever the other showed; one
 * opens the fare calculator screen for a job, the other opens MainActivity.
 */
package driver.cab.com.onsitetrans;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.android.gcm.GCMBaseIntentService;

import driver.cab.com.MainActivity;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.ui.DriverFareCalculaterActivity;
import driver.cab.com.utils.DataUpdateFlags;
import driver.cab.com.utils.GPSService;
import driver.cab.com.utils.Notification;
import driver.cab.com.utils.Utils;

import retrofit2.Retrofit;

public class GCMIntentService extends GCMBaseIntentService {

    public static final String GCM_KEY = "YOUR_GCM_SENDER_ID";
    /**
     * Channel id given to every builder in this class; on Android 8.0 and later a notification is
     * only shown if a channel with this id is already registered.
     */
    public static final String STRING_ID = "8936993";

    public GCMIntentService() {
        // The base GCM service receives the sender id here and uses it when registering the
        // device.
        super(GCM_KEY);
    }



    /**
     * Posts a job-due alert whose text is the job_due string, the minutes value and the minutes
     * string joined by spaces, so minutes "15" gives "<job_due> 15 <minutes>"; the sound is set
     * explicitly to the default notification tone.
     */
    public static void showJobFareEstimationNotification(Context context, String minutes, String jobId) {


        RemoteViews contentView = new RemoteViews(context.getPackageName(),
                R.layout.notification_layout);


        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,STRING_ID);

        if (Build.VERSION.SDK_INT >= 24 ) {
            mBuilder.setSmallIcon(Utils.getNotificationIcon())
                    .setContentTitle(context.getString(R.string.save_job_alert))
                    .setContentText(context.getString(R.string.job_due) + " " + minutes + " " + context.getString(R.string.minutes))
                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            R.mipmap.ic_neighbourhood_driver))
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSound(uri);
        } else {
            mBuilder.setSmallIcon(Utils.getNotificationIcon())
                    .setContentTitle(context.getString(R.string.save_job_alert))
                    .setContentText(context.getString(R.string.job_due) + " " + minutes + " " + context.getString(R.string.minutes))
                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            R.mipmap.ic_neighbourhood_driver))
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSound(uri);
        }

        // intent triggered when the notification is selected
        Intent openIntent = new Intent(context, DriverFareCalculaterActivity.class);
        openIntent.putExtra("showDetails", true);
        openIntent.putExtra("notificationData", jobId);
        // With request code 0 and FLAG_UPDATE_CURRENT, a later call reuses the same PendingIntent
        // and overwrites its extras, so a tap always carries the most recently posted jobId.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(pendingIntent);

        // Notification id 1 is also used by the other overload, so each post replaces any
        // notification either method left on screen.
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(NOTIFICATION_SERVICE);
        // pass the Notification object to the system
        mNotificationManager.notify(1, mBuilder.build());
    }

    /**
     * Shows the title and message of the given Notification; BigTextStyle lets a long message
     * expand in full instead of being cut to one line, and a tap opens MainActivity without
     * extras.
     */
    public static void showJobFareEstimationNotification(Context context, Notification notification) {


        RemoteViews contentView = new RemoteViews(context.getPackageName(),
                R.layout.notification_layout);


        NotificationCompat.BigTextStyle style = (new NotificationCompat.BigTextStyle()).
                setBigContentTitle(notification.getTitle())
                .bigText(notification.getMessage());

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,STRING_ID);

        if (Build.VERSION.SDK_INT >= 24) {
            mBuilder.setSmallIcon(Utils.getNotificationIcon())
                    .setContentTitle(notification.getTitle())
                    .setContentText(notification.getMessage())
                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            R.mipmap.ic_neighbourhood_driver))
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setStyle(style);
        } else {
            mBuilder.setSmallIcon(Utils.getNotificationIcon())
                    .setContentTitle(notification.getTitle())
                    .setContentText(notification.getMessage())
                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            R.mipmap.ic_neighbourhood_driver))
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setStyle(style);
        }

        Intent openIntent = new Intent(context, MainActivity.class);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(pendingIntent);

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(NOTIFICATION_SERVICE);
        // pass the Notification object to the system
        mNotificationManager.notify(1, mBuilder.build());
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        Log.i("gcm", intent.getExtras().toString());
        MyApplication app = MyApplication.getApplication();
        // Only the "data" extra is passed on; GPSService.onNotifications handles it with the
        // application instance.
        GPSService.onNotifications(intent.getExtras().getString("data"), app);
    }

    @Override
    protected void onError(Context context, String errorId) {
        DataUpdateFlags.printDebug("error:" + errorId);
    }

    @Override
    protected void onRegistered(Context context, String regId) {
        DataUpdateFlags.printDebug("regId" + regId);
        // Runs only after the registration id has been logged.
        updateGcmIdOnServer(context);
    }

    public static void updateGcmIdOnServer(Context context) {
        getRetrofit();
    }

    /**
     * Returns the Retrofit instance held by the MyApplication singleton instead of building a new
     * one.
     */
    protected static Retrofit getRetrofit() {
        MyApplication app = MyApplication.getApplication();

        return app.getRetrofit();
    }

    @Override
    protected void onUnregistered(Context context, String regId) {

    }

}
