package driver.cab.com.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import driver.cab.com.DynamicFareModule.ui.CompanyDynamicFareSignatureFragment;
import driver.cab.com.R;

/**
 * Hosts CompanyDynamicFareSignatureFragment in its container; the launcher's extras (job id, job
 * type, copay, odometer and cancel flags) become its arguments.
 */
public class CompanySignatureActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        if (savedInstanceState == null) {
            Fragment fragment = new CompanyDynamicFareSignatureFragment();
            fragment.setArguments(getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment, CompanyDynamicFareSignatureFragment.TAG)
                    .commit();
        }
    }
}
