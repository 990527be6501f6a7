/*
 * Runs as a foreground Android service that takes fused-location fixes from Google Play services,
 * sends throttled driver positions over the WebIO socket, stores trail points for active trips in
 * SQLite and, at most once a minute as fixes arrive, syncs offline trips with the server. It also
 * binds a set of FixBugListener callbacks to socket events. Each callback parses its JSON with
 * Gson and then does one of three things. It may post an EventBus event, send the result to one of
 * the static main-looper handlers built in onCreate so an in-app alert appears, or raise a system
 * notification through the static show helpers. The handlers stay null until onCreate has run.
 * Start, immediate-location and stop requests arrive through onStartCommand keyed by KEY_ACTION.
 * Updates are requested only after the GoogleApiClient reports onConnected.
 */
package driver.cab.com.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import driver.cab.com.CompaniesNameList;
import driver.cab.com.DynamicFareModule.calculations.TripDynamicFareCalculation;
import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.DynamicFareModule.models.TripResponse;
import driver.cab.com.DynamicFareModule.ui.CompanyDynamicFarePaymentActivity;
import driver.cab.com.DynamicFareModule.ui.DropTypeActivity;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.Splash;
import driver.cab.com.checkin_checkout.CheckinCheckoutActivity;
import driver.cab.com.communication.database.DataBaseJobPoints;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.database.TripObject;
import driver.cab.com.communication.models.CancelTripObject;
import driver.cab.com.communication.models.CustomLocation;
import driver.cab.com.communication.models.RefreshActiveTrips;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.response.AssignedJobNotificationResponse;
import driver.cab.com.communication.response.CompanyJobResponse;
import driver.cab.com.communication.response.DeliveryAvailableResponse;
import driver.cab.com.communication.response.NewAlertResponse;
import driver.cab.com.communication.response.NotificationResponse;
import driver.cab.com.communication.response.OnDriverResponse;
import driver.cab.com.communication.response.ResponseSyncAllOffline;
import driver.cab.com.communication.response.SigninResponse;
import driver.cab.com.communication.response.UpdateLocationResponce;
import driver.cab.com.disputeModule.DisputeChatActivity;
import driver.cab.com.event.CancelDialog;
import driver.cab.com.event.GPSLocationResponce;
import driver.cab.com.event.Receipits;
import driver.cab.com.event.RefreshAlert;
import driver.cab.com.event.RefreshAssignList;
import driver.cab.com.event.RefreshCTCTrips;
import driver.cab.com.event.RefreshCabs;
import driver.cab.com.event.RefreshDBTrips;
import driver.cab.com.event.RefreshDelivery;
import driver.cab.com.event.RefreshDriverVehicleInfo;
import driver.cab.com.event.RefreshHail;
import driver.cab.com.event.RefreshMessageList;
import driver.cab.com.event.RefreshNotification;
import driver.cab.com.event.RefreshSavedReadyTrips;
import driver.cab.com.event.RefreshTimesheet;
import driver.cab.com.event.SendMessage;
import driver.cab.com.event.UpdateLocation;
import driver.cab.com.models.OffRecordAssignedTrip;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.surveillanceCamera.CameraViewService;
import driver.cab.com.surveillanceCamera.DriverCameraHistoryActivity;
import driver.cab.com.ui.AssignJobListActivity;
import driver.cab.com.ui.AssignTripDetailActivity;
import driver.cab.com.ui.CancelDelvery;
import driver.cab.com.ui.ChatActivity;
import driver.cab.com.ui.CompanyDriverOnWayActivity;
import driver.cab.com.ui.CompanyJobCallActivity;
import driver.cab.com.ui.CompanyPaymentActivity;
import driver.cab.com.ui.CompanySignatureActivity;
import driver.cab.com.ui.DeliverDetailActivity;
import driver.cab.com.ui.DeliveryHistoryActivity;
import driver.cab.com.ui.DriverOnWayActivity;
import driver.cab.com.ui.JobCallActivity;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.com.ui.MarkedReadyResponse;
import driver.cab.com.ui.ReciptActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class GPSService gets the device location and updates it on the web server.
 */
public class GPSService extends Service implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Value for KEY_ACTION that makes onStartCommand remove fused updates, leave the foreground
     * state and stop; the static stop helper sends it.
     */
    public static final int COMMAND_STOP_LOCATION = 3755;
    /**
     * Set true on every fix in onLocationChanged and cleared by the one-second cdt timer once more
     * than ten ticks pass without a fix, so readers can tell whether fixes are still arriving.
     */
    public static boolean isGPSWorking = false;
    /**
     * Value for KEY_ACTION that makes onStartCommand post the fused provider's cached last
     * location as an UpdateLocation event, without requesting a new fix.
     */
    public static final int COMMAND_IMIDIATE_LOCATION = 3485;
    private static final String TAG = GPSService.class.getName();
    /**
     * Main-looper handlers used by the socket listeners and the static routing methods; onCreate
     * creates them, so a message sent before the service has been created finds a null handler.
     * Each one receives what=1 with the parsed response as obj.
     */
    static Handler mHandler, mHandlerTimesheet, mHandlerNewAlert, mHandlerSnapshotUploaded, mHandlerSyncUpdateInRealm, mHandlerSyncDeleteFromRealm;
    /**
     * Read by createLocationRequest; this class never assigns these three static ints, so they
     * keep the int default of zero when the request is built.
     */
    private static int FATEST_INTERVAL;
    private static int UPDATE_INTERVAL;
    private static int DISPLACEMENT;
    /**
     * Minimum distance in metres between two stored trail points; a fix closer than this to
     * mLastLocationforDistance is still sent to the server but is not written to the database.
     */
    private static float DATABASE_DISPLACEMENT = 50f; // 50 meters
    /**
     * Debounce window in milliseconds for newDispatchCall: a call within 13000 ms of the last one
     * that opened the screen is dropped, so a burst of repeats opens CompanyJobCallActivity once.
     */
    private static int OPEN_DISPATCH_ACTIVITY = 13000;
    /**
     * Value for KEY_ACTION that puts the service in the foreground, re-binds every socket listener
     * and starts location updates.
     */
    public static final int COMMAND_START_LOCATION = 3455;
    /**
     * Intent extra key holding one of the COMMAND_* ints; a missing extra reads as -1 and matches
     * no case in onStartCommand.
     */
    public static final String KEY_ACTION = "actions";
    /**
     * Last accepted fix, rounded by Utils.roundToFourDigit and readable from anywhere; before the
     * first fix it holds these starting numbers, which onMyLocationChanged also uses as defaults
     * for the fake-location preferences.
     */
    public static double LATITUDE = 41.677224;
    public static double LONGITUDE = -86.250472;
    /**
     * Speed of the last accepted fix after the conversion in onMyLocationChanged, where it is
     * compared with PREF_DEFAULT_SPEED.
     */
    public static int speed = 0;
    /**
     * Latch that lets the speed notification fire once per overspeed episode:
     * showSpeedNotification sets it, and a fix at or below the limit clears it.
     */
    public static boolean speedHighAlertShown = false;
    /**
     * IS_RARE_CAMERA is set by switchCameraService and inverted by checkForCameraService before
     * either signals CameraViewService.
     */
    public static boolean IS_RARE_CAMERA = false, TAKE_DUAL_SNAPSHOTS = true;
    /**
     * Static one-minute timer that posts RefreshCTCTrips. onCreate builds it, startLocationUpdates
     * cancels and restarts it each time it requests updates, and onDestroy cancels it.
     */
    public static CountDownTimer cdtForCTC;
    /**
     * Tick counter for cdtForCTC; it is reset to zero whenever that timer is restarted, so the
     * first tick after a restart triggers a refresh.
     */
    public static int ctcTimerCount = 0;
    /**
     * Reference point for the 50 m trail rule. A Location built this way starts at latitude and
     * longitude 0, so the first accepted fix is far from it and is stored; after that the
     * reference moves to each stored fix.
     */
    Location mLastLocationforDistance = new Location("");
    /**
     * Previous fix that LocationUtils.isBetterLocation compares each new fix against.
     */
    Location mLastLocation;
    /**
     * Wall-clock time in ms when newDispatchCall last opened the call screen; the starting zero
     * lets the first call through the debounce.
     */
    long lastDispatchTime = 0;
    long time;
    /**
     * One-second watchdog timer built in onCreate; its ticks advance timerCount, and each fix
     * resets that counter.
     */
    CountDownTimer cdt = null;
    /**
     * Seconds since the last fix as counted by cdt; a value above 10 marks GPS as not working.
     */
    private int timerCount = 0;
    /**
     * Latest accepted fix; getImediteLocation also overwrites it with the fused provider's cached
     * location.
     */
    private Location myLastLocation;
    private LocationRequest mLocationRequest;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Finished trips that getFinishedTripsList collects and syncFinishedTrips sends; the list is
     * rebuilt on each one-minute pass.
     */
    private List<TripInfo> tripsList;
    /**
     * Trip rows loaded by getFinishedTripsList; onMyLocationChanged uses its own local list of
     * active trips instead of this field.
     */
    private List<TripObject> dbTripsObjects;
    /**
     * Handles assignJobMarkedReadyNotifications. When an app screen is visible, the in-app alert
     * is told not to play its tone and the mark-ready tone is played here instead, except when
     * AssignTripDetailActivity is on top; mHandler then shows the alert and also saves the assign
     * offline. With no visible screen, an assign, if present, is saved offline and shown as a
     * system notification whose request id is "0". Unsuccessful responses and parse failures
     * produce nothing.
     */
    private FixBugListener onMarkedReadyNotifition = new FixBugListener() {
        @Override
        public void call(final String string) {
            Utils.print("assignJobMarkedReadyNotifications: " + string);
            try {
                MarkedReadyResponse responce = new Gson().fromJson(string, MarkedReadyResponse.class);
                if (responce.isSuccess()) {
                    if (MyApplication.isActivityVisible()) {
                        // The alert is kept silent because this branch decides itself whether a
                        // tone plays; mHandler reads this flag when it shows the dialog.
                        responce.setPlayTone(false);
                        Activity currentActivity = MyApplication.getCurrentActivity();
                        // No tone when AssignTripDetailActivity is the current screen; the in-app
                        // alert still appears.
                        if (!(currentActivity instanceof AssignTripDetailActivity)) {
                            Utils.playMarkReadyTone(MyApplication.getApplication());
                        }
                        mHandler.obtainMessage(1, responce).sendToTarget();
                    } else {
                        if (responce.getAssign() != null) {
                            // The assign is saved before the notification is raised, so it is
                            // already in the offline list when the notification is tapped.
                            getAndAddOfflineData(responce.getAssign());
                            showMarkReadyNotification(MyApplication.getApplication(), responce.getTitle(), responce.getMessage(), "0", responce.getAssign().getJobOriginLatitude(), responce.getAssign().getJobOriginLongitude());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Keeps the stored "assigned_trips" preference as a de-duplicated list. The stored
     * OffRecordAssignedTrip is read, the first entry whose id matches the new job
     * case-insensitively is removed, the new job is appended and the whole list is written back.
     * Example: stored [A, B, C] plus an updated B gives [A, C, B]. A stored record with success
     * false is discarded, so the result then holds only the new job. Entries with a null id are
     * never matched. An error before the save is printed and leaves the preference unchanged.
     */
    private static void getAndAddOfflineData(OffRecordAssignedTrip.AssignsJob assignsJobNew) {
        try {
            List<OffRecordAssignedTrip.AssignsJob> assignsJobs = new ArrayList<>();
            OffRecordAssignedTrip assignedTrip = new OffRecordAssignedTrip();
            assignedTrip.setSuccess(true);
            String assignedTrips = SharedPrefers.getString(MyApplication.getApplication(), "assigned_trips", "");
            if (!TextUtils.isEmpty(assignedTrips)) {
                OffRecordAssignedTrip assignedTrips1 = new Gson().fromJson(assignedTrips, OffRecordAssignedTrip.class);
                if (assignedTrips1.isSuccess()) {
                    assignsJobs.addAll(assignedTrips1.getAssigns());
                }
            }
            // The break after a removal stops the loop before the indexes shift, so at most one
            // earlier copy is dropped.
            for (int i = 0; i < assignsJobs.size(); i++) {
                if (assignsJobNew.getId() != null && assignsJobs.get(i).getId() != null)
                    if (assignsJobNew.getId().equalsIgnoreCase(assignsJobs.get(i).getId())) {
                        assignsJobs.remove(assignsJobs.get(i));
                        break;
                    }
            }
            // The new job is appended whether or not an older copy was found, so the newest
            // version always ends the list.
            assignsJobs.add(assignsJobNew);
            assignedTrip.setAssigns(assignsJobs);
            String offRecordAssignedData = new Gson().toJson(assignedTrip);
            SharedPrefers.saveString(MyApplication.getApplication(), "assigned_trips", offRecordAssignedData);
            // The refresh is posted only while some screen subscribes to RefreshSavedReadyTrips.
            if (EventBus.getDefault().hasSubscriberForEvent(RefreshSavedReadyTrips.class)) {
                EventBus.getDefault().post(new RefreshSavedReadyTrips());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles timeSheetNotifications and acts only on type "timesheet". With a visible screen, the
     * title and message go through mHandlerTimesheet as an in-app alert with a tone, and that
     * handler also posts RefreshTimesheet. Otherwise showNotificationForTimesheet raises a system
     * notification.
     */
    private FixBugListener onTimeSheetNotifications = new FixBugListener() {
        @Override
        public void call(final String string) {
            Utils.print("timeSheetNotifications: " + string);
            try {
                AssignedJobNotificationResponse responce = new Gson().fromJson(string, AssignedJobNotificationResponse.class);
                // A null type or any other type is dropped without a message.
                if (responce.getType() != null && responce.getType().equalsIgnoreCase("timesheet")) {
                    if (MyApplication.isActivityVisible()) {
                        MarkedReadyResponse responce1 = new MarkedReadyResponse();
                        responce1.setTitle(responce.getTitle());
                        responce1.setMessage(responce.getMessage());
                        responce1.setPlayTone(true);
                        mHandlerTimesheet.obtainMessage(1, responce1).sendToTarget();
                    } else {
                        showNotificationForTimesheet(MyApplication.getApplication(), responce.getTitle(), responce.getMessage());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Handles clientCallResponse. The tone always plays, then a listening screen receives the
     * TripResponse over EventBus. With no TripResponse subscriber, only an accepted response does
     * anything: it opens the driver-on-way screen for the dispatch id and job type. A declined
     * response is dropped.
     */
    private FixBugListener clientCallListener = new FixBugListener() {
        @Override
        public void call(final String string) {
            Utils.print("clientCallResponse R:" + string);
            try {
                Utils.playTone(MyApplication.getApplication());
                TripResponse responce = new Gson().fromJson(string, TripResponse.class);
                // A screen that subscribes to TripResponse takes over all handling, including what
                // happens on acceptance.
                if (EventBus.getDefault().hasSubscriberForEvent(TripResponse.class)) {
                    EventBus.getDefault().post(responce);
                } else {
                    if (responce.isIsAccept()) {
                        ActivityUtils.startDriverOnWayScreenWithFlag(GPSService.this, responce.getDispatch().getId(), responce.getDispatch().getJobType());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Handles assignJobNotifications. With a visible screen, a ready-for-pickup assign becomes an
     * in-app alert (mHandler also saves it offline), a snapshotUploaded type becomes an in-app
     * snapshot alert, and everything else goes through onAssignJobNotifications. Every
     * unsuccessful response takes that same route. In the background, snapshot uploads become a
     * notification and everything else goes to onAssignJobNotifications. Afterwards, an alert in
     * section "assigned" sets the offered or upcomming flag and posts RefreshAlert.
     */
    private FixBugListener onAssignedJOb = new FixBugListener() {
        @Override
        public void call(final String string) {
            Utils.print("assignJobNotifications: " + string);
            try {
                AssignedJobNotificationResponse responce = new Gson().fromJson(string, AssignedJobNotificationResponse.class);
                if (responce.isSuccess()) {
                    if (MyApplication.isActivityVisible()) {
                        if (responce.getAssign() != null && responce.getAssign().isReadyForPickup()) {
                            MarkedReadyResponse responce1 = new MarkedReadyResponse();
                            responce1.setTitle(responce.getTitle());
                            responce1.setMessage(responce.getMessage());
                            responce1.setAssign(responce.getAssign());
                            responce1.setPlayTone(true);
                            mHandler.obtainMessage(1, responce1).sendToTarget();
                        } else if (responce.getSnapshot() != null && responce.getType().equalsIgnoreCase("snapshotUploaded")) {
                            mHandlerSnapshotUploaded.obtainMessage(1, responce).sendToTarget();
                        } else {
                            System.out.println("===ttt=>>>b" + responce.getAssignId());
                            onAssignJobNotifications(responce.getType(), responce.getAssignStatus(), responce.getTitle(), responce.getMessage(), responce.getAssignId(), MyApplication.getApplication());
                        }
                    } else {
                        if (responce.getSnapshot() != null && responce.getType().equalsIgnoreCase("snapshotUploaded")) {
                            showSnapshotUploadedNotification(MyApplication.getApplication(), responce);
                        } else {
                            System.out.println("===ttt=>>>c" + responce.getAssignId());
                            onAssignJobNotifications(responce.getType(), responce.getAssignStatus(), responce.getTitle(), responce.getMessage(), responce.getAssignId(), MyApplication.getApplication());
                        }
                    }
                } else {
                    System.out.println("===ttt=>>>d" + responce.getAssignId());
                    onAssignJobNotifications(responce.getType(), responce.getAssignStatus(), responce.getTitle(), responce.getMessage(), responce.getAssignId(), MyApplication.getApplication());
                }
                // All three alert fields must be present. Only section "assigned" is handled, and
                // RefreshAlert is posted for any subsection in it, including one that sets no
                // flag.
                if (responce.getAlert() != null && responce.getAlert().getSection() != null && responce.getAlert().getSubsection() != null) {
                    switch (responce.getAlert().getSection()) {
                        case "assigned":
                            switch (responce.getAlert().getSubsection()) {
                                case "offered":
                                    SharedPrefers.saveBoolean(GPSService.this.getApplicationContext(), "msg_offered", true);
                                    break;
                                case "upcomming":
                                    SharedPrefers.saveBoolean(GPSService.this.getApplicationContext(), "msg_accepted", true);
                                    break;
                            }
                            if (EventBus.getDefault().hasSubscriberForEvent(RefreshAlert.class)) {
                                EventBus.getDefault().post(new RefreshAlert());
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Handles newAlertReceiver. A successful alert always sets the msg_dispatch flag and posts
     * RefreshAlert. After that, a visible screen that subscribes to RefreshMessageList gets the
     * ready-trip tone and the alert itself. Another visible screen gets an in-app dialog through
     * mHandlerNewAlert. With no visible screen, showCommonNotification is used.
     */
    private FixBugListener newAlertNotifition = new FixBugListener() {
        @Override
        public void call(String payload) {
            Utils.print("newAlertReceiver: " + payload);
            try {
                NewAlertResponse resp = new Gson().fromJson(payload, NewAlertResponse.class);
                if (resp.getSuccess()) {
                    {
                        SharedPrefers.saveBoolean(MyApplication.getApplication(), "msg_dispatch", true);
                        if (EventBus.getDefault().hasSubscriberForEvent(RefreshAlert.class)) {
                            EventBus.getDefault().post(new RefreshAlert());
                        }

                        if (MyApplication.isActivityVisible()) {
                            if (EventBus.getDefault().hasSubscriberForEvent(RefreshMessageList.class)) {
                                Utils.playReadyTripTone(MyApplication.getApplication());
                                EventBus.getDefault().post(new RefreshMessageList(resp.getDriverAlert()));
                            } else {
                                mHandlerNewAlert.obtainMessage(1, resp).sendToTarget();
                            }
                        } else {
                            showCommonNotification(MyApplication.getApplication(), resp);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Handles the server reply to syncAllOfflineJob. mHandlerSyncDeleteFromRealm then removes the
     * listed trips and their trails from SQLite on the main looper.
     */
    private FixBugListener syncListener = new FixBugListener() {
        @Override
        public void call(final String string) {
            Utils.print("syncAllOfflineJob" + string);
            try {
                // The handler moves the SQLite deletes and the RefreshDBTrips post onto the main
                // looper.
                ResponseSyncAllOffline responce = new Gson().fromJson(string, ResponseSyncAllOffline.class);
                mHandlerSyncDeleteFromRealm.obtainMessage(1, responce).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Handles the reply to syncAllOfflineActiveJobs; mHandlerSyncUpdateInRealm records each listed
     * trip id through SQLiteDatabaseHandler.addOfflineToDB with 0.
     */
    private FixBugListener syncOngoingTripsListener = new FixBugListener() {
        @Override
        public void call(final String string) {
            Utils.print("syncAllOfflineActiveJobs" + string);
            try {
                ResponseSyncAllOffline responce = new Gson().fromJson(string, ResponseSyncAllOffline.class);
                mHandlerSyncUpdateInRealm.obtainMessage(1, responce).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Handles the server's updateLocation acknowledgement. A successful reply is wrapped in
     * GPSLocationResponce for any subscriber; otherwise it is only logged.
     */
    private FixBugListener onLocationUpdate = new FixBugListener() {
        @Override
        public void call(final String string) {
            Utils.print("updateLocation---Test-: " + string);
            try {
                UpdateLocationResponce responce = new Gson().fromJson(string, UpdateLocationResponce.class);
                if (responce.isSuccess()) {
                    if (EventBus.getDefault().hasSubscriberForEvent(GPSLocationResponce.class)) {
                        System.out.println("---Test 1");
                        EventBus.getDefault().post(new GPSLocationResponce(responce));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Listener for getDispatchNearByDrivers, the event that sendLocationOnServer emits for
     * dispatchers; the reply is parsed and logged.
     */
    private FixBugListener onDispatcherLocationUpdate = new FixBugListener() {
        @Override
        public void call(final String string) {
            Utils.print("getDispatchNearByDrivers: " + string);
            try {
                UpdateLocationResponce responce = new Gson().fromJson(string, UpdateLocationResponce.class);
                if (responce.isSuccess()) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Handles jobCancelledByDispatcher, and the tone plays before parsing. The app counts as in
     * front only on Android 10 and later, when a screen is visible and the top task belongs to
     * this package; in that case a CancelDialog event is posted. In every other case, including
     * all older Android versions, showCancelTripNotification is used. The assign list and active
     * trips are refreshed in both cases, even if the dialog step failed.
     */
    private FixBugListener onTripCancelByDispatcher = new FixBugListener() {
        @Override
        public void call(final String string) {
            Utils.playTone(MyApplication.getApplication());
            Utils.print("jobCancelledByDispatcher: " + string);
            try {
                CancelTripObject responce = new Gson().fromJson(string, CancelTripObject.class);
                try {
                    boolean isAppInForeground = false;
                    ActivityManager am = (ActivityManager) MyApplication.getApplication().getSystemService(Activity.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(Integer.MAX_VALUE);
                    // ensure that our app is at position 0
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (taskInfos != null && taskInfos.size() > 0) {
                            // isActivityVisible is checked first, so a task list headed by this
                            // package still counts as background when no screen is visible.
                            isAppInForeground = MyApplication.isActivityVisible() && taskInfos.get(0).topActivity.getPackageName().equalsIgnoreCase(MyApplication.getApplication().getPackageName());
                        }
                    }
                    // The default text only fills a null or empty message; the title is left as
                    // received.
                    if (responce.getMessage() == null || responce.getMessage().isEmpty())
                        responce.setMessage("Your assigned trip has been cancelled by the dispatcher.");
                    if (isAppInForeground) {
                        EventBus.getDefault().post(new CancelDialog(responce));
                    } else {
                        showCancelTripNotification(MyApplication.getApplication(), responce);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class)) {
                    EventBus.getDefault().post(new RefreshAssignList(true));
                }
                if (EventBus.getDefault().hasSubscriberForEvent(RefreshActiveTrips.class)) {
                    EventBus.getDefault().post(new RefreshActiveTrips());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Handles dropTripFromPanel like a dispatcher cancel, but more quietly. The response is
     * flagged with setDontShowAlert(true), and the foreground test looks only at the top task's
     * package, on Android 10 and later. When the app is not in front, nothing is shown at all.
     * Active trips and the assign list are refreshed either way.
     */
    private FixBugListener onDropTripFromPanelListener = new FixBugListener() {
        @Override
        public void call(final String string) {
            Utils.playTone(MyApplication.getApplication());
            Utils.print("dropTripFromPanel: " + string);
            CancelTripObject responce;
            try {
                responce = new Gson().fromJson(string, CancelTripObject.class);
                try {
                    boolean isAppInForeground = false;
                    ActivityManager am = (ActivityManager) MyApplication.getApplication().getSystemService(Activity.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(Integer.MAX_VALUE);
                    // ensure that our app is at position 0
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (taskInfos != null && taskInfos.size() > 0) {
                            isAppInForeground = taskInfos.get(0).topActivity.getPackageName().equalsIgnoreCase(MyApplication.getApplication().getPackageName());
                        }
                    }
                    responce.setDontShowAlert(true);
                    if (responce.getMessage() == null || responce.getMessage().isEmpty())
                        responce.setMessage("Your trip has been dropped by the dispatcher.");
                    if (isAppInForeground) {
                        EventBus.getDefault().post(new CancelDialog(responce));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (EventBus.getDefault().hasSubscriberForEvent(RefreshActiveTrips.class)) {
                    EventBus.getDefault().post(new RefreshActiveTrips());
                }
                if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class)) {
                    EventBus.getDefault().post(new RefreshAssignList(true));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Handles driverVehicleUpdate. The received user is stored through UserData twice, then the
     * stored profile is read back. The listed profile and vehicle fields are copied from the
     * response onto it, and it is stored again. RefreshDriverVehicleInfo tells a listening screen
     * to redraw.
     */
    private FixBugListener onDriverInfoUpdate = new FixBugListener() {
        @Override
        public void call(final String string) {
            Utils.print("driverVehicleUpdate:" + string);
            try {
                SigninResponse responce = new Gson().fromJson(string, SigninResponse.class);
                if (responce.isSuccess()) {
                    UserData.persistProfileUpdate(MyApplication.getApplication(), responce.getUser());
                    UserData.persistUser(MyApplication.getApplication(), responce.getUser());
                    User user = UserData.getProfileInfo(MyApplication.getApplication());
                    user.setDisplayName(responce.getUser().getDisplayName());
                    user.setDriverCompany(responce.getUser().getDriverCompany());
                    user.setDriverCar(responce.getUser().getDriverCar());
                    user.setDriverLicenseNumber(responce.getUser().getDriverLicenseNumber());
                    user.setDriverCarNumber(responce.getUser().getDriverCarNumber());
                    user.setContactNumber(responce.getUser().getContactNumber());
                    user.setStatus(responce.getUser().getStatus());
                    user.setEmail(responce.getUser().getEmail());
                    user.setDriverCarColor(responce.getUser().getDriverCarColor());
                    user.setDriverCarModel(responce.getUser().getDriverCarModel());
                    user.setBank(responce.getUser().isBank());
                    user.setCard(responce.getUser().isCard());
                    user.setProfileImageURL(responce.getUser().getProfileImageURL());
                    user.setDriverSignatureImage(responce.getUser().getDriverSignatureImage());
                    user.setProfileRole(responce.getUser().getProfileRole());
                    UserData.persistProfileInfo(MyApplication.getApplication(), user);
                    if (EventBus.getDefault().hasSubscriberForEvent(RefreshDriverVehicleInfo.class)) {
                        EventBus.getDefault().post(new RefreshDriverVehicleInfo());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Handles callDriver. It is ignored while the go-to-store screen is visible. Otherwise the
     * tone plays and JobCallActivity opens with the client from the response.
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service context.
     */
    private FixBugListener onCallDriver = new FixBugListener() {
        @Override
        public void call(final String string) {
            Utils.print("callDriver:" + string);
            if (MyApplication.isGoToStoreActivityVisible()) {
                return;
            }
            Utils.playTone(MyApplication.getApplication());
            try {
                OnDriverResponse responce = new Gson().fromJson(string, OnDriverResponse.class);
                Intent intent = new Intent(MyApplication.getApplication(), JobCallActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("client", responce.getClient());
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Handles newDispatchCall with a debounce. The call is ignored while the go-to-store screen is
     * visible, and also when less than OPEN_DISPATCH_ACTIVITY ms have passed since the last call
     * that opened the screen. Example: calls at 0 s, 5 s and 14 s open the screen at 0 s and 14 s
     * only, because the dropped 5 s call does not move lastDispatchTime. A JsonSyntaxException is
     * printed and nothing opens.
     */
    private FixBugListener onDispatchCall = new FixBugListener() {
        @Override
        public void call(final String string) {
            Utils.print("newDispatchCall:" + string);
            if (MyApplication.isGoToStoreActivityVisible()) {
                return;
            }
            try {
                CompanyJobResponse responce = new Gson().fromJson(string, CompanyJobResponse.class);
                time = DateTime.now().getMillis();
                if (System.currentTimeMillis() - lastDispatchTime < OPEN_DISPATCH_ACTIVITY) {
                    return;
                } else {
                    lastDispatchTime = System.currentTimeMillis();
                    Utils.playDispatchTripTone(MyApplication.getApplication());
                    Intent intent1 = new Intent(MyApplication.getApplication(), CompanyJobCallActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.putExtra("data1", responce.getDispatch());
                    startActivity(intent1);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Handles newDeliveryAvailable. It plays the tone and raises a delivery notification that
     * opens DeliveryHistoryActivity; the delivery id doubles as the notification channel id.
     */
    private FixBugListener newDeliveryAvailable = new FixBugListener() {
        @Override
        public void call(final String string) {
            Utils.print("newDeliveryAvailable: " + string);
            Utils.playTone(MyApplication.getApplication());
            DeliveryAvailableResponse delivery = new Gson().fromJson(string, DeliveryAvailableResponse.class);
            showNotificationDeliveryHistory(MyApplication.getApplication(), delivery.getMessage(), delivery.getDelivery().get_id());

        }
    };
    /**
     * Handles driverNotification by passing the raw JSON to the static onNotifications dispatcher,
     * which is also public for callers outside the service.
     */
    private FixBugListener onDriverNotificationResponse = new FixBugListener() {
        @Override
        public void call(final String string) {
            Utils.print("driverNotification: " + string);
            onNotifications(string, MyApplication.getApplication());
        }
    };

    /**
     * Returns true when a running service's class name equals serviceClass's name in
     * ActivityManager's running-services list.
     */
    private boolean isFloatingViewServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets IS_RARE_CAMERA to isChecked. If CameraViewService is already running, it sends
     * surveillance_actions 5432. If the service is then found not running, it is started again
     * with surveillance_actions 9876, but only when all of these hold: overlays may be drawn,
     * camera, audio and storage permissions are granted, a stored user has an id and a company
     * with camera enabled, and the splash screen is not current. On Android 8 and later,
     * startForegroundService is used for both intents.
     */
    private void switchCameraService(boolean isChecked) {
        IS_RARE_CAMERA = isChecked;
        // When CameraViewService is not running, only the flag changes.
        if (isFloatingViewServiceRunning(CameraViewService.class)) {
            Intent intent = new Intent(getApplicationContext(), CameraViewService.class);
            intent.putExtra("surveillance_actions", 5432);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
            if (!isFloatingViewServiceRunning(CameraViewService.class)) {
                // Without the overlay permission, the service is not restarted.
                if (android.provider.Settings.canDrawOverlays(this)) {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ActivityCompat
                            .checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            UserData.getUser(getApplicationContext()) != null && UserData.getUser(getApplicationContext()).getId() != null && UserData.getUser(getApplicationContext()).getDriverCompany().isCamera() &&
                            !(MyApplication.getCurrentActivity() instanceof Splash)) {
                        Intent intent2 = new Intent(getApplicationContext(), CameraViewService.class);
                        intent2.putExtra("surveillance_actions", 9876);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(intent2);
                        } else {
                            startService(intent2);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same sequence as switchCameraService, except that IS_RARE_CAMERA is inverted instead of
     * being set from an argument.
     */
    private void checkForCameraService() {
        IS_RARE_CAMERA = !IS_RARE_CAMERA;
        if (isFloatingViewServiceRunning(CameraViewService.class)) {
            Intent intent = new Intent(getApplicationContext(), CameraViewService.class);
            intent.putExtra("surveillance_actions", 5432);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
            if (!isFloatingViewServiceRunning(CameraViewService.class)) {
                if (android.provider.Settings.canDrawOverlays(this)) {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ActivityCompat
                            .checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            UserData.getUser(getApplicationContext()) != null && UserData.getUser(getApplicationContext()).getId() != null && UserData.getUser(getApplicationContext()).getDriverCompany().isCamera() &&
                            !(MyApplication.getCurrentActivity() instanceof Splash)) {
                        Intent intent2 = new Intent(getApplicationContext(), CameraViewService.class);
                        intent2.putExtra("surveillance_actions", 9876);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(intent2);
                        } else {
                            startService(intent2);
                        }
                    }
                }
            }
        }
    }

    /**
     * Decides from an assign response whether it counts as a cab dispatch call. The assign's
     * company type is looked up by value in MyApplication.getCompanyNameList, keeping the title of
     * the last matching entry. The result is true when the job type is priority or no title was
     * found, and the job type is not cooperate. Examples: priority with a known company gives
     * true; cooperate with an unknown company gives false. A failed response or a missing assign
     * gives false.
     */
    private boolean isCabDispatchCall(AssignedJobNotificationResponse responce) {
        if (responce.isSuccess() && responce.getAssign() != null) {
            List<CompaniesNameList> listValues = MyApplication.getCompanyNameList();
            String companyType = "";
            for (int i = 0; i < listValues.size(); i++) {
                if (responce.getAssign().getCompanyType().equalsIgnoreCase(listValues.get(i).getValue())) {
                    companyType = listValues.get(i).getTitle();
                }
            }

            if ((responce.getAssign().getJobType().equalsIgnoreCase("priority") || TextUtils.isEmpty(companyType))
                    && !responce.getAssign().getJobType().equalsIgnoreCase("cooperate")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes an assign-related message. The assign list is refreshed first, then the branches are
     * tried in order. tripReverseNotification and timesheet become in-app alerts when a screen is
     * visible and notifications otherwise. offered always becomes a notification. The three
     * reminder statuses become an in-app alert when a screen is visible. In the background, the
     * first reminder plays the 30 tone and the second and third play the 15 tone before a reminder
     * notification. Anything else becomes a plain assigned notification. Visibility is checked
     * before the reminder branches, so a visible screen never hears those tones here.
     */
    private static void onAssignJobNotifications(String type, String assignStatus, String title, String message, String assignId, Context context) {
        if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class)) {
            EventBus.getDefault().post(new RefreshAssignList(true));
        }
        // tripReverseNotification sets the type on the alert so that mHandler can choose the
        // finishing variant of the dialog. Its notification gets an empty assign id and so opens
        // the assign list.
        if (type != null && type.equalsIgnoreCase("tripReverseNotification")) {
            if (MyApplication.isActivityVisible()) {
                MarkedReadyResponse responce1 = new MarkedReadyResponse();
                responce1.setTitle(title);
                responce1.setMessage(message);
                responce1.setPlayTone(true); //send play tone true
                responce1.setType(type);
                mHandler.obtainMessage(1, responce1).sendToTarget();
            } else {
                showNotificationAssigned(context, title, message, "");
            }
        } else if (type != null && type.equalsIgnoreCase("timesheet")) {
            if (MyApplication.isActivityVisible()) {
                MarkedReadyResponse responce1 = new MarkedReadyResponse();
                responce1.setTitle(title);
                responce1.setMessage(message);
                responce1.setPlayTone(true); //send play tone true
                mHandlerTimesheet.obtainMessage(1, responce1).sendToTarget();
            } else {
                showNotificationForTimesheet(context, title, message);
            }
        } else if (assignStatus != null && assignStatus.equalsIgnoreCase("offered")) {
            System.out.println("===ttt=>>>a" + assignId);
            showNotificationAssigned(context, title, message, assignId);
        } else if (MyApplication.isActivityVisible() && assignStatus != null && (assignStatus.equalsIgnoreCase("assignFirstMessage") || assignStatus.equalsIgnoreCase("assignSecondMessage") || assignStatus.equalsIgnoreCase("assignThirdMessage"))) {
            MarkedReadyResponse responce = new MarkedReadyResponse();
            responce.setTitle(title);
            responce.setMessage(message);
            responce.setPlayTone(true); //send play tone true
            mHandler.obtainMessage(1, responce).sendToTarget();
        } else if (assignStatus != null && assignStatus.equalsIgnoreCase("assignFirstMessage")) {
            Utils.playAssignedTripAlert30Tone(MyApplication.getApplication());
            showNotificationAssignedReminder(context, title, message, assignId);
        } else if (assignStatus != null && assignStatus.equalsIgnoreCase("assignSecondMessage")) {
            Utils.playAssignedTripAlert15Tone(MyApplication.getApplication());
            showNotificationAssignedReminder(context, title, message, assignId);
        } else if (assignStatus != null && assignStatus.equalsIgnoreCase("assignThirdMessage")) {
            Utils.playAssignedTripAlert15Tone(MyApplication.getApplication());
            showNotificationAssignedReminder(context, title, message, assignId);
        } else {
            showNotificationAssigned(context, title, message, assignId);
        }
    }

    /**
     * Central dispatcher for driverNotification payloads, chosen by type. alert sets flags per
     * subsection and posts RefreshAlert. memberReady and timesheet become in-app alerts or
     * notifications. newCall opens JobCallActivity. hail refreshes the map. delivery goes to
     * handingDelivery. assignJob follows the assignJobNotifications routing. Any other type plays
     * a tone and is treated as a payment receipt or a general message. Parse or routing errors are
     * printed and ignored.
     */
    public static void onNotifications(String string, Context context) {
        System.out.println("==onNotifications==" + string);
        try {
            NotificationResponse responce = new Gson().fromJson(string, NotificationResponse.class);
            if (responce.getType() != null && responce.getType().equalsIgnoreCase("alert")) {
                // messagedispatch, and disputes when Application_Constants.SHOW_DISPUTE_MODULE is
                // on, also raise an alert notification whose tap opens the matching chat screen.
                if (responce.getSubsection() != null && responce.getSubsection().equalsIgnoreCase("messagedispatch")) {
                    SharedPrefers.saveBoolean(context, "msg_dispatch", true);
                    showAlertNotification(context.getApplicationContext(), responce.getMessage(), responce.getSubsection());
                    if (EventBus.getDefault().hasSubscriberForEvent(RefreshAlert.class)) {
                        EventBus.getDefault().post(new RefreshAlert());
                    }
                }
                if (responce.getSubsection() != null && responce.getSubsection().equalsIgnoreCase("disputes") && Application_Constants.SHOW_DISPUTE_MODULE) {
                    SharedPrefers.saveBoolean(context, "msg_dispute", true);
                    showAlertNotification(context.getApplicationContext(), responce.getMessage(), responce.getSubsection());
                    if (EventBus.getDefault().hasSubscriberForEvent(RefreshAlert.class)) {
                        EventBus.getDefault().post(new RefreshAlert());
                    }
                }
                // offered and upcomming only set their flag and post RefreshAlert; unlike the two
                // subsections above, they raise no notification.
                if (responce.getSubsection() != null && responce.getSubsection().equalsIgnoreCase("offered")) {
                    SharedPrefers.saveBoolean(context, "msg_offered", true);
                    if (EventBus.getDefault().hasSubscriberForEvent(RefreshAlert.class)) {
                        EventBus.getDefault().post(new RefreshAlert());
                    }
                }
                if (responce.getSubsection() != null && responce.getSubsection().equalsIgnoreCase("upcomming")) {
                    SharedPrefers.saveBoolean(context, "msg_accepted", true);
                    if (EventBus.getDefault().hasSubscriberForEvent(RefreshAlert.class)) {
                        EventBus.getDefault().post(new RefreshAlert());
                    }
                }
            } else if (responce.getType() != null && responce.getType().equalsIgnoreCase("memberReady")) {
                // memberReady is handled like assignJobMarkedReadyNotifications. With a visible
                // screen, mHandler shows it and saves the assign. Otherwise an assign, if present,
                // is saved and shown in a mark-ready notification.
                if (MyApplication.isActivityVisible()) {
                    MarkedReadyResponse responce1 = new MarkedReadyResponse();
                    responce1.setTitle(responce.getTitle());
                    responce1.setMessage(responce.getMessage());
                    responce1.setAssign(responce.getAssign());
                    responce1.setPlayTone(true);
                    mHandler.obtainMessage(1, responce1).sendToTarget();
                } else {
                    // A memberReady without an assign shows nothing in the background.
                    if (responce.getAssign() != null) {
                        getAndAddOfflineData(responce.getAssign());
                        showMarkReadyNotification(MyApplication.getApplication(), responce.getTitle(), responce.getMessage(), "0", responce.getAssign().getJobOriginLatitude(), responce.getAssign().getJobOriginLongitude());
                    }
                }
            } else if (responce.getType() != null && responce.getType().equalsIgnoreCase("timesheet")) {
                // In the background, a timesheet message becomes an alert notification with
                // subsection timesheet, whose tap opens CheckinCheckoutActivity.
                if (MyApplication.isActivityVisible()) {
                    MarkedReadyResponse responce1 = new MarkedReadyResponse();
                    responce1.setTitle(responce.getTitle());
                    responce1.setMessage(responce.getMessage());
                    responce1.setAssign(responce.getAssign());
                    responce1.setPlayTone(true);
                    mHandlerTimesheet.obtainMessage(1, responce1).sendToTarget();
                } else {
                    showAlertNotification(context.getApplicationContext(), responce.getMessage(), "timesheet");
                }

            } else if (responce.getType() != null && responce.getType().equalsIgnoreCase("newCall")) {
                // newCall plays the tone and opens the call screen directly, whether or not the
                // app is visible.
                Utils.playTone(MyApplication.getApplication());
                Intent intent = new Intent(context, JobCallActivity.class);
                intent.putExtra("client", responce.getClient());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (responce.getType() != null && responce.getType().equals("hail")) {
                // ask the ui to refresh the map for hails
                EventBus.getDefault().post(new RefreshHail(responce.getMessage(), responce.getJobStatus(), responce.getHailId()));
                // A pending hail plays the tone. Only when a screen subscribes to RefreshHail is a
                // notification also shown, and the method returns there. The RefreshHail event
                // above is posted without a subscriber check.
                if (responce.getJobStatus() != null && responce.getJobStatus().equals("pending")) {
                    Utils.playTone(MyApplication.getApplication());
                    if (EventBus.getDefault().hasSubscriberForEvent(RefreshHail.class)) {

                        Intent intent1 = new Intent(context, MainScreenActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The notification opens MainScreenActivity through
                        // Notifications.showNotification; without a RefreshHail subscriber, a
                        // pending hail only plays the tone.
                        Notifications.showNotification(context, context.getString(R.string.app_name), context.getString(R.string.you_have_near_hail), intent1);
                        return;
                    }
                }
            } else if (responce.getType() != null && responce.getType().equalsIgnoreCase("delivery")) {
                // Delivery payloads always play the tone before handingDelivery chooses between an
                // event, a screen and a notification.
                Utils.playTone(MyApplication.getApplication());
                handingDelivery(responce, context);
            } else {
                // assignJob repeats the assignJobNotifications routing without the snapshot case.
                // With a visible screen, a ready-for-pickup assign becomes an in-app alert, and
                // everything else goes to onAssignJobNotifications. An "assigned" alert section
                // then sets flags.
                if (responce.getType() != null && responce.getType().equalsIgnoreCase("assignJob")) {
                    if (responce.isSuccess()) {
                        if (responce.getAssign() != null && responce.getAssign().isReadyForPickup()) {
                            if (MyApplication.isActivityVisible()) {
                                MarkedReadyResponse responce1 = new MarkedReadyResponse();
                                responce1.setTitle(responce.getTitle());
                                responce1.setMessage(responce.getMessage());
                                responce1.setAssign(responce.getAssign());
                                responce1.setPlayTone(true);
                                mHandler.obtainMessage(1, responce1).sendToTarget();
                            } else {
                                System.out.println("===ttt=>>>e" + responce.getAssignId());
                                onAssignJobNotifications(responce.getType(), responce.getAssignStatus(), responce.getTitle(), responce.getMessage(), responce.getAssignId(), MyApplication.getApplication());
                            }
                        } else {
                            System.out.println("===ttt=>>>f" + responce.getAssignId());
                            onAssignJobNotifications(responce.getType(), responce.getAssignStatus(), responce.getTitle(), responce.getMessage(), responce.getAssignId(), MyApplication.getApplication());
                        }
                    } else {
                        System.out.println("===ttt=>>>g" + responce.getAssignId());
                        onAssignJobNotifications(responce.getType(), responce.getAssignStatus(), responce.getTitle(), responce.getMessage(), responce.getAssignId(), MyApplication.getApplication());
                    }
                    if (responce.getAlert() != null && responce.getAlert().getSection() != null && responce.getAlert().getSubsection() != null) {
                        switch (responce.getAlert().getSection()) {
                            case "assigned":
                                switch (responce.getAlert().getSubsection()) {
                                    case "offered":
                                        SharedPrefers.saveBoolean(context, "msg_offered", true);
                                        break;
                                    case "upcomming":
                                        SharedPrefers.saveBoolean(context, "msg_accepted", true);
                                        break;
                                }
                                if (EventBus.getDefault().hasSubscriberForEvent(RefreshAlert.class)) {
                                    EventBus.getDefault().post(new RefreshAlert());
                                }
                                break;
                        }
                    }
                } else {
                    // Any other type plays the tone. A jobPayment status goes to a Receipits
                    // subscriber or opens the feedback screen. Otherwise a visible app gets a
                    // SendMessage event, or a notification when no one subscribes. In the
                    // background, a notification is raised and SendMessage is still posted, except
                    // for hail jobs with status abc.
                    Utils.playTone(MyApplication.getApplication());
                    if (responce.getJobStatus() != null && responce.getJobStatus().equalsIgnoreCase("jobPayment")) {
                        // A screen that subscribes to Receipits gets the payment details;
                        // otherwise the feedback screen is opened directly from the given context.
                        if (EventBus.getDefault().hasSubscriberForEvent(Receipits.class)) {
                            if (EventBus.getDefault().hasSubscriberForEvent(Receipits.class)) {
                                EventBus.getDefault().post(new Receipits(responce.getJobId(), responce.getTotalFare(), responce.getJobPaymentType(), responce.getContactNumber(), responce.getJobType()));
                            }

                        } else {
                            ActivityUtils.startFeedBackActivityNew(context, responce.getJobId(), responce.getJobPaymentType(), String.valueOf(responce.getTotalFare()), responce.getContactNumber(), responce.getJobType(), responce.getJobId(), "", "response.getCompanyType()");
                        }
                    } else if (MyApplication.isActivityVisible()) {
                        if (EventBus.getDefault().hasSubscriberForEvent(SendMessage.class)) {
                            EventBus.getDefault().post(new SendMessage(responce.getMessage(), responce.getJobTag()));
                        } else {
                            showAlertNotification(context.getApplicationContext(), responce.getMessage(), "");
                        }
                    } else if (responce.getType() != null && responce.getJobType() != null && responce.getJobType().equals("hail") && responce.getJobStatus() != null && responce.getJobStatus().equalsIgnoreCase("abc")) {
                        showAlertNotification(context.getApplicationContext(), responce.getMessage(), "");
                    } else {
                        showAlertNotification(context.getApplicationContext(), responce.getMessage(), "");
                        EventBus.getDefault().post(new SendMessage(responce.getMessage(), responce.getJobTag()));
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Removes both the stored trip and its location trail for one job id: the same pair of deletes
     * that mHandlerSyncDeleteFromRealm runs for each synced trip.
     */
    public static void clearDataBase(Context context, String jobId) {
        SQLiteDatabaseHandler.getHandler(context);
        SQLiteDatabaseHandler.deleteTripFromDB(context, jobId);
        SQLiteDatabaseHandler.deleteTripTrailFromDB(context, jobId);
    }

    /**
     * Sends COMMAND_STOP_LOCATION to the service. On Android 8 and later it goes through
     * startForegroundService, and onStartCommand then leaves the foreground state.
     */
    public static void stop(Context context) {
        Intent i = new Intent(context, GPSService.class);
        i.putExtra(KEY_ACTION, COMMAND_STOP_LOCATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(i);
        } else {
            context.startService(i);
        }
    }

    /**
     * Routes a delivery payload. A listening screen gets RefreshDelivery with the id and message.
     * Otherwise a delivery with status canceled, compared case-insensitively, opens CancelDelvery
     * with the delivery parcel under key acdd33. Any other status raises a notification that opens
     * DeliverDetailActivity.
     */
    private static void handingDelivery(NotificationResponse responce, Context context) {
        if (EventBus.getDefault().hasSubscriberForEvent(RefreshDelivery.class)) {
            EventBus.getDefault().post(new RefreshDelivery(responce.getDelivery().get_id(), responce.getMessage()));
        } else {
            // getDelivery and getStatus are dereferenced here, so a delivery payload without them
            // throws, and the exception is caught in onNotifications.
            if (responce.getDelivery().getStatus().equalsIgnoreCase("canceled")) {
                Intent intent1 = new Intent(context, CancelDelvery.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putParcelable("acdd33", responce.getDelivery());
                intent1.putExtras(bundle);
                context.startActivity(intent1);
            } else {
                showNotificationDelivery(context, responce.getMessage(), responce.getDelivery().get_id());
            }
        }
    }

    /**
     * No binding is offered; commands reach the service only as start intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Handles the start, immediate location and stop commands.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startid) {
        // The system delivers a null intent when it recreates this sticky service; nothing runs,
        // and START_STICKY keeps the service restartable.
        if (intent == null) {
            return START_STICKY;
        }
        // An intent without the extra, such as the restart intent from onTaskRemoved, matches no
        // case and adds nothing to what onCreate already did.
        int actions = intent.getIntExtra(KEY_ACTION, -1);

        switch (actions) {
            case COMMAND_START_LOCATION:
                // startForeground is repeated here with id 2, the same id onCreate uses, so the
                // ongoing notification is replaced rather than duplicated. Android 10 and later
                // also get the location foreground-service type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String NOTIFICATION_CHANNEL_ID = getPackageName();
                    String channelName = "GPSService";
                    NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                    chan.setLightColor(Color.BLUE);
                    chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.createNotificationChannel(chan);

                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
                    Notification notification = notificationBuilder.setOngoing(true)
                            .setSmallIcon(Utils.getNotificationIcon())
                            .setContentTitle("App is running in background")
                            .setPriority(NotificationManager.IMPORTANCE_MIN)
                            .setCategory(Notification.CATEGORY_SERVICE)
                            .build();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        startForeground(2, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
                    } else {
                        startForeground(2, notification);
                    }

                } else {
                    Notification notification = new Notification();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
                    } else {
                        startForeground(1, notification);
                    }
                }
                // Every listener is detached and then attached again on each START, so repeated
                // START commands re-bind the same listener objects to their events.
                WebIO.getInstance().connected();
                System.out.println("====GPS Service 1===");
                WebIO.getInstance().remove("driverVehicleUpdate", onDriverInfoUpdate);
                WebIO.getInstance().remove("callDriver", onCallDriver);
                WebIO.getInstance().remove("newDispatchCall", onDispatchCall);
                WebIO.getInstance().remove("newDeliveryAvailable", newDeliveryAvailable);
                WebIO.getInstance().remove("driverNotification", onDriverNotificationResponse);
                WebIO.getInstance().remove("clientCallResponse", clientCallListener);
                WebIO.getInstance().remove("assignJobNotifications", onAssignedJOb);
                WebIO.getInstance().remove("timeSheetNotifications", onTimeSheetNotifications);
                WebIO.getInstance().remove("jobCancelledByDispatcher", onTripCancelByDispatcher);
                WebIO.getInstance().remove("dropTripFromPanel", onDropTripFromPanelListener);
                WebIO.getInstance().remove("updateLocation", onLocationUpdate);
                WebIO.getInstance().remove("getDispatchNearByDrivers", onDispatcherLocationUpdate);
                WebIO.getInstance().remove("syncAllOfflineJob", syncListener);
                WebIO.getInstance().remove("syncAllOfflineActiveJobs", syncOngoingTripsListener);
                WebIO.getInstance().remove("assignJobMarkedReadyNotifications", onMarkedReadyNotifition);
                WebIO.getInstance().remove("newAlertReceiver", newAlertNotifition);
                System.out.println("====GPS Service 2===");
                WebIO.getInstance().addEvent("driverVehicleUpdate", onDriverInfoUpdate);
                WebIO.getInstance().addEvent("callDriver", onCallDriver);
                WebIO.getInstance().addEvent("newDispatchCall", onDispatchCall);
                WebIO.getInstance().addEvent("newDeliveryAvailable", newDeliveryAvailable);
                WebIO.getInstance().addEvent("driverNotification", onDriverNotificationResponse);
                WebIO.getInstance().addEvent("clientCallResponse", clientCallListener);
                WebIO.getInstance().addEvent("assignJobNotifications", onAssignedJOb);
                WebIO.getInstance().addEvent("timeSheetNotifications", onTimeSheetNotifications);
                WebIO.getInstance().addEvent("dropTripFromPanel", onDropTripFromPanelListener);
                WebIO.getInstance().addEvent("jobCancelledByDispatcher", onTripCancelByDispatcher);
                WebIO.getInstance().addEvent("updateLocation", onLocationUpdate);
                WebIO.getInstance().addEvent("getDispatchNearByDrivers", onDispatcherLocationUpdate);
                WebIO.getInstance().addEvent("syncAllOfflineJob", syncListener);
                WebIO.getInstance().addEvent("syncAllOfflineActiveJobs", syncOngoingTripsListener);
                WebIO.getInstance().addEvent("assignJobMarkedReadyNotifications", onMarkedReadyNotifition);
                WebIO.getInstance().addEvent("newAlertReceiver", newAlertNotifition);
                System.out.println("====GPS Service 3===");
                // Requests updates at once if the client is connected; otherwise connecting leads
                // to onConnected, which calls startLocationUpdates again.
                startLocationUpdates();
                break;
            case COMMAND_IMIDIATE_LOCATION:
                getImediteLocation();
                break;
            // Stop removes fused updates first. On Android 8 and later only the foreground state
            // and its notification are dropped, while older versions call stopSelf. stopService is
            // then called in both cases.
            case COMMAND_STOP_LOCATION:
                try {
                    stopLocationUpdates();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    stopForeground(true);
                } else {
                    stopSelf();
                }
                stopService(intent);
                break;

        }
        // START_STICKY asks the system to recreate the service after it is killed; the recreation
        // arrives with the null intent handled above.
        return START_STICKY;
    }

    /**
     * Either fine or coarse permission is enough here. Without a connected client or a cached
     * location nothing is posted, and no new location is requested.
     */
    private void getImediteLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
                return;
            }
            myLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (myLastLocation == null) {
                return;
            }
            // Only UpdateLocation subscribers see this fix; unlike onMyLocationChanged, nothing is
            // sent to the server or stored.
            EventBus.getDefault().post(new UpdateLocation(myLastLocation));
        }
    }

    /**
     * Builds a high-priority delivery notification that opens DeliverDetailActivity for
     * deliveryId, with that activity's declared parent stack behind it. On Android 8 and later,
     * the delivery id serves as the channel id and the message as the channel name. Id 7 means a
     * newer delivery notification replaces the previous one.
     */
    public static void showNotificationDelivery(Context context, String message, String deliveryId) {
        final NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        String title = "Delivery Notification";
        bigTextStyle.setBigContentTitle(title).bigText(message);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, deliveryId);
        // The two branches differ only in the constant passed to setPriority:
        // NotificationManager.IMPORTANCE_HIGH from Android 7, and the legacy PRIORITY_HIGH before
        // that. Every show helper in this class repeats this split.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setSmallIcon(Utils.getNotificationIcon())
                    .setContentTitle(title)
                    .setContentText(message).setAutoCancel(true).setSound(null).setDefaults(Notification.DEFAULT_ALL).setPriority(NotificationManager.IMPORTANCE_HIGH)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_neighbourhood_driver))
                    .setStyle(bigTextStyle);
        } else {
            builder.setSmallIcon(Utils.getNotificationIcon())
                    .setContentTitle(title)
                    .setContentText(message).setAutoCancel(true).setSound(null).setDefaults(Notification.DEFAULT_ALL).setPriority(Notification.PRIORITY_HIGH)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_neighbourhood_driver))
                    .setStyle(bigTextStyle);
        }
        Intent notificationIntent = new Intent(context, DeliverDetailActivity.class);
        notificationIntent.putExtra("data1", deliveryId);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds all the back stack for the Intent
        stackBuilder.addParentStack(DeliverDetailActivity.class);
        stackBuilder.addNextIntent(notificationIntent);
        // Gets a PendingIntent containing the entire back stack, Intent is already added before so no need to pass here
        PendingIntent resultPendingIntent;
        // From Android 12, Utils.getPendingIntentFlags(false) supplies the flags; earlier versions
        // use FLAG_UPDATE_CURRENT, so the extras of a newer notification replace those held by the
        // older pending intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            resultPendingIntent = stackBuilder.getPendingIntent(0, Utils.getPendingIntentFlags(false));
        } else {
            resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        builder.setContentIntent(resultPendingIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android 8 and later a channel must exist before posting to it; creating one with an
        // existing id does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(deliveryId, message, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(deliveryId);
        }
        notificationManager.notify(7, builder.build());
    }

    /**
     * Same builder as showNotificationDelivery, but the tap opens DeliveryHistoryActivity without
     * an id, still over DeliverDetailActivity's parent stack. It posts under id 10, so it does not
     * replace a delivery-detail notification.
     */
    public static void showNotificationDeliveryHistory(Context context, String message, String deliveryId) {
        final NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        String title = "Delivery Notification";
        bigTextStyle.setBigContentTitle(title).bigText(message);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, deliveryId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setSmallIcon(Utils.getNotificationIcon())
                    .setContentTitle(title)
                    .setContentText(message).setAutoCancel(true).setSound(null).setDefaults(Notification.DEFAULT_ALL).setPriority(NotificationManager.IMPORTANCE_HIGH)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_neighbourhood_driver))
                    .setStyle(bigTextStyle);
        } else {
            builder.setSmallIcon(Utils.getNotificationIcon())
                    .setContentTitle(title)
                    .setContentText(message).setAutoCancel(true).setSound(null).setDefaults(Notification.DEFAULT_ALL).setPriority(Notification.PRIORITY_HIGH)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_neighbourhood_driver))
                    .setStyle(bigTextStyle);
        }
        Intent notificationIntent = new Intent(context, DeliveryHistoryActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds all the back stack for the Intent
        stackBuilder.addParentStack(DeliverDetailActivity.class);
        stackBuilder.addNextIntent(notificationIntent);
        // Gets a PendingIntent containing the entire back stack, Intent is already added before so no need to pass here
        PendingIntent resultPendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            resultPendingIntent = stackBuilder.getPendingIntent(0, Utils.getPendingIntentFlags(false));
        } else {
            resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        builder.setContentIntent(resultPendingIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(deliveryId, message, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(deliveryId);
        }
        notificationManager.notify(10, builder.build());
    }

    /**
     * Plays the assigned-trip tone and posts id 16, which it shares with the timesheet and cancel
     * notifications, so each replaces the others. A non-empty assignId opens
     * AssignTripDetailActivity for that assign; a null or empty one opens AssignJobListActivity.
     * The assign id also serves as the channel id.
     */
    public static void showNotificationAssigned(Context context, String title, String message, String assignId) {
        System.out.println("===ttt=>>>" + assignId);
        Utils.playAssignedTripTone(MyApplication.getApplication());
        final NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title).bigText(message);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, assignId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setSmallIcon(Utils.getNotificationIcon())
                    .setContentTitle(title)
                    .setContentText(message).setAutoCancel(true).setSound(null).setDefaults(Notification.DEFAULT_ALL).setPriority(NotificationManager.IMPORTANCE_HIGH)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_neighbourhood_driver))
                    .setStyle(bigTextStyle);
        } else {
            builder.setSmallIcon(Utils.getNotificationIcon())
                    .setContentTitle(title)
                    .setContentText(message).setAutoCancel(true).setSound(null).setDefaults(Notification.DEFAULT_ALL).setPriority(Notification.PRIORITY_HIGH)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_neighbourhood_driver))
                    .setStyle(bigTextStyle);
        }
        Intent notificationIntent;
        if (assignId != null && assignId.length() > 0) {
            notificationIntent = new Intent(context, AssignTripDetailActivity.class);
            System.out.println("===ttt=>>>X" + assignId);
            notificationIntent.putExtra("_id", assignId);
        } else {
            notificationIntent = new Intent(context, AssignJobListActivity.class);
        }
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds all the back stack for the Intent
        stackBuilder.addParentStack(MainScreenActivity.class);
        stackBuilder.addNextIntent(notificationIntent);
        // Gets a PendingIntent containing the entire back stack, Intent is already added before so no need to pass here
        PendingIntent resultPendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            resultPendingIntent = stackBuilder.getPendingIntent(0, Utils.getPendingIntentFlags(false));
        } else {
            resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        builder.setContentIntent(resultPendingIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(assignId, message, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(assignId);
        }
        notificationManager.notify(16, builder.build());
    }

    /**
     * Timesheet notification on a fixed channel id. It opens CheckinCheckoutActivity over
     * MainScreenActivity's parent stack, plays the assigned-trip tone and shares id 16.
     */
    public static void showNotificationForTimesheet(Context context, String title, String message) {
        Utils.playAssignedTripTone(MyApplication.getApplication());
        final NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title).bigText(message);
        String chnID = "173";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, chnID);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setSmallIcon(Utils.getNotificationIcon())
                    .setContentTitle(title)
                    .setContentText(message).setAutoCancel(true).setSound(null).setDefaults(Notification.DEFAULT_ALL).setPriority(NotificationManager.IMPORTANCE_HIGH)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_neighbourhood_driver))
                    .setStyle(bigTextStyle);
        } else {
            builder.setSmallIcon(Utils.getNotificationIcon())
                    .setContentTitle(title)
                    .setContentText(message).setAutoCancel(true).setSound(null).setDefaults(Notification.DEFAULT_ALL).setPriority(Notification.PRIORITY_HIGH)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_neighbourhood_driver))
                    .setStyle(bigTextStyle);
        }
        Intent notificationIntent;
        notificationIntent = new Intent(context, CheckinCheckoutActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds all the back stack for the Intent
        stackBuilder.addParentStack(MainScreenActivity.class);
        stackBuilder.addNextIntent(notificationIntent);
        // Gets a PendingIntent containing the entire back stack, Intent is already added before so no need to pass here
        PendingIntent resultPendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            resultPendingIntent = stackBuilder.getPendingIntent(0, Utils.getPendingIntentFlags(false));
        } else {
            resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        builder.setContentIntent(resultPendingIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(chnID, message, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(chnID);
        }
        notificationManager.notify(16, builder.build());
    }


    /**
     * Cancel notification whose tap opens MainScreenActivity with the CancelTripObject under
     * cancel_trip. The builder starts on the job id, or on the assign id when the job id is null
     * or empty. On Android 8 and later, setChannelId replaces that with the assign id. It posts
     * under id 16.
     */
    public static void showCancelTripNotification(Context context, CancelTripObject responce) {
        final NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        String title = responce.getTitle();
        bigTextStyle.setBigContentTitle(title).bigText(responce.getMessage());
        String chnId = responce.getJobId() != null && responce.getJobId().length() > 0 ? responce.getJobId() : responce.getAssignId();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, chnId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setSmallIcon(Utils.getNotificationIcon())
                    .setContentTitle(responce.getTitle())
                    .setContentText(responce.getMessage()).setAutoCancel(true).setSound(null).setDefaults(Notification.DEFAULT_ALL).setPriority(NotificationManager.IMPORTANCE_HIGH)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_neighbourhood_driver))
                    .setStyle(bigTextStyle);
        } else {
            builder.setSmallIcon(Utils.getNotificationIcon())
                    .setContentTitle(responce.getTitle())
                    .setContentText(responce.getMessage()).setAutoCancel(true).setSound(null).setDefaults(Notification.DEFAULT_ALL).setPriority(Notification.PRIORITY_HIGH)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_neighbourhood_driver))
                    .setStyle(bigTextStyle);
        }
        Intent notificationIntent = new Intent(context, MainScreenActivity.class);
        notificationIntent.putExtra("cancel_trip", responce);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds all the back stack for the Intent
        stackBuilder.addParentStack(MainScreenActivity.class);
        stackBuilder.addNextIntent(notificationIntent);
        // Gets a PendingIntent containing the entire back stack, Intent is already added before so no need to pass here
        PendingIntent resultPendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            resultPendingIntent = stackBuilder.getPendingIntent(0, Utils.getPendingIntentFlags(false));
        } else {
            resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        builder.setContentIntent(resultPendingIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(responce.getAssignId(), responce.getTitle(), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(responce.getAssignId());
        }
        notificationManager.notify(16, builder.build());
    }

    /**
     * Reminder for an assign. It always opens AssignTripDetailActivity for assignId and posts id
     * 13, so it replaces a common-message or snapshot notification. No tone is played here;
     * onAssignJobNotifications plays the reminder tone before calling it.
     */
    public static void showNotificationAssignedReminder(Context context, String title, String message, String assignId) {
        final NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title).bigText(message);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, assignId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setSmallIcon(Utils.getNotificationIcon())
                    .setContentTitle(title)
                    .setContentText(message).setAutoCancel(true).setSound(null).setDefaults(Notification.DEFAULT_ALL).setPriority(NotificationManager.IMPORTANCE_HIGH)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_neighbourhood_driver))
                    .setStyle(bigTextStyle);
        } else {
            builder.setSmallIcon(Utils.getNotificationIcon())
                    .setContentTitle(title)
                    .setContentText(message).setAutoCancel(true).setSound(null).setDefaults(Notification.DEFAULT_ALL).setPriority(Notification.PRIORITY_HIGH)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_neighbourhood_driver))
                    .setStyle(bigTextStyle);
        }
        Intent notificationIntent = new Intent(context, AssignTripDetailActivity.class);
        System.out.println("===ttt=>>>Y" + assignId);
        notificationIntent.putExtra("_id", assignId);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds all the back stack for the Intent
        stackBuilder.addParentStack(MainScreenActivity.class);
        stackBuilder.addNextIntent(notificationIntent);
        // Gets a PendingIntent containing the entire back stack, Intent is already added before so no need to pass here
        PendingIntent resultPendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            resultPendingIntent = stackBuilder.getPendingIntent(0, Utils.getPendingIntentFlags(false));
        } else {
            resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        builder.setContentIntent(resultPendingIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(assignId, message, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(assignId);
        }
        notificationManager.notify(13, builder.build());
    }


    /**
     * Message notification titled with the sender's display name, or New Message when there is no
     * sender. The tap opens ChatActivity with an id chosen by role: a dispatcher gets the sender's
     * id, and any other role gets the user's own id. With no profile or role, the id stays empty.
     * It uses a fixed channel id and notification id 13.
     */
    public static void showCommonNotification(Context context, NewAlertResponse resp) {
        String senderName = "";
        if (resp.getDriverAlert().getSender() != null) {
            senderName = "" + resp.getDriverAlert().getSender().getDisplayName();
        } else {
            senderName = "New Message";
        }
        final NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(senderName).bigText(resp.getDriverAlert().getMessage());
        String chnID = "123";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, chnID);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setSmallIcon(Utils.getNotificationIcon())
                    .setContentTitle(senderName)
                    .setContentText(resp.getDriverAlert().getMessage()).setAutoCancel(true).setSound(null).setDefaults(Notification.DEFAULT_ALL).setPriority(NotificationManager.IMPORTANCE_HIGH)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_neighbourhood_driver))
                    .setStyle(bigTextStyle);
        } else {
            builder.setSmallIcon(Utils.getNotificationIcon())
                    .setContentTitle(senderName)
                    .setContentText(resp.getDriverAlert().getMessage()).setAutoCancel(true).setSound(null).setDefaults(Notification.DEFAULT_ALL).setPriority(Notification.PRIORITY_HIGH)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_neighbourhood_driver))
                    .setStyle(bigTextStyle);
        }
        Intent notificationIntent;
        String senderId = "";
        User user = UserData.getProfileInfo(context);
        if (user != null) {

            if (user.getProfileRole() != null) {
                if (user.getProfileRole().equalsIgnoreCase("dispatcher")) {
                    senderId = resp.getDriverAlert().getSender().get_id();
                } else {
                    senderId = user.getId();
                }
            }
        }
        notificationIntent = new Intent(context, ChatActivity.class);
        notificationIntent.putExtra("id", senderId);
        notificationIntent.putExtra("subject", "Message");
        notificationIntent.putExtra("ssxr", true);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds all the back stack for the Intent
        stackBuilder.addParentStack(MainScreenActivity.class);
        stackBuilder.addNextIntent(notificationIntent);
        // Gets a PendingIntent containing the entire back stack, Intent is already added before so no need to pass here
        PendingIntent resultPendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            resultPendingIntent = stackBuilder.getPendingIntent(0, Utils.getPendingIntentFlags(false));
        } else {
            resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        builder.setContentIntent(resultPendingIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(chnID, resp.getDriverAlert().getMessage(), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(chnID);
        }
        notificationManager.notify(13, builder.build());
    }

    /**
     * Snapshot-uploaded notification. The tap opens DriverCameraHistoryActivity for the snapshot's
     * driver, passed as a CustomLocation labelled Driver. It uses a fixed channel id and
     * notification id 13.
     */
    public static void showSnapshotUploadedNotification(Context context, AssignedJobNotificationResponse responce) {
        String title = responce.getTitle();
        final NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title).bigText(responce.getMessage());
        String chnID = "176";

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, chnID);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setSmallIcon(Utils.getNotificationIcon())
                    .setContentTitle(title)
                    .setContentText(responce.getMessage()).setAutoCancel(true).setSound(null).setDefaults(Notification.DEFAULT_ALL).setPriority(NotificationManager.IMPORTANCE_HIGH)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_neighbourhood_driver))
                    .setStyle(bigTextStyle);
        } else {
            builder.setSmallIcon(Utils.getNotificationIcon())
                    .setContentTitle(title)
                    .setContentText(responce.getMessage()).setAutoCancel(true).setSound(null).setDefaults(Notification.DEFAULT_ALL).setPriority(Notification.PRIORITY_HIGH)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_neighbourhood_driver))
                    .setStyle(bigTextStyle);
        }
        Intent notificationIntent;
        CustomLocation customLocation = new CustomLocation();
        // getSnapshot must be non-null; the caller in this class checks it before calling.
        customLocation.setId(responce.getSnapshot().driver);
        customLocation.setDisplayName("Driver");
        notificationIntent = new Intent(context, DriverCameraHistoryActivity.class);
        notificationIntent.putExtra("tag_driver", customLocation);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds all the back stack for the Intent
        stackBuilder.addParentStack(MainScreenActivity.class);
        stackBuilder.addNextIntent(notificationIntent);
        // Gets a PendingIntent containing the entire back stack, Intent is already added before so no need to pass here
        PendingIntent resultPendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            resultPendingIntent = stackBuilder.getPendingIntent(0, Utils.getPendingIntentFlags(false));
        } else {
            resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        builder.setContentIntent(resultPendingIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(chnID, responce.getMessage(), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(chnID);
        }
        notificationManager.notify(13, builder.build());
    }

    /**
     * This method is used to initiate google location api
     */
    protected synchronized void buildGoogleApiClient() {
        // Only builds the client; connect() is called by onCreate or by startLocationUpdates, and
        // the callbacks land in onConnected and onConnectionFailed of this service.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                // The next two lines tell the new client that “this” current class will handle connection stuff
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                //fourth line adds the LocationServices API endpoint from GooglePlayServices
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * This method is used to create location request
     */
    protected void createLocationRequest() {
        // High-accuracy request built from the static interval and displacement fields; every
        // requestLocationUpdates call reuses it.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FATEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(DISPLACEMENT);
    }

    /**
     * Requesting location updates
     */
    protected void startLocationUpdates() {

        // There are three cases. With no client, one is built but not connected, so nothing more
        // happens until something connects it. A built but unconnected client is connected, and
        // onConnected re-enters this method. Only a connected client with fine-location permission
        // actually requests updates.
        if (mGoogleApiClient == null) {
            buildGoogleApiClient();
            createLocationRequest();
        } else if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        } else {
            // Only fine location is accepted here, while getImediteLocation also accepts coarse.
            // Without it the method returns silently and no timers are restarted.
            if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            // This service is the listener, so fixes arrive in onLocationChanged; START and
            // onConnected can both reach this call, and both pass the same listener.
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    mGoogleApiClient, mLocationRequest, this);

            // restart both timers whenever location updates are requested
            if (cdtForCTC != null) {
                ctcTimerCount = 0;
                cdtForCTC.cancel();
                cdtForCTC.start();
            }

            if (cdt != null) {
                timerCount = 0;
                cdt.cancel();
                cdt.start();
            }
            System.out.println("====GPS Service 4===");

        }
    }

    /**
     * Stopping location updates
     */
    protected void stopLocationUpdates() throws Exception {
        // With no client, or one that is not connected, there are no updates to remove.
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(
                        mGoogleApiClient, this);
            }
        }
    }

    /**
     * Cancels both timers, removes fused updates, disconnects the client and detaches every socket
     * listener from WebIO. stopLocationUpdates failures are printed so that the rest of the
     * teardown still runs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cdtForCTC != null) {
            cdtForCTC.cancel();
        }
        if (cdt != null) {
            cdt.cancel();
        }

        try {
            stopLocationUpdates();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        WebIO.getInstance().remove("driverVehicleUpdate", onDriverInfoUpdate);
        WebIO.getInstance().remove("callDriver", onCallDriver);
        WebIO.getInstance().remove("newDispatchCall", onDispatchCall);
        WebIO.getInstance().remove("driverNotification", onDriverNotificationResponse);
        WebIO.getInstance().remove("newDeliveryAvailable", newDeliveryAvailable);
        WebIO.getInstance().remove("clientCallResponse", clientCallListener);
        WebIO.getInstance().remove("assignJobNotifications", onAssignedJOb);
        WebIO.getInstance().remove("timeSheetNotifications", onTimeSheetNotifications);
        WebIO.getInstance().remove("jobCancelledByDispatcher", onTripCancelByDispatcher);
        WebIO.getInstance().remove("dropTripFromPanel", onDropTripFromPanelListener);
        WebIO.getInstance().remove("updateLocation", onLocationUpdate);
        WebIO.getInstance().remove("getDispatchNearByDrivers", onDispatcherLocationUpdate);
        WebIO.getInstance().remove("syncAllOfflineJob", syncListener);
        WebIO.getInstance().remove("syncAllOfflineActiveJobs", syncOngoingTripsListener);
        WebIO.getInstance().remove("assignJobMarkedReadyNotifications", onMarkedReadyNotifition);
        WebIO.getInstance().remove("newAlertReceiver", newAlertNotifition);
    }

    /**
     * Builds both timers without starting them and goes to the foreground with id 2, or id 1
     * before Android 8. It then builds and connects the location client, connects the socket,
     * creates the six main-looper handlers and zeroes three stored timestamps.
     * startLocationUpdates starts the timers later, once the client is connected.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        /*
        counts seconds since the last location update; after more than 10 ticks
        without an update the GPS is considered not working
         */
        cdt = new CountDownTimer(999999999, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                timerCount++;
                if (timerCount > 10) {
                    isGPSWorking = false;
                }
            }

            // 999999999 ms is about 11.6 days. When it runs out, onFinish restarts the same timer,
            // so ticking continues until onDestroy cancels it.
            @Override
            public void onFinish() {
                cdt.start();
            }
        };

        // Ticks every 60000 ms over the same long span and restarts itself the same way when it
        // finishes.
        cdtForCTC = new CountDownTimer(999999999, 60 * 1000) {
            @Override
            public void onTick(long l) {
                System.out.println("----CTC fetching trips-timer---" + ctcTimerCount);
                // ask for a CTC trips refresh on every fifth tick
                if (ctcTimerCount % 5 == 0 && EventBus.getDefault().hasSubscriberForEvent(RefreshCTCTrips.class)) {
                    EventBus.getDefault().post(new RefreshCTCTrips(false));
                }
                // The counter is incremented after the check, so the first tick (count 0) triggers
                // a refresh, then ticks 5, 10 and so on: about every five minutes.
                ctcTimerCount++;
            }

            @Override
            public void onFinish() {
                cdtForCTC.start();
            }
        };

        // run as a foreground service
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = getPackageName();
            String channelName = "GPSService";
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            chan.setLightColor(Color.BLUE);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
            Notification notification = notificationBuilder.setOngoing(true)
                    .setSmallIcon(Utils.getNotificationIcon())
                    .setContentTitle("App is running in background")
                    .setPriority(NotificationManager.IMPORTANCE_MIN)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .build();


            // Android 10 and later need the location type so that the foreground service may use
            // location.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(2, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
            } else {
                startForeground(2, notification);
            }

        } else {
            // Before Android 8 there is no channel; an empty Notification is passed with id 1.
            Notification notification = new Notification();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
            } else {
                startForeground(1, notification);
            }
        }


        // The client and request are ready before connect(). onConnected then calls
        // startLocationUpdates, which requests updates and starts both timers.
        buildGoogleApiClient();
        createLocationRequest();

        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
        // connect the socket
        WebIO.getInstance().connected();

        // shows application level alerts for assignment and mark-ready messages
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // msg.obj must be a MarkedReadyResponse; every sender in this class builds one.
                // For tripReverseNotification on one of the listed trip, signature, payment or
                // receipt screens, the WithFinishActivity variant of the alert is used. Any assign
                // carried along is saved to the offline list after the alert.
                MarkedReadyResponse statusMar = (MarkedReadyResponse) msg.obj;
                String title = MyApplication.getApplication().getString(R.string.alert);
                if (statusMar.getType() != null && statusMar.getType().equalsIgnoreCase("tripReverseNotification")) {
                    if (MyApplication.getCurrentActivity() instanceof DropTypeActivity
                            || MyApplication.getCurrentActivity() instanceof CompanyDriverOnWayActivity
                            || MyApplication.getCurrentActivity() instanceof DriverOnWayActivity
                            || MyApplication.getCurrentActivity() instanceof CompanySignatureActivity
                            || MyApplication.getCurrentActivity() instanceof CompanyPaymentActivity
                            || MyApplication.getCurrentActivity() instanceof CompanyDynamicFarePaymentActivity
                            || MyApplication.getCurrentActivity() instanceof ReciptActivity
                    ) {
                        MyApplication.showApplicationLevelAlertWithFinishActivity(title, statusMar.getMessage(), statusMar.isPlayTone());
                    } else {
                        MyApplication.showApplicationLevelAlert(title, statusMar.getMessage(), statusMar.isPlayTone());
                    }
                } else {
                    MyApplication.showApplicationLevelAlert(title, statusMar.getMessage(), statusMar.isPlayTone());
                }
                if (statusMar.getAssign() != null) {
                    getAndAddOfflineData(statusMar.getAssign());
                }
            }
        };
        mHandlerTimesheet = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Uses the response's title when present, otherwise the important_update string,
                // then asks a timesheet screen to refresh.
                MarkedReadyResponse statusMar = (MarkedReadyResponse) msg.obj;
                String title = MyApplication.getApplication().getString(R.string.important_update);
                MyApplication.showApplicationLevelAlert(statusMar.getTitle() != null ? statusMar.getTitle() : title, statusMar.getMessage(), statusMar.isPlayTone());
                if (EventBus.getDefault().hasSubscriberForEvent(RefreshTimesheet.class)) {
                    EventBus.getDefault().post(new RefreshTimesheet());
                }

            }
        };
        mHandlerNewAlert = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Shows the dialog titled with the sender's display name, or New Message, then
                // asks a notification list to refresh.
                NewAlertResponse resp = (NewAlertResponse) msg.obj;
                String senderName = "";
                if (resp.getDriverAlert().getSender() != null) {
                    senderName = "" + resp.getDriverAlert().getSender().getDisplayName();
                } else {
                    senderName = "New Message";
                }
                MyApplication.showApplicationLevelAlert2(senderName, resp, true);
                if (EventBus.getDefault().hasSubscriberForEvent(RefreshNotification.class)) {
                    EventBus.getDefault().post(new RefreshNotification());
                }
            }
        };
        mHandlerSnapshotUploaded = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                AssignedJobNotificationResponse resp = (AssignedJobNotificationResponse) msg.obj;
                MyApplication.showApplicationLevelAlertForSnapshots("File Uploaded", resp, true);
            }
        };
        mHandlerSyncUpdateInRealm = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Handles syncAllOfflineActiveJobs replies on the main looper. Each returned trip
                // id is recorded with addOfflineToDB and 0, and RefreshDBTrips tells a trip list
                // to reload. A failed or empty reply changes nothing.
                ResponseSyncAllOffline resp = (ResponseSyncAllOffline) msg.obj;
                if (resp.isSuccess()) {
                    List<String> tripids = resp.getTripIds();
                    if (tripids != null && tripids.size() > 0) {
                        for (String tripid : tripids) {
                            SQLiteDatabaseHandler.addOfflineToDB(MyApplication.getApplication(), tripid, 0);
                        }
                        if (EventBus.getDefault().hasSubscriberForEvent(RefreshDBTrips.class)) {
                            EventBus.getDefault().post(new RefreshDBTrips());
                        }
                    }
                }
            }
        };
        mHandlerSyncDeleteFromRealm = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Handles syncAllOfflineJob replies: each returned trip id loses both its trip row
                // and its trail, as in clearDataBase. A failed or empty reply leaves the database
                // untouched, so those finished trips are read again and re-sent on a later
                // one-minute pass.
                ResponseSyncAllOffline resp = (ResponseSyncAllOffline) msg.obj;
                if (resp.isSuccess()) {

                    List<String> tripids = resp.getTripIds();
                    if (tripids != null && tripids.size() > 0) {
                        for (String tripid : tripids) {
                            SQLiteDatabaseHandler.deleteTripFromDB(MyApplication.getApplication(), tripid);
                            SQLiteDatabaseHandler.deleteTripTrailFromDB(MyApplication.getApplication(), tripid);
                        }
                        if (EventBus.getDefault().hasSubscriberForEvent(RefreshDBTrips.class)) {
                            EventBus.getDefault().post(new RefreshDBTrips());
                        }
                    }
                }
            }
        };
        // Zeroed so that the first fix after creation passes the dispatcher 10 s gate and the
        // one-minute sync gate at once; lastDriverLocUpdateTime and lastTripsUpdateTime are not
        // reset here.
        SharedPrefers.saveLong(MyApplication.getApplication(), "lastLocUpdateTime", 0L);
        SharedPrefers.saveLong(MyApplication.getApplication(), "lastDashboardUpdateTime", 0L);
        SharedPrefers.saveLong(MyApplication.getApplication(), "lastSyncDate", 0L);
    }

    /**
     * Client-response notification that opens DriverOnWayActivity for jobId. It uses a plain
     * PendingIntent with request code 0 and no back stack, and posts id 1, which it shares with
     * the alert, speed and mark-ready notifications.
     */
    public static void showNotification(Context context, String message, String jobId) {
        String title = "Client Response";
        final NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title).bigText(message);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, jobId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setSmallIcon(Utils.getNotificationIcon())
                    .setContentTitle(title)
                    .setContentText(message).setAutoCancel(true).setSound(null).setDefaults(Notification.DEFAULT_ALL).setPriority(NotificationManager.IMPORTANCE_HIGH)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_neighbourhood_driver))
                    .setStyle(bigTextStyle);
        } else {
            builder.setSmallIcon(Utils.getNotificationIcon())
                    .setContentTitle(title)
                    .setContentText(message).setAutoCancel(true).setSound(null).setDefaults(Notification.DEFAULT_ALL).setPriority(Notification.PRIORITY_HIGH)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_neighbourhood_driver))
                    .setStyle(bigTextStyle);
        }
        Intent notificationIntent = new Intent(context, DriverOnWayActivity.class);
        notificationIntent.putExtra("jobId", jobId);
        PendingIntent contentIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, Utils.getPendingIntentFlags(false));
        } else {
            contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        builder.setContentIntent(contentIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(jobId, message, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(jobId);
        }

        notificationManager.notify(1, builder.build());
    }

    /**
     * Alert notification that plays the tone and uses the subsection as its channel id. The tap
     * target depends on the subsection. disputes opens DisputeChatActivity, and messagedispatch
     * opens ChatActivity for the user's own profile id. timesheet opens CheckinCheckoutActivity,
     * and anything else opens MainScreenActivity. subsection must not be null, since
     * equalsIgnoreCase is called on it.
     */
    public static void showAlertNotification(Context context, String message, String subsection) {
        Utils.playTone(MyApplication.getApplication());
        String title = "Alert!";
        final NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title).bigText(message);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, subsection);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setSmallIcon(Utils.getNotificationIcon())
                    .setContentTitle(title)
                    .setContentText(message).setAutoCancel(true).setSound(null).setDefaults(Notification.DEFAULT_ALL).setPriority(NotificationManager.IMPORTANCE_HIGH)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_neighbourhood_driver))
                    .setStyle(bigTextStyle);
        } else {
            builder.setSmallIcon(Utils.getNotificationIcon())
                    .setContentTitle(title)
                    .setContentText(message).setAutoCancel(true).setSound(null).setDefaults(Notification.DEFAULT_ALL).setPriority(Notification.PRIORITY_HIGH)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_neighbourhood_driver))
                    .setStyle(bigTextStyle);
        }
        Intent notificationIntent;
        if (subsection.equalsIgnoreCase("disputes")) {
            notificationIntent = new Intent(context, DisputeChatActivity.class);
        } else if (subsection.equalsIgnoreCase("messagedispatch")) {
            notificationIntent = new Intent(context, ChatActivity.class);
            notificationIntent.putExtra("id", UserData.getProfileInfo(context).getId());
            notificationIntent.putExtra("ssxr", true);
            notificationIntent.putExtra("subject", "Message");
        } else if (subsection.equalsIgnoreCase("timesheet")) {
            notificationIntent = new Intent(context, CheckinCheckoutActivity.class);
        } else {
            notificationIntent = new Intent(context, MainScreenActivity.class);
        }
        PendingIntent contentIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, Utils.getPendingIntentFlags(false));
        } else {
            contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        builder.setContentIntent(contentIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(subsection, message, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(subsection);
        }

        notificationManager.notify(1, builder.build());
    }

    /**
     * A failure is only logged and no reconnect is attempted, so updates stay off until a later
     * START command calls connect().
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
    }

    /**
     * Called once the client connects, including after the reconnect in onConnectionSuspended;
     * startLocationUpdates then takes its connected branch.
     */
    @Override
    public void onConnected(Bundle bundle) {
        startLocationUpdates();
    }

    /**
     * Reconnects right after a suspension; onConnected then requests updates again.
     */
    @Override
    public void onConnectionSuspended(int i) {
        mGoogleApiClient.connect();
    }

    /**
     * Sets the latch before showing, so onMyLocationChanged raises no second speed notification
     * until the speed drops back. Plays the mark-ready tone, opens MainScreenActivity, and uses a
     * fixed channel id with id 1.
     */
    public static void showSpeedNotification(Context context, String title, String message) {
        speedHighAlertShown = true;
        Utils.playMarkReadyTone(MyApplication.getApplication());
        final NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title).bigText(message);
        String chnID = "9";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, chnID);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setSmallIcon(Utils.getNotificationIcon())
                    .setContentTitle(title)
                    .setContentText(message).setAutoCancel(true).setSound(null).setDefaults(Notification.DEFAULT_ALL).setPriority(NotificationManager.IMPORTANCE_HIGH)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_neighbourhood_driver))
                    .setStyle(bigTextStyle);
        } else {
            builder.setSmallIcon(Utils.getNotificationIcon())
                    .setContentTitle(title)
                    .setContentText(message).setAutoCancel(true).setSound(null).setDefaults(Notification.DEFAULT_ALL).setPriority(Notification.PRIORITY_HIGH)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_neighbourhood_driver))
                    .setStyle(bigTextStyle);
        }
        Intent notificationIntent = new Intent(context, MainScreenActivity.class);
        PendingIntent contentIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, Utils.getPendingIntentFlags(false));
        } else {
            contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        builder.setContentIntent(contentIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(chnID, message, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(chnID);
        }

        notificationManager.notify(1, builder.build());
    }

    /**
     * In-app counterpart of the speed notification: an application-level alert with a tone.
     */
    public static void showSpeedAlert(String message) {
        MyApplication.showApplicationLevelAlert("Alert", message, true);
    }

    /**
     * Processes every fix. The watchdog counter is reset first, so even a fix rejected later
     * counts as GPS activity. With fake_location set, the stored coordinates overwrite the fix in
     * place before anything reads it. A fix accepted by LocationUtils.isBetterLocation updates the
     * static position, checks speed, sends the position, posts UpdateLocation and runs the sync
     * check. Only after that is it stored as a trail point, and only when it is at least 50 m from
     * the last stored point.
     */
    public void onMyLocationChanged(Location location) {
        this.timerCount = 0;
        boolean fakeLocation = SharedPrefers.getBoolean(MyApplication.getApplication(), "fake_location", false);
        if (fakeLocation) {
            // The stored strings are parsed as doubles; a value that does not parse throws
            // NumberFormatException out of this method.
            String lat = SharedPrefers.getString(MyApplication.getApplication(), "fake_location_lat", String.valueOf(41.677224));
            String lng = SharedPrefers.getString(MyApplication.getApplication(), "fake_location_lng", String.valueOf(-86.250472));
            location.setLatitude(Double.parseDouble(lat));
            location.setLongitude(Double.parseDouble(lng));
            System.out.println("GPSService: Fake Loc:: " + location.getLatitude() + ", " + location.getLongitude());
        }
        if (LocationUtils.isBetterLocation(location, mLastLocation)) {
            LATITUDE = Utils.roundToFourDigit(location.getLatitude());
            LONGITUDE = Utils.roundToFourDigit(location.getLongitude());

            this.myLastLocation = location;

            double latitude = Utils.roundToFourDigit(location.getLatitude());
            double longitude = Utils.roundToFourDigit(location.getLongitude());
            float bearing = location.getBearing();
            boolean hasBearing = location.hasBearing();
            //SpeedLimits of company
            int speedBelow = SharedPrefers.getInteger(MyApplication.getApplication(), "PREF_SPEED_BELOW", 5);
            int speedAbove = SharedPrefers.getInteger(MyApplication.getApplication(), "PREF_SPEED_ABOVE", 5);
            int maxSpeed = SharedPrefers.getInteger(MyApplication.getApplication(), "PREF_DEFAULT_SPEED", 80);
            // getSpeed is in metres per second, and multiplying by 3600 / 1000 gives km/h before
            // Utils.kmphTOmph. Example: 25 m/s becomes 90 km/h. The result is truncated to an int.
            speed = (int) Utils.kmphTOmph(location.getSpeed() * 3600 / 1000);
            // Over the limit, the notification fires once if the show_speed preference allows it.
            // Example with the default limit of 80: a fix at 85 alerts, a following 90 does not, a
            // 75 clears the latch, and a later 85 alerts again.
            if (speed > maxSpeed) {
                if (SharedPrefers.getBoolean(MyApplication.getApplication(), "show_speed", true) && !speedHighAlertShown)
                    showSpeedNotification(MyApplication.getApplication(), "Speed Alert!", "Warning!. Your speed is exceeding from " + maxSpeed + "mph");
            } else {
                speedHighAlertShown = false;
            }
            // Active trips are read fresh for every fix and passed to sendLocationOnServer so that
            // their ids can go with the position.
            List<TripObject> dbTripsObjects = SQLiteDatabaseHandler.getActiveTripIDsFromDB(getApplicationContext());
            sendLocationOnServer(location.getAccuracy(), speed, latitude, longitude, bearing, hasBearing, location.getTime(), dbTripsObjects);

            // Assign the new location
            if (mLastLocationforDistance == null) {
                mLastLocationforDistance.setLatitude(Utils.roundToFourDigit(location.getLatitude()));
                mLastLocationforDistance.setLongitude(Utils.roundToFourDigit(location.getLongitude()));
            }

            //post location to an subscribers/Cab maps etc for drivers tracking
            EventBus.getDefault().post(new UpdateLocation(location));
            // Called for every accepted fix; getFinishedTripsList itself limits the sync to once a
            // minute.
            getFinishedTripsList();

            // Example: a fix 30 m from the last stored point is sent but not stored; one 60 m away
            // moves the reference and is stored for each unfinished active trip.
            float distance = location.distanceTo(mLastLocationforDistance);
            // store points only once the displacement reaches DATABASE_DISPLACEMENT
            if (distance < DATABASE_DISPLACEMENT) {
                return;
            }
            // The reference moves to the rounded position, so later distances are measured from
            // what was stored.
            mLastLocationforDistance.setLatitude(Utils.roundToFourDigit(location.getLatitude()));
            mLastLocationforDistance.setLongitude(Utils.roundToFourDigit(location.getLongitude()));
            // dbcount is a running sequence number shared by all trips. It is read once per fix
            // and saved after each inserted point. Example: two unfinished trips with dbcount 7
            // get points 7 and 8, and 9 is saved for the next fix.
            int dbcount = SharedPrefers.getInteger(MyApplication.getApplication(), "dbcount", 0);

            if (dbTripsObjects != null && dbTripsObjects.size() > 0) {
                for (int i = 0; i < dbTripsObjects.size(); i++) {
                    TripObject tripJobObject = dbTripsObjects.get(i);
                    Gson gson = new Gson();
                    String json = tripJobObject.getJobInfo();
                    TripInfo tripInfo = gson.fromJson(json, TripInfo.class);
                    String jobStatus = tripInfo.getJobStatus();
                    String dbJobId = tripInfo.getId();
                    // A trip that is finished or has no status gets no point.
                    if (jobStatus != null && !jobStatus.equalsIgnoreCase("finished")) {
                        DataBaseJobPoints dataBaseJobPoints = new DataBaseJobPoints(dbJobId,
                                Utils.roundToFourDigit(location.getLatitude()),
                                Utils.roundToFourDigit(location.getLongitude()),
                                DateTime.now().toString(),
                                jobStatus, DateTime.now().getMillis(), dbcount);
                        // Each point records whether internet was available when it was taken.
                        dataBaseJobPoints.setOnline(Utils.isInternetAvailable(MyApplication.getApplication()));
                        SQLiteDatabaseHandler.addLocationPoints(this, dataBaseJobPoints);
                        dbcount++;
                        SharedPrefers.saveInteger(MyApplication.getApplication(), "dbcount", dbcount);
                    }
                }
            }
        }
    }

    /**
     * Fused-provider callback: marks GPS as working, then hands the fix to the public
     * onMyLocationChanged.
     */
    @Override
    public void onLocationChanged(Location location) {
        isGPSWorking = true;
        System.out.println("==onLocationChanged==");
        onMyLocationChanged(location);
    }

    
    /**
     * Builds the updateLocation payload from the rounded position, speed, accuracy, bearing and
     * the current ISO time, and emits it through WebIO under three stored-timestamp gates. The
     * plain position goes out when DateUtils.greaterThanXMilliSecs passes for
     * lastDriverLocUpdateTime and 10000 ms. Trips are attached when there are active trips and
     * tripsUpdateInterval (30000 ms by default) has passed since lastTripsUpdateTime. A dispatcher
     * with a RefreshCabs subscriber also emits getDispatchNearByDrivers under its own 10000 ms
     * gate. Each timestamp is saved before its emit.
     */
    private void sendLocationOnServer(float accuracy, int speed, double latitude, double longitude, float bearing, boolean hasBearing, long time, List<TripObject> dbTripsObjects) {
        JSONObject location = null;
        JSONObject locationDriver = null;
        JSONArray tripsData = new JSONArray();
        String timeISO = DateUtils.dateToISO(new Date());
        // Each active trip becomes a small object carrying only the send time, the trip id and the
        // company type.
        if (dbTripsObjects != null && dbTripsObjects.size() > 0) {
            for (int i = 0; i < dbTripsObjects.size(); i++) {
                TripObject tripJobObject = dbTripsObjects.get(i);
                Gson gson = new Gson();
                String json = tripJobObject.getJobInfo();
                TripInfo tripFromDB = gson.fromJson(json, TripInfo.class);
                JSONObject trips = new JSONObject();
                try {
                    // etaUTC is set to the send time, the same value for every trip in this
                    // payload.
                    trips.put("etaUTC", timeISO);
                    trips.put("tripId", tripFromDB.getTripId());
                    trips.put("companyType", tripFromDB.getCompanyType());
                    tripsData.put(trips);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        int UPDATE_LOCATION_INTERVAL = SharedPrefers.getInteger(MyApplication.getApplication(), "tripsUpdateInterval", 30000);
        long time2 = SharedPrefers.getLong(MyApplication.getApplication(), "lastTripsUpdateTime", 0L);
        Date tripsLastUpdateTime = new Date(time2);
        Date currentTime = new Date();
        location = new JSONObject();
        locationDriver = new JSONObject();
        try {
            location.put("latitude", latitude);
            location.put("longitude", longitude);
            location.put("bearing", bearing);
            location.put("speed", speed);
            location.put("accuracy", accuracy);
            location.put("hasBearing", hasBearing);

            // The trip array is attached under the same condition that later triggers the trips
            // emit; both compare the same two Date values, so they agree.
            if (tripsData.length() > 0 && DateUtils.greaterThanXMilliSecs(tripsLastUpdateTime, currentTime, UPDATE_LOCATION_INTERVAL)) {
                location.put("trips", tripsData);
            }
            location.put("time", timeISO);
            location.put("buildVersion", "android-1.2.5(26)");

            // This gate uses its own key, separate from the dispatcher gate's lastLocUpdateTime,
            // so the two 10-second throttles run independently.
            long lastLocUpdateTime = SharedPrefers.getLong(MyApplication.getApplication(), "lastDriverLocUpdateTime", 0L);
            Date lastLocUpdateTimeDate = new Date(lastLocUpdateTime);
            boolean isGreater10Secs = DateUtils.greaterThanXMilliSecs(lastLocUpdateTimeDate, new Date(), 10000);
            if (isGreater10Secs) {
                SharedPrefers.saveLong(MyApplication.getApplication(), "lastDriverLocUpdateTime", new Date().getTime());
                WebIO.getInstance().emit("updateLocation", location);
            }
            if (tripsData.length() > 0 && DateUtils.greaterThanXMilliSecs(tripsLastUpdateTime, currentTime, UPDATE_LOCATION_INTERVAL)) {
                SharedPrefers.saveLong(MyApplication.getApplication(), "lastTripsUpdateTime", new Date().getTime());
                System.out.println("GPSService: " + location.toString());
                WebIO.getInstance().emit("updateLocation", location);
            }
            // Only dispatcher profiles take this branch, and only while a screen subscribes to
            // RefreshCabs; this payload carries no speed or accuracy.
            if (UserData.getUser(getApplicationContext()) != null && UserData.getUser(getApplicationContext()).getProfileRole() != null) {
                if (UserData.getUser(getApplicationContext()).getProfileRole().equalsIgnoreCase("dispatcher")) {
                    if (EventBus.getDefault().hasSubscriberForEvent(RefreshCabs.class)) {
                        long lastLocUpdateTime1 = SharedPrefers.getLong(MyApplication.getApplication(), "lastLocUpdateTime", 0L);
                        Date lastLocUpdateTimeDate1 = new Date(lastLocUpdateTime1);
                        boolean isGreater10Secs1 = DateUtils.greaterThanXMilliSecs(lastLocUpdateTimeDate1, new Date(), 10000);
                        if (isGreater10Secs1) {
                            SharedPrefers.saveLong(MyApplication.getApplication(), "lastLocUpdateTime", new Date().getTime());
                            //for Dispatcher
                            locationDriver.put("latitude", latitude);
                            locationDriver.put("longitude", longitude);
                            locationDriver.put("bearing", bearing);
                            locationDriver.put("hasBearing", hasBearing);
                            locationDriver.put("time", timeISO);
                            locationDriver.put("buildVersion", "android-1.2.5(26)");
                            System.out.println("GPSService: Dispatcher Object" + locationDriver.toString());
                            WebIO.getInstance().emit("getDispatchNearByDrivers", locationDriver);
                        }
                    }
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * When the task is removed, a one-shot alarm restarts this service about one second later on
     * the elapsed-realtime clock, which does not wake the device. The restart intent carries no
     * KEY_ACTION, so onStartCommand matches no case; if the service had ended, only onCreate
     * brings location updates back.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Intent restartServiceIntent = new Intent(getApplicationContext(),this.getClass());
        restartServiceIntent.setPackage(getPackageName());
        PendingIntent restartServicePendingIntent;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1,restartServiceIntent, Utils.getPendingIntentFlags(false));
        } else {
            restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1,restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
        }
        AlarmManager alarmService = (AlarmManager)getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmService.set(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 1000,
                restartServicePendingIntent);

        super.onTaskRemoved(rootIntent);
    }


    /**
     * Unfinished trips with an offline flag, collected by getFinishedTripsList for
     * syncOngoingOfflineTrips.
     */
    private List<TripInfo> ongoingOfflineTripsList;

    /**
     * Runs at most once a minute, driven by incoming fixes, checked through
     * DateUtils.greaterThanXMins against lastSyncDate, which onCreate zeroes. The time is saved
     * before any work, so a failure is not retried until the next minute. Each stored trip is
     * decoded and sorted into the finished or offline-active list, and each non-empty list is
     * sent.
     */
    public void getFinishedTripsList() {
        long lastSyncDate = SharedPrefers.getLong(MyApplication.getApplication(), "lastSyncDate", 0L);
        Date tripsLastUpdateTime = new Date(lastSyncDate);
        Date currentTime = new Date();
        boolean isGreater1Min = DateUtils.greaterThanXMins(tripsLastUpdateTime, currentTime, 1);
        if (isGreater1Min) {
            SharedPrefers.saveLong(MyApplication.getApplication(), "lastSyncDate", new Date().getTime());
            dbTripsObjects = SQLiteDatabaseHandler.getMyTripsFromDB(MyApplication.getApplication());
            tripsList = new ArrayList<>();
            ongoingOfflineTripsList = new ArrayList<>();
            if (dbTripsObjects != null && dbTripsObjects.size() > 0) {
                for (int i = 0; i < dbTripsObjects.size(); i++) {
                    Gson gson = new Gson();
                    String json = dbTripsObjects.get(i).getJobInfo();
                    TripInfo tripInfo = gson.fromJson(json, TripInfo.class);
                    // A trip with a null status is treated as unfinished. Finished trips get
                    // their offline fare computed before being queued for
                    // syncAllOfflineJob. Unfinished trips are queued for syncAllOfflineActiveJobs
                    // only when Utils.getOffline accepts their stored offline flag.
                    if ("finished".equalsIgnoreCase(tripInfo.getJobStatus())) {
                        TripDynamicFareCalculation.getOfflineFare(MyApplication.getApplication(), tripInfo);
                        tripsList.add(tripInfo);
                    } else {
                        if (Utils.getOffline(dbTripsObjects.get(i).isOffline())) {
                            ongoingOfflineTripsList.add(tripInfo);
                        }
                    }
                }
                if (tripsList != null && tripsList.size() > 0) {
                    syncFinishedTrips();
                }
                if (ongoingOfflineTripsList != null && ongoingOfflineTripsList.size() > 0) {
                    syncOngoingOfflineTrips();
                }
            }
        }
    }

    /**
     * Emits every offline active trip as Gson JSON under allOfflineJobs on
     * syncAllOfflineActiveJobs. Nothing is sent unless Utils.isOnline accepts the socket state.
     * The reply returns through syncOngoingTripsListener. getFinishedTripsList must have filled
     * the list first.
     */
    public void syncOngoingOfflineTrips() {
        if (Utils.isOnline(GPSService.this, WebIO.getInstance().connected()))
            try {
                JSONArray jobsCount = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                Gson gson = new Gson();
                for (int i = 0; i < ongoingOfflineTripsList.size(); i++) {
                    // jobId is overwritten with id on the collected TripInfo objects themselves
                    // before they are serialised.
                    ongoingOfflineTripsList.get(i).setJobId(ongoingOfflineTripsList.get(i).getId());
                    JSONObject jsonObject1 = new JSONObject(gson.toJson(ongoingOfflineTripsList.get(i)));
                    jobsCount.put(jsonObject1);
                }
                jsonObject.put("allOfflineJobs", jobsCount);
                WebIO.getInstance().emit("syncAllOfflineActiveJobs", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }

    /**
     * The reply returns through syncListener, whose handler deletes the acknowledged trips
     * locally; getFinishedTripsList must have filled tripsList first.
     */
    public void syncFinishedTrips() {
        // Each finished trip is rebuilt from the database by its id through
        // TripDynamicFareCalculation.getSyncJobs rather than sent as read. When offline, nothing
        // is sent and the next one-minute pass tries again.
        if (Utils.isOnline(GPSService.this, WebIO.getInstance().connected()))
            try {
                JSONArray jobsCount = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                for (int i = 0; i < tripsList.size(); i++) {
                    JSONObject jsonObject1 = TripDynamicFareCalculation.getSyncJobs(MyApplication.getApplication(), tripsList.get(i).getId());
                    jobsCount.put(jsonObject1);
                }
                jsonObject.put("allOfflineJobs", jobsCount);
                WebIO.getInstance().emit("syncAllOfflineJob", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }

    /**
     * Mark-ready notification that plays its tone and opens MainScreenActivity with the title,
     * message and pickup coordinates as ready_* extras. requestId is used as the channel id, and
     * the callers in this class pass "0". It posts id 1 with request code 0, so a newer mark-ready
     * notification replaces the older one.
     */
    public static void showMarkReadyNotification(Context context, String title, String message, String requestId, double pickupLat, double pickupLng) {
        Utils.playMarkReadyTone(MyApplication.getApplication());
        final NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title).bigText(message);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, requestId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setSmallIcon(Utils.getNotificationIcon())
                    .setContentTitle(title)
                    .setContentText(message).setAutoCancel(true).setSound(null).setDefaults(Notification.DEFAULT_ALL).setPriority(NotificationManager.IMPORTANCE_HIGH)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_neighbourhood_driver))
                    .setStyle(bigTextStyle);
        } else {
            builder.setSmallIcon(Utils.getNotificationIcon())
                    .setContentTitle(title)
                    .setContentText(message).setAutoCancel(true).setSound(null).setDefaults(Notification.DEFAULT_ALL).setPriority(Notification.PRIORITY_HIGH)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_neighbourhood_driver))
                    .setStyle(bigTextStyle);
        }
        Intent notificationIntent = new Intent(context, MainScreenActivity.class);
        notificationIntent.putExtra("ready_title", title);
        notificationIntent.putExtra("ready_message", message);
        notificationIntent.putExtra("ready_latitude", pickupLat);
        notificationIntent.putExtra("ready_longitude", pickupLng);
        PendingIntent contentIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, Utils.getPendingIntentFlags(false));
        } else {
            contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        builder.setContentIntent(contentIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(requestId, message, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(requestId);
        }

        notificationManager.notify(1, builder.build());
    }

    /**
     * In-app alert naming the priority client and the pickup address; tripInfo must carry a
     * priority client, because its display name is read without a check.
     */
    public static void showTripStartAlarmPopup(TripInfo tripInfo) {
        MyApplication.showApplicationLevelAlert("Alert", "You haven’t started the trip where you picked " + tripInfo.getPriorityClientBean().getDisplayName() + " from " + tripInfo.getJobOriginAddress() + ". Please start it now!", true);
    }

    /**
     * GPS notification whose tap opens the system location-source settings over
     * MainScreenActivity's parent stack; requestId is the channel id, and id 123 is used by no
     * other helper here.
     */
    public static void showGPSNotification(Context context, String title, String message, String requestId) {

        final NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title).bigText(message);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, requestId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setSmallIcon(Utils.getNotificationIcon())
                    .setContentTitle(title)
                    .setContentText(message).setAutoCancel(true).setSound(null).setDefaults(Notification.DEFAULT_ALL).setPriority(NotificationManager.IMPORTANCE_HIGH)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_neighbourhood_driver))
                    .setStyle(bigTextStyle);
        } else {
            builder.setSmallIcon(Utils.getNotificationIcon())
                    .setContentTitle(title)
                    .setContentText(message).setAutoCancel(true).setSound(null).setDefaults(Notification.DEFAULT_ALL).setPriority(Notification.PRIORITY_HIGH)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_neighbourhood_driver))
                    .setStyle(bigTextStyle);
        }
        Intent notificationIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds all the back stack for the Intent
        stackBuilder.addParentStack(MainScreenActivity.class);
        stackBuilder.addNextIntent(notificationIntent);
        // Gets a PendingIntent containing the entire back stack, Intent is already added before so no need to pass here
        PendingIntent resultPendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            resultPendingIntent = stackBuilder.getPendingIntent(0, Utils.getPendingIntentFlags(false));
        } else {
            resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        builder.setContentIntent(resultPendingIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(requestId, message, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(requestId);
        }

        notificationManager.notify(123, builder.build());
    }

}
