package driver.cab.com.ui;

import android.os.Bundle;

import driver.cab.com.dialog.ProfileFragment;

/**
 * Hosts the driver's profile screen; the profile extras reach the fragment as its arguments.
 */
public class ProfileActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ProfileFragment fragment = new ProfileFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
