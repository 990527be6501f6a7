/*
 * Gives DriverAccountOfAccidentFragment a screen of its own, using the same activity_container
 * layout as the other single-fragment host activities.
 */
package driver.cab.com.AccidentialReoprtingModule.activities;

import android.os.Bundle;

import driver.cab.com.AccidentialReoprtingModule.fragments.DriverAccountOfAccidentFragment;
import driver.cab.com.R;
import driver.cab.com.ui.CommonActivity;

/**
 * Hosts DriverAccountOfAccidentFragment in its container.
 */
public class DriverAccountOfAccidentActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // Only on a fresh start; after a configuration change the fragment manager brings back the
        // existing fragment with its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new DriverAccountOfAccidentFragment()).commit();
        }
    }
}
