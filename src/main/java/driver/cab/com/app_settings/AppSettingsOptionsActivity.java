/*
 * Hosts one settings screen, chosen by the KEY_FRAGMENT_TAG intent extra, by placing the matching
 * fragment into R.id.container and showing KEY_SCREEN_TITLE in a custom toolbar title view. For
 * dispatcher users the title gets a tap icon. Tapping the top layout then either goes back or
 * opens the dispatcher dashboard, depending on which activity MyApplication reports as current.
 * The header font size is reapplied whenever a RefreshFontSizes event arrives, which can only
 * happen between onStart and onStop, since that is when the activity is registered on the default
 * EventBus. onResume records this instance as the application's current activity.
 */
package driver.cab.com.app_settings;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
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
import driver.cab.com.event.RefreshFontSizes;
import driver.cab.com.ui.CommonActivity;
import driver.cab.com.ui.CreateUrgentTripsActivity;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AppSettingsOptionsActivity extends CommonActivity {

    private String screenTitle = "";
    protected Toolbar toolbar;
    protected TextView titleTv;
    /**
     * Stays empty when the extra is absent, which matches no case in onCreate's switch and so
     * closes the screen through onBackPressed.
     */
    private String fragmentTag = "";

    LinearLayout top_layout ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.base_layout);

        // Phones are locked to portrait, while on tablets the requested orientation is left
        // unchanged.
        if (!Utils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (getIntent().hasExtra("KEY_SCREEN_TITLE")) {
            screenTitle = getIntent().getStringExtra("KEY_SCREEN_TITLE");
        } else {
            screenTitle = "";
        }

        if (getIntent().hasExtra("KEY_FRAGMENT_TAG")) {
            fragmentTag = getIntent().getStringExtra("KEY_FRAGMENT_TAG");
        }

        // The toolbar's own title is cleared so that only titleTv shows the screen title, and the
        // up arrow reaches onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(findViewById(R.id.app_toolbar_actionbar));
        titleTv = findViewById(R.id.title_tv);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_left);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        titleTv.setText(screenTitle);
        // The header size comes from Utils so it matches the current font setting, and fontReSise
        // repeats this call when the setting changes.
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getHeaderFontSize());

        User user = UserData.getProfileInfo(this);
        // The role check ignores case, so "Dispatcher" and "DISPATCHER" both add the tap icon
        // tinted with colorPrimary, while a null user or null role adds nothing.
        if (user!= null && user.getProfileRole()!= null && user.getProfileRole().equalsIgnoreCase("dispatcher")) {
            titleTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_tap_icon,0);
            Utils.setTextViewDrawableColor(titleTv,R.color.colorPrimary);
        }

        top_layout = findViewById(R.id.top_layout);
        // If the layout has no top_layout, no tap handling is installed. The listener captures
        // user as it was read once in onCreate, so a role change after this point is not seen
        // until the activity is created again.
        if (top_layout != null) {
            top_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     if (user!= null && user.getProfileRole()!= null && user.getProfileRole().equalsIgnoreCase("dispatcher")) {
                        // The choice depends on the activity MyApplication holds as current at tap
                        // time. For any of the listed dispatcher screens the tap acts as back, for
                        // any other screen except the dashboard it starts the dashboard, and on
                        // the dashboard itself nothing happens.
                        Activity currentActivity = MyApplication.getCurrentActivity();
                        if (currentActivity instanceof ActiveDriversListActivity ||
                                currentActivity instanceof AddDriverActivity ||
                                currentActivity instanceof AddFleetActivity ||
                                currentActivity instanceof AlcMarketplaceActivity ||
                                currentActivity instanceof AllTripsActivity ||
                                currentActivity instanceof ApproachingTripsActivity ||
                                currentActivity instanceof CreateUrgentTripsActivity ||
                                currentActivity instanceof FleetActivity ||
                                currentActivity instanceof ForwardedTripsListActivity ||
                                currentActivity instanceof FutureTripsActivity ||
                                currentActivity instanceof MarkedReadyTripsActivity ||
                                currentActivity instanceof NotificationActivity ||
                                currentActivity instanceof PastTripsActivity ||
                                currentActivity instanceof PrivatePayTripsActivity ||
                                currentActivity instanceof TripsInProgressActivity ||
                                currentActivity instanceof VehicleCameraActivity ||
                                currentActivity instanceof ViewDriverDetailsActivity) {
                            onBackPressed();
                        } else if (!(currentActivity instanceof DispatcherDashboardActivity)) {
                            ActivityUtils.startDispatcherDashboardActivity(MyApplication.getCurrentActivity());
                        }
                    }
                }
            });
        }

        // Each case first looks for an existing fragment by its TAG, so a fragment the fragment
        // manager already restored, for example after rotation, is reused instead of creating a
        // second instance. Otherwise the TAG is passed to Fragment.instantiate as the class name,
        // with all intent extras as arguments. The replace then shows it in R.id.container under
        // the same TAG, so the next lookup finds it.
        switch (fragmentTag) {
            case "NAVIGATION": {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(AppNavigationOptionFragment.TAG);
                if (fragment == null)
                    fragment = Fragment.instantiate(AppSettingsOptionsActivity.this, AppNavigationOptionFragment.TAG, getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, AppNavigationOptionFragment.TAG).commit();
            }
            break;
            case "APPINFO": {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(AppInfoFragment.TAG);
                if (fragment == null)
                    fragment = Fragment.instantiate(AppSettingsOptionsActivity.this, AppInfoFragment.TAG, getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, AppInfoFragment.TAG).commit();
            }
            break;
            case "LANGUAGE": {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(AppLanguageFragment.TAG);
                if (fragment == null)
                    fragment = Fragment.instantiate(AppSettingsOptionsActivity.this, AppLanguageFragment.TAG, getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, AppLanguageFragment.TAG).commit();
            }
            break;
            case "NOTIFICATIONS": {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(AppNotificationsFragment.TAG);
                if (fragment == null)
                    fragment = Fragment.instantiate(AppSettingsOptionsActivity.this, AppNotificationsFragment.TAG, getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, AppNotificationsFragment.TAG).commit();
            }
            break;
            case "FONTS": {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(FontAdjustmentFragment.TAG);
                if (fragment == null)
                    fragment = Fragment.instantiate(AppSettingsOptionsActivity.this, FontAdjustmentFragment.TAG, getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, FontAdjustmentFragment.TAG).commit();
            }
            break;

            // The tag string must be matched exactly as written here by whatever starts this
            // screen with KEY_FRAGMENT_TAG.
            case "SPPED":
            {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(SpeedSettingsFragment.TAG);
                if (fragment == null)
                    fragment = Fragment.instantiate(AppSettingsOptionsActivity.this, SpeedSettingsFragment.TAG, getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, SpeedSettingsFragment.TAG).commit();
            }
            break;
            // An unknown or empty tag leaves the container empty and backs out of the activity
            // immediately.
            default: {
                onBackPressed();
            }
        }
    }


    /**
     * EventBus calls this only while the activity is registered, and it reapplies the header size
     * to titleTv from the current setting.
     */
    @Subscribe
    public void fontReSise(RefreshFontSizes refreshFontSizes) {
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getHeaderFontSize());
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow behaves like the system back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Register and unregister are paired across onStart and onStop, so the subscription never
        // outlives visibility and is never added twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stores this instance in MyApplication each time the screen returns to the front, and the
        // title tap handler reads that value to decide where to go.
        MyApplication.setCurrentActivity(this);
    }
}
