package driver.cab.com.line_trips;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import driver.cab.com.R;
import driver.cab.com.ui.CommonActivity;

/**
 * Hosts LineTripsFragment in its container; the fragment reads the line's group id (KEY_GROUP_ID)
 * from this activity's intent.
 */
public class LineTripsActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_container);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_actionbar));
        setTitle(R.string.line_trip);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new LineTripsFragment()).commit();
        }
    }
}
