package driver.cab.com.DispatcherModule.ui.activities;

import android.os.Bundle;

import driver.cab.com.DispatcherModule.ui.fragments.FutureTripsFragment;
import driver.cab.com.R;
import driver.cab.com.ui.CommonActivity;

/**
 * Hosts FutureTripsFragment in its container.
 */
public class FutureTripsActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_container);
        // The fragments set the title and add their search menu to this bar.
        setSupportActionBar(findViewById(R.id.toolbar_actionbar));
        if (savedInstanceState == null) {
            FutureTripsFragment fragment = FutureTripsFragment.newInstance();
            // The fragment reads the screen's extras (a fleet, from-home) as its arguments.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    public void setToolbarTitle(String title) {
        setTitle(title);
    }
}
