/*
 * Hosts the change-password screen: it inflates the shared base layout, sets up a toolbar with a
 * back arrow and its own title text, and places a ChangePasswordFragment in the container. For
 * users whose profile role is "dispatcher", the title gets a tap icon and the top layout becomes a
 * shortcut. Tapping it goes back when the activity stored in MyApplication is one of the listed
 * dispatcher screens. Otherwise it opens the dispatcher dashboard, unless that is already the
 * stored activity. onResume stores this activity as the current one and sets window flags so the
 * screen shows over the lock screen and stays on.
 */
package driver.cab.com.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import driver.cab.com.DispatcherModule.ui.activities.ActiveDriversListActivity;
import driver.cab.com.DispatcherModule.ui.activities.AddDriverActivity;
import driver.cab.com.DispatcherModule.ui.activities.AddFleetActivity;
import driver.cab.com.DispatcherModule.ui.activities.AlcMarketplaceActivity;
import driver.cab.com.DispatcherModule.ui.activities.AllTripsActivity;
import driver.cab.com.DispatcherModule.ui.activities.ApproachingTripsActivity;
import driver.cab.com.DispatcherModule.ui.activities.DispatcherDashboardActivity;
import driver.cab.com.DispatcherModule.ui.activities.FleetActivity;
import driver.cab.com.DispatcherModule.ui.activities.ForwardedTripsListActivity;
import driver.cab.com.DispatcherModule.ui.activities.FutureTripsActivity;
import driver.cab.com.DispatcherModule.ui.activities.MarkedReadyTripsActivity;
import driver.cab.com.DispatcherModule.ui.activities.NotificationActivity;
import driver.cab.com.DispatcherModule.ui.activities.PastTripsActivity;
import driver.cab.com.DispatcherModule.ui.activities.PrivatePayTripsActivity;
import driver.cab.com.DispatcherModule.ui.activities.TripsInProgressActivity;
import driver.cab.com.DispatcherModule.ui.activities.VehicleCameraActivity;
import driver.cab.com.DispatcherModule.ui.activities.ViewDriverDetailsActivity;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.models.User;
import driver.cab.com.ui.fragments.ChangePasswordFragment;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

public class ChangePasswordActivity extends CommonActivity {
    protected TextView titleTv;
    protected Toolbar toolbar;
    LinearLayout top_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.base_layout);
        // Only phones are locked to portrait; on a tablet the orientation stays free.
        if (!Utils.isTablet(this))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // This local toolbar becomes the action bar, but the visible title is the separate titleTv
        // inside it, which is why the action bar's own title is blanked below.
        Toolbar toolbar = findViewById(R.id.app_toolbar_actionbar);
        setSupportActionBar(toolbar);

        titleTv = findViewById(R.id.title_tv);
        // The size is applied in sp units, so the header also scales with the user's system font
        // setting.
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getHeaderFontSize());

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_left);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        titleTv.setText(getString(R.string.change_password));

        // The profile is read once here and captured by the click listener below, so the listener
        // keeps using this snapshot of the role.
        final User u = UserData.getProfileInfo(this);
        // The user and the role are null-checked before the case-insensitive compare, so a missing
        // profile or role simply gets no icon.
        if (u != null && u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
            titleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tap_icon, 0);
            Utils.setTextViewDrawableColor(titleTv, R.color.colorPrimary);
        }

        top_layout = (LinearLayout) findViewById(R.id.top_layout);
        // The base layout may not contain top_layout, so the listener is attached only when the
        // view exists.
        if (top_layout != null) {
            top_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The role is checked again inside the listener, so taps by non-dispatchers do
                    // nothing.
                    if (u != null && u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
                        // This reads the activity last stored with
                        // MyApplication.setCurrentActivity, which this class's onResume sets to
                        // itself. While this screen is resumed and nothing has replaced that
                        // value, the check finds ChangePasswordActivity, which matches none of the
                        // listed classes, so the dashboard branch runs.
                        Activity activity = MyApplication.getCurrentActivity();
                            if (activity instanceof ActiveDriversListActivity
                                    || activity instanceof AddDriverActivity
                                    || activity instanceof AddFleetActivity
                                    || activity instanceof AlcMarketplaceActivity
                                    || activity instanceof AllTripsActivity
                                    || activity instanceof ApproachingTripsActivity
                                    || activity instanceof CreateUrgentTripsActivity
                                    || activity instanceof FleetActivity
                                    || activity instanceof ForwardedTripsListActivity
                                    || activity instanceof FutureTripsActivity
                                    || activity instanceof MarkedReadyTripsActivity
                                    || activity instanceof NotificationActivity
                                    || activity instanceof PastTripsActivity
                                    || activity instanceof PrivatePayTripsActivity
                                    || activity instanceof TripsInProgressActivity
                                    || activity instanceof VehicleCameraActivity
                                    || activity instanceof ViewDriverDetailsActivity)
                                ChangePasswordActivity.this.onBackPressed();
                            else if (!(activity instanceof DispatcherDashboardActivity)) {
                                // The dashboard is started with the stored current activity as its
                                // context, not with this activity.
                                ActivityUtils.startDispatcherDashboardActivity(MyApplication.getCurrentActivity());
                            }
                    }
                }
            });
        }

        // After a recreation the fragment manager may already hold the fragment under this tag;
        // reusing it avoids adding a second copy.
        Fragment friendsFragment = getSupportFragmentManager().findFragmentByTag(ChangePasswordFragment.TAG);
        if (friendsFragment == null) {
            // Fragment.instantiate treats the TAG as a class name, so TAG must hold the fragment's
            // fully qualified class name. The intent extras become the fragment's arguments.
            friendsFragment = Fragment.instantiate(this, ChangePasswordFragment.TAG, getIntent().getExtras());
        }
        // Replacing under the same tag is what lets the lookup above find this fragment on the
        // next creation.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, friendsFragment, ChangePasswordFragment.TAG).commit();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The up arrow set in onCreate acts exactly like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity is stored on every resume so code such as the top_layout handler can check
        // which screen is in front.
        MyApplication.setCurrentActivity(this);
        Window window = this.getWindow();
        // These three flags let the window appear above the keyguard and wake the display when the
        // activity comes forward.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // The screen stays on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

}
