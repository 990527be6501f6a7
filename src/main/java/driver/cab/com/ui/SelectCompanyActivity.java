/*
 * Builds a bare FrameLayout in code, gives it the R.id.container id and places
 * SelectCompanyFragment in it under its TAG, but only on a first start.
 */
package driver.cab.com.ui;

import android.os.Bundle;
import android.widget.FrameLayout;

import driver.cab.com.R;
import driver.cab.com.ui.fragments.SelectCompanyFragment;

/**
 * Hosts {@link SelectCompanyFragment}.
 */
public class SelectCompanyActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.container);
        setContentView(container);
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new SelectCompanyFragment(), SelectCompanyFragment.TAG).commit();
        }
    }
}
