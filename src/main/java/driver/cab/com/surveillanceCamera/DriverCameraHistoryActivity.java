package driver.cab.com.surveillanceCamera;

import android.os.Bundle;

import driver.cab.com.R;
import driver.cab.com.ui.CommonActivity;

/**
 * A screen ActivityUtils opens; its content goes in the container.
 */
public class DriverCameraHistoryActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
    }
}
