/*
 * Hosts the three-page fare estimate. The first page is added without a back-stack entry, and
 * later pages replace it through replace(), each carrying the server's fare as a Parcelable. Pages
 * call back into the activity to report their tag, to show or hide the calendar and settings
 * icons, and to open the urgent trip's details as a separate activity. The settings icon opens
 * FareParametersActivity.
 */
package driver.cab.com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

import driver.cab.com.R;
import driver.cab.com.communication.SetToolBarTitle;
import driver.cab.com.communication.models.ServerFareCalculation;
import driver.cab.com.ui.fragments.JobEstimationOneFragment;
import driver.cab.com.utils.ActivityUtils;

/**
 * Hosts the fare estimate pages: the rates and the trip's points (JobEstimationOneFragment), the
 * estimate (JobEstimationTwoFragment) and the trip to save or make live (JobEstimationThreeFragment).
 * The settings icon opens the fare parameters.
 */
public class DriverFareCalculaterActivity extends BaseActivity implements SetToolBarTitle {

    private View setting;
    private View calendar;
    private String currentTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_fare_calculater);
        getActionBarToolbar();
        setting = findViewById(R.id.setting);
        calendar = findViewById(R.id.clender_ic);
        setting.setOnClickListener(v -> startActivity(new Intent(this, FareParametersActivity.class)));
        // Added only on a fresh start, because the fragment manager restores the current page
        // after a recreation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new JobEstimationOneFragment(), JobEstimationOneFragment.TAG)
                    .commit();
        }
    }

    @Override
    public void SetToolBarTitle(String tag) {
        currentTag = tag;
    }

    public void setClenderVisiblity(boolean visible) {
        calendar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSetting(boolean visible) {
        setting.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the estimate the server worked out for the points given.
     */
    public void replaceMainFareDisplayFragment(ServerFareCalculation fare) {
        replace(new JobEstimationTwoFragment(), fare, JobEstimationTwoFragment.TAG);
    }

    public void replaceJobEstimationThreeFragment(ServerFareCalculation fare) {
        replace(new JobEstimationThreeFragment(), fare, JobEstimationThreeFragment.TAG);
    }

    /**
     * A saved trip with a member's name opens as an urgent trip's details.
     */
    public void replaceDetailsFragment(ServerFareCalculation fare) {
        // Unlike the two methods above, this starts another activity and leaves the fragment stack
        // unchanged.
        ActivityUtils.startUrgentTripDetailActivity(this, fare);
    }

    /**
     * Every page gets the fare under the argument key "parcel12" and is pushed with its tag.
     * Tracing One → Two → Three: Back pops to Two, then to One, and a further Back finishes the
     * activity, since page one never entered the back stack.
     */
    private void replace(Fragment fragment, ServerFareCalculation fare, String tag) {
        Bundle args = new Bundle();
        args.putParcelable("parcel12", fare);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow is routed to onBackPressed, so it pops one page instead of
        // leaving the whole flow.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
