package driver.cab.com.walkthrough;

import android.os.Bundle;

import driver.cab.com.viewPagerPackge.TutsActivity;

/**
 * The demo trip tour: the tutorial pages, opened as from the settings.
 */
public class TestTripWalkthrough extends TutsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(IS_FROM_SETTING, true);
        super.onCreate(savedInstanceState);
    }
}
