/*
 * Shows one trip in detail: a scrolling panel of addresses, times, notes, odometer readings and
 * member snapshots, and a map tab with markers and driving routes. Most data travels over socket
 * events. onCreate registers one listener per event name on the shared WebIO instance, and
 * onDestroy removes the same pairs. Each emit method sends a JSON request, and its reply arrives
 * in the matching listener, which hands the work to mHandler before touching views. onMapReady
 * starts the first detail request, and each detail reply runs setData, which rebuilds text and
 * visibility from the job status, the profile's role and the launching intent. Snapshots and trip
 * cloning use Retrofit calls instead of the socket.
 */
package driver.cab.com.ui.fragments;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.directions.route.AbstractRouting;
import com.directions.route.RouteException;
import com.directions.route.Routing;
import com.directions.route.RoutingListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import driver.cab.com.DynamicFareModule.ui.UpdateSignatureActivity;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.adapter.TripsSnapsAdapter;
import driver.cab.com.app_settings.AppSettingsOptionsActivity;
import driver.cab.com.communication.models.TripSnapshotObject;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.request.RequestAPIs;
import driver.cab.com.communication.response.CoPayDetailResponse;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.communication.response.DriverLocationResponse;
import driver.cab.com.dialog.ImagePreviewDialog;
import driver.cab.com.dialog.NavigationSelectionDialog;
import driver.cab.com.event.RefreshAssignList;
import driver.cab.com.event.RefreshDispatcherLists;
import driver.cab.com.event.UpdateLocation;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.AssignTripDetailActivity;
import driver.cab.com.ui.BillerNotesActivity;
import driver.cab.com.ui.EditOdometerActivity;
import driver.cab.com.ui.MarketplaceDetailsActivity;
import driver.cab.com.ui.ODOMeterReadingActivity;
import driver.cab.com.ui.RequestTripInvoiceActivity;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.AnimatedMarker;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.FileDownloader;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.PositionUtil;
import driver.cab.com.utils.Route;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontTextView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.app.Activity.RESULT_OK;

/**
 * Implements the map-ready callback, the routing listener for the driver-to-pickup leg, and the
 * navigation dialog callbacks. The routing listener for the pickup-to-drop-off leg is a separate
 * anonymous class inside onRoutingSuccess.
 */
public class MarketplaceDetailsFragment extends Fragment implements OnMapReadyCallback, RoutingListener, NavigationSelectionDialog.NavigationSelectionDialogClickListener {


    public static final String TAG = "driver.cab.com.ui.fragments.MarketplaceDetailsFragment";
    /**
     * Argument key for the assign id. onCreate reads it into assignId, which is then sent with
     * almost every socket request and with the clone call.
     */
    public static final String KEY_ID = "_id";
    public static final String KEY_JOB_ID = "_job_id";
    /**
     * Read from the host activity's intent, not from the fragment arguments. A value of Finished
     * or Cancelled (case-insensitive) hides the clone action and stops snapshot loading.
     */
    public static final String KEY_TAG = "tag_key";
    /**
     * Argument key for a cancel reason shown under the trip when the trip is cancelled. An absent
     * key gives an empty string, which keeps the cancel block hidden.
     */
    public static final String KEY_CANCEL_TXT = "cancel_text";

    /**
     * Both palettes have five entries and are indexed by route number modulo five, so route 6
     * reuses the first colour. COLORS_2 paints the driver-to-pickup leg, and COLORS paints the
     * pickup-to-drop-off leg.
     */
    private static final int[] COLORS = new int[]{R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary};
    private static final int[] COLORS_2 = new int[]{R.color.black, R.color.black, R.color.black, R.color.black, R.color.black};
    @BindView(R.id.type)
    FontTextView typeView;
    @BindView(R.id.detals)
    FontTextView detals;
    @BindView(R.id.map_btn)
    FontTextView mapBtn;
    @BindView(R.id.name)
    FontTextView name;
    @BindView(R.id.trip_Id)
    FontTextView tripId;
    @BindView(R.id.phone_container)
    RelativeLayout phone_container;
    @BindView(R.id.phone)
    FontTextView phone;
    @BindView(R.id.eta)
    TextView eta;
    @BindView(R.id.get_eta)
    RelativeLayout getEta;
    @BindView(R.id.eta_progress)
    ProgressBar etaProgress;
    @BindView(R.id.pick_from)
    FontTextView pickFrom;
    @BindView(R.id.time)
    FontTextView appointmentTime;
    @BindView(R.id.drop_to)
    FontTextView dropTo;
    @BindView(R.id.biller_notes)
    Button billerNotes;
    @BindView(R.id.escorts_tv)
    TextView escortsTV;
    @BindView(R.id.items_container)
    LinearLayout itemsContainer;
    @BindView(R.id.sendInvoice)
    Button sendInvoice;
    @BindView(R.id.con)
    FontTextView con;

    @BindView(R.id.ttv1)
    FontTextView ttv1;
    @BindView(R.id.ttv2)
    FontTextView ttv2;
    @BindView(R.id.ttv4)
    FontTextView ttv4;

    @BindView(R.id.ttv3)
    FontTextView ttv3;
    @BindView(R.id.job_status_date)
    TextView jobStatusDate;
    @BindView(R.id.onscene_at)
    TextView onSceneAt;
    @BindView(R.id.begin_at)
    TextView beginAt;
    @BindView(R.id.start_at)
    TextView startedAt;
    @BindView(R.id.end_at)
    TextView endedAt;
    @BindView(R.id.cencelled_at)
    TextView cancelledAt;
    @BindView(R.id.notify1)
    TextView notify1;
    @BindView(R.id.notify2)
    TextView notify2;
    @BindView(R.id.date)
    FontTextView date;
    @BindView(R.id.cancel_layout)
    LinearLayout cancelLayout;
    @BindView(R.id.cancel_reason)
    TextView cancelReason;
    @BindView(R.id.signature_layout_card)
    CardView signatureLayout;
    @BindView(R.id.signature_text)
    FontTextView signature_text;
    @BindView(R.id.signature)
    ImageView signature;
    @BindView(R.id.update_sign)
    TextView updateSign;
    @BindView(R.id.total_fare)
    FontTextView total_fare;
    @BindView(R.id.company_notes)
    EditText companyNotesET;
    @BindView(R.id.clear_btn)
    TextView clearNotesBtn;
    @BindView(R.id.update_btn)
    Button updateNotesBtn;

    @BindView(R.id.clone_trip)
    LinearLayout cloneTrip;

    @BindView(R.id.times_layout)
    LinearLayout timesLayout;
    @BindView(R.id.amount_co_pay)
    FontTextView amountCoPay;
    @BindView(R.id.job_time)
    FontTextView job_time;
    @BindView(R.id.reason_textt)
    FontTextView reason_textt;
    @BindView(R.id.notes_textt)
    FontTextView notes_textt;
    @BindView(R.id.edit_note)
    TextView editNoteBtn;
    @BindView(R.id.note)
    FontTextView note;
    @BindView(R.id.okay)
    Button okay;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.map_view)
    RelativeLayout mapView;
    @BindView(R.id.my_location)
    ImageButton myLocation;


    @BindView(R.id.button_layout)
    LinearLayout buttonLayout;
    @BindView(R.id.button_layout1)
    LinearLayout button_layout1;
    @BindView(R.id.cancelled_tag)
    ImageView cancelledTag;
    @BindView(R.id.distance)
    TextView distanceTV;
    @BindView(R.id.content)
    FontTextView content;
    @BindView(R.id.im1)
    ImageView pickupNavigate;
    @BindView(R.id.im2)
    ImageView dropoffNavigate;
    @BindView(R.id.confirm_layout)
    LinearLayout confirmLayout;
    @BindView(R.id.edit_begin_odomerter_icon)
    ImageView editBeginOdomerterIcon;
    @BindView(R.id.edit_start_odomerter_icon)
    ImageView editStartOdomerterIcon;
    @BindView(R.id.edit_stop_odomerter_icon)
    ImageView editStopOdomerterIcon;
    @BindView(R.id.edit_odometer_layout)
    RelativeLayout edit_odometer_layout;
    @BindView(R.id.edit_notes_layout)
    RelativeLayout editNotesLayout;
    @BindView(R.id.type_id)
    ImageView typeId;
    @BindView(R.id.notes_lable)
    FontTextView notes_lable;
    @BindView(R.id.odomerter_lable)
    FontTextView odomerter_lable;
    @BindView(R.id.ttv11)
    FontTextView ttv11;
    @BindView(R.id.ttv22)
    FontTextView ttv22;
    @BindView(R.id.ttv33)
    FontTextView ttv33;
    @BindView(R.id.ttv44)
    FontTextView ttv44;

    @BindView(R.id.begin_odomerter)
    FontTextView beginOdomerter;
    @BindView(R.id.start_odomerter)
    FontTextView startOdomerter;
    @BindView(R.id.stop_odomerter)
    FontTextView stopOdomerter;
    @BindView(R.id.odometer_layout)
    LinearLayout odometerLayout;

    @BindView(R.id.close_edit_btn)
    ImageView closeEditBtn;

    @BindView(R.id.memberVerificationLayout)
    LinearLayout memberVerificationLayout;

    @BindView(R.id.recyclerViewSnaps)
    RecyclerView recyclerViewSnaps;

    /**
     * Created in onViewCreated with this fragment passed in, so it must exist before
     * fetchSnapShots pushes a list into it.
     */
    TripsSnapsAdapter snapAdapter;
    /**
     * Replaced, never mutated, on each snapshot reply or failure. A null or empty response body
     * becomes a fresh empty list, so the adapter always gets a non-null list.
     */
    private List<TripSnapshotObject> tripSnapshotObjectList = new ArrayList<>();
    @BindView(R.id.snapsProgress)
    ProgressBar snapsProgress;

    @BindView(R.id.pdf_btn)
    LinearLayout pdfBtn;

    @BindView(R.id.member_veri_txt)
    FontTextView member_veri_txt;

    /**
     * Span count for the snapshot grid. It stays 2 on phones, and tablets use 3 in portrait and 4
     * in landscape, as set in onViewCreated.
     */
    int columns = 2;

    @BindView(R.id.smart_container)
    RelativeLayout smartContainer;
    @BindView(R.id.smart_phone)
    FontTextView smartPhone;
    @BindView(R.id.clone_trip_old)
    Button clone_trip_old;
    @BindView(R.id.clone_trip_text)
    FontTextView clone_trip_text;


    /**
     * Taken from the intent extra key_show_btn, default true. When true, the okay button picks the
     * trip, the device's own location moves the car marker, and the map tab only draws the route.
     * When false, okay opens a chat with the assigned driver, and the map tab asks the server for
     * the driver's last location.
     */
    private boolean showPickupBtn = true;
    /**
     * The car marker on the map. It stays null until the first location arrives. The map_btn
     * branch resets it to null after map.clear(), so the next location adds a fresh marker instead
     * of animating one that was removed.
     */
    private AnimatedMarker ownMarker;
    private GoogleMap map;
    /**
     * One progress dialog shared by every request. onCreate creates it, onMapReady calls make with
     * a context before the first show, request methods show it, and replies dismiss it.
     */
    private driver.cab.com.dialog.Progress mProgress;
    private User u;
    private String cancelReasonTxt = "";
    /**
     * Created when the fragment is built, so it is bound to that thread's looper. Socket callbacks
     * post through it, so their view work runs on that thread.
     */
    private Handler mHandler = new Handler();
    private String assignId;

    /**
     * The last trip loaded by setData. It stays null until the first detail reply, and
     * onViewClicked ignores every tap until then.
     */
    private CoPayDetailResponse.AssignDetail data;

    /**
     * Read by the second runnable in updateListListener. When true, a successful reply refreshes
     * the assign list and closes the screen instead of reloading the detail.
     */
    private boolean isFromCancel;

    private AlertDialog messageDialog;

    private String jobId;
    private long scheduleTime;

    private double currentLocationLatitude;
    private double currentLocationLongitude;

    private List<Polyline> polylines;
    /**
     * Set by createRoute once markers are placed, so later location replies only move the car
     * marker instead of re-adding markers and routes. The map_btn branch clears it together with
     * the map.
     */
    private boolean isRouteDraw = false;
    /**
     * Points that zoomMapToBounds fits the camera to. createRoute creates it lazily and appends
     * the car position, pickup and drop-off on every call, and nothing in this class removes
     * entries.
     */
    private List<LatLng> latLngList;

    /**
     * Set just before an archive request is sent and cleared on each failed send.
     * updateTimeListener reads it to hand control to the activity's callBack instead of reloading
     * the detail.
     */
    private boolean isAchivePressed = false;
    Unbinder unbinder;

    /**
     * Company route setting read in onCreate, false when the profile or its company is missing.
     * When false, createRoute still places markers and zooms but requests no driving directions.
     */
    private boolean drawRoute = false;
    private long timeInMilliseconds = 0L;


    /**
     * Last position used for the car and as the start of the first route leg. It is filled from
     * the server's driver location, the device's last known location, or the fixed fallback point.
     */
    private LatLng currentLocation = null;

    /**
     * Assigned only in onCreateOptionsMenu. setData, setTextMarkedAsReady and the notes handlers
     * call it directly, so the options menu must exist before the first detail reply arrives.
     */
    MenuItem markReadyMenu;

    MenuItem editMenu;
    MenuItem cloneMenu;

    /**
     * Replaced with a fresh builder on every zoomMapToBounds call, so bounds from an earlier route
     * never leak into the next zoom.
     */
    LatLngBounds.Builder builder = new LatLngBounds.Builder();


    /**
     * Reply to driverLastLocation, sent by emitDriverCurrentLoc. The position is chosen in order:
     * the driver coordinates from a successful reply, then the device's last known location, then
     * the fixed fallback point.
     */
    private FixBugListener onDriverLocationListener = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("driverLastLocation: " + result);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A reply posted before the screen was left finds its views unbound.
                    if (getActivity() == null) {
                        return;
                    }
                    Location location = new Location("self");

                    BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(Utils.getCarDrawable(u.getDriverCar()));
                    // The default is chosen before the reply is parsed, so a malformed reply or a
                    // missing driver still leaves a usable position for the marker.
                    if (LocationUtils.getLastKnownLocation(getContext()) != null) {
                        currentLocation = new LatLng(LocationUtils.getLastKnownLocation(getContext()).getLatitude(), LocationUtils.getLastKnownLocation(getContext()).getLongitude());
                    } else {
                        // Fixed fallback point used only when the device reports no last known
                        // location.
                        currentLocation = new LatLng(41.677224, -86.250472);
                    }

                    // Any parse failure is caught here, and the marker then uses the default
                    // chosen above.
                    try {
                        Gson gk = new Gson();
                        DriverLocationResponse _data = gk.fromJson(result, DriverLocationResponse.class);
                        if (_data.isSuccess()) {
                            if (_data.getDriver() != null) {
                                System.out.println("=======getDriverCar===="+_data.getDriver().getDriverCar());
                                location = new Location("driver");

                                currentLocation = new LatLng(_data.getDriver().getLatitude(), _data.getDriver().getLongitude());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Both branches end in the same Location object, which is wrapped in an
                    // UpdateLocation only to reuse the PositionUtil conversion that onEvent also
                    // uses.
                    location.setLatitude(currentLocation.latitude);
                    location.setLongitude(currentLocation.longitude);

                    UpdateLocation updateLocation = new UpdateLocation(location);

                    // The first reply after a map reset adds the car marker, and each later reply
                    // animates the existing marker to the new point.
                    if (ownMarker == null)
                        ownMarker = new AnimatedMarker(
                                map.addMarker(new MarkerOptions()
                                        .icon(markerIcon)
                                        .position(PositionUtil.toLatLng(updateLocation.getLocation()))), updateLocation.getLocation());
                    else {
                        ownMarker.addLocation(updateLocation.getLocation());
                    }

                    // Draws markers and the route only once per map reset, so repeated location
                    // replies do not stack duplicate markers.
                    if (!isRouteDraw) {
                        createRoute(data);
                    }
                    if (mProgress !=null)mProgress.dismiss();
                }
            });
        }
    };


    /**
     * Reply to assignTripEta. The server message is shown as it comes. The text colour is normal
     * on success and red on failure. A parse error restores the ETA label instead.
     */
    private FixBugListener etaListener = new FixBugListener() {
        @Override
        public void call(String data) {
            Utils.print("assignTripEta: " + data);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The spinner is hidden first so that it disappears whichever branch below
                    // runs.
                    if (etaProgress != null) etaProgress.setVisibility(View.GONE);
                    try {
                        Gson gk = new Gson();
                        CommonResponse _data = gk.fromJson(data, CommonResponse.class);

                        eta.setText(_data.getMessage());
                        if (_data.isSuccess()) {
                            eta.setTextColor(requireActivity().getResources().getColor(R.color.text_color));
                        } else {
                            eta.setTextColor(requireActivity().getResources().getColor(R.color.red));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (eta != null) {
                            eta.setText(getString(R.string.eta));
                            eta.setTextColor(requireActivity().getResources().getColor(R.color.text_color));
                        }
                    }
                }
            });
        }
    };

    /**
     * Reply to updateTripOdometer, shared by updateOdometer and updateAllOdometers. On success it
     * shows a toast and calls emitDetail, so the odometer row is refreshed from the server rather
     * than from local input.
     */
    private FixBugListener odometerListener = new FixBugListener() {
        @Override
        public void call(String data) {
            Utils.print("updateTripOdometer: " + data);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mProgress != null)
                        mProgress.dismiss();
                    try {
                        Gson gk = new Gson();
                        CommonResponse _data = gk.fromJson(data, CommonResponse.class);
                        if (_data.isSuccess()) {
                            try {
                                Toast.makeText(requireActivity(), _data.getMessage(), Toast.LENGTH_SHORT).show();
                                emitDetail();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Utils.showError(getView(), _data.getMessage());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * Reply to updateAssignedTrip, which is emitted by emitUpdateAssignTime,
     * emitUpdateCompanyNotes and emitArchiveTrip. Before parsing, it always closes the notes
     * editor and restores the menu and the title, whatever the outcome.
     */
    private FixBugListener updateTimeListener = new FixBugListener() {
        @Override
        public void call(String data) {
            Utils.print("updateAssignedTrip: " + data);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A reply posted before the screen was left finds its views unbound.
                    if (getActivity() == null) {
                        return;
                    }
                    if (mProgress != null)
                        mProgress.dismiss();
                    editNotesLayout.setVisibility(View.GONE);

                    // Restores the mark-ready visibility that setData last computed, because
                    // opening the notes editor hid it.
                    markReadyMenu.setVisible(readyLastStatus);
                    ((MarketplaceDetailsActivity) requireActivity()).changeTitle(getString(R.string.job_details));


                    try {
                        Gson gk = new Gson();
                        CommonResponse _data = gk.fromJson(data, CommonResponse.class);
                        if (_data.isSuccess()) {
                            try {
                                Toast.makeText(requireActivity(), _data.getMessage(), Toast.LENGTH_SHORT).show();
                                // An archive reply goes to the activity's callBack. Any other
                                // successful update reloads the detail so the screen shows the
                                // saved values.
                                if (isAchivePressed) {
                                    ((MarketplaceDetailsActivity) requireActivity()).callBack();
                                } else {
                                    emitDetail();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Utils.showError(getView(), _data.getMessage());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * Reply to selfAssignedTrip from emitPickTrip. The JSON is parsed on the calling thread before
     * posting, so only view work runs in the runnable.
     */
    private FixBugListener pickListener = new FixBugListener() {
        @Override
        public void call(String data) {
            Utils.print("selfAssignedTrip: " + data);
            Gson gk = new Gson();
            CommonResponse response = gk.fromJson(data, CommonResponse.class);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A reply posted before the screen was left finds its views unbound.
                    if (getActivity() == null) {
                        return;
                    }
                    if (mProgress != null)
                        mProgress.dismiss();
                    // A successful pick refreshes any open assign list, posting only when a
                    // subscriber exists, and then leaves this screen.
                    if (response.isSuccess()) {
                        if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class))
                            EventBus.getDefault().post(new RefreshAssignList(true));
                        requireActivity().onBackPressed();
                    } else {
                        Utils.showError(getView(), response.getMessage());
                    }
                }
            });
        }
    };

    /**
     * Reply to getOfferedJobDetail from emitDetail. A successful reply runs setData. Snapshots are
     * then loaded only for a dispatcher whose company has the camera option, and only when the
     * launching tag is neither Finished nor Cancelled.
     */
    private FixBugListener detailListener = new FixBugListener() {
        @Override
        public void call(String data) {
            Utils.print("getOfferedJobDetail: " + data);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A reply posted before the screen was left finds its views unbound.
                    if (getActivity() == null) {
                        return;
                    }
                    if (mProgress != null)
                        mProgress.dismiss();

                     // Hidden before parsing. fetchSnapShots shows it again only when it is
                     // allowed to run, so a failed reply leaves no stale snapshots on screen.
                     memberVerificationLayout.setVisibility(View.GONE);

                    try {
                        Gson gk = new Gson();
                        CoPayDetailResponse _data = gk.fromJson(data, CoPayDetailResponse.class);
                        if (_data.isSuccess()) {
                            setData(_data.getAssign());


                            User tmpUser = UserData.getUser(requireContext());
                            if (tmpUser != null && tmpUser.getDriverCompany() != null) {

                                // Both the company camera flag and the dispatcher role
                                // (case-insensitive) are required. Either one alone hides the
                                // snapshot section.
                                if (tmpUser.getDriverCompany().isCamera() && tmpUser.getProfileRole().equalsIgnoreCase("dispatcher")) {
                                    String tag = "";
                                    if (requireActivity().getIntent().hasExtra(KEY_TAG)) {
                                        tag = requireActivity().getIntent().getStringExtra(KEY_TAG);
                                    }

                                    if (tag != null && (tag.equalsIgnoreCase("Finished") || tag.equalsIgnoreCase("Cancelled"))) {
                                        memberVerificationLayout.setVisibility(View.GONE);
                                    } else if (_data.getAssign() != null && _data.getAssign().getJob() != null) {
                                        fetchSnapShots(_data.getAssign().getJob().getId(), _data.getAssign().getId());
                                    }


                                } else {
                                    memberVerificationLayout.setVisibility(View.GONE);
                                }

                            } else {
                                memberVerificationLayout.setVisibility(View.GONE);
                            }


                        } else {
                            Utils.showError(getView(), _data.getMessage());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();


                    }
                }
            });
        }
    };

    /**
     * Opens a cancelable preview of one image with a caption, using the fragment manager under the
     * checklist_dialog tag.
     */
    public void showImageViewerDialog(String image_url, String msg) {
        ImagePreviewDialog mystatus = ImagePreviewDialog.newInstance(requireActivity(), image_url, msg);

        mystatus.setCancelable(true);
        mystatus.show(getFragmentManager(), "checklist_dialog");
    }

    /**
     * Loads member-verification snapshots for one job and assign over Retrofit with a JWT
     * authorization value. The section and its spinner show while loading, and the section stays
     * visible afterwards only if at least one snapshot came back.
     */
    public void fetchSnapShots(String jobId, String assignId) {
        memberVerificationLayout.setVisibility(View.VISIBLE);
        snapsProgress.setVisibility(View.VISIBLE);
        RequestAPIs req = MyApplication.getApplication().getRetrofit().create(RequestAPIs.class);
        Call<List<TripSnapshotObject>> call = req.getFWASSnapshot("JWT " + UserData.getToken(getContext()),
                assignId, jobId);

        call.enqueue(new Callback<List<TripSnapshotObject>>() {
            @Override
            public void onResponse(Call<List<TripSnapshotObject>> call, Response<List<TripSnapshotObject>> response) {
                // The response can arrive after the screen is gone, so it returns before touching
                // the unbound views.
                if (getActivity() == null) {
                    return;
                }
                tripSnapshotObjectList = new ArrayList<>();
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                    tripSnapshotObjectList = response.body();
                }

                // The adapter gets the new list reference and then a full refresh. Without
                // setData, the adapter would keep the list it was built with.
                snapAdapter.setData(tripSnapshotObjectList);
                snapAdapter.notifyDataSetChanged();

                snapsProgress.setVisibility(View.GONE);

                if (tripSnapshotObjectList != null && tripSnapshotObjectList.size() > 0) {
                    memberVerificationLayout.setVisibility(View.VISIBLE);
                } else {
                    memberVerificationLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<List<TripSnapshotObject>> call, Throwable t) {
                t.printStackTrace();
                if (getActivity() == null) {
                    return;
                }

                // A failure is treated like an empty result, so the section below always ends
                // hidden.
                tripSnapshotObjectList = new ArrayList<>();
                snapsProgress.setVisibility(View.GONE);

                snapAdapter.setData(tripSnapshotObjectList);
                snapAdapter.notifyDataSetChanged();

                if (tripSnapshotObjectList != null && tripSnapshotObjectList.size() > 0) {
                    memberVerificationLayout.setVisibility(View.VISIBLE);
                } else {
                    memberVerificationLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Sets no arguments, so the caller must supply a Bundle with KEY_ID before the fragment is
     * attached, because onCreate reads getArguments() without a null check.
     */
    public static MarketplaceDetailsFragment newInstance() {
        MarketplaceDetailsFragment fragment = new MarketplaceDetailsFragment();
        return fragment;
    }

    /**
     * Loads the profile and route setting, prepares the progress dialog, and registers for
     * EventBus events, the options menu and the socket events. Registering here, rather than in
     * onCreateView, keeps replies flowing to this instance across view recreation until onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // KEY_ID is required. KEY_CANCEL_TXT defaults to an empty string, which setData treats as
        // no cancel reason.
        assignId = getArguments().getString(KEY_ID);
        cancelReasonTxt = getArguments().getString(KEY_CANCEL_TXT, "");
        u = UserData.getProfileInfo(getContext());
        if (u != null && u.getDriverCompany() != null) {
            drawRoute = u.getDriverCompany().isRoute();
        }else {
            drawRoute = false;
        }
        // Only constructed here. onMapReady calls make with a context before the first detail
        // request shows it.
        mProgress = new driver.cab.com.dialog.Progress();
        EventBus.getDefault().register(this);
        // Without this call, onCreateOptionsMenu never runs, markReadyMenu stays null, and setData
        // would fail on the first reply.
        setHasOptionsMenu(true);


        // Each event name is bound to exactly one listener field, and onDestroy removes the same
        // eight pairs. Adding an event here without a matching remove would keep this fragment
        // reachable from WebIO.
        WebIO.getInstance().addEvent("sendSmsManually", sendSMSListener);
        WebIO.getInstance().addEvent("updateAssignedTrip", updateTimeListener);
        WebIO.getInstance().addEvent("selfAssignedTrip", pickListener);
        WebIO.getInstance().addEvent("getOfferedJobDetail", detailListener);
        WebIO.getInstance().addEvent("assignTripEta", etaListener);
        WebIO.getInstance().addEvent("updateTripOdometer", odometerListener);
        WebIO.getInstance().addEvent("driverLastLocation", onDriverLocationListener);
        WebIO.getInstance().addEvent("updateAssignedJob", updateListListener);


    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife binds every @BindView field and @OnClick method to this inflated view. The
        // returned Unbinder is released in onDestroyView.
        View toReturn = inflater.inflate(R.layout.fragment_marketplace_details, container, false);
        unbinder = ButterKnife.bind(this, toReturn);
        return toReturn;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map arrives asynchronously in onMapReady, which also starts the first detail
        // request.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);


        // Each text view takes its size in sp from the shared Utils body, body-2 or header sizes,
        // so the whole screen follows one font setting.
        detals.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        mapBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());

        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        tripId.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());

        odomerter_lable.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        ttv11.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        ttv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        beginOdomerter.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());

        ttv22.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        ttv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());

        ttv4.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());

        ttv33.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        ttv3.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());

        ttv44.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        startOdomerter.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        stopOdomerter.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());


        jobStatusDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        beginAt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        onSceneAt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        startedAt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        endedAt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        cancelledAt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());

        con.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        date.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        pickFrom.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        dropTo.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());

        eta.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        appointmentTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        escortsTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        typeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        notify1.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        phone.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        notify2.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        smartPhone.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        amountCoPay.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        distanceTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());

        clone_trip_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());


        cancelReason.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        notes_textt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());

        editNoteBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        note.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());


        signature_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());

        updateSign.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        total_fare.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());

        reason_textt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        job_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());

        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        billerNotes.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBody2FontSize());
        okay.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBody2FontSize());
        sendInvoice.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBody2FontSize());
        clone_trip_old.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBody2FontSize());

        notes_lable.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getHeaderFontSize());
        companyNotesET.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());

        clearNotesBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBody2FontSize());
        updateNotesBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBody2FontSize());

        // The details tab starts selected, and the map tab starts unselected.
        detals.setSelected(true);
        mapBtn.setSelected(false);

        // getExtras() must be non-null here, so the host activity has to be started with at least
        // one extra.
        showPickupBtn = requireActivity().getIntent().getExtras().getBoolean("key_show_btn", true);


        // The action buttons stay hidden until setData decides them from the role and
        // showPickupBtn.
        buttonLayout.setVisibility(View.GONE);
        editNotesLayout.setVisibility(View.GONE);

        ((MarketplaceDetailsActivity) requireActivity()).changeTitle(getString(R.string.job_details));


        editNoteBtn.setVisibility(View.GONE);
        // Long-press on the pickup icon targets the pickup point, and on the drop-off icon the
        // destination. Returning true consumes the event, so the tap handler in onViewClicked
        // does not also run on release.
        pickupNavigate.setOnLongClickListener(view13 -> {
            if (data != null) {
                showNavigationSelectionDialog(data.getJobOriginLatitude(), data.getJobOriginLongitude());
            }
            return true;
        });

        dropoffNavigate.setOnLongClickListener(view14 -> {
            if (data != null) {
                showNavigationSelectionDialog(data.getJobDestinationLatitude(), data.getJobDestinationLongitude());
            }
            return true;
        });


        // Opens the trip's attachment as a PDF. The cache file name is the last path segment of
        // the URL with a nemt_ prefix, so a URL ending in /docs/form1.pdf becomes nemt_form1.pdf.
        pdfBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data != null && data.getAttachment() != null && data.getAttachment().length() > 0) {
                    System.out.println("===pdf===>>>" + data.getAttachment());
                    pdfUrl = data.getAttachment();
                    String[] items = data.getAttachment().split("/");
                    fileName = "";
                    if (items.length > 0) {

                        fileName = "nemt_" + items[items.length - 1];
                    }
                    viewPDF();
                }
            }
        });


        // A fresh empty list is given to the adapter, which later receives server lists through
        // setData.
        tripSnapshotObjectList = new ArrayList<>();

        if (Utils.isTablet(requireContext())) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                columns = 4;
            else columns = 3;
        }

        snapAdapter = new TripsSnapsAdapter(requireActivity(), MarketplaceDetailsFragment.this, tripSnapshotObjectList);
        // Moving items between spans lets the staggered grid rebalance gaps left by snapshots of
        // different heights.
        StaggeredGridLayoutManager _sGridLayoutManager_vertical = new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);
        _sGridLayoutManager_vertical.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        recyclerViewSnaps.setLayoutManager(_sGridLayoutManager_vertical);

        recyclerViewSnaps.setAdapter(snapAdapter);

    }


    /**
     * Reuses an earlier download when the cache file already exists. Otherwise it downloads first,
     * and DownloadFile calls back here when the file appears.
     */
    public void viewPDF() {
        File pdfFile = new File(getContext().getExternalCacheDir().toString() + "/nemtpro/" + fileName);
        if (pdfFile.exists()) {
            showSuccessDialog(pdfFile);
        } else {
            download();
        }
    }

    /**
     * Shares the file through the app's FileProvider, whose authority is the package name plus
     * .provider, and grants the viewer read access to that URI. A device with no PDF viewer gets a
     * toast instead of a crash.
     */
    private void showSuccessDialog(File pdfFile) {
        Uri path = FileProvider.getUriForFile(requireActivity(),
                requireActivity().getApplicationContext().getPackageName() + ".provider", pdfFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(path, "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            requireActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(requireActivity(), "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * pdfUrl and fileName must already be set by the attachment click handler, because they are
     * the task's two arguments.
     */
    public void download() {
        new DownloadFile().execute(pdfUrl, fileName);
    }


    /**
     * Set by the attachment click handler before viewPDF runs. DownloadFile reads fileName again
     * after the download finishes.
     */
    private String pdfUrl = "";

    private String fileName = "";

    /**
     * Sends the new schedule time chosen in the date-time picker. The reply is handled by
     * updateTimeListener, which dismisses the progress dialog.
     */
    private void emitUpdateAssignTime() {
        mProgress.show();
        try {
            JSONObject object = new JSONObject();
            object.put("scheduleTime", updatedDateTime);
            object.put("assignId", assignId);
            if (!WebIO.getInstance().emit("updateAssignedTrip", object)) {
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mProgress != null) {
                mProgress.dismiss();
            }
            Utils.showError(getView(), getString(R.string.error_occured));
        }
    }


    /**
     * Unbinding nulls the ButterKnife views, which is why posted socket replies check
     * getActivity() first.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Lets the host activity ask before handling back. It returns false after closing an open
     * notes editor and restoring the menu and title, so that press goes no further. It returns
     * true when nothing here consumed the press.
     */
    public boolean isBackPressed() {
        if (editNotesLayout.getVisibility() == View.VISIBLE) {
            editNotesLayout.setVisibility(View.GONE);

            markReadyMenu.setVisible(readyLastStatus);
            ((MarketplaceDetailsActivity) requireActivity()).changeTitle(getString(R.string.job_details));

            return false;
        } else {

            return true;
        }
    }

    /**
     * One handler covers every clickable view in the layout, dispatched by view id.
     */
    @OnClick({R.id.clone_trip, R.id.detals, R.id.map_btn, R.id.im2, R.id.im1, R.id.okay, R.id.notify1, R.id.notify2, R.id.edit_note, R.id.sendInvoice, R.id.biller_notes, R.id.edit_odometer_layout, R.id.phone_container, R.id.get_eta, R.id.update_sign, R.id.update_btn, R.id.clear_btn, R.id.smart_container, R.id.close_edit_btn, R.id.dropoff_layout, R.id.pickup_navigate})

    public void onViewClicked(View v) {
        // Every tap is ignored until the first detail reply has filled data.
        if (data == null) return;
        switch (v.getId()) {
            case R.id.clone_trip:

                confirmClone(assignId);
                break;

            case R.id.detals:

                detals.setSelected(true);
                mapBtn.setSelected(false);

                scrollView.setVisibility(View.VISIBLE);
                mapView.setVisibility(View.GONE);

                buttonLayout.setVisibility(View.VISIBLE);
                button_layout1.setVisibility(View.VISIBLE);

                break;
            // Tapping the drop-off row copies the destination address to the clipboard. The
            // pickup_navigate id below copies the origin address.
            case R.id.dropoff_layout:
                if (data != null) {
                    Utils.setClipboard(getContext(), data.getJobDestinationAddress());
                }
                break;
            case R.id.pickup_navigate:
                if (data != null) {
                    Utils.setClipboard(getContext(), data.getJobOriginAddress());
                }
                break;
            // When showPickupBtn is false, the map is wiped and the driver's server location is
            // requested, so the marker and route restart from the driver's position. In pick-up
            // mode, the route is drawn once and then kept.
            case R.id.map_btn:
                if (!showPickupBtn) {
                    map.clear();
                    // The cleared map has lost the car marker and the route; the reply draws both anew.
                    ownMarker = null;
                    isRouteDraw = false;
                    emitDriverCurrentLoc();
                } else {
                    if (!isRouteDraw) {
                        map.clear();
                        createRoute(data);
                    }
                }

                detals.setSelected(false);
                mapBtn.setSelected(true);
                scrollView.setVisibility(View.GONE);
                mapView.setVisibility(View.VISIBLE);

                buttonLayout.setVisibility(View.GONE);
                button_layout1.setVisibility(View.GONE);

                break;
            case R.id.clear_btn:
                companyNotesET.setText("");
                break;
            // Opens the company notes editor. The mark-ready item is hidden while it is open, and
            // both closing paths restore it from readyLastStatus.
            case R.id.edit_note:
                editNotesLayout.setVisibility(View.VISIBLE);
                markReadyMenu.setVisible(false);
                ((MarketplaceDetailsActivity) requireActivity()).changeTitle(getString(R.string.comp_nts));
                break;
            // Request code 123 is matched in onActivityResult, which reloads the detail whatever
            // the result, so a new signature image appears.
            case R.id.update_sign: {
                Intent intent = new Intent(getContext(), UpdateSignatureActivity.class);
                intent.putExtra("data1", data.getJob().getId());
                startActivityForResult(intent, 123);
                break;
            }
            case R.id.update_btn:
                emitUpdateCompanyNotes(companyNotesET.getText().toString());
                break;
            case R.id.close_edit_btn:
                editNotesLayout.setVisibility(View.GONE);
                break;
            // Both notify views open the same confirmation, which then sends an SMS request.
            case R.id.notify1:
            case R.id.notify2:
                confirmToNotifyDialog();
                break;
            // A plain tap on the pickup icon navigates to the pickup coordinates, and on the
            // drop-off icon to the destination.
            case R.id.im1:
                if (data != null) {
                    showNavigationSelectionDialog(data.getJobOriginLatitude(), data.getJobOriginLongitude());
                }
                break;
            case R.id.im2:
                if (data != null) {
                    showNavigationSelectionDialog(data.getJobDestinationLatitude(), data.getJobDestinationLongitude());
                }
                break;
            // In pick-up mode, trips with combined notes first show the notes in a dialog whose OK
            // button picks the trip. Trips without notes are picked at once. In the other mode,
            // this button opens a chat with the assigned driver.
            case R.id.okay:
                if (showPickupBtn) {
                    UserData.getUser(getContext()).getDriverCar();
                    data.getTripRequirement();
                    if (data.getCombineNotes() != null && !TextUtils.isEmpty(data.getCombineNotes())) {
                        genericDialog(data.getCombineNotes());
                    } else
                        emitPickTrip();

                } else {
                    // A trip with no driver id cannot open a chat, so a warning is shown and the
                    // tap ends here.
                    if (data.getDriver() == null || data.getDriver().length() == 0) {
                        Utils.showNotifier(requireActivity(), getString(R.string.trp_n_asg_dr), "WARNING");
                        return;
                    }

                    ActivityUtils.startChatActivity(requireActivity(), data.getDriver());
                }
                break;
            // A started trip asks for the estimated time to drop-off, marked isEtd true. Any other
            // status asks for the arrival estimate.
            case R.id.get_eta:
                if (data.getJobStatus().equalsIgnoreCase("started"))
                    emitTripETA(true);
                else
                    emitTripETA(false);
                break;
            case R.id.phone_container:
                // The call starts only when the client has a non-empty contact number. An empty
                // one leaves the tap with no effect.
                if (data.getPriorityClient().getContactNumber() != null && !TextUtils.isEmpty(data.getPriorityClient().getContactNumber())) {
                    Utils.call(getContext(), data.getPriorityClient().getContactNumber());
                }
                break;

            // Dials whatever number setData put in the view, which is the cell phone or, when that
            // is empty, the contact number.
            case R.id.smart_container:
                Utils.call(getContext(), smartPhone.getText().toString());
                break;
            // Passes all three current readings to the editor. Its result returns through
            // onActivityResult to updateAllOdometers.
            case R.id.edit_odometer_layout:
                editOddMeterCallBack(data.getJob().getOdometerBegin(), data.getJob().getOdometerStart(), data.getJob().getOdometerStop());
                break;
            case R.id.biller_notes:

                // The button's label decides what it does. setData labels it archive for trips
                // that have not begun, and biller notes otherwise.
                if (!billerNotes.getText().toString().equals(requireActivity().getResources().getString(R.string.archive))) {
                    Intent intent1 = new Intent(getContext(), BillerNotesActivity.class);
                    intent1.putExtra(BillerNotesFragment.KEY_ASSIGNED_ID, data.getId());
                    intent1.putExtra(BillerNotesFragment.KEY_NOTES, data.getBillerNote());
                    startActivityForResult(intent1, BillerNotesFragment.REQUEST_CODE);
                } else {
                    if (data != null && data.getFarmout() != null && !data.getFarmout().isEmpty()) {

                        // A trip farmed out to a company other than the profile's own company
                        // shows an alert and cannot be archived here. A blank farmout, or a
                        // profile without a company id, goes on to the archive confirmation.
                        if (u != null && u.getDriverCompany() != null && u.getDriverCompany().getId() != null) {
                            if (!data.getFarmout().equals(u.getDriverCompany().getId())) {
                                messageDialog = Utils.showCommonDialog(requireContext(), getString(R.string.alert), getString(R.string.farmed_out_msg_2), getString(R.string.ok), null, view1 -> {
                                    messageDialog.dismiss();

                                });
                                return;
                            }
                        }

                    }

                    confirmToArchiveDialog();

                }
                break;

            case R.id.sendInvoice:
                sendEmailInvoice();
                break;

            default:
                break;
        }
    }

    /**
     * Asks for confirmation in a non-cancelable dialog before cloning. Only the yes button calls
     * the clone API.
     */
    private void confirmClone(String assignId) {

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(view);
        TextView message = view.findViewById(R.id.message);
        TextView title = view.findViewById(R.id.title);
        title.setText(getString(R.string.alert));
        message.setText(getString(R.string.clone_trip_confirmation));
        Button btnOK = view.findViewById(R.id.ok_btn);
        btnOK.setText(getString(R.string.yes));
        Button btnClose = view.findViewById(R.id.cancel_btn);
        btnClose.setText(getString(R.string.no));

        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                callCloneTripApi(assignId);
            }
        });
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();

    }

    /**
     * Asks the server over Retrofit to clone the assign.
     */
    public void callCloneTripApi(String assignId) {
        mProgress.show();
        RequestAPIs req = MyApplication.getApplication().getRetrofit().create(RequestAPIs.class);
        Call<CommonResponse> call = req.cloneTripAPI("JWT " + UserData.getToken(getContext()), assignId);
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, retrofit2.Response<CommonResponse> response) {
                CommonResponse defaultResponse = response.body();

                if (mProgress != null)
                    mProgress.dismiss();

                // On success, it waits 1000 ms so the success notice stays visible, then tells the
                // dispatcher lists to refresh and closes the screen. A non-success HTTP code only
                // dismisses the progress dialog.
                if (response.isSuccessful()) {
                    Utils.showNotifier(requireActivity(), getString(R.string.this_trip_has_been_closed_successfully), "SUCCESS");

                    new Handler().postDelayed(() -> {
                        EventBus.getDefault().post(new RefreshDispatcherLists());
                        requireActivity().onBackPressed();

                    }, 1000);
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                t.printStackTrace();
                Utils.showNotifier(requireActivity(), t.getMessage(), "ERROR");

                if (mProgress != null)
                    mProgress.dismiss();
            }
        });
    }

    /**
     * Opens the invoice request screen for this job. It does nothing before the job is loaded.
     */
    private void sendEmailInvoice() {
        if (data != null && data.getJob() != null) {
            Intent intent = new Intent(requireContext(), RequestTripInvoiceActivity.class);
            intent.putExtra("jobId", data.getJob().getId());
            startActivity(intent);
        }
    }

    /**
     * Opens turn-by-turn navigation to the given point in the app stored under
     * prefSelectedNavigationApp. It is used for both pickup and drop-off despite the parameter
     * names. With no stored choice, a dialog sends the user to the navigation settings.
     */
    private void showNavigationSelectionDialog(double jobOriginLatitude, double jobOriginLongitude) {
        String selectedNavigationApp = SharedPrefers.getString(requireContext(), "prefSelectedNavigationApp", "");

        if (selectedNavigationApp != null && !selectedNavigationApp.isEmpty()) {
            String uri = "";

            // Names are matched exactly, so a stored value outside these four cases starts nothing
            // and shows no message.
            switch (selectedNavigationApp) {
                case "Waze":
                    uri = "waze://?ll=" + jobOriginLatitude + "," + jobOriginLongitude + "&navigate=yes";
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                    if (getActivity() != null) {
                        getActivity().startActivity(intent);
                    }
                    break;
                case "Sygic":
                    // This URI scheme takes longitude before latitude, the reverse of the other
                    // cases.
                    uri = "com.sygic.aura://" + "coordinate|" + jobOriginLongitude + "|" + jobOriginLatitude + "|show";
                    Intent intent1 = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                    if (getActivity() != null) {
                        getActivity().startActivity(intent1);
                    }
                    break;
                case "Google Maps":
                    uri = "google.navigation:q=" + jobOriginLatitude + ","
                            + jobOriginLongitude + "&mode=d";
                    Intent intent2 = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                    intent2.setPackage("com.google.android.apps.maps");
                    if (getActivity() != null) {
                        getActivity().startActivity(intent2);
                    }
                    break;
                // Uses the same google.navigation URI as the case above but targets a different
                // app package, so only that app receives it.
                case "TomTom GO":
                    uri = "google.navigation:q=" + jobOriginLatitude + ","
                            + jobOriginLongitude + "&mode=d";
                    Intent intent3 = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                    intent3.setPackage("com.tomtom.gplay.navapp");
                    if (getActivity() != null) {
                        getActivity().startActivity(intent3);
                    }
                    break;
            }
        } else {
            // The dialog's button opens the settings screen directly on its navigation section
            // through KEY_FRAGMENT_TAG.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater layoutInflater = getLayoutInflater();
            View view = layoutInflater.inflate(R.layout.dialog_layout, null);
            builder.setView(view);
            TextView message = view.findViewById(R.id.message);
            TextView title = view.findViewById(R.id.title);
            title.setText(getString(R.string.nav));
            message.setText(getString(R.string.def_navi));
            Button btnOK = view.findViewById(R.id.ok_btn);
            btnOK.setText(getString(R.string.st_nw));
            AlertDialog alertDialog = builder.create();
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    Intent intent = new Intent(requireActivity(), AppSettingsOptionsActivity.class);
                    intent.putExtra("KEY_SCREEN_TITLE", getString(R.string.nav));
                    intent.putExtra("KEY_FRAGMENT_TAG", "NAVIGATION");

                    requireActivity().startActivity(intent);
                }
            });
            alertDialog.show();
            alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
    }

    /**
     * Callbacks from NavigationSelectionDialog. Each closes the dialog first and then starts
     * navigation with the URI form matching the showNavigationSelectionDialog case of the same
     * app.
     */
    @Override
    public void onCancelButtonClick(DialogFragment dialog, View view) {
        dialog.dismiss();
    }

    @Override
    public void onGMapClick(DialogFragment dialog, View view, double latitude, double longitude) {
        dialog.dismiss();
        String uri = "google.navigation:q=" + latitude + ","
                + longitude + "&mode=d";
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage("com.google.android.apps.maps");
        requireActivity().startActivity(intent);
    }

    @Override
    public void onSygicClick(DialogFragment dialog, View view, double latitude, double longitude) {
        dialog.dismiss();
        // As in showNavigationSelectionDialog, this scheme puts longitude first.
        String uri = "com.sygic.aura://" + "coordinate|" + longitude + "|" + latitude + "|show";
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
        requireActivity().startActivity(intent);
    }

    @Override
    public void onWazeClick(DialogFragment dialog, View view, double latitude, double longitude) {
        dialog.dismiss();
        String uri = "waze://?ll=" + latitude + "," + longitude + "&navigate=yes";
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
        requireActivity().startActivity(intent);
    }

    /**
     * Requests the assigned driver's last position. The reply in onDriverLocationListener places
     * the marker and dismisses the progress dialog, so only a JSON error dismisses it here.
     */
    private void emitDriverCurrentLoc() {
        mProgress.show();
        try {
            JSONObject object = new JSONObject();
            object.put("driverId", data.getDriver());

            WebIO.getInstance().emit("driverLastLocation", object);
        } catch (Exception e) {
            e.printStackTrace();
            if (mProgress != null)
                mProgress.dismiss();
        }
    }

    /**
     * Opens the single-reading odometer screen. A non-empty reading must parse as an int,
     * otherwise Integer.parseInt throws NumberFormatException. An empty or null reading is sent as
     * 0.
     */
    private void OddMeterCallBack(String odomIp, String tag) {
        Intent intent = new Intent(getContext(), ODOMeterReadingActivity.class);
        intent.putExtra("FromTripDetail", true);
        if (odomIp != null && odomIp.length() > 0)
            intent.putExtra("real_odometer", Integer.parseInt(odomIp));
        else
            intent.putExtra("real_odometer", 0);

        intent.putExtra("tag", tag);
        startActivityForResult(intent, ODOMeterReadingFragmentNew.REQUEST_CODE);
    }

    /**
     * The three readings travel as strings under the same keys that onActivityResult reads back.
     */
    private void editOddMeterCallBack(String begin, String start, String end) {
        Intent intent = new Intent(getContext(), EditOdometerActivity.class);
        intent.putExtra("odometerBegin", begin);
        intent.putExtra("odometerStart", start);
        intent.putExtra("odometerStop", end);
        startActivityForResult(intent, EditOdometerActivity.REQUEST_CODE);
    }

    /**
     * Routes results from the screens this fragment opened. Odometer results are sent to the
     * server, while biller notes and signature results reload the detail.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for request code 4447 closes this screen.
        if (requestCode == 4447 && resultCode == RESULT_OK) {
            requireActivity().onBackPressed();
        } else if (requestCode == ODOMeterReadingFragmentNew.REQUEST_CODE && resultCode == RESULT_OK) {
            // The TAG extra names the single reading that changed, and the new value goes to the
            // server under that same key.
            String odo_ip = data.getStringExtra("data1");
            String tag = data.getStringExtra("TAG");
            if (tag.equalsIgnoreCase("odometerBegin"))
                updateOdometer("odometerBegin", odo_ip);
            else if (tag.equalsIgnoreCase("odometerStart"))
                updateOdometer("odometerStart", odo_ip);
            else if (tag.equalsIgnoreCase("odometerStop"))
                updateOdometer("odometerStop", odo_ip);
        } else if (requestCode == EditOdometerActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            updateAllOdometers(
                    data.getStringExtra("odometerBegin"), data.getStringExtra("odometerStart"),
                    data.getStringExtra("odometerStop"));
        } else if (requestCode == BillerNotesFragment.REQUEST_CODE || requestCode == 123) {
            emitDetail();
        }
    }

    /**
     * Sends one reading under its own key, such as odometerStart, together with the job id. A
     * failed send or a JSON error dismisses the progress dialog and shows a generic error.
     */
    private void updateOdometer(String tag, String ip) {
        mProgress.show();
        try {
            JSONObject object = new JSONObject();
            object.put("jobId", data.getJob().getId());

            object.put(tag, ip);

            if (!WebIO.getInstance().emit("updateTripOdometer", object)) {
                mProgress.dismiss();
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } catch (Exception e) {
            e.printStackTrace();
            mProgress.dismiss();
            Utils.showError(getView(), getString(R.string.error_occured));

        }
    }

    /**
     * Sends all three readings in one request, so the server gets begin, start and stop values
     * together.
     */
    private void updateAllOdometers(String begin, String start, String end) {
        mProgress.show();
        try {
            JSONObject object = new JSONObject();
            object.put("jobId", data.getJob().getId());

            object.put("odometerBegin", begin);
            object.put("odometerStart", start);
            object.put("odometerStop", end);

            if (!WebIO.getInstance().emit("updateTripOdometer", object)) {
                mProgress.dismiss();
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } catch (Exception e) {
            e.printStackTrace();
            mProgress.dismiss();
            Utils.showError(getView(), getString(R.string.error_occured));

        }
    }

    /**
     * Rebuilds the whole details panel from one trip. It stores the trip in data first, because
     * click handlers and routing read it from there. Later blocks may override visibility set by
     * earlier ones, so their order matters.
     */
    private void setData(CoPayDetailResponse.AssignDetail _data) {
        data = _data;
        signatureLayout.setVisibility(View.GONE);
        // Readings show only for a finished trip with the odometer flag, and only when the
        // required odometer count is non-zero.
        if (data.isOdometer() && data.getJobStatus().equalsIgnoreCase("finished")) {
            if (data.getRequiredOdometers() != 0) {
                odometerLayout.setVisibility(View.VISIBLE);

                beginOdomerter.setText(data.getJob().getOdometerBegin());
                startOdomerter.setText(data.getJob().getOdometerStart());

                stopOdomerter.setText(data.getJob().getOdometerStop());
            }

        } else {
            odometerLayout.setVisibility(View.GONE);
        }

        // Requires markReadyMenu, so the options menu must already exist.
        setTextMarkedAsReady(data.isReadyForPickup());
        if (data.isConfirmed()) {
            confirmLayout.setVisibility(View.GONE);
        } else {
            confirmLayout.setVisibility(View.GONE);
        }
        if (data.getJob() != null) {
            // The signature card shows only for a finished trip whose job takes signatures only
            // and already has them. The image is loaded with a placeholder.
            if (data.getJob().isTakeSignaturesOnly() && data.getJob().hasSignatures() && data.getJobStatus().equalsIgnoreCase("finished")) {
                signatureLayout.setVisibility(View.VISIBLE);
                String url = data.getJob().getSignatureImage();
                Picasso.get().load(url).placeholder(R.drawable.loading_placeholder2).into(signature);
            } else {
                signatureLayout.setVisibility(View.GONE);
            }
        }

        // The label reads ETD once the trip has started, and ETA before that.
        if (data.getJobStatus().equalsIgnoreCase("started")) {

            eta.setText(getString(R.string.etd));
        } else {
            eta.setText(getString(R.string.eta));
        }
        // The && binds tighter than the ||, so biller notes show for a finished job, or when both
        // the job status and the assign status are cancelled.
        if (data.getJobStatus().equalsIgnoreCase("finished") || (data.getJobStatus().equalsIgnoreCase("cancelled")) && data.getStatus().equalsIgnoreCase("cancelled")) {
            billerNotes.setVisibility(View.VISIBLE);
            getEta.setVisibility(View.GONE);
        } else {
            billerNotes.setVisibility(View.GONE);
            getEta.setVisibility(View.VISIBLE);
        }

        // Reset before recomputing, because readyLastStatus is what the notes editor restores the
        // mark-ready item to.
        readyLastStatus = false;

        // Any status outside this list counts as not yet begun. The button then becomes archive,
        // and only a dispatcher profile sees the mark-ready item.
        if (!(data.getJobStatus().equalsIgnoreCase("finished")
                || data.getJobStatus().equalsIgnoreCase("cancelled")
                || data.getStatus().equalsIgnoreCase("cancelled")
                || data.getJobStatus().equalsIgnoreCase("onway")
                || data.getJobStatus().equalsIgnoreCase("started")
                || data.getJobStatus().equalsIgnoreCase("arrived")
                || data.getJobStatus().equalsIgnoreCase("arrive")
                || data.getJobStatus().equalsIgnoreCase("completed")
                || data.getJobStatus().equalsIgnoreCase("charged"))) {
            billerNotes.setVisibility(View.VISIBLE);
            billerNotes.setText(requireActivity().getResources().getString(R.string.archive));
            if (u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
                readyLastStatus = true;
                markReadyMenu.setVisible(true);
            } else {
                readyLastStatus = false;
                markReadyMenu.setVisible(false);
            }
        } else {
            billerNotes.setText(requireActivity().getResources().getString(R.string.biller_notes));
            readyLastStatus = false;
            markReadyMenu.setVisible(false);
        }

        // A marketplaced trip never shows mark-ready, whatever the role.
        if (data.getJobStatus().equalsIgnoreCase("Marketplaced")) {
            readyLastStatus = false;
            markReadyMenu.setVisible(false);
        }

        // The invoice button shows only for finished trips, except signature-only jobs that
        // already have signatures.
        if (data.getJobStatus().equalsIgnoreCase("finished")) {
            if (data.getJob() != null && data.getJob().isTakeSignaturesOnly() && data.getJob().hasSignatures()) {
                sendInvoice.setVisibility(View.GONE);
            } else {
                sendInvoice.setVisibility(View.VISIBLE);
            }
        } else {
            sendInvoice.setVisibility(View.GONE);
        }

        // Status stamps show for trips that have begun, finished or been cancelled, and only when
        // the job is present.
        if ((data.getJob() != null && (data.getJobStatus().equalsIgnoreCase("onway") || data.getJobStatus().equalsIgnoreCase("arrived") ||
                data.getJobStatus().equalsIgnoreCase("started") || data.getJobStatus().equalsIgnoreCase("completed") ||
                data.getJobStatus().equalsIgnoreCase("finished") || data.getJobStatus().equalsIgnoreCase("cancelled")))
        ) {
            timesLayout.setVisibility(View.VISIBLE);

            // Each status also fills in the times of the stages before it.
            switch (data.getJobStatus()) {
                // Cases fall through on purpose: finished fills the end, start, on-scene and begin
                // times; started and completed fill start, on-scene and begin; arrived fills
                // on-scene and begin; onway fills only begin. The switch compares exact lowercase
                // strings, unlike the case-insensitive checks around it.
                case "finished":
                    try {
                        if (data.getJob().getTrackInfoJobBean() != null && data
                                .getJob()
                                .getTrackInfoJobBean()
                                .getJobFinishedBean() != null)
                            endedAt.setText(
                                    (DateUtils.standardTimeFormat(data
                                            .getJob()
                                            .getTrackInfoJobBean()
                                            .getJobFinishedBean()
                                            .getTime()
                                    ))
                            );
                        else
                            endedAt.setText(getString(R.string.n_a));
                    } catch (Exception e) {
                        e.printStackTrace();
                        endedAt.setText(getString(R.string.n_a));
                    }

                case "started":
                case "completed":
                    try {
                        if (data.getJob().getTrackInfoJobBean() != null && data
                                .getJob()
                                .getTrackInfoJobBean()
                                .getJobStartedBean() != null)
                            startedAt.setText(
                                    (DateUtils.standardTimeFormat(data
                                            .getJob()
                                            .getTrackInfoJobBean()
                                            .getJobStartedBean()
                                            .getTime()
                                    ))
                            );
                        else
                            startedAt.setText(getString(R.string.n_a));
                    } catch (Exception e) {
                        e.printStackTrace();
                        startedAt.setText(getString(R.string.n_a));
                    }

                case "arrived":
                    try {
                        if (data.getJob().getTrackInfoJobBean() != null && data
                                .getJob()
                                .getTrackInfoJobBean()
                                .getJobArrivedBean() != null)
                            onSceneAt.setText(
                                    (DateUtils.standardTimeFormat(data
                                            .getJob()
                                            .getTrackInfoJobBean()
                                            .getJobArrivedBean()
                                            .getTime()
                                    ))
                            );
                        else
                            onSceneAt.setText(getString(R.string.n_a));
                    } catch (Exception e) {
                        e.printStackTrace();
                        onSceneAt.setText(getString(R.string.n_a));
                    }

                // The begin time comes from the job's creation time, not from a track event.
                case "onway": {
                    try {
                        if (data.getJob().getCreated() != null) {
                            beginAt.setText((DateUtils.standardTimeFormat(data.getJob().getCreated())));
                        } else
                            beginAt.setText(getString(R.string.n_a));
                    } catch (Exception e) {
                        e.printStackTrace();
                        beginAt.setText(getString(R.string.n_a));
                    }
                }
                break;
            }

            // Cancelled trips fill all four earlier stamps plus the cancel time. A track event
            // counts only when its coords list has at least two entries and both the first and
            // second are non-zero. For example, coords of 0 and 0 show n/a even when a time
            // exists.
            if (data.getJobStatus().equalsIgnoreCase("cancelled")) {
                //Cancelled
                try {
                    if (data.getJob().getTrackInfoJobBean() != null && data
                            .getJob()
                            .getTrackInfoJobBean()
                            .getJobCancelledBean() != null)
                        cancelledAt.setText(
                                (DateUtils.standardTimeFormat(data
                                        .getJob()
                                        .getTrackInfoJobBean()
                                        .getJobCancelledBean()
                                        .getTime()
                                ))
                        );
                    else
                        cancelledAt.setText(getString(R.string.n_a));
                } catch (Exception e) {
                    e.printStackTrace();
                    cancelledAt.setText(getString(R.string.n_a));
                }

                //Ended
                try {
                    if (data.getJob().getTrackInfoJobBean() != null && data
                            .getJob()
                            .getTrackInfoJobBean()
                            .getJobFinishedBean() != null && data
                            .getJob()
                            .getTrackInfoJobBean()
                            .getJobFinishedBean()
                            .getCoords() != null && data
                            .getJob()
                            .getTrackInfoJobBean()
                            .getJobFinishedBean()
                            .getCoords()
                            .size() > 1 && data .getJob().getTrackInfoJobBean().getJobFinishedBean().getCoords().get(0) != 0 && data.getJob().getTrackInfoJobBean().getJobFinishedBean().getCoords().get(1) != 0)
                        endedAt.setText(
                                (DateUtils.standardTimeFormat(data
                                        .getJob()
                                        .getTrackInfoJobBean()
                                        .getJobFinishedBean()
                                        .getTime()
                                ))
                        );
                    else
                        endedAt.setText(getString(R.string.n_a));
                } catch (Exception e) {
                    e.printStackTrace();
                    endedAt.setText(getString(R.string.n_a));
                }

                //Started
                try {
                    if (data.getJob().getTrackInfoJobBean() != null && data
                            .getJob()
                            .getTrackInfoJobBean()
                            .getJobStartedBean() != null && data
                            .getJob()
                            .getTrackInfoJobBean()
                            .getJobStartedBean()
                            .getCoords() != null && data
                            .getJob()
                            .getTrackInfoJobBean()
                            .getJobStartedBean()
                            .getCoords()
                            .size() > 1 && data
                            .getJob()
                            .getTrackInfoJobBean()
                            .getJobStartedBean()
                            .getCoords()
                            .get(0) != 0 && data
                            .getJob()
                            .getTrackInfoJobBean()
                            .getJobStartedBean()
                            .getCoords()
                            .get(1) != 0)
                        startedAt.setText(
                                (DateUtils.standardTimeFormat(data
                                        .getJob()
                                        .getTrackInfoJobBean()
                                        .getJobStartedBean()
                                        .getTime()
                                ))
                        );
                    else
                        startedAt.setText(getString(R.string.n_a));
                } catch (Exception e) {
                    e.printStackTrace();
                    startedAt.setText(getString(R.string.n_a));
                }

                //Arrived
                try {
                    if (data.getJob().getTrackInfoJobBean() != null && data
                            .getJob()
                            .getTrackInfoJobBean()
                            .getJobArrivedBean() != null && data
                            .getJob()
                            .getTrackInfoJobBean()
                            .getJobArrivedBean()
                            .getCoords() != null && data
                            .getJob()
                            .getTrackInfoJobBean()
                            .getJobArrivedBean()
                            .getCoords()
                            .size() > 1 && data
                            .getJob()
                            .getTrackInfoJobBean()
                            .getJobArrivedBean()
                            .getCoords()
                            .get(0) != 0 && data
                            .getJob()
                            .getTrackInfoJobBean()
                            .getJobArrivedBean()
                            .getCoords()
                            .get(1) != 0)
                        onSceneAt.setText(
                                (DateUtils.standardTimeFormat(data
                                        .getJob()
                                        .getTrackInfoJobBean()
                                        .getJobArrivedBean()
                                        .getTime()
                                ))
                        );
                    else
                        onSceneAt.setText(getString(R.string.n_a));
                } catch (Exception e) {
                    e.printStackTrace();
                    onSceneAt.setText(getString(R.string.n_a));
                }

                //Begin
                try {
                    if (data.getJob().getCreated() != null) {
                        beginAt.setText((DateUtils.standardTimeFormat(data.getJob().getCreated())));
                    } else
                        beginAt.setText(getString(R.string.n_a));
                } catch (Exception e) {
                    e.printStackTrace();
                    beginAt.setText(getString(R.string.n_a));
                }
            }
        } else timesLayout.setVisibility(View.GONE);
        // A formatted schedule time containing 2200 or 10:00 PM in one of three letter cases is
        // shown as the will-call text instead of a time. Any format error leaves the previous
        // text.
        try {
            String schTime = DateUtils.standardFormat(data.getScheduleTime());

            if (schTime.contains("2200") || schTime.contains("10:00 PM") || schTime.contains("10:00 pm") || schTime.contains("10:00 Pm")) {
                schTime = getString(R.string.will_call);
            }

            date.setText(
                    getString(R.string.pick_time) + ": " +
                            schTime
            );

            appointmentTime.setText(
                    getString(R.string.appointment_) + " " +
                            DateUtils.standardFormatJustTime(data.getAppointmentTime())
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The internal code and the display name are joined with no separator.
        name.setText(data.getInternalCode() + data.getPriorityClient().getDisplayName());
        tripId.setText(getString(R.string.t_id_1) + " " + data.getTripId());
        pickFrom.setText(data.getJobOriginAddress());
        dropTo.setText(data.getJobDestinationAddress());

        // Mileage is shown to two decimals only when positive, so 7.5 shows as 7.50. Zero or a
        // negative value shows the n/a text.
        if (data.getMilage() > 0.0) {
            distanceTV.setText(data.getTripRequirement() + ", " + String.format("%.2f", data.getMilage()) + " " + getString(R.string.mi));
        } else {
            distanceTV.setText(data.getTripRequirement() + ", " + getString(R.string.mil_n_a));
        }

        // The default text stays when rounding the co-pay throws. Otherwise a co-pay of 12.5
        // renders through roundTwoDigits between the same brackets.
        String s = "Co-pay ( $N/A )";
        try {
            s = "Co-pay ( $" + Utils.roundTwoDigits(data.getCopay()) + " )";
        } catch (Exception e) {

        }


        // The dial view prefers the client's cell phone and falls back to the contact number when
        // the cell phone is empty.
        if (data.getPriorityClient().getCellPhone() != null && !TextUtils.isEmpty(data.getPriorityClient().getCellPhone())) {
            smartPhone.setText(data.getPriorityClient().getCellPhone());
        } else {
            smartPhone.setText(data.getPriorityClient().getContactNumber());
        }

        amountCoPay.setText(s);


        phone.setText(data.getPriorityClient().getContactNumber());


        // Empty combined notes show a no-instructions text. The okay handler checks the same notes
        // to decide whether to show them before picking.
        if (data.getCombineNotes() != null && !TextUtils.isEmpty(data.getCombineNotes())) {
            note.setText(data.getCombineNotes());
        } else {
            note.setText(getString(R.string.n_ins));
        }

        companyNotesET.setText(data.getCompanyNotes());
        // The escort row shows only for a positive count.
        if (data.getNoOfEscorts() > 0) {
            escortsTV.setVisibility(View.VISIBLE);
            escortsTV.setText(getString(R.string.escorts) + " " + data.getNoOfEscorts());
        } else escortsTV.setVisibility(View.GONE);

        setType(data.getTripRequirement());
        // Only dispatchers see the attachment button, and only when the trip has a non-empty
        // attachment URL.
        if (u != null && u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher") && data.getAttachment() != null && data.getAttachment().length() > 0) {
            pdfBtn.setVisibility(View.VISIBLE);
        } else {
            pdfBtn.setVisibility(View.GONE);
        }

        // For dispatchers, the clone row shows unless the launching tag is Finished or Cancelled.
        // The clone menu item stays hidden in every branch.
        if (u != null && u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
            String tag = "";
            if (requireActivity().getIntent().hasExtra(KEY_TAG)) {
                tag = requireActivity().getIntent().getStringExtra(KEY_TAG);
            }

            if (tag != null && (tag.equalsIgnoreCase("Finished") || tag.equalsIgnoreCase("Cancelled"))) {
                cloneMenu.setVisible(false);
                cloneTrip.setVisibility(View.GONE);
            } else {
                cloneMenu.setVisible(false);
                cloneTrip.setVisibility(View.VISIBLE);
            }

        } else {
            cloneMenu.setVisible(false);
            cloneTrip.setVisibility(View.GONE);
        }

        // Pick-up mode overrides the blocks above: the okay button picks the trip, ETA is
        // available, and biller notes, mark-ready and clone are all hidden.
        if (showPickupBtn) {
            okay.setText(R.string.pick_this_trip);
            okay.setBackground(requireActivity().getResources().getDrawable(R.drawable.button_pressed));
            getEta.setVisibility(View.VISIBLE);
            billerNotes.setVisibility(View.GONE);

            readyLastStatus = false;
            markReadyMenu.setVisible(false);

            cloneMenu.setVisible(false);
            cloneTrip.setVisibility(View.GONE);

        } else {
            okay.setText(getString(R.string.snd_msg));
        }
        // Outside pick-up mode, only dispatchers get the action buttons.
        if (!showPickupBtn) {
            if (u == null || u.getProfileRole() == null || !u.getProfileRole().equalsIgnoreCase("dispatcher")) {
                buttonLayout.setVisibility(View.GONE);
            } else {
                buttonLayout.setVisibility(View.VISIBLE);
            }
        } else {
            buttonLayout.setVisibility(View.VISIBLE);
        }

        // The cancel block needs a non-empty cancel reason from the arguments. Even then it stays
        // visible only when both the job status and the assign status are cancelled. The server's
        // recorded reason wins over the argument text when a cancel track event exists.
        if (cancelReasonTxt != null && cancelReasonTxt.length() > 0) {
            cancelLayout.setVisibility(View.VISIBLE);

            if (data.getJobStatus().equalsIgnoreCase("cancelled") && data.getStatus().equalsIgnoreCase("cancelled")) {
                if (data.getJob() != null && data.getJob().getTrackInfoJobBean() != null && data.getJob().getTrackInfoJobBean().getJobCancelledBean() != null) {
                    cancelReason.setText(getString(R.string.cncl_rsn) + "\n" + data.getJob().getTrackInfoJobBean().getJobCancelledBean().getJobCancelReason());
                } else {
                    cancelReason.setText(getString(R.string.cncl_rsn) + "\n" + cancelReasonTxt);
                }

            } else {
                cancelReason.setText(getString(R.string.cncl_rsn) + "\n" + cancelReasonTxt);
            }

            // Trips that had begun get one stamp image, and trips cancelled before starting get
            // the other.
            if ((data.getJob() != null && (data.getJobStatus().equalsIgnoreCase("onway") ||
                    data.getJobStatus().equalsIgnoreCase("arrived") ||
                    data.getJobStatus().equalsIgnoreCase("started") ||
                    data.getJobStatus().equalsIgnoreCase("completed") ||
                    data.getJobStatus().equalsIgnoreCase("finished") ||
                    data.getJobStatus().equalsIgnoreCase("cancelled")))
            ) {
                cancelledTag.setImageResource(R.drawable.cancelled_stamp);
            } else {
                cancelledTag.setImageResource(R.drawable.dispatcher_cancelled_stamp);
            }

            if (data.getJobStatus().equalsIgnoreCase("cancelled") && data.getStatus().equalsIgnoreCase("cancelled")) {
                cancelledTag.setVisibility(View.VISIBLE);
            } else {
                cancelledTag.setVisibility(View.GONE);
                cancelLayout.setVisibility(View.GONE);
            }
        } else {
            cancelLayout.setVisibility(View.GONE);
            cancelledTag.setVisibility(View.GONE);
        }

        // Company notes can be edited only by dispatchers, and only before the trip has begun.
        if ((data.getJob() != null && (data.getJobStatus().equalsIgnoreCase("onway") ||
                data.getJobStatus().equalsIgnoreCase("arrived") ||
                data.getJobStatus().equalsIgnoreCase("started") ||
                data.getJobStatus().equalsIgnoreCase("completed") ||
                data.getJobStatus().equalsIgnoreCase("finished") ||
                data.getJobStatus().equalsIgnoreCase("cancelled")))
        ) {

            editNoteBtn.setVisibility(View.GONE);
        } else {
            System.out.println("----->11>" + data.getJobStatus());
            System.out.println("----->11a>" + data.getStatus());
            if (u != null && u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
                if (
                        (!data.getJobStatus().equalsIgnoreCase("onway") &&
                                !data.getJobStatus().equalsIgnoreCase("arrived") &&
                                !data.getJobStatus().equalsIgnoreCase("started") &&
                                !data.getJobStatus().equalsIgnoreCase("completed") &&
                                !data.getJobStatus().equalsIgnoreCase("finished") &&
                                !data.getJobStatus().equalsIgnoreCase("cancelled"))
                ) {
                    editNoteBtn.setVisibility(View.VISIBLE);
                } else {
                    editNoteBtn.setVisibility(View.GONE);
                }


            } else {
                editNoteBtn.setVisibility(View.GONE);

            }
        }

        // Member notification shows only while the driver is on the way, has arrived, or has
        // started.
        if (data.getJob() != null && (data.getJobStatus().equalsIgnoreCase("onway") || data.getJobStatus().equalsIgnoreCase("arrived") || data.getJobStatus().equalsIgnoreCase("started"))
        ) {

            notify1.setVisibility(View.VISIBLE);
            notify2.setVisibility(View.VISIBLE);

        } else {
            notify1.setVisibility(View.GONE);
            notify2.setVisibility(View.GONE);
        }

    }

    /**
     * Picks the trip-type icon: wheelchair for WAV or W, livery for LIV or L, and the ambulatory
     * icon for every other value. The label always shows the raw type, so a null type would throw
     * here.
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
        } else {
            typeId.setImageResource(R.drawable.ic_ambulatory);

        }
        typeView.setText(type);
    }

    /**
     * Stripes the visible children of itemsContainer, skipping hidden ones. Children A visible, B
     * gone and C visible give A gray and C transparent.
     */
    private void setBackgroundColors() {
        boolean bgd_1 = true;
        for (int i = 0; i < itemsContainer.getChildCount(); i++) {
            View v = itemsContainer.getChildAt(i);
            if (v.getVisibility() == View.VISIBLE) {
                v.setBackgroundResource(bgd_1 ? R.color.lightest_gray : R.color.transparent);
                bgd_1 = !bgd_1;
            }
        }
    }

    /**
     * Asks the server to assign this trip to the current driver. The reply is handled by
     * pickListener.
     */
    private void emitPickTrip() {
        mProgress.show();
        try {
            JSONObject object = new JSONObject();
            object.put("assignId", assignId);
            if (!WebIO.getInstance().emit("selfAssignedTrip", object)) {
                mProgress.dismiss();
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } catch (Exception e) {
            e.printStackTrace();
            mProgress.dismiss();
            Utils.showError(getView(), getString(R.string.error_occured));

        }
    }

    /**
     * Clears the label and shows a spinner while the server computes the estimate. If the send
     * fails, the label and colour return to their resting state straight away, because no reply
     * will come.
     */
    private void emitTripETA(boolean isETD) {
        eta.setText("");
        etaProgress.setVisibility(View.VISIBLE);
        try {
            JSONObject object = new JSONObject();
            object.put("assignId", assignId);
            object.put("isEtd", isETD);
            if (!WebIO.getInstance().emit("assignTripEta", object)) {
                etaProgress.setVisibility(View.GONE);
                if (isETD) {
                    eta.setText(getString(R.string.etd));
                } else {
                    eta.setText(getString(R.string.eta));
                }
                eta.setTextColor(requireActivity().getResources().getColor(R.color.text_color));

                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } catch (Exception e) {
            e.printStackTrace();
            etaProgress.setVisibility(View.GONE);
            if (isETD) {
                eta.setText(getString(R.string.etd));
            } else {
                eta.setText(getString(R.string.eta));
            }
            eta.setTextColor(requireActivity().getResources().getColor(R.color.text_color));

            Utils.showError(getView(), getString(R.string.error_occured));

        }
    }

    /**
     * Sends free coordinates instead of the assign id. Each point is formatted as latitude, comma,
     * space, longitude, so 40.5 and -74.25 become 40.5, -74.25.
     */
    public void getEtaEtd(double originlat, double originlong, double destinationlat, double destinationlong, boolean isetd) {
        eta.setText("");
        etaProgress.setVisibility(View.VISIBLE);

        JSONObject object = new JSONObject();
        String origin = originlat + ", " + originlong + "";
        String destination = destinationlat + ", " + destinationlong + "";
        try {
            object.put("origin", origin + "");
            object.put("destination", destination + "");
            object.put("isEtd", isetd);
            WebIO.getInstance().emit("assignTripManualFormETA", object);

        } catch (JSONException e) {
            e.printStackTrace();

            etaProgress.setVisibility(View.GONE);
            if (isetd) {
                eta.setText(getString(R.string.etd));
            } else {
                eta.setText(getString(R.string.eta));
            }
            eta.setTextColor(getActivity().getResources().getColor(R.color.text_color));

            Utils.showError(getView(), getString(R.string.error_occured));
        }


    }

    /**
     * Dismissing before show keeps a single progress dialog when a reload starts while another
     * request is still pending. The reply is handled by detailListener, which calls setData.
     */
    private void emitDetail() {
        if (mProgress != null)
            mProgress.dismiss();
        mProgress.show();
        try {
            JSONObject object = new JSONObject();
            object.put("assignId", assignId);
            if (!WebIO.getInstance().emit("getOfferedJobDetail", object)) {
                if (mProgress != null)
                    mProgress.dismiss();
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mProgress != null)
                mProgress.dismiss();
            Utils.showError(getView(), getString(R.string.error_occured));

        }
    }

    /**
     * Reply to sendSmsManually from notifyMember. It shows a toast on success and the server
     * message on failure.
     */
    private FixBugListener sendSMSListener = new FixBugListener() {
        @Override
        public void call(String data) {
            Utils.print("sendSmsManually: " + data);
            mHandler.post(() -> {
                if (mProgress != null)
                    mProgress.dismiss();
                try {
                    Gson gk = new Gson();
                    CommonResponse _data = gk.fromJson(data, CommonResponse.class);
                    if (_data.isSuccess()) {
                        try {
                            Toast.makeText(requireActivity(), _data.getMessage(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Utils.showError(getView(), _data.getMessage());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    };


    /**
     * Removes the same eight event and listener pairs that onCreate added, so WebIO stops calling
     * into this fragment. It also stops the progress dialog's timer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        WebIO.getInstance().remove("sendSmsManually", sendSMSListener);
        WebIO.getInstance().remove("updateAssignedTrip", updateTimeListener);
        WebIO.getInstance().remove("selfAssignedTrip", pickListener);
        WebIO.getInstance().remove("getOfferedJobDetail", detailListener);
        WebIO.getInstance().remove("assignTripEta", etaListener);
        WebIO.getInstance().remove("updateTripOdometer", odometerListener);
        WebIO.getInstance().remove("driverLastLocation", onDriverLocationListener);
        WebIO.getInstance().remove("updateAssignedJob", updateListListener);


        if (mProgress != null)
            mProgress.stopTimer();

    }


    /**
     * Receives the map from getMapAsync, turns off the compass, tilt, toolbar and built-in
     * my-location button, applies the style, and then sends the first detail request.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);

        // The device's own location dot needs fine or coarse location permission; the map style,
        // mProgress.make and the first emitDetail below run either way.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
        }

        try {
            // Customise the styling of the base map using a JSON string resource.
            boolean success = googleMap.setMapStyle(
                    new MapStyleOptions(getResources()
                            .getString(R.string.style_json)));

            if (!success) {
                Log.e("map style", "Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            Log.e("map style", "Can't find style. Error: ", e);
        }
        // make must run before emitDetail calls show on the progress dialog.
        mProgress.make(getContext());
        emitDetail();

    }


    /**
     * Places the pickup and drop-off markers, fits the camera and, when drawRoute is on, starts
     * the driver-to-pickup routing request. It does nothing until the map is ready. Without a
     * current location it adds no markers and leaves isRouteDraw false, so a later call can try
     * again.
     */
    public void createRoute(CoPayDetailResponse.AssignDetail _data) {
        System.out.println("==route==");
        System.out.println("----ddd33-->" + _data.getJobOriginAddress());

        if (map == null) return;

        if (latLngList == null) {
            latLngList = new ArrayList<>();
        }

        MarkerOptions destination = new MarkerOptions();
        MarkerOptions source = new MarkerOptions();
        LatLng originLatLng = new LatLng(_data.getJobOriginLatitude(), _data.getJobOriginLongitude());
        LatLng destinationLatLng = new LatLng(_data.getJobDestinationLatitude(), _data.getJobDestinationLongitude());
        // With no location yet, it falls back to the device's last known fix and adds or moves the
        // car marker to it.
        if (currentLocation == null && LocationUtils.getLastKnownLocation(getContext()) != null) {
            currentLocation = new LatLng(LocationUtils.getLastKnownLocation(getContext()).getLatitude(), LocationUtils.getLastKnownLocation(getContext()).getLongitude());
            Location location = new Location("self");
            location.setLatitude(currentLocation.latitude);
            location.setLongitude(currentLocation.longitude);

            UpdateLocation updateLocation = new UpdateLocation(location);

            if (ownMarker == null)
                ownMarker = new AnimatedMarker(map.addMarker(
                        new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromResource(Utils.getCarDrawable(u.getDriverCar())))
                                .position(PositionUtil.toLatLng(updateLocation.getLocation()))), updateLocation.getLocation());
            else {
                ownMarker.addLocation(updateLocation.getLocation());
            }
        }
        // The car position joins the bounds list only when a car marker exists, and that is what
        // lets zoomMapToBounds reach its three-point minimum.
        if (ownMarker != null) {
            latLngList.add(ownMarker.getMarker().getPosition());
        }
        if (currentLocation != null) {
            System.out.println("==============" + currentLocation.latitude);
            System.out.println("==============" + currentLocation.longitude);
            destination.position(destinationLatLng);
            destination.icon(BitmapDescriptorFactory.fromResource(R.drawable.pickup_map));
            destination.anchor(0.5f, 0.5f);
            source.position(originLatLng);
            source.icon(BitmapDescriptorFactory.fromResource(R.drawable.destination_map));
            source.anchor(0.5f, 0.5f);

            map.addMarker(destination);
            map.addMarker(source);

            latLngList.add(destination.getPosition());
            latLngList.add(source.getPosition());


            // Zooms before any routing, so the camera frames the markers even when directions fail
            // or are turned off.
            zoomMapToBounds();

            // The first leg runs from the current location to the pickup point. onRoutingSuccess
            // then starts the second leg.
            if (drawRoute) {
                new Routing.Builder()
                        .travelMode(AbstractRouting.TravelMode.DRIVING)
                        .withListener(this)
                        .alternativeRoutes(false)
                        .key(Route.GOOGLE_BROWSER_KEY_NEW)
                        .waypoints(currentLocation, originLatLng)
                        .build()
                        .execute();
            }
            isRouteDraw = true;

        }

    }

    @Override
    public void onRoutingFailure(RouteException e) {

    }

    @Override
    public void onRoutingStart() {

    }

    /**
     * Draws the driver-to-pickup leg in the COLORS_2 palette, then requests the pickup-to-drop-off
     * leg, which is drawn in COLORS into the same polyline list. A failed first leg means the
     * second leg is never requested.
     */
    @Override
    public void onRoutingSuccess(ArrayList<com.directions.route.Route> route, int shortestRouteIndex) {
        if (getActivity() == null) {
            return;
        }

        if (route.size() > 0) {
            polylines = new ArrayList<>();
            if (polylines.size() > 0) {
                for (Polyline poly : polylines) {
                    poly.remove();
                }
            }
            // Line width grows by 3 per alternative route: route 0 is 10 px wide and route 1 is 13
            // px.
            for (int i = 0; i < route.size(); i++) {

                //In case of more than 5 alternative routes
                int colorIndex = i % COLORS_2.length;

                PolylineOptions polyOptions = new PolylineOptions();
                polyOptions.color(getResources().getColor(COLORS_2[colorIndex]));
                polyOptions.width(10 + i * 3);
                polyOptions.addAll(route.get(i).getPoints());
                Polyline polyline = map.addPolyline(polyOptions);

                polylines.add(polyline);
            }


            LatLng origin = getPickUpSource();
            LatLng destination = getDropOffSource();


            isRouteDraw = true;
            new Routing.Builder()
                    .travelMode(AbstractRouting.TravelMode.DRIVING)
                    .withListener(new RoutingListener() {
                        @Override
                        public void onRoutingFailure(RouteException e) {

                        }

                        @Override
                        public void onRoutingStart() {

                        }

                        @Override
                        public void onRoutingSuccess(ArrayList<com.directions.route.Route> route, int shortestRouteIndex) {
                            if (getActivity() == null) {
                                return;
                            }

                            // The second leg uses the same width and colour rule as the first,
                            // with the COLORS palette.
                            for (int i = 0; i < route.size(); i++) {

                                //In case of more than 5 alternative routes
                                int colorIndex = i % COLORS.length;

                                PolylineOptions polyOptions = new PolylineOptions();
                                polyOptions.color(getResources().getColor(COLORS[colorIndex]));
                                polyOptions.width(10 + i * 3);
                                polyOptions.addAll(route.get(i).getPoints());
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
                    .waypoints(origin, destination)
                    .build()
                    .execute();
        }


    }

    @Override
    public void onRoutingCancelled() {

    }

    /**
     * Shows a non-cancelable alert with one OK button that only closes it.
     */
    private void showDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        LayoutInflater layoutInflater = requireActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_layout, null);
        builder.setView(view);
        TextView message = view.findViewById(R.id.message);
        TextView title = view.findViewById(R.id.title);
        title.setText(getString(R.string.alert));
        message.setText(msg);
        Button btnOK = view.findViewById(R.id.ok_btn);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }

    /**
     * Both helpers read coordinates from data, so they need a loaded trip.
     */
    public LatLng getPickUpSource() {

        LatLng o = new LatLng(data.getJobOriginLatitude(), data.getJobOriginLongitude());
        return o;
    }

    public LatLng getDropOffSource() {
        LatLng o = new LatLng(data.getJobDestinationLatitude(), data.getJobDestinationLongitude());
        return o;
    }


    /**
     * Centres the camera on the device's position when the map's location layer has one.
     */
    @OnClick(R.id.my_location)
    public void onViewClicked() {
        getMyLocation();
    }

    /**
     * getMyLocation returns null until the my-location layer has a fix, including when onMapReady
     * left the layer off for lack of permission. In that case the tap does nothing.
     */
    private void getMyLocation() {
        Location myLocation = map.getMyLocation();

        if (myLocation != null) {
            LatLng currentLatLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
            //zoom to current position:
            CameraPosition cameraPosition = map.getCameraPosition();
            CameraPosition.Builder builder = new CameraPosition.Builder();

            // Zoom comes from the shared Utils setting, so this view matches the app's other maps.
            builder.zoom(Utils.getZoomMapPX());
            builder.target(currentLatLng);
            map.animateCamera(CameraUpdateFactory.newCameraPosition(builder.build()));
        }
    }

    /**
     * Device location updates move the car only in pick-up mode. In the other mode the marker
     * follows the server's driver location from onDriverLocationListener.
     */
    @Subscribe
    public void onEvent(UpdateLocation updateLocation) {
        if (showPickupBtn) {
            if (map == null) return;

            if (ownMarker == null)
                ownMarker = new AnimatedMarker(map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(Utils.getCarDrawable(u.getDriverCar()))).position(PositionUtil.toLatLng(updateLocation.getLocation()))), updateLocation.getLocation());
            else {
                ownMarker.addLocation(updateLocation.getLocation());
            }
        }

    }

    /**
     * Shows the trip's combined notes before a pick. OK closes the dialog and picks the trip, and
     * Close only dismisses it.
     */
    private void genericDialog(String msg) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.end_trip_dialog_layout, null);

        builder.setView(view);

        TextView message = view.findViewById(R.id.message);
        TextView title = view.findViewById(R.id.title);
        title.setText(getString(R.string.notes));
        message.setText(msg);
        Button btnOK = view.findViewById(R.id.ok_btn);
        btnOK.setText(getString(R.string.ok));
        Button btnClose = view.findViewById(R.id.cancel_btn);
        btnClose.setText(getString(R.string.close));

        final AlertDialog alertDialog = builder.create();

        alertDialog.setCancelable(false);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                emitPickTrip();
            }
        });

        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }

    /**
     * Saves the company notes text through updateAssignedTrip. Without a connection, nothing is
     * sent and an error is shown. The reply closes the editor and reloads the detail.
     */
    private void emitUpdateCompanyNotes(String companyNote) {
        if (Utils.isInternetAvailable(getContext())) {
            mProgress.show();
            try {
                JSONObject object = new JSONObject();
                object.put("companyNote", companyNote);
                object.put("assignId", assignId);
                if (!WebIO.getInstance().emit("updateAssignedTrip", object)) {
                    Utils.showError(getView(), getString(R.string.error_occured));
                }
            } catch (Exception e) {
                e.printStackTrace();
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
     * Confirms archiving in a non-cancelable dialog. Only the confirm button sends the archive
     * request.
     */
    private void confirmToArchiveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(view);
        TextView message = view.findViewById(R.id.message);
        TextView title = view.findViewById(R.id.title);
        title.setText(getString(R.string.confirmation_required));
        message.setText(getString(R.string.archive_msg));
        Button btnOK = view.findViewById(R.id.ok_btn);
        btnOK.setText(getString(R.string.yes_archive));
        Button btnClose = view.findViewById(R.id.cancel_btn);
        btnClose.setText(getString(R.string.cancel));
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        btnClose.setOnClickListener(view1 -> alertDialog.dismiss());
        btnOK.setOnClickListener(view12 -> {
            alertDialog.dismiss();
            emitArchiveTrip();
        });
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }

    /**
     * The archived status travels through updateAssignedTrip. The flag is raised before the send
     * so the reply handler can recognise it, and every failure path lowers it again.
     */
    private void emitArchiveTrip() {
        if (Utils.isInternetAvailable(getContext())) {
            mProgress.show();
            try {
                JSONObject object = new JSONObject();
                object.put("assignId", assignId);
                object.put("status", "archived");
                isAchivePressed = true;
                if (!WebIO.getInstance().emit("updateAssignedTrip", object)) {
                    Utils.showError(getView(), getString(R.string.error_occured));
                    isAchivePressed = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                Utils.showError(getView(), getString(R.string.error_occured));
                isAchivePressed = false;
            }
        } else {
            Utils.showError(getView(), getString(R.string.internet_not_enabled));
            isAchivePressed = false;
        }
    }

    /**
     * Confirms before sending the member an SMS. Only Proceed sends it.
     */
    private void confirmToNotifyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(view);
        TextView message = view.findViewById(R.id.message);
        TextView title = view.findViewById(R.id.title);
        title.setText(getString(R.string.confirmation_required));
        message.setText(getString(R.string.notify_msg));
        Button btnOK = view.findViewById(R.id.ok_btn);
        btnOK.setText(getString(R.string.proceed));
        Button btnClose = view.findViewById(R.id.cancel_btn);
        btnClose.setText(getString(R.string.cancel));
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        btnClose.setOnClickListener(view1 -> alertDialog.dismiss());
        btnOK.setOnClickListener(view12 -> {
            alertDialog.dismiss();
            notifyMember();
        });
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }

    /**
     * Sends the SMS request for this assign. The reply is handled by sendSMSListener. Without a
     * connection, nothing is sent and an error is shown.
     */
    private void notifyMember() {
        if (Utils.isInternetAvailable(getContext())) {
            mProgress.show();
            try {
                JSONObject object = new JSONObject();
                object.put("assignId", assignId);
                if (!WebIO.getInstance().emit("sendSmsManually", object)) {
                    Utils.showError(getView(), getString(R.string.error_occured));
                }
            } catch (Exception e) {
                e.printStackTrace();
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
     * Fits the camera to every point collected in latLngList, but only when there are more than
     * two, meaning the car plus both trip points. A trip without a car marker therefore keeps the
     * current camera.
     */
    private void zoomMapToBounds() {
        builder = new LatLngBounds.Builder();
        if (latLngList == null) return;
        if (latLngList != null && latLngList.size() > 2) {
            for (int i = 0; i < latLngList.size(); i++) {
                builder.include(latLngList.get(i));
            }
            if (builder != null && map != null) {
                try {
                    LatLngBounds bounds = builder.build();

                    int width = requireContext().getResources().getDisplayMetrics().widthPixels;
                    int height = requireContext().getResources().getDisplayMetrics().heightPixels;
                    // On a 1080 by 2340 px screen, the padding is 30% of 1080, which is 324 px on
                    // each side.
                    int padding = (int) (Math.min(width, height) * 0.3); // offset from edges of the map 30% of screen
                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                    map.animateCamera(cu);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Captures the menu items that setData and the notes handlers toggle later. Mark-ready and
     * edit start hidden until a detail reply decides them.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.trip_edit_menu, menu);
        markReadyMenu = menu.findItem(R.id.mark_ready);
        editMenu = menu.findItem(R.id.edit);
        cloneMenu = menu.findItem(R.id.clone);

        readyLastStatus = false;
        markReadyMenu.setVisible(false);
        editMenu.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * Reply to updateAssignedJob. Two runnables are posted for every reply. The first acts only
     * when markedJobAsReady raised ispressed: it updates the icon, refreshes the lists and closes
     * the screen. The second parses the same reply again and, on success, either closes after a
     * cancel or reloads the detail.
     */
    private FixBugListener updateListListener = new FixBugListener() {
        @Override
        public void call(String data) {
            Utils.print("updateAssignedJob: " + data);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mProgress != null)
                        mProgress.dismiss();
                    try {
                        // ispressed is lowered before parsing, so one mark-ready press is handled
                        // only once, even if parsing fails.
                        if (ispressed) {
                            ispressed = false;
                            Gson gk = new Gson();
                            CoPayDetailResponse _data = gk.fromJson(data, CoPayDetailResponse.class);
                            if (_data.isSuccess()) {
                                setTextMarkedAsReady(_data.getAssign().isReadyForPickup());
                                if (EventBus.getDefault().hasSubscriberForEvent(RefreshAssignList.class))
                                    EventBus.getDefault().post(new RefreshAssignList(true));
                                if (EventBus.getDefault().hasSubscriberForEvent(RefreshDispatcherLists.class))
                                    EventBus.getDefault().post(new RefreshDispatcherLists());

                                requireActivity().onBackPressed();
                            } else {
                                Utils.showError(getView(), _data.getMessage());
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        if (getView() != null)
                            Utils.showError(getView(), getString(R.string.error_occured));
                    }
                }
            });
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Gson gk = new Gson();
                        CommonResponse _data = gk.fromJson(data, CommonResponse.class);
                        if (_data.isSuccess()) {
                            if (isFromCancel) {
                                EventBus.getDefault().post(new RefreshAssignList());
                                requireActivity().onBackPressed();
                            } else {
                                emitDetail();
                            }
                        } else {
                            if (getView() != null)
                                Utils.showError(getView(), _data.getMessage());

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
    /**
     * Raised by markedJobAsReady so that the first runnable in updateListListener treats the next
     * updateAssignedJob reply as its answer.
     */
    private boolean ispressed = false;

    /**
     * Sends the new ready-for-pickup value for this assign. The reply is handled by
     * updateListListener.
     */
    private void markedJobAsReady(boolean bool) {
        ispressed = true;
        mProgress.show();
        try {
            JSONObject object = new JSONObject();
            object.put("isReadyForPickup", bool);
            object.put("assignId", assignId);
            if (!WebIO.getInstance().emit("updateAssignedJob", object)) {
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mProgress != null) {
                mProgress.dismiss();
            }
            Utils.showError(getView(), getString(R.string.error_occured));

        }
    }


    /**
     * The mark-ready item toggles: a trip currently marked ready is sent false, otherwise true.
     * Without a connection, nothing is sent.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.mark_ready:
                if (Utils.isInternetAvailable(getContext())) {

                    if (isReadyTrip) {
                        markedJobAsReady(false);
                    } else {
                        markedJobAsReady(true);
                    }
                } else {
                    Utils.showError(getView(), getString(R.string.internet_not_enabled));
                }
                break;

            case R.id.clone:
                confirmClone(assignId);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Switches the mark-ready icon between its on and off images, tinted primary or gray, and
     * keeps isReadyTrip in step. Because onOptionsItemSelected reads isReadyTrip, this must run
     * whenever the server's ready flag is loaded.
     */
    public void setTextMarkedAsReady(boolean bool) {
        if (!bool) {
            markReadyMenu.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.mark_ready_off));
            Drawable drawable = DrawableCompat.wrap(markReadyMenu.getIcon());
            DrawableCompat.setTint(
                    drawable,
                    ContextCompat.getColor(getContext(), R.color.gray)
            );
            markReadyMenu.setIcon(drawable);
            isReadyTrip = false;
        } else {
            markReadyMenu.setIcon(ContextCompat.getDrawable(getActivity(), R.drawable.mark_ready_on));
            Drawable drawable = DrawableCompat.wrap(markReadyMenu.getIcon());
            DrawableCompat.setTint(
                    drawable,
                    ContextCompat.getColor(getContext(), R.color.colorPrimary)
            );
            markReadyMenu.setIcon(drawable);
            isReadyTrip = true;
        }
    }

    /**
     * The ready flag as last shown on the menu icon, set only by setTextMarkedAsReady.
     */
    private boolean isReadyTrip = false;


    /**
     * True while the company notes editor is open.
     */
    public boolean isEditingNotes() {
        return (editNotesLayout.getVisibility() == View.VISIBLE);
    }

    /**
     * Requires the host to be an AssignTripDetailActivity, otherwise the cast throws
     * ClassCastException. It closes the notes editor and shows mark-ready only to dispatchers.
     */
    public void disableEditNotes() {
        ((AssignTripDetailActivity) getActivity()).setTopTitle(getActivity().getResources().getString(R.string.job_details));
        editNotesLayout.setVisibility(View.GONE);
        if (u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
            markReadyMenu.setVisible(true);
        } else {
            markReadyMenu.setVisible(false);
        }
        editMenu.setVisible(true);
    }

    /**
     * Same host requirement as disableEditNotes. It hides both the mark-ready and edit items while
     * editing.
     */
    private void setEditView() {
        ((AssignTripDetailActivity) getActivity()).setTopTitle(getActivity().getResources().getString(R.string.edit_details));
        markReadyMenu.setVisible(false);
        editMenu.setVisible(false);
    }

    public void disableEditMode() {
        ((AssignTripDetailActivity) getActivity()).setTopTitle(getActivity().getResources().getString(R.string.job_details));
        if (u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
            markReadyMenu.setVisible(true);
        } else {
            markReadyMenu.setVisible(false);
        }
    }

    /**
     * Always returns false, so any caller treats this screen as never being in edit mode.
     */
    public boolean isEditMode() {
        return false;
    }


    /**
     * Downloads the attachment off the main thread into the nemtpro folder of the external cache
     * dir. It then opens the file from onPostExecute, which runs on the main thread.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mProgress != null) {
                mProgress.dismiss();
                mProgress.show();
            }
        }

        @Override
        protected Void doInBackground(String... strings) {
            // Argument order is fixed by download(): URL first, then the cache file name.
            String fileUrl = strings[0];
            String fileName = strings[1];
            String extStorageDirectory = getContext().getExternalCacheDir().toString();
            File folder = new File(extStorageDirectory, "nemtpro");
            // mkdir returns false when the folder already exists, which is harmless here because
            // the folder is then simply reused.
            folder.mkdir();

            File pdfFile = new File(folder, fileName);

            try {
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // FileDownloader writes the response body into pdfFile, and viewPDF later looks for
            // that same path.
            FileDownloader.downloadFile(fileUrl, pdfFile);
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (mProgress != null)
                mProgress.dismiss();
            // A failed download leaves no file, so viewPDF runs only when the file is there;
            // otherwise it would start another download.
            if (new File(getContext().getExternalCacheDir() + "/nemtpro/" + fileName).exists())
                viewPDF();
            else
                Toast.makeText(getContext(), R.string.error_internet, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Set by the date-time picker just before emitUpdateAssignTime sends it as scheduleTime.
     */
    private String updatedDateTime = "";
    private Date selectedDateTime = null;
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat(DateUtils.DATE_TIME_FORMAT);

    /**
     * Picker callbacks. Choosing a date sends the converted value at once, and cancelling changes
     * nothing.
     */
    private SlideDateTimeListener listener = new SlideDateTimeListener() {


        @Override
        public void onDateTimeSet(Date date) {
            updatedDateTime = String.valueOf(DateUtils.ConvertDateToDateTime(date));
            selectedDateTime = date;
            emitUpdateAssignTime();
        }

        @Override
        public void onDateTimeCancel() {

        }
    };

    /**
     * Mark-ready visibility as setData last decided it. The notes editor and isBackPressed restore
     * the menu from it after hiding the item.
     */
    boolean readyLastStatus = false;

}
