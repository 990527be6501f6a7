/*
 * Lets a driver pick current, pickup and drop-off locations and a passenger count, then asks the
 * server over the socket for a fare estimate and shows its legs and total. A tap on calculate
 * checks the three locations and emits driverFareEstimation with their coordinates. The listener
 * registered in onCreate parses the reply, fills the labels, and starts a driving route from the
 * current location to the destination. When that route returns, its distance and time are priced
 * with the job's per-mile and per-minute rates and added to the server total, once per reply as
 * guarded by isRoute.
 */
package driver.cab.com.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.directions.route.AbstractRouting;
import com.directions.route.Route;
import com.directions.route.RouteException;
import com.directions.route.Routing;
import com.directions.route.RoutingListener;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import driver.cab.com.FareResponce;
import driver.cab.com.R;
import driver.cab.com.communication.models.TargetLocation;
import driver.cab.com.dialog.Progress;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.PositionUtil;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontTextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverFareEstimation extends Fragment implements RoutingListener {


    public static final String TAG = DriverFareEstimation.class.getName();

    private static final int PLACE_PICKER_REQUEST = 177;
    private static final int PLACE_PICKER_REQUEST_CURRENT = 138;
    private static final int PLACE_PICKER_REQUEST_DESTINATION = 233;
    @BindView(R.id.card_view)
    CardView cardView;
    @BindView(R.id.time_three)
    FontTextView timeThree;
    @BindView(R.id.mile_three)
    FontTextView mileThree;
    @BindView(R.id.current_address)
    FontTextView currentAddress;
    @BindView(R.id.current)
    LinearLayout currentLayout;
    @BindView(R.id.pick_address)
    FontTextView pickAddress;
    @BindView(R.id.source)
    LinearLayout sourceLayout;
    @BindView(R.id.des_address)
    FontTextView desAddress;
    @BindView(R.id.destination)
    LinearLayout destinationLayout;
    @BindView(R.id.time_one)
    FontTextView timeOne;
    @BindView(R.id.mile_one)
    FontTextView mileOne;
    @BindView(R.id.time_two)
    FontTextView timeTwo;
    @BindView(R.id.mile_two)
    FontTextView mileTwo;
    @BindView(R.id.total)
    FontTextView total;
    @BindView(R.id.bt_calculate)
    FontButton btCalculate;
    @BindView(R.id.decrease)
    FontTextView decrease;
    @BindView(R.id.increase)
    FontTextView increase;
    @BindView(R.id.number_of_passenger)
    FontTextView numberOfPassenger;
    /**
     * Replaced only by a successful reply, which is also what starts routing, so onRoutingSuccess
     * prices the route with that reply's rates and total.
     */
    FareResponce fare;
    /**
     * True while a fare reply still waits for its route to be added to the total. It is set false
     * after the first priced route so the extra charge is applied once.
     */
    private boolean isRoute = true;
    private Progress mpProgressDialog;
    private TargetLocation destination;
    private TargetLocation source;
    private TargetLocation current;
    /**
     * Passenger count shown in numberOfPassenger. It starts at 0, and the buttons keep it between
     * 1 and 4 once pressed.
     */
    int counter = 0;
    /**
     * Handles replies to driverFareEstimation. It parses the JSON with Gson, then posts all view
     * work to the UI thread through runOnUiThread.
     */
    private FixBugListener fareListner = new FixBugListener() {
        @Override
        public void call(String responce) {
            dismissProgress();
            Utils.print("driverFareEstimation: " + responce);
            final FareResponce fareResponce = new Gson().fromJson(responce, FareResponce.class);
            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                    // On success, fare is replaced before setData and routing because
                    // onRoutingSuccess reads it. On failure the server message is shown and the
                    // earlier figures stay.
                    if (fareResponce.isSuccess()) {
                        fare = fareResponce;
                        setData(fareResponce);
                        isRoute = true;
                        createRoute();
                    } else {
                        Utils.showError(getView(), fareResponce.getMessage());
                    }

                }
            });

        }
    };

    /**
     * Fills the arrive and job legs' miles and minutes and the server total, each rounded to two
     * digits. The route leg labels are filled later by the routing callbacks.
     */
    public void setData(FareResponce fareResponce) {
        mileOne.setText(Utils.roundTwoDigits(fareResponce.getFare().getArrive().getTotalArriveMiles()) + " Miles");
        mileTwo.setText(Utils.roundTwoDigits(fareResponce.getFare().getJob().getTotalJobMiles()) + " Miles");
        timeOne.setText(Utils.roundTwoDigits(fareResponce.getFare().getArrive().getTotalArriveTime()) + " Min");
        timeTwo.setText(Utils.roundTwoDigits(fareResponce.getFare().getJob().getTotalJobTime()) + " Min");
        total.setText("$ " + Utils.roundTwoDigits(fareResponce.getFare().getTotalFare()));
    }

    private void calculatefare() {
        // The dialog stays up until the reply handler dismisses it. If building the JSON fails, it
        // is dismissed here because nothing was sent.
        showProgressDialog();
        try {
            WebIO.getInstance().emit("driverFareEstimation", fareEstJson());
        } catch (JSONException e) {
            e.printStackTrace();
            dismissProgress();

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with remove in onDestroy, so the listener lives as long as the fragment rather
        // than its view.
        WebIO.getInstance().addEvent("driverFareEstimation", fareListner);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_driver_fare_estimation, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mpProgressDialog = new Progress();
        mpProgressDialog.make(getContext());
        mpProgressDialog.setMessage(getString(R.string.please_wait));
        fare = new FareResponce();
        // Defaults current only when none is set, so a location picked earlier survives the view
        // being rebuilt. Its address starts empty and is filled by asynchronous reverse geocoding,
        // so calculating before that arrives fails the empty-address check.
        if (current == null) {
            current = new TargetLocation(LocationUtils.checkLocationPoints().getLatitude(), LocationUtils.checkLocationPoints().getLongitude(), "");
            LocationUtils.getAddressByLatLng(getContext().getApplicationContext(), PositionUtil.toLatLng(LocationUtils.checkLocationPoints()), new LocationUtils.OnResponse() {
                @Override
                public void onResponse(String location) {
                    current.setAddress(location);
                    currentAddress.setText(current.getAddress());
                }
            });
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.bt_calculate, R.id.current, R.id.destination, R.id.decrease, R.id.increase, R.id.source})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_calculate:
                // All three locations must exist and have non-empty addresses before anything is
                // sent. Either failure shows the same address error.
                if (hasAddress()) {
                    if (!source.getAddress().equalsIgnoreCase("") &&
                            !destination.getAddress().equalsIgnoreCase("") &&
                            !current.getAddress().equalsIgnoreCase("")) {
                        calculatefare();
                    } else
                        Utils.showError(getView(), getString(R.string.address_error));
                } else
                    Utils.showError(getView(), getString(R.string.address_error));

                break;
            case R.id.current:
                ActivityUtils.startCurrentLocation(this, current, false);
                break;
            case R.id.destination:
                ActivityUtils.startPickLocation(this, getString(R.string.set_drop_off_location), destination, true);
                break;
            case R.id.source:
                ActivityUtils.startPickLocation(this, getString(R.string.set_pickup_loaction), source, false);
                break;
            // Clamps at 1: from the initial 0 a decrease jumps straight to 1, and from 3 it goes
            // to 2.
            case R.id.decrease:
                if (counter <= 1) {
                    counter = 1;
                } else {
                    counter = counter - 1;
                }
                numberOfPassenger.setText(String.valueOf(counter));
                break;
            // Caps at 4: from 4 it stays at 4, and from the initial 0 it goes to 1.
            case R.id.increase:
                if (counter >= 4) {
                    counter = 4;
                } else {
                    counter = counter + 1;
                }
                numberOfPassenger.setText(String.valueOf(counter));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request 3452 carry a ddes flag that chooses between destination and pickup.
        // Request 3992 carries the current location. Any other code, or a result other than
        // RESULT_OK, is ignored.
        if (requestCode == 3452 && resultCode == getActivity().RESULT_OK) {
            if (data.getBooleanExtra("ddes", false)) {
                TargetLocation location = data.getParcelableExtra("kAddress");
                destination = location;
                desAddress.setText(location.getAddress());
            } else {
                TargetLocation location = data.getParcelableExtra("kAddress");
                source = location;
                pickAddress.setText(location.getAddress());
            }
        } else if (requestCode == 3992 && resultCode == getActivity().RESULT_OK) {
            TargetLocation location = data.getParcelableExtra("kAddress");
            current = location;
            currentAddress.setText(location.getAddress());
        }
    }

    /**
     * Checks only that each location object exists. The caller checks the address contents.
     */
    private boolean hasAddress() {
        return source != null && destination != null && current != null;
    }

    /**
     * Sends the passenger count as shown on screen plus the latitude and longitude of current,
     * source and destination. Addresses are not included.
     */
    private JSONObject fareEstJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("passengerNumber", numberOfPassenger.getText());
        JSONObject currentAddress = new JSONObject();
        currentAddress.put("latitude", current.getLatitude());
        currentAddress.put("longitude", current.getLongitude());
        json.put("current", currentAddress);

        JSONObject sourceAddress = new JSONObject();
        sourceAddress.put("latitude", source.getLatitude());
        sourceAddress.put("longitude", source.getLongitude());
        json.put("source", sourceAddress);

        JSONObject destinationAddress = new JSONObject();
        destinationAddress.put("latitude", destination.getLatitude());
        destinationAddress.put("longitude", destination.getLongitude());
        json.put("destination", destinationAddress);

        return json;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WebIO.getInstance().remove("driverFareEstimation", fareListner);
    }

    private void showProgressDialog() {
        mpProgressDialog.show();
    }

    private void dismissProgress() {
        // The null check allows a call before onViewCreated has built the dialog.
        if (mpProgressDialog != null)
            mpProgressDialog.dismiss();
    }

    /**
     * Routes by car from the current location to the destination with no alternatives. Results
     * arrive through the RoutingListener methods below.
     */
    public void createRoute() {
        Routing routing = new Routing.Builder()
                .travelMode(AbstractRouting.TravelMode.DRIVING)
                .withListener(this)
                .alternativeRoutes(false)
                .waypoints(new LatLng(current.getLatitude(), current.getLongitude()), getCurrentSource())
                .key("")
                .build();
        routing.execute();
    }

    /**
     * Returns the destination's coordinates, used as the route's end point.
     */
    private LatLng getCurrentSource() {
        return new LatLng(destination.getLatitude(), destination.getLongitude());
    }

    @Override
    public void onRoutingFailure(RouteException e) {
        // On failure the route leg shows zeros and the total keeps the server figure from setData.
        timeThree.setText("0");
        mileThree.setText("0");
    }

    @Override
    public void onRoutingStart() {

    }

    // Adds the fare for the routed distance and duration to the estimated total.
    @Override
    public void onRoutingSuccess(ArrayList<Route> routes, int shortestRouteIndex) {
        // Only the first route is used, and only while isRoute is set. Example: 8046.72 m /
        // 1609.344 = 5 miles and 900 s = 15 min. With a per-mile rate of 2 and a per-minute rate
        // of 0.5, that adds 10 + 7.5 to a server total of 20, shown as "$ 37.5".
        if (routes != null && routes.size() > 0) {

            if (timeThree != null && mileThree != null && isRoute) {
                timeThree.setText(routes.get(0).getDurationText().replace("mins", "Min"));
                mileThree.setText(Utils.roundTwoDigits(routes.get(0).getDistanceValue() / 1609.344) + " Miles");
                // km holds miles here and is then reused for the mileage charge.
                double km = routes.get(0).getDistanceValue() / 1609.344;
                double min = routes.get(0).getDurationValue() / 60.0;
                km = km * fare.getFare().getJob().getPerMile();
                min = min * fare.getFare().getJob().getPerMinuteRate();
                // Rounding passes through the two-digit string and back to double, so
                // Double.toString drops trailing zeros: 37.50 shows as 37.5.
                double totalInDouble =  Double.parseDouble(Utils.roundTwoDigits(km + min + fare.getFare().getTotalFare()));
                String totanPrice = "$ " + Double.toString(totalInDouble);
                total.setText(totanPrice);
                // Cleared so only the first route result after a reply updates the labels.
                isRoute = false;
            }

        }
    }

    @Override
    public void onRoutingCancelled() {

    }
}
