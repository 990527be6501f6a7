/*
 * Receives Firebase Cloud Messaging messages and posts the driver app's notifications.
 * onMessageReceived forwards a message's "data" entry to GPSService.onNotifications and, when a
 * notification payload is present, shows its body through showNotification; onNewToken only logs
 * the refreshed token. The static show methods each build a high-priority NotificationCompat with
 * a tap intent to one screen: job-due and general alerts, trip-start reminders and plain messages.
 * The ones posting with id 1 replace one another, as do the two posting with id 16;
 * showTripStartNotification2 and showNotification also register the channel they post to on
 * Android 8.0 and later.
 */
package driver.cab.com.onsitetrans;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.MainActivity;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.ui.CompanyDriverOnWayActivity;
import driver.cab.com.ui.DriverFareCalculaterActivity;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.com.utils.DataUpdateFlags;
import driver.cab.com.utils.GPSService;
import driver.cab.com.utils.Notification;
import driver.cab.com.utils.Utils;

import retrofit2.Retrofit;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Channel id for the job-due, general and first trip-start notifications; no method here
     * registers a channel under this id, so on Android 8.0 and later it must already exist for
     * those notifications to appear.
     */
    public static final String STRING_ID = "8936993";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage !=null && remoteMessage.getData() != null  && remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            MyApplication app = MyApplication.getApplication();
            GPSService.onNotifications((String) remoteMessage.getData().get("data"), app);

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
     // A notification payload is shown under a fixed title on channel "176", which
     // showNotification registers before posting on Android 8.0 and later.
     showNotification(getApplicationContext(),"NEMT Pro", remoteMessage.getNotification().getBody(), "176");
        }

    }

    /**
     * Called when a new FCM registration token is generated.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);
        // The token is only printed and written to the debug log; nothing is sent over the network
        // here.
        sendRegistrationToServer(token);
    }

    /**
     * Prints the new token for debugging.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        System.out.println("=======service======="+token);
        DataUpdateFlags.printDebug("regId" + token);
    }

    /**
     * Posts a job-due alert with id 1; tapping opens DriverFareCalculaterActivity with showDetails
     * set and jobId under notificationData, and clientName and source only change the wording.
     */
    public static void showJobFareEstimationNotification(Context context, String minutes, String jobId, String clientName, String source) {

        String message = context.getString(R.string.job_due) + " " + minutes + " " + context.getString(R.string.minutes);
        // Both values must be non-null to get the detailed text, e.g. minutes "10", clientName
        // "A", source "B" gives "Your pickup of A from B is scheduled in 10 " followed by the
        // minutes string; if either is null the generic job_due text stays.
        if(clientName != null && source != null){
            message = "Your pickup of "+clientName+" from "+source+" is scheduled in "+minutes+" "+context.getString(R.string.minutes);
        }
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,STRING_ID);

        if (Build.VERSION.SDK_INT >= 24 ) {
            mBuilder.setSmallIcon(Utils.getNotificationIcon())
                    .setContentTitle(context.getString(R.string.save_job_alert))
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            R.mipmap.ic_neighbourhood_driver))
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setSound(uri);
        } else {
            mBuilder.setSmallIcon(Utils.getNotificationIcon())
                    .setContentTitle(context.getString(R.string.save_job_alert))
                    .setContentText(message)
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
        PendingIntent pendingIntent;
        // When targeting Android 12 (S) or later, a PendingIntent has to declare its mutability,
        // so the flags come from Utils.getPendingIntentFlags(false); older versions use
        // FLAG_UPDATE_CURRENT alone, which replaces the extras of an earlier PendingIntent with
        // request code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, 0, openIntent, Utils.getPendingIntentFlags(false));

        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        mBuilder.setContentIntent(pendingIntent);

        // Id 1 is shared with the other showJobFareEstimationNotification and with
        // showTripStartNotification, so a new post replaces any of them still showing.
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(NOTIFICATION_SERVICE);
        // pass the Notification object to the system
        mNotificationManager.notify(1, mBuilder.build());
    }

    /**
     * Shows a Notification's title and message in BigTextStyle so long text expands; a tap opens
     * MainActivity without extras.
     */
    public static void showJobFareEstimationNotification(Context context, Notification notification) {


        NotificationCompat.BigTextStyle style = (new NotificationCompat.BigTextStyle()).
                setBigContentTitle(notification.getTitle())
                .bigText(notification.getMessage());

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,STRING_ID);

        if (Build.VERSION.SDK_INT >= 24 ) {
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
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, 0, openIntent, Utils.getPendingIntentFlags(false));

        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        mBuilder.setContentIntent(pendingIntent);

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(NOTIFICATION_SERVICE);
        // pass the Notification object to the system
        mNotificationManager.notify(1, mBuilder.build());
    }


    /**
     * Parses the trip JSON with Gson and reminds the driver to start that trip; a tap opens
     * CompanyDriverOnWayActivity with the trip's id, job type and real odometer as extras.
     */
    public static  void showTripStartNotification(Context context, String createTripInfo){
        Gson gson = new Gson();
        TripInfo tripObj = gson.fromJson(createTripInfo, TripInfo.class);
        // Requires JSON that parses to a trip with a priority client; otherwise tripObj or
        // getPriorityClientBean() is null here and this line throws NullPointerException before
        // anything is posted.
        String message = "You haven’t started the trip where you picked "+tripObj.getPriorityClientBean().getDisplayName()+" from "+tripObj.getJobOriginAddress()+". Please start it now!";
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context,STRING_ID);

        if (Build.VERSION.SDK_INT >= 24 ) {
            mBuilder.setSmallIcon(Utils.getNotificationIcon())
                    .setContentTitle(context.getString(R.string.alert))
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            R.mipmap.ic_neighbourhood_driver))
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setPriority(NotificationManager.IMPORTANCE_HIGH)
                    .setSound(uri);
        } else {
            mBuilder.setSmallIcon(Utils.getNotificationIcon())
                    .setContentTitle(context.getString(R.string.alert))
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            R.mipmap.ic_neighbourhood_driver))
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setPriority(NotificationManager.IMPORTANCE_HIGH)
                    .setSound(uri);
        }

        // intent triggered when the notification is selected
        Intent openIntent = new Intent(context, CompanyDriverOnWayActivity.class);
        // The extra keys jobId, TYE and real_odometer are the same ones showTripStartNotification2
        // passes to this activity.
        openIntent.putExtra("jobId", tripObj.getId());
        openIntent.putExtra("TYE", tripObj.getJobType());
        openIntent.putExtra("real_odometer", tripObj.getRealOdometer());



        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, 0, openIntent, Utils.getPendingIntentFlags(false));

        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        mBuilder.setContentIntent(pendingIntent);

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(NOTIFICATION_SERVICE);
        // pass the Notification object to the system
        mNotificationManager.notify(1, mBuilder.build());
    }



    /**
     * Posts the same reminder as showTripStartNotification but accepts more input: Gson returns
     * null for null or empty JSON, in which case nothing is posted, and a missing priority client
     * just leaves the name blank. It posts with id 16 on a per-trip channel and launches through a
     * TaskStackBuilder.
     */
    public static  void showTripStartNotification2(Context context, String createTripInfo){
        Gson gson = new Gson();
        TripInfo tripObj = gson.fromJson(createTripInfo, TripInfo.class);
        if(tripObj != null) {
            // With no priority client the name part is empty, e.g. origin "X" gives "You haven’t
            // started the trip where you picked  from X. Please start it now!" with two spaces in
            // the middle.
            String message = "You haven’t started the trip where you picked " + ((tripObj.getPriorityClientBean() != null)?tripObj.getPriorityClientBean().getDisplayName():"") + " from " + tripObj.getJobOriginAddress() + ". Please start it now!";
            NotificationCompat.BigTextStyle style = (new NotificationCompat.BigTextStyle()).
                    setBigContentTitle(context.getString(R.string.alert))
                    .bigText(message);

            // The builder's channel id is the trip id, the same id registered as a channel below
            // on Android 8.0 and later.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, tripObj.getId());

            if (Build.VERSION.SDK_INT >= 24) {
                mBuilder.setSmallIcon(Utils.getNotificationIcon())
                        .setContentTitle(context.getString(R.string.alert))
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(null)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setPriority(NotificationManager.IMPORTANCE_HIGH)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                R.mipmap.ic_neighbourhood_driver))
                        .setStyle(style);
            } else {
                mBuilder.setSmallIcon(Utils.getNotificationIcon())
                        .setContentTitle(context.getString(R.string.alert))
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(null)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                R.mipmap.ic_neighbourhood_driver))
                        .setStyle(style);
            }

            Intent openIntent = new Intent(context, CompanyDriverOnWayActivity.class);
            openIntent.putExtra("jobId", tripObj.getId());
            openIntent.putExtra("TYE", tripObj.getJobType());
            openIntent.putExtra("real_odometer", tripObj.getRealOdometer());

            // The stack holds only this intent, since addNextIntent adds no parent activities; its
            // PendingIntent with request code 0 is updated in place on each post.
            TaskStackBuilder resultStack = TaskStackBuilder.create(context);

            resultStack.addNextIntent(openIntent);

            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = resultStack.getPendingIntent(0, Utils.getPendingIntentFlags(false));

            } else {
                pendingIntent = resultStack.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            mBuilder.setContentIntent(pendingIntent);

            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(NOTIFICATION_SERVICE);

            // one channel per trip, named after the message
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = tripObj.getId();
                // Registering an id that already exists keeps a single channel per trip; the
                // reminder text becomes the channel's user-visible name.
                NotificationChannel mChannel = new NotificationChannel(
                        channelId, message, NotificationManager.IMPORTANCE_HIGH);
                mNotificationManager.createNotificationChannel(mChannel);
                mBuilder.setChannelId(channelId);

            }

            // Id 16 is shared with showNotification, so either one replaces the other's
            // notification.
            mNotificationManager.notify(16, mBuilder.build());
        }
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


    /**
     * Posts a general alert with id 16 on channel chanelId, shown in BigTextStyle with the
     * icon_nemt large icon; tapping opens MainScreenActivity through a single-intent
     * TaskStackBuilder.
     */
    public static void showNotification(Context context, String title, String message, String chanelId) {
        NotificationCompat.BigTextStyle style = (new NotificationCompat.BigTextStyle()).
                setBigContentTitle(title)
                .bigText(message);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, chanelId);

        if (Build.VERSION.SDK_INT >= 24) {
            mBuilder.setSmallIcon(Utils.getNotificationIcon())
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(null)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setPriority(NotificationManager.IMPORTANCE_HIGH)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.icon_nemt))
                    .setStyle(style);
        } else {
            mBuilder.setSmallIcon(Utils.getNotificationIcon())
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(null)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.icon_nemt))
                    .setStyle(style);
        }

        Intent openIntent = new Intent(context, MainScreenActivity.class);
        TaskStackBuilder resultStack = TaskStackBuilder.create(context);

        resultStack.addNextIntent(openIntent);

        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = resultStack.getPendingIntent(0, Utils.getPendingIntentFlags(false));

        } else {
            pendingIntent = resultStack.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        mBuilder.setContentIntent(pendingIntent);

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(NOTIFICATION_SERVICE);

        // On Android 8.0 and later the channel is registered before posting, because a
        // notification sent to a channel that does not exist is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = chanelId;
            // For an id that already exists, such as the fixed "176" that onMessageReceived
            // passes, this keeps one channel and renames it to the latest message.
            NotificationChannel mChannel = new NotificationChannel(
                    channelId, message, NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(mChannel);
            mBuilder.setChannelId(channelId);

        }

        // Because id 16 is reused, a new general or trip-start alert replaces the one already
        // shown rather than stacking.
        mNotificationManager.notify(16, mBuilder.build());
    }
}
