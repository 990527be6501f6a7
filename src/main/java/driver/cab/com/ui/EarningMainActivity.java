/*
 * Puts EarningMainFragment into the shared container layout.
 */
package driver.cab.com.ui;

import android.os.Bundle;

import driver.cab.com.R;

/**
 * Hosts EarningMainFragment in its container.
 */
public class EarningMainActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // Only on a fresh start; after recreation the fragment manager restores the fragment, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new EarningMainFragment()).commit();
        }
    }
}
