package driver.cab.com.waypoints;

import android.os.Bundle;

import driver.cab.com.R;
import driver.cab.com.ui.CommonActivity;

/**
 * Hosts WayPointsFragment in its container.
 */
public class WayPointsActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
    }
}
