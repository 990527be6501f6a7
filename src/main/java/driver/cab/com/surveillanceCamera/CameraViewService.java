package driver.cab.com.surveillanceCamera;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Plain stand-in for the surveillance camera overlay service: the camera is a device feature that
 * isn't rebuilt here. It runs while asked to show (action 9876) and stops when asked to hide (5432).
 */
public class CameraViewService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getIntExtra("surveillance_actions", 0) == 5432) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
