/*
 * Shows the driver's saved fare rates with a base, pickup and drop-off location and a passenger
 * count, and asks the server for a fare estimate over the socket. The "remindFareEstimation"
 * listener is registered in onCreate and removed in onDestroy. Pressing calculate checks the
 * fields, fills the shared fareParameters through setParceableValue, emits the same event and
 * shows a progress dialog. The reply is handled on the handler's thread, gets the locations and
 * passenger count added, and is passed to the host activity for display. Picked locations return
 * through onActivityResult and live in fields that onResume shows again each time it reloads the
 * saved parameters.
 */
package driver.cab.com.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import driver.cab.com.R;
import driver.cab.com.calculations.JobCalculation;
import driver.cab.com.communication.SetToolBarTitle;
import driver.cab.com.communication.models.FareParameters;
import driver.cab.com.communication.models.TargetLocation;
import driver.cab.com.communication.response.ServerFareCalculationResponce;
import driver.cab.com.dialog.Progress;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.DriverFareCalculaterActivity;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.FontUtils;
import driver.cab.com.utils.Fonts;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The host must implement SetToolBarTitle, checked in onAttach, and must be a
 * DriverFareCalculaterActivity, because onResume and the reply listener cast getActivity() to it.
 */
public class JobEstimationOneFragment extends Fragment {
    public static final String TAG = JobEstimationOneFragment.class.getName();
    @BindView(R.id.base_fare)
    TextView baseFare;
    @BindView(R.id.per_miles)
    TextView perMiles;
    @BindView(R.id.per_min)
    TextView perMin;
    @BindView(R.id.per_dry_mile)
    TextView perDryMile;
    @BindView(R.id.current_address)
    TextView currentAddress;
    @BindView(R.id.pick_address)
    TextView pickAddress;
    @BindView(R.id.des_address)
    TextView desAddress;
    @BindView(R.id.decrease)
    Button decrease;
    @BindView(R.id.number_of_passenger)
    TextView numbeOfPassenger;
    @BindView(R.id.increase)
    Button increase;
    @BindView(R.id.calculate)
    Button btCalculate;
    @BindView(R.id.make_trip_live)
    FontButton makeTripLive;
    @BindView(R.id.base_fare_txt)
    FontTextView base_fare_txt;
    @BindView(R.id.per_mile_textt)
    FontTextView per_mile_textt;
    @BindView(R.id.per_min_textt)
    FontTextView per_min_textt;
    @BindView(R.id.per_dry_mile_textt)
    FontTextView per_dry_mile_textt;
    @BindView(R.id.base_location_text)
    FontTextView base_location_text;
    @BindView(R.id.pick_up_address)
    FontTextView pick_up_address;
    @BindView(R.id.drop_off_address)
    FontTextView drop_off_address;
    @BindView(R.id.no_pasanger_text)
    FontTextView no_pasanger_text;
    @BindView(R.id.plz_enter_your_add)
    FontTextView plz_enter_your_add;
    @BindView(R.id.paramerter_miss_background)
    FrameLayout paramerter_miss_background;
    /**
     * Reloaded from UserData on every onResume. Null means no rates are saved: the
     * missing-parameter overlay is shown and setServerCall refuses to send. setParceableValue
     * writes into this same object.
     */
    FareParameters fareParameters;
    Progress progress;
    SetToolBarTitle mCallback;
    TextView mTextView;
    /**
     * Passenger count, starting at 1 and kept within 1 to 7 by the decrease and increase buttons.
     */
    private int counter = 1;
    /**
     * onActivityResult accepts these three codes and does nothing with them. Location picks are
     * handled under the literal codes 3452 and 3992 instead.
     */
    private static final int PLACE_PICKER_REQUEST = 177, PLACE_PICKER_REQUEST_DESTINATION = 233;
    private static final int PLACE_PICKER_REQUEST_CURRENT = 138;
    /**
     * source is the pickup, destination the drop-off, and current the base location. Each is
     * replaced by picker results, and current is also built from the saved parameters.
     */
    private TargetLocation source, current, destination;
    /**
     * Set once the user picks a current location, so that firstInitlization stops rebuilding
     * current from the saved parameters on later resumes.
     */
    private boolean currentPicked;
    /**
     * The Handler binds to the looper of the thread that creates the fragment. The listener posts
     * its work here so it can touch views.
     */
    private Handler mHandler = new Handler();

    /**
     * The socket callback may run off the UI thread, so all parsing and view work is posted to
     * mHandler.
     */
    private FixBugListener InfoListener = new FixBugListener() {
        @Override
        public void call(String args) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        System.out.println("========>>>>> Fear Calculation Listener works:");
                        Utils.print("remindFareEstimation" + args);
                        // The reply carries only the fare. The location beans that
                        // setParceableValue put into fareParameters before the emit are copied
                        // onto it, so the display fragment receives the full job.
                        ServerFareCalculationResponce parser = new Gson().fromJson(args, ServerFareCalculationResponce.class);
                        if (parser.isSuccess()) {
                            parser.getFare().setJobCurrentBean(fareParameters.getJobCurrentBean());
                            parser.getFare().setPickUpBean(fareParameters.getPickUpBean());
                            parser.getFare().setDestinationBean(fareParameters.getDestinationBean());
                            // The passenger count is read from the view when the reply arrives,
                            // not when the request was sent.
                            parser.getFare().setNumberOfPassenger(numbeOfPassenger.getText().toString());
                            ((DriverFareCalculaterActivity) getActivity()).replaceMainFareDisplayFragment(parser.getFare());
                        } else {
                            Utils.showError(getView(), parser.getMessage());
                        }
                    } catch (Exception w) {
                        // A reply that fails to parse is printed and reported to the user. The
                        // progress dialog below is still dismissed, so the screen never stays blocked.
                        w.printStackTrace();
                        if (getView() != null)
                            Utils.showError(getView(), getString(R.string.error_occured));
                    }
                    // Runs after both the success and the failure branches, so the dialog opened
                    // by setServerCall is closed for every reply.
                    if (progress != null)
                        progress.dismiss();
                }
            });
        }
    };

    /**
     * The listener stays registered from creation to destruction, not just while the view is
     * visible, so replies are handled even when the fragment is paused.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebIO.getInstance().addEvent("remindFareEstimation", InfoListener);
    }

    /**
     * Keeps the host as the toolbar callback. A host that doesn't implement SetToolBarTitle gets a
     * ClassCastException carrying the host's toString.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mCallback = (SetToolBarTitle) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }


    /**
     * Runs after onViewCreated, so the bound views and mTextView exist. Selecting mTextView
     * restarts its marquee, which onPause stops by restoring the ellipsize. Reloading the
     * parameters here picks up rates saved elsewhere while the fragment was hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((DriverFareCalculaterActivity) getActivity()).setActionBarTitle(FontUtils
                .getStyledTitle(getActivity(),
                        getString(R.string.new_job_estimate),
                        Fonts.helviteca.getName()));
        mTextView.setSelected(true);
        if (mCallback != null) {
            mCallback.SetToolBarTitle(TAG);
        }
        ((DriverFareCalculaterActivity) getActivity()).setClenderVisiblity(false);
        ((DriverFareCalculaterActivity) getActivity()).setSetting(true);
        fareParameters = UserData.getJobParameters(getContext());
        firstInitlization(fareParameters);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.driver_fare_estimation, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The ellipsize mTextView had on inflation, captured in onViewCreated before any change so
     * onPause can put it back.
     */
    private TextUtils.TruncateAt noneEllipsize;

    @Override
    public void onPause() {
        super.onPause();
        // Putting back the inflated ellipsize stops the marquee while the fragment is not shown,
        // and onResume selects the view again.
        mTextView.setEllipsize(noneEllipsize);
        Log.d(TAG, "text: " + mTextView.getText() + " ellipsize: " + mTextView.getEllipsize());
    }


    /**
     * Sizes come from three Utils scales: header for the rate values and passenger count, caption
     * for the rate labels, and body for addresses, buttons and the marquee. The progress dialog is
     * made once for each view.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTextView = view.findViewById(R.id.text_marquee);
        numbeOfPassenger.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getHeaderFontSize());
        perMiles.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getHeaderFontSize());
        perMin.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getHeaderFontSize());
        perDryMile.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getHeaderFontSize());
        baseFare.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getHeaderFontSize());
        base_fare_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
        per_mile_textt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
        per_min_textt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
        per_dry_mile_textt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
        base_location_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        currentAddress.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        pick_up_address.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        pickAddress.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        drop_off_address.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        desAddress.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        no_pasanger_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        makeTripLive.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        btCalculate.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        plz_enter_your_add.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        noneEllipsize = mTextView.getEllipsize();
        mTextView.setSelected(true);
        // Created here, shown by setServerCall and dismissed by the reply listener. A reply
        // arriving before this would find it null, which the listener checks.
        progress = new Progress();
        progress.make(getContext());
        progress.setMessage(getString(R.string.please_wait));

    }

    /**
     * With no saved parameters the overlay covers the form and nothing else changes, so the
     * location fields keep whatever they held.
     */
    private void firstInitlization(FareParameters parameter) {
        if (parameter == null) {
            paramerter_miss_background.setVisibility(View.VISIBLE);
            return;
        } else {
            paramerter_miss_background.setVisibility(View.GONE);
        }
        // Coords hold latitude at index 0 and longitude at index 1, the same order
        // setParceableValue writes. current is built from the saved parameters only until the user
        // picks one. source and destination live only in fields and are just shown again.
        if (!currentPicked)
            current = new TargetLocation(parameter.getJobCurrentBean().getCoords().get(0), parameter.getJobCurrentBean().getCoords().get(1), parameter.getJobCurrentBean().getAddress());
        // Shown first from the saved parameters and then overwritten further down when current is
        // not null, so a picked current location wins.
        currentAddress.setText(parameter.getJobCurrentBean().getAddress());
        // Each rate is rounded by Utils.roundTwoDigits and prefixed with a dollar sign. These
        // texts are what the calculate checks test for emptiness.
        baseFare.setText("$" + Utils.roundTwoDigits(parameter.getBaseFare()));
        perMin.setText("$" + Utils.roundTwoDigits(parameter.getPerMin()));
        perMiles.setText("$" + Utils.roundTwoDigits(parameter.getPerMiles()));
        perDryMile.setText("$" + Utils.roundTwoDigits(parameter.getPerDryMile()));
        if (source != null) {
            pickAddress.setText(source.getAddress());
        }
        if (destination != null) {
            desAddress.setText(destination.getAddress());
        }
        if (current != null) {
            currentAddress.setText(current.getAddress());
        }

    }


    /**
     * Shared by the location fields, the passenger buttons and calculate. make_trip_live has its
     * own no-argument overload.
     */
    @OnClick({R.id.current_address, R.id.pick_address, R.id.des_address, R.id.decrease, R.id.increase, R.id.calculate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.current_address:
                // The final flag is true only for the drop-off picker. The result's "ddes" extra
                // decides which field onActivityResult fills.
                ActivityUtils.startCurrentLocation(this, current, false);
                break;
            case R.id.pick_address:
                ActivityUtils.startPickLocation(this, getString(R.string.set_pickup_loaction), source, false);
                break;
            case R.id.des_address:
                ActivityUtils.startPickLocation(this, getString(R.string.set_drop_off_location), destination, true);
                break;
            // Clamped at the lower bound: 3 becomes 2, and 1 stays 1.
            case R.id.decrease:
                if (counter <= 1) {
                    counter = 1;
                } else
                    counter = counter - 1;
                numbeOfPassenger.setText(String.valueOf(counter));
                break;
            // Clamped at the upper bound: 6 becomes 7, and 7 stays 7.
            case R.id.increase:
                if (counter >= 7) {
                    counter = 7;
                } else
                    counter = counter + 1;
                numbeOfPassenger.setText(String.valueOf(counter));
                break;
            // The views are checked in order, and only the first empty one is marked with an
            // error. After that, the addresses held in the location objects must also be non-empty
            // before the request is sent.
            case R.id.calculate:
                if (currentAddress.getText().length() == 0) {
                    currentAddress.setError(getString(R.string.error_must_field));
                } else if (pickAddress.getText().length() == 0) {
                    pickAddress.setError(getString(R.string.error_must_field));
                } else if (desAddress.getText().length() == 0) {
                    desAddress.setError(getString(R.string.error_must_field));
                } else if (baseFare.getText().length() == 0) {
                    baseFare.setError(getString(R.string.error_must_field));
                } else if (perMin.getText().length() == 0) {
                    perMin.setError(getString(R.string.error_must_field));
                } else if (perMiles.getText().length() == 0) {
                    perMiles.setError(getString(R.string.error_must_field));
                } else if (perDryMile.getText().length() == 0) {
                    perDryMile.setError(getString(R.string.error_must_field));
                } else {
                    // These tests look at the stored TargetLocation objects rather than the text
                    // views, so a location whose address is an empty string is refused with a
                    // toast.
                    if (current.getAddress().equalsIgnoreCase("")) {

                        Utils.showToastOnLocationProblem();
                    } else if (source.getAddress().equalsIgnoreCase("")) {
                        Utils.showToastOnLocationProblem();
                    } else if (destination.getAddress().equalsIgnoreCase("")) {
                        Utils.showToastOnLocationProblem();
                    } else
                        setServerCall();
                }
                break;
        }
    }

    /**
     * The progress dialog is shown before the emit and dismissed only by the reply listener, so no
     * reply leaves it on screen.
     */
    private void setServerCall() {
        if (fareParameters == null) {
            Toast.makeText(getContext(), getString(R.string.add_permile_permin_error), Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressBar();
        // The payload is built by JobCalculation from fareParameters after setParceableValue has
        // put the current locations and passenger count into it.
        WebIO.getInstance().emit("remindFareEstimation", JobCalculation.getFareJobObject(getContext(), setParceableValue()));
    }

    /**
     * Writes new current, pickup and destination beans into the shared fareParameters and returns
     * that same object. Each bean's coords list is [latitude, longitude]. The reply listener later
     * reads these beans back from the same object.
     */
    private FareParameters setParceableValue() {
        FareParameters.JobCurrentBean jobCurrentBean = new FareParameters.JobCurrentBean();

        jobCurrentBean.setAddress(current.getAddress());
        List<Double> doublesList = new ArrayList<>();
        doublesList.add(current.getLatitude());
        doublesList.add(current.getLongitude());
        jobCurrentBean.setCoords(doublesList);
        fareParameters.setJobCurrentBean(jobCurrentBean);

        FareParameters.JobPickUpBean jobPickUpBean = new FareParameters.JobPickUpBean();
        jobPickUpBean.setAddress(source.getAddress());
        List<Double> pickUpdoublesList = new ArrayList<>();
        pickUpdoublesList.add(source.getLatitude());
        pickUpdoublesList.add(source.getLongitude());
        jobPickUpBean.setCoords(pickUpdoublesList);
        fareParameters.setPickUpBean(jobPickUpBean);

        FareParameters.JobDestinationBean jobDestinationBean = new FareParameters.JobDestinationBean();
        jobDestinationBean.setAddress(destination.getAddress());
        List<Double> desdoublesList = new ArrayList<>();
        desdoublesList.add(destination.getLatitude());
        desdoublesList.add(destination.getLongitude());
        jobDestinationBean.setCoords(desdoublesList);
        fareParameters.setDestinationBean(jobDestinationBean);
        fareParameters.setNumberOfPassenger(numbeOfPassenger.getText().toString());
        return fareParameters;
    }


    /**
     * Code 3452 carries a pickup or drop-off pick, and code 3992 a current-location pick, both
     * under the "kAddress" extra. Any other result code leaves every field unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("==requestCode==" + requestCode + "==resultCode==" + resultCode);
        switch (requestCode) {

            case PLACE_PICKER_REQUEST:
            case PLACE_PICKER_REQUEST_DESTINATION:
            case PLACE_PICKER_REQUEST_CURRENT:
                break;
            case 3452:
                if (resultCode == Activity.RESULT_OK) {
                    // A true "ddes" flag fills the drop-off, otherwise the pickup. Clearing the
                    // error removes any mark that calculate put on the field.
                    if (data.getBooleanExtra("ddes", false)) {
                        destination = data.getParcelableExtra("kAddress");
                        desAddress.setText(destination.getAddress());
                        desAddress.setError(null);
                    } else {
                        source = data.getParcelableExtra("kAddress");
                        pickAddress.setText(source.getAddress());
                        pickAddress.setError(null);
                    }
                }
                break;
            case 3992:
                if (resultCode == Activity.RESULT_OK) {
                    current = data.getParcelableExtra("kAddress");
                    // Keeps this pick from being replaced by the saved parameters when
                    // firstInitlization runs again in onResume.
                    currentPicked = true;
                    currentAddress.setText(current.getAddress());
                }
                break;
        }
    }

    public void showProgressBar() {
        progress.show();
    }

    public void dismissProgressBar() {
        progress.dismiss();
    }

    /**
     * Pairs with the registration in onCreate, so a destroyed fragment no longer receives fare
     * replies.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        WebIO.getInstance().remove("remindFareEstimation", InfoListener);
    }

    /**
     * Starting a live trip needs only the pickup location. Without one, an information dialog asks
     * for it.
     */
    @OnClick(R.id.make_trip_live)
    public void onViewClicked() {
        if (source == null) {
            showDialog(getString(R.string.plz_select_pickup_location_first));
        } else
            ActivityUtils.startCreateUrgentTripsActivity(getContext(), source);
    }


    /**
     * The dialog can't be cancelled by back or an outside tap, so only the OK button closes it.
     * The window background is set to the transparent colour, so only the inflated layout is
     * drawn.
     */
    private void showDialog(String meg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_layout, null);
        builder.setView(v);
        TextView tv = (TextView) v.findViewById(R.id.title);
        tv.setText(R.string.info_req);
        TextView message = v.findViewById(R.id.message);
        message.setText(meg);
        Button ok = (Button) v.findViewById(R.id.ok_btn);

        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }


}
