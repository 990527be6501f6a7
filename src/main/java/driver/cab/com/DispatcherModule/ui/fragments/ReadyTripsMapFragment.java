/*
 * Draws the dispatcher's ready trips on a Google map, one marker per job at its origin, and turns
 * a tap on a marker into dialogs for forwarding or cancelling that job. The JSON handed to
 * newInstance is parsed in onViewCreated into markedTripsList, and onMapReady draws that list and
 * fits the camera around it; setData later swaps in a new list and redraws. Each marker's title
 * holds its job's list index, so marker taps and the list must stay in step. A cancel request
 * stores the job id in assignId, which the reason dialog's callback then passes on or resets.
 */
package driver.cab.com.DispatcherModule.ui.fragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import driver.cab.com.R;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.Progress;
import driver.cab.com.dialog.ReadyTripDialog;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONObject;

public class ReadyTripsMapFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, ReadyTripDialog.ReadyTripDialogClickListener, CancelResionDialog.CancelResionDialogClickListener {

    private GoogleMap map;
    private Progress mProgress;

    private double latitude;
    private double longitude;

    private AssignListItems data;

    /**
     * Jobs currently shown; a job's position here is the number written into its marker title, so
     * this list must not be reordered while its markers are on the map.
     */
    private List<AssignListItems.AssignsJob> markedTripsList = new ArrayList<>();
    /**
     * Markers keyed by job id; setData uses it to take the previous jobs' markers off the map
     * before drawing new ones.
     */
    private HashMap<String, Marker> markedTripsMarkers = new HashMap<>();

    private boolean zoomToNearest = true;

    /**
     * Id of the job picked for cancelling: set by onReadyCancelButtonClick, read by onButtonClick,
     * and reset to "" when a dialog is closed, forwarded or the cancel is declined.
     */
    private String assignId = "";
    private Marker selectedReadyMarker = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ready_trips_map, container, false);
        return view;
    }

    /**
     * The raw server JSON is stored unparsed under the "response" key and only parsed in
     * onViewCreated.
     */
    public static ReadyTripsMapFragment newInstance(String response) {
        ReadyTripsMapFragment fragment = new ReadyTripsMapFragment();
        Bundle args = new Bundle();
        args.putString("response", response);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SupportMapFragment mapFragment = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map));
        mapFragment.getMapAsync(this);
        // A missing argument falls back to "", which Gson parses to null, so data stays null and
        // the job list stays empty.
        data = new Gson().fromJson(getArguments().getString("response", ""), AssignListItems.class);

        mProgress = new Progress();
        mProgress.make(getContext());

        // Starts from a fresh empty list so later size checks and clear() calls work even when the
        // response has no assigns.
        markedTripsList = new ArrayList<>();
        if (data != null && data.getAssigns() != null) {
            markedTripsList = data.getAssigns();
        }
    }

    /**
     * Removes the old jobs' markers from the map by id, then replaces the list and redraws. When
     * the new data is null or has no assigns, the old list is kept and its markers are drawn
     * again.
     */
    public void setData(AssignListItems data) {
        if (markedTripsMarkers != null && markedTripsList != null && markedTripsList.size() > 0) {
            for (int i = 0; i < markedTripsList.size(); i++) {
                Marker marker = markedTripsMarkers.get(markedTripsList.get(i).getId());
                if (marker != null) {
                    marker.remove();
                    markedTripsMarkers.remove(markedTripsList.get(i).getId());
                }
            }
        }
        this.data = data;
        if (data != null && data.getAssigns() != null) {
            // clear() empties the previous list object itself before the field is pointed at the
            // new one.
            markedTripsList.clear();
            markedTripsList = data.getAssigns();
        }
        addMarkedTripsMarkers();
    }

    /**
     * Needs map to be set by onMapReady; otherwise addMarker throws inside the try and the failure
     * is only logged. The id map is cleared here without removing markers from the map, which is
     * setData's job.
     */
    public void addMarkedTripsMarkers() {
        markedTripsMarkers.clear();
        if (markedTripsList != null && markedTripsList.size() > 0) {
            try {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (int i = 0; i < markedTripsList.size(); i++) {
                    String customerName = markedTripsList.get(i).getPriorityClient().getDisplayName().substring(0, Math.min(2, markedTripsList.get(i).getPriorityClient().getDisplayName().length())).toUpperCase();
                    // The marker label is the display name up to its first space, e.g. "Airport
                    // Shuttle" gives "Airport".
                    customerName = markedTripsList.get(i).getPriorityClient().getDisplayName().split(" ")[0];
                    // Defaults to true, so a job with a missing, empty or unparsable readySince
                    // gets the post-30 icon.
                    boolean isGreaterThan30 = true;
                    if (markedTripsList.get(i).getReadySince() != null && !markedTripsList.get(i).getReadySince().isEmpty()) {
                        try {
                            DateTime dateTime = DateUtils.parseIso(markedTripsList.get(i).getReadySince());
                            isGreaterThan30 = DateUtils.greaterThan30Min(new Date(dateTime.getMillis()), new Date());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    Marker tripMarker;

                    if (isGreaterThan30) {
                        // The title is the list index as text, e.g. the third job gets "2", which
                        // onMarkerClick parses back to find the job.
                        tripMarker = map.addMarker(new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromBitmap(Utils.readyTripPost30CustomMarker(getContext(), customerName))).title(i + "")
                                .position(new LatLng(markedTripsList.get(i).getJobOriginLatitude(), markedTripsList.get(i).getJobOriginLongitude())));
                    } else {
                        tripMarker = map.addMarker(new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromBitmap(Utils.readyTripCustomMarker(getContext(), customerName))).title(i + "")
                                .position(new LatLng(markedTripsList.get(i).getJobOriginLatitude(), markedTripsList.get(i).getJobOriginLongitude())));
                    }

                    // The tag marks the marker as a ready trip, which onMarkerClick checks before
                    // opening the dialog.
                    tripMarker.setTag("ready_trip");
                    // Anchor (0.5, 0) puts the top centre of the bitmap on the origin, so the icon
                    // hangs below the point.
                    tripMarker.setAnchor(0.5f, 0);
                    markedTripsMarkers.put(markedTripsList.get(i).getId(), tripMarker);
                    builder.include(tripMarker.getPosition());
                }

                // build() cannot see an empty builder here, because the list size was checked
                // above and each job adds a point.
                LatLngBounds bounds = builder.build();
                // Padding is 30% of the shorter screen side, e.g. 1080 x 2280 pixels gives 324;
                // the camera uses the full screen size, not the map view's size.
                int padding = (int) (Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels) * 0.30); // offset from edges of the map in pixels
                int width = getResources().getDisplayMetrics().widthPixels;
                int height = getResources().getDisplayMetrics().heightPixels;
                CameraUpdate center = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                map.animateCamera(center);
            } catch (Exception e) {
                e.printStackTrace();

                System.out.println("===>>eee>>" + e.getMessage());
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        setMapPadding();
        map.setOnMarkerClickListener(this);
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        // Trip markers need no location access, so they are drawn with or without fine or coarse
        // location permission.
        if (ActivityCompat.checkSelfPermission(requireActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(requireActivity(),
                android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager
                .PERMISSION_GRANTED) {

            addMarkedTripsMarkers();
            return;
        }
        addMarkedTripsMarkers();
    }

    private void setMapPadding() {
        LocationUtils.set0PaddingToMap(map);
        try {
            // Customise the styling of the base map using a JSON object defined
            // in a string resource.
            boolean success = map.setMapStyle(
                    new MapStyleOptions(getResources()
                            .getString(R.string.style_json)));

            // setMapStyle returns false when the style JSON can't be parsed; the map then keeps
            // its default style.
            if (!success) {
                Log.e("map style", "Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            Log.e("map style", "Can't find style. Error: ", e);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true below consumes the tap, so the map neither shows an info window nor moves
        // the camera to the marker.
        marker.hideInfoWindow();
        if (markedTripsList != null && markedTripsList.size() > 0 && marker.getTitle() != null) {
            int index = Integer.parseInt(marker.getTitle());
            if (marker.getTag() != null && marker.getTag().equals("ready_trip")) {
                showReadyTripDialog(markedTripsList.get(index));
            }
        }
        return true;
    }

    public void showReadyTripDialog(AssignListItems.AssignsJob assignsItem) {
        // This dialog goes through the framework fragment manager, while the cancel-reason dialog
        // uses the support one.
        ReadyTripDialog.newInstance(this, requireActivity(), assignsItem).show(requireActivity().getFragmentManager(), "ready_dialog");
    }

    @Override
    public void onReadyCloseButtonClick(DialogFragment dialogFragment, Activity activity, View view) {
        dialogFragment.dismiss();
        assignId = "";
        selectedReadyMarker = null;
    }

    @Override
    public void onReadyFwdButtonClick(DialogFragment dialogFragment, Activity activity, View view, AssignListItems.AssignsJob assignsJob) {
        assignId = "";
        selectedReadyMarker = null;
        dialogFragment.dismiss();
        // Passes the job's id, type, origin coordinates and both rates to the driver assignment
        // screen, which reports back to the activity.
        ActivityUtils.startAssignDriverListActivityResult(requireActivity(), assignsJob.getId(), assignsJob.getJobType(),
                true, false, assignsJob.getJobOriginLatitude(), assignsJob.getJobOriginLongitude(), assignsJob.getPreSpecialRate(), assignsJob.getSpecialRate(), false);
    }

    @Override
    public void onReadyCancelButtonClick(DialogFragment dialogFragment, Activity activity, View view, AssignListItems.AssignsJob assignsJob) {
        dialogFragment.dismiss();
        // The id is kept so the reason dialog's callback, which receives only the reason, knows
        // which job to cancel.
        assignId = assignsJob.getId();
        showTripDropFwdDialog();
    }

    public void showTripDropFwdDialog() {
        CancelResionDialog dialog = CancelResionDialog.newInstance(this, true);
        dialog.show(requireActivity().getSupportFragmentManager(), "cancel_Job_dialog");
    }

    /**
     * Sends the status (under both jobStatus and status), the assign id and, when the reason is
     * not empty, a changeReason over the socket. A false from emit shows an error, and the
     * progress dialog is dismissed on success and failure alike.
     */
    private void updateAssignList(String assignId, String reason, String status) {
        mProgress.show();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("jobStatus", status);
            jsonObject.put("status", status);
            jsonObject.put("assignId", assignId);
            if (!reason.equalsIgnoreCase("")) {
                jsonObject.put("changeReason", reason);
            }
            if (!WebIO.getInstance().emit("updateAssignedJob", jsonObject)) {
                Utils.showError(getView(), getString(R.string.error_occured));
            }
            if (mProgress != null) {
                mProgress.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (mProgress != null) {
                mProgress.dismiss();
            }
            Utils.showError(getView(), getString(R.string.error_occured));
        }
    }

    @Override
    public void onButtonClick(androidx.fragment.app.DialogFragment dialog, View view, String reason) {
        // Choosing the "don't cancel" text, ignoring case, drops the pending cancel; any other
        // reason goes with the stored assignId to the sign screen, with this fragment receiving
        // the result.
        if (reason.equalsIgnoreCase(getString(R.string.don_t_cancel_job))) {
            dialog.dismiss();
            assignId = "";
            selectedReadyMarker = null;
        } else {
            dialog.dismiss();
            ActivityUtils.startCompanySignActivityForAssignCancel(getContext(), this, assignId, reason, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No request code is handled here; results only go to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
