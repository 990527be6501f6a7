package driver.cab.com.ui.fragments;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import butterknife.ButterKnife;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.database.TripObject;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.communication.response.DashboardResponse;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.CtcTripDialog;
import driver.cab.com.dialog.MapFilterDialog;
import driver.cab.com.dialog.Progress;
import driver.cab.com.dialog.ReadyTripDialog;
import driver.cab.com.dialog.TourDialog;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.com.ui.misc.CarAnimationHandler;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.NetworkStateReceiver;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

/**
 * Map screen fragment that listens to socket events and places ready and expiring trip markers. It
 * also runs the app-update check for each package variant.
 */
public class MainFragment extends Fragment implements OnMapReadyCallback, View.OnClickListener,
        GoogleMap.OnMarkerClickListener, NetworkStateReceiver.NetworkStateReceiverListener,
        CompoundButton.OnCheckedChangeListener, ReadyTripDialog.ReadyTripDialogClickListener,
        CancelResionDialog.CancelResionDialogClickListener, CarAnimationHandler.MyMarkerClickListener, MapFilterDialog.MapFilterDialogClickListener,
        TourDialog.TourDialogClickListener
        , CtcTripDialog.CtcTripDialogClickListener {
    private User u;
    private GoogleMap map;
    private boolean forcedAcceptTrips = false;
    private NetworkStateReceiver networkStateReceiver;
    private TextView jobStatus;
    private Progress mProgress;
    private List<LatLng> latLngList;
    /**
     * Keyed by job id. Each rebuild removes the markers on the map and clears these maps first.
     */
    private HashMap<String, Marker> expiringTripsMarkers = new HashMap<>();
    private HashMap<String, Marker> markedTripsMarkers = new HashMap<>();

    public List<AssignListItems.AssignsJob> markedTripsList = new ArrayList<>();
    public List<AssignListItems.AssignsJob> expiringTripsList = new ArrayList<>();
    private boolean zoomToNearest = false;
    /**
     * Replaced by a fresh builder in onCreate.
     */
    LatLngBounds.Builder builder = new LatLngBounds.Builder();
    private FixBugListener assignTripsListListener;
    private FixBugListener activeTripsListener;
    private FixBugListener cancelTripListener;
    private FixBugListener dispatchNotiListeners;
    private FixBugListener getDispatchNotiListeners;
    private FixBugListener getExpiringTripsListeners;
    private FixBugListener getMarkedTripsListeners;

    /**
     * Rebuilds the ready-trip markers from markedTripsList and then refits the camera. Needs the
     * map to be ready and onCreate to have run, because it uses map and latLngList directly.
     */
    public void addMarkedTripsMarkers() {

        if (getContext() == null) {
            return;
        }
        for (Marker marker : markedTripsMarkers.values()) {
            marker.remove();
        }
        markedTripsMarkers.clear();
        if (markedTripsList != null && markedTripsList.size() > 0) {
            // Any non-empty list turns this on, even if every marker is then hidden by the
            // preference below.
            zoomToNearest = true;
            for (int i = 0; i < markedTripsList.size(); i++) {
                // The try sits inside the loop, so one bad trip (null client, unparsable time)
                // skips only that marker.
                try {
                    // Throws for display names shorter than two characters, which skips the marker
                    markedTripsList.get(i).getPriorityClient().getDisplayName().substring(0, 2).toUpperCase();
                    // Label is the first word of the display name, cut at the first comma. For
                    // example, "Smith, John" gives "Smith".
                    String titleString = markedTripsList.get(i).getPriorityClient().getDisplayName().split(" ")[0].split(",")[0];
                    DateTime scheduleTimeInGMT = DateUtils.parseIso(markedTripsList.get(i).getReadySince());
                    Marker marker;
                    // Trips whose ready time falls past the 30-minute mark get a different icon.
                    if (DateUtils.greaterThan30Min(new Date(scheduleTimeInGMT.getMillis()), new Date())) {
                        marker = map.addMarker(new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromBitmap(Utils.readyTripPost30CustomMarker(getContext(), titleString))).title("" + i)
                                .position(new LatLng(markedTripsList.get(i).getJobOriginLatitude(), markedTripsList.get(i).getJobOriginLongitude())));
                    } else {
                        marker = map.addMarker(new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromBitmap(Utils.readyTripCustomMarker(getContext(), titleString))).title("" + i)
                                .position(new LatLng(markedTripsList.get(i).getJobOriginLatitude(), markedTripsList.get(i).getJobOriginLongitude())));
                    }
                    // Anchors the icon at its top centre, so it hangs below the pickup point.
                    marker.setAnchor(0.5f, 0);
                    marker.setTag("ready_trip");
                    markedTripsMarkers.put(markedTripsList.get(i).getId(), marker);
                    // Remove then add, so each position appears in latLngList once. Removing
                    // before adding keeps it from being listed twice when the same spot is
                    // redrawn.
                    if (latLngList.contains(marker.getPosition())) {
                        latLngList.remove(marker.getPosition());
                    }
                    latLngList.add(marker.getPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        // Defaults to shown. When the preference is off, markers are still built and then removed.
        // Their positions are dropped from the bounds list before the zoom below.
        if (!SharedPrefers.getBoolean(getContext(), "pref_ready_markers", true)) {
            if (markedTripsMarkers != null) {
                if (markedTripsList != null && markedTripsList.size() > 0) {
                    for (int i = 0; i < markedTripsList.size(); i++) {
                        Marker marker = markedTripsMarkers.get(markedTripsList.get(i).getId());
                        if (marker != null) {
                            if (latLngList != null && latLngList.size() > 0) {
                                latLngList.remove(marker.getPosition());
                            }
                            marker.remove();
                        }
                    }
                }
            }
        }

        zoomMapToBounds();
    }

    /**
     * Same rebuild as addMarkedTripsMarkers, for soon-expiring trips, labelled with the time left.
     */
    public void addExpiringTripsMarkers() {
        if (getContext() == null) {
            return;
        }

        for (Marker marker : expiringTripsMarkers.values()) {
            marker.remove();
        }
        expiringTripsMarkers.clear();
        if (expiringTripsList != null && expiringTripsList.size() > 0) {
            zoomToNearest = true;
            for (int i = 0; i < expiringTripsList.size(); i++) {
                try {
                    // The icon label comes from getTime, so an unparsable schedule time is
                    // labelled as expired.
                    Marker marker = map.addMarker(new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromBitmap(Utils.approachingTripMarker(getContext(), getTime(expiringTripsList.get(i).getScheduleTime())))).title("" + i)
                            .position(new LatLng(expiringTripsList.get(i).getJobOriginLatitude(), expiringTripsList.get(i).getJobOriginLongitude())));
                    marker.setAnchor(0.5f, 0);
                    marker.setTag("expiring_trip");
                    expiringTripsMarkers.put(expiringTripsList.get(i).getId(), marker);
                    if (latLngList.contains(marker.getPosition())) {
                        latLngList.remove(marker.getPosition());
                    }
                    latLngList.add(marker.getPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Defaults to hidden. Expired markers only stay on the map once this preference is turned
        // on.
        if (!SharedPrefers.getBoolean(getContext(), "pref_expired_markers", false)) {
            if (expiringTripsMarkers != null) {
                if (expiringTripsList != null && expiringTripsList.size() > 0) {
                    for (int i = 0; i < expiringTripsList.size(); i++) {
                        // getTime is called again here rather than reused. A trip that expired
                        // since its marker was drawn is filtered by the newer value.
                        if (getTime(expiringTripsList.get(i).getScheduleTime()).equalsIgnoreCase(getString(R.string.expired))) {
                            Marker marker = expiringTripsMarkers.get(expiringTripsList.get(i).getId());
                            if (marker != null) {
                                if (latLngList != null && latLngList.size() > 0) {
                                    latLngList.remove(marker.getPosition());
                                }
                                marker.remove();
                            }
                        }
                    }
                }
            }
        }


        // Also defaults to hidden. Under default settings, no expiring-trip marker stays on the
        // map.
        if (!SharedPrefers.getBoolean(getContext(), "pref_approaching_markers", false)) {
            if (expiringTripsMarkers != null) {
                if (expiringTripsList != null && expiringTripsList.size() > 0) {
                    for (int i = 0; i < expiringTripsList.size(); i++) {
                        if (!(getTime(expiringTripsList.get(i).getScheduleTime()).equalsIgnoreCase(getString(R.string.expired)))) {
                            Marker marker = expiringTripsMarkers.get(expiringTripsList.get(i).getId());
                            if (marker != null) {
                                if (latLngList != null && latLngList.size() > 0) {
                                    latLngList.remove(marker.getPosition());
                                }
                                marker.remove();
                            }
                        }
                    }
                }
            }
        }
        zoomMapToBounds();
    }

    /**
     * Returns the time-difference text, or the localized "expired" string if parsing fails. The
     * callers compare against that string case-insensitively.
     */
    private String getTime(String scheduleTime) {
        String time = getString(R.string.expired);
        try {
            time = DateUtils.getTimeDiff(new DateTime().toDate(), new Date(DateUtils.parseIso(scheduleTime).getMillis()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * The difference is still computed, but a ready trip always reads "Ready".
     */
    private String getTimeWithReady(String scheduleTime, boolean isReady) {
        String time = getString(R.string.expired);
        try {
            time = DateUtils.getTimeDiff(new DateTime().toDate(), new Date(DateUtils.parseIso(scheduleTime).getMillis()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isReady ? "Ready" : time;
    }

    /**
     * Loops the status background from the primary colour to red and back. Each 1000 ms leg
     * reverses, so a full cycle takes 2 s. Needs an attached activity, or getActivity() is null.
     */
    private void blink() {
        int primaryColor = getActivity().getResources().getColor(R.color.colorPrimary);
        int colorRed = getActivity().getResources().getColor(R.color.red);
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), primaryColor, colorRed);
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                jobStatus.setBackgroundColor((Integer) animator.getAnimatedValue());
            }
        });
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered on the host activity, not on the fragment.
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        getActivity().registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        u = UserData.getProfileInfo(getContext());
        // Stays false when there is no profile or no driver company.
        if (u != null && u.getDriverCompany() != null)
            forcedAcceptTrips = u.getDriverCompany().isForcedAcceptTrips();
        setHasOptionsMenu(true);
        // Both stored timestamps are reset to 0 each time the fragment is created.
        SharedPrefers.saveLong(MyApplication.getApplication(), "lastLocUpdateTime", 0L);
        SharedPrefers.saveLong(MyApplication.getApplication(), "lastDashboardUpdateTime", 0L);
        builder = new LatLngBounds.Builder();
        latLngList = new ArrayList<>();
        mProgress = new Progress();
        mProgress.make(getContext());
        // Must run before the addEvent calls below. It creates the listener objects those calls
        // register.
        startSocketListeners();
        WebIO.getInstance().addEvent("soonExpiringTrips", getExpiringTripsListeners);
        WebIO.getInstance().addEvent("getMarkedTrips", getMarkedTripsListeners);
        // The role match is case-insensitive. Dispatchers get the news-feed events; everyone else
        // gets assigned jobs.
        if (u != null && u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
            WebIO.getInstance().addEvent("completeNewsFeed", getDispatchNotiListeners);
            WebIO.getInstance().addEvent("newFeedItem", dispatchNotiListeners);
        } else {
            WebIO.getInstance().addEvent("getAssignedJobs", assignTripsListListener);
        }
        // EventBus throws if this class has no @Subscribe method, or if it is registered twice.
        EventBus.getDefault().register(this);
        startLocation();
    }

    /**
     * Picks the target version by matching the package name. Package names are tried in the order
     * below, and the first substring match wins.
     */
    private void checkVersionCode(DashboardResponse response) {
        try {
            if (response != null && response.getAndroid() != null) {
                int currentVersion = Utils.getVersionCode(getContext());
                // All six versions are parsed before the package check. If any one is missing or
                // non-numeric, the whole check is abandoned silently, even for a package that
                // would not use it.
                int newVersion = Integer.parseInt(response.getAndroid().getVersion());
                int newVersionLTI = Integer.parseInt(response.getAndroid().getVersionLTI());
                int newVersionONSITE = Integer.parseInt(response.getAndroid().getVersionOnsite());
                int newVersionOptimumCare = Integer.parseInt(response.getAndroid().getVersionOptimumCare());
                int newVersionRideNSafe = Integer.parseInt(response.getAndroid().getVersionRideNSafe());
                int newVersionLovejoy = Integer.parseInt(response.getAndroid().getVersionLovejoy());
                if (getContext().getPackageName().contains("aero1")) {
                    List<TripObject> activeTrips = SQLiteDatabaseHandler.getMyTripsFromDB(getContext());
                    // Forced update only when the server asks for it and this build is older. The
                    // driver must be free, with no company job active and no trips stored locally.
                    // Otherwise an older build falls to the daily prompt.
                    if (response.getAndroid().isForceUpdate() && currentVersion < newVersion && response.isDriverFree() && (!UserData.isCompanyJobFlag(getContext()) || !UserData.isJobeActive(getContext())) && (activeTrips == null || activeTrips.size() == 0)) {
                        ActivityUtils.startGoToStore(getContext(), true);
                    } else if (currentVersion < newVersion) {
                        // Shows the prompt at most once per calendar day, compared by date part
                        // only. The default of 0 never matches today, so the first check always
                        // prompts.
                        long remindDate = SharedPrefers.getLong(getContext(), "update_remind_date", 0L);
                        Date rem = DateUtils.getDatePart(new Date(remindDate)).getTime();
                        Date now = DateUtils.getDatePart(new Date()).getTime();
                        DateUtils.daysBetween(rem, now);
                        if (rem.getTime() != now.getTime()) {
                            ActivityUtils.startGoToStore(getContext(), false);
                        }
                    }
                } else if (getContext().getPackageName().contains("lovetransit")) {
                    List<TripObject> activeTrips = SQLiteDatabaseHandler.getMyTripsFromDB(getContext());
                    if (response.getAndroid().isForceUpdate() && currentVersion < newVersionLTI && response.isDriverFree() && (!UserData.isCompanyJobFlag(getContext()) || !UserData.isJobeActive(getContext())) && (activeTrips == null || activeTrips.size() == 0)) {
                        ActivityUtils.startGoToStore(getContext(), true);
                    } else if (currentVersion < newVersionLTI) {
                        long remindDate = SharedPrefers.getLong(getContext(), "update_remind_date", 0L);
                        Date rem = DateUtils.getDatePart(new Date(remindDate)).getTime();
                        Date now = DateUtils.getDatePart(new Date()).getTime();
                        DateUtils.daysBetween(rem, now);
                        if (rem.getTime() != now.getTime()) {
                            ActivityUtils.startGoToStore(getContext(), false);
                        }
                    }
                } else if (getContext().getPackageName().contains("onsitetrans")) {
                    List<TripObject> activeTrips = SQLiteDatabaseHandler.getMyTripsFromDB(getContext());
                    if (response.getAndroid().isForceUpdate() && currentVersion < newVersionONSITE && response.isDriverFree() && (!UserData.isCompanyJobFlag(getContext()) || !UserData.isJobeActive(getContext())) && (activeTrips == null || activeTrips.size() == 0)) {
                        ActivityUtils.startGoToStore(getContext(), true);
                    } else if (currentVersion < newVersionONSITE) {
                        long remindDate = SharedPrefers.getLong(getContext(), "update_remind_date", 0L);
                        Date rem = DateUtils.getDatePart(new Date(remindDate)).getTime();
                        Date now = DateUtils.getDatePart(new Date()).getTime();
                        DateUtils.daysBetween(rem, now);
                        if (rem.getTime() != now.getTime()) {
                            ActivityUtils.startGoToStore(getContext(), false);
                        }
                    }
                } else if (getContext().getPackageName().contains("optimumcaretrans")) {
                    List<TripObject> activeTrips = SQLiteDatabaseHandler.getMyTripsFromDB(getContext());
                    if (response.getAndroid().isForceUpdate() && currentVersion < newVersionOptimumCare && response.isDriverFree() && (!UserData.isCompanyJobFlag(getContext()) || !UserData.isJobeActive(getContext())) && (activeTrips == null || activeTrips.size() == 0)) {
                        ActivityUtils.startGoToStore(getContext(), true);
                    } else if (currentVersion < newVersionOptimumCare) {
                        long remindDate = SharedPrefers.getLong(getContext(), "update_remind_date", 0L);
                        Date rem = DateUtils.getDatePart(new Date(remindDate)).getTime();
                        Date now = DateUtils.getDatePart(new Date()).getTime();
                        DateUtils.daysBetween(rem, now);
                        if (rem.getTime() != now.getTime()) {
                            ActivityUtils.startGoToStore(getContext(), false);
                        }
                    }
                } else if (getContext().getPackageName().contains("ridensafe")) {
                    List<TripObject> activeTrips = SQLiteDatabaseHandler.getMyTripsFromDB(getContext());
                    if (response.getAndroid().isForceUpdate() && currentVersion < newVersionRideNSafe && response.isDriverFree() && (!UserData.isCompanyJobFlag(getContext()) || !UserData.isJobeActive(getContext())) && (activeTrips == null || activeTrips.size() == 0)) {
                        ActivityUtils.startGoToStore(getContext(), true);
                    } else if (currentVersion < newVersionRideNSafe) {
                        long remindDate = SharedPrefers.getLong(getContext(), "update_remind_date", 0L);
                        Date rem = DateUtils.getDatePart(new Date(remindDate)).getTime();
                        Date now = DateUtils.getDatePart(new Date()).getTime();
                        DateUtils.daysBetween(rem, now);
                        if (rem.getTime() != now.getTime()) {
                            ActivityUtils.startGoToStore(getContext(), false);
                        }
                    }
                } else if (getContext().getPackageName().contains("lovejoy")) {
                    List<TripObject> activeTrips = SQLiteDatabaseHandler.getMyTripsFromDB(getContext());
                    if (response.getAndroid().isForceUpdate() && currentVersion < newVersionLovejoy && response.isDriverFree() && (!UserData.isCompanyJobFlag(getContext()) || !UserData.isJobeActive(getContext())) && (activeTrips == null || activeTrips.size() == 0)) {
                        ActivityUtils.startGoToStore(getContext(), true);
                    } else if (currentVersion < newVersionLovejoy) {
                        long remindDate = SharedPrefers.getLong(getContext(), "update_remind_date", 0L);
                        Date rem = DateUtils.getDatePart(new Date(remindDate)).getTime();
                        Date now = DateUtils.getDatePart(new Date()).getTime();
                        DateUtils.daysBetween(rem, now);
                        if (rem.getTime() != now.getTime()) {
                            ActivityUtils.startGoToStore(getContext(), false);
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * False for a null trip or a null stored job id; the latter is caught as an exception. Job ids
     * are compared ignoring case.
     */
    public static boolean haveSameJOb(TripObject object, String jobId) {
        if (object == null) {
            return false;
        }
        try {
            return object.getJobId().equalsIgnoreCase(jobId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Adds the active-trip and trip-update listeners on every start, not only once.
     */
    @Override
    public void onStart() {
        super.onStart();
        WebIO.getInstance().addEvent("driverActiveTrips", activeTripsListener);
        WebIO.getInstance().addEvent("updateAssignedJob", cancelTripListener);
        List<String> al = new ArrayList<>();
        al.add("test");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainScreenActivity) getActivity()).getSupportActionBar().setTitle(" ");
        View rootView = inflater.inflate(R.layout.fragment_main_reskin, container, false);
        // Binding has to follow inflation, because ButterKnife looks up views in rootView.
        ButterKnife.bind(this, rootView);
        return rootView;
    }
}
