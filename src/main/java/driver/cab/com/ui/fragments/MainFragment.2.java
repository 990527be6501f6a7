package driver.cab.com.ui.fragments;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.animation.ValueAnimator;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.gson.Gson;

import driver.cab.com.DispatcherModule.models.CtcMarketObject;
import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.adapter.BottomCountersAdapter;
import driver.cab.com.adapter.NewsListAdapter;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.database.TripObject;
import driver.cab.com.communication.models.Break;
import driver.cab.com.communication.models.DispatchNoti;
import driver.cab.com.communication.models.RefreshActiveTrips;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.response.ActiveTripsResponse;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.communication.response.CoPayDetailResponse;
import driver.cab.com.communication.response.DashboardResponse;
import driver.cab.com.communication.response.DispatchNotificationResponse;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.CtcTripDialog;
import driver.cab.com.dialog.MapFilterDialog;
import driver.cab.com.dialog.Progress;
import driver.cab.com.dialog.ReadyTripDialog;
import driver.cab.com.dialog.TourDialog;
import driver.cab.com.event.RefreshSocketStatus;
import driver.cab.com.models.CounterObject;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.ui.misc.CarAnimationHandler;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.NetworkStateReceiver;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontTextView;

import io.socket.emitter.Emitter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

/**
 * Main dashboard screen. It hosts the map and the trip and news panels, and turns socket pushes
 * into view updates. Each FixBugListener posts its work to a Handler, so views are only touched on
 * the thread that created this fragment.
 */
public class MainFragment extends Fragment implements OnMapReadyCallback, View.OnClickListener,
        GoogleMap.OnMarkerClickListener, NetworkStateReceiver.NetworkStateReceiverListener,
        CompoundButton.OnCheckedChangeListener, ReadyTripDialog.ReadyTripDialogClickListener,
        CancelResionDialog.CancelResionDialogClickListener,
        CarAnimationHandler.MyMarkerClickListener, MapFilterDialog.MapFilterDialogClickListener,
        TourDialog.TourDialogClickListener, CtcTripDialog.CtcTripDialogClickListener {
    @BindView(R.id.next_trip_card)
    CardView nextTripCard;
    @BindView(R.id.nextTripPickupTV)
    TextView nextTripPickupTV;
    @BindView(R.id.nextTripMemberDropOff)
    FontTextView nextTripMemberDropOff;
    @BindView(R.id.nextTripMemberPickup)
    FontTextView nextTripMemberPickup;
    @BindView(R.id.nextTripMemberPh)
    FontTextView nextTripMemberPh;
    @BindView(R.id.nextTripMemberName)
    FontTextView nextTripMemberName;
    @BindView(R.id.loadedMilesTV)
    TextView loadedMilesTV;
    @BindView(R.id.deadMilesTV)
    TextView deadMilesTV;
    @BindView(R.id.apptTimeTV)
    TextView apptTimeTV;
    @BindView(R.id.timeRemaining)
    RelativeTimeTextView timeRemaining;
    @BindView(R.id.dueIn)
    FontTextView dueIn;
    @BindView(R.id.remainingTripsCount)
    FontTextView driverRemainingTripsCount;
    @BindView(R.id.activeTripsCount)
    FontTextView activeTripsCount;
    @BindView(R.id.news_emoji)
    CheckBox newsEmoji;
    @BindView(R.id.routeInfoView)
    LinearLayout routeInfoView;
    @BindView(R.id.news_view)
    RelativeLayout newsView;
    @BindView(R.id.breakTimeTV)
    TextView breakTimeTV;
    @BindView(R.id.bottom_layout_card)
    CardView bottomLayoutCard;
    @BindView(R.id.breakView)
    LinearLayout breakView;
    FontTextView noInternetBar;
    private BottomCountersAdapter bottomCountersAdapter;
    private List<CounterObject> counterObjectList;
    private LinearLayoutManager verticleLayoutManager;

    /**
     * Marker maps are keyed by trip id, matching getId() of the corresponding trip list entries.
     */
    private HashMap<String, Marker> assignedTripsMarkers = new HashMap<>();
    private HashMap<String, Marker> expiringTripsMarkers = new HashMap<>();
    private HashMap<String, Marker> markedTripsMarkers = new HashMap<>();
    /**
     * 0.0/0.0 means no location received yet. The mileage calculation checks for this.
     */
    private double latitude = 0.0, longitude = 0.0;
    private Handler uiHandler = new Handler();
    private CountDownTimer blinkTimer;
    public List<AssignListItems.AssignsJob> markedTripsList = new ArrayList<>();
    public List<AssignListItems.AssignsJob> expiringTripsList = new ArrayList<>();
    public List<AssignListItems.AssignsJob> assignedTripsList = new ArrayList<>();
    @BindView(R.id.cabDispatchTripsTV)
    TextView cabDispatchTripsTV;
    @BindView(R.id.cabDispatchTitleTV)
    TextView cabDispatchTitleTV;
    @BindView(R.id.inProgressTripsTV)
    TextView inProgressTripsTV;
    @BindView(R.id.inProgressTitleTV)
    TextView inProgressTitleTV;
    @BindView(R.id.nemtTripsTV)
    TextView nemtTripsTV;
    @BindView(R.id.nemtTitleTV)
    TextView nemtTitleTV;
    @BindView(R.id.corporateTripsTV)
    TextView corporateTripsTV;
    @BindView(R.id.corporateTitleTV)
    TextView corporateTitleTV;
    private ValueAnimator colorAnimation;
    private TextView jobStatus;
    public Break lastBreak;
    private Marker selectedReadyMarker = null, selectedExpiringMarker = null;
    private User u;
    private Handler mHandler = new Handler();
    private Progress mProgress;
    private List<LatLng> latLngList;
    private final int REQUEST_CODE = 7654;
    private String barCode = "";
    private int realOdometer = 0;
    private boolean isSocketConnected = false;
    private List<DispatchNoti> newsList;
    private NewsListAdapter newsListAdapter;

    /**
     * Full news feed: replaces the whole list in place and refreshes the adapter.
     */
    private FixBugListener getDispatchNotiListeners = new FixBugListener() {
        @Override
        public void call(String data) {
            Utils.print("completeNewsFeed: " + data);
            uiHandler.post(() -> {
                DispatchNotificationResponse response = new Gson().fromJson(data, DispatchNotificationResponse.class);
                if (newsList == null) {
                    newsList = new ArrayList<>();
                }
                newsList.clear();
                newsList.addAll(response.getNotifications());
                newsListAdapter.setData(newsList);
                newsListAdapter.notifyDataSetChanged();
                // Jumps to the top only when the top item was already fully visible, so a user
                // scrolled down into older items keeps their place.
                if (verticleLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    verticleLayoutManager.scrollToPosition(0);
                }
                // The news panel is shown only to a dispatcher profile with the news checkbox
                // checked and at least one item. Everyone else gets it hidden.
                if (u != null && u.getProfileRole() != null
                        && u.getProfileRole().equalsIgnoreCase("dispatcher")
                        && newsEmoji.isChecked() && newsList != null && newsList.size() > 0) {
                    newsView.setVisibility(VISIBLE);
                } else if (newsView != null) {
                    newsView.setVisibility(GONE);
                }

            });
        }
    };
    /**
     * Single new feed item: prepended at index 0 and announced with notifyItemInserted(0), so the
     * rest of the list is not rebound.
     */
    private FixBugListener dispatchNotiListeners = new FixBugListener() {
        @Override
        public void call(String data) {
            Utils.print("newFeedItem: " + data);
            uiHandler.post(() -> {
                DispatchNotificationResponse response = new Gson().fromJson(data, DispatchNotificationResponse.class);
                if (newsList == null) {
                    newsList = new ArrayList<>();
                }
                int oldItemsSize = newsList.size();
                newsList.add(0, response.getNotification());
                newsListAdapter.notifyItemInserted(0);
                if (verticleLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    verticleLayoutManager.scrollToPosition(0);
                }
                if (u != null && u.getProfileRole() != null
                        && u.getProfileRole().equalsIgnoreCase("dispatcher")
                        && newsEmoji.isChecked() && newsList != null && newsList.size() > 0) {
                    newsView.setVisibility(VISIBLE);
                } else {
                    newsView.setVisibility(GONE);
                }
            });
        }
    };

    /**
     * The progress dialog is dismissed first, so it closes whether the cancel succeeded, failed,
     * or the payload did not parse.
     */
    private FixBugListener cancelTripListener = new FixBugListener() {
        @Override
        public void call(String data) {
            Utils.print("updateAssignedJob: " + data);
            mHandler.post(() -> {
                if (mProgress != null)
                    mProgress.dismiss();
                try {
                    CoPayDetailResponse coPayDetailResponse = new Gson().fromJson(data, CoPayDetailResponse.class);
                    if (coPayDetailResponse.isSuccess()) {
                        showAlert(getString(R.string.trip_cancel_msg));
                        // On success the currently selected ready and expiring markers are both
                        // removed. Either may be null if that kind was not selected.
                        if (selectedReadyMarker != null)
                            selectedReadyMarker.remove();
                        if (selectedExpiringMarker != null)
                            selectedExpiringMarker.remove();
                    } else {
                        showAlert(coPayDetailResponse.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (getView() != null)
                        Utils.showError(getView(), getString(R.string.error_occured));
                }
            });
        }
    };

    /**
     * Same replace pattern as the assigned trips: markers for the previous expiring list are
     * removed by id before the list reference is replaced.
     */
    private FixBugListener getExpiringTripsListeners = new FixBugListener() {
        @Override
        public void call(String data) {
            Utils.print("soonExpiringTrips: " + data);
            uiHandler.post(() -> {
                AssignListItems assignListItems = new Gson().fromJson(data, AssignListItems.class);
                if (expiringTripsMarkers != null) {
                    if (expiringTripsList != null && expiringTripsList.size() > 0) {
                        for (int i = 0; i < expiringTripsList.size(); i++) {
                            Marker m = expiringTripsMarkers.get(expiringTripsList.get(i).getId());
                            if (m != null) {
                                if (latLngList != null && latLngList.size() > 0) {
                                    latLngList.remove(m.getPosition());
                                }
                                m.remove();
                                expiringTripsMarkers.remove(expiringTripsList.get(i).getId());
                            }
                        }
                    }
                }
                expiringTripsList = new ArrayList<>();
                expiringTripsList = assignListItems.getAssigns();
                addExpiringTripsMarkers();
            });
        }
    };
    /**
     * Marked trips follow the same pattern: old markers and their latLngList positions are removed
     * before the new list is installed.
     */
    private FixBugListener getMarkedTripsListeners = new FixBugListener() {
        @Override
        public void call(String data) {
            Utils.print("getMarkedTrips: " + data);
            uiHandler.post(() -> {
                AssignListItems assignListItems = new Gson().fromJson(data, AssignListItems.class);
                if (markedTripsMarkers != null) {
                    if (markedTripsList != null && markedTripsList.size() > 0) {
                        for (int i = 0; i < markedTripsList.size(); i++) {
                            Marker m = markedTripsMarkers.get(markedTripsList.get(i).getId());
                            if (m != null) {
                                if (latLngList != null && latLngList.size() > 0) {
                                    latLngList.remove(m.getPosition());
                                }
                                m.remove();
                                markedTripsMarkers.remove(markedTripsList.get(i).getId());
                            }
                        }
                    }
                }
                markedTripsList = new ArrayList<>();
                markedTripsList = assignListItems.getAssigns();
                addMarkedTripsMarkers();
            });
        }
    };

    /**
     * Only counters with a value above 0 are kept. The "Nearby Deliveries" entry is always
     * dropped, matched ignoring case.
     */
    private FixBugListener dashboardCountersListeners = new FixBugListener() {
        @Override
        public void call(String data) {
            Utils.print("driverDashboard: " + data);
            uiHandler.post(() -> {
                try {
                    DashboardResponse dashboardResponse = new Gson().fromJson(data, DashboardResponse.class);
                    counterObjectList = new ArrayList<>();
                    List<CounterObject> list = dashboardResponse.getItems();
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getValue() > 0 && !list.get(i).getName().equalsIgnoreCase("Nearby Deliveries")) {
                                counterObjectList.add(list.get(i));
                            }
                        }
                    }
                    // The bottom counter card is visible only for a dispatcher profile with at
                    // least one counter left after filtering.
                    if (counterObjectList.size() > 0 && u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
                        bottomLayoutCard.setVisibility(VISIBLE);
                    } else {
                        bottomLayoutCard.setVisibility(GONE);
                    }
                    bottomCountersAdapter.setData(counterObjectList);
                    bottomCountersAdapter.notifyDataSetChanged();
                    // The version check runs only when the dashboard payload carries an android
                    // section.
                    if (dashboardResponse != null) {
                        if (dashboardResponse.getAndroid() != null)
                            checkVersionCode(dashboardResponse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    };

    private FixBugListener companyTripsCountListeners = new FixBugListener() {
        @Override
        public void call(String data) {
            Utils.print("companyTripTypes: " + data);
            uiHandler.post(() -> {
                // Every counter starts at "00" with its default title. A category missing from the
                // payload then reads zero instead of keeping an old value.
                inProgressTripsTV.setText(String.valueOf("00"));
                cabDispatchTripsTV.setText(String.valueOf("00"));
                nemtTripsTV.setText(String.valueOf("00"));
                corporateTripsTV.setText(String.valueOf("00"));
                inProgressTitleTV.setText(getString(R.string.inprog));
                cabDispatchTitleTV.setText(getString(R.string.remm));
                nemtTitleTV.setText(getString(R.string.nemt));
                corporateTitleTV.setText(getString(R.string.corporate_1));
                try {
                    DashboardResponse dashboardResponse = new Gson().fromJson(data, DashboardResponse.class);
                    if (dashboardResponse != null) {
                        if (dashboardResponse.getItems() != null) {
                            if (dashboardResponse.getItems().size() > 0) {
                                for (int i = 0; i < dashboardResponse.getItems().size(); i++) {
                                    String count = dashboardResponse.getItems().get(i).getValue() + "";
                                    if (dashboardResponse.getItems().get(i).getValue() < 10) {
                                        count = "0" + dashboardResponse.getItems().get(i).getValue();
                                    }
                                    // Items are matched by a case-insensitive substring of their
                                    // name, and the checks are independent. A name containing two
                                    // keywords updates both views.
                                    if (dashboardResponse.getItems().get(i).getName().toLowerCase().contains("inprogress"))
                                        inProgressTripsTV.setText(count);
                                    if (dashboardResponse.getItems().get(i).getName().toLowerCase().contains("remaining"))
                                        cabDispatchTripsTV.setText(count);
                                    if (dashboardResponse.getItems().get(i).getName().toLowerCase().contains("nemt"))
                                        nemtTripsTV.setText(count);
                                    if (dashboardResponse.getItems().get(i).getName().toLowerCase().contains("corporate"))
                                        corporateTripsTV.setText(count);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    };
    private FixBugListener activeTripsListener = new FixBugListener() {
        @Override
        public void call(String data) {
            uiHandler.post(() -> {
                try {
                    Utils.print("driverActiveTrips: " + data);
                    ActiveTripsResponse activeTripsResponse = new Gson().fromJson(data, ActiveTripsResponse.class);
                    if (activeTripsResponse.isSuccess()) {
                        SQLiteDatabaseHandler.getHandler(getContext());
                        if (activeTripsResponse.getJobs() != null) {
                            if (activeTripsResponse.getJobs().size() > 0) {
                                for (int i = 0; i < activeTripsResponse.getJobs().size(); i++) {
                                    TripInfo tripInfo = activeTripsResponse.getJobs().get(i);
                                    TripObject tripObject = SQLiteDatabaseHandler.getTripFromDB(getContext(), tripInfo.getId());
                                    // A trip is written to the local database, together with its
                                    // toll, stop and wait-time data, only when it is not stored
                                    // yet or haveSameJOb returns false for it.
                                    if (tripObject == null || !haveSameJOb(tripObject, tripInfo.getId())) {
                                        SQLiteDatabaseHandler.addTripToDB(getContext(), tripInfo.getId(), new Gson().toJson(tripInfo, TripInfo.class));
                                        SQLiteDatabaseHandler.addTollToDB(getContext(), tripInfo.getId(),
                                                tripInfo.getAdditionalInfoJobBean().getJobTollFee(),
                                                tripInfo.getAdditionalInfoJobBean().getStops(),
                                                tripInfo.getAdditionalInfoJobBean().getAdditionalWaitTime());
                                    }
                                }
                                if (u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
                                    jobStatus.setVisibility(VISIBLE);
                                } else {
                                    jobStatus.setVisibility(VISIBLE);
                                }
                                // Any running blink timer and color animation are cancelled before
                                // blink() starts a new one. Otherwise repeated pushes would stack
                                // animations.
                                if (blinkTimer != null)
                                    blinkTimer.cancel();
                                if (colorAnimation != null)
                                    colorAnimation.cancel();
                                if (getActivity() != null)
                                    blink();
                                // Exactly one job uses the singular message. Any other count uses
                                // "u_have N active_trips_small".
                                if (activeTripsResponse.getJobs().size() == 1) {
                                    jobStatus.setText(R.string.u_hv_trip);
                                } else {
                                    jobStatus.setText(getString(R.string.u_have) + " " + activeTripsResponse.getJobs().size() + " " + getString(R.string.active_trips_small));
                                }
                                String count = activeTripsResponse.getJobs().size() + "";
                                if (activeTripsResponse.getJobs().size() < 10) {
                                    count = "0" + activeTripsResponse.getJobs().size();
                                }
                                activeTripsCount.setText(count);
                                noInternetBar.setVisibility(GONE);
                            } else {
                                jobStatus.setVisibility(GONE);
                                if (blinkTimer != null)
                                    blinkTimer.cancel();
                                if (colorAnimation != null)
                                    colorAnimation.cancel();
                            }
                        } else {
                            jobStatus.setVisibility(GONE);
                            if (blinkTimer != null)
                                blinkTimer.cancel();
                            if (colorAnimation != null)
                                colorAnimation.cancel();
                        }
                    } else {
                        jobStatus.setVisibility(GONE);
                        if (blinkTimer != null)
                            blinkTimer.cancel();
                        if (colorAnimation != null)
                            colorAnimation.cancel();
                    }
                    // Posted on every path that did not throw, including empty and unsuccessful
                    // responses, so subscribers refresh even when there are no active trips.
                    EventBus.getDefault().post(new RefreshActiveTrips());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

        }
    };
    /**
     * Toggle state used by the blinking job-status text.
     */
    private boolean isBlue = true;

    /**
     * Despite its name, startedTime holds the moment the break ends. The timer shows the remaining
     * time.
     */
    private long startedTime;
    private long timeInMilliseconds = 0L;
    private Handler customHandler = new Handler();
    private Runnable updateTimerThread = new Runnable() {
        public void run() {
            // Example: startedTime = now + 90000 ms shows 90 s remaining and re-posts itself every
            // 1000 ms. Once the difference reaches 0 or less, it plays a tone, shows the alert,
            // clears lastBreak and hides the break view.
            timeInMilliseconds = startedTime - DateTime.now().getMillis();
            if (timeInMilliseconds > 0) {
                String dateString = getDateFromMillis(timeInMilliseconds);
                breakTimeTV.setText(dateString);
                customHandler.postDelayed(this, 1000);
            } else {
                Utils.playTone(requireContext());
                showAlert(getString(R.string.break_ended));
                lastBreak = null;
                if (breakView != null)
                    breakView.setVisibility(GONE);
                if (customHandler != null && updateTimerThread != null) {
                    customHandler.removeCallbacks(updateTimerThread);
                }
            }
        }
    };
    private List<CtcMarketObject> allCtcMarketObjectList = new ArrayList<>();
    private HashMap<String, Marker> ctcTripsMarkers = new HashMap<>();
    private boolean isNavigationStarted = true;
    private boolean isOnCreate = true;
    boolean callOnFirst = true;
    private List<Polyline> polylines = new ArrayList<Polyline>();

    int index = 0;

    /**
     * The connection state is saved and broadcast before the activity check, so other subscribers
     * learn of it even while this fragment is detached. The same order is used in the disconnect
     * and error listeners below.
     */
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            isSocketConnected = true;
            EventBus.getDefault().post(new RefreshSocketStatus(isSocketConnected));
            if (getActivity() == null)
                return;
            getActivity().runOnUiThread(() -> {
                Log.d("Socket.IO", "Socket connected.");
                isSocketConnected = true;
                noInternetBar.setVisibility(GONE);
                // The three stored last-update times are zeroed before callAll(true), which runs
                // again on every connect and reconnect.
                SharedPrefers.saveLong(MyApplication.getApplication(), "lastLocUpdateTime", 0);
                SharedPrefers.saveLong(MyApplication.getApplication(), "lastDashboardUpdateTime", 0);
                SharedPrefers.saveLong(MyApplication.getApplication(), "lastSyncDate", 0);
                callAll(true);
            });
        }
    };

    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            isSocketConnected = false;
            EventBus.getDefault().post(new RefreshSocketStatus(isSocketConnected));
            if (getActivity() == null)
                return;
            getActivity().runOnUiThread(() -> {
                Log.d("Socket.IO", "Socket disconnected.");
                isSocketConnected = false;
                noInternetBar.setVisibility(VISIBLE);
                // The bar text distinguishes no device connectivity from a reachable network where
                // the socket still dropped.
                if (!Utils.isInternetAvailable(getContext())) {
                    noInternetBar.setText(MyApplication.getApplication().getString(R.string.please_enable_your_internet));
                } else {
                    noInternetBar.setText(MyApplication.getApplication().getString(R.string.server_error));
                }
            });
        }
    };

    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            isSocketConnected = false;
            EventBus.getDefault().post(new RefreshSocketStatus(isSocketConnected));
            if (getActivity() == null)
                return;
            getActivity().runOnUiThread(() -> {
                Log.d("Socket.IO", "Socket failed to connect");
                isSocketConnected = false;
                noInternetBar.setVisibility(VISIBLE);
                if (!Utils.isInternetAvailable(getContext())) {
                    noInternetBar.setText(MyApplication.getApplication().getString(R.string.please_enable_your_internet));
                } else {
                    noInternetBar.setText(MyApplication.getApplication().getString(R.string.server_error));
                }
            });
        }
    };

    /**
     * Socket errors are received but deliberately produce no UI change.
     */
    private Emitter.Listener onError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {

        }
    };

    private FixBugListener assignTripsListListener = new FixBugListener() {
        @Override
        public void call(String data) {
            Utils.print("getAssignedJobs: " + data);
            mHandler.post(() -> {
                try {
                    AssignListItems response = new Gson().fromJson(data, AssignListItems.class);
                    // The raw payload is stored as it arrived, before the success check. Nothing
                    // is stored only if Gson throws.
                    SharedPrefers.saveString(getActivity(), "assigned_trips", data);
                    // Reset before the success check, so an empty or failed response shows "00"
                    // rather than a stale count.
                    driverRemainingTripsCount.setText("00");
                    if (response.isSuccess() && response.getAssigns() != null && response.getAssigns().size() > 0) {
                        // Two sorts are applied in sequence. Collections.sort is stable, so the
                        // second sort (ready-for-pickup first) keeps the schedule-time order
                        // inside each group. Example: A(ready, 10:00), B(not ready, 08:00),
                        // C(ready, 09:00) becomes B, C, A after the first sort and C, A, B after
                        // the second. A trip whose time fails to parse compares as equal and keeps
                        // its relative position.
                        Collections.sort(response.getAssigns(), (o1, o2) -> {
                            try {//ascending order
                                return DateUtils.getDateTimeObject(o1.getScheduleTime()).compareTo(DateUtils.getDateTimeObject(o2.getScheduleTime()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return 0;
                        });
                        // trips ready for pickup first
                        Collections.sort(response.getAssigns(),
                                (o1, o2) -> Boolean.compare(o2.isReadyForPickup(), o1.isReadyForPickup()));
                        // Uses the head of the sorted list. A ready trip scheduled on another day
                        // therefore hides the next-trip card and route info even if other trips
                        // fall today. The card text below is still filled either way.
                        long diff = DateUtils.daysBetween(new DateTime().toDate(), DateUtils.convertStringDateTimeToDateTime(response.getAssigns().get(0).getScheduleTime()).toDate());
                        if (diff == 0) {
                            nextTripCard.setVisibility(VISIBLE);
                            routeInfoView.setVisibility(VISIBLE);
                        } else {
                            nextTripCard.setVisibility(GONE);
                            routeInfoView.setVisibility(GONE);
                        }
                        nextTripMemberName.setText(response.getAssigns().get(0).getInternalCode() + response.getAssigns().get(0).getPriorityClient().getDisplayName());
                        nextTripMemberPh.setText(response.getAssigns().get(0).getPriorityClient().getContactNumber());
                        nextTripMemberPickup.setText(response.getAssigns().get(0).getJobOriginAddress());
                        nextTripMemberDropOff.setText(response.getAssigns().get(0).getJobDestinationAddress());
                        // Counts under 10 are padded to two digits: 7 becomes "07", 12 stays "12".
                        // The same padding is used for the other trip counters.
                        String count = response.getAssigns().size() + "";
                        if (response.getAssigns().size() < 10)
                            count = "0" + response.getAssigns().size();
                        driverRemainingTripsCount.setText(count);
                        try {
                            if (response.getAssigns().get(0).isReadyForPickup()) {
                                handleDate(response.getAssigns().get(0).isReadyForPickup(), dueIn, timeRemaining, response.getAssigns().get(0).getReadySince());
                            } else {
                                handleDate(false, dueIn, timeRemaining, response.getAssigns().get(0).getScheduleTime());
                            }
                            String pickupTime = DateUtils.standardTimeFormat(response.getAssigns().get(0).getScheduleTime());
                            // A pickup shown as 10:00 PM (in any of these spellings, or as 2200)
                            // is displayed with the will_call text instead of a clock time.
                            if (pickupTime.contains("2200") || pickupTime.contains("10:00 PM") || pickupTime.contains("10:00 pm") || pickupTime.contains("10:00 Pm"))
                                pickupTime = getString(R.string.will_call);
                            nextTripPickupTV.setText(getString(R.string.p_t) + " " + pickupTime);
                        } catch (Exception e) {
                            e.printStackTrace();
                            nextTripPickupTV.setText(getString(R.string.pt_na));
                        }
                        try {
                            String apptTime = DateUtils.standardTimeFormat(response.getAssigns().get(0).getAppointmentTime());
                            apptTimeTV.setText(getString(R.string.appointment_) + " " + apptTime);
                        } catch (Exception e) {
                            apptTimeTV.setText(getString(R.string.appointment_n_a));
                        }
                        // The old markers must be removed before assignedTripsList is reassigned
                        // below, because their ids are looked up from the previous list. Each
                        // removed marker's position is also dropped from latLngList.
                        if (assignedTripsMarkers != null) {
                            if (assignedTripsList != null && assignedTripsList.size() > 0) {
                                for (int i = 0; i < assignedTripsList.size(); i++) {
                                    Marker m = assignedTripsMarkers.get(assignedTripsList.get(i).getId());
                                    if (m != null) {
                                        if (latLngList != null && latLngList.size() > 0) {
                                            latLngList.remove(m.getPosition());
                                        }
                                        m.remove();
                                        assignedTripsMarkers.remove(assignedTripsList.get(i).getId());
                                    }
                                }
                            }
                        }
                        assignedTripsList = new ArrayList<>();
                        if (response.getAssigns() != null) {
                            if (response.getAssigns().size() > 0) {
                                for (int i = 0; i < response.getAssigns().size(); i++) {
                                    // Only trips scheduled today (daysBetween == 0) get markers
                                    // and count toward the mileage totals. Other days still count
                                    // in driverRemainingTripsCount.
                                    long diff2 = DateUtils.daysBetween(new DateTime().toDate(), DateUtils.convertStringDateTimeToDateTime(response.getAssigns().get(i).getScheduleTime()).toDate());
                                    if (diff2 == 0) {
                                        assignedTripsList.add(response.getAssigns().get(i));
                                    }
                                }
                            }
                        }
                        // Dead miles are the distance from the driver to the first pickup plus
                        // each drop-off to the next pickup. Loaded miles are each trip's own
                        // pickup-to-drop-off distance. With 3 trips that is 1 + 2 dead legs and 3
                        // loaded legs, printed with two decimals, e.g. "4.37 mi".
                        double loadedMiles = 0.0, deadMiles = 0.0;
                        if (assignedTripsList != null) {
                            if (assignedTripsList.size() > 0) {
                                double lastLat = latitude, lastLng = longitude;
                                // 0.0/0.0 is the initial field value and stands for no position
                                // received yet. In that case the device's last known location is
                                // used as the starting point.
                                if (lastLat == 0.0 && lastLng == 0.0) {
                                    lastLat = LocationUtils.getLastKnownLocation(requireContext()).getLatitude();
                                    lastLng = LocationUtils.getLastKnownLocation(requireContext()).getLongitude();
                                }
                                deadMiles = deadMiles + Utils.calculateDistanceInMiles(
                                        lastLat,
                                        lastLng,
                                        assignedTripsList.get(0).getJobOriginLatitude(),
                                        assignedTripsList.get(0).getJobOriginLongitude()
                                );
                                for (int i = 0; i < assignedTripsList.size(); i++) {
                                    if (i < (assignedTripsList.size() - 1)) {
                                        deadMiles = deadMiles + Utils.calculateDistanceInMiles(
                                                assignedTripsList.get(i).getJobDestinationLatitude(),
                                                assignedTripsList.get(i).getJobDestinationLongitude(),
                                                assignedTripsList.get(i + 1).getJobOriginLatitude(),
                                                assignedTripsList.get(i + 1).getJobOriginLongitude()
                                        );
                                    }
                                    loadedMiles = loadedMiles + Utils.calculateDistanceInMiles(
                                            assignedTripsList.get(i).getJobOriginLatitude(),
                                            assignedTripsList.get(i).getJobOriginLongitude(),
                                            assignedTripsList.get(i).getJobDestinationLatitude(),
                                            assignedTripsList.get(i).getJobDestinationLongitude()
                                    );
                                }
                            }
                        }
                        deadMilesTV.setText(String.format("%.2f", deadMiles) + " mi");
                        loadedMilesTV.setText(String.format("%.2f", loadedMiles) + " mi");
                        addAssignedTripsMarkers();
                    } else {
                        // No assigns, or an unsuccessful response: clear every route polyline and
                        // every assigned-trip marker, keyed by trip id.
                        nextTripCard.setVisibility(GONE);
                        routeInfoView.setVisibility(GONE);
                        if (polylines != null && polylines.size() > 0) {
                            for (Polyline polyline : polylines) {
                                polyline.remove();
                            }
                        }
                        polylines = new ArrayList<Polyline>();
                        Set<String> keys = assignedTripsMarkers.keySet();
                        for (String key : keys) {
                            System.out.println("===key1::" + key);
                            if (assignedTripsMarkers.containsKey(key)) {
                                assignedTripsMarkers.get(key).remove();
                            }
                        }
                        assignedTripsMarkers.clear();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    };

    boolean isDrawingRoute = false;

    public MainFragment() {
    }

}
