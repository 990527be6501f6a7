/*
 * Driver home dashboard that turns socket replies, a local SQLite trip cache and a shift-timing
 * REST call into badge counters, a next-pickup card and a time-clock panel. WebIO listeners for
 * "driverDashboard", "driverActiveTrips" and "getAssignedJobs" parse JSON with Gson and write
 * views through handlers. The counters activeTrpscounter and assignedTrpscounter are shared
 * between those listeners and the DB-based recount, and their sum is the manifest badge. Listeners
 * are attached in onCreate, onStart and onResume and removed in onPause, onStop and onDestroy.
 * Each pair must stay matched, or replies would reach views that no longer exist. EventBus
 * subscriptions and location emits trigger the same refresh paths.
 */
package driver.cab.com.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.adapter.BottomCountersAdapter;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.database.TripObject;
import driver.cab.com.communication.models.Break;
import driver.cab.com.communication.models.CheckInOutObject;
import driver.cab.com.communication.models.RefreshActiveTrips;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.request.RequestAPIs;
import driver.cab.com.communication.response.ActiveTripsResponse;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.communication.response.DashboardResponse;
import driver.cab.com.communication.response.SelectFleetResponse;
import driver.cab.com.dialog.Progress;
import driver.cab.com.dialog.TourDialog;
import driver.cab.com.event.Demo;
import driver.cab.com.event.RefreshAlert;
import driver.cab.com.event.RefreshAssignList;
import driver.cab.com.event.RefreshDBTrips;
import driver.cab.com.event.RefreshDriverVehicleInfo;
import driver.cab.com.event.RefreshSocketStatus;
import driver.cab.com.event.RefreshTimesheet;
import driver.cab.com.event.UpdateLocation;
import driver.cab.com.models.CounterObject;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.fragments.ODOMeterReadingFragmentNew;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.Application_Constants;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.GPSService;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.NetworkStateReceiver;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.walkthrough.TestTripWalkthrough;
import driver.cab.com.walkthrough.WalkthroughSectionsActivity;

import io.socket.emitter.Emitter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Besides being the fragment, the class is the click handler for every dashboard card, the network
 * callback that toggles the no-internet bar, and the callback target of the tour dialog's buttons.
 */
public class MainFragmentDriver extends Fragment implements View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener, TourDialog.TourDialogClickListener {
    public static final String TAG = "driver.cab.com.ui.MainFragmentDriver";
    /**
     * Horizontal manager for the bottom counters RecyclerView, created in onViewCreated.
     */
    LinearLayoutManager layoutManager;
    @BindView(R.id.apptTimeTV)
    TextView apptTimeTV;
    @BindView(R.id.inout_text)
    TextView inout_text;
    @BindView(R.id.checkin_checkout_btn)
    LinearLayout checkin_checkout_btn;
    @BindView(R.id.activeTripsCount)
    TextView activeTripsCount;
    /**
     * Shows the number of assigned trips scheduled for today, as counted by
     * assignTripsListListener.
     */
    @BindView(R.id.remainingTripsCount)
    TextView driverRemainingTripsCount;
    @BindView(R.id.completedTripsCount)
    TextView completedTripsCount;
    @BindView(R.id.futureTripsCount)
    TextView driverFutureTripsCount;
    /**
     * Shows the same today-count as driverRemainingTripsCount; both are set from one string in the
     * assigned-jobs listener.
     */
    @BindView(R.id.dummyCount1)
    TextView mapCount;
    /**
     * Manifest badge: activeTrpscounter plus assignedTrpscounter, zero-padded to two digits.
     */
    @BindView(R.id.dummyCount2)
    TextView manfestTripsCount;
    /**
     * Alert icon whose image and visibility are chosen by showNotificationIcon from four message
     * flags in SharedPrefers.
     */
    @BindView(R.id.alert)
    ImageView alertIcon;
    @BindView(R.id.dueIn)
    TextView dueIn;
    /**
     * Used with setText as a plain label that holds the text from DateUtils.printDifference222 in
     * handleDate.
     */
    @BindView(R.id.timeRemaining)
    RelativeTimeTextView timeRemaining;
    @BindView(R.id.nextPickupLayout)
    LinearLayout nextPickupLayout;
    @BindView(R.id.next_trip_card)
    CardView nextTripCard;
    @BindView(R.id.no_internet_bar)
    LinearLayout noInternetBar;
    /**
     * Not bound by ButterKnife; it is looked up in onViewCreated and stays null until then.
     */
    private TextView noInternetBarTV;
    @BindView(R.id.no_internet_bar_tv_old)
    TextView no_internet_bar_tv_old;
    @BindView(R.id.driver_trips_cards)
    LinearLayout driverTripsCard;
    /**
     * Shown instead of timerView once the timing object carries a checkout time.
     */
    @BindView(R.id.shiftEndedView)
    LinearLayout shiftEndedView;
    @BindView(R.id.nextTripMemberName)
    TextView nextTripMemberName;
    @BindView(R.id.nextTripMemberPh)
    TextView nextTripMemberPh;
    @BindView(R.id.nextTripMemberPickup)
    TextView nextTripMemberPickup;
    @BindView(R.id.nextTripMemberDropOff)
    TextView nextTripMemberDropOff;
    @BindView(R.id.nextTripPickupTV)
    TextView nextTripPickupTV;
    @BindView(R.id.othersTV)
    TextView othersTV;
    @BindView(R.id.tripsTV)
    TextView tripsTV;
    @BindView(R.id.breakTV)
    TextView breakTV;
    @BindView(R.id.breakTimeTV)
    TextView breakTimeTV;
    /**
     * Container for the break or time-in line; setBreakView, setTimeInView and setCheckInOutViews
     * show or hide it.
     */
    @BindView(R.id.breakView)
    LinearLayout breakView;
    @BindView(R.id.timerView)
    LinearLayout timerView;
    @BindView(R.id.hoursTV)
    TextView hoursTV;
    @BindView(R.id.minsTV)
    TextView minsTV;
    @BindView(R.id.memberInfoLayout)
    LinearLayout memberInfoLayout;
    /**
     * Checked means any stored language other than "en"; see the listener set up in onViewCreated.
     */
    @BindView(R.id.bt_Language)
    CheckBox btLanguage;
    @BindView(R.id.profilePic)
    CircleImageView profilePic;
    @BindView(R.id.bottom_list)
    RecyclerView bottomListRecyclerView;
    @BindView(R.id.currentLocAddressTV)
    TextView currentLocAddressTV;
    @BindView(R.id.root)
    RelativeLayout rootView;
    @BindView(R.id.my_qr_code)
    CardView qrCode;
    @BindView(R.id.bt_support)
    ImageView btSupport;
    @BindView(R.id.fake_loc)
    TextView fakeLocation;
    @BindView(R.id.your_current_loc_text)
    TextView your_current_loc_text;
    @BindView(R.id.scanner_text)
    TextView scanner_text;
    @BindView(R.id.calendar_text)
    TextView calendar_text;
    @BindView(R.id.map_view_text)
    TextView map_view_text;
    @BindView(R.id.assign_trip_text)
    TextView assign_trip_text;
    @BindView(R.id.manifest_text)
    TextView manifest_text;
    @BindView(R.id.calc_text)
    TextView calc_text;
    @BindView(R.id.completed_text)
    TextView completed_text;
    @BindView(R.id.next_pick_up_text)
    TextView next_pick_up_text;
    @BindView(R.id.active_trips_text)
    TextView active_trips_text;
    @BindView(R.id.marketplace_text)
    TextView marketplace_text;
    /**
     * Cached driver profile loaded in onCreate and reloaded on vehicle events and on next-trip
     * clicks. It gates the time-clock button, forcedAcceptTrips and the dispatcher emit in
     * emitLocForcefully.
     */
    private User u;
    @BindView(R.id.bottom_layout_card)
    CardView bottomLayoutCard;
    /**
     * Adapter for the bottom counters; it receives a fresh filtered list on each dashboard
     * payload.
     */
    private BottomCountersAdapter bottomCountersAdapter;
    private List<CounterObject> counterObjectList;
    /**
     * Last body returned by the timing API, read by setCheckInOutViews after the callback stores
     * it.
     */
    private CheckInOutObject checkInOutObject;
    /**
     * Progress dialog created once in onCreate, shown while a fleet request is in flight and
     * dismissed in both Retrofit callbacks.
     */
    private Progress mProgress;
    private NetworkStateReceiver networkStateReceiver;
    /**
     * Rebuilt from scratch on every setCheckInOutViews call: check-in, breaks in server order,
     * then checkout.
     */
    List<CheckInOutObject> timelineList;
    /**
     * Count of active trips. activeTripsListener sets it from the socket job list, and
     * setTripsCounts and getJobStatus overwrite it with the local DB count when the DB holds
     * trips.
     */
    int activeTrpscounter = 0;
    /**
     * Count of assigned trips scheduled today. Only the assigned-jobs listener sets it, and a
     * failed or empty reply leaves the previous value in place.
     */
    int assignedTrpscounter = 0;
    /**
     * Alpha given to a card icon when its badge shows. At 1.0f both branches leave the icon
     * opaque, so only badge and background visibility differ.
     */
    float alpha = 1.0f;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment; the
     * assigned-jobs listener posts its view work through it.
     */
    private Handler mHandler = new Handler();
    /**
     * Same kind of handler, used by the dashboard and active-trips listeners to move their view
     * updates off the socket callback thread.
     */
    private Handler uiHandler = new Handler();
    @BindView(R.id.imgCalendar)
    ImageView imgCalendar;
    @BindView(R.id.trans_bg_calendar)
    CardView transBgCalendar;
    @BindView(R.id.imgMap)
    ImageView imgMap;
    @BindView(R.id.trans_bg_map)
    CardView transBgMap;
    @BindView(R.id.imgAssigned)
    ImageView imgAssigned;
    @BindView(R.id.trans_bg_assigned)
    CardView transBgAssigned;
    @BindView(R.id.imgManifest)
    ImageView imgManifest;
    @BindView(R.id.trans_bg_manifest)
    CardView transBgManifest;
    @BindView(R.id.imgActive)
    ImageView imgActive;
    @BindView(R.id.trans_bg_active)
    CardView transBgActive;
    @BindView(R.id.imgCompleted)
    ImageView imgCompleted;
    @BindView(R.id.trans_bg_completed)
    CardView transBgCompleted;
    @BindView(R.id.imgMarketplace)
    ImageView imgMarketplace;
    @BindView(R.id.trans_bg_marketplace)
    CardView transBgMarketplace;
    @BindView(R.id.marketplace_count)
    TextView marketplaceCount;


    /**
     * The four ready* fields are filled from launching-intent extras in checkPopupMessage, and the
     * dialog shows the title and message.
     */
    private String readyTitle = "";
    private String readyMessage = "";
    private String barCode = "";
    private double readyLatitude = 0;
    private double readyLongitude = 0;
    /**
     * Starts from GPSService's static coordinates. onEvent and the location checkbox click update
     * it, and refreshOnAssignUpdate reads it.
     */
    private double latitude = GPSService.LATITUDE;
    private double longitude = GPSService.LONGITUDE;
    /**
     * Request code for the QR scanner started in onViewClicked and matched in onActivityResult.
     */
    private final int REQUEST_CODE = 7654;
    /**
     * Odometer integer returned with a scan; it defaults to 0 when the extra is absent and is sent
     * as a string.
     */
    private int realOdometer = 0;

    private boolean isNavigaionCheck = true;
    /**
     * Set true on every resume and false when checkPopupMessage consumes a ready popup.
     */
    private boolean isCreate = true;
    /**
     * Written by the socket connection listeners and posted in RefreshSocketStatus events.
     */
    private boolean isSocketConnected = false;
    /**
     * Company flag passed to the assigned-job detail screen. It is refreshed from the profile in
     * onCreate and again on each next-trip click.
     */
    private boolean forcedAcceptTrips = false;
    private ImageView checkBox;
    private boolean isBlue = true;
    private boolean isNavigationStarted = true;
    /**
     * True until the first resume with the time-clock feature, which fetches timing once; later
     * fetches come only from RefreshTimesheet events.
     */
    private boolean isOnCreate = true;
    /**
     * Set by emitAssignList and cleared by the first assigned-jobs reply, so only replies that
     * follow this fragment's own request update the views.
     */
    boolean isCalledFromHere = false;

    /**
     * Lets the first throttled location refresh also request the assigned list once.
     */
    boolean callOnFirst = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered on the activity here and unregistered in onDestroy; both
        // calls need the same instance.
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        getActivity().registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        this.u = UserData.getProfileInfo(getContext());
        if (this.u != null && this.u.getDriverCompany() != null) {
            forcedAcceptTrips = this.u.getDriverCompany().isForcedAcceptTrips();
        }
        setHasOptionsMenu(true);
        // Zero timestamps make the first location event pass the 10-second throttle in onEvent at
        // once.
        SharedPrefers.saveLong(MyApplication.getApplication(), "lastLocUpdateTime", 0L);
        SharedPrefers.saveLong(MyApplication.getApplication(), "lastDashboardUpdateTime", 0L);
        // make must run before any show, so the dialog is prepared here rather than at first use.
        mProgress = new Progress();
        mProgress.make(getContext());

        // Connection listeners attach to the live socket and are removed in onDestroy.
        // "getAssignedJobs" is also held from here to onDestroy, so it keeps receiving while
        // paused.
        startSocketListeners();
        WebIO.getInstance().addEvent("getAssignedJobs", assignTripsListListener);

        // Registered for the whole create-to-destroy span, so @Subscribe methods can fire while
        // the view is stopped.
        EventBus.getDefault().register(this);

        // Starts GPSService, whose UpdateLocation events drive onEvent.
        startLocation();
    }

    /**
     * Handles a "driverDashboard" payload. It keeps each counter with a positive value except
     * "Nearby Deliveries", hands that list to the bottom adapter and runs the version check. It
     * then reads the "Completed" and "Marketplace" values for their card badges. Everything runs
     * inside uiHandler.post, and any parse or view exception is printed and drops the rest of the
     * update.
     */
    private FixBugListener dashboardCountersListeners = new FixBugListener() {
        @Override
        public void call(String data) {
            Utils.print("driverDashboard: " + data);
            uiHandler.post(() -> {
                // Both badges are hidden first, so a payload that fails to parse leaves them
                // hidden rather than stale.
                completedTripsCount.setVisibility(View.GONE);
                marketplaceCount.setVisibility(View.GONE);
                try {
                    DashboardResponse dashboardResponse = new Gson().fromJson(data, DashboardResponse.class);
                    counterObjectList = new ArrayList<>();
                    List<CounterObject> counterObjects = dashboardResponse.getItems();
                    if (counterObjects != null && counterObjects.size() > 0) {
                        for (int i = 0; i < counterObjects.size(); i++) {
                            // A payload of Completed=4, Marketplace=0 and Nearby Deliveries=7
                            // keeps only Completed; the zero and the excluded name never reach the
                            // adapter or the badge scan.
                            if (counterObjects.get(i).getValue() > 0 && !counterObjects.get(i).getName().equalsIgnoreCase("Nearby Deliveries"))
                                counterObjectList.add(counterObjects.get(i));
                        }
                    }

                    // The bottom card stays hidden whatever the list holds; only the adapter's
                    // data changes.
                    bottomLayoutCard.setVisibility(View.GONE);
                    bottomCountersAdapter.setData(counterObjectList);
                    bottomCountersAdapter.notifyDataSetChanged();
                    if (dashboardResponse != null && dashboardResponse.getAndroid() != null) {
                        checkVersionCode(dashboardResponse);
                    }

                    int completedTrpscounter = 0;
                    int marketplaceCounter = 0;
                    // Because zero values were already dropped, a name missing from the filtered
                    // list leaves its counter at 0, and the badge below is hidden.
                    if (counterObjectList != null && counterObjectList.size() > 0) {
                        for (int i = 0; i < counterObjectList.size(); i++) {
                            if (counterObjectList.get(i).getName().equalsIgnoreCase("Completed"))
                                completedTrpscounter = counterObjectList.get(i).getValue();
                            if (counterObjectList.get(i).getName().equalsIgnoreCase("Marketplace"))
                                marketplaceCounter = counterObjectList.get(i).getValue();
                        }
                    }

                    // Two-digit padding: 4 becomes "04" and 12 stays "12".
                    if (completedTrpscounter < 10) {
                        completedTripsCount.setText("0" + completedTrpscounter);
                    } else {
                        completedTripsCount.setText("" + completedTrpscounter);
                    }
                    if (completedTrpscounter > 0) {
                        completedTripsCount.setVisibility(View.VISIBLE);
                        imgCompleted.setAlpha(alpha);
                        transBgCompleted.setVisibility(View.VISIBLE);
                    } else {
                        completedTripsCount.setVisibility(View.GONE);
                        imgCompleted.setAlpha(1f);
                        transBgCompleted.setVisibility(View.GONE);
                    }

                    if (marketplaceCounter < 10) {
                        marketplaceCount.setText("0" + marketplaceCounter);
                    } else {
                        marketplaceCount.setText("" + marketplaceCounter);
                    }
                    if (marketplaceCounter > 0) {
                        marketplaceCount.setVisibility(View.VISIBLE);
                        imgMarketplace.setAlpha(alpha);
                        transBgMarketplace.setVisibility(View.VISIBLE);
                    } else {
                        marketplaceCount.setVisibility(View.GONE);
                        imgMarketplace.setAlpha(1f);
                        transBgMarketplace.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    };
    /**
     * Handles a "driverActiveTrips" payload. It stores each returned job in the local trip table
     * and sets the active and manifest badges from the job count. It then posts
     * RefreshActiveTrips, whose subscriber recounts from the DB. When the DB holds trips, that
     * recount overwrites activeTrpscounter with the DB size.
     */
    private FixBugListener activeTripsListener = new FixBugListener() {
        @Override
        public void call(String data) {
            uiHandler.post(() -> {
                Utils.print("driverActiveTrips: " + data);
                // The manifest badge is first drawn from the counters as they stood before this
                // payload; the parsed jobs redraw it below.
                activeTripsCount.setVisibility(View.GONE);
                if ((activeTrpscounter + assignedTrpscounter) > 0) {
                    manfestTripsCount.setVisibility(View.VISIBLE);
                    imgManifest.setAlpha(alpha);
                    transBgManifest.setVisibility(View.VISIBLE);
                } else {
                    manfestTripsCount.setVisibility(View.GONE);
                    imgManifest.setAlpha(1f);
                    transBgManifest.setVisibility(View.GONE);
                }
                try {
                    ActiveTripsResponse activeTripsResponse;
                    activeTripsResponse = new Gson().fromJson(data, ActiveTripsResponse.class);
                    // A response with success false changes nothing beyond the badge reset above,
                    // and no RefreshActiveTrips event is posted.
                    if (activeTripsResponse.isSuccess()) {
                        SQLiteDatabaseHandler.getHandler(getContext());
                        TripObject tripObject;

                        if (activeTripsResponse.getJobs() != null && activeTripsResponse.getJobs().size() > 0) {
                            for (int i = 0; i < activeTripsResponse.getJobs().size(); i++) {
                                TripInfo tripInfo = activeTripsResponse.getJobs().get(i);
                                // A trip is looked up by id. If it is missing, its JSON and toll
                                // data are inserted. If it exists, it is rewritten only when
                                // haveSameJOb returns false. A null additional-info bean throws
                                // here, and the outer catch ends the whole update.
                                tripObject = SQLiteDatabaseHandler.getTripFromDB(getContext(), activeTripsResponse.getJobs().get(i).getId());
                                if (tripObject == null) {
                                    SQLiteDatabaseHandler.addTripToDB(getContext(), tripInfo.getId(), new Gson().toJson(tripInfo, TripInfo.class));
                                    SQLiteDatabaseHandler.addTollToDB(getContext(), tripInfo.getId(), tripInfo.getAdditionalInfoJobBean().getJobTollFee(),
                                            tripInfo.getAdditionalInfoJobBean().getStops(), tripInfo.getAdditionalInfoJobBean().getAdditionalWaitTime());
                                } else {
                                    // The stored row is looked up by this same id, so the rewrite
                                    // runs only when the stored job id differs ignoring case or
                                    // the comparison throws.
                                    if (!haveSameJOb(tripObject, tripInfo.getId())) {
                                        SQLiteDatabaseHandler.addTripToDB(getContext(), tripInfo.getId(), new Gson().toJson(tripInfo, TripInfo.class));
                                        SQLiteDatabaseHandler.addTollToDB(getContext(), tripInfo.getId(), tripInfo.getAdditionalInfoJobBean().getJobTollFee(),
                                                tripInfo.getAdditionalInfoJobBean().getStops(), tripInfo.getAdditionalInfoJobBean().getAdditionalWaitTime());
                                    }
                                }

                            }
                            // Counters are set from the returned jobs. An empty job list resets
                            // the active count to zero.
                            String activeTripsCount1 = "" + activeTripsResponse.getJobs().size();
                            activeTrpscounter = activeTripsResponse.getJobs().size();
                            if (activeTripsResponse.getJobs().size() < 10) {
                                activeTripsCount1 = "0" + activeTripsResponse.getJobs().size();
                            } else {
                                activeTripsCount1 = "" + activeTripsResponse.getJobs().size();
                            }
                            activeTripsCount.setText(activeTripsCount1);

                            if (activeTripsResponse.getJobs().size() > 0) {
                                activeTripsCount.setVisibility(View.VISIBLE);
                                imgActive.setAlpha(alpha);
                                transBgActive.setVisibility(View.VISIBLE);
                            } else {
                                activeTripsCount.setVisibility(View.GONE);
                                imgActive.setAlpha(1f);
                                transBgActive.setVisibility(View.GONE);
                            }
                            // With 3 jobs here and 2 assigned today, the manifest shows "05".
                            int manifestTrips = (activeTrpscounter + assignedTrpscounter);
                            if (manifestTrips < 10) {
                                manfestTripsCount.setText("0" + manifestTrips);
                            } else {
                                manfestTripsCount.setText("" + manifestTrips);
                            }
                            if (manifestTrips > 0) {
                                manfestTripsCount.setVisibility(View.VISIBLE);
                                imgManifest.setAlpha(alpha);
                                transBgManifest.setVisibility(View.VISIBLE);
                            } else {
                                manfestTripsCount.setVisibility(View.GONE);
                                imgManifest.setAlpha(1f);
                                transBgManifest.setVisibility(View.GONE);
                            }
                            // A non-empty job list proves the socket delivered data, so the
                            // no-internet bar is hidden.
                            noInternetBar.setVisibility(View.GONE);
                        } else {
                            // A null or empty job list sets the active counter to 0. The manifest
                            // text becomes the assigned count, and the badge's visibility keeps
                            // its earlier state.
                            activeTrpscounter = 0;
                            imgActive.setAlpha(1f);
                            transBgActive.setVisibility(View.GONE);
                            int manifestTrips = assignedTrpscounter;
                            if (manifestTrips < 10) {
                                manfestTripsCount.setText("0" + manifestTrips);
                            } else {
                                manfestTripsCount.setText("" + manifestTrips);
                            }
                        }
                        // setTripsCounts receives this through refreshActiveTrips and redraws the
                        // counts from the DB on the posting thread.
                        EventBus.getDefault().post(new RefreshActiveTrips());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
        }
    };

    /**
     * Compares the installed version code with the server's code for the variant picked by a
     * substring of the package name. A forced store prompt needs all of these: the force flag, an
     * older installed build, a free driver, the company-job flag off or no active job, and no
     * trips in the local DB. Otherwise an older build gets a non-forced prompt. A package that
     * matches no substring gets no check.
     */
    private void checkVersionCode(DashboardResponse dashboardResponse) {
        try {
            if (dashboardResponse != null && dashboardResponse.getAndroid() != null) {
                int currentVersionCode = Utils.getVersionCode(getContext());
                // All six server codes are parsed before branching, so one non-numeric value
                // throws and the catch skips the check for every variant.
                int newVersionCode = Integer.parseInt(dashboardResponse.getAndroid().getVersion());
                int newVersionCodeLTI = Integer.parseInt(dashboardResponse.getAndroid().getVersionLTI());
                int newVersionCodeOnsite = Integer.parseInt(dashboardResponse.getAndroid().getVersionOnsite());
                int newVersionCodeOptimumCare = Integer.parseInt(dashboardResponse.getAndroid().getVersionOptimumCare());
                int newVersionCodeRideNSafe = Integer.parseInt(dashboardResponse.getAndroid().getVersionRideNSafe());
                int newVersionCodeLovejoy = Integer.parseInt(dashboardResponse.getAndroid().getVersionLovejoy());

                if (getContext().getPackageName().contains("aero1")) {
                    List<TripObject> tripObjects = SQLiteDatabaseHandler.getMyTripsFromDB(getContext());
                    // If installed is 40, server is 42 and the force flag is on, but one trip sits
                    // in the local DB, the forced branch fails and the reminder branch below runs.
                    if (dashboardResponse.getAndroid().isForceUpdate() && currentVersionCode < newVersionCode && dashboardResponse.isDriverFree()
                            && (!UserData.isCompanyJobFlag(getContext()) || !UserData.isJobeActive(getContext())) && (tripObjects == null || tripObjects.size() == 0)) {
                        ActivityUtils.startGoToStore(getContext(), true);
                    } else if (currentVersionCode < newVersionCode) {
                        // The stored reminder time defaults to 0, and this method only reads it.
                        // Both dates are cut to their date part, so a prompt shows when the stored
                        // day differs from today.
                        long dateTime = SharedPrefers.getLong(getContext(), "update_remind_date", 0);
                        Date lastDate = DateUtils.getDatePart(new Date(dateTime)).getTime();
                        Date todayDate = DateUtils.getDatePart(new Date()).getTime();
                        DateUtils.daysBetween(lastDate, todayDate);
                        if (lastDate.getTime() != todayDate.getTime()) {
                            ActivityUtils.startGoToStore(getContext(), false);
                        }

                    }
                } else if (getContext().getPackageName().contains("lovetransit")) {
                    List<TripObject> tripObjects = SQLiteDatabaseHandler.getMyTripsFromDB(getContext());
                    if (dashboardResponse.getAndroid().isForceUpdate() && currentVersionCode < newVersionCodeLTI && dashboardResponse.isDriverFree()
                            && (!UserData.isCompanyJobFlag(getContext()) || !UserData.isJobeActive(getContext())) && (tripObjects == null || tripObjects.size() == 0)) {
                        ActivityUtils.startGoToStore(getContext(), true);
                    } else if (currentVersionCode < newVersionCodeLTI) {
                        long dateTime = SharedPrefers.getLong(getContext(), "update_remind_date", 0);
                        Date lastDate = DateUtils.getDatePart(new Date(dateTime)).getTime();
                        Date todayDate = DateUtils.getDatePart(new Date()).getTime();
                        DateUtils.daysBetween(lastDate, todayDate);
                        if (lastDate.getTime() != todayDate.getTime()) {
                            ActivityUtils.startGoToStore(getContext(), false);
                        }

                    }
                } else if (getContext().getPackageName().contains("onsitetrans")) {
                    List<TripObject> tripObjects = SQLiteDatabaseHandler.getMyTripsFromDB(getContext());
                    if (dashboardResponse.getAndroid().isForceUpdate() && currentVersionCode < newVersionCodeOnsite && dashboardResponse.isDriverFree()
                            && (!UserData.isCompanyJobFlag(getContext()) || !UserData.isJobeActive(getContext())) && (tripObjects == null || tripObjects.size() == 0)) {
                        ActivityUtils.startGoToStore(getContext(), true);
                    } else if (currentVersionCode < newVersionCodeOnsite) {
                        long dateTime = SharedPrefers.getLong(getContext(), "update_remind_date", 0);
                        Date lastDate = DateUtils.getDatePart(new Date(dateTime)).getTime();
                        Date todayDate = DateUtils.getDatePart(new Date()).getTime();
                        DateUtils.daysBetween(lastDate, todayDate);
                        if (lastDate.getTime() != todayDate.getTime()) {
                            ActivityUtils.startGoToStore(getContext(), false);
                        }

                    }
                } else if (getContext().getPackageName().contains("optimumcaretrans")) {
                    List<TripObject> tripObjects = SQLiteDatabaseHandler.getMyTripsFromDB(getContext());
                    if (dashboardResponse.getAndroid().isForceUpdate() && currentVersionCode < newVersionCodeOptimumCare && dashboardResponse.isDriverFree()
                            && (!UserData.isCompanyJobFlag(getContext()) || !UserData.isJobeActive(getContext())) && (tripObjects == null || tripObjects.size() == 0)) {
                        ActivityUtils.startGoToStore(getContext(), true);
                    } else if (currentVersionCode < newVersionCodeOptimumCare) {
                        long dateTime = SharedPrefers.getLong(getContext(), "update_remind_date", 0);
                        Date lastDate = DateUtils.getDatePart(new Date(dateTime)).getTime();
                        Date todayDate = DateUtils.getDatePart(new Date()).getTime();
                        DateUtils.daysBetween(lastDate, todayDate);
                        if (lastDate.getTime() != todayDate.getTime()) {
                            ActivityUtils.startGoToStore(getContext(), false);
                        }

                    }
                } else if (getContext().getPackageName().contains("ridensafe")) {
                    List<TripObject> tripObjects = SQLiteDatabaseHandler.getMyTripsFromDB(getContext());
                    if (dashboardResponse.getAndroid().isForceUpdate() && currentVersionCode < newVersionCodeRideNSafe && dashboardResponse.isDriverFree()
                            && (!UserData.isCompanyJobFlag(getContext()) || !UserData.isJobeActive(getContext())) && (tripObjects == null || tripObjects.size() == 0)) {
                        ActivityUtils.startGoToStore(getContext(), true);
                    } else if (currentVersionCode < newVersionCodeRideNSafe) {
                        long dateTime = SharedPrefers.getLong(getContext(), "update_remind_date", 0);
                        Date lastDate = DateUtils.getDatePart(new Date(dateTime)).getTime();
                        Date todayDate = DateUtils.getDatePart(new Date()).getTime();
                        DateUtils.daysBetween(lastDate, todayDate);
                        if (lastDate.getTime() != todayDate.getTime()) {
                            ActivityUtils.startGoToStore(getContext(), false);
                        }

                    }
                } else if (getContext().getPackageName().contains("lovejoy")) {
                    List<TripObject> tripObjects = SQLiteDatabaseHandler.getMyTripsFromDB(getContext());
                    if (dashboardResponse.getAndroid().isForceUpdate() && currentVersionCode < newVersionCodeLovejoy && dashboardResponse.isDriverFree()
                            && (!UserData.isCompanyJobFlag(getContext()) || !UserData.isJobeActive(getContext())) && (tripObjects == null || tripObjects.size() == 0)) {
                        ActivityUtils.startGoToStore(getContext(), true);
                    } else if (currentVersionCode < newVersionCodeLovejoy) {
                        long dateTime = SharedPrefers.getLong(getContext(), "update_remind_date", 0);
                        Date lastDate = DateUtils.getDatePart(new Date(dateTime)).getTime();
                        Date todayDate = DateUtils.getDatePart(new Date()).getTime();
                        DateUtils.daysBetween(lastDate, todayDate);
                        if (lastDate.getTime() != todayDate.getTime()) {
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
     * Returns true only when the stored job id equals jobId ignoring case. A null trip gives
     * false, and a null stored id throws inside the try and also gives false.
     */
    public static boolean haveSameJOb(TripObject tripObject, String jobId) {
        if (tripObject == null)
            return false;
        try {
            return tripObject.getJobId().equalsIgnoreCase(jobId);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The active-trips listener lives from onStart to onStop, so payloads that arrive while
     * stopped are not applied.
     */
    @Override
    public void onStart() {
        super.onStart();
        WebIO.getInstance().addEvent("driverActiveTrips", activeTripsListener);
    }

    /**
     * The host must be MainScreenActivity, or the cast throws. The title is set to a single space,
     * and ButterKnife binding must finish before any bound field is touched.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        (((MainScreenActivity) getActivity()).getSupportActionBar()).setTitle(" ");
        View rootView = inflater.inflate(R.layout.fragment_main_driver_new, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Sizes text from Utils font settings, attaches card click handlers, and sets every badge and
     * translucent background to hidden until data arrives. It then wires the location, language,
     * tour, next-trip and phone controls.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.bt_calculate).setOnClickListener(this);
        noInternetBarTV = view.findViewById(R.id.no_internet_bar_tv);
        your_current_loc_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) Utils.getCaptionFontSize());
        fakeLocation.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) Utils.getCaptionFontSize());
        inout_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) Utils.getBodyFontSize());
        noInternetBarTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) Utils.getBodyFontSize());
        currentLocAddressTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) Utils.getBody2FontSize());
        no_internet_bar_tv_old.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) Utils.getBodyFontSize());
        next_pick_up_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) Utils.getBodyFontSize());
        dueIn.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) Utils.getBodyFontSize());
        timeRemaining.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) Utils.getBodyFontSize());
        nextTripMemberName.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) Utils.getBodyFontSize());
        nextTripMemberPh.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) Utils.getBodyFontSize());
        nextTripMemberPickup.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) Utils.getBodyFontSize());
        nextTripPickupTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) Utils.getBodyFontSize());
        nextTripMemberDropOff.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) Utils.getBodyFontSize());
        apptTimeTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) Utils.getBodyFontSize());
        breakTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) Utils.getBodyFontSize());
        tripsTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) Utils.getHeaderFontSize());
        othersTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) Utils.getHeaderFontSize());
        breakTimeTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) Utils.getHeaderFontSize());
        noInternetBar.setOnClickListener(this);
        view.findViewById(R.id.l1).setOnClickListener(this);
        view.findViewById(R.id.drawer_button).setOnClickListener(this);
        view.findViewById(R.id.remainingCard).setOnClickListener(this);
        view.findViewById(R.id.completedCard).setOnClickListener(this);
        view.findViewById(R.id.futureCard).setOnClickListener(this);
        view.findViewById(R.id.activeCard).setOnClickListener(this);
        view.findViewById(R.id.mapViewCard).setOnClickListener(this);
        view.findViewById(R.id.manifestViewCard).setOnClickListener(this);
        view.findViewById(R.id.marketplace_card).setOnClickListener(this);

        // Every badge starts hidden and is shown only when a listener computes a positive count.
        activeTripsCount.setVisibility(View.GONE);
        driverRemainingTripsCount.setVisibility(View.GONE);
        completedTripsCount.setVisibility(View.GONE);
        driverFutureTripsCount.setVisibility(View.GONE);
        mapCount.setVisibility(View.GONE);
        manfestTripsCount.setVisibility(View.GONE);
        marketplaceCount.setVisibility(View.GONE);

        transBgActive.setVisibility(View.GONE);
        transBgAssigned.setVisibility(View.GONE);
        transBgCompleted.setVisibility(View.GONE);
        transBgCalendar.setVisibility(View.GONE);
        transBgMap.setVisibility(View.GONE);
        transBgManifest.setVisibility(View.GONE);
        transBgMarketplace.setVisibility(View.GONE);
        checkin_checkout_btn.setOnClickListener(this);
        // This click reads the last known location, sends it with sendLocationOnServer, and
        // reverse-geocodes it into the address label. onResume, onEvent and removeFakeLocDialog
        // trigger it with performClick.
        checkBox = view.findViewById(R.id.naviagtion_checkbox);
        checkBox.setOnClickListener((v) -> {
            Location realLocation = LocationUtils.getLastKnownLocation(requireContext());
            this.latitude = realLocation.getLatitude();
            this.longitude = realLocation.getLongitude();
            // Skip the fallback coordinates used when no real fix is available
            if (this.latitude != 41.677224 && this.longitude != -86.250472) {
                sendLocationOnServer(realLocation.getAccuracy(), realLocation.getLatitude(),
                        realLocation.getLongitude(), realLocation.getBearing(), realLocation.hasBearing(), new Date().getTime());
                LatLng latLng = new LatLng(this.latitude, this.longitude);
                LocationUtils.getAddressByLatLng(requireContext(), latLng, (addressLine) -> {
                    currentLocAddressTV.setText(addressLine);
                });
            }
        });

        // The stored language defaults to "en", which leaves the box unchecked; any other stored
        // value checks it.
        if (SharedPrefers.getString(MyApplication.getApplication(), "app_language", "en").equalsIgnoreCase("en")) {
            btLanguage.setChecked(false);
        } else {
            btLanguage.setChecked(true);
        }

        // The listener is attached after the initial setChecked, so restoring the saved state does
        // not re-apply a locale. Checked stores "es", unchecked stores "en", and the host applies
        // the locale.
        btLanguage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPrefers.saveString(MyApplication.getApplication(), "app_language", "es");
                    Locale locale = new Locale("es");
                    ((MainScreenActivity) requireActivity()).setLanguage(locale);
                } else {
                    SharedPrefers.saveString(MyApplication.getApplication(), "app_language", "en");
                    Locale locale = new Locale("en");
                    ((MainScreenActivity) requireActivity()).setLanguage(locale);
                }
            }
        });

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        bottomListRecyclerView.setLayoutManager(layoutManager);
        counterObjectList = new ArrayList<>();

        bottomLayoutCard.setVisibility(View.GONE);
        bottomCountersAdapter = new BottomCountersAdapter(getActivity(), this, counterObjectList);
        bottomListRecyclerView.setAdapter(bottomCountersAdapter);

        // Both prefs default to true, so a first launch can queue both the app tour and the
        // demo-trip tour; each stays until a dialog button clears its pref.
        if (Application_Constants.SHOW_TOUR_ALERTS && Application_Constants.SHOW_TOUR && SharedPrefers.getBoolean(getContext(), "prefTour", true)) {
            showTourDialog(false);
        }
        if (Application_Constants.SHOW_TOUR_ALERTS && Application_Constants.SHOW_DEMO_TRIP_TOUR && SharedPrefers.getBoolean(getContext(), "prefDemoTrip", true)) {
            showTourDialog(true);
        }
        fakeLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeFakeLocDialog();
            }
        });
        // Runs once per view creation and consumes any ready-popup extras on the activity's
        // intent.
        checkPopupMessage();
        nextTripCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the first entry of assignedTripsList, which the assigned-jobs listener
                // sorts ready-first and then by schedule time. The profile is reloaded so the
                // latest forced-accept flag is passed along.
                if (assignedTripsList != null && assignedTripsList.size() > 0) {
                    u = UserData.getProfileInfo(requireContext());
                    if (u != null && u.getDriverCompany() != null) {
                        forcedAcceptTrips = u.getDriverCompany().isForcedAcceptTrips();
                    }
                    // A group id opens the line-trips screen; a null id, the literal text "null"
                    // or an empty id falls through to the single job detail at index 0.
                    if (assignedTripsList.get(0).getGroupId() != null && !assignedTripsList.get(0).getGroupId().equalsIgnoreCase("null") && !assignedTripsList.get(0).getGroupId().isEmpty()) {
                        ActivityUtils.startLineTripsScreen(getContext(), assignedTripsList.get(0).getGroupId());
                    } else {
                        ActivityUtils.startAssignJobDetail(getContext(), assignedTripsList.get(0).getId(), forcedAcceptTrips, 0);
                    }
                }
            }
        });

        nextTripMemberPh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no list or no contact number, Utils.call still runs, with an empty string.
                String number = "";
                if (assignedTripsList != null && assignedTripsList.size() > 0 && assignedTripsList.get(0).getPriorityClient().getContactNumber() != null
                        && !TextUtils.isEmpty(assignedTripsList.get(0).getPriorityClient().getContactNumber())) {
                    number = assignedTripsList.get(0).getPriorityClient().getContactNumber();
                }
                Utils.call(getContext(), number);
            }
        });
        // Picasso loads only a non-empty URL and shows the placeholder while loading.
        if (u != null && u.getProfileImageURL() != null && u.getProfileImageURL().length() > 0) {
            Picasso.get().load(u.getProfileImageURL()).placeholder(R.drawable.profile_pic).into(profilePic);
        }
    }

    /**
     * Confirmation dialog that cannot be dismissed by back or outside tap. "Yes" clears both
     * stored location overrides, hides the label, and fires the checkbox click so the real
     * location is sent and geocoded again.
     */
    private void removeFakeLocDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View popupView = getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(popupView);
        TextView text = popupView.findViewById(R.id.message);
        TextView title = popupView.findViewById(R.id.title);
        title.setText(getString(R.string.confirmation_required));
        text.setText(getString(R.string.disable_temp_loc));
        Button ok = popupView.findViewById(R.id.ok_btn);
        ok.setText(getString(R.string.yes));
        Button cancel = popupView.findViewById(R.id.cancel_btn);
        cancel.setText(getString(R.string.no));

        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        cancel.setOnClickListener((v) -> {
            alertDialog.dismiss();
        });
        ok.setOnClickListener((v) -> {
            alertDialog.dismiss();
            SharedPrefers.saveBoolean(getContext(), "virginia_location", false);
            SharedPrefers.saveBoolean(getContext(), "fake_location", false);
            fakeLocation.setVisibility(View.GONE);
            checkBox.performClick();
        });
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }

    private void showDemoTripDialog() {
        AlertDialog.Builder adb = new AlertDialog.Builder(getContext());
        LayoutInflater adbInflater = getLayoutInflater();
        View eulaLayout = adbInflater.inflate(R.layout.dialog_layout, null);
        adb.setView(eulaLayout);
        TextView tvMessage = eulaLayout.findViewById(R.id.message);
        TextView title = eulaLayout.findViewById(R.id.title);
        title.setText(R.string.alert);
        tvMessage.setText(getString(R.string.perform_demo_trip));
        Button okButton = eulaLayout.findViewById(R.id.ok_btn);
        AlertDialog alertDialog = adb.create();
        okButton.setOnClickListener((v) -> {
            alertDialog.dismiss();
            SharedPrefers.saveBoolean(getContext(), "prefDemoTrip", false);
            startActivity(new Intent(getContext(), TestTripWalkthrough.class));
        });
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }

    /**
     * Inflates menu_main; setHasOptionsMenu in onCreate is what makes this run.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * An event can arrive after detach, so a missing activity ends the handler; otherwise the icon
     * refresh runs on the UI thread.
     */
    @Subscribe
    public void refreshAlerts(RefreshAlert refreshAlert) {
        if (getActivity() == null)
            return;
        getActivity().runOnUiThread(() -> {
            showNotificationIcon();
        });
    }

    /**
     * Accepted or offered flags take priority over dispatch or dispute. With msg_accepted and
     * msg_dispute both true, the first icon shows. With no flag set, the icon is hidden.
     */
    private void showNotificationIcon() {
        if (SharedPrefers.getBoolean(getActivity(), "msg_accepted", false)
                || SharedPrefers.getBoolean(getActivity(), "msg_offered", false)) {
            alertIcon.setImageResource(R.drawable.alert_icon);
            alertIcon.setVisibility(View.VISIBLE);
        } else if (SharedPrefers.getBoolean(getActivity(), "msg_dispatch", false)
                || SharedPrefers.getBoolean(getActivity(), "msg_dispute", false)) {
            alertIcon.setImageResource(R.drawable.alert_icon_two);
            alertIcon.setVisibility(View.VISIBLE);
        } else {
            alertIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the current shift through Retrofit with a "JWT " token header. From the body it
     * derives checkInDate and lastBreak, then redraws the break panel and the check-in and out
     * panel in that order.
     */
    public void getCurrentTimingAPI() {
        RequestAPIs apiInterface = MyApplication.getApplication().getRetrofit().create(RequestAPIs.class);
        Call<CheckInOutObject> call = apiInterface.getCurrentTimingAPI("JWT " + UserData.getToken(getContext()));
        call.enqueue(new Callback<CheckInOutObject>() {
            @Override
            public void onResponse(Call<CheckInOutObject> call, Response<CheckInOutObject> response) {
                // Stored before any checks, so setCheckInOutViews sees null on an empty body and
                // shows 00:00.
                checkInOutObject = response.body();
                checkInDate = null;
                // A successful empty body means no open shift: the button reads time in and no
                // break is tracked.
                if (response.isSuccessful() && response.body() == null) {
                    inout_text.setText(getResources().getString(R.string.time_in));
                    lastBreak = null;
                } else {
                    CheckInOutObject checkInOutObject1 = response.body();

                    try {
                        // An unsuccessful response also reaches this branch with a null body. The
                        // parse throws, checkInDate stays null, and the null guards below set
                        // lastBreak to null.
                        checkInDate = DateUtils.getDateTimeObject(checkInOutObject1.getCheckin());
                    } catch (Exception e) {
                        checkInDate = null;
                        e.printStackTrace();
                    }
                    // For an open shift, the last break with status "open" in list order wins. If
                    // breaks exist but none is open, lastBreak is not assigned here.
                    if (checkInOutObject1 != null && checkInOutObject1.getAction().equalsIgnoreCase("open")) {
                        if (checkInOutObject1.getBreaks() != null && checkInOutObject1.getBreaks().size() > 0) {
                            for (int i = 0; i < checkInOutObject1.getBreaks().size(); i++) {
                                if (checkInOutObject1.getBreaks().get(i).getStatus().equalsIgnoreCase("open")) {
                                    lastBreak = checkInOutObject1.getBreaks().get(i);
                                }
                            }
                        } else {
                            lastBreak = null;
                        }
                    } else if (checkInOutObject1 != null && checkInOutObject1.getBreaks() != null && checkInOutObject1.getBreaks().size() > 0) {
                        String approvedDate = "";
                        for (int i = 0; i < checkInOutObject1.getBreaks().size(); i++) {
                            if (checkInOutObject1.getBreaks().get(i).getStatus().equalsIgnoreCase("approved")) {
                                approvedDate = checkInOutObject1.getBreaks().get(i).getStop();
                                lastBreak = checkInOutObject1.getBreaks().get(i);
                            }
                        }
                        new DateTime().toDate();
                        if (approvedDate != null && !approvedDate.isEmpty()) {
                            try {
                                Date stopTime = DateUtils.getDateTimeObject(approvedDate).toDate();
                                if (new DateTime().toDate().after(stopTime)) {
                                    lastBreak = null;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                lastBreak = null;
                            }
                        } else {
                            lastBreak = null;
                        }

                    } else {
                        lastBreak = null;
                    }
                }
                // setBreakView runs before setCheckInOutViews, so when a checkout exists its
                // shift-ended label and views override what the break panel drew.
                setBreakView();
                setCheckInOutViews();
            }

            // On failure only the break panel is redrawn; the hours and minutes keep their last
            // values.
            @Override
            public void onFailure(Call<CheckInOutObject> call, Throwable t) {
                t.printStackTrace();
                lastBreak = null;
                checkInDate = null;
                setBreakView();
            }
        });
    }

    /**
     * Shared by the timing callback, setBreakView and the timer runnable; null means no break is
     * tracked.
     */
    public Break lastBreak;
    /**
     * Milliseconds left in a break countdown; the timer runnable recomputes it on each tick.
     */
    private long timeInMilliseconds = 0;
    /**
     * Break stop time in epoch milliseconds, or 0 when the view shows time since check-in.
     */
    private long startedTime;

    /**
     * Formats a duration as a clock time in GMT, so no local offset is added: 3,725,000 ms gives
     * "01:02:05". Values of a day or more wrap, so 90,000,000 ms (25 h) gives "01:00:00".
     */
    public String getDateFromMillis(long time) {
        String date = null;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        date = sdf.format(time);
        return date;
    }

    /**
     * Chooses the time-clock panel from lastBreak and checkInDate. An open break shows its start
     * time with a blank timer. A break whose stop time is ahead starts a countdown. Otherwise, no
     * check-in hides the panel and stops the timer, and a check-in shows the time-in view.
     */
    private void setBreakView() {

        if (lastBreak != null) {
            timerView.setVisibility(View.VISIBLE);
            shiftEndedView.setVisibility(View.GONE);
            inout_text.setText(getResources().getString(R.string.time_out));
            breakView.setVisibility(View.VISIBLE);
            // An open break keeps the panel visible with an empty timer text and does not start
            // the runnable.
            if (lastBreak.getStatus().equalsIgnoreCase("open")) {
                String date = getString(R.string.open_started) + " ";
                try {
                    date = date + DateUtils.standardTimeFormatWithCollon(lastBreak.getStart());
                    breakTV.setText(date);
                    breakTimeTV.setText("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                String date = lastBreak.getStop();
                new DateTime().toDate();
                if (date != null && !date.isEmpty()) {
                    try {
                        Date stopTime = DateUtils.getDateTimeObject(date).toDate();
                        if (new DateTime().toDate().after(stopTime)) {
                            if (checkInDate == null) {
                                lastBreak = null;
                                if (breakView != null)
                                    breakView.setVisibility(View.GONE);
                                if (customHandler != null && updateTimerThread != null)
                                    customHandler.removeCallbacks(updateTimerThread);
                            } else {
                                setTimeInView();
                            }
                        } else {
                            breakTV.setText(getString(R.string.on_break));
                            // Countdown example: stop at 12:15:00 and now 12:00:00 give 900,000
                            // ms, shown as "00:15:00".
                            startedTime = DateUtils.convertStringDateTimeToDateTime(date).getMillis();
                            timeInMilliseconds = startedTime - DateTime.now().getMillis();
                            breakTimeTV.setText(getDateFromMillis(timeInMilliseconds));
                            breakTimeTV.setTextColor(getResources().getColor(R.color.orange, null));
                            // Pending callbacks are removed before the immediate post, so only one
                            // timer chain ticks per second.
                            customHandler.removeCallbacks(updateTimerThread);
                            customHandler.postDelayed(updateTimerThread, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (checkInDate == null) {
                            lastBreak = null;
                            if (breakView != null)
                                breakView.setVisibility(View.GONE);
                            if (customHandler != null && updateTimerThread != null)
                                customHandler.removeCallbacks(updateTimerThread);
                        } else {
                            setTimeInView();
                        }
                    }
                } else {
                    if (checkInDate == null) {
                        lastBreak = null;
                        if (breakView != null)
                            breakView.setVisibility(View.GONE);
                        if (customHandler != null && updateTimerThread != null)
                            customHandler.removeCallbacks(updateTimerThread);
                    } else {
                        setTimeInView();
                    }
                }
            }
        } else {
            if (checkInDate == null) {
                lastBreak = null;
                if (breakView != null)
                    breakView.setVisibility(View.GONE);
                if (customHandler != null && updateTimerThread != null)
                    customHandler.removeCallbacks(updateTimerThread);
            } else {
                setTimeInView();
            }
        }
    }

    /**
     * Shows the check-in time with the time-out label. startedTime is set to 0 and nothing is
     * posted here; a timer chain already pending takes its elapsed-since-check-in branch on the
     * next tick. A format failure shows "Loading...".
     */
    private void setTimeInView() {
        inout_text.setText(getResources().getString(R.string.time_out));
        breakView.setVisibility(View.VISIBLE);
        breakTV.setText(getString(R.string.time_in_at));
        timerView.setVisibility(View.VISIBLE);
        shiftEndedView.setVisibility(View.GONE);
        breakTimeTV.setTextColor(getResources().getColor(R.color.colorPrimary, null));
        startedTime = 0;
        try {
            String date = DateUtils.formatTime(checkInDate);
            breakTimeTV.setText(date);
        } catch (Exception e) {
            e.printStackTrace();
            breakTimeTV.setText("Loading...");
        }

    }

    /**
     * Builds the shift timeline and the hours and minutes worked, with closed break time
     * subtracted. Requested, rejected and open breaks are listed but not subtracted. Any other
     * status adds its stop minus start to the break total, and from a "driver" source it lowers
     * allowedBreakRequestsCount from 4.
     */
    private void setCheckInOutViews() {
        timelineList = new ArrayList<>();
        if (checkInOutObject != null) {

            DateTime in = null, out = null;
            if (checkInOutObject.getCheckin() != null && !checkInOutObject.getCheckin().isEmpty()) {
                try {
                    DateUtils.standardTimeFormatWithCollon(checkInOutObject.getCheckin());
                    in = DateUtils.getDateTimeObject(checkInOutObject.getCheckin());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                timelineList.add(new CheckInOutObject(getString(R.string.t_in), checkInOutObject.getCheckin(), "completed"));
            }
            // The allowance is reset on every call, so it reflects only the breaks in the current
            // object.
            allowedBreakRequestsCount = 4;
            long millis = 0;
            if (checkInOutObject.getBreaks() != null && checkInOutObject.getBreaks().size() > 0) {
                millis = 0;

                for (int i = 0; i < checkInOutObject.getBreaks().size(); i++) {
                    if (checkInOutObject.getBreaks().get(i).getStatus().equalsIgnoreCase("requested")) {
                        timelineList.add(new CheckInOutObject(checkInOutObject.getBreaks().get(i).getLabel(),
                                checkInOutObject.getBreaks().get(i).getUpdatedAt(), checkInOutObject.getBreaks().get(i).getStatus()));
                    } else if (checkInOutObject.getBreaks().get(i).getStatus().equalsIgnoreCase("rejected")) {
                        timelineList.add(new CheckInOutObject(checkInOutObject.getBreaks().get(i).getLabel(),
                                checkInOutObject.getBreaks().get(i).getUpdatedAt(), checkInOutObject.getBreaks().get(i).getStatus()));
                    } else if (checkInOutObject.getBreaks().get(i).getStatus().equalsIgnoreCase("open")) {
                        timelineList.add(new CheckInOutObject(checkInOutObject.getBreaks().get(i).getLabel(),
                                checkInOutObject.getBreaks().get(i).getUpdatedAt(), checkInOutObject.getBreaks().get(i).getStatus()));
                    } else {
                        if (checkInOutObject.getBreaks().get(i).getSource().equalsIgnoreCase("driver")) {
                            allowedBreakRequestsCount = allowedBreakRequestsCount - 1;
                        }
                        Integer.parseInt(checkInOutObject.getBreaks().get(i).getValue());
                        DateTime start = null, end = null;
                        try {
                            start = DateUtils.getDateTimeObject(checkInOutObject.getBreaks().get(i).getStart());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            end = DateUtils.getDateTimeObject(checkInOutObject.getBreaks().get(i).getStop());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Closed breaks of 10:00–10:30 and 13:00–13:15 sum to 2,700,000 ms.
                        millis = millis + (end.getMillis() - start.getMillis());
                        String title = checkInOutObject.getBreaks().get(i).getLabel();
                        // The break time range is added to the title only when both start and stop
                        // are non-empty.
                        if (checkInOutObject.getBreaks().get(i).getStart() != null && !checkInOutObject.getBreaks().get(i).getStart().isEmpty()
                                && checkInOutObject.getBreaks().get(i).getStop() != null && !checkInOutObject.getBreaks().get(i).getStop().isEmpty()) {
                            try {
                                title = title + "\n" + getString(R.string.brk_t) + " " +
                                        DateUtils.standardTimeFormatWithCollon(checkInOutObject.getBreaks().get(i).getStart()) + " - " +
                                        DateUtils.standardTimeFormatWithCollon(checkInOutObject.getBreaks().get(i).getStop());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        CheckInOutObject checkInOutObject1 = new CheckInOutObject(title,
                                checkInOutObject.getBreaks().get(i).getUpdatedAt(), checkInOutObject.getBreaks().get(i).getStatus());
                        timelineList.add(checkInOutObject1);
                    }
                }
            }

            // A checkout switches the panel to the shift-ended state. Because this runs after
            // setBreakView, it replaces the time-out label set there.
            if (checkInOutObject.getCheckout() != null && !checkInOutObject.getCheckout().isEmpty()) {
                try {
                    DateUtils.standardTimeFormatWithCollon(checkInOutObject.getCheckout());
                    out = DateUtils.getDateTimeObject(checkInOutObject.getCheckout());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                timelineList.add(new CheckInOutObject(getString(R.string.end_shft), checkInOutObject.getCheckout(), "completed"));
                inout_text.setText(getResources().getString(R.string.shift_ended));
                breakView.setVisibility(View.VISIBLE);
                breakTV.setText(getString(R.string.working_hours));
                timerView.setVisibility(View.GONE);
                shiftEndedView.setVisibility(View.VISIBLE);
            } else {
                shiftEndedView.setVisibility(View.GONE);
            }
            String diff = "";
            // Check-in 08:00, checkout 17:00 and 45 minutes of breaks give 32,400,000 − 2,700,000
            // = 29,700,000 ms.
            if (in != null && out != null) {
                diff = DateUtils.getDateFromMillis((out.getMillis() - in.getMillis()) - millis);
            } else if (in != null) {
                // With no checkout the span runs to now and is clamped at 0 when break time
                // exceeds the elapsed time.
                long remainingMillis = DateTime.now().getMillis() - in.getMillis() - millis;
                if (remainingMillis < 0) {
                    remainingMillis = 0;
                }
                diff = DateUtils.getDateFromMillis(remainingMillis);
            } else {
                diff = "0:0";
            }
            // The DateUtils result is split on ':' and its first two parts fill hours and minutes;
            // a missing part shows "00".
            String[] arr = diff.split(":");
            if (arr.length > 0) {
                hoursTV.setText(arr[0]);
            } else {
                hoursTV.setText("00");
            }
            if (arr.length > 1) {
                minsTV.setText(arr[1]);
            } else {
                minsTV.setText("00");
            }
        } else {
            hoursTV.setText("00");
            minsTV.setText("00");
        }
    }

    /**
     * Resuming attaches the dashboard listener, which onPause removes. It then requests counters,
     * profile, active trips and location, and hides the activity toolbar, which onStop restores.
     * It fires the checkbox click for a fresh address and requests the assigned list. On the first
     * resume with the time-clock feature, it fetches the shift.
     */
    @Override
    public void onResume() {
        super.onResume();
        WebIO.getInstance().addEvent("driverDashboard", dashboardCountersListeners);
        if (getContext() != null) {
            // Counters are requested with the last known location, not the cached latitude field.
            getDashboardCounters(LocationUtils.getLastKnownLocation(getContext()).getLatitude(), LocationUtils.getLastKnownLocation(getContext()).getLongitude());
        }
        isCreate = true;
        callAll(true);
        ((MainScreenActivity) getActivity()).tooleBarVisiblity(false);
        if (checkBox != null) {
            this.latitude = LocationUtils.getLastKnownLocation(getContext()).getLatitude();
            this.longitude = LocationUtils.getLastKnownLocation(getContext()).getLongitude();
            checkBox.performClick();
        }
        // The check-in/out button shows only when the profile's company has the time-clock
        // feature.
        if (u != null && u.getDriverCompany() != null && u.getDriverCompany().isTime()) {
            checkin_checkout_btn.setVisibility(View.VISIBLE);
        } else {
            checkin_checkout_btn.setVisibility(View.GONE);
        }
        showNotificationIcon();

        // The next-trip card stays hidden until an assigned-jobs reply dated today shows it.
        nextTripCard.setVisibility(View.GONE);
        driverTripsCard.setVisibility(View.GONE);
        driverTripsCard.setVisibility(View.VISIBLE);
        emitAssignList();

        if (SharedPrefers.getBoolean(getContext(), "fake_location", false)) {
            fakeLocation.setVisibility(View.VISIBLE);
        } else {
            fakeLocation.setVisibility(View.GONE);
        }

        if (isOnCreate) {
            if (u != null && u.getDriverCompany() != null && u.getDriverCompany().isTime()) {
                isOnCreate = false;
                // Both values are cleared before the fetch, so setBreakView at the end hides the
                // panel until the response arrives.
                lastBreak = null;
                checkInDate = null;
                getCurrentTimingAPI();
            }
        }
        // Redraws at once from whatever timing state is held, without waiting for any network
        // reply.
        setBreakView();
    }

    @Subscribe
    public void refreshTimesheet(RefreshTimesheet refreshTimesheet) {
        getCurrentTimingAPI();
    }

    /**
     * Shared by onResume and the socket connect handler. The profile emit runs only when
     * onCreating is true, and job status always asks the socket for active trips.
     */
    private void callAll(boolean onCreating) {
        if (onCreating)
            onlineOflineStatus();
        getJobStatus(true);
        emitLocForcefully();
    }

    private void onlineOflineStatus() {
        if (getActivity() == null)
            return;
        checkStatus();
    }

    /**
     * Emits "updateProfile" with an empty JSON body; no reply is handled here.
     */
    private void checkStatus() {
        JSONObject obj = new JSONObject();

        WebIO.getInstance().emit("updateProfile", obj);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.my_qr:
                ActivityUtils.startDriverQrCode(getContext());
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Android O and later require startForegroundService for this start, with the service then
     * expected to enter the foreground; older releases use startService.
     */
    public void startLocation() {
        Intent i = new Intent(getContext(), GPSService.class);
        i.putExtra("actions", GPSService.COMMAND_START_LOCATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(getContext(), i);
        } else {
            requireContext().startService(i);
        }
    }

    @Subscribe
    public void refreshDriverVehicle(RefreshDriverVehicleInfo refreshDriverVehicleInfo) {
        // Reloads the cached profile so later reads of u see the new vehicle data.
        u = UserData.getProfileInfo(getContext());
        if (getActivity() == null)
            return;
    }

    /**
     * Uses the coordinates last stored by onEvent or the checkbox click, then requests the
     * assigned list again.
     */
    @Subscribe
    public void refreshOnAssignUpdate(RefreshAssignList refreshAssignList) {
        getDashboardCounters(latitude, longitude);
        emitAssignList();
    }

    /**
     * Each location event stores lat and lng. While the address still reads "Loading", the
     * checkbox click is fired to fill it. Dashboard requests are throttled by a stored timestamp.
     */
    @Subscribe
    public void onEvent(UpdateLocation updateLocation) {
        this.lat = updateLocation.getLocation().getLatitude();
        this.lng = updateLocation.getLocation().getLongitude();
        if (getActivity() != null && currentLocAddressTV != null && currentLocAddressTV.getText().toString().contains("Loading")) {
            checkBox.performClick();
        }
        long lastLocUpdate = SharedPrefers.getLong(MyApplication.getApplication(), "lastDashboardUpdateTime", 0L);
        // The refresh runs only when DateUtils.greaterThanXMilliSecs passes for 10,000 ms since
        // the last stored time; onCreate and onConnect reset that time to 0 so the next event
        // passes.
        if (DateUtils.greaterThanXMilliSecs(new Date(lastLocUpdate), new Date(), 10 * 1000)) {
            SharedPrefers.saveLong(MyApplication.getApplication(), "lastDashboardUpdateTime", new Date().getTime());
            getDashboardCounters(lat, lng);
            if (callOnFirst) {
                callOnFirst = false;
                emitAssignList();
            }
        }

        // An unchanged position returns early; otherwise the fields used by refreshOnAssignUpdate
        // are updated.
        if (this.latitude == lat && this.longitude == lng) {
            return;
        }
        this.latitude = lat;
        this.longitude = lng;
    }

    /**
     * Routes card and button clicks by view id. Most cases launch a screen through ActivityUtils
     * or ask the host to swap fragments or open the drawer.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.remainingCard:
                ((MainScreenActivity) getActivity()).replaceAssignedFragmentAndRefreshAdaptor(1);
                break;
            case R.id.completedCard:

                // Opens today's finished trips for the current profile id, passing "Finished" as
                // the filter key.
                ActivityUtils.startMyTodaysDoneTripsActivity(requireContext(), UserData.getProfileInfo(requireContext()).getId(),
                        "Finished", getString(R.string.finished));
                break;
            case R.id.futureCard:
                ActivityUtils.startTripsCalendarScreen(getContext());
                break;
            case R.id.activeCard:
                // Opens active trips only when the badge text is a non-zero count such as "03";
                // empty, "0" or "00" does nothing.
                if (activeTripsCount.getText().toString().isEmpty() || activeTripsCount.getText().toString().equalsIgnoreCase("0") ||
                        activeTripsCount.getText().toString().equalsIgnoreCase("00")) {
                } else {
                    ActivityUtils.startActiveTripsScreen(getContext());
                }
                break;
            case R.id.mapViewCard:
                ((MainScreenActivity) requireActivity()).replaceMainMapFragment();
                break;
            case R.id.manifestViewCard:
                ActivityUtils.startWayPointsScreen(requireContext());
                break;
            case R.id.drawer_button:
            case R.id.l1:
                ((MainScreenActivity) getActivity()).openDrawer();
                break;
            case R.id.checkin_checkout_btn:
                ActivityUtils.startCheckinCheckoutActivity(getActivity(), false);
                break;
            // Tapping the no-internet bar opens the system Wi-Fi settings.
            case R.id.no_internet_bar:
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                if (getActivity() != null) {
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.marketplace_card:
                startActivity(new Intent(getActivity(), GoToMarketPlaceActivity.class));
                break;
            case R.id.bt_calculate:
                Intent i = new Intent(getActivity(), DriverFareCalculaterActivity.class);
                i.putExtra("showDetails", false);
                startActivity(i);
                break;

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * After this, dashboard payloads are no longer applied, even though location events keep
     * emitting requests.
     */
    @Override
    public void onPause() {
        super.onPause();
        WebIO.getInstance().remove("driverDashboard", dashboardCountersListeners);
    }

    /**
     * Restores the toolbar hidden in onResume and detaches the active-trips listener added in
     * onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        ((MainScreenActivity) getActivity()).tooleBarVisiblity(true);
        WebIO.getInstance().remove("driverActiveTrips", activeTripsListener);
    }

    /**
     * Detaches the same listener objects that startSocketListeners attached, then releases the
     * network receiver, the assigned-jobs listener, the break timer and the EventBus registration.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (WebIO.getInstance().getSocket() != null) {
            WebIO.getInstance().getSocket().off("connect", onConnect);
            WebIO.getInstance().getSocket().off("disconnect", onDisconnect);
            WebIO.getInstance().getSocket().off("connect_error", onConnectError);
            WebIO.getInstance().getSocket().off("connect_timeout", onConnectError);
            WebIO.getInstance().getSocket().off("error", onError);
        }
        getActivity().unregisterReceiver(networkStateReceiver);
        WebIO.getInstance().remove("getAssignedJobs", assignTripsListListener);
        if (customHandler != null && updateTimerThread != null)
            customHandler.removeCallbacks(updateTimerThread);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Emits "driverDashboard" with the position, today's local midnight as a Joda DateTime string,
     * and a fixed version value. The reply reaches dashboardCountersListeners only between
     * onResume and onPause.
     */
    public void getDashboardCounters(double latitude, double longitude) {
        JSONObject object = new JSONObject();
        String startDate = String.valueOf(DateTime.now().withTime(0, 0, 0, 0));
        try {
            object.put("latitude", latitude);
            object.put("longitude", longitude);
            object.put("startDate", startDate);
            object.put("version", String.valueOf(26));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WebIO.getInstance().emit("driverDashboard", object);
    }

    @Subscribe
    public void refreshActiveTrips(RefreshActiveTrips refreshActiveTrips) {
        setTripsCounts();
    }

    /**
     * Recounts active trips from the local DB. An empty DB changes only the initial manifest
     * visibility and leaves the active badge hidden. With 2 DB trips and 3 assigned today, the
     * badges read "02" and "05".
     */
    public void setTripsCounts() {
        activeTripsCount.setVisibility(View.GONE);
        if ((activeTrpscounter + assignedTrpscounter) > 0) {
            manfestTripsCount.setVisibility(View.VISIBLE);
            imgManifest.setAlpha(alpha);
            transBgManifest.setVisibility(View.VISIBLE);
        } else {
            manfestTripsCount.setVisibility(View.GONE);
            imgManifest.setAlpha(1f);
            transBgManifest.setVisibility(View.GONE);
        }

        List<TripObject> tripObjects = SQLiteDatabaseHandler.getMyTripsFromDB(getContext());
        if (tripObjects != null && tripObjects.size() > 0) {
            noInternetBar.setVisibility(View.GONE);
            String activeTripsCount1 = "" + tripObjects.size();
            activeTrpscounter = tripObjects.size();
            if (tripObjects.size() < 10) {
                activeTripsCount1 = "0" + tripObjects.size();
            } else {
                activeTripsCount1 = "" + tripObjects.size();
            }
            activeTripsCount.setText(activeTripsCount1);

            if (tripObjects.size() > 0) {
                activeTripsCount.setVisibility(View.VISIBLE);
                imgActive.setAlpha(alpha);
                transBgActive.setVisibility(View.VISIBLE);
            } else {
                activeTripsCount.setVisibility(View.GONE);
                imgActive.setAlpha(1f);
                transBgActive.setVisibility(View.GONE);
            }
            int manifestTrips = (activeTrpscounter + assignedTrpscounter);
            if (manifestTrips < 10) {
                manfestTripsCount.setText("0" + manifestTrips);
            } else {
                manfestTripsCount.setText("" + manifestTrips);
            }
            if (manifestTrips > 0) {
                manfestTripsCount.setVisibility(View.VISIBLE);
                imgManifest.setAlpha(alpha);
                transBgManifest.setVisibility(View.VISIBLE);
            } else {
                manfestTripsCount.setVisibility(View.GONE);
                imgManifest.setAlpha(1f);
                transBgManifest.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Like setTripsCounts, but it also asks the socket for active trips. An empty DB always emits;
     * a DB with trips emits only when shouldSocketCall is true.
     */
    public void getJobStatus(boolean shouldSocketCall) {
        activeTripsCount.setVisibility(View.GONE);
        if (activeTrpscounter + assignedTrpscounter > 0) {
            manfestTripsCount.setVisibility(View.VISIBLE);
            imgManifest.setAlpha(alpha);
            transBgManifest.setVisibility(View.VISIBLE);
        } else {
            manfestTripsCount.setVisibility(View.GONE);
            imgManifest.setAlpha(1f);
            transBgManifest.setVisibility(View.GONE);
        }
        List<TripObject> tripObjects = SQLiteDatabaseHandler.getMyTripsFromDB(getContext());
        if (tripObjects != null && tripObjects.size() > 0) {
            noInternetBar.setVisibility(View.GONE);
            String activeTripsCount1 = "" + tripObjects.size();
            activeTrpscounter = tripObjects.size();
            if (tripObjects.size() < 10) {
                activeTripsCount1 = "0" + tripObjects.size();
            } else {
                activeTripsCount1 = "" + tripObjects.size();
            }
            activeTripsCount.setText(activeTripsCount1);

            if (tripObjects.size() > 0) {
                activeTripsCount.setVisibility(View.VISIBLE);
                imgActive.setAlpha(alpha);
                transBgActive.setVisibility(View.VISIBLE);
            } else {
                activeTripsCount.setVisibility(View.GONE);
                imgActive.setAlpha(1f);
                transBgActive.setVisibility(View.GONE);
            }
            int manifestTrips = (activeTrpscounter + assignedTrpscounter);
            if (manifestTrips < 10) {
                manfestTripsCount.setText("0" + manifestTrips);
            } else {
                manfestTripsCount.setText("" + manifestTrips);
            }
            if (manifestTrips > 0) {
                manfestTripsCount.setVisibility(View.VISIBLE);
                imgManifest.setAlpha(alpha);
                transBgManifest.setVisibility(View.VISIBLE);
            } else {
                manfestTripsCount.setVisibility(View.GONE);
                imgManifest.setAlpha(1f);
                transBgManifest.setVisibility(View.GONE);
            }
            if (shouldSocketCall) {
                JSONObject startObj = new JSONObject();
                WebIO.getInstance().emit("driverActiveTrips", startObj);
            }

        } else {
            JSONObject startObj = new JSONObject();
            WebIO.getInstance().emit("driverActiveTrips", startObj);
        }
    }

    /**
     * Subscribers may be called on a background thread, so the recount is moved to the UI thread
     * without a new socket request.
     */
    @Subscribe
    public void refreshDBList(RefreshDBTrips refreshTripList) {
        getActivity().runOnUiThread(() -> getJobStatus(false));
    }

    @Subscribe
    public void refreshDemo(Demo refreshTripList) {
        getActivity().runOnUiThread(() -> getJobStatus(false));
    }

    /**
     * Connectivity callbacks from the receiver registered in onCreate drive only the bar; socket
     * state has its own listeners below.
     */
    @Override
    public void networkAvailable() {
        noInternetBar.setVisibility(View.GONE);
    }

    @Override
    public void networkUnavailable() {
        noInternetBar.setVisibility(View.VISIBLE);
        noInternetBarTV.setText(MyApplication.getApplication().getString(R.string.please_enable_your_internet));
    }

    /**
     * Emits "updateLocation" for a fresh fix, then requests dashboard counters for the same point.
     * Each active trip in the DB adds an entry whose etaUTC is the send time. The "time" field is
     * also the send time, and "trips" is added only when the array is non-empty.
     */
    private void sendLocationOnServer(float accuracy, double latitude, double longitude, float bearing, boolean hasBearing, long locationTime) {


        String shown_time = DateUtils.dateToISO(new Date());
        List<TripObject> tripObjects = SQLiteDatabaseHandler.getActiveTripIDsFromDB(requireContext());
        JSONArray inProgressTrips = new JSONArray();
        if (tripObjects != null && tripObjects.size() > 0) {
            for (int i = 0; i < tripObjects.size(); i++) {
                // Each stored job JSON is decoded only for its trip id and company type.
                TripInfo tripInfo = new Gson().fromJson(tripObjects.get(i).getJobInfo(), TripInfo.class);
                JSONObject tripObject = new JSONObject();
                try {
                    tripObject.put("etaUTC", shown_time);
                    tripObject.put("tripId", tripInfo.getTripId());
                    tripObject.put("companyType", tripInfo.getCompanyType());
                    inProgressTrips.put(tripObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        JSONObject obj = new JSONObject();
        new JSONObject();
        try {
            obj.put("latitude", latitude);
            obj.put("longitude", longitude);
            obj.put("bearing", bearing);
            // Speed comes from GPSService's static field, not from the Location passed to the
            // click handler.
            obj.put("speed", GPSService.speed);
            obj.put("accuracy", accuracy);
            obj.put("hasBearing", hasBearing);
            obj.put("time", shown_time);
            if (inProgressTrips.length() > 0)
                obj.put("trips", inProgressTrips);
            obj.put("buildVersion", "android-1.2.5(26)");
            WebIO.getInstance().emit("updateLocation", obj);
            getDashboardCounters(latitude, longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Emits "updateLocation" from the last known fix with coordinates rounded by
     * Utils.roundToFourDigit. It returns quietly without a context or a fix. A dispatcher profile
     * also emits "getDispatchNearByDrivers" with the fix's own time.
     */
    public void emitLocForcefully() {
        if (getContext() == null)
            return;
        Location realLocation = LocationUtils.getLastKnownLocation(getContext());
        if (realLocation == null)
            return;
        String shown_time = DateUtils.dateToISO(new Date());
        List<TripObject> tripObjects = SQLiteDatabaseHandler.getActiveTripIDsFromDB(requireContext());
        JSONArray inProgressTrips = new JSONArray();
        if (tripObjects != null && tripObjects.size() > 0) {
            for (int i = 0; i < tripObjects.size(); i++) {
                TripInfo tripInfo = new Gson().fromJson(tripObjects.get(i).getJobInfo(), TripInfo.class);
                JSONObject tripObject = new JSONObject();
                try {
                    tripObject.put("etaUTC", shown_time);
                    tripObject.put("tripId", tripInfo.getTripId());
                    tripObject.put("companyType", tripInfo.getCompanyType());
                    inProgressTrips.put(tripObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        double latitude = Utils.roundToFourDigit(realLocation.getLatitude());
        double longitude = Utils.roundToFourDigit(realLocation.getLongitude());
        float bearing = realLocation.getBearing();
        boolean hasBearing = realLocation.hasBearing();
        float accuracy = realLocation.getAccuracy();
        long time = realLocation.getTime();

        JSONObject obj = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            obj.put("latitude", latitude);
            obj.put("longitude", longitude);
            obj.put("bearing", bearing);
            obj.put("speed", GPSService.speed);
            obj.put("accuracy", accuracy);
            obj.put("hasBearing", hasBearing);
            obj.put("time", shown_time);
            if (inProgressTrips.length() > 0) {
                obj.put("trips", inProgressTrips);
            }

            if (u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
                object.put("latitude", latitude);
                object.put("longitude", longitude);
                object.put("time", String.valueOf(DateUtils.ConvertDateToDateTime(new Date(time))));
                WebIO.getInstance().emit("getDispatchNearByDrivers", object);
            }

            WebIO.getInstance().emit("updateLocation", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * A scanner result sends the scanned code and odometer (0 when absent) to
     * requestSelectedFleets. An odometer screen result does the same only when its TAG is "NEW".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            barCode = data.getStringExtra("data");
            realOdometer = data.getIntExtra("realodometer", 0);
            requestSelectedFleets(barCode, "" + realOdometer);
        } else if (requestCode == ODOMeterReadingFragmentNew.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String odometer = data.getStringExtra("data1");
            String tag = data.getStringExtra("TAG");
            String value = data.getStringExtra("qr_code");
            if (tag.equalsIgnoreCase("NEW"))
                requestSelectedFleets(value, odometer);
        }
    }

    /**
     * Posts the fleet id and odometer as a JSON string with the JWT header. On success it resets
     * "last_date" to 0 and copies the fleet id and car details onto the stored profile. A null
     * body, success false or a transport failure shows the message instead. The progress dialog is
     * dismissed in each case.
     */
    public void requestSelectedFleets(String fleetId, String odometer) {
        mProgress.setMessage(getString(R.string.req_fleet));
        mProgress.show();
        JSONObject object = new JSONObject();
        try {
            object.put("fleetId", fleetId);
            object.put("realOdometer", odometer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestAPIs apiInterface = MyApplication.getApplication().getRetrofit().create(RequestAPIs.class);
        Call<SelectFleetResponse> call = apiInterface.requestFleetAPI("JWT " + UserData.getToken(getContext()), object.toString());
        call.enqueue(new Callback<SelectFleetResponse>() {
            @Override
            public void onResponse(Call<SelectFleetResponse> call, Response<SelectFleetResponse> response) {
                SelectFleetResponse respo = response.body();
                // With a null body the HTTP status message is shown, since there is no server
                // message to read.
                if (respo == null || !respo.isSuccess()) {
                    showAlert(respo != null ? respo.getMessage() : response.message());
                } else {
                    SharedPrefers.saveLong(getActivity(), "last_date", 0);
                    User persistedProfile = UserData.getProfileInfo(getActivity());
                    persistedProfile.setFleet(respo.getFleet().get_id());
                    persistedProfile.setDriverCar(respo.getFleet().getDriverCar());
                    persistedProfile.setDriverCarColor(respo.getFleet().getDriverCarColor());
                    persistedProfile.setDriverCarModel(respo.getFleet().getDriverCarModel());
                    persistedProfile.setDriverCarNumber(respo.getFleet().getDriverCarNumber());
                    UserData.persistProfileInfo(getActivity(), persistedProfile);
                    showAlert(getString(R.string.fleet_updated_successfully));
                }
                if (mProgress != null) {
                    mProgress.dismiss();
                }

            }

            @Override
            public void onFailure(Call<SelectFleetResponse> call, Throwable t) {
                t.printStackTrace();
                showAlert(t.getMessage());
                if (mProgress != null) {
                    mProgress.dismiss();
                }
            }
        });
    }

    /**
     * The window background is set after show and makes the dialog frame transparent so the custom
     * layout's own shape shows.
     */
    private void showAlert(String message) {

        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
        LayoutInflater adbInflater = getLayoutInflater();
        View eulaLayout = adbInflater.inflate(R.layout.dialog_layout, null);
        adb.setView(eulaLayout);
        TextView tvMessage = eulaLayout.findViewById(R.id.message);
        TextView title = eulaLayout.findViewById(R.id.title);
        title.setText(getString(R.string.alert));
        tvMessage.setText(message);
        Button okButton = eulaLayout.findViewById(R.id.ok_btn);
        AlertDialog alertDialog = adb.create();
        okButton.setOnClickListener((v) -> alertDialog.dismiss());
        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

    }

    /**
     * ButterKnife routes these two ids here. The QR card starts the scanner for a result, which
     * onActivityResult handles with REQUEST_CODE.
     */
    @OnClick({R.id.bt_support, R.id.my_qr_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_support:
                ((MainScreenActivity) getActivity()).openSupport();
                break;

            case R.id.my_qr_code:
                startActivityForResult(new Intent(getActivity(), DecoderActivity.class), REQUEST_CODE);
                break;
        }
    }

    //--------------------------------------------------Socket Handling-------------------------------------------------------------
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
                noInternetBar.setVisibility(View.GONE);
                SharedPrefers.saveLong(MyApplication.getApplication(), "lastLocUpdateTime", 0L);
                SharedPrefers.saveLong(MyApplication.getApplication(), "lastDashboardUpdateTime", 0L);
                SharedPrefers.saveLong(MyApplication.getApplication(), "lastSyncDate", 0L);
                callAll(true);
            });

        }
    };

    /**
     * After a disconnect the bar reads enable-internet when no network is found and server-error
     * when the network is up.
     */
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

                noInternetBar.setVisibility(View.VISIBLE);
                if (!Utils.isInternetAvailable(MyApplication.getApplication())) {
                    noInternetBarTV.setText(MyApplication.getApplication().getString(R.string.please_enable_your_internet));
                } else {
                    noInternetBarTV.setText(MyApplication.getApplication().getString(R.string.server_error));
                }
            });
        }
    };

    /**
     * Serves both "connect_error" and "connect_timeout", and mirrors the disconnect handling.
     */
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

                noInternetBar.setVisibility(View.VISIBLE);
                if (!Utils.isInternetAvailable(MyApplication.getApplication())) {
                    noInternetBarTV.setText(MyApplication.getApplication().getString(R.string.please_enable_your_internet));
                } else {
                    noInternetBarTV.setText(MyApplication.getApplication().getString(R.string.server_error));
                }

            });
        }
    };

    /**
     * Error events are received and ignored.
     */
    private Emitter.Listener onError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {

        }
    };

    /**
     * Any exception, such as a null socket, is printed and onCreate continues; the fragment then
     * has no connection listeners for its life.
     */
    private void startSocketListeners() {
        try {
            WebIO.getInstance().getSocket().on("connect", onConnect);
            WebIO.getInstance().getSocket().on("disconnect", onDisconnect);
            WebIO.getInstance().getSocket().on("connect_error", onConnectError);
            WebIO.getInstance().getSocket().on("connect_timeout", onConnectError);
            WebIO.getInstance().getSocket().on("error", onError);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs all four ready extras on the activity's intent. The dialog shows only when both title
     * and message are non-empty. The extras are then replaced with an empty Bundle, so a later
     * view creation from the same intent does not show it again.
     */
    private void checkPopupMessage() {
        if (getActivity().getIntent().hasExtra("ready_title") && getActivity().getIntent().hasExtra("ready_message")
                && getActivity().getIntent().hasExtra("ready_latitude") && getActivity().getIntent().hasExtra("ready_longitude")) {
            isCreate = false;
            readyTitle = getActivity().getIntent().getExtras().getString("ready_title", "");
            readyMessage = getActivity().getIntent().getExtras().getString("ready_message", "");
            readyLatitude = getActivity().getIntent().getExtras().getDouble("ready_latitude", 0);
            readyLongitude = getActivity().getIntent().getExtras().getDouble("ready_longitude", 0);
            if (readyTitle.length() > 0 && readyMessage.length() > 0) {
                showReadyDialog(readyTitle, readyMessage);
            }
            getActivity().getIntent().replaceExtras(new Bundle());
        }
    }

    /**
     * The title view receives the title and the message view the text; OK dismisses the dialog.
     */
    private void showReadyDialog(String title, String message) {
        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
        LayoutInflater adbInflater = getLayoutInflater();
        View eulaLayout = adbInflater.inflate(R.layout.dialog_layout, null);
        adb.setView(eulaLayout);
        TextView tvMessage = eulaLayout.findViewById(R.id.message);

        TextView messageTV = eulaLayout.findViewById(R.id.title);
        messageTV.setText(title);
        tvMessage.setText(message);
        Button okButton = eulaLayout.findViewById(R.id.ok_btn);

        AlertDialog alertDialog = adb.create();

        okButton.setOnClickListener((v) -> {
            alertDialog.dismiss();
            Location locationSource = new Location("ready_loc");
            locationSource.setLatitude(readyLatitude);
            locationSource.setLongitude(readyLongitude);
        });

        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }

    /**
     * TourDialog is a platform DialogFragment, so it is shown through the activity's platform
     * fragment manager; both tours use the same tag.
     */
    public void showTourDialog(boolean isTestTrip) {

        TourDialog dialog = TourDialog.newInstance(this, getActivity(), isTestTrip);
        dialog.setCancelable(false);
        dialog.show(getActivity().getFragmentManager(), "checklist_dialog");

    }

    /**
     * Skipping clears only prefTour, whichever tour the dialog showed.
     */
    @Override
    public void onSkipButtonClick(DialogFragment dialog, Activity activity, View view) {
        dialog.dismiss();
        SharedPrefers.saveBoolean(getContext(), "prefTour", false);
    }

    /**
     * Yes clears the pref for the chosen tour and opens its walkthrough: the test trip or the
     * section tour.
     */
    @Override
    public void onYesButtonClick(DialogFragment dialog, Activity activity, View view, boolean isTestTrip) {
        dialog.dismiss();
        if (isTestTrip) {
            SharedPrefers.saveBoolean(getContext(), "prefDemoTrip", false);
            startActivity(new Intent(getContext(), TestTripWalkthrough.class));
        } else {
            SharedPrefers.saveBoolean(getContext(), "prefTour", false);
            startActivity(new Intent(getContext(), WalkthroughSectionsActivity.class));
        }
    }

    /**
     * Runs updateTimerThread; setBreakView posts to it and onDestroy clears it.
     */
    private Handler customHandler = new Handler();

    /**
     * Replaced by each accepted assigned-jobs reply; element 0 is the next trip that the card and
     * phone taps use.
     */
    public List<AssignListItems.AssignsJob> assignedTripsList = new ArrayList<>();

    /**
     * Handles "getAssignedJobs" only when this fragment's emitAssignList set isCalledFromHere. It
     * sorts the trips, fills the next-trip card and counts trips for today and other days. It
     * updates the assigned, map, calendar and manifest badges and assignedTrpscounter.
     */
    private FixBugListener assignTripsListListener = new FixBugListener() {
        @Override
        public void call(String data) {
            Utils.print("getAssignedJobs: " + data);
            if (isCalledFromHere) {
                isCalledFromHere = false;
                mHandler.post(() -> {
                    try {
                        driverRemainingTripsCount.setVisibility(View.GONE);
                        driverFutureTripsCount.setVisibility(View.GONE);
                        mapCount.setVisibility(View.GONE);

                        if ((activeTrpscounter + assignedTrpscounter) > 0) {
                            manfestTripsCount.setVisibility(View.VISIBLE);
                            imgManifest.setAlpha(alpha);
                            transBgManifest.setVisibility(View.VISIBLE);
                        } else {
                            manfestTripsCount.setVisibility(View.GONE);
                            imgManifest.setAlpha(1f);
                            transBgManifest.setVisibility(View.GONE);
                        }

                        AssignListItems response = new Gson().fromJson(data, AssignListItems.class);
                        // The raw payload is stored before the success check, so even a failed
                        // reply replaces the saved copy.
                        SharedPrefers.saveString(getActivity(), "assigned_trips", data);
                        driverRemainingTripsCount.setText("00");
                        mapCount.setText("00");
                        driverFutureTripsCount.setText("00");
                        // A failed or empty reply hides the card and returns with badge texts at
                        // "00" and assignedTrpscounter unchanged.
                        if (!response.isSuccess() || response.getAssigns() == null || response.getAssigns().size() <= 0) {
                            nextTripCard.setVisibility(View.GONE);
                            return;
                        } else {

                            // Collections.sort is stable, so the second sort by ready flag keeps
                            // time order within each group. A 09:00 not-ready, B 10:00 ready and C
                            // 08:00 ready end as C, B, A. A time that fails to parse compares
                            // equal.
                            Collections.sort(response.getAssigns(), (o1, o2) -> {
                                try {
                                    return DateUtils.getDateTimeObject(o1.getScheduleTime()).compareTo(DateUtils.getDateTimeObject(o2.getScheduleTime()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return 0;
                            });
                            Collections.sort(response.getAssigns(), (lhs, rhs) -> Boolean.compare(rhs.isReadyForPickup(), lhs.isReadyForPickup()));

                            assignedTripsList = new ArrayList<>();
                            assignedTripsList = response.getAssigns();
                            // The card is shown only when the first trip's schedule is zero days
                            // from now.
                            if (DateUtils.daysBetween(new DateTime().toDate(), DateUtils.convertStringDateTimeToDateTime(response.getAssigns().get(0).getScheduleTime()).toDate()) == 0) {
                                nextTripCard.setVisibility(View.VISIBLE);
                            } else {
                                nextTripCard.setVisibility(View.GONE);
                            }
                            // The internal code and display name are joined with no separator.
                            nextTripMemberName.setText(response.getAssigns().get(0).getInternalCode() + response.getAssigns().get(0).getPriorityClient().getDisplayName());
                            nextTripMemberPh.setText(response.getAssigns().get(0).getPriorityClient().getContactNumber());
                            nextTripMemberPickup.setText(response.getAssigns().get(0).getJobOriginAddress());
                            nextTripMemberDropOff.setText(response.getAssigns().get(0).getJobDestinationAddress());
                            int remainingTrips = 0;
                            int futureTrips = 0;
                            Date currentDate = new DateTime().toDate();
                            // Any non-zero day difference counts as a future trip. Three today and
                            // two on other days give "03" and "02", and with one active trip the
                            // manifest reads "04".
                            for (int i = 0; i < response.getAssigns().size(); i++) {
                                if (DateUtils.daysBetween(currentDate, DateUtils.convertStringDateTimeToDateTime(response.getAssigns().get(i).getScheduleTime()).toDate()) == 0) {
                                    remainingTrips = remainingTrips + 1;
                                } else {
                                    futureTrips = futureTrips + 1;
                                }
                            }
                            String remainingTripsCount = "" + remainingTrips;
                            assignedTrpscounter = remainingTrips;
                            if (remainingTrips < 10) {
                                remainingTripsCount = "0" + remainingTrips;
                            }

                            driverRemainingTripsCount.setText(remainingTripsCount);
                            mapCount.setText(remainingTripsCount);
                            if (remainingTrips > 0) {
                                driverRemainingTripsCount.setVisibility(View.VISIBLE);
                                imgAssigned.setAlpha(alpha);
                                transBgAssigned.setVisibility(View.VISIBLE);
                                mapCount.setVisibility(View.VISIBLE);
                                imgMap.setAlpha(alpha);
                                transBgMap.setVisibility(View.VISIBLE);
                            } else {
                                driverRemainingTripsCount.setVisibility(View.GONE);
                                imgAssigned.setAlpha(1f);
                                transBgAssigned.setVisibility(View.GONE);
                                mapCount.setVisibility(View.GONE);
                                imgMap.setAlpha(1f);
                                transBgMap.setVisibility(View.GONE);
                            }

                            int manifestTrips = (activeTrpscounter + assignedTrpscounter);
                            if (manifestTrips < 10) {
                                manfestTripsCount.setText("0" + manifestTrips);
                            } else {
                                manfestTripsCount.setText("" + manifestTrips);
                            }
                            if (manifestTrips > 0) {
                                manfestTripsCount.setVisibility(View.VISIBLE);
                                imgManifest.setAlpha(alpha);
                                transBgManifest.setVisibility(View.VISIBLE);
                            } else {
                                manfestTripsCount.setVisibility(View.GONE);
                                imgManifest.setAlpha(1f);
                                transBgManifest.setVisibility(View.GONE);
                            }
                            String futureTripsCount = "" + futureTrips;
                            if (futureTrips < 10) {
                                futureTripsCount = "0" + futureTrips;
                            }
                            driverFutureTripsCount.setText(futureTripsCount);
                            if (futureTrips > 0) {
                                driverFutureTripsCount.setVisibility(View.VISIBLE);
                                imgCalendar.setAlpha(alpha);
                                transBgCalendar.setVisibility(View.VISIBLE);
                            } else {
                                driverFutureTripsCount.setVisibility(View.GONE);
                                imgCalendar.setAlpha(1f);
                                transBgCalendar.setVisibility(View.GONE);
                            }
                            // A ready trip counts from its ready-since time and any other trip
                            // from its schedule time; a failure leaves the previous label and
                            // text.
                            try {
                                if (response.getAssigns().get(0).isReadyForPickup()) {
                                    handleDate(response.getAssigns().get(0).isReadyForPickup(), dueIn, timeRemaining, response.getAssigns().get(0).getReadySince());
                                } else {
                                    handleDate(false, dueIn, timeRemaining, response.getAssigns().get(0).getScheduleTime());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                String dateExt = DateUtils.standardTimeFormat(response.getAssigns().get(0).getScheduleTime());
                                // A pickup formatted as 10 PM in any of these spellings is
                                // replaced by the ready-since time for a ready trip, or by the
                                // will-call text otherwise.
                                if (dateExt.contains("2200") || dateExt.contains("10:00 PM")
                                        || dateExt.contains("10:00 pm") || dateExt.contains("10:00 Pm")) {
                                    if (response.getAssigns().get(0).isReadyForPickup()) {
                                        dateExt = DateUtils.standardFormat(response.getAssigns().get(0).getReadySince());
                                    } else {
                                        dateExt = getString(R.string.will_call);
                                    }
                                }
                                nextTripPickupTV.setText(getString(R.string.p_t) + " " + dateExt);
                            } catch (Exception e) {
                                // Any formatting failure falls back to the not-available pickup
                                // string; the appointment line below does the same.
                                nextTripPickupTV.setText(getString(R.string.pt_na));
                            }
                            try {
                                String dateExt = DateUtils.standardTimeFormat(response.getAssigns().get(0).getAppointmentTime());
                                apptTimeTV.setText(getString(R.string.appointment_) + " " + dateExt);
                            } catch (Exception e) {
                                apptTimeTV.setText(getString(R.string.appointment_n_a));
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        nextTripCard.setVisibility(View.GONE);
                    }

                });
            }
        }

    };

    /**
     * Check-in time from the timing API; null means no check-in is known, which the break panel
     * treats as not on shift.
     */
    DateTime checkInDate = null;
    int totalBreakRequestsCount = 4;
    int allowedBreakRequestsCount = 4;
    /**
     * Latest coordinates from UpdateLocation events; onEvent copies them into latitude and
     * longitude when they change.
     */
    double lat = 0.0;
    double lng = 0.0;

    /**
     * Ticks once per second on customHandler. With a future stop it counts the break down. With
     * startedTime 0 it shows time since check-in, and that branch re-posts as long as
     * timeInMilliseconds stays positive. Otherwise it plays a tone, shows the break-ended alert,
     * and stops posting.
     */
    private Runnable updateTimerThread = new Runnable() {

        public void run() {
            if (timeInMilliseconds > 0 && startedTime > 0) {

                // With stop at 12:15:00, a tick at 12:14:59.5 shows "00:00:00" and posts again;
                // the tick at 12:15:00.5 computes −500 ms and takes the final branch.
                timeInMilliseconds = startedTime - (DateTime.now().getMillis());
                String date = getDateFromMillis(timeInMilliseconds);
                breakTimeTV.setText(date);
                customHandler.postDelayed(this, 1000);
            } else if (timeInMilliseconds > 0 && startedTime == 0) {

                timeInMilliseconds = (new DateTime().getMillis()) - checkInDate.getMillis();
                String date = getDateFromMillis(timeInMilliseconds);
                breakTimeTV.setText(date);
                customHandler.postDelayed(this, 1000);
            } else {
                Utils.playTone(requireContext());
                showAlert(getString(R.string.break_ended));
                if (checkInDate == null) {
                    lastBreak = null;
                    if (breakView != null)
                        breakView.setVisibility(View.GONE);
                    if (customHandler != null && updateTimerThread != null)
                        customHandler.removeCallbacks(updateTimerThread);
                } else {
                    setTimeInView();
                }
            }

        }
    };

    /**
     * Parses the time as ISO. A ready trip shows time waited on green with a one-second fallback
     * for an empty difference. A future schedule shows time until pickup, and a past one shows
     * time late on red.
     */
    private void handleDate(boolean isReadyForPickup, TextView tv_mins, RelativeTimeTextView countdowntimer, String schedule) throws Exception {
        DateTime jodaDateTime = DateUtils.parseIso(schedule);

        if (isReadyForPickup) {
            String differences = DateUtils.printDifference222(new Date(jodaDateTime.getMillis()), new Date());
            if (differences == null || differences.isEmpty()) {
                differences = "1 Sec";
            }
            countdowntimer.setText(differences);
            tv_mins.setText(getString(R.string.waiting_since));
            nextPickupLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.green_ready, null));
        } else {
            if (jodaDateTime.isAfterNow()) {
                String differences = DateUtils.printDifference222(new Date(), new Date(jodaDateTime.getMillis()));
                countdowntimer.setText(differences);
                tv_mins.setText(getString(R.string.due_in_1));
                nextPickupLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.color_collected_light, null));
            } else {
                String differences = DateUtils.printDifference222(new Date(jodaDateTime.getMillis()), new Date());
                countdowntimer.setText(differences);
                tv_mins.setText(getString(R.string.late_by));
                nextPickupLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.red_expire, null));
            }

        }

    }

    /**
     * The flag is set before the emit so the reply is accepted by assignTripsListListener.
     */
    private void emitAssignList() {
        isCalledFromHere = true;
        WebIO.getInstance().emit("getAssignedJobs", new JSONObject());
    }

}
