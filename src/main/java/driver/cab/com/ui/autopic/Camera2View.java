/*
 * Stand-in for the camera screen that photographs the driver's view before a trip starts: this host
 * has no camera, so no picture can be taken and the screen answers at once without one.
 */
package driver.cab.com.ui.autopic;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Returns the picture taken as Base64 under "base64"; without a camera, it returns none.
 */
public class Camera2View extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
