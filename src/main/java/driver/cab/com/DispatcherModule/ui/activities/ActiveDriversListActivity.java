package driver.cab.com.DispatcherModule.ui.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import driver.cab.com.DispatcherModule.ui.fragments.ActiveDriversListFragment;
import driver.cab.com.R;
import driver.cab.com.ui.CommonActivity;
import driver.cab.com.utils.ActivityUtils;

/**
 * Hosts ActiveDriversListFragment in its container. The drivers list (not the one to put on a
 * vehicle) offers adding a driver.
 */
public class ActiveDriversListActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_container);
        // The fragments set the title and add their search menu to this bar.
        setSupportActionBar(findViewById(R.id.toolbar_actionbar));
        if (savedInstanceState == null) {
            ActiveDriversListFragment fragment = new ActiveDriversListFragment();
            // The fragment reads the screen's extras (a fleet, from-home) as its arguments.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getIntent().getParcelableExtra("data") == null) {
            menu.add(Menu.NONE, R.id.add_driver, Menu.NONE, R.string.add_driver).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.add_driver) {
            ActivityUtils.startAddDriverActivity(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
