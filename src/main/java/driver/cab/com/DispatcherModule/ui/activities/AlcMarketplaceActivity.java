/*
 * Shows the ALC marketplace screen. It uses the shared toolbar-and-container layout, makes the
 * toolbar the action bar, and fills the container with an AlcMarketplaceFragment.
 */
package driver.cab.com.DispatcherModule.ui.activities;

import android.os.Bundle;

import driver.cab.com.DispatcherModule.ui.fragments.AlcMarketplaceFragment;
import driver.cab.com.R;
import driver.cab.com.ui.CommonActivity;

/**
 * Hosts AlcMarketplaceFragment in its container.
 */
public class AlcMarketplaceActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_container);
        setSupportActionBar(findViewById(R.id.toolbar_actionbar));
        // On recreation the fragment manager restores the earlier fragment itself, so adding here
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new AlcMarketplaceFragment()).commit();
        }
    }
}
