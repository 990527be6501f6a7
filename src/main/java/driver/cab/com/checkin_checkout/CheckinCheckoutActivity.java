/*
 * Shows the shift screen by placing one CheckinCheckoutFragment in the activity_container layout.
 */
package driver.cab.com.checkin_checkout;

import android.os.Bundle;

import driver.cab.com.R;
import driver.cab.com.ui.CommonActivity;

/**
 * Hosts CheckinCheckoutFragment in its container.
 */
public class CheckinCheckoutActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new CheckinCheckoutFragment()).commit();
        }
    }
}
