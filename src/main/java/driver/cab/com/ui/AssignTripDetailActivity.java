package driver.cab.com.ui;

import android.os.Bundle;

import driver.cab.com.R;

/**
 * Hosts AssignTripDetailFragment in its container.
 */
public class AssignTripDetailActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
    }
}
