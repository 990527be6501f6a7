package driver.cab.com.ui;

import android.os.Bundle;

import driver.cab.com.R;
import driver.cab.com.ui.fragments.ODOMeterReadingFragmentNew;

/**
 * Hosts the odometer entry (ODOMeterReadingFragmentNew). The reading comes back to the screen that
 * started it for a result, as "data1".
 */
public class ODOMeterReadingActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_odometer_reading);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new ODOMeterReadingFragmentNew())
                    .commit();
        }
    }

    /**
     * Opened from a trip's details screen with its "FromTripDetail" extra (MarketplaceDetailsFragment):
     * a reading below the last one is then accepted.
     */
    public boolean isFromTripDetail() {
        return getIntent().getBooleanExtra("FromTripDetail", false);
    }
}
