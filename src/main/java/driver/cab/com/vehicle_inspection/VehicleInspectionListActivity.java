/*
 * Puts a new VehicleInspectionListFragment into the container on first start only.
 */
package driver.cab.com.vehicle_inspection;

import android.os.Bundle;

import driver.cab.com.R;
import driver.cab.com.ui.CommonActivity;

/**
 * Hosts VehicleInspectionListFragment in its container.
 */
public class VehicleInspectionListActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // On recreation the fragment manager restores the fragment already there, so adding one
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new VehicleInspectionListFragment()).commit();
        }
    }
}
