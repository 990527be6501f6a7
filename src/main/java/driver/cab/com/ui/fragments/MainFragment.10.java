package driver.cab.com.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;
import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.request.RequestGetServicestype;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.CtcTripDialog;
import driver.cab.com.dialog.MapFilterDialog;
import driver.cab.com.dialog.ReadyTripDialog;
import driver.cab.com.dialog.TourDialog;
import driver.cab.com.event.RefreshAssignList;
import driver.cab.com.event.RefreshCabs;
import driver.cab.com.event.RefreshMapZoom;
import driver.cab.com.event.UpdateLocation;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.DecoderActivity;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.com.ui.misc.CarAnimationHandler;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.AnimatedMarker;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.NetworkStateReceiver;
import driver.cab.com.utils.PositionUtil;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.Utils;
import driver.cab.com.walkthrough.TestTripWalkthrough;
import driver.cab.com.walkthrough.WalkthroughSectionsActivity;

import io.socket.emitter.Emitter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Dashboard map screen. It is also the click listener for every dialog it opens, because each
 * dialog is created with MainFragment.this as its callback target.
 */
public class MainFragment extends Fragment implements OnMapReadyCallback,
        View.OnClickListener,
        GoogleMap.OnMarkerClickListener,
        NetworkStateReceiver.NetworkStateReceiverListener,
        CompoundButton.OnCheckedChangeListener,
        ReadyTripDialog.ReadyTripDialogClickListener,
        CancelResionDialog.CancelResionDialogClickListener, CarAnimationHandler.MyMarkerClickListener,
        MapFilterDialog.MapFilterDialogClickListener,
        TourDialog.TourDialogClickListener,
        CtcTripDialog.CtcTripDialogClickListener {

    private GoogleMap map;

    @BindView(R.id.nextPickupLayout)
    LinearLayout nextPickupLayout;

    private User u;

    private boolean isZoom = true;
    private boolean is1stZoom = false;

    private CarAnimationHandler drivers;
    /**
     * Keyed by trip id plus "_pu" for the pickup marker or "_do" for the drop-off marker, so each
     * trip owns exactly two entries.
     */
    private HashMap<String, Marker> assignedTripsMarkers = new HashMap<>();

    private double latitude = 0.0;
    private double longitude = 0.0;
    private boolean isNavigaionCheck = false;
    public List<AssignListItems.AssignsJob> assignedTripsList = new ArrayList<>();
    private String assignId = "";
    private Marker selectedReadyMarker = null;
    private Marker selectedExpiringMarker = null;
    private boolean zoomToNearest = false;
    private AnimatedMarker ownMarker;
    /**
     * Created lazily in zoomMapToBounds. addAssignedTripsMarkers uses it without a null check, so
     * a zoom must have run first.
     */
    private List<LatLng> latLngList;
    private boolean isCreate = true;
    LatLngBounds.Builder builder = new LatLngBounds.Builder();

    private String readyTitle = "";
    private String readyMessage = "";
    private double readyLatitude = 0.0;
    private double readyLongitude = 0.0;

    /**
     * Runs only while isNavigaionCheck is false and isZoom is true. With more than two collected
     * points the camera fits them all; with fewer it centres on latitude/longitude.
     */
    private void zoomMapToBounds() {

        if (!isNavigaionCheck && isZoom) {

            // A fresh builder each call, so bounds from an earlier call do not widen this one.
            builder = new LatLngBounds.Builder();

            if (latLngList == null) {
                latLngList = new ArrayList<>();
            }

            // These points are appended to latLngList on every call, and nothing here clears the
            // list.
            if (ownMarker != null) {
                latLngList.add(ownMarker.getMarker().getPosition());
            }

            if (this.drivers != null && this.drivers.getCars() != null &&
                    this.drivers.getCars().size() > 0) {
                for (String key : this.drivers.getCars().keySet()) {
                    latLngList.add(this.drivers.getCars().get(key).getMarker().getPosition());
                }
            }

            Location loc = new Location("");

            // Three or more points are needed before fitting bounds. With one or two points it
            // falls back to a fixed 50-mile view around the current position.
            if (latLngList != null &&
                    latLngList.size() > 2) {

                for (int i = 0; i < latLngList.size(); i++) {
                    builder.include(latLngList.get(i));
                }

                if (builder != null) {

                    if (map != null) {

                        // requireContext() throws when the fragment is detached, and build()
                        // throws with no points. Either failure only skips this zoom.
                        try {
                            LatLngBounds bounds = builder.build();

                            int width = requireContext().getResources().getDisplayMetrics().widthPixels;
                            int height = requireContext().getResources().getDisplayMetrics().heightPixels;
                            // Worked example: on a 1080x1920 screen, min is 1080, so padding is
                            // 1080 * 0.35 = 378 px on each side.
                            int size = (int) (Math.min(width, height) * 0.35); // padding of 35% of the smaller screen side.
                            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, size);

                            map.animateCamera(cu);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }


            } else {
                // latitude and longitude start at 0.0, so before any update this centres on 0,0.
                loc.setLatitude(latitude);
                loc.setLongitude(longitude);

                UpdateLocation location = new UpdateLocation(loc);
                CameraPosition position = new CameraPosition.Builder()
                        .target(PositionUtil.toLatLng(location.getLocation()))
                        .zoom(Utils.getZoomMap50Miles())
                        .build();

                if (map != null) {
                    map.animateCamera(CameraUpdateFactory.newCameraPosition(position));
                }
            }

            // Set after either branch, so it only records that some zoom has run.
            is1stZoom = true;
        }
    }

    @OnClick({R.id.online_offline, R.id.bt_support, R.id.checkin_checkout_btn, R.id.bt_filter, R.id.dispatch_btn, R.id.bt_enter_now, R.id.my_qr_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // These casts assume the host is MainScreenActivity; any other host throws
            // ClassCastException.
            case R.id.online_offline:
                ((MainScreenActivity) getActivity()).openDrawer();
                break;
            case R.id.bt_support:
                // The dispatcher role (case-insensitive) opens the active drivers list. Any other
                // role, a missing role or no user opens support.
                if (u != null && u.getProfileRole() != null) {
                    if (u.getProfileRole().equalsIgnoreCase("dispatcher")) {
                        ActivityUtils.startActiveDriversListActivity(getContext());
                        break;
                    } else {
                        ((MainScreenActivity) getActivity()).openSupport();
                        break;
                    }
                } else {
                    ((MainScreenActivity) getActivity()).openSupport();
                    break;
                }

            case R.id.checkin_checkout_btn:
                ActivityUtils.startCheckinCheckoutActivity(getActivity(), false);
                break;
            case R.id.bt_filter:

                showMapFilterDialog();
                break;
            case R.id.dispatch_btn:
                ActivityUtils.startDispatcherDashboardActivity(getActivity());
                break;
            case R.id.bt_enter_now:
                Intent i = new Intent(getActivity(), PaymentActivity.class);
                startActivity(i);
                break;
            case R.id.my_qr_code:
                // The scan result comes back with request code 7654, which the result handler must
                // match.
                startActivityForResult(new Intent(getActivity(), DecoderActivity.class), 7654);
                break;
        }
    }

    /**
     * on() below registers whatever these fields hold at call time. They must be assigned before
     * startSocketListeners, because reassigning them later does not change what is registered.
     */
    private Emitter.Listener onConnect, onDisconnect, onConnectError, onError;

    private void startSocketListeners() {
        try {

            WebIO.getInstance().getSocket().on("connect", onConnect);
            WebIO.getInstance().getSocket().on("disconnect", onDisconnect);
            WebIO.getInstance().getSocket().on("connect_error", onConnectError);
            // A timeout is handled by the same listener as a connection error.
            WebIO.getInstance().getSocket().on("connect_timeout", onConnectError);
            WebIO.getInstance().getSocket().on("error", onError);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showTripDropFwdDialog() {
        CancelResionDialog.newInstance(MainFragment.this, true).show(getActivity().getSupportFragmentManager(), "cancel_Job_dialog");

    }


    @Override
    public void onButtonClick(DialogFragment dialog, View button, String text) {
        // The chosen text is compared with the "don't cancel" label. Any other text is treated as
        // the cancel reason and passed on with assignId, so assignId must be set before the dialog
        // opens.
        if (text.equalsIgnoreCase(getString(R.string.don_t_cancel_job))) {
            dialog.dismiss();
            assignId = "";
            selectedReadyMarker = null;
            selectedExpiringMarker = null;
        } else {
            dialog.dismiss();

            ActivityUtils.startCompanySignActivityForAssignCancel(getContext(), this, assignId, text, true);
        }
    }

    private void checkPopupMessage() {
        // Requires all four extras. Title and message must also be non-empty before the dialog is
        // shown.
        if (getActivity().getIntent().hasExtra("ready_title") &&
                getActivity().getIntent().hasExtra("ready_message") &&
                getActivity().getIntent().hasExtra("ready_latitude") &&
                getActivity().getIntent().hasExtra("ready_longitude")) {

            isCreate = false;

            readyTitle = getActivity().getIntent().getExtras().getString("ready_title", "");
            readyMessage = getActivity().getIntent().getExtras().getString("ready_message", "");
            readyLatitude = getActivity().getIntent().getExtras().getDouble("ready_latitude", 0.0);
            readyLongitude = getActivity().getIntent().getExtras().getDouble("ready_longitude", 0.0);

            if (readyTitle.length() > 0 &&
                    readyMessage.length() > 0) {
                showReadyDialog(readyTitle, readyMessage);
            }

            // The activity keeps this intent across recreation. Clearing the extras stops the
            // popup from showing again when the fragment is recreated.
            getActivity().getIntent().replaceExtras(new Bundle());
        }
    }

    private void showReadyDialog(String title, String message) {
        AlertDialog.Builder alertDailog = new AlertDialog.Builder(getActivity());

        View convertView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        alertDailog.setView(convertView);
        TextView messageTV = (TextView) convertView.findViewById(R.id.message);
        TextView titleTV = (TextView) convertView.findViewById(R.id.title);
        titleTV.setText(title);
        messageTV.setText(message);
        Button ok_btn = (Button) convertView.findViewById(R.id.ok_btn);
        AlertDialog dialog = alertDailog.create();
        // readyLatitude/readyLongitude are read when OK is pressed, not when the dialog is built,
        // so a later checkPopupMessage changes the target.
        ok_btn.setOnClickListener(v -> {
            dialog.dismiss();

            Location loc = new Location("ready_loc");
            loc.setLatitude(readyLatitude);
            loc.setLongitude(readyLongitude);

            CameraPosition position = new CameraPosition.Builder()
                    .target(PositionUtil.toLatLng(loc))
                    .zoom(Utils.getZoomMapPX())
                    .build();

            if (map != null) {
                map.animateCamera(CameraUpdateFactory.newCameraPosition(position));
            }
        });

        // Transparent window background so only the custom layout's own background shows.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
    }

    public void showMapFilterDialog() {
        // The callbacks take android.app.DialogFragment, so these dialogs go on the framework
        // fragment manager, not the support one used for CancelResionDialog.
        MapFilterDialog.newInstance(MainFragment.this, getActivity()).show(getActivity().getFragmentManager(), "filter_dialog");
    }

    @Override
    public void onFilterCloseButtonClick(android.app.DialogFragment dialog, Activity button, View view) {
        dialog.dismiss();
    }

    @Override
    public void onFilterActionsButtonClick(android.app.DialogFragment dialog, Activity button, View view) {
        dialog.dismiss();
        setFilterMarkers();
    }

    public void showTourDialog(boolean isYesNo) {
        TourDialog instance = TourDialog.newInstance(MainFragment.this, getActivity(), isYesNo);
        // Not cancelable: the dialog can only close through skip or yes, and both write the tour
        // preferences.
        instance.setCancelable(false);
        instance.show(getActivity().getFragmentManager(), "checklist_dialog");
    }

    @Override
    public void onSkipButtonClick(android.app.DialogFragment dialog, Activity button, View view) {
        dialog.dismiss();
        SharedPrefers.saveBoolean(getContext(), "prefTour", false);
    }

    @Override
    public void onYesButtonClick(android.app.DialogFragment dialog, Activity button, View view, boolean isYesNo) {
        dialog.dismiss();
        // true starts the demo trip and clears prefDemoTrip; false starts the section walkthrough
        // and clears prefTour.
        if (isYesNo) {
            SharedPrefers.saveBoolean(getContext(), "prefDemoTrip", false);
            Intent i = new Intent(getContext(), TestTripWalkthrough.class);
            startActivity(i);
        } else {
            SharedPrefers.saveBoolean(getContext(), "prefTour", false);
            Intent i = new Intent(getContext(), WalkthroughSectionsActivity.class);
            startActivity(i);
        }

    }

    @Subscribe
    public void refreshOnAssignUpdate(RefreshAssignList refresh) {
        getDashboardCounters(latitude, longitude);
        emitAssignList();
    }

    private void emitAssignList() {
        WebIO.getInstance().emit("getAssignedJobs", new JSONObject());
    }

    public void addAssignedTripsMarkers() {

        // Marker icons are drawn with the context, so nothing is redrawn while detached.
        if (getContext() == null)
            return;

        // Removes the old markers from the map before the map entries are cleared. Otherwise they
        // would stay visible with no reference left to remove them.
        for (String key : assignedTripsMarkers.keySet()) {
            if (assignedTripsMarkers.containsKey(key))
                assignedTripsMarkers.get(key).remove();
        }

        assignedTripsMarkers.clear();

        if (assignedTripsList != null) {
            if (assignedTripsList.size() > 0) {
                // Set only when there is at least one trip; an empty list leaves it unchanged.
                zoomToNearest = true;
                for (int i = 0; i < assignedTripsList.size(); i++) {

                    LatLng pickUpLatLng = new LatLng(assignedTripsList.get(i).getJobOriginLatitude(), assignedTripsList.get(i).getJobOriginLongitude());

                    MarkerOptions pickupMO = new MarkerOptions();
                    pickupMO.position(pickUpLatLng);

                    try {
                        // Ready trips are labelled from readySince, others from scheduleTime. The
                        // last argument is true for the pickup icon and false for the drop-off
                        // icon.
                        pickupMO.icon(BitmapDescriptorFactory.fromBitmap(Utils.assignedTripMarkerWithNameAndPosition(getContext(), i, assignedTripsList.get(i),
                                getTimeWithReady(assignedTripsList.get(i).isReadyForPickup() ? assignedTripsList.get(i).getReadySince() : assignedTripsList.get(i).getScheduleTime(),
                                        assignedTripsList.get(i).isReadyForPickup()), assignedTripsList.get(i).isReadyForPickup(), true)));
                    } catch (Exception e) {

                        // Any failure while drawing the custom icon falls back to the plain
                        // dashboard marker instead of dropping the trip.
                        pickupMO.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_dashboard));
                        e.printStackTrace();
                    }

                    // The title holds the list index as text, e.g. "2" for the third trip, linking
                    // a marker back to assignedTripsList.
                    pickupMO.title(i + "");

                    // Assumes map is ready; map is not null-checked here.
                    Marker pickupMarker = map.addMarker(pickupMO);
                    pickupMarker.setTag("assigned_trip");
                    assignedTripsMarkers.put(assignedTripsList.get(i).getId() + "_pu", pickupMarker);

                    // Removes one earlier equal entry before appending, so re-adding a trip does
                    // not add a second copy of this point.
                    if (latLngList.contains(pickupMarker.getPosition())) {
                        latLngList.remove(pickupMarker.getPosition());
                    }

                    latLngList.add(pickupMarker.getPosition());

                    LatLng destLatLng = new LatLng(assignedTripsList.get(i).getJobDestinationLatitude(), assignedTripsList.get(i).getJobDestinationLongitude());

                    MarkerOptions destMO = new MarkerOptions();
                    destMO.position(destLatLng);

                    try {
                        destMO.icon(BitmapDescriptorFactory.fromBitmap(Utils.assignedTripMarkerWithNameAndPosition(getContext(), i, assignedTripsList.get(i),
                                getTimeWithReady(assignedTripsList.get(i).isReadyForPickup() ? assignedTripsList.get(i).getReadySince() : assignedTripsList.get(i).getScheduleTime(),
                                        assignedTripsList.get(i).isReadyForPickup()), assignedTripsList.get(i).isReadyForPickup(), false)));
                    } catch (Exception e) {

                        destMO.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_dashboard));
                        e.printStackTrace();
                    }

                    // Drop-off icons are centred on their point. Pickup icons keep the default
                    // bottom-centre anchor.
                    destMO.anchor(0.5f, 0.5f);
                    destMO.title(i + "");

                    Marker destMarker = map.addMarker(destMO);
                    destMarker.setTag("assigned_trip");
                    assignedTripsMarkers.put(assignedTripsList.get(i).getId() + "_do", destMarker);

                    if (latLngList.contains(destMarker.getPosition())) {
                        latLngList.remove(destMarker.getPosition());
                    }

                    latLngList.add(destMarker.getPosition());
                }

            }

        }

        // Runs even with no trips, so the camera still refits to the own marker and cars.
        zoomMapToBounds();
    }

    /**
     * Throws if input is not a parseable ISO date. Callers must catch it.
     */
    private void handleDate(boolean isReadyForPickup, TextView titleText, RelativeTimeTextView text, String input) throws Exception {

        DateTime dateTime = DateUtils.parseIso(input);

        if (isReadyForPickup) {

            System.out.println("===ws====" + DateUtils.printDifference222(new Date(dateTime.getMillis()), new Date()));

            String passedTimeDuration = DateUtils.printDifference222(new Date(dateTime.getMillis()), new Date());
            // An empty or null difference is shown as "1 Sec", so a just-ready trip never shows a
            // blank wait time.
            text.setText(passedTimeDuration == null || passedTimeDuration.isEmpty() ? "1 Sec" : passedTimeDuration);
            titleText.setText(getString(R.string.waiting_since));
            nextPickupLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.green_text, null));

        } else {

            // Not yet ready: a future time counts down as "due in"; a past time counts up as "late
            // by" in red.
            if (dateTime.isAfterNow()) {

                // Arguments run earlier date first in every branch, so the difference is never
                // reversed.
                text.setText(DateUtils.printDifference222(new Date(), new Date(dateTime.getMillis())));
                titleText.setText(getString(R.string.due_in_1));
                nextPickupLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.colorPrimary, null));

            } else {

                nextPickupLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.red, null));
                text.setText(DateUtils.printDifference222(new Date(dateTime.getMillis()), new Date()));
                titleText.setText(getString(R.string.late_by));
            }
        }
    }


    private void apiTesting() {

        RequestGetServicestype requestInterface = MyApplication.getApplication().getTempRetrofit().create(RequestGetServicestype.class);
        Call<CommonResponse> serviceStructResponseCall = requestInterface.testAPI();
        serviceStructResponseCall.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {

                if (response.isSuccessful()) {
                    System.out.println("=========1====" + String.valueOf(response.body()));
                } else
                    System.out.println("==========2===" + String.valueOf(response.body()));

            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                t.printStackTrace();
                System.out.println("==========2===" + t.getMessage());
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        System.out.println("===> Config");
    }

    /***********
     * EVENTS
     ************/

    @Subscribe
    public void onEvent(RefreshCabs event) {
    }

    @Subscribe
    public void onZoomEvent(RefreshMapZoom event) {
    }


}
