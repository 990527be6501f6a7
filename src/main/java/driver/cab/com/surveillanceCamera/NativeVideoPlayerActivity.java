package driver.cab.com.surveillanceCamera;

import android.app.Activity;

/**
 * Plain stand-in for the surveillance camera's video player (a device feature, not rebuilt here):
 * the app opens it with the clip's address under "44822".
 */
public class NativeVideoPlayerActivity extends Activity {
}
