package driver.cab.com.waypoints;

import android.os.Bundle;
import android.view.View;

import driver.cab.com.R;
import driver.cab.com.ui.CommonActivity;

/**
 * Hosts WayPointsFragment under a top bar, which the fragment hides while its manifest sheet is
 * open.
 */
public class WayPointsActivity extends CommonActivity {

    public View top_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_way_points);
        top_bar = findViewById(R.id.top_bar);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new WayPointsFragment()).commit();
        }
    }
}
