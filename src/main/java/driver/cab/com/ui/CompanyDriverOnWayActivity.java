/*
 * Shows the company trip that is under way: the on-the-way fragment is added once under its TAG,
 * and the fragment, or anything else holding this activity, shows or hides the offline banner
 * through the two public methods.
 */
package driver.cab.com.ui;

import android.os.Bundle;
import android.view.View;

import driver.cab.com.DynamicFareModule.ui.ExMultiDynamicFareCompanyDriverOnHisWayFragment;
import driver.cab.com.R;

/**
 * Hosts ExMultiDynamicFareCompanyDriverOnHisWayFragment in its container, with the banner that
 * tells the driver the trip runs offline.
 */
public class CompanyDriverOnWayActivity extends BaseActivity {

    private View offlineIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_on_way);
        offlineIndicator = findViewById(R.id.offline_indicator);
        // Only on first creation; after a recreation the fragment manager restores the fragment
        // itself, so adding it again would put a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new ExMultiDynamicFareCompanyDriverOnHisWayFragment(), ExMultiDynamicFareCompanyDriverOnHisWayFragment.TAG)
                    .commit();
        }
    }

    /**
     * Needs onCreate to have run, since offlineIndicator is only looked up there.
     */
    public void showOfflineIndicator() {
        offlineIndicator.setVisibility(View.VISIBLE);
    }

    public void goneOfflineIndicator() {
        offlineIndicator.setVisibility(View.GONE);
    }
}
