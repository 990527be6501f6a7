package driver.cab.com.DispatcherModule.ui.activities;

import android.os.Bundle;

import driver.cab.com.DispatcherModule.ui.fragments.DispatcherDashboardFragmentNew;
import driver.cab.com.R;
import driver.cab.com.ui.CommonActivity;

/**
 * Hosts DispatcherDashboardFragmentNew (the deprecated fixed-tile dashboard gave way to it) in its container.
 */
public class DispatcherDashboardActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_container);
        // The fragments set the title and add their search menu to this bar.
        setSupportActionBar(findViewById(R.id.toolbar_actionbar));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, DispatcherDashboardFragmentNew.newInstance()).commit();
        }
    }
}
