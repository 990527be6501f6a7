package driver.cab.com.DispatcherModule.ui.activities;

import android.os.Bundle;

import driver.cab.com.DispatcherModule.ui.fragments.CtcMarketplaceMainFragment;
import driver.cab.com.R;
import driver.cab.com.ui.CommonActivity;

/**
 * Hosts CtcMarketplaceMainFragment in its container.
 */
public class CtcMarketplaceActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, CtcMarketplaceMainFragment.newInstance()).commit();
        }
    }
}
