package driver.cab.com.ui;

import android.os.Bundle;

import driver.cab.com.R;

/**
 * Hosts ForwardTripFragment in its container. Once the trip is forwarded (or turns out to be
 * cancelled or finished already) the fragment calls callBack, and the screen that opened this one
 * gets RESULT_OK.
 */
public class ForwardTripActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        if (savedInstanceState == null) {
            // The fragment reads the trip from its arguments: the extras ActivityUtils put.
            ForwardTripFragment fragment = new ForwardTripFragment();
            fragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    public void callBack() {
        setResult(RESULT_OK);
        finish();
    }
}
