package driver.cab.com.ui.fragments;

import android.app.Activity;
import android.location.Location;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;

import driver.cab.com.DispatcherModule.models.CtcMarketObject;
import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.database.TripObject;
import driver.cab.com.communication.models.CustomLocation;
import driver.cab.com.communication.models.FareParameters;
import driver.cab.com.communication.models.ServerFareCalculation;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.request.RequestAPIs;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.CtcTripDialog;
import driver.cab.com.dialog.MapFilterDialog;
import driver.cab.com.dialog.Progress;
import driver.cab.com.dialog.ReadyTripDialog;
import driver.cab.com.dialog.TourDialog;
import driver.cab.com.event.Demo;
import driver.cab.com.event.RefreshDBTrips;
import driver.cab.com.models.OffRecordAssignedTrip;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.misc.CarAnimationHandler;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.GPSService;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.NetworkStateReceiver;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Map screen that shows ready, expiring, assigned, saved and CTC trips as markers. It routes
 * marker taps to dialogs or detail screens and reports the driver's location over the socket.
 */
public class MainFragment extends Fragment implements OnMapReadyCallback, View.OnClickListener, GoogleMap.OnMarkerClickListener, NetworkStateReceiver.NetworkStateReceiverListener,
        CompoundButton.OnCheckedChangeListener, ReadyTripDialog.ReadyTripDialogClickListener, CancelResionDialog.CancelResionDialogClickListener, CarAnimationHandler.MyMarkerClickListener, MapFilterDialog.MapFilterDialogClickListener,
        TourDialog.TourDialogClickListener, CtcTripDialog.CtcTripDialogClickListener {

    /**
     * Positions of shown markers. Entries are removed when their marker is removed.
     */
    private List<LatLng> latLngList;
    private Progress mProgress;
    private User u;

    private boolean forcedAcceptTrips = false;

    /**
     * Marker titles hold indexes into these lists, so a list must not be reordered while its
     * markers are shown.
     */
    public List<AssignListItems.AssignsJob> markedTripsList = new ArrayList<>();
    public List<AssignListItems.AssignsJob> expiringTripsList = new ArrayList<>();
    public List<AssignListItems.AssignsJob> assignedTripsList = new ArrayList<>();

    /**
     * Job id of the trip whose drop or forward flow is in progress. It is empty when none is.
     */
    private String assignId = "";

    private Marker selectedReadyMarker = null;
    private Marker selectedExpiringMarker = null;

    private List<OffRecordAssignedTrip.AssignsJob> savedReadyTrips = new ArrayList<>();

    LatLngBounds.Builder builder = new LatLngBounds.Builder();
    /**
     * Keyed by trip leg id so a claimed trip's marker can be found and removed.
     */
    private HashMap<String, Marker> ctcTripsMarkers;

    @Subscribe
    public void refreshDBList(RefreshDBTrips trips){

        // @Subscribe without a thread mode runs on the posting thread, so the refresh is moved
        // onto the UI thread.
        getActivity().runOnUiThread(() -> getJobStatus(false));
    }

    @Subscribe
    public void refreshDemo(Demo demo){

        getActivity().runOnUiThread(() -> getJobStatus(false));
    }


    /**
     * Pushes the last known fix over the socket immediately, without waiting for the next GPS
     * update. It does nothing when the fragment is detached or no fix exists.
     */
    public void emitLocForcefully() {

        if (getContext() == null) {
            return;
        }
        Location lastKnownLocation = LocationUtils.getLastKnownLocation(getContext());

        if (lastKnownLocation != null) {
            // One timestamp serves as both each trip's etaUTC and the payload time, so all values
            // in one emit agree.
            String currentTimeZone = DateUtils.dateToISO(new Date());

            List<TripObject> tripsIDsList = SQLiteDatabaseHandler.getActiveTripIDsFromDB(requireContext());
            JSONArray trips = new JSONArray();

            if (tripsIDsList != null && tripsIDsList.size() > 0) {
                for (int i = 0; i < tripsIDsList.size(); i++) {
                    JSONObject trip = new JSONObject();
                    TripInfo tripInfo = new Gson().fromJson(tripsIDsList.get(i).getJobInfo(), TripInfo.class);
                    try {
                        trip.put("etaUTC", currentTimeZone);
                        trip.put("tripId", tripInfo.getTripId());
                        trip.put("companyType", tripInfo.getCompanyType());
                        trips.put(trip);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }


            // Latitude and longitude are rounded to four decimal places. The dispatcher request
            // reuses the rounded values.
            double latitude = Utils.roundToFourDigit(lastKnownLocation.getLatitude());
            double longitude = Utils.roundToFourDigit(lastKnownLocation.getLongitude());
            float bearing = lastKnownLocation.getBearing();
            boolean hasBearing = lastKnownLocation.hasBearing();

            JSONObject data = new JSONObject();
            JSONObject requestDispatcher = new JSONObject();
            try {
                data.put("latitude", latitude);
                data.put("longitude", longitude);
                data.put("bearing", bearing);
                data.put("accuracy", lastKnownLocation.getAccuracy());
                data.put("speed", GPSService.speed);
                data.put("hasBearing", hasBearing);
                data.put("time", currentTimeZone);
                // The trips key is sent only when at least one active trip exists in the local
                // database.
                if (trips.length() > 0) {
                    data.put("trips", trips);
                }
                // Dispatchers also ask for nearby drivers, using the fix's own time rather than
                // the current time. The location update is sent in either case.
                if (u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
                    requestDispatcher.put("latitude", latitude);
                    requestDispatcher.put("longitude", longitude);
                    requestDispatcher.put("time", String.valueOf(DateUtils.ConvertDateToDateTime(new Date(lastKnownLocation.getTime()))));
                    WebIO.getInstance().emit("getDispatchNearByDrivers", requestDispatcher);
                }
                WebIO.getInstance().emit("updateLocation", data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private List<CtcMarketObject> ctcMarketObjectList;
    public void showCtcTripDialog(int position, CtcMarketObject ctcMarketObject){
        CtcTripDialog ctcTripDialog = CtcTripDialog.newInstance(this, requireActivity(), null, position, ctcMarketObject);
        ctcTripDialog.show(requireActivity().getSupportFragmentManager(), "ctc_dialog");
    }

    @Override
    public void onCtcCloseButtonClick(DialogFragment dialog, Activity activity, View views) {
        dialog.dismiss();
    }

    @Override
    public void onCtcClaimButtonClick(DialogFragment dialog, Activity activity, View views, int position, CtcMarketObject ctcMarketObject) {
        dialog.dismiss();
        showConfirmationDialog(position, ctcMarketObject);
    }

    public void showConfirmationDialog(int position, CtcMarketObject ctcMarketObject){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater factory = getActivity().getLayoutInflater();
        final View mView = factory.inflate(R.layout.dialog_confrimation, null);
        dialogBuilder.setView(mView);
        TextView message = mView.findViewById(R.id.message);
        TextView dialogTitle = mView.findViewById(R.id.title);
        dialogTitle.setText(getString(R.string.alert));
        String msg;
        if (ctcMarketObject.isStandingOrder()) {
            String days = getDays(ctcMarketObject.getStandingOrderDays());
            String legs = "Leg A: " + ctcMarketObject.getPickupTime() + " - " + ctcMarketObject.getPickupAddress() + "<br>Led B: "
                    + ctcMarketObject.getAppointmentTime() + " - " + ctcMarketObject.getDropoffAddress();
            msg = "<font color=#EE0202>You are claiming a standing order trip.<br>By doing so, you are agreeing to take the standing order on all scheduled days which are: "
                    + days + "</font> <font color=#000000><br><br>" + legs
                    + "</font><font color=#EE0202><br><br>WARNING:</font> <font color=#000000>If you reroute these trips once you have claimed them, your ability to use this feature may be suspended. Are you sure you want to claim these trips?</font>";
        } else {
            msg = "<font color=#EE0202>WARNING:</font> <font color=#000000>If you reroute these trips once you have claimed them, your ability to use this feature may be suspended. Are you sure you want to claim these trips?</font>";
        }
        // Html.fromHtml renders the font colours and line breaks in the message.
        message.setText(Html.fromHtml(msg));
        Button okBtn = (Button) mView.findViewById(R.id.ok_btn);
        Button cancelBtn = (Button) mView.findViewById(R.id.cancel_btn);
        okBtn.setText(getString(R.string.yes));
        cancelBtn.setText(getString(R.string.no));
        final AlertDialog dialog = dialogBuilder.create();
        // The dialog can't be cancelled, so it closes only through Yes or No. Only Yes claims the
        // trip.
        dialog.setCancelable(false);
        cancelBtn.setOnClickListener(v -> {
            dialog.dismiss();
        });
        okBtn.setOnClickListener(v -> {
            dialog.dismiss();
            claimCTCTripViaAPI(position, ctcMarketObject);
        });
        // The transparent window background lets the inflated layout supply its own shape.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
    }

    /**
     * Maps comma-separated day numbers 1 to 7 to Sun to Sat. For example, "2,4" gives "Mon,Wed"
     * and "2,9" gives "Mon,", because an unknown number adds an empty name. Null or empty input
     * gives "N/A".
     */
    private String getDays(String days){
        HashMap<String, String> daysMap = new HashMap<>();
        daysMap.put("1", "Sun");
        daysMap.put("2", "Mon");
        daysMap.put("3", "Tue");
        daysMap.put("4", "Wed");
        daysMap.put("5", "Thu");
        daysMap.put("6", "Fri");
        daysMap.put("7", "Sat");

        if (days != null && days.length() > 0){
            // If splitting yields no parts, the input text is returned unchanged.
            StringBuilder stringBuilder = new StringBuilder(days);
            String [] daysSplit = days.split(",");
            if (daysSplit.length > 0){
                stringBuilder = new StringBuilder();
                for (int i = 0; i < daysSplit.length; i++){
                    String day = "";
                    switch (daysSplit[i]){
                        case "1":
                            day = "Sun";
                            break;
                        case "2":
                            day = "Mon";
                            break;
                        case "3":
                            day = "Tue";
                            break;
                        case "4":
                            day = "Wed";
                            break;
                        case "5":
                            day = "Thu";
                            break;
                        case "6":
                            day = "Fri";
                            break;
                        case "7":
                            day = "Sat";
                            break;
                    }
                    if (i < (daysSplit.length - 1)){
                        stringBuilder.append(day).append(",");
                    }else {
                        stringBuilder.append(day);
                    }
                }
            }
            // An empty result, such as from "9", is shown as "N/A" instead of a blank.
            if (stringBuilder.toString().isEmpty()){
                return "N/A";
            }else {
                return stringBuilder.toString();
            }
        }else
            return "N/A";
    }

    public void claimCTCTripViaAPI(int position, CtcMarketObject ctcMarketObject){
        if (mProgress != null) {
            mProgress.dismiss();
        }
        mProgress.show();
        RequestAPIs git = MyApplication.getApplication().getRetrofit().create(RequestAPIs.class);

        JSONObject data = new JSONObject();
        try {
            data.put("TriplegId", ctcMarketObject.getTripLegId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The token is sent with a "JWT " prefix. The body carries only the trip leg id.
        Call<CommonResponse> call = git.claimCTCTrip("JWT " + UserData.getToken(getContext()), data.toString());

        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                if (response.isSuccessful()) {
                    CommonResponse signupResponse = response.body();
                    if (signupResponse != null) {
                        showAlert (signupResponse.getMessage());
                    } else {
                        showAlert (response.message());
                    }
                    //removing claimed trip
                    if (ctcMarketObjectList != null && ctcMarketObjectList.size() > position){
                        if (ctcTripsMarkers != null){
                            // Read the leg id while the entry is still at this position. The list
                            // entry is removed further down, and reading it after that would pick
                            // up the neighbouring trip.
                            Marker staleMarker = ctcTripsMarkers.get(ctcMarketObjectList.get(position).getTripLegId());
                            if (staleMarker != null){
                                if (latLngList != null && latLngList.size() > 0) {
                                    // LatLng compares by latitude and longitude, so this removes
                                    // the first stored point equal to the marker's position, not a
                                    // particular instance.
                                    latLngList.remove((staleMarker.getPosition()));
                                }
                                staleMarker.remove();
                                ctcTripsMarkers.remove(ctcMarketObjectList.get(position).getTripLegId());
                            }
                        }
                        // Removing by index shifts every later CTC trip down by one.
                        // addCTCTripsMarkers then redraws the markers so their numeric titles
                        // match the new positions.
                        ctcMarketObjectList.remove(position);
                        // The map is rebuilt only when the position is still valid for the current
                        // list.
                        addCTCTripsMarkers();
                    }
                } else {
                    try {
                        // On an HTTP error, the server's JSON "message" is shown. If the body
                        // can't be read or parsed, the exception message is shown instead.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        showAlert (jObjError.getString("message"));
                    } catch (Exception e) {
                        showAlert (e.getMessage());
                    }
                }
                if (mProgress != null) {
                    mProgress.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                t.printStackTrace();
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                showAlert (t.getMessage());
            }
        });

    }
    @Override
    public boolean onMarkerClick(Marker marker) {
        onMyMarkerClickListener(marker);
        // Returning true consumes the click, so the map does not centre the camera or open the
        // info window on its own.
        return true;
    }

    @Override
    public void onMyMarkerClickListener(Marker marker) {
        marker.hideInfoWindow();

        if (marker.getTitle() == null) {
            return;
        }
        // Every marker title must be a decimal index into the list chosen by the tag below.
        // parseInt throws on any other text.
        int index = Integer.parseInt(marker.getTitle());

        // The instanceof guard keeps tags that are location objects out of the string comparisons.
        // Only string tags pick a trip list.
        if (marker.getTag() != null && !(marker.getTag() instanceof CustomLocation)
                && marker.getTag().equals("ready_trip")) {
            if (markedTripsList != null && markedTripsList.size() > 0) {
                // Only one of the ready and expiring selections is set at a time, so later
                // handling knows which list the dialog came from.
                selectedReadyMarker = marker;
                selectedExpiringMarker = null;
                showReadyTripDialog(markedTripsList.get(index));
            }
        } else if (marker.getTag() != null && !(marker.getTag() instanceof CustomLocation)
                && marker.getTag().equals("assigned_trip")) {
            if (assignedTripsList != null && assignedTripsList.size() > 0) {
                if (assignedTripsList.get(index).getGroupId() != null && !assignedTripsList.get(index).getGroupId().equalsIgnoreCase("null") && !assignedTripsList.get(index).getGroupId().isEmpty()) {
                    ActivityUtils.startLineTripsScreen(getContext(), assignedTripsList.get(index).getGroupId());
                } else {
                    ActivityUtils.startAssignJobDetail(getContext(), assignedTripsList.get(index).getId(), forcedAcceptTrips, index);
                }
            }
        } else if (marker.getTag() != null && !(marker.getTag() instanceof CustomLocation)
                && marker.getTag().equals("expiring_trip")) {
            if (expiringTripsList != null && expiringTripsList.size() > 0) {
                selectedExpiringMarker = marker;
                selectedReadyMarker = null;
                showReadyTripDialog(expiringTripsList.get(index));
            }
        } else if (marker.getTag() != null && !(marker.getTag() instanceof CustomLocation)
                && marker.getTag().equals("saved_trip")) {

            // When online, saved trips open the live detail screens. When offline, they open the
            // off-record screen, keyed by track id instead of job id.
            if (Utils.isInternetAvailable(getActivity())) {
                if(savedReadyTrips.get(index).isUrgentTrip())
                {
                    String JobId= savedReadyTrips.get(index).getId();

                    ServerFareCalculation mFareCalculation=new ServerFareCalculation ();
                    mFareCalculation.setUserId(JobId);
                    mFareCalculation.setName(savedReadyTrips.get(index).getPriorityClient().getDisplayName());
                    mFareCalculation.setContactNo(savedReadyTrips.get(index).getPriorityClient().getContactNumber());

                    FareParameters.JobPickUpBean pickUpBean = new FareParameters.JobPickUpBean ();
                    List<Double> coordinates = new ArrayList<> ();
                    // Coordinates are stored latitude first, then longitude. Double.valueOf throws
                    // if the stored text is not numeric.
                    coordinates.add ( Double.valueOf(savedReadyTrips.get(index).getJobOriginLatitude()) );
                    coordinates.add ( Double.valueOf(savedReadyTrips.get(index).getJobOriginLongitude()) );
                    pickUpBean.setAddress ( savedReadyTrips.get(index).getJobOriginAddress() );
                    pickUpBean.setCoords ( coordinates );
                    mFareCalculation.setPickUpBean ( pickUpBean );
                    mFareCalculation.setPickUpTime(savedReadyTrips.get(index).getAppointmentTime());
                    mFareCalculation.setUrgentTrip(true);
                    // The current time in milliseconds is used as the alarm id, so each opening
                    // gets a distinct value.
                    mFareCalculation.setAlarmId(new DateTime().getMillis());
                    // An "offered" urgent trip opens with the second flag set. Any other status
                    // opens with the first flag set.
                    if (savedReadyTrips.get(index).getJobStatus().equalsIgnoreCase("offered"))
                    {
                        ActivityUtils.startUrgentTripDetailActivity( getContext(), mFareCalculation, false, true, false);

                    }
                    else
                    {
                        ActivityUtils.startUrgentTripDetailActivity( getContext(), mFareCalculation, true, false, false);

                    }
                }  else{
                    ActivityUtils.startAssignJobDetail(getContext(), savedReadyTrips.get(index).getId(), forcedAcceptTrips, index);
                }
            } else {
                ActivityUtils.startOffRecordTripDetailActivity(getContext(), savedReadyTrips.get(index).getTrackId());
            }
        } else if (marker.getTag() != null && marker.getTag().equals("ctc_trip")){
            if (ctcMarketObjectList != null && ctcMarketObjectList.size() > 0) {
                int markerIndex = Integer.parseInt(marker.getTitle());
                // The dialog receives the title index as the position that claimCTCTripViaAPI
                // later removes from ctcMarketObjectList.
                showCtcTripDialog(index, ctcMarketObjectList.get(markerIndex));
            }
        }
    }

    public void showReadyTripDialog(AssignListItems.AssignsJob tripInfo) {
        ReadyTripDialog readyTripDialog = ReadyTripDialog.newInstance ( this, getActivity (), tripInfo);
        readyTripDialog.show ( getActivity ().getFragmentManager (), "ready_dialog" );
    }

    @Override
    public void onReadyCloseButtonClick(android.app.DialogFragment dialog, Activity activity, View v) {
        // Closing clears the pending job id and both marker selections, so a later dialog starts
        // clean.
        dialog.dismiss ();
        assignId = "";
        selectedReadyMarker = null;
        selectedExpiringMarker = null;
    }

    @Override
    public void onReadyFwdButtonClick(android.app.DialogFragment dialog, Activity activity, View v,AssignListItems.AssignsJob assignsJob) {
        dialog.dismiss ();
        assignId = "";
        selectedReadyMarker = null;
        selectedExpiringMarker = null;
        ActivityUtils.startAssignDriverListActivityResult(getActivity(), assignsJob.getId(), assignsJob.getJobType(), true, false, assignsJob.getJobOriginLatitude(), assignsJob.getJobOriginLongitude(), assignsJob.getPreSpecialRate(), assignsJob.getSpecialRate(), false);
    }

    @Override
    public void onReadyCancelButtonClick(android.app.DialogFragment dialog, Activity activity, View v, AssignListItems.AssignsJob assignsJob) {
        dialog.dismiss ();
        // The job id is kept so the reason chosen in the following drop or forward dialog can be
        // applied to this trip.
        assignId = assignsJob.getId();
        showTripDropFwdDialog ();
    }

    private void updateAssignList(String assignId, String changeReason, String tripStatus) {
        mProgress.show();
        try {
            JSONObject request = new JSONObject();
            // The same value is sent as both jobStatus and status.
            request.put("jobStatus", tripStatus);
            request.put("status", tripStatus);
            request.put("assignId", assignId);
            // changeReason is omitted when empty. Callers pass "" rather than null, since
            // equalsIgnoreCase is called on it.
            if(!changeReason.equalsIgnoreCase("")) {
                request.put("changeReason", changeReason);
            }

            // emit returns false when the socket could not send, and only then is an error shown
            // here.
            if (!WebIO.getInstance().emit("updateAssignedJob", request)) {
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mProgress != null)
                mProgress.dismiss();
            Utils.showError(getView(), getString(R.string.error_occured));
        }
    }

}
