package driver.cab.com.ui;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import driver.cab.com.R;
import driver.cab.com.ui.fragments.MarketplaceDetailsFragment;

/**
 * Hosts MarketplaceDetailsFragment in its container, given the trip's id and cancel text from the
 * intent, under a toolbar whose title the fragment sets.
 */
public class MarketplaceDetailsActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_container);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_actionbar));
        changeTitle(getString(R.string.job_details));
        if (savedInstanceState == null) {
            MarketplaceDetailsFragment fragment = MarketplaceDetailsFragment.newInstance();
            Bundle args = new Bundle();
            args.putString(MarketplaceDetailsFragment.KEY_ID, getIntent().getStringExtra(MarketplaceDetailsFragment.KEY_ID));
            args.putString(MarketplaceDetailsFragment.KEY_CANCEL_TXT, getIntent().getStringExtra(MarketplaceDetailsFragment.KEY_CANCEL_TXT));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    public void changeTitle(String title) {
        setTitle(title);
    }

    /** Back first closes the fragment's notes editor, if open. */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (!(fragment instanceof MarketplaceDetailsFragment) || ((MarketplaceDetailsFragment) fragment).isBackPressed()) {
            super.onBackPressed();
        }
    }

    /** The trip was changed for good (archived): back to the list that opened it, which refreshes. */
    public void callBack() {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
