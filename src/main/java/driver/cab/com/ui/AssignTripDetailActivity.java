/*
 * Shows the job details fragment under a toolbar, with a default title set before the fragment is
 * added; setTopTitle lets the fragment replace that title later.
 */
package driver.cab.com.ui;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import driver.cab.com.R;
import driver.cab.com.ui.fragments.AssignTripDetailFragment;

/**
 * Hosts AssignTripDetailFragment in its container, under a toolbar whose title the fragment sets.
 */
public class AssignTripDetailActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_container);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_actionbar));
        // Set before the fragment is added, so the toolbar has a title until the fragment sets its
        // own.
        setTopTitle(getString(R.string.job_details));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, AssignTripDetailFragment.newInstance()).commit();
        }
    }

    /**
     * Public so the hosted fragment can reach it through its activity.
     */
    public void setTopTitle(String title) {
        setTitle(title);
    }
}
