package driver.cab.com.vehicle_inspection;

import android.os.Bundle;
import android.widget.TextView;

import driver.cab.com.R;
import driver.cab.com.ui.CommonActivity;

/**
 * Hosts VehicleInspectionFragment and keeps its step: Next moves forward in the fragment, Back
 * moves one step back until the first step, then closes the screen.
 */
public class VehicleInspectionActivity extends CommonActivity {

    public int currentStep = 1;
    public int totalSteps = 9;
    private TextView stepsTV;
    private VehicleInspectionFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_inspection);
        stepsTV = findViewById(R.id.steps);
        setStepsTV(currentStep);
        fragment = new VehicleInspectionFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    public void setStepsTV(int step) {
        stepsTV.setText(getString(R.string.inspection_step, step, totalSteps));
    }

    @Override
    public void onBackPressed() {
        if (currentStep > 1) {
            currentStep--;
            setStepsTV(currentStep);
            fragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
