package driver.cab.com.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The overlay the app keeps while it is in the background. MyApplication starts it with
 * "floating_actions" 9876 when the app leaves the foreground and sends 5432 when an activity
 * resumes, which ends it.
 */
public class FloatingViewService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getIntExtra("floating_actions", 0) == 5432) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
