package driver.cab.com.line_trips;

import android.os.Bundle;

import driver.cab.com.R;
import driver.cab.com.ui.CommonActivity;

/**
 * Hosts LineTripsFragment in its container.
 */
public class LineTripsActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
    }
}
