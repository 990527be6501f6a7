package driver.cab.com.ui;

import android.os.Bundle;

import driver.cab.com.R;
import driver.cab.com.ui.fragments.DevModeFragment;

/**
 * Hosts DevModeFragment in its container.
 */
public class DevModeActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new DevModeFragment()).commit();
        }
    }
}
