/*
 * Shows PassengerInVehicleFragment full screen, with the fragment placed in the container of the
 * shared activity_container layout.
 */
package driver.cab.com.AccidentialReoprtingModule.activities;

import android.os.Bundle;

import driver.cab.com.AccidentialReoprtingModule.fragments.PassengerInVehicleFragment;
import driver.cab.com.R;
import driver.cab.com.ui.CommonActivity;

/**
 * Hosts PassengerInVehicleFragment in its container.
 */
public class PassengerInVehicleActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // Only when there is no saved state, since the fragment manager recreates the fragment by
        // itself after a rotation or process restart.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new PassengerInVehicleFragment()).commit();
        }
    }
}
