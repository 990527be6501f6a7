/*
 * Shows MultiDynamicFareDriverOnHisWayFragment and lets it drive the screen: the fragment toggles
 * the offline banner through the two public methods and sets the activity title through
 * onTitleChange.
 */
package driver.cab.com.ui;

import android.os.Bundle;
import android.view.View;

import driver.cab.com.DynamicFareModule.ui.MultiDynamicFareDriverOnHisWayFragment;
import driver.cab.com.R;

/**
 * Hosts MultiDynamicFareDriverOnHisWayFragment in its container, with the banner that tells the
 * driver the trip runs offline.
 */
public class DriverOnWayActivity extends CommonActivity implements MultiDynamicFareDriverOnHisWayFragment.OnTitleChange {

    private View offlineIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_on_way);
        offlineIndicator = findViewById(R.id.offline_indicator);
        // Only on a fresh start; after a recreation the fragment manager restores the existing
        // fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new MultiDynamicFareDriverOnHisWayFragment(), MultiDynamicFareDriverOnHisWayFragment.TAG)
                    .commit();
        }
    }

    /**
     * offlineIndicator is looked up in onCreate, so these toggles must not be called before
     * onCreate has run.
     */
    public void showOfflineIndicator() {
        offlineIndicator.setVisibility(View.VISIBLE);
    }

    public void goneOfflineIndicator() {
        offlineIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onTitleChange(String title) {
        setTitle(title);
    }
}
