/*
 * Shows one hail notification at a time under a fixed id on a high-importance channel. A new hail
 * replaces the shown one. Tapping it opens the given intent and removes it, and hailDismiss takes
 * it down by the same id.
 */
package driver.cab.com.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

/**
 * The hail notification: shown when a hail waits near the driver, taken down when it is dealt
 * with.
 */
public class Notifications {
    private static final String CHANNEL_ID = "hail";
    private static final int HAIL_ID = 21;

    public static void showNotification(Context context, String title, String message, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists is allowed, so this runs on every call; the
        // notification's title also serves as the channel name.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_HIGH));
        // The fixed request code with FLAG_UPDATE_CURRENT reuses one pending intent and replaces
        // its extras with the latest hail's.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, HAIL_ID, intent, Utils.getPendingIntentFlags(false));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(Utils.getNotificationIcon())
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(HAIL_ID, builder.build());
    }

    public static void hailDismiss(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(HAIL_ID);
    }
}
