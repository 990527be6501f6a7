package driver.cab.com.walkthrough;

import android.os.Bundle;

import driver.cab.com.viewPagerPackge.TutsActivity;

/**
 * The app tour the home screen offers: the tutorial pages, opened as from the settings (the last
 * page dismisses).
 */
public class WalkthroughSectionsActivity extends TutsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(IS_FROM_SETTING, true);
        super.onCreate(savedInstanceState);
    }
}
