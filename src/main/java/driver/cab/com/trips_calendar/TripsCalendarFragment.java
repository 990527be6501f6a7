/*
 * Shows the driver's assigned trips for one day picked on a calendar, split into an offered list
 * and an upcoming list, and lets the driver accept, reject, flag, open or start them. Data comes
 * over the WebIO socket: emitAssignList sends getAssignedJobs, and payListListener stores the raw
 * reply, marks every day that has a trip on the calendar and passes the trips to filterData, which
 * rebuilds both lists for the selected date and picks a tab. Trip changes go out as
 * updateAssignedJob, and updateListListener refetches the list when the server accepts one. Socket
 * listeners and the EventBus subscription are added in onCreate and removed in onDestroy, and
 * socket replies are posted to mHandler before they touch views. A second flow of vehicle dialogs,
 * a code scanner and an odometer screen ends in a Retrofit call that saves the driver's fleet.
 */
package driver.cab.com.trips_calendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import driver.cab.com.DynamicFareModule.models.TripResponse;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.models.AssignDriverModel;
import driver.cab.com.communication.models.FareParameters;
import driver.cab.com.communication.models.Fleet;
import driver.cab.com.communication.models.ServerFareCalculation;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.request.RequestAPIs;
import driver.cab.com.communication.request.RequestDriverCurrentFleet;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.communication.response.DriverCurrentFleetResponse;
import driver.cab.com.communication.response.SelectFleetResponse;
import driver.cab.com.dialog.CancelDropResionDialog;
import driver.cab.com.dialog.Progress;
import driver.cab.com.dialog.TodaysVehicleDialog;
import driver.cab.com.dialog.TodaysVehicleDialogTwo;
import driver.cab.com.event.RefreshAlert;
import driver.cab.com.event.RefreshAssignList;
import driver.cab.com.event.RefreshSavedReadyTrips;
import driver.cab.com.models.OffRecordAssignedTrip;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.DecoderActivity;
import driver.cab.com.ui.GoToMarketPlaceActivity;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.com.ui.ODOMeterReadingActivity;
import driver.cab.com.ui.OffRecordAssignedTripsActivity;
import driver.cab.com.ui.fragments.BaseFragment;
import driver.cab.com.ui.fragments.ODOMeterReadingFragmentNew;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.EventDecorator;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontTextView;
import driver.cab.com.widgets.HidingScrollListener;

import io.realm.RealmList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.DateTimeUtils;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TripsCalendarFragment extends BaseFragment implements CancelDropResionDialog.CancelDropResionDialogClickListener,
        TodaysVehicleDialog.TodaysVehicleDialogClickListener, TodaysVehicleDialogTwo.TodaysVehicleDialogClickListenerTwo {
    public static final String TAG = TripsCalendarFragment.class.getName();

    @BindView(R.id.offered_alert_icon)
    ImageView offeredAlertIcon;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.empty)
    LinearLayout empty;
    @BindView(R.id.emptyIcon)
    ImageView emptyIcon;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.upcoming)
    TextView upcoming;
    @BindView(R.id.offer)
    TextView offer;
    @BindView(R.id.top_bar)
    LinearLayout topBar;
    @BindView(R.id.bottom_layout)
    RelativeLayout bottomLayout;
    @BindView(R.id.counter)
    FontTextView marketTripsCounter;
    @BindView(R.id.accepted_alert_icon)
    ImageView acceptedAlertIcon;
    @BindView(R.id.offline_btn)
    Button offlineBtn;
    @BindView(R.id.swipe_card_left)
    FontTextView swipe_card_left;
    @BindView(R.id.go_to_market_place)
    Button goToMarketPlace;
    @BindView(R.id.unable_to_fetc_text)
    FontTextView unable_to_fetc_text;

    /**
     * Set by ButterKnife in onCreateView and released in onDestroyView, so the bound views are
     * only valid between those two calls.
     */
    Unbinder unbinder;


    /**
     * Profile read in onViewCreated; its profile role is passed to both adapters, with "driver"
     * used when the profile or role is missing.
     */
    private User u;


    /**
     * Full list from the last successful getAssignedJobs reply, kept so that picking another
     * calendar day can refilter it without a new request.
     */
    public List<AssignListItems.AssignsJob> allAssignedTrips = new ArrayList<>();
    /**
     * Trips for the selected date. These list objects are handed to the adapters in initAdapters,
     * and filterData clears and refills them in place rather than replacing them.
     */
    public List<AssignListItems.AssignsJob> offers = new ArrayList<>();
    private List<AssignListItems.AssignsJob> accepted = new ArrayList<>();


    /**
     * Created in the constructor, so it posts to the looper of the thread that built the fragment;
     * socket callbacks post their UI work here.
     */
    private Handler mHandler;
    private CalendarOfferJobAdapter offerJobAdapter;
    private CalendarAcceptedAssignJobAdapter acceptedJobs;
    /**
     * Set by each method that emits updateAssignedJob; updateListListener acts on a reply only
     * while it is true and clears it, so update replies for changes not started from this screen
     * are ignored.
     */
    private boolean isActionFromHere = false;
    /**
     * Copied from each successful list reply. While true, filterData puts every trip of the day
     * into the accepted list, setAdapter passes it to the accepted adapter, and the top tab bar is
     * hidden.
     */
    private boolean forcedAcceptTrips = false;
    /**
     * Progress dialog for list fetches and trip updates; mProgress, created in onViewCreated,
     * serves starting a job and fleet requests.
     */
    private Progress progress;
    /**
     * -1 lets filterData choose the tab from the data, 0 keeps the offered tab and 1 keeps the
     * upcoming tab; selectOffer and selectUpcoming(false) write it.
     */
    private int tab = -1;
    /**
     * Count trips that match the selected date but are held back by lockFutureTrips, so the tab
     * labels and empty view can still report them.
     */
    int offeredCount = 0, upcomingCount = 0;
    /**
     * Starts false. When true, filterData only counts, without listing, the trips whose selected
     * date is two or more days from today.
     */
    private boolean lockFutureTrips = false;
    private MaterialCalendarView calender;
    /**
     * Calendar days that have at least one trip, rebuilt from each list reply and drawn with an
     * EventDecorator.
     */
    private ArrayList<CalendarDay> days;


    public TripsCalendarFragment() {
        mHandler = new Handler();
    }

    /**
     * Opens the reject-reason dialog; its OK button comes back to onDropOkButtonClick with the
     * typed reason.
     */
    public void showTripDropFwdDialog() {
        CancelDropResionDialog.newInstance(this).show(getActivity()
                .getSupportFragmentManager(), "drop_fwd_dialog");
    }


    private String rejectAssignId = "";

    @BindView(R.id.offrecord_layout)
    LinearLayout checkOffRecordLayout;
    /**
     * Handles clicks, swipe buttons and swipes on rows of the offered list; the view id picks
     * accept, reject or, for any other view, opening the trip.
     */
    private CalendarOfferJobAdapter.OnAssignJobClickListener offListener = new CalendarOfferJobAdapter.OnAssignJobClickListener() {
        @Override
        public void onClick(int position, int view) {
            switch (view) {
                case R.id.accept:
                    // Going back to automatic tab choice lets the next refresh move to the
                    // upcoming tab once the accepted trip has left the offered list.
                    tab = -1;
                    // This writes the fragment's assignId field, which genericDialog's OK button
                    // later passes to startJob.
                    assignId = offerJobAdapter.getItem(position).getId();
                    // Checked before anything is sent, so no progress dialog is shown when there
                    // is no connection.
                    if (!Utils.isInternetAvailable(getActivity())) {
                        Utils.showError(getView(), getString(R.string.unable_to_complete_transaction));
                        return;
                    }
                    // No reason is sent for an accept; updateAssignList omits changeReason when
                    // the reason is empty.
                    updateAssignList(assignId, "", "accepted");
                    break;
                case R.id.reject:
                    // Remembers the trip id for onDropOkButtonClick, which runs after the reason
                    // dialog closes.
                    rejectAssignId = offerJobAdapter.getItem(position).getId();
                    showTripDropFwdDialog();
                    break;
                default:
                    // Guards against a position past the end of the adapter, which can happen if
                    // the list was rebuilt after the row was drawn.
                    if (offerJobAdapter != null && position < offerJobAdapter.getItemCount()) {
                        if (Utils.isInternetAvailable(getActivity())) {
                            // Urgent trips open a fare-style detail screen built from the row
                            // itself instead of the assigned-job screen.
                            if (offerJobAdapter.getItem(position).isUrgentTrip()) {
                                String job_id = offerJobAdapter.getItem(position).getId();
                                ServerFareCalculation serverFareCalculation =
                                        new ServerFareCalculation();
                                // The trip id is stored through setUserId, and the client's name
                                // and number come from the trip's priority client.
                                serverFareCalculation.setUserId(job_id);
                                serverFareCalculation.setName(offerJobAdapter.getItem(position).getPriorityClient().getDisplayName());
                                serverFareCalculation.setContactNo(offerJobAdapter.getItem(position).getPriorityClient().getContactNumber());

                                FareParameters.JobPickUpBean
                                        jobPickUpBean =
                                        new FareParameters.JobPickUpBean();
                                // Coordinates are stored as a two-item list in latitude, longitude
                                // order, parsed from the trip's string fields.
                                List<Double> latLng = new ArrayList<>();
                                latLng.add(Double.valueOf(offerJobAdapter.getItem(position).getJobOriginLatitude()));
                                latLng.add(Double.valueOf(offerJobAdapter.getItem(position).getJobOriginLongitude()));
                                jobPickUpBean.setAddress(offerJobAdapter.getItem(position).getJobOriginAddress());
                                jobPickUpBean.setCoords(latLng);

                                serverFareCalculation.setPickUpBean(jobPickUpBean);
                                serverFareCalculation.setPickUpTime(offerJobAdapter.getItem(position).getAppointmentTime());
                                serverFareCalculation.setUrgentTrip(true);
                                // The current time in milliseconds serves as the alarm id, so each
                                // opening gets a fresh one.
                                serverFareCalculation.setAlarmId(DateTime.now().getMillis());
                                // The boolean flags here are false, true, false, while the
                                // accepted list passes true, false, false for the same screen.
                                ActivityUtils.startUrgentTripDetailActivity(getContext(), serverFareCalculation, false, true, false);
                            } else {
                                // A trip belongs to a group only if its group id is non-null, not
                                // the literal text "null" in any letter case, and not empty;
                                // grouped trips open the whole group instead of the single trip.
                                if (offerJobAdapter.getItem(position).getGroupId() != null && !offerJobAdapter.getItem(position).getGroupId().equalsIgnoreCase("null") && offerJobAdapter.getItem(position).getGroupId().length() > 0)
                                    ActivityUtils.startLineTripsScreen(requireActivity(), offerJobAdapter.getItem(position).getGroupId());
                                else
                                    ActivityUtils.startAssignJobDetailNew(getContext(), offerJobAdapter.getItem(position).getId(), forcedAcceptTrips);
                            }
                        } else {
                            // Reached when there is no connection; nothing is opened.
                            Utils.showError(getView(), getString(R.string.internet_not_enabled));
                        }

                    }
            }
        }

        // Maps the swipe-card button label to the matching flag update; labels other than READY,
        // CONFIRMED and VIP are ignored.
        @Override
        public void onSwipeButtonsClick(int position, String buttonString, boolean isChecked) {
            // This local assignId shadows the fragment field, so swipe buttons never change the id
            // that genericDialog uses.
            String assignId = offerJobAdapter.getItem(position).getId();
            switch (buttonString) {
                case "READY":
                    markedJobAsReady(isChecked, assignId);
                    break;
                case "CONFIRMED":
                    markedJobAsConfirmed(isChecked, assignId);
                    break;
                case "VIP":
                    markedJobAsVIP(isChecked, assignId);
                    break;
            }
        }

        // A right swipe marks the trip ready for pickup and a left swipe clears it; both go
        // through the same socket update as the READY button.
        @Override
        public void onSwipeRight(int position) {
            markedJobAsReady(true, offerJobAdapter.getItem(position).getId());
        }

        @Override
        public void onSwipeLeft(int position) {
            markedJobAsReady(false, offerJobAdapter.getItem(position).getId());
        }
    };
    /**
     * Same shape as offListener but for accepted trips: there are no accept or reject cases, so
     * every row click opens the trip.
     */
    private CalendarOfferJobAdapter.OnAssignJobClickListener acceptedListener = new CalendarOfferJobAdapter.OnAssignJobClickListener() {
        @Override
        public void onClick(int position, int view) {
            // Without a connection the click only shows an error.
            if (Utils.isInternetAvailable(getActivity())) {
                if (acceptedJobs.getItem(position).isUrgentTrip()) {
                    String job_id = acceptedJobs.getItem(position).getId();
                    ServerFareCalculation
                            serverFareCalculation =
                            new ServerFareCalculation();
                    serverFareCalculation.setUserId(job_id);

                    serverFareCalculation.setName(acceptedJobs.getItem(position).getPriorityClient().getDisplayName());
                    serverFareCalculation.setContactNo(acceptedJobs.getItem(position).getPriorityClient().getContactNumber());

                    FareParameters.JobPickUpBean
                            jobPickUpBean =
                            new FareParameters.JobPickUpBean();
                    List<Double> latLng = new ArrayList<>();
                    latLng.add(Double.valueOf(acceptedJobs.getItem(position).getJobOriginLatitude()));
                    latLng.add(Double.valueOf(acceptedJobs.getItem(position).getJobOriginLongitude()));
                    jobPickUpBean.setAddress(acceptedJobs.getItem(position).getJobOriginAddress());
                    jobPickUpBean.setCoords(latLng);

                    serverFareCalculation.setPickUpBean(jobPickUpBean);
                    serverFareCalculation.setPickUpTime(acceptedJobs.getItem(position).getAppointmentTime());
                    serverFareCalculation.setUrgentTrip(true);
                    serverFareCalculation.setAlarmId(DateTime.now().getMillis());
                    ActivityUtils.startUrgentTripDetailActivity(getContext(), serverFareCalculation, true, false, false);
                } else {
                    // Same group test as for offered trips: non-null, not "null", not empty.
                    if (acceptedJobs.getItem(position).getGroupId() != null && !acceptedJobs.getItem(position).getGroupId().equalsIgnoreCase("null") && acceptedJobs.getItem(position).getGroupId().length() > 0) {
                        ActivityUtils.startLineTripsScreen(requireActivity(), acceptedJobs.getItem(position).getGroupId());
                    } else {
                        ActivityUtils.startAssignJobDetailNew(getContext(), acceptedJobs.getItem(position).getId(), forcedAcceptTrips);
                    }
                }
            } else {
                Utils.showError(getView(), getString(R.string.internet_not_enabled));
            }
        }


        @Override
        public void onSwipeButtonsClick(int position, String buttonString, boolean isChecked) {
            String assignId = acceptedJobs.getItem(position).getId();
            switch (buttonString) {
                case "READY":
                    markedJobAsReady(isChecked, assignId);
                    break;
                case "CONFIRMED":
                    markedJobAsConfirmed(isChecked, assignId);
                    break;
                case "VIP":
                    markedJobAsVIP(isChecked, assignId);
                    break;
            }
        }

        @Override
        public void onSwipeRight(int position) {
            markedJobAsReady(true, acceptedJobs.getItem(position).getId());
        }

        @Override
        public void onSwipeLeft(int position) {
            markedJobAsReady(false, acceptedJobs.getItem(position).getId());
        }
    };

    private boolean isHide = false;
    /**
     * Set by emitAssignList just before a fetch; payListListener processes a getAssignedJobs reply
     * only while it is true and clears it first.
     */
    boolean isCalledFromHere = false;
    /**
     * Last trip id chosen with the accept button, read by genericDialog when its OK button starts
     * the job.
     */
    private String assignId = "";

    /**
     * Sends isReadyForPickup for one trip. The confirmed and VIP methods below follow the same
     * steps with their own key: flag the action, show progress, emit, and undo the progress on
     * failure.
     */
    private void markedJobAsReady(boolean isReady, String assignId) {
        isActionFromHere = true;
        showDialogs(getContext());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isReadyForPickup", isReady);
            jsonObject.put("assignId", assignId);
            // A false return means the event was not sent, so no reply will come to close the
            // dialog; it is closed here instead.
            if (!WebIO.getInstance().emit("updateAssignedJob", jsonObject)) {
                dissmis();
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } catch (Exception e) {
            e.printStackTrace();
            dissmis();
            Utils.showError(getView(), getString(R.string.error_occured));
        }
    }

    /**
     * Sends isConfirmedTrip; the reply is handled by updateListListener like any other
     * updateAssignedJob reply.
     */
    private void markedJobAsConfirmed(boolean isConfirmed, String assignId) {
        isActionFromHere = true;
        showDialogs(getContext());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isConfirmedTrip", isConfirmed);
            jsonObject.put("assignId", assignId);
            if (!WebIO.getInstance().emit("updateAssignedJob", jsonObject)) {
                dissmis();
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } catch (Exception e) {
            e.printStackTrace();
            dissmis();
            Utils.showError(getView(), getString(R.string.error_occured));
        }
    }

    /**
     * Sends isVipTrip; the checked state of the swipe button becomes the new value.
     */
    private void markedJobAsVIP(boolean isChecked, String assignId) {
        isActionFromHere = true;
        showDialogs(getContext());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isVipTrip", isChecked);
            jsonObject.put("assignId", assignId);
            if (!WebIO.getInstance().emit("updateAssignedJob", jsonObject)) {
                dissmis();
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } catch (Exception e) {
            e.printStackTrace();
            dissmis();
            Utils.showError(getView(), getString(R.string.error_occured));
        }
    }

    /**
     * Builds both adapters once per view; later data changes reach them through the shared lists
     * and notifyAdapters.
     */
    private void initAdapters() {

        // Boolean.compare(rhs, lhs) puts ready trips first: with lhs ready and rhs not,
        // compare(false, true) returns -1, so lhs sorts ahead.
        Collections.sort(offers, new Comparator<AssignListItems.AssignsJob>() {
            @Override
            public int compare(AssignListItems.AssignsJob lhs, AssignListItems.AssignsJob rhs) {

                return Boolean.compare(rhs.isReadyForPickup(), lhs.isReadyForPickup());

            }
        });
        Collections.sort(accepted, new Comparator<AssignListItems.AssignsJob>() {
            @Override
            public int compare(AssignListItems.AssignsJob lhs, AssignListItems.AssignsJob rhs) {

                return Boolean.compare(rhs.isReadyForPickup(), lhs.isReadyForPickup());

            }
        });
        // The role decides how the adapters present rows; a missing profile or role falls back to
        // "driver".
        String role = u != null && u.getProfileRole() != null ? u.getProfileRole() : "driver";

        offerJobAdapter = new CalendarOfferJobAdapter(this, offers, role);
        offerJobAdapter.setEmpty(empty);
        offerJobAdapter.setListener(offListener);
        // forcedAcceptTrips is false here on the first build; setAdapter passes the current value
        // again before each attach.
        acceptedJobs = new CalendarAcceptedAssignJobAdapter(this, accepted, role,forcedAcceptTrips);
        acceptedJobs.setListener(acceptedListener);
        // Both adapters share the one empty view, so whichever adapter is attached decides whether
        // it shows.
        acceptedJobs.setEmpty(empty);


    }

    /**
     * The selected state of the offer tab, not the tab field, chooses which adapter the
     * RecyclerView shows.
     */
    private void setAdapter() {
        if (offer.isSelected()) {
            list.setAdapter(offerJobAdapter);
        } else {
            // Refreshes the flag because a list reply may have changed it after the adapter was
            // built.
            acceptedJobs.setForcedAcceptTrips(forcedAcceptTrips);
            list.setAdapter(acceptedJobs);
        }

    }

    /**
     * Both adapters are refreshed together because filterData refills both lists at once.
     */
    private void notifyAdapters() {
        offerJobAdapter.notifyDataSetChanged();
        acceptedJobs.notifyDataSetChanged();

    }


    /**
     * Handles a startAssignedJob reply on mHandler: on success it refreshes listeners, drops the
     * started trip from the saved copy, plays a tone, opens the on-the-way screen and finishes the
     * host activity.
     */
    private FixBugListener startListener = new FixBugListener() {
        @Override
        public void call(final String result) {
            Utils.print("startAssignedJob: " + result);

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // mProgress is shown by startJob, so it is closed before the reply is read.
                    if (mProgress != null)
                        mProgress.dismiss();
                    try {
                        TripResponse response = new Gson().fromJson(result, TripResponse.class);
                        if (response.isSuccess()) {
                            // Posts only if some subscriber exists; this fragment registers in
                            // onCreate, so while it is alive its own handler refetches the list.
                            if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class)) {
                                EventBus.getDefault().post(new RefreshAssignList(true));
                            }
                            // selectedAssignedID is set by startJob just before emitting, so this
                            // names the trip that was started.
                            if (selectedAssignedID.length() > 0) {
                                deleteOfflineData(selectedAssignedID);
                            }
                            Utils.playStatusChangeTone(MyApplication.getApplication());
                            // The dispatch id, job type and odometer from the reply are passed to
                            // the next screen.
                            ActivityUtils.startCompanyDriverOnWayScreen(getContext(), response.getDispatch().getId(), response.getDispatch().getJobType(), response.getRealOdometer());
                            if (getActivity() != null)
                                getActivity().finish();

                        } else {
                            // A message containing "invalid" or "started" means the trip cannot be
                            // started again, so it is shown and the saved copy is cleaned; the
                            // activity only closes when a trip id was recorded.
                            if (response.getMessage().toLowerCase().contains("invalid") || response.getMessage().toLowerCase().contains("started")) {
                                Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                                if (selectedAssignedID.length() > 0) {
                                    deleteOfflineData(selectedAssignedID);
                                    if (getActivity() != null)
                                        getActivity().finish();
                                }

                            } else if (getView() != null) {
                                // Any other failure message is shown as an error on the fragment's
                                // view, if it still has one.
                                Utils.showError(getView(), response.getMessage());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (getView() != null) {
                            Utils.showError(getView(), getString(R.string.error_occured));
                        }
                    }
                }

            });
        }
    };
    /**
     * Handles getAssignedJobs replies. Work is posted to mHandler because it rebuilds lists,
     * decorators and views.
     */
    private FixBugListener payListListener = new FixBugListener() {
        @Override
        public void call(final String result) {
            Utils.print("getAssignedJobs: " + result);
            // The flag is cleared before posting, so a second reply arriving before the next
            // emitAssignList is dropped.
            if (isCalledFromHere) {
                isCalledFromHere = false;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dissmis();
                        // Rebuilt from scratch, so days without trips lose their marker.
                        days = new ArrayList<>();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            AssignListItems assingLists = new Gson().fromJson(result, AssignListItems.class);
                            // Save Assigned Trips / Off Records
                            SharedPrefers.saveString(getActivity(), "assigned_trips", result);

                            // On failure the off-record layout is shown so the driver can open
                            // saved trips instead.
                            if (!assingLists.isSuccess()) {
                                checkOffRecordLayout.setVisibility(View.VISIBLE);
                                if (getView() != null)
                                    Utils.showError(getView(),
                                            assingLists.getMessage()
                                    );
                            } else {
                                // A successful fetch satisfies any refresh requested for onResume.
                                isNeedRefresh = false;
                                checkOffRecordLayout.setVisibility(View.GONE);
                                forcedAcceptTrips = assingLists.isForcedAcceptTrips();
                                // A new list replaces the old one, so earlier references to
                                // allAssignedTrips keep the previous contents.
                                allAssignedTrips = new ArrayList<>();
                                allAssignedTrips.addAll(assingLists.getAssigns());
                                // Each schedule time is turned into a calendar day: ISO time to a
                                // yyyy-MM-dd string, parsed in the default time zone, then
                                // converted to a LocalDate in the system zone.
                                for (int i = 0; i < allAssignedTrips.size(); i++) {
                                    String shcdlTime = "";
                                    LocalDate date = null;
                                    try {
                                        // If the ISO parse fails the string stays empty, the next
                                        // parse throws ParseException, and date remains null for
                                        // this trip.
                                        shcdlTime = DateUtils.parseIso(allAssignedTrips.get(i).getScheduleTime()).toString("yyyy-MM-dd");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        date = DateTimeUtils.toInstant(simpleDateFormat.parse(shcdlTime)).atZone(ZoneId.systemDefault()).toLocalDate();
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    days.add(CalendarDay.from(date));
                                }

                                // Old markers are removed first, otherwise days from earlier
                                // replies would keep their markers.
                                calender.removeDecorators();
                                // From API 23 getColor takes a theme argument; older devices use
                                // the one-argument form below.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    calender.addDecorator(new EventDecorator(getActivity().getResources().getColor(R.color.colorPrimaryDark, null), days));
                                } else {
                                    calender.addDecorator(new EventDecorator(getActivity().getResources().getColor(R.color.colorPrimaryDark), days));
                                }

                                // filterData receives the reply's own list, which holds the same
                                // trips as allAssignedTrips, and sorts that list in place.
                                filterData(assingLists.getAssigns());

                                notifyAdapters();

                                // With forced acceptance every trip is in the accepted list, so
                                // the tab bar is hidden.
                                if (assingLists.isForcedAcceptTrips()) {
                                    topBar.setVisibility(View.GONE);
                                } else {
                                    topBar.setVisibility(View.VISIBLE);
                                }

                                // The marketplace badge shows only for a positive count; zero
                                // hides it.
                                if (assingLists.getMarketplaceCount() > 0) {
                                    marketTripsCounter.setText(assingLists.getMarketplaceCount() + "");
                                    marketTripsCounter.setVisibility(View.VISIBLE);
                                } else {
                                    marketTripsCounter.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The null check covers a reply processed after the views were
                            // unbound.
                            if (checkOffRecordLayout != null)
                                checkOffRecordLayout.setVisibility(View.VISIBLE);
                            if (getView() != null)
                                Utils.showError(getView(), getString(R.string.error_occured));
                        }
                        // Closed on every path, including failure and exceptions, because
                        // onViewCreated showed it before the fetch.
                        if (progress != null)
                            progress.dismiss();
                    }
                });
            }
        }


    };


    /**
     * Handles updateAssignedJob replies from accept, reject and the ready, confirmed and VIP
     * flags.
     */
    private FixBugListener updateListListener = new FixBugListener() {
        @Override
        public void call(final String result) {
            Utils.print("updateAssignedJob: " + result);


            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // The dialog closes before the flag check, so it also closes when the reply is
                    // ignored.
                    dissmis();
                    if (!isActionFromHere)
                        return;
                    isActionFromHere = false;
                    try {
                        CommonResponse commonResponse = new Gson().fromJson(result, CommonResponse.class);
                        if (commonResponse.isSuccess()) {
                            System.out.println("===RRRupdateListListener==>");
                            // A successful change refetches the whole list, which re-sorts the
                            // trips and may move them between tabs.
                            emitAssignList();
                        } else {
                            if (getView() != null)
                                Utils.showError(getView(), commonResponse.getMessage());
                        }
                        // Checked on success and failure alike; a message mentioning cancelled or
                        // finished also posts RefreshAssignList, which this fragment itself
                        // receives while registered.
                        if (commonResponse.getMessage().contains("cancelled") || commonResponse.getMessage().contains("finished")) {
                            if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class)) {
                                EventBus.getDefault().post(new RefreshAssignList(true));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (getView() != null)
                            Utils.showError(getView(), getString(R.string.error_occured));
                    }

                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the fragment add the search and confirm-trips items through onCreateOptionsMenu.
        setHasOptionsMenu(true);
        // adding events on communicator
        WebIO.getInstance().addEvent("getAssignedJobs", payListListener);
        WebIO.getInstance().addEvent("updateAssignedJob", updateListListener);
        WebIO.getInstance().addEvent("assignTripEta", etaListener);

        // Made with the context available in onCreate and reused for all list and update calls.
        progress = new Progress();
        progress.make(getContext());

        // Enables the two @Subscribe Event methods; unregistered in onDestroy.
        EventBus.getDefault().register(this);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Initialize views
        View v = inflater.inflate(R.layout.fragment_trips_calendar, container, false);
        // Binds the @BindView fields and @OnClick methods to this view; the binding is undone in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Text sizes come from Utils in sp units, so they follow the app's font-size settings.
        offer.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        upcoming.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        swipe_card_left.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        emptyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        offlineBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        goToMarketPlace.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        unable_to_fetc_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getHeaderFontSize());
        marketTripsCounter.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
        u = UserData.getProfileInfo(getContext());
        mProgress = new Progress();
        mProgress.make(getContext());
        // Looked up by hand rather than bound, but used the same way as the bound views.
        calender = view.findViewById(R.id.calendarView);
        calender.getRightArrow().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        calender.getLeftArrow().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN);

        // Picking a day refilters the cached trips locally; no request is sent, so a day shows
        // whatever the last reply held.
        calender.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // Filter the data for the selected date
                if (allAssignedTrips != null) {
                    filterData(allAssignedTrips);
                }

            }
        });

        // Changing the month has no effect on the lists.
        calender.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date) {

            }
        });

        Calendar calendar = Calendar.getInstance();
        // Days of other months are neither shown nor clickable, so only dates of the visible month
        // can be picked.
        calender.setShowOtherDates(MaterialCalendarView.SHOW_NONE);
        calender.setAllowClickDaysOutsideCurrentMonth(false);


        // initialise date picker with date
        calender.setSelectionMode(MaterialCalendarView.SELECTION_MODE_SINGLE);
        // Today is read through Joda and rebuilt as a threetenbp LocalDate, the type CalendarDay
        // is built from here.
        DateTime dateTime = new DateTime();

        LocalDate localDate = org.threeten.bp.LocalDate.of(
                dateTime.getYear(),
                dateTime.getMonthOfYear(),
                dateTime.getDayOfMonth());

        // Today is both made the selected date and marked selected, so filterData has a selected
        // date from the first reply.
        calender.setSelectedDate(CalendarDay.from(localDate));
        calender.setDateSelected(CalendarDay.from(localDate), true);


        // An optional "tab" argument preselects a tab for filterData, using the same -1, 0, 1
        // values.
        if (getArguments() != null) {
            if (getArguments().containsKey("tab")) {
                tab = getArguments().getInt("tab", -1);
            }
        }
        System.out.println("===" + tab);

        // Scrolling a tab counts as seeing its new trips: the stored alert flag for that tab is
        // cleared and its icon hidden. onHide and onShow do nothing.
        list.addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (offer.isSelected()) {
                    SharedPrefers.saveBoolean(getActivity(), "msg_offered", false);
                    offeredAlertIcon.setVisibility(View.GONE);
                }
                if (upcoming.isSelected()) {
                    SharedPrefers.saveBoolean(getActivity(), "msg_accepted", false);
                    acceptedAlertIcon.setVisibility(View.GONE);
                }
            }
        });

        initEditTextListener();
        // Passing true marks the upcoming tab selected without setting tab to 1, so filterData can
        // still choose the tab automatically.
        selectUpcoming(true);
        // Dismissed by payListListener, or by emitAssignListWithPrevious if the emit fails.
        progress.show();
        // Must run before setAdapter, which reads acceptedJobs.
        initAdapters();
        setAdapter();

        System.out.println("===RRRonViewCreated==>");
        // Sets isCalledFromHere so the reply to this request is processed.
        emitAssignList();
    }

    /**
     * Slides the bottom layout off-screen by its height plus its bottom margin; for example a
     * height of 120 px and a margin of 16 px gives a 136 px translation.
     */
    private void hideViews() {
        int fabBottomMargin = ((RelativeLayout.LayoutParams) bottomLayout.getLayoutParams()).bottomMargin;
        bottomLayout.animate().translationY(bottomLayout.getHeight() + fabBottomMargin).setInterpolator(new AccelerateInterpolator(2)).start();
        isHide = true;
    }

    private void showViews() {
        // Translation 0 returns the layout to its laid-out position.
        bottomLayout.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
        isHide = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding; bound views must not be used after this.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Set when a RefreshAssignList not marked as from a notification arrives; onResume then
     * fetches again, and a successful list reply clears it.
     */
    private boolean isNeedRefresh;

    @Override
    public void onResume() {
        super.onResume();

        // Fetches again on return to the screen only when a refresh was requested while the screen
        // was away.
        if (isNeedRefresh) {
            System.out.println("===RRRonResume==>");
            emitAssignList();
        }

        // Alert icons mirror the msg_accepted and msg_offered flags stored in SharedPrefers;
        // filterData and scrolling clear them.
        if (SharedPrefers.getBoolean(getActivity(), "msg_accepted", false)) {
            acceptedAlertIcon.setVisibility(View.VISIBLE);
        } else {
            acceptedAlertIcon.setVisibility(View.GONE);
        }
        if (SharedPrefers.getBoolean(getActivity(), "msg_offered", false)) {
            offeredAlertIcon.setVisibility(View.VISIBLE);
        } else {
            offeredAlertIcon.setVisibility(View.GONE);
        }
    }


    /**
     * Handles taps on the two tab labels and the off-record button.
     */
    @OnClick({R.id.upcoming, R.id.offer, R.id.offline_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.upcoming:
                // Passing false records tab 1, so later refreshes stay on the upcoming tab.
                selectUpcoming(false);
                setAdapter();
                break;
            case R.id.offer:
                // selectOffer records tab 0, so later refreshes stay on the offered tab.
                selectOffer();
                setAdapter();
                break;

            case R.id.offline_btn:
                // Opens the screen of saved off-record trips.
                startActivity(new Intent(getActivity(), OffRecordAssignedTripsActivity.class));
                break;


        }
    }


    /**
     * Both branches refetch now; the second also sets isNeedRefresh so the list is fetched again
     * on the next onResume until a reply succeeds.
     */
    @Subscribe
    public void Event(RefreshAssignList refreshAssignList) {
        System.out.println(";;;;;;;;;;;;;;;;" + refreshAssignList.isFromNotification());
        if (refreshAssignList.isFromNotification()) {
            System.out.println("===RRRisFromNotification==>");
            emitAssignList();
        } else {
            System.out.println("===RRRisFromNotificationElse==>");
            emitAssignList();
            isNeedRefresh = true;
        }
    }

    /**
     * Any RefreshAlert refetches the list.
     */
    @Subscribe
    public void Event(RefreshAlert refreshAlert) {
        System.out.println("===RRREvent==>");
        emitAssignList();
    }


    /**
     * The argument only decides whether tab is set to 1; both values select the upcoming label and
     * set the empty text.
     */
    private void selectUpcoming(boolean isUpcoming) {
        if (!isUpcoming)
            tab = 1;
        upcoming.setSelected(true);
        offer.setSelected(false);
        // upcomingCount is positive only when trips of the selected date are held back, so the
        // empty view points the driver to dispatch with that number instead.
        if (upcomingCount > 0) {
            emptyText.setText(getString(R.string.cntct_dis_for_details) + " " + upcomingCount + " " + getString(R.string.trips_for_this_date));
            emptyIcon.setImageResource(R.drawable.locked_trips_placeholder);
        } else {
            emptyText.setText(getString(R.string.no_upcoming_job));
            emptyIcon.setImageResource(R.drawable.no_trips_placeholder);
        }
    }

    /**
     * Selects the offered label and records tab 0, then sets the empty text.
     */
    private void selectOffer() {
        tab = 0;
        upcoming.setSelected(false);
        offer.setSelected(true);
        // Under forced acceptance every trip is counted as upcoming, so the held-back count to
        // report is upcomingCount.
        if (forcedAcceptTrips) {
            if (upcomingCount > 0) {
                emptyText.setText(getString(R.string.cntct_dis_for_details) + " " + upcomingCount + " " + getString(R.string.trips_for_this_date));
                emptyIcon.setImageResource(R.drawable.locked_trips_placeholder);
            } else {
                emptyText.setText(getString(R.string.no_upcoming_job));
                emptyIcon.setImageResource(R.drawable.no_trips_placeholder);
            }
        } else {
            if (offeredCount > 0) {
                emptyIcon.setImageResource(R.drawable.locked_trips_placeholder);
                emptyText.setText(getString(R.string.cntct_dis_for_details) + " " + offeredCount + " " + getString(R.string.trips_for_this_date));
            } else {
                emptyText.setTextColor(getResources().getColor(R.color.grey_disable));
                emptyText.setText(getString(R.string.no_offer_job));
                emptyIcon.setImageResource(R.drawable.no_trips_placeholder);
            }
        }
    }


    /**
     * Every fetch whose reply should update the screen goes through here, because payListListener
     * ignores replies unless the flag is set.
     */
    private void emitAssignList() {
        isCalledFromHere = true;
        emitAssignListWithPrevious();

    }

    /**
     * Asks for the list including previous trips. Called alone, without emitAssignList, it leaves
     * isCalledFromHere untouched, so the reply is handled only if the flag was already set.
     */
    public void emitAssignListWithPrevious() {
        JSONObject innerJsonObj = new JSONObject();
        try {
            innerJsonObj.put("prevTrips", true);
            // A failed emit ends the wait right away and shows the off-record layout as a
            // fallback.
            if (!WebIO.getInstance().emit("getAssignedJobs", innerJsonObj)) {
                progress.dismiss();
                checkOffRecordLayout.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            progress.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Sends a job status change; an empty reason is left out of the message rather than sent as an
     * empty changeReason.
     */
    private void updateAssignList(String assignId, String reason, String jobStatus) {
        isActionFromHere = true;
        showDialogs(getContext());

        try {
            JSONObject jsonObject = new JSONObject();
            if (!reason.equalsIgnoreCase(""))
                jsonObject.put("changeReason", reason);
            jsonObject.put("jobStatus", jobStatus);
            jsonObject.put("assignId", assignId);
            if (!WebIO.getInstance().emit("updateAssignedJob", jsonObject)) {
                dissmis();
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } catch (Exception e) {
            e.printStackTrace();
            dissmis();
            System.out.println("-----5" + e.getMessage());
            Utils.showError(getView(), getString(R.string.error_occured));
        }
    }


    /**
     * The context argument is not used; the shared progress dialog made in onCreate is shown.
     */
    public void showDialogs(Context context) {

        progress.show();
    }


    public void dissmis() {
        if (progress != null)
            progress.dismiss();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
        // remove from the socket
        WebIO.getInstance().remove("getAssignedJobs", payListListener);
        WebIO.getInstance().remove("updateAssignedJob", updateListListener);
        WebIO.getInstance().remove("assignTripEta", etaListener);
    }


    /**
     * Rebuilds offers and accepted for the calendar's selected date from the given trips, updates
     * tab labels, empty view and alert flags, picks the tab and reapplies any search.
     */
    private void filterData(List<AssignListItems.AssignsJob> assignedTrips) {
        // Lists and counters are reset first, so each call reflects only the given trips and the
        // current date.
        offers.clear();
        accepted.clear();
        offeredCount = 0;
        upcomingCount = 0;
        if (assignedTrips != null) {
            // Sorts the input in place by schedule time; a pair whose times fail to parse compares
            // as equal and keeps its order.
            Collections.sort(assignedTrips, (o1, o2) ->
            {
                try {
                    return DateUtils.getDateTimeObject(o1.getScheduleTime()).compareTo(DateUtils.getDateTimeObject(o2.getScheduleTime()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            });
            Date needToday = new DateTime().toDate();
            for (AssignListItems.AssignsJob trip : assignedTrips) {
                // Each trip's schedule time and the selected date are both formatted as yyyy-MM-dd
                // in the default zone and compared as strings.
                String tripDate = new DateTime(trip.getScheduleTime()).toString("yyyy-MM-dd");
                // The calendar's LocalDate prints in ISO form, which Joda parses as the start of
                // that day.
                DateTime selectedDate = new DateTime(calender.getSelectedDate().getDate().toString());

                if (selectedDate.toString("yyyy-MM-dd").equals(tripDate)) {
                    if (lockFutureTrips) {
                        // The gap is measured from today to the selected date by
                        // DateUtils.daysBetween; a result of 1 keeps the trips listed, while 3
                        // only counts them.
                        long difference = DateUtils.daysBetween(needToday, selectedDate.toDate());
                        if (difference < 2) {
                            if (!forcedAcceptTrips) {
                                // The status test ignores letter case; every status other than
                                // "offered" goes to the accepted list.
                                if (trip.getJobStatus().equalsIgnoreCase("offered")) {
                                    offers.add(trip);
                                } else {
                                    accepted.add(trip);
                                }
                            } else {
                                accepted.add(trip);
                            }
                        } else {
                            if (!forcedAcceptTrips) {
                                if (trip.getJobStatus().equalsIgnoreCase("offered")) {
                                    offeredCount++;
                                } else {
                                    upcomingCount++;
                                }
                            } else {
                                upcomingCount++;
                            }
                        }
                    } else {
                        // Without the lock, every trip of the day is listed in one of the two
                        // lists.
                        if (!forcedAcceptTrips) {
                            if (trip.getJobStatus().equalsIgnoreCase("offered")) {
                                offers.add(trip);
                            } else {
                                accepted.add(trip);
                            }
                        } else {
                            accepted.add(trip);
                        }
                    }
                }
            }
        }


        // An empty offered list clears its stored alert flag and hides its icon, so a stale badge
        // does not stay.
        if (offer == null || offers.size() == 0) {
            SharedPrefers.saveBoolean(getActivity(), "msg_offered", false);
            offeredAlertIcon.setVisibility(View.GONE);
        }

        if (accepted == null || accepted.size() == 0) {
            SharedPrefers.saveBoolean(getActivity(), "msg_accepted", false);
            acceptedAlertIcon.setVisibility(View.GONE);
        }

        System.out.println("==tab=" + tab);
        // Collections.sort is stable, so after this ready-first sort each group keeps its time
        // order; trips at 08:00 not ready, 09:00 ready and 10:00 not ready end up as 09:00, 08:00,
        // 10:00.
        Collections.sort(offers, new Comparator<AssignListItems.AssignsJob>() {
            @Override
            public int compare(AssignListItems.AssignsJob lhs, AssignListItems.AssignsJob rhs) {

                return Boolean.compare(rhs.isReadyForPickup(), lhs.isReadyForPickup());

            }
        });
        Collections.sort(accepted, new Comparator<AssignListItems.AssignsJob>() {
            @Override
            public int compare(AssignListItems.AssignsJob lhs, AssignListItems.AssignsJob rhs) {

                return Boolean.compare(rhs.isReadyForPickup(), lhs.isReadyForPickup());

            }
        });

        // The empty view is reset to the plain placeholder for the selected tab first; held-back
        // counts and the tab choice below may replace it.
        emptyIcon.setImageResource(R.drawable.no_trips_placeholder);
        if (offer.isSelected())
            emptyText.setText(getString(R.string.no_offer_job));
        else
            emptyText.setText(getString(R.string.no_upcoming_job));

        // A tab label shows how many trips it lists, or, if none are listed, how many are held
        // back; with neither it shows the bare name.
        if (offers.size() > 0) {
            String temp = getString(R.string.offered_jobs) + " (" + offers.size() + ")";
            offer.setText(temp);
        } else {
            if (offeredCount > 0) {
                String temp = getString(R.string.offered_jobs) + " (" + offeredCount + ")";
                offer.setText(temp);
                emptyText.setText(getString(R.string.cntct_dis_for_details) + " " + offeredCount + " " + getString(R.string.trips_for_this_date));
                emptyIcon.setImageResource(R.drawable.locked_trips_placeholder);
            } else {
                offer.setText(getString(R.string.offered_jobs));
            }
        }

        if (accepted.size() > 0) {
            String temp = getString(R.string.upcoming_jobs) + " (" + accepted.size() + ")";
            upcoming.setText(temp);
        } else {
            if (upcomingCount > 0) {
                String temp = getString(R.string.upcoming_jobs) + " (" + upcomingCount + ")";
                upcoming.setText(temp);
                emptyText.setText(getString(R.string.cntct_dis_for_details) + " " + upcomingCount + " " + getString(R.string.trips_for_this_date));
                emptyIcon.setImageResource(R.drawable.locked_trips_placeholder);
            } else {
                upcoming.setText(getString(R.string.upcoming_jobs));
            }
        }


        // Without forced acceptance a stored tab is kept; only tab -1 lets the data decide, and
        // the tab chosen there is then stored by selectOffer or selectUpcoming.
        if (!forcedAcceptTrips) {
            if (tab == -1) {

                // Automatic choice prefers offers, then upcoming trips, and falls back to the
                // offered tab when both are empty.
                if (offers != null && offers.size() > 0) {
                    selectOffer();
                    setAdapter();
                } else if (accepted != null && accepted.size() > 0) {
                    selectUpcoming(false);
                    setAdapter();
                } else {
                    selectOffer();
                    setAdapter();
                }

            } else {
                if (tab == 0) {
                    selectOffer();
                    setAdapter();
                } else if (tab == 1) {
                    selectUpcoming(false);
                    setAdapter();
                }
            }
        } else {
            // Under forced acceptance offers stay empty, so this ends on the upcoming tab whenever
            // the day has trips and on the offered tab otherwise.
            if (offers != null && offers.size() > 0) {
                selectOffer();
                setAdapter();
            } else if (accepted != null && accepted.size() > 0) {
                selectUpcoming(false);
                setAdapter();
            } else {
                selectOffer();
                setAdapter();
            }
        }
        // A query typed before the refresh is applied again, so the rebuilt lists stay filtered.
        if (searchViewAndroidActionBar.getQuery().toString() != null && searchViewAndroidActionBar.getQuery().toString().length() > 0)
            searchQuery(searchViewAndroidActionBar.getQuery().toString());

        // Called last so the adapters redraw once with the final lists and tab.
        notifyAdapters();
    }


    @OnClick({R.id.go_to_market_place})
    public void onViewClicked() {
        // Opens the marketplace screen, whose trip count appears in marketTripsCounter.
        startActivity(new Intent(getActivity(), GoToMarketPlaceActivity.class));
    }


    /**
     * Sends the rejection as a cancelled status with the reason typed in the dialog.
     */
    @Override
    public void onDropOkButtonClick(DialogFragment dialog, View view, String reason, AssignDriverModel assignDriverModel) {
        if ((dialog != null))
            dialog.dismiss();

        // offers may have been rebuilt by a refresh while the dialog was open, so the trip id
        // stored at the click is used instead of the index.
        if (!TextUtils.isEmpty(rejectAssignId)) {
            updateAssignList(rejectAssignId, reason, "cancelled");
        }
    }


    @Override
    public void onDropCancelButtonClick(DialogFragment dialog, View view) {
        // Cancelling only closes the dialog; rejectAssignId keeps its value until the next reject
        // click.
        if (dialog != null)
            dialog.dismiss();
    }

    /* Toolbar Search event */
    SearchView searchViewAndroidActionBar;


    private void initEditTextListener() {


    }


    /**
     * Filters whichever list belongs to the selected tab and gives the result to that tab's
     * adapter; the shared lists are not changed.
     */
    public void searchQuery(String query) {
        if (offer.isSelected()) {
            if (offers != null) {
                final List<AssignListItems.AssignsJob> filteredList = filter(offers, query);
                offerJobAdapter.setFilter(filteredList);
            }
        } else {
            if (accepted != null) {
                final List<AssignListItems.AssignsJob> filteredList = filter(accepted, query);
                acceptedJobs.setFilter(filteredList);
            }

        }

    }


    /**
     * Keeps trips whose origin, destination, client display name or trip id contains the query,
     * ignoring letter case.
     */
    private List<AssignListItems.AssignsJob> filter(List<AssignListItems.AssignsJob> totalTripList, String query) {
        // The query is lowercased once; each field is lowercased in the loop before the contains
        // check.
        query = query.toLowerCase();
        // Used here only as an unmanaged list to collect matches.
        final List<AssignListItems.AssignsJob> filteredTripLists = new RealmList<>();
        for (AssignListItems.AssignsJob asignJob : totalTripList) {
            if (asignJob.getJobOriginAddress().toLowerCase().contains(query) ||
                    asignJob.getJobDestinationAddress().toLowerCase().contains(query) ||
                    asignJob.getPriorityClient().getDisplayName().toLowerCase().contains(query) ||
                    asignJob.getTripId().toLowerCase().contains(query))
                filteredTripLists.add(asignJob);
        }
        return filteredTripLists;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The cast requires the host to be MainScreenActivity; that activity swaps in the
        // confirmed-trips screen.
        if (item.getItemId() == R.id.action_confirm_trips) {
            ((MainScreenActivity) requireActivity()).replaceWithConfirmedFragment();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.new_search_menu, menu);

        // The confirm-trips item is hidden after inflating.
        MenuItem messageMenuItem = menu.findItem(R.id.action_confirm_trips);
        messageMenuItem.setVisible(false);

        MenuItem item = menu.findItem(R.id.action_search);

        // The search item is hidden, but its SearchView is still set up so filterData and
        // searchQuery can read its query.
        item.setVisible(false);

        searchViewAndroidActionBar =
                (SearchView) MenuItemCompat.getActionView(item);
        searchViewAndroidActionBar.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

        searchViewAndroidActionBar.setQueryHint(getString(R.string.search));
        // Integer.MAX_VALUE lets the search field take the full toolbar width.
        searchViewAndroidActionBar.setMaxWidth(Integer.MAX_VALUE);

        searchViewAndroidActionBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchViewAndroidActionBar.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                searchQuery(query);
                return false;
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }



    /**
     * Builds an OK-only dialog whose OK button starts the trip stored in assignId; the title view
     * always shows "Notes" and the message argument fills the body.
     */
    private void genericDialog(String title, String message) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        View customView = getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(customView);
        TextView msgTv = customView.findViewById(R.id.message);
        TextView titleTv = customView.findViewById(R.id.title);
        titleTv.setText("Notes");

        msgTv.setText(message);
        Button okBtn = customView.findViewById(R.id.ok_btn);
        okBtn.setText(getString(R.string.ok));

        Button notNowBtn = customView.findViewById(R.id.cancel_btn);
        notNowBtn.setText(getString(R.string.cancel));
        // The cancel button is hidden, so OK is the only button in the dialog.
        notNowBtn.setVisibility(View.GONE);
        final androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        notNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                startJob(assignId);
            }
        });
        // A transparent window background lets the custom layout draw its own shape.
        alertDialog.getWindow().setBackgroundDrawableResource(
                R.color.transparent);
        alertDialog.show();
    }


    /**
     * Confirmation dialog that, on OK, sends the given status for the offered trip at pos; Cancel
     * just closes it.
     */
    private void genericDialog2(String message, int pos, String status) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        View customView = getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(customView);
        TextView msgTv = customView.findViewById(R.id.message);
        TextView titleTv = customView.findViewById(R.id.title);
        titleTv.setText("Notes");

        msgTv.setText(message);
        Button okBtn = customView.findViewById(R.id.ok_btn);
        okBtn.setText(getString(R.string.ok));

        Button notNowBtn = customView.findViewById(R.id.cancel_btn);
        notNowBtn.setText(getString(R.string.cancel));

        final androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        // Not cancelable, so only one of the two buttons closes it.
        alertDialog.setCancelable(false);
        notNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // The trip is looked up by index when OK is pressed, so it reads whatever trip
                // sits at pos in offers at that moment.
                updateAssignList(offers.get(pos).getId(), "", status);
            }
        });
        alertDialog.getWindow().setBackgroundDrawableResource(
                R.color.transparent);
        alertDialog.show();
    }


    /**
     * Asks the server for the driver's current fleet: with one, the dialog offering it is shown;
     * otherwise the dialog for choosing a vehicle.
     */
    private void getCurrentFleet() {
        Utils.showDialogs2(getContext());
        // The token is sent in the Authorization style "JWT " plus the stored token.
        getRetrofit().create(RequestDriverCurrentFleet.class).request("JWT " + UserData.getToken(getContext())).enqueue(new Callback<DriverCurrentFleetResponse>() {
            @Override
            public void onResponse(Call<DriverCurrentFleetResponse> call, Response<DriverCurrentFleetResponse> response) {
                if (response.body().isSuccess()) {
                    showTodaysVehicleDialogTwo(getActivity(), response.body().getFleet());
                } else {
                    showTodaysVehicleDialog(getActivity());
                }
                Utils.dissmissdialog();
            }

            @Override
            public void onFailure(Call<DriverCurrentFleetResponse> call, Throwable t) {
                t.printStackTrace();
                // On network failure an error is shown on the activity's root view and the loading
                // dialog closed.
                Utils.showError(getActivity().getWindow().getDecorView().getRootView(), getString(R.string.error_internet));
                Utils.dissmissdialog();
            }
        });
    }


    @Override
    public void onSkipButtonClick(android.app.DialogFragment dialog, Activity context, View view) {
        dialog.dismiss();
        SharedPrefers.saveLong(getActivity(), "last_date", 0L);
    }

    @Override
    public void onChangeButtonClick(android.app.DialogFragment dialog, Activity context, View view) {
        // Starts the scanner; its result returns to onActivityResult under REQUEST_CODE.
        startActivityForResult(new Intent(getContext(), DecoderActivity.class), REQUEST_CODE);
        dialog.dismiss();
    }


    /**
     * Shown as not cancelable, so the driver has to answer one of its buttons.
     */
    public void showTodaysVehicleDialog(Activity context) {
        TodaysVehicleDialog fragment = TodaysVehicleDialog.newInstance(this, context);
        fragment.setCancelable(false);
        fragment.show(context.getFragmentManager(), "vehicle_dialog");
    }

    /**
     * Request code that marks results coming back from DecoderActivity.
     */
    private final int REQUEST_CODE = 7654;
    /**
     * Fleet id from the scanner or the chosen fleet, passed on as qr_code to the odometer screen.
     */
    private String barCode;
    private int realOdometer = 0;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The scanned value comes back in "data" and the odometer in "realodometer", with 0
            // when absent.
            barCode = data.getStringExtra("data");
            realOdometer = data.getIntExtra("realodometer", 0);
            Intent intent = new Intent(getActivity(), ODOMeterReadingActivity.class);
            // The "NEW" tag is echoed back as the TAG extra, which is how the second step knows it
            // came from this chain.
            intent.putExtra("tag", "NEW");
            intent.putExtra("bool", false);
            intent.putExtra("qr_code", barCode);
            intent.putExtra("real_odometer", realOdometer);
            intent.putExtra("from_enroute", false);
            startActivityForResult(intent, ODOMeterReadingFragmentNew.REQUEST_CODE);
            Utils.print("barcode: " + barCode);
        } else if (requestCode == ODOMeterReadingFragmentNew.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String odometer = data.getStringExtra("data1");
            String TAG = data.getStringExtra("TAG");
            String fleetId = data.getStringExtra("qr_code");
            // Only results tagged "NEW", in any letter case, save the fleet; other odometer
            // results are ignored here.
            if (TAG.equalsIgnoreCase("NEW"))
                requestSelectedFleets(fleetId, odometer);
        }
    }

    /**
     * Saves the chosen fleet and odometer reading on the server and, on success, copies the
     * fleet's car details into the stored profile.
     */
    public void requestSelectedFleets(String fleetId, String readingValue) {
        mProgress.setMessage("Requesting fleet...");
        mProgress.show();

        JSONObject object = new JSONObject();
        try {
            object.put("fleetId", fleetId);
            // A failure building the JSON is only logged; the request still goes out with whatever
            // was added.
            object.put("realOdometer", readingValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The JSON is sent as a string body, with the same "JWT " token header as getCurrentFleet.
        getRetrofit().create(RequestAPIs.class).requestFleetAPI("JWT " + UserData.getToken(getContext()), object.toString()).enqueue(new Callback<SelectFleetResponse>() {
            @Override
            public void onResponse(Call<SelectFleetResponse> call, Response<SelectFleetResponse> response) {
                SelectFleetResponse powerSwitchResponse = response.body();
                // A null body, such as from an unsuccessful HTTP status, is reported as a generic
                // error.
                if (powerSwitchResponse == null) {
                    Utils.showNotifier(getActivity(), getString(R.string.error_occured), "ERROR");
                } else if (powerSwitchResponse.isSuccess()) {
                    // Stores the time of this successful fleet choice under last_date.
                    SharedPrefers.saveLong(getActivity(), "last_date", new Date().getTime());
                    // The cached profile is updated with the new fleet id and car details and
                    // saved back, so later reads of UserData see the new vehicle.
                    User user = UserData.getProfileInfo(getActivity());
                    user.setFleet(powerSwitchResponse.getFleet().get_id());
                    user.setDriverCar(powerSwitchResponse.getFleet().getDriverCar());
                    user.setDriverCarColor(powerSwitchResponse.getFleet().getDriverCarColor());
                    user.setDriverCarModel(powerSwitchResponse.getFleet().getDriverCarModel());
                    user.setDriverCarNumber(powerSwitchResponse.getFleet().getDriverCarNumber());
                    UserData.persistProfileInfo(getActivity(), user);
                    Utils.showNotifier(getActivity(), "Your fleet has been updated successfully.", "SUCCESS");

                } else {
                    Utils.showNotifier(getActivity(), powerSwitchResponse.getMessage(), "ERROR");
                }
                if (mProgress != null)
                    mProgress.dismiss();
            }

            @Override
            public void onFailure(Call<SelectFleetResponse> call, Throwable t) {
                t.printStackTrace();
                Utils.showNotifier(getActivity(), t.getMessage(), "ERROR");
                if (mProgress != null)
                    mProgress.dismiss();
            }
        });
    }

    /**
     * Progress dialog created in onViewCreated for starting a job and for fleet requests.
     */
    private Progress mProgress;


    /**
     * Simple alert with one OK button that only closes it.
     */
    private void showAlert(String message) {
        androidx.appcompat.app.AlertDialog.Builder builder =
                new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        View customView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        builder.setView(customView);
        TextView msgTv = customView.findViewById(R.id.message);
        TextView titleTv = customView.findViewById(R.id.title);
        titleTv.setText(getString(R.string.alert));
        msgTv.setText(message);
        Button okBtn = customView.findViewById(R.id.ok_btn);
        final androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
        // The background is made transparent after show, once the dialog window exists.
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
    }


    /**
     * Passes the current fleet to the dialog in its arguments under "data"; this one may be
     * cancelled.
     */
    public void showTodaysVehicleDialogTwo(Activity context, Fleet fleet) {
        TodaysVehicleDialogTwo fragment = TodaysVehicleDialogTwo.newInstance(this, context);
        fragment.setCancelable(true);
        Bundle args = new Bundle();
        args.putParcelable("data", fleet);
        fragment.setArguments(args);
        fragment.show(context.getFragmentManager(), "vehicle_dialog_two");
    }

    @Override
    public void onStartButtonClick(android.app.DialogFragment dialog, Activity context, View view, Fleet fleet) {
        dialog.dismiss();
        barCode = fleet.get_id();
        realOdometer = fleet.getRealOdometer();
        Intent intent = new Intent(getActivity(), ODOMeterReadingActivity.class);
        intent.putExtra("tag", "NEW");
        intent.putExtra("bool", false);
        intent.putExtra("qr_code", barCode);
        intent.putExtra("real_odometer", realOdometer);
        intent.putExtra("from_enroute", false);
        startActivityForResult(intent, ODOMeterReadingFragmentNew.REQUEST_CODE);
        Utils.print("barcode: " + barCode);

    }

    @Override
    public void onChooseClick(android.app.DialogFragment dialog, Activity context, View view) {
        // Choosing another vehicle opens the scanner, which leads into the same onActivityResult
        // chain.
        startActivityForResult(new Intent(getContext(), DecoderActivity.class), REQUEST_CODE);
        dialog.dismiss();
    }


    /**
     * Emits startAssignedJob with the driver's location and the trip id; the matching reply is
     * handled by startListener.
     */
    private void startJob(String assignId) {
        mProgress.setMessage("Loading...");
        mProgress.show();
        try {
            // Recorded before emitting so the reply handler knows which trip to drop from the
            // saved copy; it is reset on every failure path.
            selectedAssignedID = assignId;
            JSONObject jsonObject = new JSONObject();
            // The current position from LocationUtils is sent as latitude and longitude; any
            // exception here goes to the catch below.
            Location nLocation = LocationUtils.checkLocationPoints();
            jsonObject.put("latitude", nLocation.getLatitude());
            jsonObject.put("longitude", nLocation.getLongitude());
            jsonObject.put("assignId", assignId);
            if (!WebIO.getInstance().emit("startAssignedJob", jsonObject)) {
                selectedAssignedID = "";
                Utils.showError(getView(), getString(R.string.error_occured));
                if (mProgress != null)
                    mProgress.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            selectedAssignedID = "";
            Utils.showError(getView(), getString(R.string.error_occured));
            if (mProgress != null)
                mProgress.dismiss();
        }
    }


    private String selectedAssignedID = "";

    /**
     * Removes one trip from the reply saved under assigned_trips and writes it back, then lets the
     * saved-trips screen refresh. Nothing changes if nothing is saved or the saved reply reports
     * failure.
     */
    private void deleteOfflineData(String assignId) {
        try {
            String assignedTrips = SharedPrefers.getString(MyApplication.getApplication(), "assigned_trips", "");
            if (!TextUtils.isEmpty(assignedTrips)) {
                RealmList<OffRecordAssignedTrip.AssignsJob> temp = new RealmList<>();
                RealmList<OffRecordAssignedTrip.AssignsJob> arraytempDel = new RealmList<>();
                OffRecordAssignedTrip assignedTrip = new Gson().fromJson(assignedTrips, OffRecordAssignedTrip.class);
                if (assignedTrip.isSuccess()) {
                    temp.addAll(assignedTrip.getAssigns());
                    int position = -1;
                    // The first trip whose id matches, ignoring letter case, is the one removed;
                    // later duplicates stay.
                    for (int i = 0; i < temp.size(); i++) {
                        if (assignId.equalsIgnoreCase(temp.get(i).getId())) {
                            position = i;
                            break;
                        }
                    }
                    if (position > -1) {
                        try {
                            try {
                                arraytempDel.add(temp.get(position));
                            } catch (NullPointerException ne) {
                                ne.printStackTrace();
                            }
                            // The trip is removed from the parsed reply's own list, which holds
                            // the same trip objects as temp.
                            for (OffRecordAssignedTrip.AssignsJob object : arraytempDel) {
                                assignedTrip.getAssigns().remove(object);
                            }
                        } catch (ArrayIndexOutOfBoundsException ae) {
                            ae.printStackTrace();
                        }
                    }
                    // The whole reply is serialized again, so the saved copy keeps its other
                    // fields and loses only the removed trip.
                    String offList = new Gson().toJson(assignedTrip);
                    SharedPrefers.saveString(MyApplication.getApplication(), "assigned_trips", offList);
                    // Posted only when a subscriber exists.
                    if (EventBus.getDefault().hasSubscriberForEvent(RefreshSavedReadyTrips.class))
                        EventBus.getDefault().post(new RefreshSavedReadyTrips());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Row index of the trip whose drive time is being fetched, or -1 when none is pending.
     */
    public int progressIndex = -1;

    /**
     * Handles an assignTripEta reply: the returned duration is set as the drive time of the row at
     * progressIndex in the selected tab's list.
     */
    private FixBugListener etaListener = new FixBugListener() {
        @Override
        public void call(final String result) {
            Utils.print("assignTripEta: " + result);

            mHandler.post(() -> {
                try {
                    CommonResponse commonResponse = new Gson().fromJson(result, CommonResponse.class);
                    // The list is chosen by the tab selected when the reply arrives; an index out
                    // of range, such as -1, throws and is caught below, leaving the lists
                    // unchanged.
                    if (offer.isSelected()) {
                        offers.get(progressIndex).setDriveTime(commonResponse.getDuration());
                    } else {
                        accepted.get(progressIndex).setDriveTime(commonResponse.getDuration());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reset on every reply so the row stops waiting even if the update failed.
                progressIndex = -1;
                notifyAdapters();
            });
        }
    };

    /**
     * Stores the row index and redraws the adapters before asking for the trip's drive time, then
     * resets both if the request cannot be sent.
     */
    public void emitTripETA(String mAssignId, int progress) {
        progressIndex = progress;
        notifyAdapters();
        try {
            JSONObject innerJsonObj = new JSONObject();
            innerJsonObj.put("assignId", mAssignId);
            // isDriveTime asks for a drive time; the reply arrives through etaListener.
            innerJsonObj.put("isDriveTime", true);
            if (!WebIO.getInstance().emit("assignTripEta", innerJsonObj)) {
                progressIndex = -1;
                Utils.showError(getView(), getString(R.string.error_occured));
                notifyAdapters();
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressIndex = -1;
            Utils.showError(getView(), getString(R.string.error_occured));
            notifyAdapters();
        }
    }
}
