package driver.cab.com.walkthrough;

import android.os.Bundle;

import driver.cab.com.viewPagerPackge.TutsActivity;

/**
 * The driver home walkthrough of the help screen: the tutorial pages, opened as from the settings.
 */
public class DriverHomeActivityWalkthrough extends TutsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(IS_FROM_SETTING, true);
        super.onCreate(savedInstanceState);
    }
}
