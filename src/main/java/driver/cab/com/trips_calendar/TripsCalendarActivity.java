/*
 * Puts a TripsCalendarFragment in the container the first time only; after a recreation the
 * fragment manager brings back the fragment it already had.
 */
package driver.cab.com.trips_calendar;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import driver.cab.com.R;
import driver.cab.com.ui.CommonActivity;

/**
 * Hosts TripsCalendarFragment in its container.
 */
public class TripsCalendarActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_container);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_actionbar));
        setTitle(R.string.trips_calendar);
        // A saved state means the old fragment is restored; replacing it again would drop what it
        // was showing.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new TripsCalendarFragment()).commit();
        }
    }
}
