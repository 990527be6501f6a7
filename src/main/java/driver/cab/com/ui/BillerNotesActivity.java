/*
 * Puts a BillerNotesFragment in the container the first time only, built from two intent extras,
 * the assigned trip's id and its notes; the back arrow closes the screen.
 */
package driver.cab.com.ui;

import android.os.Bundle;

import driver.cab.com.R;
import driver.cab.com.ui.fragments.BillerNotesFragment;

/**
 * Hosts BillerNotesFragment in its container, given the trip's id and notes from the intent.
 */
public class BillerNotesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_container);
        setActionBarTitle(getString(R.string.biller_notes));
        // After a recreation the fragment manager restores the fragment with its own arguments, so
        // it is not added again.
        if (savedInstanceState == null) {
            // Either extra may be absent from the intent, in which case null is passed on to the
            // fragment.
            getSupportFragmentManager().beginTransaction().add(R.id.container, BillerNotesFragment.newInstance(
                    getIntent().getStringExtra(BillerNotesFragment.KEY_ASSIGNED_ID),
                    getIntent().getStringExtra(BillerNotesFragment.KEY_NOTES))).commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
