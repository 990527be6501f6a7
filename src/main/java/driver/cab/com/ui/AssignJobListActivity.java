/*
 * Puts an AssignJobListFragment in the container the first time only, passing -1 under "tab" in
 * its arguments; after a recreation the fragment manager brings back the one it had.
 */
package driver.cab.com.ui;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import driver.cab.com.R;
import driver.cab.com.ui.fragments.AssignJobListFragment;

/**
 * Hosts AssignJobListFragment in its container, letting it pick its tab (-1).
 */
public class AssignJobListActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_container);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_actionbar));
        setTitle(R.string.assigned_trips);
        // With a saved state the restored fragment is kept; adding a new one would put a second
        // list on top.
        if (savedInstanceState == null) {
            AssignJobListFragment fragment = new AssignJobListFragment();
            Bundle args = new Bundle();
            args.putInt("tab", -1);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }
}
