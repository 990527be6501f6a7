/*
 * Shows a driver's assigned trips in two tabs, offered and upcoming, built from replies to the
 * "getAssignedJobs" socket event. Each reply is cut to trips scheduled within two days and grouped
 * by group id into single line-trip entries. filterData then splits the entries by job status into
 * the offers and accepted lists behind two adapters. Card taps and swipes emit
 * "updateAssignedJob"; socket replies reach listeners registered in onCreate and removed in
 * onDestroy, and each listener posts its work to a Handler before touching views. A separate path
 * picks today's vehicle through dialogs, a scanner screen and an odometer screen, ending in a
 * Retrofit fleet request that updates the stored profile.
 */
package driver.cab.com.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;

import driver.cab.com.DynamicFareModule.models.TripResponse;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.adapter.AcceptedAssignJobAdapter;
import driver.cab.com.adapter.OfferJobAdapter;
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
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontTextView;
import driver.cab.com.widgets.HidingScrollListener;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the callbacks of three dialogs, so the cancel-reason dialog and both today's-vehicle
 * dialogs report their button presses back to this fragment.
 */
public class AssignJobListFragment extends BaseFragment
    implements CancelDropResionDialog.CancelDropResionDialogClickListener,
        TodaysVehicleDialog.TodaysVehicleDialogClickListener,
        TodaysVehicleDialogTwo.TodaysVehicleDialogClickListenerTwo {

    public static final String TAG = "driver.cab.com.ui.fragments.AssignJobListFragment";

    /**
     * ButterKnife fills these view fields in onCreateView and unbinds them in onDestroyView.
     * Socket replies can arrive outside that window, which is why several reply handlers check
     * getView() or the field for null first.
     */
    @BindView(R.id.offer)
    TextView offer;

    @BindView(R.id.upcoming)
    TextView upcoming;

    @BindView(R.id.go_to_market_place)
    Button goToMarketPlace;

    @BindView(R.id.counter)
    FontTextView marketTripsCounter;

    @BindView(R.id.swipe_card_left_text)
    FontTextView swipe_card_left_text;

    @BindView(R.id.unable_to_fetc_text)
    FontTextView unable_to_fetc_text;

    /**
     * Created once in initAdapters from the offers list. Later loads refill that list and call
     * notifyAdapters rather than creating new adapters.
     */
    private OfferJobAdapter offerJobAdapter;

    /**
     * Adapter for the upcoming tab, built from the accepted list. It also carries
     * forcedAcceptTrips, which setAdapter refreshes each time the upcoming tab is shown.
     */
    private AcceptedAssignJobAdapter acceptedJobs;

    /**
     * Both flags are reset to false by setAdapter each time an adapter is attached to the list.
     */
    public boolean isOfferedDividerShown = false;
    public boolean isUpcomingDividerShown = false;

    @BindView(R.id.empty)
    LinearLayout empty;

    @BindView(R.id.list)
    RecyclerView list;

    @BindView(R.id.bottom_layout)
    RelativeLayout bottomLayout;

    @BindView(R.id.empty_text)
    TextView emptyText;

    @BindView(R.id.offline_btn)
    Button offlineBtn;

    @BindView(R.id.accepted_alert_icon)
    ImageView acceptedAlertIcon;

    @BindView(R.id.offered_alert_icon)
    ImageView offeredAlertIcon;

    @BindView(R.id.offrecord_layout)
    LinearLayout checkOffRecordLayout;

    @BindView(R.id.top_bar)
    LinearLayout topBar;

    Unbinder unbinder;

    /**
     * Trips whose jobStatus is "offered", filled by filterData only when forcedAcceptTrips is
     * false. genericDialog2 and etaListener index into it by card position.
     */
    public List<AssignListItems.AssignsJob> offers = new ArrayList<>();

    /**
     * Every non-offered trip, or every trip at all when forcedAcceptTrips is true. It is rebuilt
     * on each successful list reply.
     */
    private List<AssignListItems.AssignsJob> accepted = new ArrayList<>();

    private User u;

    private Progress progress;

    /**
     * Created with the fragment, so it posts to the looper of the thread that constructs the
     * fragment. Socket callbacks hop onto it before they read or change views and lists.
     */
    private Handler mHandler = new Handler();

    /**
     * Set to true just before this fragment emits "updateAssignedJob". updateListListener returns
     * early while it is false, so replies to updates sent from other screens do not show errors or
     * trigger a reload here.
     */
    private boolean isActionFromHere = false;

    /**
     * Copied from each successful list reply. When true, every trip goes to the upcoming list, the
     * top bar with the tab buttons is hidden, and the offered tab uses the upcoming empty text.
     */
    private boolean forcedAcceptTrips = false;

    /**
     * Set by a RefreshAssignList event that did not come from a notification, and cleared by every
     * successful list reply. onResume refetches only while it is still true.
     */
    private boolean isNeedRefresh;

    /**
     * Selected tab: -1 means none chosen, 0 means offered and 1 means upcoming. filterData uses it
     * after each load to decide which tab to show. It starts from the "tab" argument and is
     * changed by the tab methods and by accepting an offer.
     */
    private int tab = -1;

    /**
     * A second progress dialog, used for starting a trip and for the fleet request. The list and
     * update calls use progress instead.
     */
    private Progress mProgress;

    private String barCode;

    /**
     * Request code for the scanner activity. The odometer screen's result comes back under
     * ODOMeterReadingFragmentNew.REQUEST_CODE instead, and onActivityResult tells the two apart by
     * this value.
     */
    private final int REQUEST_CODE = 7654;

    /**
     * Id of the trip passed to startJob. startListener uses it to drop that trip from the cached
     * list. It is reset to empty when the emit fails, and an empty value means no trip is pending.
     */
    private String selectedAssignedID = "";

    /**
     * Handles a "startAssignedJob" reply. It parses a TripResponse and, on success, refreshes
     * lists, removes the trip from the cache, plays a tone, opens the on-the-way screen and
     * finishes the host activity.
     */
    private FixBugListener startListener = new FixBugListener() {
        @Override
        public void call(String text) {
            Utils.print("startAssignedJob: " + text);
            // The callback may run off the main thread, so parsing and all UI work are posted to
            // mHandler.
            mHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            // The start spinner is hidden before the reply is parsed, so a parse
                            // failure still clears it.
                            if (mProgress != null) {
                                mProgress.dismiss();
                            }
                            try {
                                TripResponse response = new Gson().fromJson(text, TripResponse.class);
                                if (response.isSuccess()) {
                                    // Posting only when some subscriber exists. This fragment
                                    // subscribes itself between onCreate and onDestroy, so it
                                    // refetches its own list here.
                                    if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class)) {
                                        EventBus.getDefault().post(new RefreshAssignList(true));
                                    }
                                    // Drops the started trip from the saved "assigned_trips" cache
                                    // before leaving the screen.
                                    if (selectedAssignedID.length() > 0) {
                                        deleteOfflineData(selectedAssignedID);
                                    }
                                    Utils.playStatusChangeTone(
                                            MyApplication.getApplication());
                                    // Opens the driving screen with the dispatch id, job type and
                                    // odometer reading taken from the reply.
                                    ActivityUtils.startCompanyDriverOnWayScreen(getContext(),
                                            response.getDispatch().getId(),
                                            response.getDispatch().getJobType(),
                                            response.getRealOdometer());
                                    // Finishing the host activity after opening the next screen
                                    // leaves the driver on the driving screen when going back.
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                } else {
                                    // A failure whose message contains "invalid" or "started", in
                                    // any case, means the trip cannot be started from here. The
                                    // message is toasted and, if an id is pending, the trip is
                                    // removed from the cache and the activity closes. A null
                                    // message throws here and ends in the generic error branch.
                                    if (response.getMessage().toLowerCase().contains("invalid")
                                            || response.getMessage().toLowerCase().contains("started")) {
                                        Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                                        if (selectedAssignedID.length() > 0) {
                                            deleteOfflineData(selectedAssignedID);
                                            if (getActivity() != null) {
                                                getActivity().finish();
                                            }
                                        }
                                    } else {
                                        // Any other failure message is shown as an error on this
                                        // fragment's view, if it still has one.
                                        if (getView() != null) {
                                            Utils.showError(getView(), response.getMessage());
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Parse errors and errors thrown while handling the reply all end
                                // in the same generic error message.
                                e.printStackTrace();
                                if (getView() != null) {
                                    Utils.showError(getView(), getString(R.string.error_occured));
                                }
                            }
                        }
                    }
            );
        }
    };

    /**
     * Handles every "getAssignedJobs" reply, whether it came from emitAssignList or
     * emitAssignListWithPrevious. The reply is parsed, filtered, grouped and handed to filterData.
     */
    private FixBugListener payListListener = new FixBugListener() {
        @Override
        public void call(String text) {
            Utils.print("getAssignedJobs: " + text);
            mHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Hides the list spinner first, so it closes even when the reply turns
                            // out to be a failure.
                            dissmis();
                            try {
                                AssignListItems payLocs =
                                        new Gson().fromJson(text, AssignListItems.class);
                                // A successful raw response is cached under "assigned_trips".
                                // deleteOfflineData later reads and rewrites this same key.
                                if (payLocs.isSuccess()) {
                                    SharedPrefers.saveString(getActivity(), "assigned_trips", text);
                                    // A successful load satisfies any pending refresh, so onResume
                                    // will not fetch again.
                                    isNeedRefresh = false;
                                    // The off-record fallback is hidden once live data has
                                    // arrived.
                                    checkOffRecordLayout.setVisibility(View.GONE);
                                    forcedAcceptTrips = payLocs.isForcedAcceptTrips();
                                    List<AssignListItems.AssignsJob> assignsJobList = new ArrayList<>();
                                    List<AssignListItems.AssignsJob> list = new ArrayList<>();
                                    // A trip is kept when DateUtils.daysBetween(now, scheduleTime)
                                    // is below 2. For example, a result of 1.5 keeps the trip and
                                    // a result of 2.0 drops it.
                                    final Date currentDate = (new DateTime()).toDate();
                                    for (int i = 0; i < payLocs.getAssigns().size(); i++) {
                                        double ttt = DateUtils.daysBetween(currentDate, DateUtils.convertStringDateTimeToDateTime(payLocs.getAssigns().get(i).getScheduleTime()).toDate());
                                        if (ttt < 2) {
                                            list.add(payLocs.getAssigns().get(i));
                                        }
                                    }

                                    // Final list: one head entry for each distinct group id, plus
                                    // every ungrouped trip, in the order in which each first
                                    // appears in list.
                                    List<AssignListItems.AssignsJob> assignsJobList1 = new ArrayList<>();

                                    if (list.size() > 0) {
                                        for (int i = 0; i < list.size(); i++) {
                                            String groupID = list.get(i).getGroupId();

                                            boolean isAdded = false;

                                            // A null group id, an empty one or the literal text
                                            // "null" (in any case) counts as ungrouped, and such a
                                            // trip is added as it is.
                                            if (groupID != null && !(groupID.equalsIgnoreCase("null")) && !groupID.isEmpty()) {
                                                // The group is skipped when an entry with the same
                                                // id is already in assignsJobList1, so each group is
                                                // collected only once, at its first member.
                                                for (int j = 0; j < assignsJobList1.size(); j++) {
                                                    String assignsJobGroupID = assignsJobList1.get(j).getGroupId();
                                                    if (assignsJobGroupID != null && groupID.equals(assignsJobGroupID)) {
                                                        isAdded = true;
                                                        break;
                                                    }
                                                }
                                                if (!isAdded) {
                                                    List<AssignListItems.AssignsJob> tmp = new ArrayList<>();
                                                    AssignListItems.AssignsJob assignsJob;
                                                    // Collects every trip in list with this group id.
                                                    // This always includes the current trip, because its
                                                    // id matches itself.
                                                    for (int j = 0; j < list.size(); j++) {
                                                        String assignsJobGroupID = list.get(j).getGroupId();
                                                        if (assignsJobGroupID != null) {
                                                            if (assignsJobGroupID.equals(groupID)) {
                                                                tmp.add(list.get(j));
                                                            }
                                                        }
                                                    }

                                                    if (tmp.size() > 0) {
                                                        // The head is the group's first member in list
                                                        // order, taken before sorting. Its client display
                                                        // name is overwritten, so the card shows a group
                                                        // label instead of a person.
                                                        assignsJob = tmp.get(0);
                                                        assignsJob.getPriorityClient().setDisplayName(tmp.size() + " Members - Line Trip");

                                                        boolean tripsAsUpTrip = false;
                                                        // The head's isUp value sets the direction for the
                                                        // whole group.
                                                        if (!assignsJob.isUp()) {
                                                            tripsAsUpTrip = false;
                                                        } else {
                                                            tripsAsUpTrip = true;
                                                        }
                                                        // DOWN groups sort by ascending priority and UP
                                                        // groups by descending priority. For example,
                                                        // priorities 3,1,2 become 1,2,3 for DOWN and 3,2,1
                                                        // for UP. The SDK check only picks
                                                        // Comparator.comparingInt on API 24 and above, or an
                                                        // equivalent lambda below it.
                                                        if (!tripsAsUpTrip) {
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                                Collections.sort(tmp, Comparator.comparingInt(AssignListItems.AssignsJob::getPriority));

                                                            } else {
                                                                Collections.sort(tmp, (s1, s2) -> Integer.compare(
                                                                        s1.getPriority(), s2.getPriority()
                                                                ));
                                                            }
                                                        } else {
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                                Collections.sort(tmp,
                                                                        Comparator.comparingInt(AssignListItems.AssignsJob::getPriority).reversed());

                                                            } else {
                                                                Collections.sort(tmp, (s1, s2) -> Integer.compare(
                                                                        s2.getPriority(),
                                                                        s1.getPriority()
                                                                ));
                                                            }
                                                        }

                                                        // The head keeps the sorted member list, and that
                                                        // list contains the head itself. The adapters and
                                                        // the click handlers treat a non-empty groupTrips as
                                                        // a line-trip card.
                                                        assignsJob.setGroupTrips(tmp);
                                                        if (!tripsAsUpTrip) {
                                                            // For DOWN groups, the head's destination becomes
                                                            // that of the last member after sorting, the one
                                                            // with the highest priority. With priorities 1,2,3,
                                                            // the priority-3 member's address and coordinates
                                                            // are copied. UP groups keep the head's own
                                                            // destination.
                                                            assignsJob.setJobDestinationAddress(tmp.get(tmp.size() - 1).getJobDestinationAddress());
                                                            assignsJob.setJobDestinationLatitude(tmp.get(tmp.size() - 1).getJobDestinationLatitude());
                                                            assignsJob.setJobDestinationLongitude(tmp.get(tmp.size() - 1).getJobDestinationLongitude());
                                                        }
                                                        if (!tripsAsUpTrip) {
                                                            // Final label, for example "3 Members - Line Trip
                                                            // (DOWN)" for a three-member down group. It replaces
                                                            // the label set a few lines above.
                                                            assignsJob.getPriorityClient().setDisplayName(tmp.size() + " Members - Line Trip (DOWN)");
                                                        } else {
                                                            assignsJob.getPriorityClient().setDisplayName(tmp.size() + " Members - Line Trip (UP)");
                                                        }
                                                    } else {
                                                        assignsJob = list.get(i);
                                                    }
                                                    assignsJobList1.add(assignsJob);
                                                }
                                            } else {
                                                assignsJobList1.add(list.get(i));
                                            }
                                        }
                                    }
                                    // filterData splits the grouped entries into offers and
                                    // accepted, picks the tab and refreshes the counts. It is
                                    // called before the top bar and counter are set.
                                    filterData(assignsJobList1);

                                    notifyAdapters();


                                    // In forced-accept mode there is no offered/upcoming choice,
                                    // so the top bar is hidden.
                                    if (payLocs.isForcedAcceptTrips()) {
                                        topBar.setVisibility(View.GONE);
                                    } else {
                                        topBar.setVisibility(View.VISIBLE);
                                    }

                                    // The marketplace counter appears only for a positive count.
                                    // For example, a count of 4 shows "4", and 0 hides it.
                                    if (payLocs.getMarketplaceCount() > 0) {
                                        marketTripsCounter.setText("" + payLocs.getMarketplaceCount());
                                        marketTripsCounter.setVisibility(View.VISIBLE);
                                    } else {
                                        marketTripsCounter.setVisibility(View.GONE);
                                    }
                                } else {
                                    // A failed reply shows the off-record layout, the same
                                    // fallback used when the emit itself fails.
                                    checkOffRecordLayout.setVisibility(View.VISIBLE);
                                    if (getView() != null) {
                                        Utils.showError(getView(), payLocs.getMessage());
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                // The view may already be unbound when a reply arrives after
                                // onDestroyView, which leaves this field null.
                                if(checkOffRecordLayout!=null){
                                    checkOffRecordLayout.setVisibility(View.VISIBLE);
                                }

                                if (getView() != null) {
                                    System.out.println("-----1" + e.getMessage());
                                    Utils.showError(getView(), getString(R.string.error_occured));
                                }
                            }
                            // The list spinner is dismissed again at the end, on both the success
                            // and the failure path.
                            if (progress != null) progress.dismiss();
                        }
                    }
            );
        }
    };

    /**
     * Handles "updateAssignedJob" replies for accept, cancel, ready, confirmed and VIP changes. A
     * success triggers a full reload instead of editing cards locally.
     */
    private FixBugListener updateListListener = new FixBugListener() {
        @Override
        public void call(String text) {
            Utils.print("updateAssignedJob: " + text);
            mHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            dissmis();
                            // A reply that was not requested from this fragment is dropped after
                            // the spinner is hidden.
                            if (!isActionFromHere) {
                                return;
                            }

                            // Cleared before parsing, so a second reply for the same action is
                            // ignored.
                            isActionFromHere = false;

                            try {
                                CommonResponse commonResponse = new Gson().fromJson(text, CommonResponse.class);
                                System.out.println("====trtr=====" + commonResponse.isSuccess());
                                if (commonResponse.isSuccess()) {
                                    // A successful update is followed by a new "getAssignedJobs"
                                    // request, so the lists come from the server rather than from
                                    // a local edit.
                                    emitAssignList();

                                } else {
                                    if (getView() != null) {
                                        Utils.showError(getView(), commonResponse.getMessage());
                                    }
                                }

                                // A reply message containing "cancelled" or "finished" triggers a
                                // list refresh through EventBus, whether or not the update
                                // succeeded. A null message skips this check.
                                if (commonResponse.getMessage() != null && (commonResponse.getMessage().contains("cancelled") || commonResponse.getMessage().contains("finished"))) {
                                    if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class)) {
                                        EventBus.getDefault().post(new RefreshAssignList(true));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (getView() != null) {
                                    System.out.println("-----2" + e.getMessage());
                                    Utils.showError(getView(), getString(R.string.error_occured));
                                }
                            }
                        }
                    }
            );
        }
    };

    /**
     * Handles offered cards. Reject stores the position and asks for a cancel reason, accept sends
     * the "accepted" status, and any other view id opens the trip's detail screen.
     */
    private OfferJobAdapter.OnAssignJobClickListener offListener =
            new OfferJobAdapter.OnAssignJobClickListener() {
                @Override
                public void onClick(int position, int id) {
                    switch (id) {
                        case R.id.reject:
                            // Kept in poss until the cancel dialog's OK button calls
                            // onDropOkButtonClick, which reads it.
                            poss = position;
                            showTripDropFwdDialog();
                            break;
                        case R.id.accept:
                            // Resetting tab to -1 lets the reload after acceptance pick the tab
                            // from the counts. It stays on offered if offers remain, otherwise it
                            // goes to upcoming, and to offered if both are empty.
                            tab = -1;
                            // Also stored in the assignId field, which genericDialog's OK button
                            // passes to startJob.
                            assignId = offerJobAdapter.getItem(position).getId();
                            if (Utils.isInternetAvailable(getActivity()))
                                updateAssignList(assignId, "", "accepted");
                            else
                                Utils.showError(getView(), getString(R.string.unable_to_complete_transaction));
                            break;
                        default:
                            // The position is checked against the adapter's count, because the
                            // list may have changed since the card was drawn.
                            if (offerJobAdapter != null && position < offerJobAdapter.getItemCount()) {
                                if (Utils.isInternetAvailable(getActivity())) {
                                    // Urgent trips open the urgent-trip screen with a
                                    // ServerFareCalculation built from the card. Its user id is
                                    // the assign id, its name and contact come from the priority
                                    // client, its pickup coordinates are [latitude, longitude],
                                    // and its alarm id is the current time in milliseconds.
                                    if (offerJobAdapter.getItem(position).isUrgentTrip()) {
                                        String assignId = offerJobAdapter.getItem(position).getId();
                                        ServerFareCalculation serverFareCalculation = new ServerFareCalculation();
                                        serverFareCalculation.setUserId(assignId);
                                        serverFareCalculation.setName(offerJobAdapter.getItem(position).getPriorityClient().getDisplayName());
                                        serverFareCalculation
                                                .setContactNo(offerJobAdapter.getItem(position).getPriorityClient().getContactNumber());
                                        FareParameters.JobPickUpBean jobPickUpBean = new FareParameters.JobPickUpBean();
                                        List<Double> coords = new ArrayList<>();
                                        coords.add(offerJobAdapter.getItem(position).getJobOriginLatitude());
                                        coords.add(offerJobAdapter.getItem(position).getJobOriginLongitude());
                                        jobPickUpBean.setAddress(offerJobAdapter.getItem(position).getJobOriginAddress());
                                        jobPickUpBean.setCoords(coords);
                                        serverFareCalculation.setPickUpBean(jobPickUpBean);
                                        serverFareCalculation.setPickUpTime(offerJobAdapter.getItem(position).getAppointmentTime());
                                        serverFareCalculation.setUrgentTrip(true);
                                        serverFareCalculation.setAlarmId(DateTime.now().getMillis());
                                        // The three flags passed here are false, true, false for
                                        // an offered trip. The accepted-card listener passes true,
                                        // false, false for the same call.
                                        ActivityUtils.startUrgentTripDetailActivity(getContext(), serverFareCalculation, false, true, false);
                                    } else {
                                        // A card with group members opens the line-trips screen
                                        // for its group id. A single trip opens its detail screen
                                        // with the forced flag and the card position.
                                        if (offerJobAdapter.getItem(position).getGroupTrips() != null && offerJobAdapter.getItem(position).getGroupTrips().size() > 0) {
                                            ActivityUtils.startLineTripsScreen(requireActivity(), offerJobAdapter.getItem(position).getGroupId());
                                        } else {
                                            ActivityUtils.startAssignJobDetail(getContext(), offerJobAdapter.getItem(position).getId(), forcedAcceptTrips, position);
                                        }
                                    }
                                } else
                                    Utils.showError(getView(), getString(R.string.internet_not_enabled));
                            }
                            break;
                    }
                }

                @Override
                public void onSwipeButtonsClick(int position, String buttonText, boolean isFromPopup) {
                    String tripId = offerJobAdapter.getItem(position).getId();

                    switch (buttonText) {
                        case "VIP":
                            markedJobAsVIP(isFromPopup, tripId);
                            break;
                        case "READY":
                            markedJobAsReady(isFromPopup, tripId);
                            break;
                        case "CONFIRMED":
                            markedJobAsConfirmed(isFromPopup, tripId);
                            break;
                    }
                }

                @Override
                public void onSwipeRight(int position) {
                    String tripId = offerJobAdapter.getItem(position).getId();
                    markedJobAsReady(true, tripId);
                }

                @Override
                public void onSwipeLeft(int position) {
                    String tripId = offerJobAdapter.getItem(position).getId();
                    markedJobAsReady(false, tripId);
                }
            };

    /**
     * Handles upcoming cards. Unlike offered cards there is no accept or reject branch: any tap
     * opens the urgent, line-trip or detail screen, provided the network is available.
     */
    private OfferJobAdapter.OnAssignJobClickListener acceptedListener =
            new OfferJobAdapter.OnAssignJobClickListener() {
                @Override
                public void onClick(int position, int id) {
                    if (Utils.isInternetAvailable(getActivity())) {
                        if (acceptedJobs.getItem(position).isUrgentTrip()) {
                            String assignId = acceptedJobs.getItem(position).getId();
                            ServerFareCalculation serverFareCalculation = new ServerFareCalculation();
                            serverFareCalculation.setUserId(assignId);
                            serverFareCalculation.setName(acceptedJobs.getItem(position).getPriorityClient().getDisplayName());
                            serverFareCalculation.setContactNo(acceptedJobs.getItem(position).getPriorityClient().getContactNumber());
                            FareParameters.JobPickUpBean jobPickUpBean = new FareParameters.JobPickUpBean();
                            List<Double> coords = new ArrayList<>();
                            coords.add(acceptedJobs.getItem(position).getJobOriginLatitude());
                            coords.add(acceptedJobs.getItem(position).getJobOriginLongitude());
                            jobPickUpBean.setAddress(acceptedJobs.getItem(position).getJobOriginAddress());
                            jobPickUpBean.setCoords(coords);
                            serverFareCalculation.setPickUpBean(jobPickUpBean);
                            serverFareCalculation.setPickUpTime(acceptedJobs.getItem(position).getAppointmentTime());
                            serverFareCalculation.setUrgentTrip(true);
                            serverFareCalculation.setAlarmId(DateTime.now().getMillis());
                            // For accepted urgent trips the flags are true, false, false, which
                            // differs from the offered case.
                            ActivityUtils.startUrgentTripDetailActivity(getContext(), serverFareCalculation, true, false, false);
                        } else {
                            if (acceptedJobs.getItem(position).getGroupTrips() != null && acceptedJobs.getItem(position).getGroupTrips().size() > 0) {
                                ActivityUtils.startLineTripsScreen(requireActivity(), acceptedJobs.getItem(position).getGroupId());
                            } else {
                                ActivityUtils.startAssignJobDetail(getContext(), acceptedJobs.getItem(position).getId(), forcedAcceptTrips, position);
                            }
                        }
                    } else
                        Utils.showError(getView(), getString(R.string.internet_not_enabled));
                }

                @Override
                public void onSwipeButtonsClick(int position, String buttonText, boolean isFromPopup) {
                    String tripId = acceptedJobs.getItem(position).getId();

                    switch (buttonText) {
                        case "VIP":
                            markedJobAsVIP(isFromPopup, tripId);
                            break;
                        case "READY":
                            markedJobAsReady(isFromPopup, tripId);
                            break;
                        case "CONFIRMED":
                            markedJobAsConfirmed(isFromPopup, tripId);
                            break;
                    }
                }

                @Override
                public void onSwipeRight(int position) {
                    String tripId = acceptedJobs.getItem(position).getId();
                    markedJobAsReady(true, tripId);
                }

                @Override
                public void onSwipeLeft(int position) {
                    String tripId = acceptedJobs.getItem(position).getId();
                    markedJobAsReady(false, tripId);
                }
            };
    /**
     * Adapter position of the offered card waiting for a cancellation reason.
     */
    int poss;
    /**
     * Records whether hideViews or showViews ran last.
     */
    private boolean isHide = false;

    private String assignId = "";


    /**
     * Odometer value from the scanner result or the chosen fleet. It is passed to the odometer
     * screen as "real_odometer".
     */
    private int realOdometer = 0;
    /**
     * Created in onCreateOptionsMenu. filterData reads its current query after each reload, so the
     * menu must have been built before the first reply arrives.
     */
    SearchView searchViewAndroidActionBar;


    /**
     * Shows the cancel-reason dialog with this fragment as its listener. The chosen reason comes
     * back through onDropOkButtonClick or onDropCancelButtonClick.
     */
    public void showTripDropFwdDialog() {
        CancelDropResionDialog.newInstance(this).show(getActivity().getSupportFragmentManager(), "drop_fwd_dialog");

    }

    /**
     * Sends {"isReadyForPickup": value, "assignId": id} on "updateAssignedJob", and
     * updateListListener handles the reply. When emit returns false, the flag is reset and the
     * spinner is hidden at once, because no reply will come.
     */
    private void markedJobAsReady(boolean isReadyTrip, String tripId) {
        isActionFromHere = true;
        showDialogs(getContext());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isReadyForPickup", isReadyTrip);
            jsonObject.put("assignId", tripId);
            if (!WebIO.getInstance().emit("updateAssignedJob", jsonObject)) {
                isActionFromHere = false;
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
     * Same flow as markedJobAsReady, but the value is sent under "isConfirmedTrip".
     */
    private void markedJobAsConfirmed(boolean isOnBordedTrip, String tripId) {
        isActionFromHere = true;
        showDialogs(getContext());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isConfirmedTrip", isOnBordedTrip);
            jsonObject.put("assignId", tripId);
            if (!WebIO.getInstance().emit("updateAssignedJob", jsonObject)) {
                isActionFromHere = false;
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
     * Same flow as markedJobAsReady, but the value is sent under "isVipTrip".
     */
    private void markedJobAsVIP(boolean isReadyTrip, String tripId) {
        isActionFromHere = true;
        showDialogs(getContext());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isVipTrip", isReadyTrip);
            jsonObject.put("assignId", tripId);
            if (!WebIO.getInstance().emit("updateAssignedJob", jsonObject)) {
                isActionFromHere = false;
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
     * Puts ready-for-pickup trips first in both lists, then builds the two adapters.
     * Boolean.compare(second, first) orders true before false, and Collections.sort is stable, so
     * the order within each group is kept.
     */
    private void initAdapters() {
        Collections.sort(offers, new Comparator<AssignListItems.AssignsJob>() {
            @Override
            public int compare(AssignListItems.AssignsJob quote1, AssignListItems.AssignsJob quote2) {
                return Boolean.compare(quote2.isReadyForPickup(), quote1.isReadyForPickup());
            }
        });

        Collections.sort(accepted, new Comparator<AssignListItems.AssignsJob>() {
            @Override
            public int compare(AssignListItems.AssignsJob quote1, AssignListItems.AssignsJob quote2) {
                return Boolean.compare(quote2.isReadyForPickup(), quote1.isReadyForPickup());
            }
        });

        // Falls back to the role "driver" when there is no stored profile or the profile has no
        // role. The role is passed to both adapters.
        String role = "driver";
        if (u != null && u.getProfileRole() != null) {
            role = u.getProfileRole();
        }

        offerJobAdapter = new OfferJobAdapter(this, offers, role);
        // Both adapters share the same empty-state view.
        offerJobAdapter.setEmpty(empty);
        offerJobAdapter.setListener(offListener);

        acceptedJobs = new AcceptedAssignJobAdapter(this, accepted, role, forcedAcceptTrips);
        acceptedJobs.setListener(acceptedListener);
        acceptedJobs.setEmpty(empty);
    }

    /**
     * Attaches the adapter for the selected tab. The divider flags are cleared first, so the newly
     * attached list starts without them.
     */
    private void setAdapter() {
        isOfferedDividerShown = false;
        isUpcomingDividerShown = false;
        if (offer.isSelected()) {
            list.setAdapter(offerJobAdapter);
        } else {
            acceptedJobs.setForcedAcceptTrips(forcedAcceptTrips);
            list.setAdapter(acceptedJobs);
        }
    }

    /**
     * Full redraw of both adapters, whichever one is attached. It is used after list contents or
     * progressIndex change.
     */
    private void notifyAdapters() {
        offerJobAdapter.notifyDataSetChanged();
        acceptedJobs.notifyDataSetChanged();
    }

    /**
     * Socket listeners and the EventBus subscription are set up here, before any view exists, and
     * are undone in onDestroy. They therefore outlive onDestroyView, and replies may arrive while
     * the view fields are unbound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);


        WebIO.getInstance().addEvent("getAssignedJobs", payListListener);
        WebIO.getInstance().addEvent("updateAssignedJob", updateListListener);
        WebIO.getInstance().addEvent("assignTripEta", etaListener);

        progress = new Progress();
        // progress is built here because emitAssignList and the reply handlers dismiss it,
        // possibly before onViewCreated has shown it.
        progress.make(getContext());

        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_co_pay_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Text sizes come from Utils, so every label follows the app's font-size settings rather
        // than the layout's fixed sizes.
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        offer.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        upcoming.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        swipe_card_left_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        emptyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        unable_to_fetc_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        offlineBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBody2FontSize());
        goToMarketPlace.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBody2FontSize());
        marketTripsCounter.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
        // The user profile is read here, and initAdapters uses its role.
        u = UserData.getProfileInfo(getContext());
        mProgress = new Progress();
        mProgress.make(getContext());
        // The fragment must be created with an arguments bundle; the "tab" value defaults to -1
        // when the key is absent.
        tab = getArguments().getInt("tab", -1);
        System.out.println("===" + tab);
        list.addOnScrollListener(
                new HidingScrollListener() {
                    @Override
                    public void onHide() {
                    }

                    @Override
                    public void onShow() {
                    }

                    // Scrolling the visible tab counts as reading it. The matching unread flag in
                    // preferences is cleared and its alert icon hidden, and onResume reads the
                    // same keys.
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
        // Passing true marks the upcoming tab without overwriting the tab value taken from the
        // arguments.
        selectUpcoming(true);
        progress.show();


        // The adapters must exist before setAdapter attaches one and before a list reply calls
        // notifyAdapters, so they are built before the fetch is sent.
        initAdapters();
        setAdapter();
        emitAssignList();
    }

    /**
     * Slides the bottom layout down by its height plus its bottom margin, for example 120 + 16 =
     * 136 pixels. It assumes RelativeLayout parameters.
     */
    private void hideViews() {
        int fabBottomMargin = ((RelativeLayout.LayoutParams) bottomLayout.getLayoutParams()).bottomMargin;
        bottomLayout.animate().translationY(bottomLayout.getHeight() + fabBottomMargin).setInterpolator(new AccelerateInterpolator(2)).start();
        isHide = true;
    }

    private void showViews() {
        // Slides the bottom layout back to its resting position.
        bottomLayout.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
        isHide = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife-bound fields. The socket and EventBus registrations stay active
        // until onDestroy.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches only when a non-notification refresh was requested and no successful reply has
        // cleared the flag since.
        if (isNeedRefresh)
            emitAssignList();



        // The alert icons reflect unread flags kept in preferences, so they survive the fragment
        // being recreated.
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

    @OnClick({R.id.offer, R.id.offline_btn, R.id.upcoming})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.offer:
                selectOffer();
                setAdapter();
                break;
            case R.id.upcoming:
                selectUpcoming(false);
                setAdapter();
                break;
            case R.id.offline_btn:
                startActivity(new Intent(getActivity(), OffRecordAssignedTripsActivity.class));
                break;

        }
    }

    @Subscribe
    public void Event(RefreshAssignList event) {
        System.out.println(";;;;;;;;;;;;;;;;" + event.isFromNotification());
        if (event.isFromNotification()) {
            emitAssignList();
        } else {
            emitAssignList();
            isNeedRefresh = true;
        }
    }

    @Subscribe
    public void Event(RefreshAlert event) {
        emitAssignList();
    }

    /**
     * isDefaultSect true only changes the selection and the empty text. A tab click passes false,
     * which also stores tab 1 for later reloads.
     */
    private void selectUpcoming(boolean isDefaultSect) {
        if (!isDefaultSect) {
            tab = 1;
        }
        upcoming.setSelected(true);
        offer.setSelected(false);
        emptyText.setText(getString(R.string.no_upcoming_job));
    }

    /**
     * Stores tab 0, so reloads keep the offered tab. In forced-accept mode the offered tab shows
     * the upcoming empty text.
     */
    private void selectOffer() {
        tab = 0;
        upcoming.setSelected(false);
        offer.setSelected(true);
        if(forcedAcceptTrips){
            emptyText.setText(getString(R.string.no_upcoming_job));
        }else{
            emptyText.setText(getString(R.string.no_offer_job));
        }
    }

    /**
     * Requests the full list with an empty payload, and payListListener handles the reply. If the
     * socket cannot emit, the spinner is closed and the off-record fallback is shown.
     */
    private void emitAssignList() {
        System.out.println("====trtr====GET_ASSIGN_JOBS=");
        if (!WebIO.getInstance().emit("getAssignedJobs", new JSONObject())) {
            progress.dismiss();
            System.out.println("-----3");
            if (checkOffRecordLayout != null) {
                checkOffRecordLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same request as emitAssignList, but with "prevTrips": true in the payload. It shows the
     * spinner itself before emitting.
     */
    public void emitAssignListWithPrevious() {
        progress.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("prevTrips", true);

            if (!WebIO.getInstance().emit("getAssignedJobs", jsonObject)) {
                progress.dismiss();
                checkOffRecordLayout.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            progress.dismiss();
        }
    }


    /**
     * Sends a status change, for example {"jobStatus":"accepted","assignId":id}. "changeReason" is
     * added only when the reason is non-empty, as with a cancellation.
     */
    private void updateAssignList(String assignId, String changeReason, String jobStatus) {
        isActionFromHere = true;
        showDialogs(getContext());
        try {
            JSONObject jsonObject = new JSONObject();
            if (!changeReason.equalsIgnoreCase("")) {
                jsonObject.put("changeReason", changeReason);
            }
            jsonObject.put("jobStatus", jobStatus);
            jsonObject.put("assignId", assignId);
            if (!WebIO.getInstance().emit("updateAssignedJob", jsonObject)) {
                isActionFromHere = false;
                dissmis();
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("-----5" + e.getMessage());
            Utils.showError(getView(), getString(R.string.error_occured));
        }
    }

    /**
     * The context argument is not used; the shared progress dialog is shown.
     */
    public void showDialogs(Context context) {
        progress.show();
    }

    /**
     * Null-safe, because it can be called before progress exists.
     */
    public void dissmis() {
        if (progress != null) {
            progress.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and removes the same three socket listeners that onCreate
        // added, so no replies reach this instance afterwards.
        EventBus.getDefault().unregister(this);

        WebIO.getInstance().remove("getAssignedJobs", payListListener);
        WebIO.getInstance().remove("updateAssignedJob", updateListListener);
        WebIO.getInstance().remove("assignTripEta", etaListener);
    }

    private void initEditTextListener() {
    }

    /**
     * Rebuilds both tab lists from the grouped trips. It first sorts by schedule time, ascending;
     * a pair whose times cannot be parsed compares as equal.
     */
    private void filterData(List<AssignListItems.AssignsJob> list) {
        offers.clear();
        this.accepted.clear();
        if (list != null) {
            Collections.sort(list, (lhs, rhs) -> {
                try {
                    Date r = DateUtils.getDateTimeObject(lhs.getScheduleTime()).toDate();
                    Date l = DateUtils.getDateTimeObject(rhs.getScheduleTime()).toDate();
                    return r.compareTo(l);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            });
            // Without forced-accept mode, "offered" (in any case) goes to offers and every other
            // status goes to accepted. In forced-accept mode everything goes to accepted.
            for (AssignListItems.AssignsJob trip : list) {

                if (!forcedAcceptTrips) {
                    if (trip.getJobStatus().equalsIgnoreCase("offered")) {
                        offers.add(trip);
                    } else {
                        this.accepted.add(trip);
                    }
                } else {
                    this.accepted.add(trip);
                }
            }
        }


        // An empty tab clears its unread flag and icon, so no alert points at an empty list.
        if (offer == null || offers.size() == 0) {
            SharedPrefers.saveBoolean(getActivity(), "msg_offered", false);
            offeredAlertIcon.setVisibility(View.GONE);
        }

        if (accepted == null || accepted.size() == 0) {
            SharedPrefers.saveBoolean(getActivity(), "msg_accepted", false);
            acceptedAlertIcon.setVisibility(View.GONE);
        }
        System.out.println("==tab=" + tab);
        // A stable ready-first sort on top of the time sort. For example, A 10:00 not ready, B
        // 11:00 ready and C 09:00 ready sort by time to C, A, B, then to C, B, A.
        Collections.sort(offers, new Comparator<AssignListItems.AssignsJob>() {
            @Override
            public int compare(AssignListItems.AssignsJob quote1, AssignListItems.AssignsJob quote2) {
                return Boolean.compare(quote2.isReadyForPickup(), quote1.isReadyForPickup());
            }
        });

        Collections.sort(accepted, new Comparator<AssignListItems.AssignsJob>() {
            @Override
            public int compare(AssignListItems.AssignsJob quote1, AssignListItems.AssignsJob quote2) {
                return Boolean.compare(quote2.isReadyForPickup(), quote1.isReadyForPickup());
            }
        });

        // With tab -1 the tab is chosen by content: offered if it has trips, else upcoming if that
        // has trips, else offered. Tabs 0 and 1 are kept as stored.
        if (!forcedAcceptTrips) {

            if (tab == -1) {
                if (offers != null && offers.size() > 0) {
                    selectOffer();
                    setAdapter();
                } else {
                    if (accepted != null && accepted.size() > 0) {
                        selectUpcoming(false);
                        setAdapter();
                    } else {
                        selectOffer();
                        setAdapter();
                    }
                }
            } else if (tab == 0) {
                selectOffer();
                setAdapter();
            } else if (tab == 1) {
                selectUpcoming(false);
                setAdapter();
            }
        } else {
            // In forced-accept mode the stored tab is ignored. offers is empty there, so this
            // shows upcoming whenever it has trips.
            if (offers != null && offers.size() > 0) {
                selectOffer();
                setAdapter();
            } else {
                if (accepted != null && accepted.size() > 0) {
                    selectUpcoming(false);
                    setAdapter();
                } else {
                    selectOffer();
                    setAdapter();
                }
            }
        }


        // A non-empty tab shows its label followed by the count, for example the label plus " (3)"
        // for three trips. An empty tab shows the bare label.
        if (offers.size() > 0) {
            String[] t = new String[]{getString(R.string.offered_jobs), " (", String.valueOf(offers.size()), ")"};
            StringBuilder stringBuilder = new StringBuilder();
            for (String s : t) {
                stringBuilder.append(s);
            }
            offer.setText(stringBuilder.toString());
        } else {
            offer.setText(getString(R.string.offered_jobs));
        }
        if (accepted.size() > 0) {
            String[] t = new String[]{getString(R.string.upcoming_jobs), " (", String.valueOf(accepted.size()), ")"};
            StringBuilder stringBuilder = new StringBuilder();
            for (String s : t) {
                stringBuilder.append(s);
            }
            upcoming.setText(stringBuilder.toString());
        } else {
            upcoming.setText(getString(R.string.upcoming_jobs));
        }
        // Reapplies the current search text after a reload, so the filtered view matches the new
        // data.
        if (searchViewAndroidActionBar.getQuery().toString() != null && searchViewAndroidActionBar.getQuery().toString().length() > 0)
        {
            searchQuery(searchViewAndroidActionBar.getQuery().toString());
        }
        notifyAdapters();
    }

    @OnClick(R.id.go_to_market_place)
    public void onViewClicked() {
        startActivity(new Intent(getActivity(), GoToMarketPlaceActivity.class));
    }

    @Override
    public void onDropOkButtonClick(DialogFragment dialog, View view, String dropcomment, AssignDriverModel assignDriverModel) {
        if (dialog != null)
            dialog.dismiss();
        if (poss < offerJobAdapter.getItemCount()) {
            updateAssignList(offerJobAdapter.getItem(poss).getId(), dropcomment, "cancelled");
        }
    }

    @Override
    public void onDropCancelButtonClick(DialogFragment dialog, View view) {
        if (dialog != null)
            dialog.dismiss();

    }

    /**
     * Filters only the visible tab's list and passes the matches to its adapter. offers and
     * accepted themselves are not changed.
     */
    public void searchQuery(String query) {
        if (offer.isSelected()) {
            if (offers != null) {
                List<AssignListItems.AssignsJob> filteredPaySites = filter(offers, query);
                offerJobAdapter.setFilter(filteredPaySites);
            }
        } else {
            if (accepted != null) {
                List<AssignListItems.AssignsJob> filteredPaySites = filter(accepted, query);
                acceptedJobs.setFilter(filteredPaySites);
            }
        }
    }

    /**
     * Case-insensitive substring match on origin, destination, client display name and trip id.
     * For example, "MAIN" matches origin "12 Main St". An empty query matches every trip, because
     * every string contains "".
     */
    private List<AssignListItems.AssignsJob> filter(List<AssignListItems.AssignsJob> paySites, String query) {
        query = query.toLowerCase();

        // The matches are collected in a RealmList, which is used here as an ordinary List.
        final List<AssignListItems.AssignsJob> filteredPaySiteList = new RealmList<>();
        for (AssignListItems.AssignsJob paySite : paySites) {

            final String text = paySite.getJobOriginAddress().toLowerCase();
            final String text1 = paySite.getJobDestinationAddress().toLowerCase();
            final String name = paySite.getPriorityClient().getDisplayName().toLowerCase();
            final String tripId = paySite.getTripId().toLowerCase();
            if (text.contains(query)
                    || text1.contains(query)
                    || name.contains(query)
                    || tripId.contains(query)) {
                filteredPaySiteList.add(paySite);
            }
        }
        return filteredPaySiteList;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Assumes the host is MainScreenActivity, which swaps in the confirmed-trips fragment.
        if (id == R.id.action_confirm_trips) {
            ((MainScreenActivity) requireActivity()).replaceWithConfirmedFragment();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.new_search_menu, menu);

        MenuItem item = menu.findItem(R.id.action_search);
        // The search view is kept in a field so filterData can reapply its query after reloads.
        searchViewAndroidActionBar = (SearchView) MenuItemCompat.getActionView(item);
        searchViewAndroidActionBar.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        searchViewAndroidActionBar.setQueryHint(getString(R.string.search));
        searchViewAndroidActionBar.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchViewAndroidActionBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit only clears focus, because filtering already happened on each text
                // change.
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
     * Shows a "Notes" dialog with the body text and only an OK button, because the cancel button
     * is hidden. OK starts the trip stored in assignId.
     */
    private void genericDialog(String title, String body) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getContext());
        View view = getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(view);
        TextView message = (TextView) view.findViewById(R.id.message);
        TextView titleTv = (TextView) view.findViewById(R.id.title);
        titleTv.setText("Notes");
        message.setText(body);
        Button yes = (Button) view.findViewById(R.id.ok_btn);
        yes.setText(getString(R.string.ok));
        Button no = (Button) view.findViewById(R.id.cancel_btn);
        no.setText(getString(R.string.cancel));
        no.setVisibility(View.GONE);
        final AlertDialog alertDialog = builder.create();
        no.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
        yes.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        startJob(assignId);
                    }
                });
        alertDialog.getWindow()
                .setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }

    /**
     * A non-cancellable "Notes" dialog with OK and Cancel. OK sends the given status for the
     * offered trip at the given position.
     */
    private void genericDialog2(String body, int position, String status) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getContext());
        View view = getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(view);
        TextView message = (TextView) view.findViewById(R.id.message);
        TextView titleTv = (TextView) view.findViewById(R.id.title);
        titleTv.setText("Notes");
        message.setText(body);
        Button yes = (Button) view.findViewById(R.id.ok_btn);
        yes.setText(getString(R.string.ok));
        Button no = (Button) view.findViewById(R.id.cancel_btn);
        no.setText(getString(R.string.cancel));

        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        no.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
        yes.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        updateAssignList(offers.get(position).getId(), "", status);
                    }
                });
        alertDialog.getWindow()
                .setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }

    /**
     * Fetches the driver's current fleet with a "JWT" token header. Success offers that vehicle in
     * the second dialog; otherwise the first dialog asks the driver to choose one. The shared
     * Utils dialog is closed in both callbacks.
     */
    private void getCurrentFleet() {
        Utils.showDialogs2(getContext());
        getRetrofit()
                .create(RequestDriverCurrentFleet.class)
                .request(
                        "JWT " + UserData.getToken(getContext()))
                .enqueue(
                        new Callback<DriverCurrentFleetResponse>() {
                            @Override
                            public void onResponse(
                                    Call<DriverCurrentFleetResponse> call, Response<DriverCurrentFleetResponse> response1) {
                                if (response1.body().isSuccess()) {
                                    showTodaysVehicleDialogTwo(getActivity(), response1.body().getFleet());
                                } else {
                                    showTodaysVehicleDialog(getActivity());
                                }
                                Utils.dissmissdialog();
                            }

                            @Override
                            public void onFailure(Call<DriverCurrentFleetResponse> call, Throwable e) {
                                e.printStackTrace();
                                Utils.showError(
                                        getActivity().getWindow().getDecorView().getRootView(),
                                        getString(R.string.error_internet));
                                Utils.dissmissdialog();
                            }
                        });
    }

    /**
     * Non-cancellable, so the driver must skip, change or choose. It uses the platform fragment
     * manager, matching the android.app dialog types in its callbacks.
     */
    public void showTodaysVehicleDialog(Activity activity) {
        TodaysVehicleDialog todaysVehicleDialog =
                TodaysVehicleDialog.newInstance(this, activity);
        todaysVehicleDialog.setCancelable(false);
        todaysVehicleDialog.show(activity.getFragmentManager(), "vehicle_dialog");
    }

    @Override
    public void onSkipButtonClick(
            android.app.DialogFragment dialog, Activity activity, View view) {
        dialog.dismiss();
        // Skipping stores 0 under "last_date". A successful fleet request stores the current time
        // there instead.
        SharedPrefers.saveLong(getActivity(), "last_date", 0);
    }

    @Override
    public void onChangeButtonClick(
            android.app.DialogFragment dialog, Activity activity, View view) {
        // Opens the scanner, and its result arrives in onActivityResult under REQUEST_CODE.
        startActivityForResult(new Intent(getContext(), DecoderActivity.class), REQUEST_CODE);
        dialog.dismiss();
    }

    // Handle back result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            barCode = data.getStringExtra("data");
            realOdometer = data.getIntExtra("realodometer", 0);
            Intent odoMeterReadingActivity = new Intent(getActivity(), ODOMeterReadingActivity.class);
            odoMeterReadingActivity.putExtra("tag", "NEW");
            odoMeterReadingActivity.putExtra("bool", false);
            odoMeterReadingActivity.putExtra("qr_code", barCode);
            odoMeterReadingActivity.putExtra("real_odometer", realOdometer);
            odoMeterReadingActivity.putExtra("from_enroute", false);
            startActivityForResult(odoMeterReadingActivity, ODOMeterReadingFragmentNew.REQUEST_CODE);
            Utils.print("barcode: " + barCode);
        } else if (requestCode == ODOMeterReadingFragmentNew.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String odometer = data.getStringExtra("data1");
            String TAG = data.getStringExtra("TAG");
            String barCode = data.getStringExtra("qr_code");
            // Only results tagged "NEW" send a fleet request; other tags end here.
            if (TAG.equalsIgnoreCase("NEW")) {
                requestSelectedFleets(barCode, odometer);
            }
        }
    }

    /**
     * Posts {"fleetId", "realOdometer"} as a JSON string with the JWT header. On success it stores
     * the time in "last_date" and copies the fleet id and car details into the saved profile. On
     * failure it shows the server message, or a generic error when there is no body.
     */
    public void requestSelectedFleets(String textId, String odometer) {
        mProgress.setMessage(getString(R.string.req_fleet));
        mProgress.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fleetId", textId);
            jsonObject.put("realOdometer", odometer);
        } catch (Exception e) {
            e.printStackTrace();
        }

        getRetrofit().create(RequestAPIs.class).requestFleetAPI(
                "JWT " + UserData.getToken(getContext()), jsonObject.toString())
                .enqueue(new Callback<SelectFleetResponse>() {
                    @Override
                    public void onResponse(Call<SelectFleetResponse> call, Response<SelectFleetResponse> response) {
                        SelectFleetResponse response1 = response.body();
                        // A missing body is treated like a failure reply.
                        if (response1 != null && response1.isSuccess()) {
                            SharedPrefers.saveLong(getActivity(), "last_date", new Date().getTime());
                            User user = UserData.getProfileInfo(getActivity());
                            user.setFleet(response1.getFleet().get_id());
                            user.setDriverCar(response1.getFleet().getDriverCar());
                            user.setDriverCarColor(response1.getFleet().getDriverCarColor());
                            user.setDriverCarModel(response1.getFleet().getDriverCarModel());
                            user.setDriverCarNumber(response1.getFleet().getDriverCarNumber());
                            UserData.persistProfileInfo(getActivity(), user);
                            Utils.showNotifier(getActivity(), getString(R.string.fleet_updated_successfully), "SUCCESS");
                        } else {
                            Utils.showNotifier(getActivity(), response1 != null ? response1.getMessage() : getString(R.string.error_occured), "ERROR");
                        }
                        if (mProgress != null) {
                            mProgress.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<SelectFleetResponse> call, Throwable e) {
                        e.printStackTrace();
                        Utils.showNotifier(getActivity(), e.getMessage(), "ERROR");
                        if (mProgress != null) {
                            mProgress.dismiss();
                        }
                    }
                });
    }

    /**
     * Shows a simple alert with one OK button that only closes it.
     */
    private void showAlert(String errortext) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        builder.setView(view);
        TextView message = (TextView) view.findViewById(R.id.message);
        TextView titleTv = (TextView) view.findViewById(R.id.title);
        titleTv.setText(getString(R.string.alert));
        message.setText(errortext);
        Button yes = (Button) view.findViewById(R.id.ok_btn);
        final AlertDialog alertDialog = builder.create();
        yes.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    /**
     * Cancellable, and the current fleet is passed to the dialog as the "data" argument.
     */
    public void showTodaysVehicleDialogTwo(Activity activity, Fleet fleet) {
        TodaysVehicleDialogTwo todaysVehicleDialog =
                TodaysVehicleDialogTwo.newInstance(this, activity);
        todaysVehicleDialog.setCancelable(true);
        Bundle args = new Bundle();
        args.putParcelable("data", fleet);
        todaysVehicleDialog.setArguments(args);
        todaysVehicleDialog.show(activity.getFragmentManager(), "vehicle_dialog_two");
    }

    @Override
    public void onStartButtonClick(android.app.DialogFragment dialog, Activity activity, View view, Fleet fleet) {
        dialog.dismiss();
        barCode = fleet.get_id();
        realOdometer = fleet.getRealOdometer();
        Intent odoMeterReadingActivity = new Intent(getActivity(), ODOMeterReadingActivity.class);
        odoMeterReadingActivity.putExtra("tag", "NEW");
        odoMeterReadingActivity.putExtra("bool", false);
        odoMeterReadingActivity.putExtra("qr_code", barCode);
        odoMeterReadingActivity.putExtra("real_odometer", realOdometer);
        odoMeterReadingActivity.putExtra("from_enroute", false);
        startActivityForResult(odoMeterReadingActivity, ODOMeterReadingFragmentNew.REQUEST_CODE);
        Utils.print("barcode: " + barCode);
    }


    @Override
    public void onChooseClick(
            android.app.DialogFragment dialog, Activity activity, View view) {
        startActivityForResult(new Intent(getContext(), DecoderActivity.class), REQUEST_CODE);
        dialog.dismiss();
    }


    /**
     * Sends the current location and the trip id on "startAssignedJob". selectedAssignedID is set
     * first so the reply handler can clear the trip from the cache. Any exception, including one
     * while reading the location, resets it and shows an error.
     */
    private void startJob(String assginId) {
        mProgress.setMessage(getString(R.string.loading));
        mProgress.show();
        try {
            selectedAssignedID = assginId;

            JSONObject jsonObject = new JSONObject();
            Location location = LocationUtils.checkLocationPoints();
            jsonObject.put("latitude", location.getLatitude());
            jsonObject.put("longitude", location.getLongitude());
            jsonObject.put("assignId", assginId);

            if (!WebIO.getInstance().emit("startAssignedJob", jsonObject)) {
                selectedAssignedID = "";
                Utils.showError(getView(), getString(R.string.error_occured));
                if (mProgress != null) mProgress.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            selectedAssignedID = "";
            Utils.showError(getView(), getString(R.string.error_occured));
            if (mProgress != null) mProgress.dismiss();
        }
    }

    /**
     * Removes the first cached trip whose id matches (ignoring case) from the "assigned_trips"
     * JSON. The cache is rewritten even when nothing matched, and then saved-trip screens are told
     * to refresh. Errors while reading or writing the cache are only printed.
     */
    private void deleteOfflineData(String selectedAssignedID) {
        try {
            String trip_data_string = SharedPrefers.getString(MyApplication.getApplication(), "assigned_trips", "");
            if (!TextUtils.isEmpty(trip_data_string)) {
                OffRecordAssignedTrip payLocs = new Gson().fromJson(trip_data_string, OffRecordAssignedTrip.class);
                if (payLocs.isSuccess()) {
                    int p = -1;
                    for (int i = 0; i < payLocs.getAssigns().size(); i++) {
                        if (selectedAssignedID.equalsIgnoreCase(payLocs.getAssigns().get(i).getId())) {
                            p = i;
                            break;
                        }
                    }
                    if (p > -1) {
                        payLocs.getAssigns().remove(payLocs.getAssigns().get(p));
                    }
                    String json = new Gson().toJson(payLocs);
                    SharedPrefers.saveString(MyApplication.getApplication(), "assigned_trips", json);

                    if (EventBus.getDefault().hasSubscriberForEvent(RefreshSavedReadyTrips.class)) {
                        EventBus.getDefault().post(new RefreshSavedReadyTrips());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Position of the card waiting for an ETA reply, in whichever tab is selected; -1 means none.
     * The adapters are redrawn each time it changes.
     */
    public int progressIndex = -1;

    /**
     * Records the card position, redraws, then requests a drive-time ETA. If the emit fails, the
     * position is reset and the adapters are redrawn.
     */
    public void emitTripETA(String assignID, int groupPosition) {
        progressIndex = groupPosition;
        notifyAdapters();

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("assignId", assignID);
            jsonObject.put("isDriveTime", true);

            if (!WebIO.getInstance().emit("assignTripEta", jsonObject)) {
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

    /**
     * Writes the reply's duration into the selected tab's list at progressIndex. The tab is read
     * when the reply arrives, not when the request was sent.
     */
    private FixBugListener etaListener = new FixBugListener() {
        @Override
        public void call(String text) {
            Utils.print("assignTripEta: " + text);
            mHandler.post(
                    () -> {
                        try {
                            CommonResponse commonResponse = new Gson().fromJson(text, CommonResponse.class);
                            if (offer.isSelected()) {
                                offers.get(progressIndex).setDriveTime(commonResponse.getDuration());
                            } else {
                                accepted.get(progressIndex).setDriveTime(commonResponse.getDuration());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The pending position is cleared and the adapters redrawn even when
                        // parsing or the update failed.
                        progressIndex = -1;
                        notifyAdapters();
                    });
        }
    };

}
