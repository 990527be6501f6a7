package driver.cab.com.vehicle_inspection;

import android.os.Bundle;

import driver.cab.com.R;
import driver.cab.com.ui.CommonActivity;

/**
 * Hosts VehicleInspectionFragment in its container.
 */
public class VehicleInspectionActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
    }
}
