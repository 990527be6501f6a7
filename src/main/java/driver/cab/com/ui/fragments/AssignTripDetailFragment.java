/*
 * Shows one assigned trip and carries out the driver's actions on it: accept, reject or cancel,
 * mark ready, edit times, addresses and notes, and start the trip. Trip data arrives over the
 * WebIO socket. onMapReady, when location permission is granted, emits getOfferedJobDetail, and
 * detailListener passes the reply to setData; most edits emit updateAssignedTrip or
 * updateAssignedJob, and those replies either relabel the screen or reload the details. Starting a
 * trip first checks this trip's place among the assigned trips and the time of day, then may pass
 * through time-in, today's-vehicle, odometer and daily-checklist steps before startAssignedJob is
 * emitted and the on-way screen opens. Shared flags such as isTimeChange, ispressed, isEditMode
 * and isFromCancel tell the shared socket listeners which request a reply belongs to, and a second
 * tab draws markers and a two-leg driving route on a Google map.
 */
package driver.cab.com.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.AlarmClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.directions.route.AbstractRouting;
import com.directions.route.RouteException;
import com.directions.route.Routing;
import com.directions.route.RoutingListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;

import driver.cab.com.DynamicFareModule.models.JobParamsBean;
import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.DynamicFareModule.models.TripResponse;
import driver.cab.com.DynamicFareModule.ui.CompanyDynamicFareSignatureFragment;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.app_settings.AppSettingsOptionsActivity;
import driver.cab.com.communication.database.DataBaseJobPoints;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.models.AssignDriverModel;
import driver.cab.com.communication.models.CheckInOutObject;
import driver.cab.com.communication.models.Fleet;
import driver.cab.com.communication.models.Fleet2;
import driver.cab.com.communication.models.TargetLocation;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.request.RequestAPIs;
import driver.cab.com.communication.request.RequestDriverCurrentFleet;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.communication.response.CoPayDetailResponse;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.communication.response.DriverCurrentFleetResponse;
import driver.cab.com.communication.response.JobStatusResponce;
import driver.cab.com.communication.response.SelectFleetResponse;
import driver.cab.com.dialog.CancelDropResionDialog;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.NavigationSelectionDialog;
import driver.cab.com.dialog.Progress;
import driver.cab.com.dialog.TodaysVehicleDialog;
import driver.cab.com.dialog.TodaysVehicleDialogTwo;
import driver.cab.com.dialog.TripChecklistDialog;
import driver.cab.com.event.RefreshAssignList;
import driver.cab.com.event.RefreshSavedReadyTrips;
import driver.cab.com.event.TakeSnapshotForFWAS;
import driver.cab.com.event.UpdateLocation;
import driver.cab.com.models.DailyInspectionObject;
import driver.cab.com.models.OffRecordAssignedTrip;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.AssignTripDetailActivity;
import driver.cab.com.ui.DecoderActivity;
import driver.cab.com.ui.ODOMeterReadingActivity;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.AnimatedMarker;
import driver.cab.com.utils.Application_Constants;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.MapUtils;
import driver.cab.com.utils.PositionUtil;
import driver.cab.com.utils.Route;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontEditText;
import driver.cab.com.widgets.FontTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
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
 * Registers itself as the listener of the cancel, drop-forward, vehicle, navigation and checklist
 * dialogs, so each dialog's buttons call back into the methods below; onMapReady and the
 * RoutingListener methods are called by the map and directions libraries.
 */
public class AssignTripDetailFragment extends BaseFragment implements OnMapReadyCallback,
    RoutingListener,
    CancelDropResionDialog.CancelDropResionDialogClickListener,
    TodaysVehicleDialog.TodaysVehicleDialogClickListener,
    TodaysVehicleDialogTwo.TodaysVehicleDialogClickListenerTwo,
    CancelResionDialog.CancelResionDialogClickListener,
    NavigationSelectionDialog.NavigationSelectionDialogClickListener,TripChecklistDialog.TripChecklistDialogClickListener{

    public static final String TAG = "driver.cab.com.ui.fragments.AssignTripDetailFragment";

    /**
     * Intent extra keys. onCreate reads KEY_ID into assignId and KEY_FORCE_ACCEPT into
     * forcedAcceptTrips; when the KEY_FORCE_ACCEPT extra is present it overrides the company
     * setting.
     */
    public static final String KEY_TAG = "_tag";
    public static final String KEY_ID = "_id";
    public static final String KEY_INDEX = "key_index";
    public static final String KEY_LIST = "key_list";
    public static final String KEY_FORCE_ACCEPT = "_forced_accept_trips";
    /**
     * Id of the trip on screen. It is read from the KEY_ID intent extra in onCreate and stays an
     * empty string when that extra is absent; every socket request and the start flow send it as
     * assignId.
     */
    private String assignId;
    /**
     * Looked up with findViewById in onViewCreated rather than bound by ButterKnife. The alarm
     * button opens the reminder dialog, and the two edit icons start hidden.
     */
    ImageView alarmBtn;
    ImageView pickup_edit, drop_off_edit;
    @BindView(R.id.edit_layout)
    RelativeLayout editLayout;
    @BindView(R.id.notes)
    EditText editNotes;
    @BindView(R.id.close_edit_btn)
    ImageView closeEditBtn;
    @BindView(R.id.update_btn)
    Button updateNotesBtn;
    @BindView(R.id.notes_lable)
    FontTextView notes_lable;
    @BindView(R.id.notes_lable2)
    FontTextView notes_lable2;
    @BindView(R.id.done)
    FontButton done;
    @BindView(R.id.edit_notes_layout)
    RelativeLayout editNotesLayout;
    @BindView(R.id.edit_note)
    TextView editNoteBtn;
    @BindView(R.id.company_notes)
    EditText companyNotesET;
    @BindView(R.id.clear_btn)
    TextView clearNotesBtn;

    @BindView(R.id.contact_number_et)
    TextView contactNoEditTV;
    @BindView(R.id.date_edit)
    TextView dateEditTV;
    @BindView(R.id.date_edit_5)
    TextView aptDateEditTV;
    @BindView(R.id.pick_from_edit)
    TextView pickFromEditTV;
    @BindView(R.id.drop_to_edit)
    TextView dropEditTV;
    @BindView(R.id.error_view)
    LinearLayout errorView;
    /**
     * Bound to the looper of the thread that constructs the fragment; the socket listeners post
     * their view updates through it, so those updates run on that thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Mirrors the ready-for-pickup state last applied by setTextMarkedAsReady. The mark_ready menu
     * item sends the opposite, so a trip shown as ready is sent isReadyForPickup false.
     */
    private boolean isReadyTrip = false;
    /**
     * Fleet id chosen for today, set from a scanned code in onActivityResult or from the fleet
     * confirmed in onStartButtonClick. It is passed to requestSelectedFleets and to the odometer
     * screen.
     */
    private String barCode;
    /**
     * Set true before a cancel or drop-forward request and false before an accept.
     * updateListListener and dispatchInfoListener read it to leave the screen after a cancel
     * instead of reloading the details.
     */
    private boolean isFromCancel;
    @BindView(R.id.type_id)
    ImageView typeId;
    Unbinder unbinder;
    @BindView(R.id.detals)
    FontTextView detals;
    @BindView(R.id.map_btn)
    FontTextView mapBtn;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.map_view)
    RelativeLayout mapView;

    @BindView(R.id.time)
    FontTextView appointmentTime;
    @BindView(R.id.eta)
    TextView eta;
    @BindView(R.id.con)
    FontTextView con;
    @BindView(R.id.notes_text)
    FontTextView notes_text;
    @BindView(R.id.drop_to)
    FontTextView dropTo;
    @BindView(R.id.amount_co_pay)
    FontTextView amountCoPay;
    @BindView(R.id.pick_from)
    FontTextView pickFrom;
    @BindView(R.id.broker_rate)
    FontEditText brokerRate;
    @BindView(R.id.driver_rate)
    FontEditText driverRate;
    @BindView(R.id.type)
    FontTextView typeView;
    @BindView(R.id.distance)
    TextView distanceTV;
    @BindView(R.id.date)
    FontTextView date;
    @BindView(R.id.trip_Id)
    FontTextView tripId;
    @BindView(R.id.name)
    FontTextView name;
    @BindView(R.id.note)
    FontTextView note;
    @BindView(R.id.escorts_tv)
    TextView escortsTV;
    @BindView(R.id.get_eta)
    RelativeLayout getEta;
    @BindView(R.id.reassign)
    Button reassign;
    @BindView(R.id.cancel)
    Button cancel;
    @BindView(R.id.okay)
    Button okay;
    @BindView(R.id.eta_progress)
    ProgressBar etaProgress;
    @BindView(R.id.button_layout)
    RelativeLayout buttonLayout;
    @BindView(R.id.topfields)
    LinearLayout ratesLayout;
    @BindView(R.id.smart_phone)
    FontTextView smartPhone;
    @BindView(R.id.phone)
    FontTextView phone;
    @BindView(R.id.broker_tv)
    FontTextView brokerTV;
    @BindView(R.id.driver_rate_text)
    FontTextView driver_rate_text;
    @BindView(R.id.contact_no_text)
    FontTextView contact_no_text;
    @BindView(R.id.notify1)
    FontTextView notify1;
    @BindView(R.id.notify2)
    FontTextView notify2;
    @BindView(R.id.confirm_layout)
    LinearLayout confirmLayout;
    @BindView(R.id.layout_1)
    LinearLayout layout_1;
    @BindView(R.id.layout_2)
    LinearLayout layout_2;
    /**
     * Trip detail last delivered by detailListener through setData. It stays null until the first
     * successful reply, and onViewClicked ignores every click while it is null.
     */
    private CoPayDetailResponse.AssignDetail data;
    /**
     * isTimeChange tells updateTimeListener whether an updateAssignedTrip reply answers a time
     * edit (relabel in place) or another change (reload the details). ispressed marks that the
     * next updateAssignedJob reply answers a mark-ready toggle.
     */
    private boolean isTimeChange = false, ispressed = false;
    @BindView(R.id.my_location)
    ImageButton myLocation;
    @BindView(R.id.items_container)
    LinearLayout itemsContainer;
    @BindView(R.id.time_layout)
    RelativeLayout time_layout;
    @BindView(R.id.smart_container)
    RelativeLayout smartContainer;
    @BindView(R.id.phone_container)
    RelativeLayout phone_container;
    private GoogleMap map;
    /**
     * Strings built by DateUtils.ConvertDateToDateTime from the picker dates. They are sent in
     * updateAssignedTrip and copied into data once the server confirms.
     */
    private String updatedDateTime = "", aptUpdatedDateTime = "";
    /**
     * True while an appointment-only change is in flight, so updateTimeListener relabels only the
     * appointment fields; it is reset on the first successful reply.
     */
    private boolean aptTimeChange;
    private Date selectedDateTime = null;
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat(DateUtils.DATE_TIME_FORMAT);
    private Animation shake, vibrate;
    /**
     * Request code for DecoderActivity, which the vehicle dialogs start; its result carries the
     * fleet id as data and the odometer as realodometer.
     */
    private final int REQUEST_CODE = 7654;
    public static AssignTripDetailFragment newInstance() {
        return new AssignTripDetailFragment();
    }
    /**
     * Latest pickup (source) and drop-off (destination) chosen in the location picker; they are
     * applied to data and sent by updateAssignTripPickup.
     */
    private TargetLocation source, destination;
    /**
     * Odometer that comes with the scanned or confirmed fleet; it is 0 when the scan result
     * carries no realodometer extra.
     */
    private int realOdometer = 0;
    /**
     * Becomes true once createRoute has run, so reopening the map tab does not clear and redraw
     * the markers and route.
     */
    private boolean isRouteDraw = false;
    /**
     * Trip id of the start request in flight. startListener uses it to delete the matching offline
     * copy, and startNow resets it to empty when the emit fails.
     */
    private String selectedAssignedID = "";
    TripInfo selectedTrip;

    /**
     * Builds the location, time, distance and duration payload for a status change. jobStatus
     * names the new status; distance and duration cover the stage before it, using the points
     * stored in SQLite for that stage and the timestamp the trip's tracking info holds for it.
     * Coordinates go in longitude, latitude order, and time is the device's current time. An
     * unknown status leaves both measures at zero.
     */
    public JobParamsBean getCurrentJobParamsBean(TripInfo currentTripModel, String jobStatus) {
        List<Double> coordinatesList = new ArrayList<>();
        coordinatesList.add(LocationUtils.checkLocationPoints().getLongitude());
        coordinatesList.add(LocationUtils.checkLocationPoints().getLatitude());
        JobParamsBean jobParamsBean = new JobParamsBean();
        jobParamsBean.setCoords(coordinatesList);

        DateTime dateTime = DateTime.now();
        jobParamsBean.setTime(dateTime.toString());

        double distanceInTravelledInMeters = 0.0d;
        double durationInSeconds = 0.0d;
        List<DataBaseJobPoints> lstLocations = new ArrayList<>();
        // Each target status reads the stage before it. started uses arrived points and the
        // arrival time, arrived uses onway points and the acceptance time, completed uses started
        // plus charged points and the start time, and finished uses completed points and the
        // completion time.
        switch (jobStatus) {
            case "started":
                lstLocations = SQLiteDatabaseHandler.getLocationPoints(requireContext(), currentTripModel.getId(), "arrived");
                try {
                    if (currentTripModel.getTrackInfoJobBean().getJobArrivedBean().getTime() != null) {
                        DateTime.now();
                        DateUtils.parseIso(currentTripModel.getTrackInfoJobBean().getJobArrivedBean().getTime()).getMillis();
                        // The value is milliseconds at this point; the division by 1000 below
                        // turns it into seconds. A missing tracking bean or an unparsable time is
                        // caught and leaves the value at zero.
                        durationInSeconds = ((double) (DateTime.now().getMillis() - DateUtils.parseIso(currentTripModel.getTrackInfoJobBean().getJobArrivedBean().getTime()).getMillis()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "arrived":
                lstLocations = SQLiteDatabaseHandler.getLocationPoints(requireContext(), currentTripModel.getId(), "onway");
                try {
                    if (currentTripModel.getTrackInfoJobBean().getJobAcceptedBean().getTime() != null) {
                        DateTime.now();
                        DateUtils.parseIso(currentTripModel.getTrackInfoJobBean().getJobAcceptedBean().getTime()).getMillis();
                        durationInSeconds = ((double) (DateTime.now().getMillis() - DateUtils.parseIso(currentTripModel.getTrackInfoJobBean().getJobAcceptedBean().getTime()).getMillis()));
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                break;
            case "completed":
                lstLocations = SQLiteDatabaseHandler.getLocationPoints(requireContext(), currentTripModel.getId(), "started");
                // Points stored under charged are appended after the started points, so the
                // distance for completed covers both sets in that order, and the join between the
                // two sets counts as one more segment.
                List<DataBaseJobPoints> updatedPoints = SQLiteDatabaseHandler.getLocationPoints(requireContext(), currentTripModel.getId(), "charged");
                if (updatedPoints.size() > 0) {
                    System.out.println("==chargeStatusTrailPoints==>>" + updatedPoints.size());
                    lstLocations.addAll(updatedPoints);
                }
                try {
                    if (currentTripModel.getTrackInfoJobBean().getJobStartedBean().getTime() != null) {
                        DateTime.now();
                        DateUtils.parseIso(currentTripModel.getTrackInfoJobBean().getJobStartedBean().getTime()).getMillis();
                        durationInSeconds = ((double) (DateTime.now().getMillis() - DateUtils.parseIso(currentTripModel.getTrackInfoJobBean().getJobStartedBean().getTime()).getMillis()));
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                break;
            case "finished":
                lstLocations = SQLiteDatabaseHandler.getLocationPoints(requireContext(), currentTripModel.getId(), "completed");
                try {
                    if (currentTripModel.getTrackInfoJobBean().getJobCompletedBean().getTime() != null) {
                        DateTime.now();
                        DateUtils.parseIso(currentTripModel.getTrackInfoJobBean().getJobCompletedBean().getTime()).getMillis();
                        durationInSeconds = ((double) (DateTime.now().getMillis() - DateUtils.parseIso(currentTripModel.getTrackInfoJobBean().getJobCompletedBean().getTime()).getMillis()));
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                break;
        }
        // Sums the distance of each consecutive pair of points, so n points give n-1 segments, and
        // 0 or 1 point leaves the total at 0. Example: three points with legs of 0.5 and 0.25 sum
        // to 0.75.
        if (lstLocations.size() > 0) {
            int q = 0;
            while (lstLocations.size() > q) {
                if (lstLocations.size() > q + 1) {
                    distanceInTravelledInMeters += Utils.calculateDistanceInMiles(lstLocations.get(q).getLat(), lstLocations.get(q).getLon(), lstLocations.get(q + 1).getLat(), lstLocations.get(q + 1).getLon());
                }
                q++;
            }
        }
        // Example: 90,000 ms elapsed becomes 90 s. A point total of 0.75 is stored as 0.75 ×
        // 1609.34 = 1207.005, the factor that converts the miles from calculateDistanceInMiles
        // into meters.
        double duration = durationInSeconds / 1000.0d;
        jobParamsBean.setDistance(distanceInTravelledInMeters * 1609.34d);
        jobParamsBean.setDuration(duration);
        return jobParamsBean;
    }
    /**
     * Handles assignTripEta replies to emitTripETA. It hides the spinner, shows the server message
     * and colors it red on failure; if the reply cannot be parsed, the label falls back to the
     * plain ETA text.
     */
    private FixBugListener etaListener = new FixBugListener() {
        @Override
        public void call(final String result) {
            Utils.print("assignTripEta: " + result);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    etaProgress.setVisibility(View.GONE);
                    try {
                        CommonResponse responce = new Gson().fromJson(result, CommonResponse.class);
                        eta.setText(responce.getMessage());
                        if (responce.isSuccess()) {
                            eta.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                        } else {
                            eta.setTextColor(getActivity().getResources().getColor(R.color.red));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        eta.setText("ETA");
                        eta.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                    }
                }
            });
        }
    };
    /**
     * Also registered for updateAssignedJob, next to updateListListener. It acts only while edit
     * mode is on, so replies to accept, cancel or mark-ready requests made outside edit mode leave
     * it idle. On success it copies the typed note and contact number into the read-only views and
     * closes the edit panel.
     */
    private FixBugListener editNotesListener = new FixBugListener() {
        @Override
        public void call(final String result) {
            Utils.print("updateAssignedJob: " + result);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        CommonResponse resp = new Gson().fromJson(result, CommonResponse.class);
                        if (resp.isSuccess()) {
                            if (!isEditMode) return;
                            isEditNotesChange = false;
                            note.setText(editNotes.getText().toString());
                            phone.setText(contactNoEditTV.getText().toString());
                            editLayout.setVisibility(View.GONE);
                            editMenu.setVisible(true);
                            isEditMode = false;
                        } else {
                            Utils.showError(getView(), resp.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };
    /**
     * Handles isDriverActiveJob replies to getJobStatus. Whatever the reply says, it calls
     * startJob with the current assignId on the UI thread.
     */
    private FixBugListener jobStatusListener = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("isDriverActiveJob: " + result);
            JobStatusResponce responce = new Gson().fromJson(result, JobStatusResponce.class);
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                        startJob(assignId);
                }
            });
        }
    };

    /**
     * Handles getOfferedJobDetail replies to emitDetail. It dismisses the progress dialog; on
     * success it hides the error view and fills the screen through setData, and on failure it
     * shows the error view and the message. A reply that fails to parse is only logged.
     */
    private FixBugListener detailListener = new FixBugListener() {
        @Override
        public void call(final String result) {
            Utils.print("getOfferedJobDetail: " + result);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }

                    try {
                        CoPayDetailResponse resp = new Gson().fromJson(result, CoPayDetailResponse.class);
                        if (resp.isSuccess()) {
                            errorView.setVisibility(View.GONE);
                            setData(resp.getAssign());
                        } else {
                            errorView.setVisibility(View.VISIBLE);
                            Utils.showError(getView(), resp.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * Shared progress dialog for every request on this screen; each listener dismisses it when its
     * reply arrives.
     */
    private Progress mProgress;

    /**
     * Handles updateAssignedTrip replies, which cover time, address and company-note changes. With
     * isTimeChange false the details are reloaded; with it true the date labels are rewritten from
     * the picked values and copied into data without a reload. Any success also refreshes an
     * assigned-list subscriber, shows the success alert and closes the company-notes panel if it
     * is open.
     */
    private FixBugListener updateTimeListener = new FixBugListener() {
        @Override
        public void call(final String result) {
            Utils.print("updateAssignedTrip: " + result);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }
                    try {
                        CommonResponse resp = new Gson().fromJson(result, CommonResponse.class);
                        if (resp.isSuccess()) {
                            if (!isTimeChange) {
                                emitDetail();
                            } else {
                                Utils.playStatusChangeTone(MyApplication.getApplication());
                                try {
                                    // An appointment-only change touches just the two appointment
                                    // labels. A pickup change rewrites the pickup labels and also
                                    // the appointment, which the picker moved to one hour after
                                    // the pickup.
                                    if (aptTimeChange) {
                                        aptTimeChange = false;
                                        appointmentTime.setText(getString(R.string.appointment_) + " " + DateUtils.standardFormatJustTime(aptUpdatedDateTime));
                                        aptDateEditTV.setText(getString(R.string.appointment_2) + " " + DateUtils.standardFormat(aptUpdatedDateTime));
                                        data.setAppointmentTime(aptUpdatedDateTime);
                                    } else {
                                        String dateStr = DateUtils.standardFormat(updatedDateTime);
                                        // A pickup that formats as 10:00 PM, or contains 2200, is
                                        // shown as the will_call text on the main label, while the
                                        // edit label keeps the real time.
                                        if (dateStr.contains("2200") || dateStr.contains("10:00 PM") || dateStr.contains("10:00 pm") || dateStr.contains("10:00 Pm")) {
                                            dateStr = getString(R.string.will_call);
                                        }
                                        date.setText(getString(R.string.pick_time) + ": " + dateStr);
                                        dateEditTV.setText(getString(R.string.pick_time) + ": " + DateUtils.standardFormat(updatedDateTime));
                                        appointmentTime.setText(getString(R.string.appointment_) + " " + DateUtils.standardFormatJustTime(aptUpdatedDateTime));
                                        aptDateEditTV.setText(getString(R.string.appointment_2) + " " + DateUtils.standardFormat(aptUpdatedDateTime));
                                        data.setScheduleTime(updatedDateTime);
                                        data.setAppointmentTime(aptUpdatedDateTime);
                                    }
                                } catch (Exception any) {
                                    any.printStackTrace();
                                }
                            }

                            // Runs only after a successful reply. Refresh, alert and closing the
                            // notes panel happen for both time and non-time updates, and an error
                            // in this block is only logged.
                            try {
                                if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class))
                                    EventBus.getDefault().post(new RefreshAssignList(true));
                                String msg = getString(R.string.suc_updt);
                                showAlert(msg);
                                if (isEditingNotes())
                                    disableEditNotes();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Utils.showError(getView(), resp.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * Handles updateAssignedJob replies to mark-ready toggles (ispressed true) and to accept,
     * reject and cancel requests. A toggle reply sets the menu icon from the server's
     * isReadyForPickup. Other replies refresh the assigned list and then either reload the details
     * or leave the screen; a message containing cancelled or finished also leaves the screen, with
     * a toast.
     */
    private FixBugListener updateListListener = new FixBugListener() {
        @Override
        public void call(final String result) {
            Utils.print("updateAssignedJob: " + result);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }

                    try {
                        if (ispressed) {
                            ispressed = false;
                            CoPayDetailResponse resp = new Gson().fromJson(result, CoPayDetailResponse.class);
                            if (resp.isSuccess()) {
                                Utils.playMarkReadyTone(MyApplication.getApplication());
                                setTextMarkedAsReady(resp.getAssign().isReadyForPickup());
                                if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class))
                                    EventBus.getDefault().post(new RefreshAssignList(true));
                            } else {
                                Utils.showError(getView(), resp.getMessage());
                            }
                        } else {
                            CoPayDetailResponse resp = new Gson().fromJson(result, CoPayDetailResponse.class);
                            if (resp.isSuccess()) {
                                Utils.playStatusChangeTone(MyApplication.getApplication());
                                if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class))
                                    EventBus.getDefault().post(new RefreshAssignList(true));
                                // Reloads only when the request was not a cancel and the returned
                                // trip is missing or not accepted. So accepting an offered trip
                                // closes the screen: status accepted after Accept leads to
                                // onBackPressed.
                                if (!isFromCancel && (resp.getAssign() == null || !resp.getAssign().getStatus().equalsIgnoreCase("accepted"))) {
                                    emitDetail();
                                } else {
                                    if (getActivity() != null)
                                        getActivity().onBackPressed();
                                }
                            } else if (getView() != null) {
                                Utils.showError(getView(), resp.getMessage());
                            }

                            // Runs for successful and refused replies alike, so a server message
                            // saying the trip was cancelled or finished closes the screen in both
                            // cases.
                            if (resp.getMessage().contains("cancelled") || resp.getMessage().contains("finished")) {
                                if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class))
                                    EventBus.getDefault().post(new RefreshAssignList(true));
                                Toast.makeText(getContext(), resp.getMessage(), Toast.LENGTH_SHORT).show();
                                if (getActivity() != null)
                                    getActivity().onBackPressed();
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
     * Handles dispatchInformation replies. On success it refreshes the assigned list, leaves the
     * screen when isFromCancel is set, and then requests the details again through emitDetail.
     */
    private FixBugListener dispatchInfoListener = new FixBugListener() {
        @Override
        public void call(final String result) {
            Utils.print("dispatchInformation: " + result);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }

                    try {
                        CommonResponse resp = new Gson().fromJson(result, CommonResponse.class);
                        if (resp.isSuccess()) {
                            Utils.playStatusChangeTone(MyApplication.getApplication());
                            if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class))
                                EventBus.getDefault().post(new RefreshAssignList(true));

                            if (isFromCancel && getActivity() != null)
                                getActivity().onBackPressed();

                            emitDetail();

                        } else if (getView() != null) {
                            Utils.showError(getView(), resp.getMessage());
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
     * Handles startAssignedJob replies to startNow. On success it deletes the trip's offline copy
     * and may ask for an on-way snapshot. It then opens the on-way screen with the returned
     * dispatch id, job type, odometer and ready-since time, and finishes this activity.
     */
    private FixBugListener startListener = new FixBugListener() {
        @Override
        public void call(final String result) {
            Utils.print("startAssignedJob: " + result);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }
                    try {
                        TripResponse resp = new Gson().fromJson(result, TripResponse.class);
                        if (resp.isSuccess()) {

                            if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class))
                                EventBus.getDefault().post(new RefreshAssignList(true));
                            if (selectedAssignedID.length() > 0) {
                                deleteOfflineData(selectedAssignedID);
                            }
                            Utils.playStatusChangeTone(MyApplication.getApplication());
                            String readySince = "";
                            if (data != null && data.getReadySince() != null && data.getReadySince().length() > 0) {
                                readySince = data.getReadySince();
                            }
                            User user = UserData.getUser(requireActivity());
                            // The snapshot event is posted only when the device is online, the
                            // driver's company has the camera option, and
                            // MyApplication.statusesForSnapshot includes onway.
                            if (Utils.isInternetAvailable(requireActivity()) && user != null && user.getDriverCompany() != null && user.getDriverCompany().isCamera() && MyApplication.statusesForSnapshot.contains("onway")){
                                EventBus.getDefault().post(new TakeSnapshotForFWAS("onway", resp.getDispatch().getId()));
                            }
                            // readySince stays an empty string unless the loaded detail carries a
                            // non-empty ready-since time.
                            ActivityUtils.startCompanyDriverOnWayScreenWithReadySince(getContext(), resp.getDispatch().getId(), resp.getDispatch().getJobType(), resp.getRealOdometer(),readySince);
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        } else {
                            // A refusal whose message mentions invalid or started is toasted. When
                            // a start id was recorded, the offline copy is also deleted and the
                            // activity finishes; any other refusal is shown as an error on the
                            // view.
                            if (resp.getMessage().toLowerCase().contains("invalid") || resp.getMessage().toLowerCase().contains("started")) {
                                Toast.makeText(getActivity(), resp.getMessage(), Toast.LENGTH_SHORT).show();
                                if (selectedAssignedID.length() > 0) {
                                    deleteOfflineData(selectedAssignedID);

                                    if (getActivity() != null)
                                        getActivity().finish();
                                }
                            } else {
                                if (getView() != null) {
                                    Utils.showError(getView(), resp.getMessage());
                                }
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
    boolean hasTimedIn = true;
    /**
     * Assigned trips due soon, filled by assignsListListener and emptied on each onResume. The
     * okay button compares this trip against the first entry to decide whether it may start.
     */
    private List<AssignListItems.AssignsJob> assignedTripsList = new ArrayList<>();
    /**
     * Handles getAssignedJobs, which setData emits for accepted or forced-accept trips. It orders
     * the trips and keeps only those inside the day window, so the okay button can tell whether
     * this trip is next. The listener is attached only between onResume and onPause.
     */
    private FixBugListener assignsListListener = new FixBugListener() {
        @Override
        public void call(final String json) {
            Utils.print("getAssignedJobs: " + json);
            mHandler.post(() -> {
                try {
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }
                    AssignListItems items = new Gson().fromJson(json, AssignListItems.class);

                    if (items.isSuccess()) {
                        // The first pass orders trips by schedule time; a pair whose time cannot
                        // be parsed compares as equal and keeps its relative order.
                        Collections.sort(items.getAssigns(), (job, t1) -> {
                            try {
                                Date date1 = DateUtils.getDateTimeObject(job.getScheduleTime()).toDate();
                                Date date2 = DateUtils.getDateTimeObject(t1.getScheduleTime()).toDate();
                                return date1.compareTo(date2);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return 0;
                            }
                        });

                        // trips that are ready for pickup come first
                        Collections.sort(items.getAssigns(), (job, t1) -> Boolean.compare(t1.isReadyForPickup(), job.isReadyForPickup()));

                        // Collections.sort is stable, so after the ready-first pass each group
                        // keeps the order from the first pass. Example: unready 08:00, ready 09:00
                        // and unready 07:00 end as ready 09:00, unready 07:00, unready 08:00.
                        assignedTripsList = new ArrayList<>();
                        Date currentDate = new DateTime().toDate();

                        for (int i = 0; i < items.getAssigns().size(); i++) {
                            // Keeps trips less than 2 days away by DateUtils.daysBetween.
                            // Forced-accept mode keeps all of them; otherwise only accepted trips
                            // stay. A time that fails to parse throws into the outer catch, which
                            // leaves the trips added so far.
                            long days = DateUtils.daysBetween(currentDate, DateUtils.convertStringDateTimeToDateTime(items.getAssigns().get(i).getScheduleTime()).toDate());
                            if (days < 2) {
                                if (forcedAcceptTrips) {
                                    assignedTripsList.add(items.getAssigns().get(i));
                                } else {
                                    if (items.getAssigns().get(i).getJobStatus().equalsIgnoreCase("accepted")) {
                                        assignedTripsList.add(items.getAssigns().get(i));
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }
                }
            });
        }
    };

    /**
     * Pickup picker callback; both values go out together in one updateAssignedTrip request with
     * aptFlag false. Example: picking 09:30 sends scheduleTime 09:30 and appointmentTime 10:30.
     */
    private SlideDateTimeListener listener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            updatedDateTime = String.valueOf(DateUtils.ConvertDateToDateTime(date));
            selectedDateTime = date;
            // appointment defaults to one hour after the new pickup time
            date.setHours(date.getHours() + 1);
            aptUpdatedDateTime = DateUtils.ConvertDateToDateTime(date).toString();
            emitUpdateAssignTime(false);
        }

        @Override
        public void onDateTimeCancel() {
        }
    };

    /**
     * Appointment picker callback; it sends only appointmentTime and leaves the pickup time
     * unchanged.
     */
    private SlideDateTimeListener aptListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            aptUpdatedDateTime = String.valueOf(DateUtils.ConvertDateToDateTime(date));
            selectedDateTime = date;
            emitUpdateAssignTime(true);
        }

        @Override
        public void onDateTimeCancel() {
        }
    };

    /**
     * Set in setData. When true, choosing a vehicle passes through the inspection check or
     * odometer entry before requestSelectedFleets; when false the fleet is requested directly.
     */
    private boolean showDayStartOdometer = false;

    /**
     * Receives the results of the screens this fragment opens and routes each by request code;
     * results other than RESULT_OK fall through every branch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4447 with OK refreshes the assigned list and leaves the screen.
        if (requestCode == 4447 && resultCode == Activity.RESULT_OK) {
            if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class))
                EventBus.getDefault().post(new RefreshAssignList(true));
            getActivity().onBackPressed();
        }
        // Location picker result. The ddes extra tells drop-off from pickup, and the chosen
        // address updates both labels and data before it is sent to the server.
        if (requestCode == 3452 && resultCode == Activity.RESULT_OK) {
            if (data.getBooleanExtra("ddes", false)) {
                destination = data.getParcelableExtra("kAddress");
                if (destination != null) {
                    dropTo.setText(destination.getAddress());
                    dropEditTV.setText(destination.getAddress());
                    this.data.setJobDestinationAddress(destination.getAddress());
                    this.data.setJobDestinationLatitude(destination.getLatitude());
                    this.data.setJobDestinationLongitude(destination.getLongitude());
                    updateAssignTripPickup(destination, true);
                }
            } else {
                source = data.getParcelableExtra("kAddress");
                if (source != null) {
                    pickFrom.setText(source.getAddress());
                    pickFromEditTV.setText(source.getAddress());
                    this.data.setJobOriginAddress(source.getAddress());
                    this.data.setJobOriginLatitude(source.getLatitude());
                    this.data.setJobOriginLongitude(source.getLongitude());
                    updateAssignTripPickup(source, false);
                }
            }
        }
        // Vehicle scan result. With the odometer step on, a company that needs the checklist
        // odometer first checks today's inspection and other companies go straight to odometer
        // entry; with it off, the fleet is requested at once with the scanned odometer.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            barCode = data.getStringExtra("data");
            realOdometer = data.getIntExtra("realodometer", 0);
            if (showDayStartOdometer) {
                if (dayEndOdometerRequired()){
                    Fleet fleet = new Fleet();
                    fleet.set_id(barCode);
                    fleet.setRealOdometer(realOdometer);
                    getCurrentDayOdometerStatus22(fleet);
                }else {
                    Intent intent = new Intent(getActivity(), ODOMeterReadingActivity.class);
                    intent.putExtra("tag", "NEW");
                    intent.putExtra("bool", false);
                    intent.putExtra("qr_code", barCode);
                    intent.putExtra("real_odometer", realOdometer);
                    intent.putExtra("from_enroute", false);
                    startActivityForResult(intent, ODOMeterReadingFragmentNew.REQUEST_CODE);
                    Utils.print("barcode: " + barCode);
                }
            } else {
                requestSelectedFleets(barCode, String.valueOf(realOdometer));
            }
        } else if (requestCode == ODOMeterReadingFragmentNew.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String odometer = data.getStringExtra("data1");
            String tag = data.getStringExtra("TAG");
            String qrCode = data.getStringExtra("qr_code");
            if (tag.equalsIgnoreCase("NEW")) {
                requestSelectedFleets(qrCode, odometer);
            } else if (tag.equalsIgnoreCase("BEGIN")) {
                if (selectedTrip != null) {
                    selectedTrip.setOdometerBegin(odometer);
                }
                if (selectedTrip != null) {
                    SQLiteDatabaseHandler.getHandler(getContext());
                    SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new Gson().toJson(selectedTrip, TripInfo.class));
                }
                if (getActivity() != null)
                    getActivity().finish();
            }
        }
        // A confirmed cancel from the signature screen, which onButtonClick opens, closes this
        // screen.
        if (requestCode == CompanyDynamicFareSignatureFragment.CANCEL_REQUEST_CODE && resultCode == Activity.RESULT_OK){
            if (getActivity() != null){
                getActivity().onBackPressed();
            }
        }
    }

    /**
     * Handles sendSmsManually replies to notifyMember: success toasts the server message, and a
     * refusal shows it as an error.
     */
    private FixBugListener sendSMSListener = new FixBugListener() {
        @Override
        public void call(final String json) {
            Utils.print("sendSmsManually: " + json);
            mHandler.post(() -> {
                if (mProgress != null) {
                    mProgress.dismiss();
                }

                try {
                    CommonResponse responce = new Gson().fromJson(json, CommonResponse.class);
                    if (responce.isSuccess()) {
                        try {
                            Toast.makeText(getActivity(), responce.getMessage(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Utils.showError(getView(), responce.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    };

    /**
     * Forced-accept mode: the buttons show Start and Reject instead of Accept, Reject is limited
     * to dispatchers, and trips of any status count in the start-order check.
     */
    private boolean forcedAcceptTrips = false;

    /**
     * Reads the trip id and mode from the intent, loads the profile for route drawing, registers
     * every socket listener this screen uses and subscribes to EventBus location updates.
     * onDestroy removes the same socket listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        assignId = "";
        if (requireActivity().getIntent().hasExtra(KEY_ID)) {
            assignId = requireActivity().getIntent().getStringExtra(KEY_ID);
            System.out.println("===ttt=>>>HA::" + assignId);
        }
        System.out.println("===ttt=>>>H::" + assignId);
        // The intent extra wins when present. Otherwise the company's isForcedAcceptTrips setting
        // decides, and the value stays false when no profile or company is stored.
        if (requireActivity().getIntent().hasExtra(KEY_FORCE_ACCEPT)) {
            forcedAcceptTrips = requireActivity().getIntent().getExtras().getBoolean(KEY_FORCE_ACCEPT, false);
        } else {
            user = UserData.getProfileInfo(requireContext());
            if (user != null && user.getDriverCompany() != null) {
                forcedAcceptTrips = user.getDriverCompany().isForcedAcceptTrips();
            }
        }

        mProgress = new Progress();
        // drawRoute decides whether createRoute asks the directions service for routes or only
        // places markers.
        user = UserData.getProfileInfo(requireContext());
        if (user != null && user.getDriverCompany() != null) {
            drawRoute = user.getDriverCompany().isRoute();
        } else {
            drawRoute = false;
        }
        setHasOptionsMenu(true);

        WebIO.getInstance().addEvent("sendSmsManually", sendSMSListener);
        WebIO.getInstance().addEvent("updateAssignedTrip", updateTimeListener);
        WebIO.getInstance().addEvent("getOfferedJobDetail", detailListener);
        // Two listeners share updateAssignedJob. updateListListener handles status and ready
        // replies and editNotesListener handles edit-mode replies; each filters on its own flags.
        WebIO.getInstance().addEvent("updateAssignedJob", updateListListener);
        WebIO.getInstance().addEvent("dispatchInformation", dispatchInfoListener);
        WebIO.getInstance().addEvent("startAssignedJob", startListener);
        WebIO.getInstance().addEvent("isDriverActiveJob", jobStatusListener);
        WebIO.getInstance().addEvent("assignTripEta", etaListener);
        WebIO.getInstance().addEvent("updateAssignedJob", editNotesListener);
        EventBus.getDefault().register(this);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the trip layout, binds the views with ButterKnife and applies the app's font
        // sizes: the Body2 size on most buttons and the unable-to-load text, and the Body size
        // everywhere else.
        View view = inflater.inflate(R.layout.fragment_co_pay_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBody2FontSize());
        reassign.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBody2FontSize());
        okay.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBody2FontSize());
        note.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        editNoteBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        notes_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        amountCoPay.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        distanceTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        smartPhone.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        notify2.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        phone.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        notify1.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        typeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        escortsTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        appointmentTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        eta.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        dropTo.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        pickFrom.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        date.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        con.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        tripId.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        detals.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        mapBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        brokerTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        brokerRate.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        driver_rate_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        driverRate.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        contact_no_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        contactNoEditTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        dateEditTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        aptDateEditTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        pickFromEditTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        dropEditTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        notes_lable.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        editNotes.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        notes_lable2.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        done.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBody2FontSize());
        companyNotesET.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        clearNotesBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBody2FontSize());
        updateNotesBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        unable_to_load_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBody2FontSize());
        return view;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The details request is sent from onMapReady, so nothing loads until the map is ready and
        // location permission is granted.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        alarmBtn = view.findViewById(R.id.edit);
        pickup_edit = view.findViewById(R.id.pickup_edit);
        drop_off_edit = view.findViewById(R.id.drop_off_edit);
        detals.setSelected(true);
        mapBtn.setSelected(false);
        alarmBtn.setVisibility(View.VISIBLE);
        pickup_edit.setVisibility(View.GONE);
        drop_off_edit.setVisibility(View.GONE);
        editLayout.setVisibility(View.GONE);
        shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
        vibrate = AnimationUtils.loadAnimation(getContext(), R.anim.vibrate);
        // The error view starts visible when offline; detailListener and emitDetail toggle it
        // after that.
        if (!Utils.isInternetAvailable(getContext())) {
            errorView.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.GONE);
        }

        alarmBtn.setOnClickListener(v -> {
            if (data != null) {
                data.getPriorityClient().getDisplayName();
                DateTime apptDate = DateUtils.convertStringDateTimeToDateTime(data.getScheduleTime());
                DateTime dateTime = new DateTime();
                // With more than an hour before the schedule time, the reminder dialog offers
                // every offset. With more than 30 minutes it opens with the shorter message.
                // Closer than that, only an expired-reminder warning appears.
                if (DateUtils.greaterThanXHours(dateTime.toDate(), apptDate.toDate(), 1)) {
                    showAlarmActivationDialog(getString(R.string.rem_222));
                }else if (DateUtils.greaterThanXMins(dateTime.toDate(), apptDate.toDate(), 30)){
                    showAlarmActivationDialog(getString(R.string.add_rem_30));
                }
                else {
                    Utils.showNotifier(getActivity(),getString(R.string.exp_rem_msg),"WARNING");
                }
            }
        });


        // Typing in the note, contact, driver-rate or broker-rate fields marks the edit as
        // changed, so Done sends updateAssignEditNotes instead of just closing. setData's own
        // setText calls on these fields also fire the watchers, and setEditView clears the flag
        // again.
        editNotes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isEditNotesChange = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        contactNoEditTV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isEditNotesChange = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        driverRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isEditNotesChange = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        brokerRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isEditNotesChange = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The company-notes editor starts hidden, and only dispatchers get the button that opens
        // it.
        editNotesLayout.setVisibility(View.GONE);
        if (user!= null && user.getProfileRole() != null && user.getProfileRole().equalsIgnoreCase("dispatcher")) {
            editNoteBtn.setVisibility(View.VISIBLE);
        }else
            editNoteBtn.setVisibility(View.GONE);

       // Long-pressing a navigation icon opens the preferred navigation app at the pickup or
       // drop-off coordinates; short clicks are handled in onViewClicked.
       pickupNavigate.setOnLongClickListener(new View.OnLongClickListener() {
           @Override
           public boolean onLongClick(View view) {
               if (data != null){
                   showNavigationSelectionDialog(data.getJobOriginLatitude(), data.getJobOriginLongitude());
               }
               return false;
           }
       });

        dropoffNavigate.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (data!= null) {
                    showNavigationSelectionDialog(data.getJobDestinationLatitude(), data.getJobDestinationLongitude());
                }
                return false;
            }
        });

    }

    /**
     * ButterKnife binds annotated fields wherever they are declared, so this view is ready before
     * onCreateView sets its font size.
     */
    @BindView(R.id.unable_to_load_text)
    FontTextView unable_to_load_text;


    /**
     * Checks the driver's current time-in record for companies that track time from the on-way
     * status. A successful reply with no body means no time-in yet, so the check-in screen opens.
     * Any other reply, including an error status, continues with startTrip, while a network
     * failure only closes the progress dialog.
     */
    public void getCurrentTimingAPI() {
        mProgress.setMessage(getString(R.string.loading));
        mProgress.show();

        MyApplication.getApplication().getRetrofit().create(RequestAPIs.class).getCurrentTimingAPI("JWT " + UserData.getToken(getContext()))
                .enqueue(new Callback<CheckInOutObject>() {
                    @Override
                    public void onResponse(Call<CheckInOutObject> call, Response<CheckInOutObject> response) {
                        if (response.isSuccessful() && response.body() == null){
                            timeInAlertDialog();
                        }else {
                            startTrip();
                        }
                        mProgress.dismiss();
                    }

                    @Override
                    public void onFailure(Call<CheckInOutObject> call, Throwable t) {
                        t.printStackTrace();
                        mProgress.dismiss();
                    }
                });
    }

    private void showAlertDialog(String message) {
        android.app.AlertDialog.Builder mBuilder = new android.app.AlertDialog.Builder(requireContext());
        View mView = requireActivity().getLayoutInflater().inflate(R.layout.dialog_layout, null);
        mBuilder.setView(mView);
        TextView messageTV = (TextView) mView.findViewById(R.id.message);
        messageTV.setText(message);
        Button ok_btn = (Button) mView.findViewById(R.id.ok_btn);
        ok_btn.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(), R.drawable.button_pressed));
        final android.app.AlertDialog dialog = mBuilder.create();
        dialog.setCancelable(false);
        ok_btn.setOnClickListener(v -> dialog.dismiss());
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
    }

    /**
     * Runs the once-per-day vehicle check. If the day stored under last_date is not today, the
     * vehicle selection flow starts instead of the trip. On the same day, trip notes are shown
     * first when present and their OK button starts the job; otherwise the job starts at once. A
     * stored 0 maps to 1970 and never matches today.
     */
    private void startTrip() {
        long savedTime = SharedPrefers.getLong(getActivity(), "last_date", 0);
        Date lastDate = DateUtils.getDatePart(new Date(savedTime)).getTime();
        Date currentDate = DateUtils.getDatePart(new Date()).getTime();
        long daysBetween = DateUtils.daysBetween(lastDate, currentDate);
        if (lastDate.getTime() != currentDate.getTime()) {
            getCurrentFleet();
        } else {
            // genericDialog is titled with the notes text, which is not the accept text, so its OK
            // button leads to startJob.
            if (data.getCombineNotes() != null && !TextUtils.isEmpty(data.getCombineNotes()))
                genericDialog(getString(R.string.notes), data.getCombineNotes());
            else
                startJob(assignId);
        }
    }

    /**
     * Lists reminders 60, 45, 30 and 15 minutes before the schedule time. On Save it hands the
     * chosen time to the device clock app as an alarm labelled with the client's display name.
     */
    private void showAlarmActivationDialog(String message) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext());
        View mView = getLayoutInflater().inflate(R.layout.dialog_set_alarm, null);
        mBuilder.setView(mView);
        TextView messageTV = (TextView) mView.findViewById(R.id.message);
        TextView titleTV = (TextView) mView.findViewById(R.id.title);

        RadioGroup radioGroup = (RadioGroup) mView.findViewById(R.id.radioGroup);
        RadioButton radio60 = mView.findViewById(R.id.radio60);
        RadioButton radio45 = mView.findViewById(R.id.radio45);
        RadioButton radio30 = mView.findViewById(R.id.radio30);
        RadioButton radio15 = mView.findViewById(R.id.radio15);
        if (data != null){
            DateTime apptDate = DateUtils.convertStringDateTimeToDateTime(data.getScheduleTime());
            DateTime dateTime = new DateTime();

            // Example: a 14:00 pickup labels the four options 13:00, 13:15, 13:30 and 13:45.
            Calendar calendar60 = Calendar.getInstance();
            calendar60.setTime(apptDate.toDate());
            calendar60.add(Calendar.HOUR_OF_DAY,-1);

            Calendar calendar45 = Calendar.getInstance();
            calendar45.setTime(apptDate.toDate());
            calendar45.add(Calendar.MINUTE,-45);

            Calendar calendar30 = Calendar.getInstance();
            calendar30.setTime(apptDate.toDate());
            calendar30.add(Calendar.MINUTE,-30);

            Calendar calendar15 = Calendar.getInstance();
            calendar15.setTime(apptDate.toDate());
            calendar15.add(Calendar.MINUTE,-15);

            try{
                radio60.setText(getString(R.string.min_60_bfr)+" "+DateUtils.formatTime(new DateTime(calendar60.getTime())));
            }catch (Exception e){
                e.printStackTrace();
            }
            try{
                radio45.setText(getString(R.string.min_45_bfr)+" "+DateUtils.formatTime(new DateTime(calendar45.getTime())));
            }catch (Exception e){
                e.printStackTrace();
            }
            try{
                radio30.setText(getString(R.string.min_30_bfr)+" "+DateUtils.formatTime(new DateTime(calendar30.getTime())));
            }catch (Exception e){
                e.printStackTrace();
            }
            try{
                radio15.setText(getString(R.string.min_15_bfr)+" "+DateUtils.formatTime(new DateTime(calendar15.getTime())));
            }catch (Exception e){
                e.printStackTrace();
            }

            // With more than an hour to go, all four options show. With 30 minutes to an hour,
            // only the 30 and 15 minute options stay. Otherwise the layout's default visibility is
            // kept.
            if(DateUtils.greaterThanXHours(dateTime.toDate(), apptDate.toDate(), 1)){
                radio60.setVisibility(View.VISIBLE);
                radio45.setVisibility(View.VISIBLE);
                radio30.setVisibility(View.VISIBLE);
                radio15.setVisibility(View.VISIBLE);

            }else if(DateUtils.greaterThanXMins(dateTime.toDate(), apptDate.toDate(), 30)){
                radio60.setVisibility(View.GONE);
                radio45.setVisibility(View.GONE);
                radio30.setVisibility(View.VISIBLE);
                radio15.setVisibility(View.VISIBLE);
            }
        }

        Button save = (Button) mView.findViewById(R.id.ok_btn);
        save.setText(getString(R.string.save));
        Button cancel = (Button) mView.findViewById(R.id.cancel_btn);
        cancel.setText(getString(R.string.cancel));

        final AlertDialog dialog = mBuilder.create();
        dialog.setCancelable(false);
        cancel.setOnClickListener(v -> dialog.dismiss());
        // -100 marks that no reminder option was selected
        save.setOnClickListener(v -> {
            // Only hour and minute are passed to the clock app, not the date. Example: radio45 on
            // a 14:00 pickup requests 13:15, while no selection shows the choose-an-option toast
            // and keeps the dialog open.
            if(data != null){
                String name = data.getPriorityClient().getDisplayName();
                DateTime apptDate = DateUtils.convertStringDateTimeToDateTime(data.getScheduleTime());
                Calendar targetCal = Calendar.getInstance();
                targetCal.setTime(apptDate.toDate());
                int checkRadio = radioGroup.getCheckedRadioButtonId();
                switch (checkRadio){
                    case R.id.radio45:
                        targetCal.add(Calendar.MINUTE,-45);
                        break;
                    case R.id.radio30:
                        targetCal.add(Calendar.MINUTE,-30);
                        break;
                    case R.id.radio15:
                        targetCal.add(Calendar.MINUTE,-15);
                        break;
                    case R.id.radio60:
                        targetCal.add(Calendar.HOUR_OF_DAY,-1);
                        break;
                    default:
                        checkRadio = -100;
                        break;
                }
                if(checkRadio != -100){
                    Intent alarmIntent = new Intent(AlarmClock.ACTION_SET_ALARM);
                    alarmIntent.putExtra(AlarmClock.EXTRA_HOUR, targetCal.get(Calendar.HOUR_OF_DAY));
                    alarmIntent.putExtra(AlarmClock.EXTRA_MINUTES, targetCal.get(Calendar.MINUTE));
                    alarmIntent.putExtra(AlarmClock.EXTRA_MESSAGE, name);
                    alarmIntent.putExtra(AlarmClock.EXTRA_SKIP_UI, false);
                    // resolveActivity checks that some app handles ACTION_SET_ALARM before
                    // starting it. Without one a warning is shown, and the dialog closes in either
                    // case.
                    if (alarmIntent.resolveActivity(requireActivity().getPackageManager()) != null) {
                        getActivity().startActivity(alarmIntent);
                    } else {
                        Utils.showNotifier(getActivity(),getString(R.string.no_app),"WARNING");
                    }
                    dialog.dismiss();
                }else {
                    Toast.makeText(requireContext(),getString(R.string.sel_op_save),Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
    }

    public void listAlarmtones() {

        RingtoneManager ringtoneMgr = new RingtoneManager(getContext());
        ringtoneMgr.setType(RingtoneManager.TYPE_ALARM);
        Cursor alarmsCursor = ringtoneMgr.getCursor();
        while (alarmsCursor.moveToNext()) {
            String title = alarmsCursor.getString(
                    RingtoneManager.TITLE_COLUMN_INDEX);
            Uri uri = ringtoneMgr.getRingtoneUri(alarmsCursor.getPosition());
        }
    }

    /**
     * getAssignedJobs is heard only while the fragment is resumed. onResume also clears the list,
     * so a new reply is needed before the start check can see other trips.
     */
    @Override
    public void onPause() {
        super.onPause();
        WebIO.getInstance().remove("getAssignedJobs", assignsListListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.assignedTripsList = new ArrayList<>();
        WebIO.getInstance().addEvent("getAssignedJobs", assignsListListener);
    }

    /**
     * Swaps the mark-ready icon, tinting it gray when not ready and in the primary color when
     * ready, and records the state in isReadyTrip for the next toggle. markReadyMenu must already
     * exist, so the options menu has to be created first.
     */
    public void setTextMarkedAsReady(boolean onlyRead) {
        if (onlyRead == false) {
            markReadyMenu.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.mark_ready_off));
            // the line below asigns the color gray programatically
            Drawable newIcon = (DrawableCompat.wrap(markReadyMenu.getIcon()));
            DrawableCompat.setTint(newIcon, ContextCompat.getColor(getContext(), R.color.gray));
            markReadyMenu.setIcon(newIcon);

            isReadyTrip = false;
        } else {
            markReadyMenu.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.mark_ready_on));
            Drawable newIcon = (DrawableCompat.wrap(markReadyMenu.getIcon()));
            DrawableCompat.setTint(newIcon, ContextCompat.getColor(getContext(), R.color.colorPrimary));
            markReadyMenu.setIcon(newIcon);
            isReadyTrip = true;
        }
    }

    /**
     * Sends a time change over updateAssignedTrip. aptFlag true sends only appointmentTime and
     * sets aptTimeChange; false sends pickup and appointment together. isTimeChange is set before
     * sending so the reply relabels in place instead of reloading.
     */
    private void emitUpdateAssignTime(boolean aptFlag) {
        if (Utils.isInternetAvailable(getContext())) {
            isTimeChange = true;
            mProgress.show();
            try {
                JSONObject job = new JSONObject();
                if (aptFlag) {
                    job.put("appointmentTime", aptUpdatedDateTime);
                    aptTimeChange = true;
                } else {
                    job.put("scheduleTime", updatedDateTime);
                    job.put("appointmentTime", aptUpdatedDateTime);
                }
                job.put("assignId", assignId);
                if (!WebIO.getInstance().emit("updateAssignedTrip", job)) {
                    Utils.showError(getView(), getString(R.string.error_occured));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } else {
            Utils.showError(getView(), getString(R.string.internet_not_enabled));
        }
    }

    /**
     * Releases the ButterKnife bindings and the EventBus subscription along with the view; the
     * socket listeners stay registered until onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        if (mProgress != null) {
            mProgress.dismiss();
        }
    }

    /**
     * Click handler for all the bound views; every click is ignored until data has loaded.
     */
    @OnClick({R.id.con, R.id.smart_container, R.id.detals, R.id.map_btn, R.id.phone_container, R.id.cancel, R.id.pickup_navigate, R.id.get_eta, R.id.dropoff_navigate, R.id.pickup_card, R.id.reassign, R.id.okay, R.id.time_card, R.id.time_card_5, R.id.done, R.id.drop_edit_card, R.id.notify1, R.id.edit_note, R.id.update_btn, R.id.close_edit_btn, R.id.im1, R.id.im2, R.id.notify2, R.id.clear_btn})
    public void onViewClicked(View view) {
        if (data == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.update_btn:
                emitUpdateCompanyNotes(companyNotesET.getText().toString());
                break;
            case R.id.clear_btn:
                companyNotesET.setText("");
                break;
            case R.id.notify2:
            case R.id.notify1:
                confirmToNotifyDialog();
                break;
            case R.id.cancel:
                // In forced-accept mode, or when the button reads Reject, the drop-forward dialog
                // asks for a reason. A button reading Cancel opens the cancel-reason dialog, which
                // leads to the signature screen.
                if (forcedAcceptTrips) {
                    showTripDropFwdDialog();
                } else {
                    if (cancel.getText().toString().equalsIgnoreCase(getString(R.string.cancel))) {
                        showCancelDialog();
                    } else {
                        showTripDropFwdDialog();
                    }
                }
                break;
            // Short clicks on the navigation rows copy the address to the clipboard.
            case R.id.pickup_navigate:
                if (data != null)
                    Utils.setClipboard(requireContext(), data.getJobOriginAddress());
                break;
            case R.id.dropoff_navigate:
                if (data != null)
                    Utils.setClipboard(requireContext(), data.getJobDestinationAddress());
                break;
            // The address cards open the location picker only in edit mode; the picked address
            // comes back through onActivityResult in the kAddress extra.
            case R.id.pickup_card:
                if (isEditMode) {
                    TargetLocation pickLocation = LocationUtils.getTargetLocation(data.getJobOriginLatitude(), data.getJobOriginLongitude(), data.getJobOriginAddress());
                    ActivityUtils.startPickLocation(this, getString(R.string.set_pickup_loaction), pickLocation, false);
                }
                break;
            case R.id.drop_edit_card:
                if (isEditMode) {
                    TargetLocation dropLocation = LocationUtils.getTargetLocation(data.getJobDestinationLatitude(), data.getJobDestinationLongitude(), data.getJobDestinationAddress());
                    ActivityUtils.startPickLocation(this, getString(R.string.set_drop_off_location), dropLocation, true);
                }
                break;
            // The smart-phone row copies and dials the number shown, which setData filled with the
            // cell phone or, when that is empty, the contact number.
            case R.id.smart_container:
                Utils.setClipboard(getContext(), smartPhone.getText().toString());
                Utils.call(getContext(), smartPhone.getText().toString());
                break;
            case R.id.phone_container:
                if (data.getPriorityClient().getContactNumber() != null && !TextUtils.isEmpty(data.getPriorityClient().getContactNumber())) {
                    Utils.setClipboard(getContext(), data.getPriorityClient().getContactNumber());
                    Utils.call(getContext(), data.getPriorityClient().getContactNumber());
                }
                break;
            case R.id.get_eta:
                emitTripETA();
                break;
            // Only dispatchers may reassign. The driver list opens for this trip with its job
            // type, pickup coordinates and both rates; other roles get the no-permission alert.
            case R.id.reassign:
                user = UserData.getProfileInfo(requireContext());
                if (user.getProfileRole() != null && user.getProfileRole().equalsIgnoreCase("dispatcher"))
                    ActivityUtils.startAssignDriverListActivityResult(this, data.getId(), data.getJobType(), true, false,
                            false, data.getJobOriginLatitude(), data.getJobOriginLongitude(), data.getPreSpecialRate(), data.getSpecialRate(), false);
                else {
                    showAlert(getString(R.string.no_perm));
                }

                break;
            // Accept or start. The first part decides whether a start is allowed now and what to
            // tell the driver if not; the second part sends the accept or runs the start chain.
            case R.id.okay: {
                boolean currentAllowed = true;
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                // From 20:00 on, a trip whose schedule time formats as 10:00 PM may start only if
                // it is marked ready for pickup. Example: at 21:15, a will-call trip not yet ready
                // leaves currentAllowed false, and the cal_dis alert is shown.
                if (hour >= 20) {
                    // after 8 PM
                    if (data != null) {
                        try {
                            String dateStr = DateUtils.standardFormat(data.getScheduleTime());
                            if (dateStr.contains("2200") || dateStr.contains("10:00 PM") || dateStr.contains("10:00 pm") || dateStr.contains("10:00 Pm")) {
                                currentAllowed = data.isReadyForPickup();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // option 2 hides the start button of the options dialog
                int option = 2;
                // canStart is true when the list is empty, or when this trip heads the sorted list
                // and is due today or earlier. A trip behind another one may start only if its
                // date is before today.
                boolean canStart;
                String alertMsg = getString(R.string.hv_another_trip);
                if (assignedTripsList != null && assignedTripsList.size() > 0) {
                    Date currentDate = new DateTime().toDate();
                    if (data == null || !(data.getId().equals(assignedTripsList.get(0).getId()))) {
                        DateTime apptDateTime = DateUtils.convertStringDateTimeToDateTime(data.getScheduleTime());
                        // Example: the first trip in the list is another one and this trip is due
                        // today. Today is not before today, so canStart is false and the options
                        // dialog appears instead.
                        canStart = DateUtils.getDatePart(apptDateTime.toDate()).before(DateUtils.getDatePart(currentDate));

                        if (user != null && user.getProfileRole() != null && user.getProfileRole().equalsIgnoreCase("dispatcher")) {
                            // dispatcher
                            if (DateUtils.daysBetween(currentDate, apptDateTime.toDate()) > 0) {
                                // A dispatcher facing a later-day trip gets the starting-tomorrow
                                // text with option 1, which keeps the Start button. A
                                // non-dispatcher keeps option 2, so the dialog has no Start
                                // button; same-day cases use option 0 and the another-trip text.
                                alertMsg = getString(R.string.starting_tomorrow_trip);
                                option = 1;
                            } else {
                                alertMsg = getString(R.string.hv_another_trip);
                                option = 0;
                            }
                        } else {
                            // other persona
                            if (DateUtils.daysBetween(currentDate, apptDateTime.toDate()) > 0) {
                                alertMsg = getString(R.string.hv_tomorrow_trip);
                            } else {
                                alertMsg = getString(R.string.hv_another_trip);
                                option = 0;
                            }
                        }
                    } else {
                        // This trip heads the list. A later-day schedule blocks the start with the
                        // tomorrow messages, while a same-day or past schedule allows it.
                        DateTime apptDateTime = DateUtils.convertStringDateTimeToDateTime(data.getScheduleTime());

                        if (user != null && user.getProfileRole() != null && user.getProfileRole().equalsIgnoreCase("dispatcher")) {
                            // dispatcher
                            if (DateUtils.daysBetween(currentDate, apptDateTime.toDate()) > 0) {
                                alertMsg = getString(R.string.starting_tomorrow_trip);
                                canStart = false;
                                option = 1;
                            } else {
                                alertMsg = getString(R.string.hv_another_trip);
                                option = 0;
                                canStart = true;
                            }
                        } else {
                            // other persona
                            if (DateUtils.daysBetween(currentDate, apptDateTime.toDate()) > 0) {
                                alertMsg = getString(R.string.hv_tomorrow_trip);
                                canStart = false;
                            } else {
                                alertMsg = getString(R.string.hv_another_trip);
                                option = 0;
                                canStart = true;
                            }
                        }
                    }
                } else {
                    // No assigned trips are known, either because the list reply has not arrived
                    // or because none fell in the window, so nothing blocks the start.
                    option = 0;
                    canStart = true;
                }
                // Forced-accept trips skip accepting and go straight to the start chain; the
                // return keeps the accept branch below from running.
                if (this.forcedAcceptTrips) {

                    if (Utils.isInternetAvailable(getActivity())) {
                        if (canStart) {
                            if (currentAllowed) {
                                user = UserData.getProfileInfo(requireContext());
                                // Companies tracking time from onway check the time-in record
                                // first. Other companies go through startTrip's daily vehicle
                                // check, written out inline here.
                                if (user != null && user.getDriverCompany() != null && user.getDriverCompany().isTime() && user.getDriverCompany().getTimeinAt().equalsIgnoreCase("onway")) {
                                    getCurrentTimingAPI();
                                } else {
                                    long savedTimeMs = SharedPrefers.getLong(getActivity(), "last_date", 0);
                                    Date lastDate = DateUtils.getDatePart(new Date(savedTimeMs)).getTime();
                                    Date currentDate = DateUtils.getDatePart(new Date()).getTime();
                                    long daysBetween = DateUtils.daysBetween(lastDate, currentDate);
                                    if (lastDate.getTime() != currentDate.getTime()) {
                                        getCurrentFleet();
                                    } else {
                                        if (data.getCombineNotes() != null && !TextUtils.isEmpty(data.getCombineNotes()))
                                            genericDialog(getString(R.string.notes), data.getCombineNotes());
                                        else
                                            startJob(assignId);
                                    }
                                }
                            } else {
                                showAlertDialog(getString(R.string.alert), getString(R.string.cal_dis));
                            }
                        } else {
                            showAlertDialogWithOptions(getString(R.string.alert), alertMsg, option);
                        }
                    } else {
                        Utils.showError(getView(), getString(R.string.unable_to_complete_transaction));
                    }
                    return;
                }

                // Non-forced path. The assigned list is refreshed before either branch; the Accept
                // label sends an accepted status, and any other label runs the same start chain as
                // above.
                if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class))
                    EventBus.getDefault().post(new RefreshAssignList(true));

                if (okay.getText().toString().equalsIgnoreCase(getString(R.string.accept))) {
                    isFromCancel = false;
                    updateAssignList(assignId, "", "accepted");
                } else {
                    if (Utils.isInternetAvailable(getActivity())) {
                        if (canStart) {
                            if (currentAllowed) {
                                user = UserData.getProfileInfo(requireContext());
                                if (user != null && user.getDriverCompany() != null && user.getDriverCompany().isTime() && user.getDriverCompany().getTimeinAt().equalsIgnoreCase("onway")) {
                                    getCurrentTimingAPI();
                                } else {
                                    long savedTimeMs = SharedPrefers.getLong(getActivity(), "last_date", 0);
                                    Date lastDate = DateUtils.getDatePart(new Date(savedTimeMs)).getTime();
                                    Date currentDate = DateUtils.getDatePart(new Date()).getTime();
                                    long daysBetween = DateUtils.daysBetween(lastDate, currentDate);
                                    if (lastDate.getTime() != currentDate.getTime()) {
                                        getCurrentFleet();
                                    } else {
                                        if (data.getCombineNotes() != null && !TextUtils.isEmpty(data.getCombineNotes()))
                                            genericDialog(getString(R.string.notes), data.getCombineNotes());
                                        else
                                            startJob(assignId);
                                    }
                                }
                            } else {
                                showAlertDialog(getString(R.string.alert), getString(R.string.cal_dis));
                            }
                        } else {
                            showAlertDialogWithOptions(getString(R.string.alert), alertMsg, option);
                        }
                    } else {
                        Utils.showError(getView(), getString(R.string.unable_to_complete_transaction));
                    }
                }
                break;
            }

            // Map tab: hides the details and buttons, and draws the route only the first time it
            // opens.
            case R.id.map_btn:
                detals.setSelected(false);
                mapBtn.setSelected(true);
                scrollView.setVisibility(View.GONE);
                mapView.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.GONE);
                if (!isRouteDraw)
                    createRoute(data);
                break;
            case R.id.detals:
                detals.setSelected(true);
                mapBtn.setSelected(false);
                scrollView.setVisibility(View.VISIBLE);
                mapView.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.VISIBLE);
                break;
            // Done sets isDonePressed, so disableEditMode saves changed fields; closing from the
            // edit menu clears the flag and discards the changes.
            case R.id.done:
                isDonePressed = true;
                disableEditMode();
                break;
            // The navigation icons open the preferred navigation app: im2 for the drop-off, im1
            // for the pickup.
            case R.id.im1:
            case R.id.im2:
                if (data != null) {
                    if (view.getId() == R.id.im2)
                        showNavigationSelectionDialog(data.getJobDestinationLatitude(), data.getJobDestinationLongitude());
                    else
                        showNavigationSelectionDialog(data.getJobOriginLatitude(), data.getJobOriginLongitude());
                }
                break;
            // Opens the company-notes panel and hides both menu items until disableEditNotes
            // restores them.
            case R.id.edit_note:
                ((AssignTripDetailActivity) getActivity()).setTopTitle(getActivity().getResources().getString(R.string.company_notes));
                markReadyMenu.setVisible(false);
                editMenu.setVisible(false);
                editNotesLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.close_edit_btn:
                ((AssignTripDetailActivity) getActivity()).setTopTitle(getActivity().getResources().getString(R.string.job_details));
                editNotesLayout.setVisibility(View.GONE);
                break;
            // Edit mode only. The pickup picker starts at the stored schedule time, or at now when
            // the label is empty, in 24-hour mode.
            case R.id.time_card:
                if (isEditMode){
                    if (TextUtils.isEmpty(date.getText().toString())) {
                        new SlideDateTimePicker.Builder(getChildFragmentManager()).setListener(listener).setInitialDate(new Date()).setIs24HourTime(true).setIsShowTimePicker(true).setTheme(SlideDateTimePicker.HOLO_LIGHT).build().show();
                    } else {
                        DateTime apptTime = DateUtils.convertStringDateTimeToDateTime(data.getScheduleTime());
                        new SlideDateTimePicker.Builder(getChildFragmentManager()).setListener(listener).setInitialDate(apptTime.toDate()).setIs24HourTime(true).setIsShowTimePicker(true).setTheme(SlideDateTimePicker.HOLO_LIGHT).build().show();
                    }
                }
                break;
            // Edit mode only. The appointment picker starts at the stored appointment time, or at
            // now when the label is empty.
            case R.id.time_card_5:
                if (isEditMode){
                    if (TextUtils.isEmpty(appointmentTime.getText().toString())) {
                        new SlideDateTimePicker.Builder(getChildFragmentManager()).setListener(aptListener).setInitialDate(new Date()).setIs24HourTime(true).setIsShowTimePicker(true).setTheme(SlideDateTimePicker.HOLO_LIGHT).build().show();
                    } else {
                        DateTime apptTime = DateUtils.convertStringDateTimeToDateTime(data.getAppointmentTime());
                        new SlideDateTimePicker.Builder(getChildFragmentManager()).setListener(aptListener).setInitialDate(apptTime.toDate()).setIs24HourTime(true).setIsShowTimePicker(true).setTheme(SlideDateTimePicker.HOLO_LIGHT).build().show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows a start warning with Close and Start buttons; op 2 turns it into a plain notice with a
     * single OK. Start repeats the late-night ready rule and the start chain but skips the
     * canStart order check.
     */
    private void showAlertDialogWithOptions(String title, String message, int op) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext());
        View mView = getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        mBuilder.setView(mView);
        TextView messageTV = (TextView) mView.findViewById(R.id.message);
        TextView titleTV = (TextView) mView.findViewById(R.id.title);
        titleTV.setText(title);
        messageTV.setText(message);
        Button btnOk = (Button) mView.findViewById(R.id.ok_btn);
        Button btnCancel = (Button) mView.findViewById(R.id.cancel_btn);
        btnCancel.setText(getString(R.string.close));
        btnOk.setText(getString(R.string.start));
        btnOk.setBackgroundResource(R.drawable.button_pressed);
        btnCancel.setBackgroundResource(R.drawable.button_pressed_black);
        if (op == 2) {
            btnCancel.setText(getString(R.string.ok));
            btnCancel.setBackgroundResource(R.drawable.button_pressed);
            btnOk.setVisibility(View.GONE);
        }
        final AlertDialog dialog = mBuilder.create();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                boolean currentAllowed = true;
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                if (hour >= 20) {
                    // after 8 PM
                    if (data != null) {
                        try {
                            String dateStr = DateUtils.standardFormat(data.getScheduleTime());
                            if (dateStr.contains("2200") || dateStr.contains("10:00 PM") || dateStr.contains("10:00 pm") || dateStr.contains("10:00 Pm")) {
                                currentAllowed = data.isReadyForPickup();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }


                // In forced-accept mode, Start goes straight to the start chain and returns before
                // the accept branch.
                if (forcedAcceptTrips) {

                    if (Utils.isInternetAvailable(getActivity())) {
                        if (currentAllowed) {
                            user = UserData.getProfileInfo(requireContext());
                            if (user != null && user.getDriverCompany() != null && user.getDriverCompany().isTime() && user.getDriverCompany().getTimeinAt().equalsIgnoreCase("onway")) {
                                getCurrentTimingAPI();
                            } else {
                                long savedTimeMs = SharedPrefers.getLong(getActivity(), "last_date", 0);
                                Date lastDate = DateUtils.getDatePart(new Date(savedTimeMs)).getTime();
                                Date currentDate = DateUtils.getDatePart(new Date()).getTime();
                                long daysBetween = DateUtils.daysBetween(lastDate, currentDate);
                                if (lastDate.getTime() != currentDate.getTime()) {
                                    getCurrentFleet();
                                } else {
                                    if (data.getCombineNotes() != null && !TextUtils.isEmpty(data.getCombineNotes()))
                                        genericDialog(getString(R.string.notes), data.getCombineNotes());
                                    else
                                        startJob(assignId);
                                }
                            }
                        } else {
                            showAlertDialog(getString(R.string.alert), getString(R.string.cal_dis));
                        }
                    } else {
                        Utils.showError(getView(), getString(R.string.unable_to_complete_transaction));
                    }
                    return;
                }

                if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class))
                    EventBus.getDefault().post(new RefreshAssignList(true));

                // Outside forced-accept mode an Accept label still accepts rather than starts,
                // just as the okay button does.
                if (okay.getText().toString().equalsIgnoreCase(getString(R.string.accept))) {
                    isFromCancel = false;
                    updateAssignList(assignId, "", "accepted");
                } else {
                    if (Utils.isInternetAvailable(getActivity())) {
                        if (currentAllowed) {
                            user = UserData.getProfileInfo(requireContext());
                            if (user != null && user.getDriverCompany() != null && user.getDriverCompany().isTime() && user.getDriverCompany().getTimeinAt().equalsIgnoreCase("onway")) {
                                getCurrentTimingAPI();
                            } else {
                                long savedTimeMs = SharedPrefers.getLong(getActivity(), "last_date", 0);
                                Date lastDate = DateUtils.getDatePart(new Date(savedTimeMs)).getTime();
                                Date currentDate = DateUtils.getDatePart(new Date()).getTime();
                                long daysBetween = DateUtils.daysBetween(lastDate, currentDate);
                                if (lastDate.getTime() != currentDate.getTime()) {
                                    getCurrentFleet();
                                } else {
                                    if (data.getCombineNotes() != null && !TextUtils.isEmpty(data.getCombineNotes()))
                                        genericDialog(getString(R.string.notes), data.getCombineNotes());
                                    else
                                        startJob(assignId);
                                }
                            }
                        } else {
                            showAlertDialog(getString(R.string.alert), getString(R.string.cal_dis));
                        }
                    } else {
                        Utils.showError(getView(), getString(R.string.unable_to_complete_transaction));
                    }
                }
            }
        });


        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
    }

    /**
     * Opens the navigation app chosen in settings at the given coordinates. With none saved, it
     * offers to open the navigation settings screen instead. An unrecognised name does nothing,
     * and a missing app shows the ActivityNotFoundException message.
     */
    private void showNavigationSelectionDialog(double latitude, double longitude) {
        String selectedNavMap = SharedPrefers.getString(requireContext(), "prefSelectedNavigationApp", "");
        if (selectedNavMap == null || selectedNavMap.isEmpty()) {
            // No navigation app chosen yet, point the user to the settings screen
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
            View mView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
            mBuilder.setView(mView);
            TextView messageTV = (TextView) mView.findViewById(R.id.message);
            TextView titleTV = (TextView) mView.findViewById(R.id.title);
            titleTV.setText(getString(R.string.navi));
            messageTV.setText(getString(R.string.def_navi));
            Button settings = (Button) mView.findViewById(R.id.ok_btn);
            settings.setText(getString(R.string.st_nw));
            final AlertDialog dialog = mBuilder.create();
            settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(requireActivity(), AppSettingsOptionsActivity.class);
                    intent.putExtra("KEY_SCREEN_TITLE", getString(R.string.navi));
                    intent.putExtra("KEY_FRAGMENT_TAG", "NAVIGATION");
                    requireActivity().startActivity(intent);

                }
            });
            dialog.show();
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        } else {
            try {
            switch (selectedNavMap) {
                case "Waze":
                    String wazeUrl = "waze://?ll=" + latitude + "," + longitude + "&navigate=yes";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(wazeUrl));
                    if (getActivity() != null) {
                        getActivity().startActivity(intent);
                    }
                    break;
                case "Google Maps":
                    String gMapUrl = "google.navigation:q=" + latitude + "," + longitude + "&mode=d";
                    Intent gMapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(gMapUrl));
                    gMapIntent.setPackage("com.google.android.apps.maps");
                    if (getActivity() != null) {
                        getActivity().startActivity(gMapIntent);
                    }
                    break;
                case "Sygic":
                    // The Sygic URI takes longitude before latitude. Example: latitude 40.7 and
                    // longitude -74.0 become coordinate|-74.0|40.7|show.
                    String sygicMapUrl = "com.sygic.aura://coordinate|" + longitude + "|" + latitude + "|show";
                    Intent sygicIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sygicMapUrl));
                    if (getActivity() != null) {
                        getActivity().startActivity(sygicIntent);
                    }
                    break;
                case "TomTom GO":
                    // TomTom gets the same google.navigation URI as Google Maps, pinned to the
                    // TomTom package.
                    String tomtomMapUrl = "google.navigation:q=" + latitude + "," + longitude + "&mode=d";
                    Intent tomtomIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(tomtomMapUrl));
                    tomtomIntent.setPackage("com.tomtom.gplay.navapp");
                    if (getActivity() != null) {
                        getActivity().startActivity(tomtomIntent);
                    }
                    break;
                default:
                    break;
            }
            } catch (ActivityNotFoundException e) {
                Utils.showError(getView(), e.getMessage());
            }
        }
    }

    /**
     * Navigation dialog closed without choosing an app.
     */
    @Override
    public void onCancelButtonClick(DialogFragment dialogFragment, View v) {
        dialogFragment.dismiss();
    }

    /**
     * Navigation dialog callbacks. Each dismisses the dialog and launches its app with the same
     * URIs as showNavigationSelectionDialog; only the Google Maps callback catches a launch
     * failure.
     */
    @Override
    public void onGMapClick(DialogFragment dialogFragment, View v, double latitude, double longitude) {
        dialogFragment.dismiss();
        try {
            String gMapUrl = "google.navigation:q=" + latitude + "," + longitude + "&mode=d";
            Intent gMapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(gMapUrl));
            gMapIntent.setPackage("com.google.android.apps.maps");
            requireActivity().startActivity(gMapIntent);
        } catch (Exception e) {
            Utils.showError(getView(), e.getMessage());
        }
    }

    @Override
    public void onSygicClick(DialogFragment dialogFragment, View v, double latitude, double longitude) {
        dialogFragment.dismiss();
        String sygicMapUrl = "com.sygic.aura://coordinate|" + longitude + "|" + latitude + "|show";
        Intent sygicIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sygicMapUrl));
        requireActivity().startActivity(sygicIntent);
    }

    @Override
    public void onWazeClick(DialogFragment dialogFragment, View v, double latitude, double longitude) {
        dialogFragment.dismiss();
        String wazeUrl = "waze://?ll=" + latitude + "," + longitude + "&navigate=yes";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(wazeUrl));
        requireActivity().startActivity(intent);
    }


    /**
     * Shown when the server reports no current fleet for the driver. Its Choose and Change buttons
     * open the code scanner, and Skip stores 0 as the last check date.
     */
    public void showTodaysVehicleDialog(Activity activity) {
        if (activity != null) {
            TodaysVehicleDialog fragment = TodaysVehicleDialog.newInstance(this, activity);
            fragment.setCancelable(false);
            fragment.show(activity.getFragmentManager(),
                    "vehicle_dialog");
        }
    }

    /**
     * True when the driver's company requires the checklist odometer; each call reloads the
     * profile into user.
     */
    private boolean dayEndOdometerRequired() {
        this.user = UserData.getProfileInfo(requireContext());
        if (user != null && user.getDriverCompany() != null && (user.getDriverCompany().isCheckListOdometer())) {
            return true;
        }
        return false;
    }

    /**
     * Looks up today's daily inspection for the chosen fleet. If one exists for the same fleet id,
     * compared without case, the day is recorded as checked. Otherwise, or on failure, the
     * non-cancelable trip checklist dialog opens, and its Done button records the day.
     */
    private void getCurrentDayOdometerStatus(Fleet2 fleet) {
        Utils.showDialogs2(getContext());
        MyApplication.getApplication().getRetrofit().create(RequestAPIs.class).getCurrentDailyInspection("JWT " + UserData.getToken(requireContext()),fleet.get_id() )
            .enqueue(new Callback<DailyInspectionObject>() {
                @Override
                public void onResponse(Call<DailyInspectionObject> call, Response<DailyInspectionObject> response) {

                    DailyInspectionObject object = response.body();
                    Utils.dissmissdialog();
                    if (response.isSuccessful() && object != null && fleet != null && object.getFleet().equalsIgnoreCase(fleet.get_id())){
                        SharedPrefers.saveLong(getActivity(), "last_date", new Date().getTime());
                    }else {
                        TripChecklistDialog fragment = TripChecklistDialog.newInstance(AssignTripDetailFragment.this, getActivity(), getString(R.string.dly_veh), getString(R.string.ch_lst), fleet);
                        fragment.setCancelable(false);
                        fragment.show(getFragmentManager(),
                                "checklist_dialog");
                    }
                    Utils.dissmissdialog();
                }

                @Override
                public void onFailure(Call<DailyInspectionObject> call, Throwable t) {
                    t.printStackTrace();
                    Utils.dissmissdialog();
                    TripChecklistDialog fragment = TripChecklistDialog.newInstance(AssignTripDetailFragment.this, getActivity(), getString(R.string.dly_veh), getString(R.string.ch_lst), fleet);
                    fragment.setCancelable(false);
                    fragment.show(getFragmentManager(),
                            "checklist_dialog");
                }
            });
    }

    /**
     * Entry to the daily checklist check after requestSelectedFleets succeeds.
     */
    public void showTripChecklistDialog(Fleet2 fleet) {
        getCurrentDayOdometerStatus(fleet);
    }

    /**
     * Checklist completed: stores now under last_date, so later starts today skip the vehicle
     * check.
     */
    @Override
    public void onTripChecklistDialogDoneButtonClick(DialogFragment dialogFragment) {
        dialogFragment.dismiss();
        SharedPrefers.saveLong(getActivity(), "last_date", new Date().getTime());
    }


    /**
     * Skip stores 0, which never matches today's date, so the next start asks for the vehicle
     * again.
     */
    @Override
    public void onSkipButtonClick(android.app.DialogFragment todaysVehicleDialog, Activity activity, View v) {
        todaysVehicleDialog.dismiss();
        SharedPrefers.saveLong(getActivity(), "last_date", 0);
    }

    /**
     * Change and Choose both open the scanner; its result returns to onActivityResult under
     * REQUEST_CODE.
     */
    @Override
    public void onChangeButtonClick(android.app.DialogFragment todaysVehicleDialog, Activity activity, View v) {
        Intent intent = new Intent(getContext(), DecoderActivity.class);
        startActivityForResult(intent, REQUEST_CODE);
        todaysVehicleDialog.dismiss();
    }

    /**
     * Offers the fleet the server reports as current, passed to the dialog under the data
     * argument; the dialog's Start button returns it through onStartButtonClick.
     */
    public void showTodaysVehicleDialogTwo(Activity activity, Fleet fleet) {
        TodaysVehicleDialogTwo fragment = TodaysVehicleDialogTwo.newInstance(this, activity);
        fragment.setCancelable(true);
        final Bundle args = new Bundle();
        args.putParcelable("data", fleet);
        fragment.setArguments(args);
        if (activity != null) {
            fragment.show(activity.getFragmentManager(),
                    "vehicle_dialog_two");
        }
    }

    /**
     * Confirms the offered fleet and branches the same way as a scanned fleet in onActivityResult:
     * inspection check, odometer entry, or a direct fleet request.
     */
    @Override
    public void onStartButtonClick(android.app.DialogFragment todaysVehicleDialog, Activity activity, View v, Fleet fleet) {
        todaysVehicleDialog.dismiss();
        barCode = fleet.get_id();
        realOdometer = fleet.getRealOdometer();
        if (showDayStartOdometer){
            if (dayEndOdometerRequired()){
                getCurrentDayOdometerStatus22(fleet);
            }else {
                Intent intent = new Intent(requireActivity(), ODOMeterReadingActivity.class);
                intent.putExtra("tag", "NEW");
                intent.putExtra("bool", false);
                intent.putExtra("qr_code", barCode);
                intent.putExtra("real_odometer", realOdometer);
                intent.putExtra("from_enroute",false);
                startActivityForResult(intent, ODOMeterReadingFragmentNew.REQUEST_CODE);
                Utils.print("barcode: " + barCode);
            }
        }else {
            requestSelectedFleets(barCode,String.valueOf(realOdometer));
        }

    }
    /**
     * The vehicle-choice version of getCurrentDayOdometerStatus. If an inspection is already on
     * file for this fleet, the fleet request goes out with the known odometer. Without one, or on
     * failure, the odometer screen opens, and its NEW result completes the request.
     */
    private void getCurrentDayOdometerStatus22(Fleet fleet) {
        Utils.showDialogs2(getContext());
        MyApplication.getApplication().getRetrofit().create(RequestAPIs.class).getCurrentDailyInspection("JWT " + UserData.getToken(requireContext()),fleet.get_id() )
                .enqueue(new Callback<DailyInspectionObject>() {
                    @Override
                    public void onResponse(Call<DailyInspectionObject> call, Response<DailyInspectionObject> response) {

                        DailyInspectionObject object = response.body();
                        Utils.dissmissdialog();
                        if (response.isSuccessful() && object != null && fleet != null && object.getFleet().equalsIgnoreCase(fleet.get_id())){
                            requestSelectedFleets(barCode,String.valueOf(realOdometer));
                        }else {
                            Intent intent = new Intent(requireActivity(), ODOMeterReadingActivity.class);
                            intent.putExtra("tag", "NEW");
                            intent.putExtra("bool", false);
                            intent.putExtra("qr_code", barCode);
                            intent.putExtra("real_odometer", realOdometer);
                            intent.putExtra("from_enroute",false);
                            startActivityForResult(intent, ODOMeterReadingFragmentNew.REQUEST_CODE);
                            Utils.print("barcode: " + barCode);
                        }
                        Utils.dissmissdialog();
                    }

                    @Override
                    public void onFailure(Call<DailyInspectionObject> call, Throwable t) {
                        t.printStackTrace();
                        Utils.dissmissdialog();
                        Intent intent = new Intent(requireActivity(), ODOMeterReadingActivity.class);
                        intent.putExtra("tag", "NEW");
                        intent.putExtra("bool", false);
                        intent.putExtra("qr_code", barCode);
                        intent.putExtra("real_odometer", realOdometer);
                        intent.putExtra("from_enroute",false);
                        startActivityForResult(intent, ODOMeterReadingFragmentNew.REQUEST_CODE);
                        Utils.print("barcode: " + barCode);
                    }
                });
    }

    @Override
    public void onChooseClick(android.app.DialogFragment todaysVehicleDialog, Activity activity, View v) {
        Intent intent = new Intent(getContext(), DecoderActivity.class);
        startActivityForResult(intent, REQUEST_CODE);
        todaysVehicleDialog.dismiss();
    }

    /**
     * Selects the fleet on the server with the given odometer. On success the fleet and car
     * details are copied into the stored profile, a success notice shows, and the daily checklist
     * check follows. On a refusal with a message, that message is shown.
     */
    public void requestSelectedFleets(String barCode, String realOdometer) {
        mProgress.setMessage(getString(R.string.req_fleet));
        mProgress.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fleetId", barCode);
            jsonObject.put("realOdometer", realOdometer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getRetrofit().create(RequestAPIs.class).requestFleetAPI("JWT " + UserData.getToken(getContext()), jsonObject.toString())
                .enqueue(new Callback<SelectFleetResponse>() {

                    @Override
                    public void onResponse(Call<SelectFleetResponse> call, Response<SelectFleetResponse> response) {
                        SelectFleetResponse body = response.body();
                        if (body != null && body.isSuccess() == true) {
                            User user = UserData.getProfileInfo(getActivity());
                            user.setFleet(body.getFleet().get_id());
                            user.setDriverCar(body.getFleet().getDriverCar());
                            user.setDriverCarColor(body.getFleet().getDriverCarColor());
                            user.setDriverCarModel(body.getFleet().getDriverCarModel());
                            user.setDriverCarNumber(body.getFleet().getDriverCarNumber());
                            // The profile is saved before the checklist check, so the car drawable
                            // and later reads see the new fleet.
                            UserData.persistProfileInfo(getActivity(), user);
                            Utils.showNotifier(getActivity(),getString(R.string.fleet_updated_successfully),"SUCCESS");
                            showTripChecklistDialog(body.getFleet());
                        } else if (body != null && body.getMessage() != null) {
                            Utils.showNotifier(getActivity(),body.getMessage(),"ERROR");
                        }
                        if (mProgress != null) {
                            mProgress.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<SelectFleetResponse> call, Throwable e) {
                        e.printStackTrace();
                        Utils.showNotifier(getActivity(),e.getMessage(),"ERROR");
                        if (mProgress != null) {
                            mProgress.dismiss();
                        }
                    }
                });

    }

    /**
     * Plain alert whose single OK button only closes it; used for the success message and the
     * reassign refusal.
     */
    private void showAlert(String msg) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        View mView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        mBuilder.setView(mView);
        TextView messageTV = (TextView) mView.findViewById(R.id.message);
        TextView titleTV = (TextView) mView.findViewById(R.id.title);
        titleTV.setText(getString(R.string.alert));
        messageTV.setText(msg);
        Button settings = (Button) mView.findViewById(R.id.ok_btn);
        final AlertDialog dialog = mBuilder.create();
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    /**
     * Sends a new pickup (dest false) or drop-off (dest true) address with its coordinates over
     * updateAssignedTrip. isTimeChange is cleared so the reply reloads the details.
     */
    private void updateAssignTripPickup(TargetLocation target, boolean dest) {
        if (Utils.isInternetAvailable(getContext())) {
            isTimeChange = false;
            mProgress.show();
            try {
                JSONObject job = new JSONObject();
                job.put("assignId", assignId);
                if (dest) {
                    job.put("jobDestinationLatitude",target.getLatitude());
                    job.put("jobDestinationLongitude",target.getLongitude());
                    job.put("jobDestinationAddress",target.getAddress());
                }else {
                    job.put("jobOriginLatitude",target.getLatitude());
                    job.put("jobOriginLongitude",target.getLongitude());
                    job.put("jobOriginAddress",target.getAddress());
                }
                if (!WebIO.getInstance().emit("updateAssignedTrip", job)) {
                    Utils.showError(getView(), getString(R.string.error_occured));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } else {
            Utils.showError(getView(), getString(R.string.internet_not_enabled));
        }
    }

    private void cancelJob(String assignId, String changeReason, String status) {

        if (Utils.isInternetAvailable(getContext())) {
            mProgress.show();
            try {
                JSONObject job = new JSONObject();
                job.put("jobStatus", status);
                job.put("status", status);
                job.put("assignId", assignId);
                if (!changeReason.equalsIgnoreCase("")) {
                    job.put("changeReason", changeReason);
                }
                if (!WebIO.getInstance().emit("updateAssignedJob", job)) {
                    Utils.showError(getView(), getString(R.string.error_occured));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } else {
            Utils.showError(getView(), getString(R.string.internet_not_enabled));
        }
    }

    private JSONObject addLocation(JSONObject job) throws JSONException {
        Location pos = LocationUtils.checkLocationPoints();
        job.put("latitude", pos.getLatitude());
        job.put("longitude", pos.getLongitude());
        return job;
    }

    /**
     * Sends a status change over updateAssignedJob, adding changeReason only when reason is not
     * empty. It is used with accepted from the okay button and genericDialog, and with cancelled
     * from the drop-forward dialog.
     */
    private void updateAssignList(String id, String reason, String status) {
        if (Utils.isInternetAvailable(getContext())) {
            mProgress.show();
            try {
                JSONObject job = new JSONObject();
                job.put("jobStatus", status);
                job.put("assignId", id);
                if (!reason.equalsIgnoreCase("")) {
                    job.put("changeReason", reason);
                }
                if (!WebIO.getInstance().emit("updateAssignedJob", job)) {
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }
                    Utils.showError(getView(), getString(R.string.error_occured));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } else {
            Utils.showError(getView(), getString(R.string.internet_not_enabled));
        }
    }

    /**
     * Toggles ready-for-pickup. ispressed routes the reply to the mark-ready branch of
     * updateListListener and is reset if sending fails.
     */
    private void markedJobAsReady(final boolean onlyRead) {

        ispressed = true;
        mProgress.show();
        try {
            JSONObject job = new JSONObject();
            job.put("isReadyForPickup", onlyRead);
            job.put("assignId", assignId);
            if (!WebIO.getInstance().emit("updateAssignedJob", job)) {
                ispressed = false;
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ispressed = false;
            if (mProgress != null) {
                mProgress.dismiss();
            }
            Utils.showError(getView(), getString(R.string.error_occured));
        }
    }


    /**
     * Thin wrapper; every start path ends here and sends startAssignedJob through startNow.
     */
    private void startJob(String assignId) {
        startNow(assignId);
    }

    /**
     * Emits startAssignedJob with the device's current position. selectedAssignedID is recorded
     * first so startListener can delete the offline copy, and it is cleared again if sending
     * fails.
     */
    private void startNow(String id) {

        mProgress.setMessage("Loading...");
        mProgress.show();
        try {
            selectedAssignedID = id;
            JSONObject job = new JSONObject();
            Location pos = LocationUtils.checkLocationPoints();
            job.put("latitude", pos.getLatitude());
            job.put("longitude", pos.getLongitude());
            job.put("assignId", id);
            if (!WebIO.getInstance().emit("startAssignedJob", job)) {
                selectedAssignedID = "";
                Utils.showError(getView(), getString(R.string.error_occured));
                if (mProgress != null) {
                    mProgress.dismiss();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            selectedAssignedID = "";
            Utils.showError(getView(), getString(R.string.error_occured));
            if (mProgress != null) {
                mProgress.dismiss();
            }
        }
    }

    private void showMessageDialog(String message) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(requireActivity());
        View mView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        mBuilder.setView(mView);
        TextView messageTV = (TextView) mView.findViewById(R.id.message);
        TextView titleTV = (TextView) mView.findViewById(R.id.title);
        titleTV.setText(getString(R.string.alert));
        messageTV.setText(message);
        messageTV.setGravity(Gravity.LEFT);
        Button ok_btn = (Button) mView.findViewById(R.id.ok_btn);
        ok_btn.setText(R.string.ok);
        ok_btn.setBackground(requireActivity().getResources().getDrawable(R.drawable.button_pressed));
        final AlertDialog dialog = mBuilder.create();
        ok_btn.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        if (requireActivity() != null)
            dialog.show();
    }

    /**
     * Removes the trip with the given id from the offline assigned_trips JSON in preferences,
     * matching ids without case and removing only the first match. It then saves the list and asks
     * any subscriber to reload saved ready trips. A missing or unsuccessful stored list is left as
     * it is, and errors are logged.
     */
    private void deleteOfflineData(String selectedTripModel) {
        try {
            String assignedTripsJson = SharedPrefers.getString(MyApplication.getApplication(), "assigned_trips", "");
            if (!TextUtils.isEmpty(assignedTripsJson)) {
                OffRecordAssignedTrip assignedTripsModel = new Gson().fromJson(assignedTripsJson, OffRecordAssignedTrip.class);
                if (assignedTripsModel.isSuccess()) {
                    int selectedIndex = -1;
                    for (int n = 0; n < assignedTripsModel.getAssigns().size(); n++) {
                        if (selectedTripModel.equalsIgnoreCase(((OffRecordAssignedTrip.AssignsJob) assignedTripsModel.getAssigns().get(n)).getId())) {
                            selectedIndex = n;
                            break;
                        }
                    }
                    if (selectedIndex > -1) {
                        assignedTripsModel.getAssigns().remove(assignedTripsModel.getAssigns().get(selectedIndex));
                    }

                    String json = new Gson().toJson(assignedTripsModel);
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
     * Fills every label from a detail reply and sets up the buttons for the current mode and
     * status. For forced-accept or accepted trips it also requests the assigned list that the okay
     * button's order check needs. user must have been loaded in onCreate.
     */
    private void setData(CoPayDetailResponse.AssignDetail data) {
        this.data = data;
        // The odometer step of vehicle selection applies to the GREEN_MED_COMPANY_ID company and
        // to companies with the checklist odometer setting.
        showDayStartOdometer = user != null && user.getDriverCompany() != null &&
                (user.getDriverCompany().getId().equals(Application_Constants.GREEN_MED_COMPANY_ID) ||
                        user.getDriverCompany().isCheckListOdometer());
        setTextMarkedAsReady(data.isReadyForPickup());
        try {
        String dateStr = DateUtils.standardFormat(this.data.getScheduleTime());
        // 10:00 PM pickups are shown as will-call. Dispatchers always see the will_call text;
        // drivers see the ready-since time once the trip is marked ready, and will_call otherwise.
        if (dateStr.contains("2200") ||dateStr.contains("10:00 PM") || dateStr.contains("10:00 pm") || dateStr.contains("10:00 Pm")) {
                if (user != null && user.getProfileRole() != null && user.getProfileRole().equalsIgnoreCase("dispatcher")) {
                    dateStr = getString(R.string.will_call);
                }else {
                    if (data.isReadyForPickup())
                        dateStr = DateUtils.standardFormat(this.data.getReadySince());
                    else
                        dateStr = getString(R.string.will_call);
                }
            }

        date.setText(getString(R.string.pick_time) + ": " + dateStr);
        dateEditTV.setText(getString(R.string.pick_time) + ": " + DateUtils.standardFormat(this.data.getScheduleTime()));
        appointmentTime.setText(getString(R.string.appointment_) + " " + DateUtils.standardFormatJustTime(this.data.getAppointmentTime()));
        aptDateEditTV.setText(getString(R.string.appointment_2) + " " + DateUtils.standardFormat(this.data.getAppointmentTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(data.isConfirmed())
            confirmLayout.setVisibility(View.GONE);
        else
            confirmLayout.setVisibility(View.GONE);
        driverRate.setText(this.data.getSpecialRate());
        // The broker field shows the customer rate when one is set, otherwise the pre-special
        // rate, and its label records which. updateAssignEditNotes reads that label to pick the
        // key it sends.
        if (this.data.getCustomerSpecialRate() != null && this.data.getCustomerSpecialRate().length() > 0){
            brokerRate.setText(this.data.getCustomerSpecialRate());
            brokerTV.setText(R.string.customer_rate);
        }else {
            brokerRate.setText(this.data.getPreSpecialRate());
            brokerTV.setText(R.string.broker_rate);
        }
        if (user.getProfileRole() != null && user.getProfileRole().equalsIgnoreCase("dispatcher"))
            ratesLayout.setVisibility(View.VISIBLE);
        else
            ratesLayout.setVisibility(View.GONE);


        name.setText(this.data.getInternalCode() + this.data.getPriorityClient().getDisplayName());
        tripId.setText(getString(R.string.t_id) + " " + this.data.getTripId());
        pickFrom.setText(this.data.getJobOriginAddress());
        pickFromEditTV.setText(this.data.getJobOriginAddress());
        dropTo.setText(this.data.getJobDestinationAddress());
        dropEditTV.setText(this.data.getJobDestinationAddress());
        // Mileage is shown with two decimals, so 7.5 becomes 7.50 mi; zero or less shows the
        // not-available text.
        if (this.data.getMilage() > 0)
            distanceTV.setText(this.data.getTripRequirement() + ", " + String.format("%.2f", this.data.getMilage()) + " " + getString(R.string.mi));
        else
            distanceTV.setText(this.data.getTripRequirement() + ", " + getString(R.string.mil_n_a));
        if (data.getPriorityClient().getCellPhone() != null && !TextUtils.isEmpty(data.getPriorityClient().getCellPhone()))
            smartPhone.setText(this.data.getPriorityClient().getCellPhone());
        else
            smartPhone.setText(this.data.getPriorityClient().getContactNumber());

        String copayMsg = "Co-pay ( $" + String.valueOf(Utils.roundTwoDigits(data.getCopay())) + " )";
        amountCoPay.setText(copayMsg);

        phone.setText(this.data.getPriorityClient().getContactNumber());
        // The contact field is cleared and then appended to. Either way its watcher marks a
        // change, which setEditView clears.
        contactNoEditTV.setText("");
        contactNoEditTV.append(this.data.getPriorityClient().getContactNumber());
        if (this.data.getCombineNotes() != null && !TextUtils.isEmpty(this.data.getCombineNotes()))
            note.setText(this.data.getCombineNotes());
        else
            note.setText(getString(R.string.no_inst));
        companyNotesET.setText(data.getCompanyNotes());
        if (data.getNoOfEscorts() > 0) {
            escortsTV.setVisibility(View.VISIBLE);
            escortsTV.setText(getString(R.string.escorts) + " " + this.data.getNoOfEscorts());
        } else
            escortsTV.setVisibility(View.GONE);

        setType(data.getTripRequirement());

        buttonLayout.setVisibility(View.VISIBLE);
        // Forced-accept trips always offer Start and Reject, with Reject shown only to
        // dispatchers. Otherwise an offered trip gets Accept and Reject, and any other status gets
        // Start and Cancel.
        if (forcedAcceptTrips) {
            //FORCED ACCEPT TRIPS
            okay.setText(R.string.start_);
            cancel.setText(R.string.reject);
            this.user = UserData.getProfileInfo(getContext());
            if (user != null && user.getProfileRole() != null &&
                    user.getProfileRole().equalsIgnoreCase("dispatcher")) {
                cancel.setVisibility(View.VISIBLE);
            } else
                cancel.setVisibility(View.GONE);
        } else {
            okay.setText(data.getJobStatus().equals("offered") ? R.string.accept : R.string.start_);
            cancel.setText(data.getJobStatus().equals("offered") ? R.string.reject : R.string.cancel);
        }

        // The assigned list matters only when a start is possible, so it is fetched for
        // forced-accept or accepted trips. The progress dialog is dismissed before it is shown
        // again.
        if (forcedAcceptTrips || data.getJobStatus().equalsIgnoreCase("accepted")) {
            if (getActivity() == null) {
                return;
            }
            mProgress.dismiss();
            mProgress.show();

            try {
                JSONObject obj = new JSONObject();
                if (!WebIO.getInstance().emit("getAssignedJobs", obj)) {
                    mProgress.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
                mProgress.dismiss();
            }
        }
        editNotes.setText("");
    }


    private boolean showBtn(String time) throws Exception {

        DateTime date = DateUtils.parseIso(time);
        return date.isAfterNow();
    }


    /**
     * Picks the requirement icon: W or WAV shows the wheelchair, L or LIV the livery icon, and
     * every other value, including Standard, Premium and SUV, the ambulatory icon. The text shows
     * the value as given.
     */
    private void setType(String type) {
        if (type.equalsIgnoreCase("WAV") || type.equalsIgnoreCase("W")) {
            typeId.setImageResource(R.drawable.ic_wheel_chair);
        } else if (type.equalsIgnoreCase("LIV") || type.equalsIgnoreCase("L")) {
            typeId.setImageResource(R.drawable.ic_livery);
        } else if (type.equalsIgnoreCase("AMB") || type.equalsIgnoreCase("A")) {
            typeId.setImageResource(R.drawable.ic_ambulatory);

        } else if (type.equalsIgnoreCase("Standard")) {
            typeId.setImageResource(R.drawable.ic_ambulatory);
        } else if (type.equalsIgnoreCase("Premium")) {
            typeId.setImageResource(R.drawable.ic_ambulatory);
        } else if (type.equalsIgnoreCase("SUV")) {
            typeId.setImageResource(R.drawable.ic_ambulatory);
        } else{
            typeId.setImageResource(R.drawable.ic_ambulatory);
        }
        typeView.setText(type);
    }


    /**
     * Clears the ETA label and shows the spinner until etaListener answers; if sending fails, the
     * label returns to the eta_1 text and an error is shown.
     */
    private void emitTripETA() {
        eta.setText("");
        etaProgress.setVisibility(View.VISIBLE);

        try {
            JSONObject job = new JSONObject();
            job.put("assignId", assignId);
            if (!WebIO.getInstance().emit("assignTripEta", job)) {
                etaProgress.setVisibility(View.GONE);
                eta.setText(getString(R.string.eta_1));
                eta.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            etaProgress.setVisibility(View.GONE);
            eta.setText(getString(R.string.eta_1));
            eta.setTextColor(getActivity().getResources().getColor(R.color.text_color));
            Utils.showError(getView(), getString(R.string.error_occured));
        }
    }

    private void setBackgroundColors() {

        boolean color = true;

        for (int i = 0; i < itemsContainer.getChildCount(); i++) {
            View child = itemsContainer.getChildAt(i);

            if (child.getVisibility() == View.VISIBLE) {
                child.setBackgroundResource(color ? R.color.lightest_gray : R.color.transparent);
                color = !color;
            }
        }
    }

    /**
     * Requests the trip details over getOfferedJobDetail. It does nothing when the fragment is
     * detached, and shows the error view when the request cannot be sent.
     */
    private void emitDetail() {
        if (getActivity() == null) {
            return;
        }
        mProgress.show();

        try {
            JSONObject obj = new JSONObject();
            obj.put("assignId", assignId);
            if (WebIO.getInstance().emit("getOfferedJobDetail", obj)) {
                errorView.setVisibility(View.GONE);
            } else {
                mProgress.dismiss();
                errorView.setVisibility(View.VISIBLE);
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } catch (Exception e) {
            e.printStackTrace();
            mProgress.dismiss();
            errorView.setVisibility(View.VISIBLE);
            Utils.showError(getView(), getString(R.string.error_occured));
        }
    }

    /**
     * Removes every socket listener added in onCreate, by the same event names and instances, and
     * stops the progress dialog's timer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        WebIO.getInstance().remove("sendSmsManually", sendSMSListener);
        WebIO.getInstance().remove("updateAssignedTrip", updateTimeListener);
        WebIO.getInstance().remove("getOfferedJobDetail", detailListener);
        WebIO.getInstance().remove("updateAssignedJob", updateListListener);
        WebIO.getInstance().remove("dispatchInformation", dispatchInfoListener);
        WebIO.getInstance().remove("startAssignedJob", startListener);
        WebIO.getInstance().remove("isDriverActiveJob", jobStatusListener);
        WebIO.getInstance().remove("assignTripEta", etaListener);
        WebIO.getInstance().remove("updateAssignedJob", editNotesListener);

        if (mProgress != null)
            mProgress.stopTimer();
    }

    private void showDialog(String message) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext());
        View mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_layout, null);
        mBuilder.setView(mView);
        TextView messageTV = (TextView) mView.findViewById(R.id.message);
        TextView titleTV = (TextView) mView.findViewById(R.id.title);
        titleTV.setText(getString(R.string.alert));
        messageTV.setText(message);
        Button ok_btn = (Button) mView.findViewById(R.id.ok_btn);
        final AlertDialog dialog = mBuilder.create();
        dialog.setCancelable(false);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
    }

    /*--------------------------------------MAP METHODS----------------------------------------*/

    private final static int[] COLORS = new int[]{R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary,
            R.color.colorPrimary, R.color.colorPrimary};

    /**
     * Route colors by index: black for the leg from the driver to the pickup, the primary color
     * for pickup to drop-off. With alternatives off, only index 0 is used.
     */
    private final static int[] COLORS_2 = new int[]{R.color.black, R.color.black, R.color.black,
            R.color.black, R.color.black};

    /**
     * Profile loaded in onCreate and reloaded by several handlers; the car drawable, role checks
     * and company settings all read it.
     */
    private User user;
    /**
     * The driver's car marker, created by the first createRoute call or location event and moved
     * by later UpdateLocation events.
     */
    private AnimatedMarker ownMarker;
    /**
     * Points the camera is fitted to: the driver marker once, then the drop-off and pickup on each
     * createRoute call.
     */
    private List<LatLng> latLngList;
    private boolean drawRoute;
    /**
     * Replaced with a new builder on every zoomMapToBounds call.
     */
    LatLngBounds.Builder builder = new LatLngBounds.Builder();

    /**
     * Configures the map controls. Only when location permission is granted does it enable the
     * my-location layer, style the map, prepare the progress dialog and request the trip details.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            //Location permission not granted
        } else {
            map.setMyLocationEnabled(true);
            MapUtils.setMapStyleWithoutPadding(map);
            mProgress.make(getContext());
            emitDetail();
        }
    }

    /**
     * Places the driver, pickup and drop-off markers. When the company enables routes, it also
     * starts a driving route from the driver's last known location to the pickup, and
     * onRoutingSuccess then adds the pickup-to-drop-off leg. Without a last known location, the
     * first leg starts at the pickup itself.
     */
    public void createRoute(CoPayDetailResponse.AssignDetail data) {
        if (map == null) {
            return;
        }

        if (latLngList == null) {
            latLngList = new ArrayList<>();
        }
        map.clear();
        MarkerOptions dest = new MarkerOptions();
        MarkerOptions src = new MarkerOptions();

        LatLng origin = new LatLng(data.getJobOriginLatitude(), data.getJobOriginLongitude());
        LatLng destina = new LatLng(data.getJobDestinationLatitude(), data.getJobDestinationLongitude());

        LatLng defaultLocation = origin;
        if (LocationUtils.getLastKnownLocation(getContext()) != null) {
            defaultLocation = new LatLng(LocationUtils.getLastKnownLocation(getContext()).getLatitude(), LocationUtils.getLastKnownLocation(getContext()).getLongitude());
        }
        // Add own marker into map
        if (ownMarker == null) {
            ownMarker = new AnimatedMarker(map.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(Utils.getCarDrawable(user.getDriverCar())))
                    .position(defaultLocation)),LocationUtils.getLastKnownLocation(getContext()));
            latLngList.add(ownMarker.getMarker().getPosition());
        }

        dest.position(destina);
        dest.icon(BitmapDescriptorFactory.fromResource(R.drawable.pickup_map));
        dest.anchor(0.5f, 0.5f);

        src.position(origin);
        src.icon(BitmapDescriptorFactory.fromResource(R.drawable.destination_map));
        src.anchor(0.5f, 0.5f);

        // Both markers join latLngList, so together with the driver marker there are three points
        // and zoomMapToBounds can fit them.
        map.addMarker(dest);
        map.addMarker(src);
        latLngList.add(dest.getPosition());
        latLngList.add(src.getPosition());

        if (drawRoute) {

            Routing routing = new Routing.Builder()
                    .travelMode(AbstractRouting.TravelMode.DRIVING)
                    .withListener(this)
                    .alternativeRoutes(false)
                    .key(Route.GOOGLE_BROWSER_KEY_NEW)
                    .waypoints(defaultLocation, origin)
                    .build();
            routing.execute();
        }
        isRouteDraw = true;
        zoomMapToBounds();
    }

    @Override
    public void onRoutingStart() {

    }

    /**
     * Result of the first leg: moves the camera to that route's bounds, draws the route, then
     * requests the second leg, whose listener adds its own polylines. Nothing is drawn once the
     * fragment is detached.
     */
    @Override
    public void onRoutingSuccess(ArrayList<com.directions.route.Route> arrayList, int shortestRouteIndex) {
        if (getActivity() == null) {
            return;
        }


        if (arrayList.size() > 0) {
            polylines = new ArrayList<>();
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(arrayList.get(0).getLatLgnBounds(), Utils.pxToDp(getContext(), 64)));

            if (polylines.size() > 0) {
                for (Polyline poly : polylines) {
                    poly.remove();
                }
            }

            for (int i = 0; i < arrayList.size(); i++) {
                final int index = i % COLORS_2.length;

                PolylineOptions polyOptions = new PolylineOptions();
                polyOptions.color(getResources().getColor(COLORS_2[index]));
                // Line width is 12 plus 3 per index, so the single route drawn with alternatives
                // off is 12 wide.
                polyOptions.width(12 + i * 3);
                polyOptions.addAll(arrayList.get(i).getPoints());
                Polyline polyline = map.addPolyline(polyOptions);
                polylines.add(polyline);
            }


            LatLng pickUp = getPickUpSource();

            final LatLng dropOff = getDropOffSource();

            // The second leg reuses the same polylines list, so both legs' lines are kept
            // together.
            isRouteDraw = true;
            // second leg: pickup to drop-off
            Routing routing = new Routing.Builder()
                    .travelMode(AbstractRouting.TravelMode.DRIVING)
                    .withListener(new RoutingListener() {
                        @Override
                        public void onRoutingStart() {

                        }

                        @Override
                        public void onRoutingFailure(RouteException e) {
                        }

                        @Override
                        public void onRoutingSuccess(ArrayList<com.directions.route.Route> arrayList, int i) {
                            if (getActivity() == null) {
                                return;
                            }
                            for (int i1 = 0; i1 < arrayList.size(); i1++) {
                                PolylineOptions polyOptions = new PolylineOptions();
                                final int index = i1 % COLORS.length;
                                polyOptions.color(getResources().getColor(COLORS[index]));
                                polyOptions.width(12 + i1 * 3);
                                polyOptions.addAll(arrayList.get(i1).getPoints());
                                Polyline polyline = map.addPolyline(polyOptions);
                                polylines.add(polyline);
                            }
                        }

                        @Override
                        public void onRoutingCancelled() {

                        }
                    })
                    .alternativeRoutes(false)
                    .key(Route.GOOGLE_BROWSER_KEY_NEW)
                    .waypoints(pickUp, dropOff)
                    .build();
            routing.execute();
        }
    }

    @Override
    public void onRoutingFailure(RouteException e) {

    }

    @Override
    public void onRoutingCancelled() {

    }


    private List<Polyline> polylines;


    /**
     * Asks the server over isDriverActiveJob; jobStatusListener starts the job when the reply
     * arrives.
     */
    public void getJobStatus() {
        mProgress.show();

        JSONObject obj = new JSONObject();
        WebIO.getInstance().emit("isDriverActiveJob", obj);
    }

    /**
     * Pickup and drop-off points for the second route leg; both read data, so they need a loaded
     * detail.
     */
    public LatLng getPickUpSource() {
        LatLng point = new LatLng(data.getJobOriginLatitude(), data.getJobOriginLongitude());
        return point;
    }


    public LatLng getDropOffSource() {
        LatLng point = new LatLng(data.getJobDestinationLatitude(), data.getJobDestinationLongitude());
        return point;
    }

    @OnClick(R.id.my_location)
    public void onViewClicked() {
        getMyLocation();
    }

    /**
     * Centers the camera on the map's my-location fix at the app's zoom level; without a fix
     * nothing moves.
     */
    private void getMyLocation() {
        Location loc = map.getMyLocation();
        if (loc != null) {
            LatLng latLng = new LatLng(loc.getLatitude(), loc.getLongitude());
            CameraPosition cameraPosition = map.getCameraPosition();
            CameraPosition.Builder nCameraPosition = new CameraPosition.Builder();
            nCameraPosition.zoom(Utils.getZoomMapPX());
            nCameraPosition.target(latLng);

            map.animateCamera(CameraUpdateFactory.newCameraPosition(nCameraPosition.build()));
        }
    }

    /**
     * Set in onCreateOptionsMenu; setTextMarkedAsReady and the edit-mode methods change their
     * icons and visibility.
     */
    private MenuItem markReadyMenu, editMenu;

    /**
     * Both menu items are shown only to dispatchers.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.trip_edit_menu, menu);
        markReadyMenu = menu.findItem(R.id.mark_ready);
        editMenu = menu.findItem(R.id.edit);
        if (user.getProfileRole() != null && user.getProfileRole().equalsIgnoreCase("dispatcher")){
            markReadyMenu.setVisible(true);
            editMenu.setVisible(true);
        }else {
            markReadyMenu.setVisible(false);
            editMenu.setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * mark_ready sends the opposite of isReadyTrip. edit leaves edit mode without saving when it
     * is on. Otherwise it opens edit mode, unless the trip's farmout value equals the driver's
     * company id, in which case the farmed-out alert appears instead.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.mark_ready:
                if (Utils.isInternetAvailable(getContext())) {
                    if (isReadyTrip == true) {
                        markedJobAsReady(false);
                    } else {
                        markedJobAsReady(true);
                    }
                } else {
                    Utils.showError(getView(), getString(R.string.internet_not_enabled));
                }
                break;
            case R.id.edit:
                if (isEditMode){
                    ((AssignTripDetailActivity) getActivity()).setTopTitle(getActivity().getResources().getString(R.string.job_details));
                    isDonePressed = false;
                    disableEditMode();
                }else if (data != null) {
                    if (data.getFarmout() != null && !data.getFarmout().isEmpty()) {
                        if (user != null && user.getDriverCompany() != null && user.getDriverCompany().getId() != null){
                            if (data.getFarmout().equals(user.getDriverCompany().getId())){
                                messageDialog = Utils.showCommonDialog(requireContext(), getString(R.string.alert), getString(R.string.farmed_out_msg), getString(R.string.ok), null, view -> {
                                    messageDialog.dismiss();
                                });
                            }else {
                                ((AssignTripDetailActivity) getActivity()).setTopTitle(getActivity().getResources().getString(R.string.edit_details));
                                setEditView();
                            }
                        }else {
                            ((AssignTripDetailActivity) getActivity()).setTopTitle(getActivity().getResources().getString(R.string.edit_details));
                            setEditView();
                        }
                    }else {
                        ((AssignTripDetailActivity) getActivity()).setTopTitle(getActivity().getResources().getString(R.string.edit_details));
                        setEditView();
                    }
                }
                break;
            default:
                break;
        }

        return (super.onOptionsItemSelected(item));
    }
    private boolean isEditMode = false;

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * The company-notes panel counts as open while its layout is visible; updateTimeListener uses
     * this to close it after a save.
     */
    public boolean isEditingNotes(){
        if (editNotesLayout.getVisibility() == View.VISIBLE)
            return true;
        else
            return false;
    }

    public void disableEditNotes(){
        ((AssignTripDetailActivity) getActivity()).setTopTitle(getActivity().getResources().getString(R.string.job_details));
        // Closes the company-notes panel and restores the menu items, with mark-ready shown only
        // to dispatchers.
        editNotesLayout.setVisibility(View.GONE);
        if (user.getProfileRole() != null && user.getProfileRole().equalsIgnoreCase("dispatcher"))
            markReadyMenu.setVisible(true);
        else
            markReadyMenu.setVisible(false);
        editMenu.setVisible(true);
    }

    private void setEditView() {
        ((AssignTripDetailActivity) getActivity()).setTopTitle(getActivity().getResources().getString(R.string.edit_details));
        // Opens the edit panel with an empty note box and a cleared change flag, and hides both
        // menu items.
        isEditMode = true;
        editLayout.setVisibility(View.VISIBLE);
        editNotes.setText("");
        isEditNotesChange = false;
        markReadyMenu.setVisible(false);
        editMenu.setVisible(false);
    }

    public void disableEditMode() {
        ((AssignTripDetailActivity) getActivity()).setTopTitle(getActivity().getResources().getString(R.string.job_details));
        // Leaves edit mode. With Done pressed and a field changed, it sends the edits and keeps
        // the panel open until editNotesListener confirms; otherwise it closes at once and the
        // changes are dropped.
        if (user.getProfileRole() != null && user.getProfileRole().equalsIgnoreCase("dispatcher"))
            markReadyMenu.setVisible(true);
        else
            markReadyMenu.setVisible(false);
        if (isDonePressed && isEditNotesChange) {
            updateAssignEditNotes();
        } else {
            editLayout.setVisibility(View.GONE);
            editMenu.setVisible(true);
            isEditMode = false;
        }
    }

    public void showTripDropFwdDialog() {
        CancelDropResionDialog.newInstance(AssignTripDetailFragment.this).show(getActivity().getSupportFragmentManager(), "drop_fwd_dialog");
    }

    public void showCancelDialog() {
        CancelResionDialog.newInstance(this, true).show(getActivity().getSupportFragmentManager(), "cancel_Job_dialog");
    }

    /**
     * Drop-forward confirmed. The reason text, passed as vehicleNo, becomes the changeReason of a
     * cancelled status, and isFromCancel makes the reply close the screen.
     */
    @Override
    public void onDropOkButtonClick(DialogFragment dialog, View view, String vehicleNo, AssignDriverModel driver) {
        dialog.dismiss();
        isFromCancel = true;
        updateAssignList(assignId, vehicleNo, "cancelled");
    }


    @Override
    public void onDropCancelButtonClick(DialogFragment dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Cancel-reason dialog. The don't-cancel choice only closes it; any other reason opens the
     * signature screen, whose OK result closes this screen in onActivityResult.
     */
    @Override
    public void onButtonClick(DialogFragment dialogFragment, View v, String vehicleNo) {
        if (vehicleNo.equalsIgnoreCase(getString(R.string.don_t_cancel_job))) {
            dialogFragment.dismiss();
        } else {
            dialogFragment.dismiss();
            isFromCancel = true;
            ActivityUtils.startCompanySignActivityForAssignCancel(getContext(), this, assignId, vehicleNo, false);
        }
    }

    /**
     * Location updates from EventBus. The first one creates the car marker at that point and later
     * ones animate it; updates that arrive before the map is ready are dropped.
     */
    @Subscribe
    public void onEvent(UpdateLocation object) {
        if (map == null) {
            return;
        }

        if (latLngList == null) {
            latLngList = new ArrayList<>();
        }

        if (ownMarker == null) {
            ownMarker = new AnimatedMarker(map.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(Utils.getCarDrawable(user.getDriverCar())))
                    .position(PositionUtil.toLatLng(object.getLocation()))), object.getLocation());
            latLngList.add(ownMarker.getMarker().getPosition());
        } else {
            ownMarker.addLocation(object.getLocation());
        }
    }

    /**
     * Sends the edit panel over updateAssignedJob. A typed note is appended to the existing driver
     * note as displayName: text on a new line; for example, existing note X: gate 2 plus call
     * first typed by D gives X: gate 2, then D: call first. The edited contact number is written
     * into data and sent with the client fields, and dispatchers also send both rates.
     */
    private void updateAssignEditNotes() {
        if (Utils.isInternetAvailable(getContext())) {
            mProgress.show();
            try {
                JSONObject job = new JSONObject();
                    job.put("assignId", assignId);
                    String notes = "";
                    if (data.getDriverNote() != null)
                        notes = data.getDriverNote();
                    if (editNotes.getText().toString().length() > 0) {
                        if (notes.isEmpty()) {
                            notes = notes + UserData.getUser(getContext()).getDisplayName() + ": " + editNotes.getText().toString();
                        } else {
                            notes = notes + "\n" + UserData.getUser(getContext()).getDisplayName() + ": " + editNotes.getText().toString();
                        }
                    }
                    job.put("driverNote", notes);
                    data.getPriorityClient().setContactNumber(contactNoEditTV.getText().toString());
                    JSONObject client = new JSONObject();
                    client.put("clientId",data.getPriorityClient().getClientId());
                    client.put("cellPhone",data.getPriorityClient().getCellPhone());
                    client.put("contactNumber",data.getPriorityClient().getContactNumber());
                    client.put("displayName",data.getPriorityClient().getDisplayName());
                    job.put("priorityClient",client);

                if (user.getProfileRole() != null && user.getProfileRole().equalsIgnoreCase("dispatcher")) {
                    job.put("specialRate",driverRate.getText().toString());
                    // The key follows the label setData chose: customerSpecialRate when the
                    // customer-rate label shows, preSpecialRate otherwise.
                    if (brokerTV.getText().toString().equals(getActivity().getResources().getString(R.string.customer_rate)))
                        job.put("customerSpecialRate",brokerRate.getText().toString());
                    else
                        job.put("preSpecialRate",brokerRate.getText().toString());
                }
                if (!WebIO.getInstance().emit("updateAssignedJob", job)) {
                    Utils.showError(getView(), getString(R.string.error_occured));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } else {
            Utils.showError(getView(), getString(R.string.internet_not_enabled));
        }
    }
    /**
     * Opens the check-in screen when time-in is required before starting.
     */
    private void timeInAlertDialog() {
        ActivityUtils.startCheckinCheckoutActivity(requireContext(), true);
    }

    /**
     * Message dialog with one OK button. OK accepts the trip when the title equals the accept text
     * and otherwise starts the job; this is how the trip-notes dialog leads into startJob.
     */
    private void genericDialog(String title, String message) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(requireActivity());
        View mView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        mBuilder.setView(mView);
        TextView messageTV = (TextView) mView.findViewById(R.id.message);
        TextView titleTV = (TextView) mView.findViewById(R.id.title);
        titleTV.setText(title);
        messageTV.setText(message);
        messageTV.setGravity(Gravity.LEFT);
        Button ok_btn = (Button) mView.findViewById(R.id.ok_btn);
        ok_btn.setText(R.string.ok);
        ok_btn.setBackground(requireActivity().getResources().getDrawable(R.drawable.button_pressed));
        final AlertDialog dialog = mBuilder.create();
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (title.equalsIgnoreCase(getString(R.string.accept))){
                    isFromCancel = false;
                    updateAssignList(assignId,"","accepted");
                }else {
                    startJob(assignId);
                }
            }
        });

        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        if (requireActivity() != null)
            dialog.show();
    }

    /**
     * Single-button alert for start refusals such as the late-night will-call rule; the cancel
     * button is hidden.
     */
    private void showAlertDialog(String title, String message) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext());
        View mView = getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        mBuilder.setView(mView);
        TextView messageTV = (TextView) mView.findViewById(R.id.message);
        TextView titleTV = (TextView) mView.findViewById(R.id.title);
        titleTV.setText(title);
        messageTV.setText(message);
        Button btnOk = (Button) mView.findViewById(R.id.ok_btn);
        btnOk.setText(getString(R.string.ok));
        Button btnCancel = (Button) mView.findViewById(R.id.cancel_btn);
        btnCancel.setText(getString(R.string.cancel));
        btnCancel.setVisibility(View.GONE);
        final AlertDialog dialog = mBuilder.create();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
    }

    /**
     * Starts the daily vehicle check by asking for the driver's current fleet. A successful reply
     * offers that fleet in the confirm dialog, any other reply opens the scan dialog, and a
     * failure shows an internet error only while the fragment is attached.
     */
    private void getCurrentFleet() {
        Utils.showDialogs2(getContext());
        getRetrofit().create(RequestDriverCurrentFleet.class)
                .request("JWT " + UserData.getToken(getContext()))
                .enqueue(new Callback<DriverCurrentFleetResponse>() {
                    @Override
                    public void onResponse(Call<DriverCurrentFleetResponse> call, Response<DriverCurrentFleetResponse> response) {
                        if (response.body() != null && response.body().isSuccess())
                            showTodaysVehicleDialogTwo(getActivity(), response.body().getFleet());
                        else
                            showTodaysVehicleDialog(getActivity());
                        Utils.dissmissdialog();
                    }

                    @Override
                    public void onFailure(Call<DriverCurrentFleetResponse> call, Throwable t) {
                        t.printStackTrace();
                        if (getActivity() != null) {
                            Utils.showError(getActivity().getWindow().getDecorView().getRootView(), getString(R.string.error_internet));
                            Utils.dissmissdialog();
                        }
                    }
                });
    }

    /**
     * Pickup and drop-off navigation icons. Short clicks go to onViewClicked; long clicks, set in
     * onViewCreated, go to the navigation dialog.
     */
    @BindView(R.id.im1)
    ImageView pickupNavigate;
    @BindView(R.id.im2)
    ImageView dropoffNavigate;

    /**
     * isEditNotesChange is set by the field watchers and cleared on entering edit mode or after a
     * confirmed save. isDonePressed tells disableEditMode whether to save or to drop the changes.
     */
    private boolean isEditNotesChange = false;
    public boolean isDonePressed = false;

    /**
     * Asks for confirmation before notifyMember sends the member SMS; the dialog cannot be
     * dismissed by tapping outside it.
     */
    private void confirmToNotifyDialog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext());
        View mView = getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        mBuilder.setView(mView);
        TextView messageTV = (TextView) mView.findViewById(R.id.message);
        TextView titleTV = (TextView) mView.findViewById(R.id.title);
        titleTV.setText(getString(R.string.confirmation_required));
        messageTV.setText(getString(R.string.notify_msg));
        Button btnOk = (Button) mView.findViewById(R.id.ok_btn);
        btnOk.setText(getString(R.string.proceed));
        Button btnCancel = (Button) mView.findViewById(R.id.cancel_btn);
        btnCancel.setText(getString(R.string.cancel));
        final AlertDialog dialog = mBuilder.create();
        dialog.setCancelable(false);
        btnCancel.setOnClickListener(view -> dialog.dismiss());
        btnOk.setOnClickListener(view -> {
            dialog.dismiss();
            notifyMember();
        });
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
    }

    /**
     * Emits sendSmsManually for this trip; sendSMSListener toasts the server message on success.
     */
    private void notifyMember() {
        if (Utils.isInternetAvailable(getContext())) {
            mProgress.show();
            try {
                JSONObject job = new JSONObject();
                job.put("assignId", assignId);
                if (!WebIO.getInstance().emit("sendSmsManually", job)) {
                    Utils.showError(getView(), getString(R.string.error_occured));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } else {
            Utils.showError(getView(), getString(R.string.internet_not_enabled));
        }
    }

    /**
     * Sends the company note over updateAssignedTrip. isTimeChange keeps whatever the last request
     * set, and the success reply closes the notes panel.
     */
    private void emitUpdateCompanyNotes(String companyNotes) {
        if (Utils.isInternetAvailable(getContext())) {
            mProgress.show();
            try {
                JSONObject job = new JSONObject();
                job.put("companyNote", companyNotes);
                job.put("assignId", assignId);
                if (!WebIO.getInstance().emit("updateAssignedTrip", job)) {
                    Utils.showError(getView(), getString(R.string.error_occured));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } else {
            Utils.showError(getView(), getString(R.string.internet_not_enabled));
        }
    }

    /**
     * Fits the camera to latLngList only when it holds more than two points, padded by 30% of the
     * shorter screen side. Example: a 1080 × 2340 screen gives 324 px of padding. A failure to
     * build or apply the bounds is logged.
     */
    private void zoomMapToBounds() {
        builder = new LatLngBounds.Builder();
        if (latLngList != null && latLngList.size() > 2) {
            for (int i = 0; i < latLngList.size(); i++) {
                builder.include(latLngList.get(i));
            }

            if (builder != null && map != null){
                try {
                    LatLngBounds bounds = builder.build();
                    int width = requireContext().getResources().getDisplayMetrics().widthPixels;
                    int height = requireContext().getResources().getDisplayMetrics().heightPixels;
                    int padding = (int) (Math.min(width, height) * 0.30);
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                    map.animateCamera(cameraUpdate);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Farmed-out alert from the edit menu, kept in a field so its OK button can dismiss it.
     */
    private AlertDialog messageDialog;
}
