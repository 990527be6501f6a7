/*
 * Hosts the main signed-in screen: a navigation drawer whose entries swap fragments in the
 * container, a profile header with an online/offline switch, and the glue between the socket
 * client WebIO, EventBus, Retrofit and Firebase. onCreate picks the runtime permission set, shows
 * the location disclosure, sets the default time zone from the stored profile or asks the server
 * for it, connects the socket and commits the home fragment chosen by role. Socket replies arrive
 * on listener fields that parse JSON with Gson and post UI work through uiHandler, while EventBus
 * subscribers handle location, alert, font and cancel events. Several exits (user logout,
 * server-driven logout, inactive account) clear the same stored session data and return to
 * MainActivity. The shared field reSetBackgroundAction ties a GPS event to the later
 * resetBackgroundActions reply, and position ties a drawer click to the drawer-closed callback.
 */
package driver.cab.com.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import driver.cab.com.AccidentialReoprtingModule.fragments.IncidentReportFragment;
import driver.cab.com.EventChangeStatus;
import driver.cab.com.MainActivity;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.adapter.DrawerAdapter;
import driver.cab.com.app_settings.AppInfoFragment;
import driver.cab.com.app_settings.AppNotificationsFragment;
import driver.cab.com.app_settings.AppSettingsFragment;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.database.TripObject;
import driver.cab.com.communication.models.CancelTripObject;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.request.RequestAPIs;
import driver.cab.com.communication.request.RequestSignUp;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.communication.response.SigninResponse;
import driver.cab.com.confirmed_trips.ConfirmedTripsFragment;
import driver.cab.com.dialog.Progress;
import driver.cab.com.drawer.DrawerItem;
import driver.cab.com.drawer.NormalDrawerItem;
import driver.cab.com.drawer.ProfileItem;
import driver.cab.com.event.CancelDialog;
import driver.cab.com.event.Demo;
import driver.cab.com.event.DialogAlertEvent;
import driver.cab.com.event.GPSLocationResponce;
import driver.cab.com.event.RefreshAlert;
import driver.cab.com.event.RefreshDriverVehicleInfo;
import driver.cab.com.event.RefreshFontSizes;
import driver.cab.com.event.UpdateLocation;
import driver.cab.com.models.DailyInspectionObject;
import driver.cab.com.onStatusChangeEvent;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.deliverycode.MyAcceptedHangingDeliveriesFragment;
import driver.cab.com.ui.fragments.AssignJobListFragment;
import driver.cab.com.ui.fragments.DocumentsActivity;
import driver.cab.com.ui.fragments.HelpingMaterialFragment;
import driver.cab.com.ui.fragments.MainFragment;
import driver.cab.com.ui.fragments.PaymentMainFragment;
import driver.cab.com.ui.fragments.SettingFragment;
import driver.cab.com.ui.fragments.SupportFragment;
import driver.cab.com.ui.fragments.TripHistoryFragment;
import driver.cab.com.utils.APIUtils;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.Application_Constants;
import driver.cab.com.utils.DataUpdateFlags;
import driver.cab.com.utils.GPSService;
import driver.cab.com.utils.PerfID;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.vehicle_maintenance.ui.VehicleMaintenanceFragment;
import driver.cab.com.widgets.FontTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainScreenActivity extends BaseActivity
{

    /**
     * Extra keys read by ProfileActivity; showEditProfileDialog puts exactly one value under each
     * of these six keys when it opens the profile screen.
     */
    private static final String NAME_KEY = "displayname";
    private static final String MOBILE_KEY = "mobileno";
    private static final String COMPANY_NAME_KEY = "cname";
    private static final String CAB_NAME_KEY = "cbname";
    private static final String PROFILE_KEY = "profile";
    private static final String C_KEY = "c";
    /**
     * Request codes: 100 tags the bulk runtime request in checkPermissions and is the only code
     * onRequestPermissionsResult acts on; 101 tags both the app-settings screen and the
     * background-location request, and onActivityResult re-checks the first permission for it; 23
     * tags the camera-only request; 2084 tags the overlay settings screen opened by initAppBubble.
     */
    private static final int PERMISSION_CALLBACK_CONSTANT = 100;
    private static final int REQUEST_PERMISSION_SETTING = 101;
    private static final int REQUEST_CODE_LOCATION = 2;
    private static final int REQUEST_CODE_CAMERA = 23;
    private static final int CODE_DRAW_OVER_OTHER_APP_PERMISSION = 2084;
    protected static final int OVERLAY_PERMISSION_CODE = 4321;

    /**
     * Header views bound by ButterKnife.bind in onCreate; they are null until that call, so the
     * font sizing that follows it in onCreate depends on bind running first.
     */
    @BindView(R.id.edit_profile)
    RelativeLayout editProfile;
    @BindView(R.id.user_pic)
    CircleImageView userPic;
    @BindView(R.id.name)
    FontTextView name;
    @BindView(R.id.company)
    FontTextView company;
    @BindView(R.id.cab)
    FontTextView cab;
    @BindView(R.id.number)
    FontTextView number;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.available)
    FontTextView available;
    @BindView(R.id.active_status)
    ImageView activeStatus;
    /**
     * Looked up by id in onCreate rather than bound; onResume shows or hides it depending on the
     * configured server address.
     */
    ImageView dev_check;
    /**
     * Static, so one listener is shared by every instance of this activity; updateProfileListener
     * passes it the first status string of each successful updateProfile reply, and only when it
     * is non-null.
     */
    static EventChangeStatus statusListener;
    private DrawerAdapter adapter;
    private List<DrawerItem> items;
    private DrawerLayout drawer;
    private RecyclerView list;
    /**
     * Profile entry kept apart from the items list; initList rebuilds it from the stored profile
     * and updateProfileListener writes the new status into it before notifying the adapter.
     */
    private ProfileItem item = new ProfileItem();
    private boolean isLogout = false;
    /**
     * initList copies these counts into the profile item as strings, hangingCount through
     * String.valueOf, so the starting value 0 becomes "0".
     */
    private String bookingCount = "0";
    /**
     * Mirrors the switch drawn by refreshProfile: true for online or busy, false for offline. The
     * switch click reads it to decide which status to send and then flips it.
     */
    boolean active;
    private double lattitude;
    private double longitude;
    /**
     * True between onStart and onStop, and also forced true early by checkCancelAlert. Cancel-trip
     * dialogs and the forced-logout alerts are only shown while it is true.
     */
    private boolean isActivityOnTop = false;
    /**
     * Pending background-action code: 0 none, 1 logout, 2 vehicle selection expired, 3 forced
     * logout. onEvent(GPSLocationResponce) sets it before emitting resetBackgroundActions, and
     * onResetBackGroundAction reads it when the server reply arrives, acts on it, and sets it back
     * to 0 on success.
     */
    int reSetBackgroundAction = 0;
    public Toolbar toolbar;
    public RelativeLayout app_layout;
    /**
     * Preferences file keyed by permission name. A true value under the first required permission
     * means a request or settings prompt already happened and proceedAfterPermission has not yet
     * run since.
     */
    private SharedPreferences permissionStatus;
    public TextView titleTV;
    DrawerLayout main;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private AlertDialog signAlertDialog;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * assignJobListFragment holds the live assigned-jobs screen so emitAssignListWithPrevious can
     * reach it; the drawer and openSupport clear it when they switch to another screen.
     */
    Fragment assignJobListFragment, confirmAssignJobListFragment;
    private Fragment mainFragment;
    private Progress loading;
    /**
     * Cached profile, reloaded from UserData by most methods right before use;
     * onGetCompanyTimeZone loads it only when null, edits its company data and persists it.
     */
    private User u;
    /**
     * Dialog returned by Utils.isProtectedApp; onResume asks for a new one only when none is held
     * or the held one is no longer showing, so repeated resumes do not stack copies.
     */
    private AlertDialog protectedDialog = null;
    private int hangingCount = 0;
    boolean askedForOverlayPermission = true;

    /**
     * Returns true when the trip's job id equals jobId ignoring case, e.g. "AB12" against "ab12".
     * A null trip returns false, and any exception, such as a null job id on the trip, is caught
     * and also gives false.
     */
    public boolean haveSameJOb(TripObject tripObject, String jobId)
    {
        if (tripObject == null)
        {
            return false;
        }
        try
        {
            return tripObject.getJobId().equalsIgnoreCase(jobId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Compares the exact runtime class of the fragment in the container, so a subclass of
     * fragmentClass does not count as a match. It expects a fragment to be attached to the
     * container when called.
     */
    private boolean isCurrentFragment(Class fragmentClass)
    {
        Fragment container_fragment = this.getSupportFragmentManager().findFragmentById(R.id.container);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        if (container_fragment.getClass() == fragmentClass)
        {
            return true;
        }
        else
            return false;
    }

    /**
     * Asks for logout confirmation in a non-cancelable dialog. Cancel restores the drawer or home
     * selection; Yes either starts the day-end odometer flow, when the company requires it, or
     * clears the session at once.
     */
    private void logoutDriver()
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainScreenActivity.this);

        View dialogView = getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        dialogBuilder.setView(dialogView);

        TextView message = (TextView) dialogView.findViewById(R.id.message);
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        title.setText(getString(R.string.confirmation_required));

        message.setText(getString(R.string.signout_reasion));

        Button yesBtn = (Button) dialogView.findViewById(R.id.ok_btn);
        yesBtn.setText(getString(R.string.yes_logout));
        Button noBtn = (Button) dialogView.findViewById(R.id.cancel_btn);
        noBtn.setText(getString(R.string.cancel));

        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setCancelable(false);
        // Cancel undoes the drawer pick that led here: it closes the drawer if it is still open,
        // re-marks the home entry in the adapter when a home fragment is showing, and otherwise
        // reloads the home fragment for the role.
        noBtn.setOnClickListener(v ->
        {
            Fragment container_fragment = this.getSupportFragmentManager().findFragmentById(R.id.container);
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

            if (drawer.isDrawerOpen(GravityCompat.START))
            {
                drawer.closeDrawer(GravityCompat.START);
            }
            else if (container_fragment instanceof MainFragment || container_fragment instanceof MainFragmentDriver)
            {
                adapter.setPossitionIndexOne();
            }
            else
            {
                replaceMainFragmentAndRefreshAdaptor();
            }
            alertDialog.dismiss();
        });

        yesBtn.setOnClickListener(v ->
        {
            // When the company requires a day-end odometer reading, logout is deferred:
            // getCurrentDayOdometerStatus fetches today's inspection, and logoutMethod runs only
            // after the reading is submitted or the fetch does not produce an inspection.
            if (dayEndOdometerRequired())
            {
                alertDialog.dismiss();
                getCurrentDayOdometerStatus();
            }
            else
            {

                // Same session wipe as logoutMethod, done inline: an empty User replaces both the
                // stored user and profile, tokens become null, both sync dates go to 0, cached
                // trips, company URL and the satellite and traffic map toggles are reset, the job
                // and assist flag are cleared and the local database is deleted.
                User user = new User();
                UserData.persistUser(MyApplication.getApplication(), user);
                UserData.persistToken(MyApplication.getApplication(), null);
                UserData.persistOneTimePaymentToken(MyApplication.getApplication(), null);
                UserData.persistProfileInfo(MyApplication.getApplication(), user);
                SharedPrefers.saveLong(MainScreenActivity.this, "last_date", 0L);
                SharedPrefers.saveLong(MainScreenActivity.this, "lastSyncDate", 0L);
                SharedPrefers.saveString(MyApplication.getApplication(), "assigned_trips", "");
                SharedPrefers.saveString(MainScreenActivity.this, "pref_company_url", "");
                SharedPrefers.saveBoolean(MainScreenActivity.this, "prefIsSatellite", false);
                SharedPrefers.saveBoolean(MainScreenActivity.this, "prefIsTraffic", false);
                UserData.clearJob(MyApplication.getApplication());
                UserData.clearHandsOnAssistFlag(MyApplication.getApplication());
                SQLiteDatabaseHandler dbHandler = SQLiteDatabaseHandler.getHandler(MyApplication.getApplication());
                SQLiteDatabaseHandler.deleteDataBase(MyApplication.getApplication());
                // signOut is emitted before WebIO is reset and the GPS service is stopped before
                // the reset too; then the login screen starts with isInComplete false and this
                // activity finishes so Back cannot return to it.
                WebIO.getInstance().emit("signOut", new JSONObject());
                GPSService.stop(MainScreenActivity.this);
                WebIO.getInstance().reset();
                resetAlertFlags();
                final Intent intent = new Intent(MainScreenActivity.this, MainActivity.class);
                intent.putExtra("isInComplete", false);
                alertDialog.dismiss();
                startActivity(intent);
                finish();
            }

        });
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }

    /**
     * Clears the stored session and returns to MainActivity. It is the end point of the day-end
     * odometer flow: it runs after a successful submission and after a failed or empty inspection
     * fetch, but not after a failed submission, which leaves the driver signed in.
     */
    private void logoutMethod()
    {
        User user = new User();
        UserData.persistUser(MyApplication.getApplication(), user);
        UserData.persistToken(MyApplication.getApplication(), null);
        UserData.persistOneTimePaymentToken(MyApplication.getApplication(), null);
        UserData.persistProfileInfo(MyApplication.getApplication(), user);
        SharedPrefers.saveLong(MainScreenActivity.this, "last_date", 0L);
        SharedPrefers.saveLong(MainScreenActivity.this, "lastSyncDate", 0L);
        SharedPrefers.saveString(MyApplication.getApplication(), "assigned_trips", "");
        SharedPrefers.saveString(MainScreenActivity.this, "pref_company_url", "");
        SharedPrefers.saveBoolean(MainScreenActivity.this, "prefIsSatellite", false);
        SharedPrefers.saveBoolean(MainScreenActivity.this, "prefIsTraffic", false);
        UserData.clearJob(MyApplication.getApplication());
        UserData.clearHandsOnAssistFlag(MyApplication.getApplication());
        SQLiteDatabaseHandler dbHandler = SQLiteDatabaseHandler.getHandler(MyApplication.getApplication());
        SQLiteDatabaseHandler.deleteDataBase(MyApplication.getApplication());
        WebIO.getInstance().emit("signOut", new JSONObject());
        GPSService.stop(MainScreenActivity.this);
        WebIO.getInstance().reset();
        resetAlertFlags();
        final Intent intent = new Intent(MainScreenActivity.this, MainActivity.class);
        intent.putExtra("isInComplete", false);
        startActivity(intent);
        finish();
    }

    /**
     * Reads the company's odometer checklist flag from the stored profile and refreshes the cached
     * u on the way; a missing profile or a profile without a company means no reading is required.
     */
    private boolean dayEndOdometerRequired()
    {
        u = UserData.getProfileInfo(MainScreenActivity.this);
        if (u != null && u.getDriverCompany() != null)
            return u.getDriverCompany().isCheckListOdometer();
        else
            return false;
    }

    /**
     * Shows a progress dialog, then asks the server for today's daily inspection of the driver's
     * fleet, sending the stored token with a "JWT " prefix. An empty fleetId is sent when the
     * profile has no fleet.
     */
    private void getCurrentDayOdometerStatus()
    {
        loading = new Progress();
        loading.make(this);
        loading.setMessage(getString(R.string.please_wait));
        loading.show();

        String fleetId = "";
        u = UserData.getProfileInfo(MainScreenActivity.this);
        if (u != null && u.getFleet() != null)
            fleetId = u.getFleet();

        RequestAPIs api = MyApplication.getApplication().getRetrofit().create(RequestAPIs.class);
        Call<DailyInspectionObject> receiveResponse = api.getCurrentDailyInspection("JWT " + UserData.getToken(MainScreenActivity.this), fleetId);
        receiveResponse.enqueue(new Callback<DailyInspectionObject>()
        {
            @Override
            public void onResponse(Call<DailyInspectionObject> call, Response<DailyInspectionObject> response)
            {
                DailyInspectionObject dailyInspectionObject = response.body();
                if (loading != null)
                    loading.dismiss();

                // A successful reply with a body opens the odometer screen in day-end mode for
                // that inspection id. The prefilled reading is the end reading when present, else
                // the start reading: odmEndReading "" with odmReading "1520" gives real_odometer
                // 1520. Any other reply logs out without asking for a reading.
                if (response.isSuccessful() && dailyInspectionObject != null)
                {
                    Intent intent = new Intent(MainScreenActivity.this, ODOMeterReadingActivity.class);
                    intent.putExtra("tag", "DAY_END");
                    intent.putExtra("bool", false);
                    intent.putExtra("qr_code", dailyInspectionObject.get_id());
                    if (dailyInspectionObject.getOdmEndReading() != null && !dailyInspectionObject.getOdmEndReading().isEmpty())
                        intent.putExtra("real_odometer", Integer.parseInt(dailyInspectionObject.getOdmEndReading()));
                    else
                        intent.putExtra("real_odometer", Integer.parseInt(dailyInspectionObject.getOdmReading()));
                    intent.putExtra("from_enroute", false);
                    odometerActivityResultLauncher.launch(intent);
                }
                else
                {
                    logoutMethod();
                }

            }

            // On a network failure the progress dialog closes and the driver is logged out without
            // the odometer step.
            @Override
            public void onFailure(Call<DailyInspectionObject> call, Throwable t)
            {
                t.printStackTrace();
                if (loading != null)
                    loading.dismiss();
                logoutMethod();
            }
        });
    }

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started. A RESULT_OK reply carries the reading under "data1" and the
     * inspection id under "qr_code" and goes to submitDayEndOdometer; any other result code leaves
     * the driver signed in with nothing submitted.
     */
    ActivityResultLauncher<Intent> odometerActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>()
            {
                @Override
                public void onActivityResult(ActivityResult result)
                {
                    if (result.getResultCode() == Activity.RESULT_OK)
                    {
                        Intent data = result.getData();
                        String odometer = data.getStringExtra("data1");
                        String qrcode = data.getStringExtra("qr_code");
                        submitDayEndOdometer(qrcode, String.valueOf(odometer));
                    }
                }
            });

    /**
     * Sends the day-end reading as {"odmEndReading": odometer} to the inspection identified by
     * qrCode. Only a successful reply with a body logs out; an error reply or a network failure
     * shows an error notifier and keeps the session.
     */
    private void submitDayEndOdometer(String qrCode, String odometer)
    {
        loading = new Progress();
        loading.make(this);
        loading.setMessage(getString(R.string.please_wait));
        loading.show();
        JSONObject object = new JSONObject();
        try
        {
            object.put("odmEndReading", odometer);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        RequestAPIs api = MyApplication.getApplication().getRetrofit().create(RequestAPIs.class);
        Call<DailyInspectionObject> receiveResponse = api.updateDayEndOdometer("JWT " + UserData.getToken(this), qrCode, object.toString());

        receiveResponse.enqueue(new Callback<DailyInspectionObject>()
        {
            @Override
            public void onResponse(Call<DailyInspectionObject> call, Response<DailyInspectionObject> response)
            {
                if (loading != null)
                    loading.dismiss();
                DailyInspectionObject dailyInspectionObject = response.body();
                if (response.isSuccessful() && dailyInspectionObject != null)
                {
                    logoutMethod();
                }
                else
                {
                    Utils.showNotifier(MainScreenActivity.this, getString(R.string.unab_req), "ERROR");
                }

            }

            @Override
            public void onFailure(Call<DailyInspectionObject> call, Throwable t)
            {
                t.printStackTrace();
                if (loading != null)
                    loading.dismiss();
                Utils.showNotifier(MainScreenActivity.this, t.getMessage(), "ERROR");
            }
        });
    }

    /**
     * Clears the four message-alert flags so the next session starts with none set; every logout
     * path in this class calls it after the socket reset.
     */
    private void resetAlertFlags()
    {
        SharedPrefers.saveBoolean(MainScreenActivity.this, "msg_dispatch", false);
        SharedPrefers.saveBoolean(MainScreenActivity.this, "msg_dispute", false);
        SharedPrefers.saveBoolean(MainScreenActivity.this, "msg_offered", false);
        SharedPrefers.saveBoolean(MainScreenActivity.this, "msg_accepted", false);
    }

    /**
     * On API 23 and up, when the app cannot yet draw over other apps, opens the system
     * overlay-permission screen for this package with request code 2084. Below API 23 it does
     * nothing.
     */
    private void initAppBubble()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (!Settings.canDrawOverlays(this))
            {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), CODE_DRAW_OVER_OTHER_APP_PERMISSION);
            }
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    /**
     * Fetches remote config with a one-second minimum interval and cache expiry, so values older
     * than a second count as stale and are fetched again. On success it activates them and prints
     * locationUpdateThresholdMilliseconds, but stores a fixed 10000 ms as locationUpdateInterval,
     * so a remote 5000 still saves 10000.
     */
    private void setupFirebaseRemoteConfig()
    {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(1)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // Fetch remote config.
        mFirebaseRemoteConfig.fetch(1)
                .addOnCompleteListener(new OnCompleteListener<Void>()
                {
                    @Override
                    public void onComplete(Task<Void> task)
                    {
                        if (task.isSuccessful())
                        {
                            mFirebaseRemoteConfig.activate();
                            int updateIntervalMilliseconds = (int) mFirebaseRemoteConfig.getDouble("locationUpdateThresholdMilliseconds");
                            System.out.println("-----LOCATION_UPDATE_INTERVAL---" + updateIntervalMilliseconds);
                            SharedPrefers.saveInteger(MainScreenActivity.this, "locationUpdateInterval", 10 * 1000);//we now don't use user preferable interval
                        }
                    }
                });
    }

    /**
     * Builds the screen in a fixed order: views are bound, socket listeners added, permissions
     * chosen, time zone set, socket connected, EventBus registered, drawer built, then the home
     * fragment committed and a pending cancel alert shown.
     */
    @Override
    protected void onCreate(Bundle b)
    {
        super.onCreate(b);
        setContentView(R.layout.activity_main_screen);
        ButterKnife.bind(this);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getHeaderFontSize());
        company.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        cab.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        number.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        System.out.println("---Test events ADDING");
        // Adds handlers for the server's updateProfile, resetBackgroundActions and
        // getCompanyTimeZone replies; each one is removed again in onDestroy, so the pairs must be
        // kept in step when listeners are added or renamed.
        WebIO.getInstance().addEvent("updateProfile", updateProfileListener);
        WebIO.getInstance().addEvent("resetBackgroundActions", onResetBackGroundAction);
        WebIO.getInstance().addEvent("getCompanyTimeZone", onGetCompanyTimeZone);
        permissionStatus = this.getSharedPreferences("permissionStatus", MODE_PRIVATE);

        // Chooses the runtime permission set by profile and API level. API 33 and up asks for
        // notifications and media images plus camera and audio in every case; below that, audio is
        // added only when the company has the camera feature. Each set has four to six entries and
        // starts with coarse location, which checkPermissions relies on when it reads entries 0 to
        // 3 unconditionally.
        if (UserData.getProfileInfo(MainScreenActivity.this) != null)
        {
            if (UserData.getProfileInfo(MainScreenActivity.this).getDriverCompany() != null && UserData.getProfileInfo(MainScreenActivity.this).getDriverCompany().isCamera())
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                {
                    permissionsRequired = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.POST_NOTIFICATIONS,
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO
                    };
                }
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                {
                    permissionsRequired = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO
                    };
                }
                else
                {
                    permissionsRequired = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO

                    };
                }
            }
            else
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                {
                    permissionsRequired = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.POST_NOTIFICATIONS,
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO
                    };
                }
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                {
                    permissionsRequired = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    };
                }
                else
                {
                    permissionsRequired = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    };
                }
            }
        }
        else
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                permissionsRequired = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.POST_NOTIFICATIONS,
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO
                };
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            {
                permissionsRequired = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                };
            }
            else
            {
                permissionsRequired = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                };
            }
        }
        // gps_disclosure defaults to true, so the first launch shows the disclosure dialog. The
        // flag is set false as soon as the dialog is shown, and later launches skip it only while
        // both location permissions are still granted; otherwise the dialog shows again before
        // checkPermissions.
        boolean showGPSDisclosure = SharedPrefers.getBoolean(MainScreenActivity.this, "gps_disclosure", true);
        if (!showGPSDisclosure && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED))
        {
            checkPermissions();
        }
        else
        {
            SharedPrefers.saveBoolean(MainScreenActivity.this, "gps_disclosure", false);
            androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainScreenActivity.this);
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_location_permission_alert, null);
            dialogBuilder.setView(dialogView);

            TextView message = (TextView) dialogView.findViewById(R.id.message);
            TextView title = (TextView) dialogView.findViewById(R.id.title);
            Button okBtn = (Button) dialogView.findViewById(R.id.ok_btn);

            title.setText(R.string.gps_disclosure_title);
            message.setText(R.string.gps_alert_msg);
            okBtn.setText(R.string.proceed_3);

            final androidx.appcompat.app.AlertDialog alertDialog = dialogBuilder.create();
            // Not cancelable: the only way out is Proceed, which dismisses the dialog and runs
            // checkPermissions.
            alertDialog.setCancelable(false);

            okBtn.setOnClickListener(v ->
            {
                alertDialog.dismiss();
                checkPermissions();
            });

            alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            alertDialog.show();
        }

        // lastSyncDate is reset to 0 on every creation, the same value the logout paths write.
        SharedPrefers.saveLong(MyApplication.getApplication(), "lastSyncDate", 0L);
        setupFirebaseRemoteConfig();
        //setup company timezone
        u = UserData.getProfileInfo(MainScreenActivity.this);
        // Sets the process default time zone from stored company data. A named zone sets both the
        // Joda and java.util defaults; otherwise a stored offset sets the Joda default only; with
        // neither, or on any exception, the zone is requested from the server and applied later in
        // onGetCompanyTimeZone.
        try
        {
            if (u != null && u.getDriverCompany() != null && u.getDriverCompany().getTimeZone() != null && !u.getDriverCompany().getTimeZone().isEmpty())
            {
                DateTimeZone.setDefault(DateTimeZone.forTimeZone(TimeZone.getTimeZone(u.getDriverCompany().getTimeZone())));
                TimeZone.setDefault(TimeZone.getTimeZone(u.getDriverCompany().getTimeZone()));
                DateTime dt = new DateTime();
                System.out.println("====time zone set====" + dt);
            }
            else if (u != null && u.getCompanyTimezoneOffset() != null && !u.getCompanyTimezoneOffset().isEmpty())
            {
                // offset comes as [+|-]HH[:MM]
                String[] data = u.getCompanyTimezoneOffset().split(":");
                // Splitting "+05:30" on ':' gives ["+05","30"]: the plus is stripped, hours 5 and
                // mins 30 give a +05:30 zone. "-05" gives ["-05"]: the minus sets contains2, hours
                // 5 and mins 0, and the sign flip yields -5 hours. A non-numeric part throws
                // NumberFormatException and lands in the catch, which requests the zone from the
                // server.
                if (data.length > 0)
                {
                    boolean contains2 = false;
                    if (data[0].contains("+"))
                    {
                        data[0] = data[0].replace("+", "");
                    }
                    if (data[0].contains("-"))
                    {
                        data[0] = data[0].replace("-", "");
                        contains2 = true;
                    }
                    int hours = Integer.parseInt(data[0]);
                    int mins = 0;
                    if (data.length > 1)
                    {
                        mins = Integer.parseInt(data[1]);
                    }
                    if (contains2)
                    {
                        hours *= -1;
                        mins *= -1;
                    }
                    DateTimeZone.setDefault(DateTimeZone.forOffsetHoursMinutes(hours, mins));
                    DateTime dt = new DateTime();
                    System.out.println("====time zone set2====" + dt);
                }
            }
            else
            {
                getCompanyTimeZone();
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            getCompanyTimeZone();
        }
        // Requested independently of the branch above whenever the company is missing, has no
        // address, or has a latitude or longitude of exactly 0, which is treated as not set; the
        // reply fills those fields in.
        if (u != null && (u.getDriverCompany() == null || u.getDriverCompany().getAddress() == null || u.getDriverCompany().getAddress().isEmpty() || u.getDriverCompany().getLatitude() == 0 || u.getDriverCompany().getLongitude() == 0))
        {
            getCompanyTimeZone();
        }
        // logUser reads the u loaded above, so it logs the stored profile's email or null when
        // there is no profile.
        logUser();

        // Connects the socket only when a login token is stored and the socket is not already
        // connected.
        if (UserData.getToken(MainScreenActivity.this) != null)
        {
            if (!WebIO.getInstance().connected())
            {
                WebIO.getInstance().connect();
            }
        }
        // Registered here and unregistered in onDestroy; the @Subscribe methods below receive
        // events only in between.
        EventBus.getDefault().register(MainScreenActivity.this);
        toolbar = (Toolbar) findViewById(R.id.app_toolbar_actionbar);
        app_layout = (RelativeLayout) findViewById(R.id.app_bar_layout);
        titleTV = (TextView) findViewById(R.id.title_tv);
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getHeaderFontSize());
        dev_check = (ImageView) findViewById(R.id.dev_check);
        main = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Dispatchers get a tap icon tinted with the primary color beside the toolbar title.
        if (u != null && u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher"))
        {
            titleTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tap_icon, 0);
            Utils.setTextViewDrawableColor(titleTV, R.color.colorPrimary);
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_left);
        list = (RecyclerView) findViewById(R.id.nav_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Navigation happens when the drawer finishes closing, not on the click: the adapter's
        // click listener stores position and closes the drawer, and this callback hands that
        // position to replaceDrawerFragments, which resets it to -1.
        drawer.addDrawerListener(new DrawerLayout.DrawerListener()
        {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset)
            {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView)
            {
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView)
            {
                replaceDrawerFragments(position);
            }

            @Override
            public void onDrawerStateChanged(int newState)
            {

            }
        });
        toggle.syncState();
        // Home fragment by role: dispatchers always get MainFragment. For others, after a locale
        // change the fragment recorded in onBeforeLocaleChanged is restored; otherwise
        // MainFragmentDriver is used. A reflection failure leaves fragment null and is only
        // printed.
        Fragment fragment = null;
        try
        {
            if (u != null && u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher"))
            {
                mainFragment = MainFragment.class.newInstance();
                fragment = mainFragment;
            }
            else
            {
                if (MyApplication.isLocaleChanged)
                {
                    if (MyApplication.isDriverFragment)
                    {
                        mainFragment = MainFragmentDriver.class.newInstance();
                        fragment = mainFragment;
                    }
                    else
                    {
                        mainFragment = MainFragment.class.newInstance();
                        fragment = mainFragment;
                    }
                }
                else
                {
                    mainFragment = MainFragmentDriver.class.newInstance();
                    fragment = mainFragment;
                }

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Cleared after use so a later recreation that is not caused by a locale change goes back
        // to the default home choice.
        MyApplication.isLocaleChanged = false;
        // init must run before the commit below so the drawer adapter exists when fragments call
        // back into this activity; checkCancelAlert then may show a dialog on top of the new
        // screen.
        init();
        this.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        checkCancelAlert();
    }

    /**
     * Turns the drawer entry at position into a screen by its tag, not its index, because the list
     * length depends on build flags and the package name. A negative position, such as the -1 left
     * by a previous call, does nothing, and picking the screen already shown returns without a new
     * transaction.
     */
    private void replaceDrawerFragments(int position)
    {
        if (position < 0)
        {
            return;
        }
        // Reset first so the next drawer close without a click is ignored instead of repeating
        // this navigation.
        this.position = -1;
        Class fragmentClass = null;
        String tag = items.get(position).getTag();
        switch (tag)
        {
            // Home: stays put when the driver home is showing. From MainFragment, dispatchers stay
            // and others switch to MainFragmentDriver; from any other screen, dispatchers get
            // MainFragment and everyone else, including a profile with no role, gets
            // MainFragmentDriver.
            case "0":
                if (isCurrentFragment(MainFragmentDriver.class))
                {
                    return;
                }
                else if (isCurrentFragment(MainFragment.class))
                {
                    u = UserData.getProfileInfo(MainScreenActivity.this);
                    if (u != null && u.getProfileRole() != null)
                    {
                        if (u.getProfileRole().equalsIgnoreCase("dispatcher"))
                        {
                            return;
                        }
                        else
                            fragmentClass = MainFragmentDriver.class;
                    }
                    else
                        fragmentClass = MainFragmentDriver.class;
                }
                else
                {
                    u = UserData.getProfileInfo(MainScreenActivity.this);
                    if (u != null && u.getProfileRole() != null)
                    {
                        if (u.getProfileRole().equalsIgnoreCase("dispatcher"))
                        {
                            fragmentClass = MainFragment.class;
                        }
                        else
                        {
                            fragmentClass = MainFragmentDriver.class;
                        }
                    }
                    else
                        fragmentClass = MainFragmentDriver.class;
                }

                break;
            case "1":
                if (isCurrentFragment(AssignJobListFragment.class))
                {
                    return;
                }
                fragmentClass = AssignJobListFragment.class;
                break;
            case "2":
                if (isCurrentFragment(TripHistoryFragment.class))
                {
                    return;
                }
                fragmentClass = TripHistoryFragment.class;
                break;
            // Earnings is gated by a passcode dialog, which commits the fragment itself, so this
            // case returns before the shared commit below.
            case "3":
                if (isCurrentFragment(EarningMainFragment.class))
                {
                    return;
                }
                showEarningPasscodeDialog(position);
                return;
            case "4":
                if (isCurrentFragment(HelpingMaterialFragment.class))
                {
                    return;
                }
                fragmentClass = HelpingMaterialFragment.class;
                break;
            case "5":
                if (isCurrentFragment(VehicleMaintenanceFragment.class))
                {
                    return;
                }
                fragmentClass = VehicleMaintenanceFragment.class;
                break;
            case "6":
                if (isCurrentFragment(SupportFragment.class))
                {
                    return;
                }
                fragmentClass = SupportFragment.class;
                break;
            case "7":
                if (isCurrentFragment(PaymentMainFragment.class))
                {
                    return;
                }
                fragmentClass = PaymentMainFragment.class;
                break;
            case "8":
                if (isCurrentFragment(IncidentReportFragment.class))
                {
                    return;
                }
                fragmentClass = IncidentReportFragment.class;
                break;
            case "9":
                if (isCurrentFragment(SettingFragment.class))
                {
                    return;
                }
                fragmentClass = SettingFragment.class;
                break;
            case "10":
                if (isCurrentFragment(AppNotificationsFragment.class))
                {
                    return;
                }
                fragmentClass = AppNotificationsFragment.class;
                break;
            case "11":
                // Logout shows the confirmation dialog and returns without a transaction; isLogout
                // records that the entry was chosen.
                logoutDriver();
                isLogout = true;
                return;
            case "12":
                if (isCurrentFragment(AppInfoFragment.class))
                {
                    return;
                }
                fragmentClass = AppInfoFragment.class;
                break;
            case "13":
                if (isCurrentFragment(AppSettingsFragment.class))
                {
                    return;
                }
                fragmentClass = AppSettingsFragment.class;
                break;
            case "14":
                if (isCurrentFragment(ConfirmedTripsFragment.class))
                {
                    return;
                }
                else
                {
                    fragmentClass = ConfirmedTripsFragment.class;
                    break;
                }

            // Any tag not listed above falls back to the home fragment for the role.
            default:
                u = UserData.getProfileInfo(MainScreenActivity.this);
                if (u != null && u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher"))
                    fragmentClass = MainFragment.class;
                else
                    fragmentClass = MainFragmentDriver.class;
                break;
        }

        // Creates the fragment by reflection, so each class chosen above needs a public
        // no-argument constructor. Home screens clear the toolbar title; every other screen takes
        // the drawer entry's title.
        Fragment fragment = null;
        try
        {
            fragment = (Fragment) fragmentClass.newInstance();
            if (fragmentClass == MainFragment.class || fragmentClass == MainFragmentDriver.class)
            {
                titleTV.setText("");
            }
            else
                titleTV.setText(items.get(position).getTitle());
            // The assigned list opens with tab -1 and is kept in assignJobListFragment; any other
            // screen drops that reference so emitAssignListWithPrevious does nothing afterwards.
            if (fragmentClass == AssignJobListFragment.class)
            {
                assignJobListFragment = fragment;
                Bundle b = new Bundle();
                b.putInt("tab", -1);
                fragment.setArguments(b);
            }
            else
            {
                assignJobListFragment = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        this.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Non-cancelable passcode prompt for earnings. An empty entry and a wrong entry each set an
     * error on the field and keep the dialog open; only the exact passcode string compared in code
     * dismisses it and opens EarningMainFragment with the drawer entry's title. Cancel just closes
     * it and leaves the current screen.
     */
    private void showEarningPasscodeDialog(int position)
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainScreenActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_passcode, null);
        dialogBuilder.setView(dialogView);
        EditText code = (EditText) dialogView.findViewById(R.id.code);
        TextView message = (TextView) dialogView.findViewById(R.id.title);
        message.setText(getResources().getString(R.string.enter_passcode));
        Button okBtn = (Button) dialogView.findViewById(R.id.ok_btn);
        Button cancelBtn = (Button) dialogView.findViewById(R.id.cancel_btn);
        okBtn.setText(getResources().getString(R.string.proceed_3));
        cancelBtn.setText(getResources().getString(R.string.cancel));

        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setCancelable(false);
        cancelBtn.setOnClickListener(v ->
        {
            alertDialog.dismiss();
        });
        okBtn.setOnClickListener(v ->
        {
            if (code.getText().toString().isEmpty())
            {
                code.setError(getString(R.string.passcode_req));
            }
            else if (code.getText().toString().equals("3344"))
            {
                alertDialog.dismiss();
                Fragment fragment = null;
                try
                {
                    fragment = (Fragment) EarningMainFragment.class.newInstance();
                    titleTV.setText(items.get(position).getTitle());
                    this.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
            else
            {
                code.setError(getString(R.string.wrong_passcode));
            }

        });
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.setCancelable(false);
        alertDialog.show();

    }

    /**
     * Handles a cancel-trip object delivered in the launching intent. isActivityOnTop is forced
     * true because onCreate runs before onStart, and showCancelTripDialog would otherwise drop the
     * object.
     */
    private void checkCancelAlert()
    {
        if (getIntent().hasExtra("cancel_trip"))
        {
            CancelTripObject cancelTripObject = getIntent().getExtras().getParcelable("cancel_trip");
            if (cancelTripObject != null)
            {
                isActivityOnTop = true;
                showCancelTripDialog(cancelTripObject);
            }
        }
    }

    /**
     * EventBus route to the same cancel dialog; an event without a cancel object is ignored.
     */
    @Subscribe
    public void cancelDialogEvent(CancelDialog alert)
    {
        if (alert.getCancelTripObject() != null)
            showCancelTripDialog(alert.getCancelTripObject());
    }


    /**
     * Finishes at once when WebIO has no socket; otherwise marks the activity as on top so dialogs
     * may be shown.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        if (WebIO.getInstance().getSocket() == null)
        {
            finish();
        }
        isActivityOnTop = true;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        isActivityOnTop = false;
    }

    /**
     * Runs only while the activity is on top; otherwise the whole event is dropped, database
     * cleanup included. On the UI thread it deletes the trip and its trail for a non-empty job id,
     * posts Demo for subscribers, and shows a non-cancelable trip-update dialog with the server
     * message unless dontShowAlert is set.
     */
    private void showCancelTripDialog(CancelTripObject cancelTripObject)
    {
        if (isActivityOnTop)
        {
            runOnUiThread(() ->
            {
                if (cancelTripObject.getJobId() != null && cancelTripObject.getJobId().length() > 0)
                {
                    SQLiteDatabaseHandler dbHandler = SQLiteDatabaseHandler.getHandler(MyApplication.getApplication());
                    SQLiteDatabaseHandler.deleteTripFromDB(MyApplication.getApplication(), cancelTripObject.getJobId());
                    SQLiteDatabaseHandler.deleteTripTrailFromDB(MyApplication.getApplication(), cancelTripObject.getJobId());
                }
                EventBus.getDefault().post(new Demo());
                if (!cancelTripObject.isDontShowAlert())
                {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainScreenActivity.this);
                    View dialogView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
                    dialogBuilder.setView(dialogView);

                    TextView message = (TextView) dialogView.findViewById(R.id.message);

                    TextView title = (TextView) dialogView.findViewById(R.id.title);
                    title.setText(getResources().getString(R.string.trip_update));
                    if (cancelTripObject.getPriorityClient() != null)
                    {
                        message.setText(cancelTripObject.getMessage());
                    }
                    else
                    {
                        message.setText(cancelTripObject.getMessage());
                    }

                    Button okBtn = (Button) dialogView.findViewById(R.id.ok_btn);

                    final AlertDialog alertDialog = dialogBuilder.create();
                    alertDialog.setCancelable(false);
                    okBtn.setOnClickListener(v ->
                    {
                        alertDialog.dismiss();
                    });

                    alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    alertDialog.show();
                }

            });
        }
    }

    /**
     * Default set, replaced in onCreate before checkPermissions reads it. Entry 0 is coarse
     * location in every set assigned in this class, and the settings-return checks use it alone as
     * the sign that permission came back.
     */
    String[] permissionsRequired = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    /**
     * Called from proceedAfterPermission: starts location tracking, then asks for the camera
     * separately when it is still denied.
     */
    void requestLocationOkey()
    {
        startLocation();
        requestCameraPermission();
    }

    /**
     * Requests only the camera, with code 23, and only when it is not yet granted.
     */
    private void requestCameraPermission()
    {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
        }
    }

    /**
     * Builds the drawer adapter on the first call, wiring the click listener, filling the header
     * and selecting the first entry; later calls only refresh the existing rows.
     */
    private void init()
    {
        if (adapter == null)
        {
            adapter = new DrawerAdapter(this, initList());
            adapter.setListener(listener);
            list.setAdapter(adapter);
            refreshProfile();
            adapter.setPossitionIndexOne();
        }
        else
        {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * EventBus delivers on the posting thread by default, so the header refresh is posted to the
     * UI thread before touching views.
     */
    @Subscribe
    public void refreshDriverVehicle(RefreshDriverVehicleInfo event)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                refreshProfile();
            }
        });
    }

    /**
     * Reapplies the title, header and body font sizes from Utils after a size change. It touches
     * views directly, so it expects the event to be posted from the UI thread.
     */
    @Subscribe
    public void refreshFontSize(RefreshFontSizes event)
    {
        adapter.notifyDataSetChanged();
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getHeaderFontSize());

        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getHeaderFontSize());
        company.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        cab.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        number.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
    }

    /**
     * Redraws the header and the status switch from the stored profile; nothing changes when no
     * profile is stored. It also hides the progress bar that updateStatus shows, so the refresh
     * after the server's updateProfile reply ends the spinner.
     */
    protected void refreshProfile()
    {
        User profileInfo = UserData.getProfileInfo(this);
        if (profileInfo == null)
        {
            return;
        }
        name.setText(Utils.everyFirstLetterOfWordCap(profileInfo.getDisplayName()));
        cab.setText(Utils.everyFirstLetterOfWordCap(profileInfo.getDriverCarColor() + " " + profileInfo.getDriverCar()));
        company.setText(profileInfo.getDriverCarModel());
        number.setText(profileInfo.getDriverCarNumber());
        // Status is the first entry of the profile's status list, or empty. "offline" turns the
        // switch off; "buzy" shows busy with the switch on but disabled; anything else, including
        // empty, shows online. Each case posts an onStatusChangeEvent with the state shown.
        String status = "";
        if (profileInfo.getStatus() != null && profileInfo.getStatus().size() > 0)
        {
            status = (String) profileInfo.getStatus().get(0); //update status
        }


        progressBar.setVisibility(View.GONE);

        if (status.equalsIgnoreCase("offline"))
        {

            activeStatus.setImageResource(R.drawable.switch_off);
            available.setText(R.string.offline);
            EventBus.getDefault().post(new onStatusChangeEvent("offline"));
            activeStatus.setEnabled(true);
            active = false;
        }
        else if (status.equalsIgnoreCase("buzy"))
        {

            activeStatus.setImageResource(R.drawable.switch_on);
            available.setText(R.string.busy);
            EventBus.getDefault().post(new onStatusChangeEvent("busy"));
            activeStatus.setEnabled(false);
            active = true;

        }
        else
        {

            activeStatus.setImageResource(R.drawable.switch_on);
            available.setText(R.string.online);
            EventBus.getDefault().post(new onStatusChangeEvent("online"));
            activeStatus.setEnabled(true);
            active = true;

        }

        // A click acts after a one-second delay and flips on active: true sends offline, false
        // sends online. The image and event change at once without waiting for the server; the
        // later updateProfile reply runs refreshProfile again. The listener is replaced on every
        // refresh.
        activeStatus.setOnClickListener(v -> v.postDelayed(() ->
        {
            if (active)
            {
                updateStatus("offline");
                activeStatus.setImageResource(R.drawable.switch_off);
                EventBus.getDefault().post(new onStatusChangeEvent("offline"));
                active = false;
            }

            else
            {
                updateStatus("online");
                activeStatus.setImageResource(R.drawable.switch_on);
                EventBus.getDefault().post(new onStatusChangeEvent("online"));
                active = true;
            }
        }, 1000));

        // Loads the profile photo with Picasso, showing the default picture until the image
        // arrives.
        Picasso.get().load(profileInfo.getProfileImageURL()).placeholder(R.drawable.profile_pic).into(userPic);
        // The edit action passes the header texts as currently shown, and the contact number
        // twice: once as the mobile and once under the country-code key.
        editProfile.setOnClickListener(v -> showEditProfileDialog(name.getText().toString(), company.getText().toString(), cab.getText().toString(), profileInfo.getContactNumber(), profileInfo.getProfileImageURL(), profileInfo.getContactNumber()));
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Dismisses any earlier prompt first, so repeated onResume calls keep a single prompt on
     * screen. The button opens the signature screen when isDriverSign is true, otherwise
     * DocumentsActivity.
     */
    private void showTakeSignAlert(final String message, boolean isDriverSign)
    {

        if (signAlertDialog != null)
            signAlertDialog.dismiss();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainScreenActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        dialogBuilder.setView(dialogView);
        TextView messageTv = (TextView) dialogView.findViewById(R.id.message);
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        title.setText(getString(R.string.info_req));
        messageTv.setText(message);
        Button okBtn = (Button) dialogView.findViewById(R.id.ok_btn);
        okBtn.setText(getString(R.string.insert_now));
        signAlertDialog = dialogBuilder.create();
        okBtn.setOnClickListener(v ->
        {
            signAlertDialog.dismiss();
            if (isDriverSign)
                ActivityUtils.startDriverSignatureActivity(MainScreenActivity.this);
            else
            {
                Intent intent = new Intent(MainScreenActivity.this, DocumentsActivity.class);
                startActivity(intent);
            }
        });
        signAlertDialog.setCancelable(false);
        signAlertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        signAlertDialog.show();
    }

    /**
     * Opens ProfileActivity with the given values stored under the key constants declared at the
     * top of the class.
     */
    public void showEditProfileDialog(String name, String company, String cab, String mobile, String url, String countryCode)
    {
        Intent intent = new Intent(MainScreenActivity.this, ProfileActivity.class);
        intent.putExtra(NAME_KEY, name);
        intent.putExtra(COMPANY_NAME_KEY, company);
        intent.putExtra(CAB_NAME_KEY, cab);
        intent.putExtra(MOBILE_KEY, mobile);
        intent.putExtra(PROFILE_KEY, url);
        intent.putExtra(C_KEY, countryCode);
        startActivity(intent);
    }

    /**
     * Sends the new status over the socket as {"status": status} and shows the progress bar, which
     * refreshProfile hides once the reply arrives. A JSON error is only printed and nothing is
     * sent.
     */
    private void updateStatus(String status)
    {
        progressBar.setVisibility(View.VISIBLE);
        JSONObject object = new JSONObject();
        try
        {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(status);
            object.put("status", status);
            WebIO.getInstance().emit("updateProfile", object);

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds items and the profile item from the stored profile; a missing profile leaves the
     * profile item with only the two counts. Each entry's tag, not its position, decides the
     * screen in replaceDrawerFragments, so entries can be reordered without changing the routing.
     */
    private List<DrawerItem> initList()
    {
        items = new ArrayList<>();
        User profileInfo = UserData.getProfileInfo(this);

        item = new ProfileItem();

        if (profileInfo != null)
        {
            item.setTitle(profileInfo.getDisplayName());
            item.setMobile(profileInfo.getDriverCarNumber());
            item.setContactNo(profileInfo.getContactNumber());
            item.setCab(profileInfo.getDriverCar());
            if (profileInfo.getDriverCompany() != null)
                item.setCompany(profileInfo.getDriverCompany().getCompanyName());
            else
                item.setCompany("");
            item.setImage(profileInfo.getProfileImageURL());
            if (profileInfo.getStatus() != null && profileInfo.getStatus().size() > 0)
                item.setStatus((String) profileInfo.getStatus().get(0));
            item.setDriverCar(profileInfo.getDriverCar());
            item.setDriverCarColor(profileInfo.getDriverCarColor());
            item.setDriverCarModel(profileInfo.getDriverCarModel());
            item.setDriverCarNumber(profileInfo.getDriverCarNumber());
        }

        item.setBookingcount(bookingCount);
        item.setHangingcount(String.valueOf(hangingCount));

        NormalDrawerItem normalDrawerItem1 = new NormalDrawerItem();
        normalDrawerItem1.setTitle(getString(R.string.home));
        normalDrawerItem1.setPic(R.drawable.home);
        normalDrawerItem1.setTag("0");
        items.add(normalDrawerItem1);

        NormalDrawerItem normalDrawerItem2 = new NormalDrawerItem();
        normalDrawerItem2.setTitle(getString(R.string.assigned_job));
        normalDrawerItem2.setPic(R.drawable.assigned_trips);
        normalDrawerItem2.setTag("1");
        items.add(normalDrawerItem2);

        NormalDrawerItem normalDrawerItem3 = new NormalDrawerItem();
        normalDrawerItem3.setTitle(getString(R.string.track_history));
        normalDrawerItem3.setPic(R.drawable.trip_history);
        normalDrawerItem3.setTag("2");
        items.add(normalDrawerItem3);

        NormalDrawerItem normalDrawerItem4 = new NormalDrawerItem();
        normalDrawerItem4.setTitle(getString(R.string.earings));
        normalDrawerItem4.setPic(R.drawable.earnings);
        normalDrawerItem4.setTag("3");
        items.add(normalDrawerItem4);
        // Helping material appears only for package names containing one of the listed markers, so
        // the positions of later entries differ between builds.
        if (getPackageName().contains("aero1") || getPackageName().contains("onsitetrans") || getPackageName().contains("optimumcaretrans") || getPackageName().contains("ridensafe"))
        {
            NormalDrawerItem normalDrawerItem7 = new NormalDrawerItem();
            normalDrawerItem7.setTitle(getString(R.string.helping_material));
            normalDrawerItem7.setPic(R.drawable.tutorials);
            normalDrawerItem7.setTag("4");
            items.add(normalDrawerItem7);
        }

        // Vehicle expense, payments and incident reporting depend on compile-time flags in
        // Application_Constants, shifting the positions of the entries after them.
        if (Application_Constants.SHOW_VEHICLE_EXPENSE_MODULE)
        {
            NormalDrawerItem normalDrawerItem19 = new NormalDrawerItem();
            normalDrawerItem19.setTitle(getString(R.string.vehicle_expense));
            normalDrawerItem19.setPic(R.drawable.vehicle_mant);
            normalDrawerItem19.setTag("5");
            items.add(normalDrawerItem19);
        }

        NormalDrawerItem normalDrawerItem8 = new NormalDrawerItem();
        normalDrawerItem8.setTitle(getString(R.string.support));
        normalDrawerItem8.setPic(R.drawable.help_circle);
        normalDrawerItem8.setTag("6");
        items.add(normalDrawerItem8);

        if (Application_Constants.SHOW_PAYMENT_MODULE)
        {
            NormalDrawerItem normalDrawerItem9 = new NormalDrawerItem();
            normalDrawerItem9.setTitle(getString(R.string.payments));
            normalDrawerItem9.setPic(R.drawable.payments);
            normalDrawerItem9.setTag("7");
            items.add(normalDrawerItem9);
        }

        if (Application_Constants.SHOW_ACCIDENTAL_MODULE)
        {
            NormalDrawerItem normalDrawerItem10 = new NormalDrawerItem();
            normalDrawerItem10.setTitle(getString(R.string.incident_reporting));
            normalDrawerItem10.setPic(R.drawable.accidential_icon_report);
            normalDrawerItem10.setTag("8");
            items.add(normalDrawerItem10);
        }

        /*****App Info******/
        NormalDrawerItem drawerItem11 = new NormalDrawerItem();
        drawerItem11.setTitle(getString(R.string.app_info));
        drawerItem11.setPic(R.drawable.icon_app_info);
        drawerItem11.setTag("12");
        items.add(drawerItem11);

        NormalDrawerItem drawerItem13 = new NormalDrawerItem();
        drawerItem13.setTitle(getString(R.string.settings));
        drawerItem13.setPic(R.drawable.settings);
        drawerItem13.setTag("13");
        items.add(drawerItem13);

        // Logout is always the last entry and carries tag "11", which replaceDrawerFragments maps
        // to the confirmation dialog.
        NormalDrawerItem normalDrawerItem21 = new NormalDrawerItem();
        normalDrawerItem21.setTitle(getString(R.string.log_out));
        normalDrawerItem21.setPic(R.drawable.log_out);
        normalDrawerItem21.setTag("11");
        items.add(normalDrawerItem21);
        return items;
    }

    /**
     * Keeps the latest coordinates from each location update event.
     */
    @Subscribe
    public void onEvent(UpdateLocation locationFound)
    {
        lattitude = locationFound.getLocation().getLatitude();
        longitude = locationFound.getLocation().getLongitude();

    }


    /**
     * Back closes an open drawer first. On the role's home fragment it leaves the screen, on API
     * 29 and up, only when background, fine and coarse location are all granted, otherwise it
     * prompts for them. A non-dispatcher on MainFragment is sent to the driver home, confirmed
     * trips return to the assigned list on tab 1, and any other screen returns home.
     */
    @Override
    public void onBackPressed()
    {
        Fragment container_fragment = this.getSupportFragmentManager().findFragmentById(R.id.container);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);
        }
        else if (container_fragment instanceof MainFragmentDriver)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                {

                    androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainScreenActivity.this);
                    View dialogView = getLayoutInflater().inflate(R.layout.dialog_location_permission_alert, null);
                    dialogBuilder.setView(dialogView);

                    ImageView icon = (ImageView) dialogView.findViewById(R.id.icon);
                    TextView message = (TextView) dialogView.findViewById(R.id.message);
                    TextView title = (TextView) dialogView.findViewById(R.id.title);
                    Button okBtn = (Button) dialogView.findViewById(R.id.ok_btn);

                    title.setText(getString(R.string.loc_perm_missing));
                    message.setText(R.string.background_loc_perm_msg);
                    okBtn.setText(getString(R.string.enable_now));

                    final androidx.appcompat.app.AlertDialog alertDialog = dialogBuilder.create();
                    alertDialog.setCancelable(false);

                    // Asks directly when the system still offers a rationale for background
                    // location, otherwise opens the app's settings page; sentToSettings makes
                    // onPostResume re-check permissions on return.
                    okBtn.setOnClickListener(v ->
                    {
                        alertDialog.dismiss();
                        sentToSettings = true;
                        if (ActivityCompat.shouldShowRequestPermissionRationale(MainScreenActivity.this, Manifest.permission.ACCESS_BACKGROUND_LOCATION))
                        {
                            ActivityCompat.requestPermissions(MainScreenActivity.this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, REQUEST_PERMISSION_SETTING);
                        }
                        else
                        {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                        }
                    });

                    alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    alertDialog.show();
                }
                else
                {
                    super.onBackPressed();
                }
            }
            else
            {
                super.onBackPressed();
            }
        }
        else if (container_fragment instanceof MainFragment)
        {
            u = UserData.getProfileInfo(MainScreenActivity.this);

            if (u != null && u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher"))
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                    {

                        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainScreenActivity.this);
                        View dialogView = getLayoutInflater().inflate(R.layout.dialog_location_permission_alert, null);
                        dialogBuilder.setView(dialogView);

                        ImageView icon = (ImageView) dialogView.findViewById(R.id.icon);
                        TextView message = (TextView) dialogView.findViewById(R.id.message);
                        TextView title = (TextView) dialogView.findViewById(R.id.title);
                        Button okBtn = (Button) dialogView.findViewById(R.id.ok_btn);

                        title.setText(getString(R.string.loc_perm_missing));
                        message.setText(R.string.background_loc_perm_msg);
                        okBtn.setText(getString(R.string.enable_now));

                        final androidx.appcompat.app.AlertDialog alertDialog = dialogBuilder.create();
                        alertDialog.setCancelable(false);

                        okBtn.setOnClickListener(v ->
                        {
                            alertDialog.dismiss();
                            sentToSettings = true;
                            if (ActivityCompat.shouldShowRequestPermissionRationale(MainScreenActivity.this, Manifest.permission.ACCESS_BACKGROUND_LOCATION))
                            {
                                ActivityCompat.requestPermissions(MainScreenActivity.this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, REQUEST_PERMISSION_SETTING);
                            }
                            else
                            {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                            }
                        });

                        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                        alertDialog.show();
                    }
                    else
                    {
                        super.onBackPressed();
                    }
                }
                else
                {
                    super.onBackPressed();
                }
            }
            else
            {
                replaceMainFragmentAndRefreshAdaptor();
            }
        }
        else if (container_fragment instanceof ConfirmedTripsFragment)
        {
            replaceAssignedFragmentAndRefreshAdaptor(1);
        }
        else
        {
            replaceMainFragmentAndRefreshAdaptor();
        }
    }

    /**
     * A drawer click only records the index and closes the drawer; the onDrawerClosed callback
     * performs the navigation.
     */
    private DrawerAdapter.OnClickItemListener listener = new DrawerAdapter.OnClickItemListener()
    {

        @Override
        public void onClickItem(int possition)
        {
            position = possition;
            drawer.closeDrawers();
        }

    };

    /**
     * Replaces the container with the role's home fragment, MainFragment for dispatchers and
     * MainFragmentDriver otherwise, and marks it in the drawer adapter.
     */
    public void replaceMainFragmentAndRefreshAdaptor()
    {
        FragmentManager fragmentManager = MainScreenActivity.this.getSupportFragmentManager();

        u = UserData.getProfileInfo(MainScreenActivity.this);
        if (u != null && u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher"))
            fragmentManager.beginTransaction().replace(R.id.container, new MainFragment()).commit();
        else
            fragmentManager.beginTransaction().replace(R.id.container, new MainFragmentDriver()).commit();

        adapter.setPossitionIndexOne();
    }

    /**
     * Shows the accepted deliveries list and sets a fixed English title rather than a string
     * resource.
     */
    public void replaceDeliveriesFragmentAndRefreshAdaptor()
    {
        FragmentManager fragmentManager = MainScreenActivity.this.getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.container, new MyAcceptedHangingDeliveriesFragment()).commit();
        adapter.setPossitionIndexFive();
        titleTV.setText("Deliveries");
    }

    /**
     * Shows MainFragment regardless of role, clears the title and leaves the drawer selection
     * unchanged.
     */
    public void replaceMainMapFragment()
    {
        FragmentManager fragmentManager = MainScreenActivity.this.getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.container, new MainFragment()).commit();
        titleTV.setText("");
    }

    /**
     * Opens trip history, passing messageBody to the fragment's constructor, and marks the
     * matching drawer row.
     */
    public void replaceTripHistoryFragmentAndRefreshAdaptor(final String messageBody)
    {
        FragmentManager fragmentManager = MainScreenActivity.this.getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.container, new TripHistoryFragment(messageBody)).commit();
        adapter.setPossitionIndexThree();
        titleTV.setText(getString(R.string.trip_history));
    }

    /**
     * Opens the assigned list on the given tab and keeps it for emitAssignListWithPrevious; Back
     * from confirmed trips uses tab 1, while the drawer uses -1.
     */
    public void replaceAssignedFragmentAndRefreshAdaptor(int position)
    {
        FragmentManager fragmentManager = MainScreenActivity.this.getSupportFragmentManager();
        assignJobListFragment = new AssignJobListFragment();
        Bundle b = new Bundle();
        b.putInt("tab", position);
        assignJobListFragment.setArguments(b);
        fragmentManager.beginTransaction().replace(R.id.container, assignJobListFragment).commit();
        adapter.setPossitionIndexTwo();
        titleTV.setText(getString(R.string.assigned_trips));
    }

    /**
     * Shows confirmed trips with the way-points title; Back from this screen goes to the assigned
     * list.
     */
    public void replaceWithConfirmedFragment()
    {
        FragmentManager fragmentManager = MainScreenActivity.this.getSupportFragmentManager();
        confirmAssignJobListFragment = new ConfirmedTripsFragment();
        fragmentManager.beginTransaction().replace(R.id.container, confirmAssignJobListFragment).commit();
        titleTV.setText(getString(R.string.way_points));

    }

    /**
     * Forwards to the assigned list only when one is kept; otherwise the call does nothing.
     */
    public void emitAssignListWithPrevious()
    {
        if (assignJobListFragment != null && assignJobListFragment instanceof AssignJobListFragment)
        {
            ((AssignJobListFragment) assignJobListFragment).emitAssignListWithPrevious();
        }
    }

    /**
     * Drawer index waiting for onDrawerClosed; -1 means none. Starting at 0 means a drawer close
     * before any click routes to the first entry, home, which returns early when a matching home
     * screen is already shown.
     */
    int position = 0;

    /**
     * Opens incident reporting and marks a drawer row; onResume also calls it for the accidental
     * intent shortcut.
     */
    public void replaceIncidentReportFragment()
    {

        FragmentManager fragmentManager = MainScreenActivity.this.getSupportFragmentManager();
        IncidentReportFragment incidentReportFragment = new IncidentReportFragment();
        fragmentManager.beginTransaction().replace(R.id.container, incidentReportFragment).commit();
        adapter.setPossitionIndexTwo();
        titleTV.setText(getString(R.string.incident_reporting));
    }

    /**
     * Refreshes the drawer rows on the UI thread after an alert change.
     */
    @Subscribe
    public void refreshAlerts(RefreshAlert alert)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                adapter.notifyDataSetChanged();
            }
        });


    }

    /**
     * Each resume re-runs device checks and prompts: the dev marker, auto-start settings, the
     * protected-app dialog, push-token upload, the signature and photo prompts, the incident
     * shortcut and keep-screen-on.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        // Shows the dev marker when the configured server address lacks a fixed marker string, and
        // hides it otherwise.
        if (!APIUtils.SERVER_IP.contains("nemtpanel"))
        {
            dev_check.setVisibility(View.VISIBLE);
        }
        else
        {
            dev_check.setVisibility(View.GONE);
        }
        requestOPPOAutoStartPermission();
        if (this.protectedDialog == null)
        {
            this.protectedDialog = Utils.isProtectedApp(this);
        }
        else
        {
            if (!this.protectedDialog.isShowing())
            {
                this.protectedDialog = Utils.isProtectedApp(this);
            }
        }
        checkGCM();
        u = UserData.getProfileInfo(MainScreenActivity.this);
        // Prompts in priority order: with both signature and photo missing it asks for the
        // signature with the first message; with only the signature missing, the second message;
        // with only the photo missing it sends the driver to documents. The text "null" and a
        // fixed placeholder image address count as missing.
        if (u != null && (u.getDriverSignatureImage() == null || TextUtils.isEmpty(u.getDriverSignatureImage()) || u.getDriverSignatureImage().equals("null")) && (u.getProfileImageURL() == null || TextUtils.isEmpty(u.getProfileImageURL()) || u.getProfileImageURL().equals("null") || u.getProfileImageURL().equals("https://s3.amazonaws.com/neighborhood-dev/dummy-driver/profile.png")))
            showTakeSignAlert(getString(R.string.insert_sign_1_msg), true);
        else if (u != null && (u.getDriverSignatureImage() == null || TextUtils.isEmpty(u.getDriverSignatureImage()) || u.getDriverSignatureImage().equals("null")))
            showTakeSignAlert(getString(R.string.insert_sign_2_msg), true);
        else if (u != null && (u.getProfileImageURL() == null || TextUtils.isEmpty(u.getProfileImageURL()) || u.getProfileImageURL().equals("null") || u.getProfileImageURL().equals("https://s3.amazonaws.com/neighborhood-dev/dummy-driver/profile.png")))
            showTakeSignAlert(getString(R.string.insert_sign_3_msg), false);
        // fragment_tag "accidental" opens incident reporting on every resume while the launching
        // intent keeps that extra.
        if (getIntent().hasExtra("fragment_tag") && getIntent().getStringExtra("fragment_tag").equals("accidental"))
            replaceIncidentReportFragment();
        // Keeps the screen on while this window is visible; the flag is added again on each
        // resume.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Gets the push token; on success it stores the token and sends it over the socket via
     * updateGCMKey, and stores the device id when present. A failed task is logged and nothing is
     * sent or stored.
     */
    private void checkGCM()
    {

        System.out.println("token:: A");
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>()
                {
                    @Override
                    public void onComplete(@NonNull Task<String> task)
                    {
                        if (!task.isSuccessful())
                        {
                            System.out.println("token:: B");
                            Log.w("MyFirebaseMsgService", "getInstanceId failed", task.getException());
                            return;
                        }

                        String token = task.getResult();
                        String id = DataUpdateFlags.getDeviceId(MainScreenActivity.this);
                        System.out.println("token:: C");
                        System.out.println("token::" + token + "----------------" + id);

                        if (token != null && !token.isEmpty())
                        {
                            PerfID.persistToken(MainScreenActivity.this, token);
                            updateGCMKey(token, id);
                        }

                        if (id != null && !id.isEmpty())
                        {
                            PerfID.persistDevId(MainScreenActivity.this, id);
                        }
                        String msg = getString(R.string.msg_token_fmt, token);
                    }
                });
    }

    /**
     * Registers the push token with the server as {"deviceKey": token, "deviceType": "android"}
     * over the updateProfile event, whose reply also reaches updateProfileListener.
     */
    private void updateGCMKey(String token, String id)
    {
        JSONObject object = new JSONObject();
        try
        {
            object.put("deviceKey", token);
            object.put("deviceType", "android");

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        WebIO.getInstance().emit("updateProfile", object);
    }

    /**
     * When the GPS provider is off shows the location dialog instead of starting tracking;
     * otherwise sends COMMAND_START_LOCATION to GPSService, started as a foreground service from
     * API 26.
     */
    public void startLocation()
    {
        final LocationManager manager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
        {
            Utils.showLocationDialog(this);
        }
        else
        {
            Intent intent = new Intent(this, GPSService.class);
            intent.putExtra("actions", GPSService.COMMAND_START_LOCATION);
            if (Build.VERSION.SDK_INT >= 26)
            {
                this.startForegroundService(intent);
            }
            else
            {
                this.startService(intent);
            }
        }
    }

    /**
     * Undoes the registrations made in onCreate so EventBus and the socket client stop calling
     * into this destroyed instance.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        WebIO.getInstance().remove("updateProfile", updateProfileListener);
        WebIO.getInstance().remove("resetBackgroundActions", onResetBackGroundAction);
        WebIO.getInstance().remove("getCompanyTimeZone", onGetCompanyTimeZone);
    }

    /**
     * Logs device details and the user's email to Crashlytics and Analytics. When u is null the
     * email is logged as null.
     */
    private void logUser()
    {
        String email = u != null ? u.getEmail() : null;
        String device = Build.DEVICE,
                brand = Build.BRAND,
                id = Build.ID,
                user = Build.USER,
                product = Build.PRODUCT,
                manufacturer = Build.MANUFACTURER,
                model = Build.MODEL;
        String[] supportedABIS = new String[]{};

        // SUPPORTED_ABIS exists from API 21; on older devices the array stays empty.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            supportedABIS = Build.SUPPORTED_ABIS;
        }

        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("EMAIL", email);
            jsonObject.put("BRAND", brand);
            for (int i = 0; i < supportedABIS.length; i++)
                jsonObject.put("SUPPORTED_ABIS[" + i + "]", supportedABIS[i]);
            jsonObject.put("USER", user);
            jsonObject.put("MANUFACTURER", manufacturer);
            jsonObject.put("MODEL", model);
            jsonObject.put("DEVICE", device);
            jsonObject.put("ID", id);
            jsonObject.put("PRODUCT", product);

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // Crashlytics gets "model-manufacturer::email" as a log line; a model M1, maker X and no
        // profile give "M1-X::null".
        FirebaseCrashlytics.getInstance().log(model + "-" + manufacturer + "::" + email);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle bundle = new Bundle();
        bundle.putString("EMAIL", email);
        bundle.putString("MANUFACTURER", manufacturer);
        bundle.putString("MODEL", model);
        mFirebaseAnalytics.logEvent("device_info", bundle);
    }

    /**
     * Opens the navigation drawer from the left edge.
     */
    public void openDrawer()
    {
        drawer.openDrawer(Gravity.LEFT);
    }

    /**
     * Shows the support screen unless it is already current, sets its title and drops the kept
     * assigned list.
     */
    public void openSupport()
    {
        Fragment fragment = null;
        if (isCurrentFragment(SupportFragment.class))
        {
            return;
        }
        try
        {
            fragment = (Fragment) SupportFragment.class.newInstance();
            titleTV.setText(getString(R.string.support));
            assignJobListFragment = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        this.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();

    }

    /**
     * Hides or shows the whole app bar layout, not only the toolbar.
     */
    public void tooleBarVisiblity(boolean show)
    {
        if (show)
        {
            app_layout.setVisibility(View.VISIBLE);
        }
        else
        {
            app_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Routes a location reply's background action. A token that differs from the stored profile's
     * is handled as logout with the device token. fleetOvertaken sets code 2 without the device
     * token; driverInactive and logout set 1, forceLogout sets 3, both with it; memberexchange
     * only re-requests active trips. Other actions do nothing. The code is stored before the emit
     * because the reply handler reads it.
     */
    @Subscribe
    public void onEvent(GPSLocationResponce event)
    {
        System.out.println("---Test 2");

        String authtoken = UserData.getProfileInfo(MyApplication.getApplication()).getAuthToken();
        if (event.getLocationResponce().getAuthToken().equalsIgnoreCase(authtoken))
        {

            if (event.getLocationResponce().getBackgroundAction().equalsIgnoreCase("fleetOvertaken"))
            {
                System.out.println("---Test 3");
                reSetBackgroundAction = 2;
                requestResetBackgroundAction(false);
            }
            else if (event.getLocationResponce().getBackgroundAction().equalsIgnoreCase("driverInactive") || event.getLocationResponce().getBackgroundAction().equalsIgnoreCase("logout"))
            {
                reSetBackgroundAction = 1;
                requestResetBackgroundAction(true);
            }
            else if (event.getLocationResponce().getBackgroundAction().equalsIgnoreCase("forceLogout"))
            {
                reSetBackgroundAction = 3;
                requestResetBackgroundAction(true);
            }
            else if (event.getLocationResponce().getBackgroundAction().equalsIgnoreCase("memberexchange"))
            {
                JSONObject jsonObject = new JSONObject();
                WebIO.getInstance().emit("driverActiveTrips", jsonObject);
            }
        }
        else
        {
            reSetBackgroundAction = 1;
            requestResetBackgroundAction(true);
        }
    }

    /**
     * Emits resetBackgroundActions, adding deviceToken only when setDevice is true; an exception
     * is shown as an error on the drawer layout.
     */
    private void requestResetBackgroundAction(boolean setDevice)
    {
        String deviceId = DataUpdateFlags.getDeviceId(this);
        try
        {
            JSONObject jsonObject = new JSONObject();
            if (setDevice)
                jsonObject.put("deviceToken", deviceId);
            WebIO.getInstance().emit("resetBackgroundActions", jsonObject);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Utils.showError(main, e.getMessage());
        }
    }

    /**
     * Asks the server for company time zone data; the reply is handled by onGetCompanyTimeZone.
     */
    private void getCompanyTimeZone()
    {
        try
        {
            JSONObject jsonObject = new JSONObject();
            WebIO.getInstance().emit("getCompanyTimeZone", jsonObject);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Created during construction, which happens on the main thread, so posts from socket
     * callbacks run on the UI thread.
     */
    private Handler uiHandler = new Handler();

    /**
     * Posts a log line for each driverActiveTrips payload to the UI thread.
     */
    private FixBugListener activeTripsListenerMain = new FixBugListener()
    {
        @Override
        public void call(String data)
        {
            uiHandler.post(() ->
            {
                try
                {
                    Utils.print("driverActiveTrips==MAIN==: " + data);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            });

        }
    };

    /**
     * Server-driven logout. Dispatchers are exempt through an exact, case-sensitive role match. It
     * clears the same stored session as a user logout but emits no signOut and leaves the map
     * toggles as they are.
     */
    private void logoutFromListener()
    {
        if (UserData.getProfileInfo(MainScreenActivity.this) != null && UserData.getProfileInfo(MainScreenActivity.this).getProfileRole() != null && UserData.getProfileInfo(MainScreenActivity.this).getProfileRole().equals("dispatcher"))
        {
            return;
        }
        User user = new User();
        UserData.persistUser(MyApplication.getApplication(), user);
        UserData.persistToken(MyApplication.getApplication(), null);
        UserData.persistOneTimePaymentToken(MyApplication.getApplication(), null);
        UserData.persistProfileInfo(MyApplication.getApplication(), user);

        SharedPrefers.saveLong(MyApplication.getApplication(), "last_date", 0L);
        SharedPrefers.saveLong(MainScreenActivity.this, "lastSyncDate", 0L);

        SharedPrefers.saveString(MyApplication.getApplication(), "assigned_trips", "");
        SharedPrefers.saveString(MainScreenActivity.this, "pref_company_url", "");
        UserData.clearJob(MyApplication.getApplication());
        UserData.clearHandsOnAssistFlag(MyApplication.getApplication());
        SQLiteDatabaseHandler dbHandler = SQLiteDatabaseHandler.getHandler(MyApplication.getApplication());
        SQLiteDatabaseHandler.deleteDataBase(MyApplication.getApplication());

        GPSService.stop(MyApplication.getApplication());
        WebIO.getInstance().reset();
        resetAlertFlags();

        // An alert is shown only while on top; its OK opens the login screen.
        if (isActivityOnTop)
        {
            showBackActionAlertForLogOut(getString(R.string.your_authentical_token));
        }

        // Checked separately from isActivityOnTop: when the app is in the background the activity
        // finishes at once rather than waiting for the alert.
        if (!MyApplication.isActivityVisible())
        {
            finish();
        }
    }

    /**
     * Set when the driver is sent to settings or to the background-location request; onPostResume
     * then re-checks permissions. Once set it stays true for this instance.
     */
    private boolean sentToSettings = false;

    /**
     * Same wipe as logoutFromListener, but it applies to every role, dispatchers included.
     */
    private void forceLogoutFromListener()
    {
        User user = new User();
        UserData.persistUser(MyApplication.getApplication(), user);
        UserData.persistToken(MyApplication.getApplication(), null);
        UserData.persistOneTimePaymentToken(MyApplication.getApplication(), null);
        UserData.persistProfileInfo(MyApplication.getApplication(), user);

        SharedPrefers.saveLong(MyApplication.getApplication(), "last_date", 0L);
        SharedPrefers.saveLong(MainScreenActivity.this, "lastSyncDate", 0L);

        SharedPrefers.saveString(MyApplication.getApplication(), "assigned_trips", "");
        SharedPrefers.saveString(MainScreenActivity.this, "pref_company_url", "");
        UserData.clearJob(MyApplication.getApplication());
        UserData.clearHandsOnAssistFlag(MyApplication.getApplication());
        SQLiteDatabaseHandler dbHandler = SQLiteDatabaseHandler.getHandler(MyApplication.getApplication());
        SQLiteDatabaseHandler.deleteDataBase(MyApplication.getApplication());

        GPSService.stop(MyApplication.getApplication());
        WebIO.getInstance().reset();
        resetAlertFlags();

        if (isActivityOnTop)
        {
            showBackActionAlertForLogOut(getString(R.string.your_authentical_token));
        }

        if (!MyApplication.isActivityVisible())
        {
            finish();
        }

    }

    private FixBugListener updateProfileListener = new FixBugListener()
    {
        @Override
        public void call(String data)
        {
            Utils.print("updateProfile: " + data);
            uiHandler.post(() ->
            {
                try
                {
                    Gson gson = new Gson();
                    SigninResponse response = gson.fromJson(data, SigninResponse.class);
                    // On success, copies status and company into the stored profile and persists
                    // it, tells statusListener and the drawer the first status, then redraws the
                    // header, which also hides the progress bar. An account status other than
                    // "active" forces logout. Any exception, such as an empty status list or no
                    // stored profile, is caught and the reply is dropped.
                    if (response.isSuccess())
                    {
                        User profileInfo = UserData.getProfileInfo(MyApplication.getApplication());
                        profileInfo.setStatus(response.getUser().getStatus());
                        if (statusListener != null)
                            statusListener.onChange((String) response.getUser().getStatus().get(0));
                        profileInfo.setDriverCompany(response.getUser().getDriverCompany());
                        UserData.persistProfileUpdate(MainScreenActivity.this, profileInfo);
                        item.setStatus(String.valueOf(response.getUser().getStatus().get(0)));
                        adapter.notifyDataSetChanged();
                        refreshProfile();
                        if (!response.getUser().getAccountStatus().equalsIgnoreCase("active"))
                        {
                            forceLogoutDueToInactive();
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            });
        }
    };

    private FixBugListener onResetBackGroundAction = new FixBugListener()
    {
        @Override
        public void call(String data)
        {
            Utils.print("resetBackgroundActions: " + data);
            Utils.print("resetBackgroundActions: " + reSetBackgroundAction);

            // Parses on the socket thread, then acts on the UI thread according to
            // reSetBackgroundAction: 1 logs out, 2 clears last_date and shows the vehicle-expired
            // alert, 3 force-logs out; the code then returns to 0. A failed reply shows its
            // message and leaves the code unchanged.
            Gson gson = new Gson();
            CommonResponse response = gson.fromJson(data, CommonResponse.class);
            uiHandler.post(() ->
            {
                if (response.isSuccess())
                {
                    if (reSetBackgroundAction == 1)
                    {
                        logoutFromListener();
                    }
                    else if (reSetBackgroundAction == 2)
                    {
                        SharedPrefers.saveLong(MyApplication.getApplication(), "last_date", 0L);
                        showBackActionAlertForCarChange(getString(R.string.your_vehicle_selection_is_expire));
                    }
                    else if (reSetBackgroundAction == 3)
                    {
                        forceLogoutFromListener();
                    }
                    reSetBackgroundAction = 0;
                }
                else
                {
                    Utils.showError(main, response.getMessage());
                }
            });
        }
    };

    private FixBugListener onGetCompanyTimeZone = new FixBugListener()
    {
        @Override
        public void call(String data)
        {
            Utils.print("getCompanyTimeZone: " + data);

            // Applies the server's company time zone: updates the company's zone, address and
            // coordinates when a company exists, stores the offset on the profile, sets both
            // default zones and persists the profile.
            Gson gson = new Gson();
            CommonResponse response = gson.fromJson(data, CommonResponse.class);
            uiHandler.post(() ->
            {
                if (response != null)
                {
                    if (u == null)
                        u = UserData.getProfileInfo(MainScreenActivity.this);
                    if (u.getDriverCompany() != null)
                    {
                        u.getDriverCompany().setTimeZone(response.getTimeZone());
                        u.getDriverCompany().setAddress(response.getAddress());
                        u.getDriverCompany().setLatitude(response.getLatitude());
                        u.getDriverCompany().setLongitude(response.getLongitude());
                    }
                    u.setCompanyTimezoneOffset(response.getCompanyTimezoneOffset());
                    // Persisting sits inside the try, so an exception from the zone calls skips
                    // saving the profile; an unknown zone id is turned into GMT by
                    // TimeZone.getTimeZone and is still saved.
                    try
                    {
                        DateTimeZone.setDefault(DateTimeZone.forTimeZone(TimeZone.getTimeZone(response.getTimeZone())));
                        TimeZone.setDefault(TimeZone.getTimeZone(response.getTimeZone()));
                        UserData.persistProfileInfo(MainScreenActivity.this, u);
                        DateTime dt = new DateTime();
                        System.out.println("====time zone set3====" + dt);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    Utils.print("getCompanyTimeZone:::: " + data);

                }
            });
        }
    };

    /**
     * Fetches the driver record over REST with the JWT token and force-logs out when the account
     * status is not "active"; network failures are only printed.
     */
    private void getDriverInfo()
    {
        RequestSignUp requestSignUp = getRetrofit().create(RequestSignUp.class);
        Call<SigninResponse> getCall = requestSignUp.getDriverInfo("JWT " + UserData.getToken(MainScreenActivity.this));
        getCall.enqueue(new Callback<SigninResponse>()
        {
            @Override
            public void onResponse(Call<SigninResponse> call, Response<SigninResponse> response)
            {
                if (response.isSuccessful())
                {
                    final SigninResponse signinResponse = response.body();
                    if (signinResponse != null)
                    {
                        if (!signinResponse.getUser().getAccountStatus().equalsIgnoreCase("active"))
                        {
                            forceLogoutDueToInactive();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SigninResponse> call, Throwable t)
            {
                t.printStackTrace();
            }
        });
    }

    /**
     * Logout for an inactive account: the same wipe as the listener paths, followed by the
     * inactive-account message when on top.
     */
    private void forceLogoutDueToInactive()
    {
        User user = new User();
        UserData.persistUser(MyApplication.getApplication(), user);
        UserData.persistToken(MyApplication.getApplication(), null);
        UserData.persistOneTimePaymentToken(MyApplication.getApplication(), null);
        UserData.persistProfileInfo(MyApplication.getApplication(), user);

        SharedPrefers.saveLong(MyApplication.getApplication(), "last_date", 0L);
        SharedPrefers.saveLong(MainScreenActivity.this, "lastSyncDate", 0L);

        SharedPrefers.saveString(MyApplication.getApplication(), "assigned_trips", "");
        SharedPrefers.saveString(MainScreenActivity.this, "pref_company_url", "");
        UserData.clearJob(MyApplication.getApplication());
        UserData.clearHandsOnAssistFlag(MyApplication.getApplication());
        SQLiteDatabaseHandler dbHandler = SQLiteDatabaseHandler.getHandler(MyApplication.getApplication());
        SQLiteDatabaseHandler.deleteDataBase(MyApplication.getApplication());

        GPSService.stop(MyApplication.getApplication());
        WebIO.getInstance().reset();
        resetAlertFlags();

        if (isActivityOnTop)
        {
            showBackActionAlertForLogOut(getString(R.string.your_aucc_inactive));
        }

        if (!MyApplication.isActivityVisible())
        {
            finish();
        }

    }

    /**
     * Non-cancelable notice after a forced logout; OK opens the login screen with isInComplete
     * false and finishes this activity.
     */
    private void showBackActionAlertForLogOut(String message)
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainScreenActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        dialogBuilder.setView(dialogView);
        TextView msg_tv = (TextView) dialogView.findViewById(R.id.message);
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        title.setText(R.string.alert);
        msg_tv.setText(message);
        Button okBtn = (Button) dialogView.findViewById(R.id.ok_btn);

        AlertDialog lastAlertDialog = dialogBuilder.create();
        okBtn.setOnClickListener(v ->
        {
            lastAlertDialog.dismiss();
            Intent intent = new Intent(MyApplication.getApplication(), MainActivity.class);
            intent.putExtra("isInComplete", false);
            startActivity(intent);
            finish();
        });
        lastAlertDialog.setCancelable(false);
        lastAlertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        lastAlertDialog.show();
    }

    /**
     * Non-cancelable notice whose only action, OK, dismisses it and leaves the session in place.
     */
    private void showBackActionAlertForCarChange(String message)
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainScreenActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        dialogBuilder.setView(dialogView);
        TextView msg_tv = (TextView) dialogView.findViewById(R.id.message);
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        title.setText(R.string.alert);
        msg_tv.setText(message);
        Button okBtn = (Button) dialogView.findViewById(R.id.ok_btn);

        AlertDialog lastAlertDialog = dialogBuilder.create();
        okBtn.setOnClickListener(v ->
        {
            lastAlertDialog.dismiss();
        });
        lastAlertDialog.setCancelable(false);
        lastAlertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        lastAlertDialog.show();
    }

    /**
     * Shows any DialogAlertEvent message in a plain alert.
     */
    @Subscribe
    public void onDisplayDialogEvent(DialogAlertEvent alertEvent)
    {
        showAlert(alertEvent.getMessage());
    }

    /**
     * Cancelable alert; its background is made transparent after show().
     */
    private void showAlert(String message)
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainScreenActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        dialogBuilder.setView(dialogView);
        TextView msg_tv = (TextView) dialogView.findViewById(R.id.message);
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        title.setText(getString(R.string.alert));
        msg_tv.setText(message);
        Button okBtn = (Button) dialogView.findViewById(R.id.ok_btn);

        AlertDialog lastAlertDialog = dialogBuilder.create();
        okBtn.setOnClickListener(v ->
        {
            lastAlertDialog.dismiss();
        });

        lastAlertDialog.show();
        lastAlertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
    }


    //OPPO Auto Start missing alert
    private void requestOPPOAutoStartPermission()
    {
        // Runs on every resume for the matching manufacturer: tries a chain of vendor auto-start
        // settings screens, and each startActivity that throws, for example because that component
        // does not exist on the device, falls through to the next candidate; when all fail the
        // last error is printed.
        if (Build.MANUFACTURER.equals("OPPO"))
        {
            try
            {
                startActivity(new Intent()
                        .setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.FakeActivity")));

            }
            catch (Exception e)
            {
                System.out.println("========e======" + e.getMessage());
                try
                {
                    startActivity(new Intent()
                            .setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startupapp" +
                                    ".StartupAppListActivity")));
                }
                catch (Exception e1)
                {
                    System.out.println("========e1======" + e1.getMessage());
                    try
                    {
                        startActivity(new Intent()
                                .setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission" +
                                        ".startupmanager.StartupAppListActivity")));
                    }
                    catch (Exception e2)
                    {
                        System.out.println("========e2======" + e2.getMessage());
                        try
                        {
                            startActivity(new Intent()
                                    .setComponent(new ComponentName("com.coloros.safe",
                                            "com.coloros.safe.permission" +
                                                    ".startup" +
                                                    ".StartupAppListActivity")));

                        }
                        catch (Exception e3)
                        {
                            System.out.println("========e3======" + e3.getMessage());
                            try
                            {
                                startActivity(new Intent()
                                        .setComponent(new ComponentName("com.coloros.safe", "com.coloros.safe" +
                                                ".permission" +
                                                ".startupapp.StartupAppListActivity")));
                            }
                            catch (Exception e4)
                            {
                                System.out.println("========e4======" + e4.getMessage());
                                try
                                {
                                    startActivity(new Intent()
                                            .setComponent(new ComponentName("com.coloros.safe", "com.coloros.safe" +
                                                    ".permission" +
                                                    ".startupmanager.StartupAppListActivity")));
                                }
                                catch (Exception e5)
                                {
                                    System.out.println("========e5======" + e5.getMessage());
                                    try
                                    {
                                        startActivity(new Intent()
                                                .setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter" +
                                                        ".permission" +
                                                        ".startsettings")));
                                    }
                                    catch (Exception e6)
                                    {
                                        System.out.println("========e6======" + e6.getMessage());
                                        try
                                        {
                                            startActivity(new Intent()
                                                    .setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter" +
                                                            ".permission" +
                                                            ".startupapp" +
                                                            ".startupmanager")));
                                        }
                                        catch (Exception e7)
                                        {
                                            System.out.println("========e7======" + e7.getMessage());
                                            try
                                            {
                                                startActivity(new Intent()
                                                        .setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter" +
                                                                ".permission" +
                                                                ".startupmanager" +
                                                                ".startupActivity")));
                                            }
                                            catch (Exception e8)
                                            {
                                                System.out.println("========e8======" + e8.getMessage());
                                                try
                                                {
                                                    startActivity(new Intent()
                                                            .setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter" +
                                                                    ".permission" +
                                                                    ".startup" +
                                                                    ".startupapp" +
                                                                    ".startupmanager")));
                                                }
                                                catch (Exception e9)
                                                {
                                                    System.out.println("========e9======" + e9.getMessage());
                                                    try
                                                    {
                                                        startActivity(new Intent()
                                                                .setComponent(new ComponentName("com.coloros.safecenter", "com.coloros" +
                                                                        ".privacypermissionsentry.PermissionTopActivity.Startupmanager")));
                                                    }
                                                    catch (Exception e10)
                                                    {
                                                        System.out.println("========e10======" + e10.getMessage());
                                                        try
                                                        {
                                                            startActivity(new Intent()
                                                                    .setComponent(new ComponentName("com.coloros.safecenter", "com.coloros" +
                                                                            ".privacypermissionsentry.PermissionTopActivity")));
                                                        }
                                                        catch (Exception e11)
                                                        {
                                                            System.out.println("========e11======" + e11.getMessage());
                                                            try
                                                            {
                                                                startActivity(new Intent()
                                                                        .setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter" +
                                                                                ".FakeActivity")));
                                                            }
                                                            catch (Exception e12)
                                                            {
                                                                System.out.println("========e12======" + e12.getMessage());
                                                                e12.printStackTrace();
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Permissions
    public void checkPermissions()
    {
        // Three outcomes: with every required permission granted it goes straight to
        // proceedAfterPermission; with no rationale for any, a first attempt requests them all and
        // a repeat, marked by the permissionStatus flag, shows the settings dialog; with any
        // rationale it shows the settings dialog. Entries 4 to 6 are checked only when the array
        // is long enough.
        if ((ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(this, permissionsRequired[1]) == PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(this, permissionsRequired[2]) == PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(this, permissionsRequired[3]) == PackageManager.PERMISSION_GRANTED)
                && (permissionsRequired.length <= 4 || ActivityCompat.checkSelfPermission(this, permissionsRequired[4]) == PackageManager.PERMISSION_GRANTED)
                && (permissionsRequired.length <= 5 || ActivityCompat.checkSelfPermission(this, permissionsRequired[5]) == PackageManager.PERMISSION_GRANTED)
                && (permissionsRequired.length <= 6 || ActivityCompat.checkSelfPermission(this, permissionsRequired[6]) == PackageManager.PERMISSION_GRANTED))
        {
            proceedAfterPermission();
        }
        else
        {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[0]) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[1]) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[2]) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[3]) &&
                    (permissionsRequired.length <= 4 || !ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[4])) &&
                    (permissionsRequired.length <= 5 || !ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[5])) &&
                    (permissionsRequired.length <= 6 || !ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[6])))
            {
                // Rationale is false both before the first request and after a denial the system
                // will not ask about again; the stored flag tells these apart. First launch: flag
                // false, so request; after such a denial: flag true, so send to settings.
                boolean isFirstTime = permissionStatus.getBoolean(permissionsRequired[0], false);
                if (isFirstTime)
                {
                    androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainScreenActivity.this);
                    View dialogView = getLayoutInflater().inflate(R.layout.dialog_location_permission_alert, null);
                    dialogBuilder.setView(dialogView);

                    ImageView iconView = (ImageView) dialogView.findViewById(R.id.icon);
                    TextView message = (TextView) dialogView.findViewById(R.id.message);
                    TextView title = (TextView) dialogView.findViewById(R.id.title);
                    Button okBtn = (Button) dialogView.findViewById(R.id.ok_btn);

                    iconView.setImageResource(R.drawable.protected_icon);
                    iconView.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);

                    title.setText(R.string.permissions_missing);
                    message.setText(R.string.permissions_missing_msg);
                    okBtn.setText(R.string.permissions_missing_ok_btn);

                    final androidx.appcompat.app.AlertDialog alertDialog = dialogBuilder.create();
                    alertDialog.setCancelable(false);

                    okBtn.setOnClickListener(v ->
                    {
                        alertDialog.dismiss();

                        sentToSettings = true;
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                    });

                    alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    alertDialog.show();
                }
                else
                {
                    //just request the permission
                    ActivityCompat.requestPermissions(this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
                }
            }
            else
            {

                androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainScreenActivity.this);
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_location_permission_alert, null);
                dialogBuilder.setView(dialogView);

                ImageView iconView = (ImageView) dialogView.findViewById(R.id.icon);
                TextView message = (TextView) dialogView.findViewById(R.id.message);
                TextView title = (TextView) dialogView.findViewById(R.id.title);
                Button okBtn = (Button) dialogView.findViewById(R.id.ok_btn);

                iconView.setImageResource(R.drawable.protected_icon);
                iconView.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);

                title.setText(R.string.permissions_missing);
                message.setText(R.string.permissions_missing_msg);
                okBtn.setText(R.string.permissions_missing_ok_btn);

                final androidx.appcompat.app.AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.setCancelable(false);

                okBtn.setOnClickListener(v ->
                {
                    alertDialog.dismiss();

                    sentToSettings = true;
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                });

                alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                alertDialog.show();
            }

            // Marks that a request or settings prompt happened; proceedAfterPermission clears the
            // mark once it runs.
            SharedPreferences.Editor editor = permissionStatus.edit();
            editor.putBoolean(permissionsRequired[0], true);
            editor.apply();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Acts only on code 100. allgranted ends true only when every result is granted; an empty
        // result array, as when the request is interrupted, counts as not granted.
        if (requestCode == PERMISSION_CALLBACK_CONSTANT)
        {
            //check if all permissions are granted
            boolean allgranted = false;
            for (int i = 0; i < grantResults.length; i++)
            {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                {
                    allgranted = true;
                }
                else
                {
                    allgranted = false;
                    break;
                }
            }

            if (allgranted)
            {
                proceedAfterPermission();
            }
            else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[0]) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[1]) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[2]) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[3]) &&
                    (permissionsRequired.length <= 4 || !ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[4])) &&
                    (permissionsRequired.length <= 5 || !ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[5])) &&
                    (permissionsRequired.length <= 6 || !ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[6])))
            {
                // No rationale left for any permission: the driver is told permission could not be
                // obtained, and the flow continues anyway.
                Toast.makeText(getBaseContext(), getString(R.string.unable_toget_perm), Toast.LENGTH_LONG).show();
                proceedAfterPermission();
            }
            else
            {
                // Some permission still has a rationale, so the settings dialog is shown instead
                // of continuing.
                androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainScreenActivity.this);
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_location_permission_alert, null);
                dialogBuilder.setView(dialogView);

                ImageView iconView = (ImageView) dialogView.findViewById(R.id.icon);
                TextView message = (TextView) dialogView.findViewById(R.id.message);
                TextView title = (TextView) dialogView.findViewById(R.id.title);
                Button okBtn = (Button) dialogView.findViewById(R.id.ok_btn);

                iconView.setImageResource(R.drawable.protected_icon);
                iconView.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);

                title.setText(R.string.permissions_missing);
                message.setText(R.string.permissions_missing_msg);
                okBtn.setText(R.string.permissions_missing_ok_btn);

                final androidx.appcompat.app.AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.setCancelable(false);

                okBtn.setOnClickListener(v ->
                {
                    alertDialog.dismiss();

                    sentToSettings = true;
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                });

                alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                alertDialog.show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from app settings re-checks only coarse location, the first required
        // permission, before continuing.
        if (requestCode == REQUEST_PERMISSION_SETTING)
        {
            if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED)
            {
                //Got Permission
                proceedAfterPermission();
            }
        }
    }

    /**
     * True until the first proceedAfterPermission call, so the overlay prompt appears at most once
     * per activity instance while location start repeats on every call.
     */
    private boolean isCreate = true;

    /**
     * Can be reached from several paths, including both onActivityResult and onPostResume after
     * one settings visit, so each step here must tolerate repeated calls.
     */
    @SuppressLint("SetTextI18n")
    private void proceedAfterPermission()
    {
        SharedPreferences.Editor editor = permissionStatus.edit();
        editor.putBoolean(permissionsRequired[0], false);
        editor.apply();
        requestLocationOkey();
        if (isCreate)
        {
            isCreate = false;
            if (!Settings.canDrawOverlays(this))
            {
                // Prompts for overlay permission when it is missing and either the driver has not
                // chosen Later or the company has the camera feature; with the camera feature the
                // Later button is hidden, so the prompt returns with each new activity instance.
                if (SharedPrefers.getBoolean(MainScreenActivity.this, "pref_ask_app_overlay_perm", true) || (UserData.getProfileInfo(MainScreenActivity.this) != null && UserData.getProfileInfo(MainScreenActivity.this).getDriverCompany() != null && UserData.getProfileInfo(MainScreenActivity.this).getDriverCompany().isCamera()))
                {
                    androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MainScreenActivity.this);
                    View dialogView = getLayoutInflater().inflate(R.layout.dialog_location_permission_alert, null);
                    dialogBuilder.setView(dialogView);

                    ImageView iconView = (ImageView) dialogView.findViewById(R.id.icon);
                    TextView message = (TextView) dialogView.findViewById(R.id.message);
                    TextView title = (TextView) dialogView.findViewById(R.id.title);
                    Button okBtn = (Button) dialogView.findViewById(R.id.ok_btn);
                    Button dismisBtn = (Button) dialogView.findViewById(R.id.dismisbtn);
                    if (UserData.getProfileInfo(MainScreenActivity.this) != null && UserData.getProfileInfo(MainScreenActivity.this).getDriverCompany() != null && UserData.getProfileInfo(MainScreenActivity.this).getDriverCompany().isCamera())
                        dismisBtn.setVisibility(View.GONE);
                    else
                        dismisBtn.setVisibility(View.VISIBLE);
                    // 12 dp converted to pixels with the screen density, e.g. density 2.0 gives 24
                    // px of padding on each side.
                    int padding = (int) (12 * getResources().getDisplayMetrics().density);
                    iconView.setPadding(padding, padding, padding, padding);
                    iconView.setImageResource(R.drawable.overlay_menu);
                    iconView.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);

                    title.setText(getString(R.string.app_overlay_dis_title));
                    message.setText(getString(R.string.overlay_msg));
                    okBtn.setText(getString(R.string.enable_now));
                    dismisBtn.setText(getString(R.string.later));

                    final androidx.appcompat.app.AlertDialog alertDialog = dialogBuilder.create();

                    okBtn.setOnClickListener(v ->
                    {
                        alertDialog.dismiss();
                        initAppBubble();
                    });

                    dismisBtn.setOnClickListener(v ->
                    {
                        alertDialog.dismiss();
                        // Later is remembered in pref_ask_app_overlay_perm, which stops the prompt
                        // for drivers whose company lacks the camera feature.
                        SharedPrefers.saveBoolean(MainScreenActivity.this, "pref_ask_app_overlay_perm", false);
                    });

                    alertDialog.setCancelable(true);
                    alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    alertDialog.show();
                }
            }
        }
    }

    @Override
    protected void onPostResume()
    {
        super.onPostResume();

        // After a trip to settings, re-checks the first permission on each resume and continues
        // when it is granted.
        if (sentToSettings)
        {
            if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) == PackageManager.PERMISSION_GRANTED)
            {
                proceedAfterPermission();
            }
        }
    }

    @Override
    public void onAfterLocaleChanged()
    {
        // Clears the restore flag after a locale change completes.
        MyApplication.isLocaleChanged = false;
    }

    /**
     * Before a locale change, records which home fragment a non-dispatcher is on so onCreate can
     * restore it; dispatchers always get MainFragment, so no flag is needed for them.
     */
    @Override
    public void onBeforeLocaleChanged()
    {

        if (u != null && u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher"))
            MyApplication.isLocaleChanged = false;
        else
        {
            MyApplication.isLocaleChanged = true;
            if (isCurrentFragment(MainFragmentDriver.class))
                MyApplication.isDriverFragment = true;
            else if (isCurrentFragment(MainFragment.class))
                MyApplication.isDriverFragment = false;
        }

    }
}
