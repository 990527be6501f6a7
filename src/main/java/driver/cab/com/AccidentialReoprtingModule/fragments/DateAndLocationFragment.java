/*
 * Shows a map and the current date for an accident report, and merges the chosen date and place
 * into the report kept in SharedPrefers. The map arrives asynchronously through onMapReady, which
 * installs the camera listener. While isChangedByUser is true, the next camera change
 * reverse-geocodes the map centre into target and the location label. The proceed button writes
 * currentDate, plus target's address and coordinates if one was picked, into the report loaded on
 * each resume, and saves it. The my-location button moves the camera to the device fix only when
 * the map is ready and a fix is available.
 */
package driver.cab.com.AccidentialReoprtingModule.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;

import driver.cab.com.AccidentialReoprtingModule.models.AccidentalReport;
import driver.cab.com.AccidentialReoprtingModule.models.BasicInformation;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.models.TargetLocation;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.Utils;

import java.util.Arrays;
import java.util.Date;
import java.util.Objects;

public class DateAndLocationFragment extends Fragment implements OnMapReadyCallback,
        GoogleApiClient.OnConnectionFailedListener {
    public static final  String TAG                = DateAndLocationFragment.class.getCanonicalName();
    public static final  int    REQUEST_MAP_CODE   = 3452;
    public static final String KEY_TARGET_LOCATION = "24ssw";

    /**
     * Holds the binding returned by ButterKnife.bind in onCreateView; onDestroyView releases it.
     */
    Unbinder unbinder;
    protected GoogleApiClient          mGoogleApiClient;
    @BindView(R.id.loc_tv)
    TextView                           locationTV;
    @BindView(R.id.date_tv)
    TextView                           dateTV;
    @BindView(R.id.my_location)
    ImageButton                        myLocationBtn;
    private   ImageButton              myLocation;
    private   GoogleMap                map;
    private   TargetLocation           target;
    private   String                   address;
    private   AccidentalReport         lastSavedReport = null;
    private   Date                     currentDate;
    private   boolean                  isFirstTime     = false;
    /**
     * One-shot gate for the camera listener: it is reset to false as soon as it is read, so each
     * time it is set true, at most one reverse-geocode follows.
     */
    public boolean isChangedByUser = false;
    /**
     * Fires for every camera move, including the animation started by the my-location button, but
     * only does work when isChangedByUser is set.
     */
    private   GoogleMap.OnCameraChangeListener cameraListener  = new GoogleMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            if (isChangedByUser) {
                // Cleared before the asynchronous lookup starts, so further camera changes while
                // the address loads do not start more lookups.
                isChangedByUser = false;
                locationTV.setText("Loading...");
                LocationUtils.getAddressByLatLng(MyApplication.getApplication(), cameraPosition.target,
                        address -> {
                            // Uses the camera position captured when this change fired, so a later
                            // move of the map does not alter the coordinates stored with this
                            // address.
                            target = new TargetLocation(cameraPosition.target.latitude,
                                    cameraPosition.target.longitude, address);
                            locationTV.setText(target.getAddress());
                        });
            }
        }
    };


    public static final int REQUEST_MAP_CODE_CURRENT = 3992;
    private static LatLngBounds BOUNDS_GREATER_SYDNEY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_date_and_loc, container, false);
        // Fills locationTV, dateTV and myLocationBtn and wires the click handler through the
        // generated binding; this must run before onViewCreated touches those views.
        unbinder = ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the asynchronous map load and fixes currentDate; both depend on the views bound
        // in onCreateView.
        setInitialViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so that anything other screens saved to the stored report since
        // then is kept when proceed writes it back.
        restoreLastSavedInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields and removes their click listeners; a second unbind throws
        // IllegalStateException.
        unbinder.unbind();
    }

    /**
     * currentDate is captured once here, so the time saved later is when the view was created, not
     * when proceed is tapped.
     */
    private void setInitialViews() {
        ((SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map)).getMapAsync(this);
        currentDate = new Date();
        try {
            // If formatting fails, the label keeps its layout text, but currentDate is still set
            // and is still saved by proceed.
            dateTV.setText(DateUtils.getParsedDateTimeString(currentDate));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void restoreLastSavedInfo() {
        Context context = getContext();
        // Throws NullPointerException if the fragment is not attached, rather than reading
        // preferences without a context.
        Objects.requireNonNull(context);
        // May be null when nothing is stored yet; saveReportAndProceed creates a report in that
        // case.
        lastSavedReport = SharedPrefers.getAccidentalReport(context);

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Toast.makeText(getContext(), "Could not connect to Google API Client: Error " + connectionResult.getErrorCode(), Toast.LENGTH_SHORT).show();
    }


    /**
     * Animates to destination at zoom 17; map must already be set by onMapReady.
     */
    private void pointToPosition(LatLng destination, boolean isNav) {
        CameraPosition position = new CameraPosition.Builder()
                .target(destination)
                .zoom(17.0F)
                .build();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(position));
    }

    @OnClick({R.id.my_location, R.id.proceed_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.proceed_btn:
                saveReportAndProceed();
                break;
            case R.id.my_location:
                getMyLocation();
                break;
        }
    }

    private void saveReportAndProceed() {
        // Missing report parts are created first so the setters below never run on null.
        if (lastSavedReport == null)
            lastSavedReport = new AccidentalReport();
        if (lastSavedReport.getBasicInformation() == null)
            lastSavedReport.setBasicInformation(new BasicInformation());
        // The shown date and the picked place, the way BasicInfoFragment stores them: coords as
        // [longitude, latitude].
        if (target != null) {
            // When no place was picked (target is null), the previously stored location and
            // coordinates are left unchanged.
            lastSavedReport.getBasicInformation().setLocation(target.getAddress());
            lastSavedReport.getBasicInformation().setCoords(Arrays.asList(target.getLongitude(), target.getLatitude()));
        }
        // The accident time is always overwritten with the date captured in setInitialViews.
        lastSavedReport.getBasicInformation().setAccidentAt(DateUtils.ConvertDateToDateTime(currentDate).toString());
        Context context = getContext();
        Objects.requireNonNull(context);
        SharedPrefers.saveAccidentalReport(context,lastSavedReport);
    }

    private void getMyLocation() {
        // map stays null until onMapReady runs, so taps before then do nothing.
        if (map == null)
            return;
        // Null when the my-location layer is off (permission not granted) or no fix is known yet,
        // in which case the camera does not move.
        Location location = map.getMyLocation();
        if (location != null) {
            LatLng myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            CameraPosition position = map.getCameraPosition();
            CameraPosition.Builder positionBuilder = new CameraPosition.Builder();
            positionBuilder.zoom(Utils.getZoomMapPX());
            positionBuilder.target(myLatLng);
            // This animation fires the camera listener, but the label and target change only if
            // isChangedByUser is true at that moment.
            map.animateCamera(CameraUpdateFactory.newCameraPosition(positionBuilder.build()));
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setOnCameraChangeListener(cameraListener);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);
        // customize map appearance/style
        try {
            // Customise the styling of the base map using a JSON object defined
            // in a string resource.
            boolean success = googleMap.setMapStyle(
                    new MapStyleOptions(getResources()
                            .getString(R.string.style_json)));

            if (!success) {
                Log.e("map style", "Style parsing failed.");
            }
        } catch (Resources.NotFoundException e) {
            Log.e("map style", "Can't find style. Error: ", e);
        }
        // Without fine or coarse permission the method stops here: the style is already applied,
        // but the my-location layer stays off, so getMyLocation keeps returning null.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }

        map.setMyLocationEnabled(true);
        map.getUiSettings().setMapToolbarEnabled(false);
        // The built-in location button is hidden; the layout's own my_location button calls
        // getMyLocation instead.
        map.getUiSettings().setMyLocationButtonEnabled(false);

    }


}
