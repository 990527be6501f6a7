/*
 * Collects the details of a dispatch trip in one of three modes (broker "nemt", "cab" or corporate
 * "cooperate") and sends them over the WebIO socket, along with an optional fare estimate request.
 * Spinners, date pickers and the location picker each write one field (vehicle, tripRequirement,
 * company, state, cooperateId, escortCount, the two times, source and destination), and the mode
 * clicks in onViewClicked switch which fields are shown and sent. The create button runs
 * isMissing, then callCreateNEMTTripAPI emits "createDispatchTrip", and the reply arrives on
 * createTripListener. The fare button runs areFareParamsValid, may confirm a special rate through
 * showAlert, then getFareEstimate emits "checkDispatchEstimatedFare" for estimatedFareListener.
 * Both socket listeners are registered in onCreate and removed in onDestroy, and the corporate
 * user list is fetched once over Retrofit at start.
 */
package driver.cab.com.DispatcherModule.ui.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.Gson;

import driver.cab.com.CompaniesNameList;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.adapter.CompnayListArrayAdapter;
import driver.cab.com.communication.models.CorporateUser;
import driver.cab.com.communication.models.TargetLocation;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.request.RequestCorporateUsers;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.communication.response.EstimatedFareResponse;
import driver.cab.com.dialog.Progress;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.BaseActivity;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.FontUtils;
import driver.cab.com.utils.Fonts;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontEditText;
import driver.cab.com.widgets.FontTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CreateNEMTTripActivity extends BaseActivity {

    @BindView(R.id.button_layout)
    LinearLayout buttonLayout;
    @BindView(R.id.main_layout)
    RelativeLayout main;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.cab_dispatch)
    TextView cabDispatch;
    @BindView(R.id.broker_trip)
    TextView brokerTrip;
    @BindView(R.id.corporate_trip)
    TextView corporateTrip;
    @BindView(R.id.escorts_frame)
    FrameLayout escortsFrame;
    @BindView(R.id.escorts_title_tv)
    TextView escortsTitleTV;
    @BindView(R.id.vehicle_type)
    Spinner vehicleType;
    @BindView(R.id.contact)
    FontEditText contact;
    @BindView(R.id.name)
    FontEditText name;
    @BindView(R.id.create_trip)
    FontButton createTrip;
    @BindView(R.id.pickup_time)
    FontTextView pickupTime;
    @BindView(R.id.decrease)
    FontButton decrease;
    @BindView(R.id.increase)
    FontButton increase;
    @BindView(R.id.pick_address)
    FontTextView pickAddress;
    @BindView(R.id.des_address)
    FontTextView desAddress;
    @BindView(R.id.passengers_view)
    LinearLayout passengersView;
    @BindView(R.id.number_of_passenger)
    FontTextView numberOfPassenger;
    @BindView(R.id.get_fare_btn)
    RelativeLayout getFareView;
    @BindView(R.id.fare_progress)
    ProgressBar icFareProgress;
    @BindView(R.id.fare_tv)
    TextView fareTV;
    @BindView(R.id.ic_sync)
    ImageView icSync;
    @BindView(R.id.corporate_users_view)
    LinearLayout corporateUsersView;
    @BindView(R.id.corporate_users)
    Spinner corporateUsers;
    @BindView(R.id.escorts_spinner)
    Spinner escortsSpinner;
    @BindView(R.id.brokers_view)
    LinearLayout brokersView;
    @BindView(R.id.company_type)
    Spinner companyType;
    @BindView(R.id.leg_id)
    FontEditText legId;
    @BindView(R.id.notes_et)
    FontEditText notesEt;
    @BindView(R.id.customer_special_rate)
    FontEditText customerSpecialRateET;
    @BindView(R.id.customer_special_rate_view)
    LinearLayout customerSpecialRateView;
    @BindView(R.id.customer_special_rate_title)
    TextView customerSpecialRateTitleTV;
    @BindView(R.id.appt_time)
    FontTextView apptTime;
    @BindView(R.id.title)
    FontTextView title;
    @BindView(R.id.clender_ic)
    AppCompatCheckBox clenderIc;
    @BindView(R.id.state)
    Spinner stateSpinner;
    /**
     * Driver profile loaded in onCreate; setCarSelection reads its car type and getFareEstimate
     * its company id, so it must be set before setCarSelection first runs.
     */
    public User u;
    /**
     * Shown when a trip is emitted and dismissed either by createTripListener or at once when the
     * emit returns false.
     */
    private Progress mProgress;
    private Typeface typeface;


    /**
     * Taken from MyApplication; spinner positions index straight into these lists, so their order
     * must match the adapters built from them.
     */
    List<CompaniesNameList> companyNameList;
    List<CompaniesNameList> statesList;

    /**
     * Position i of escortsSpinner maps to entry i; the empty first entry means no escort count is
     * sent.
     */
    private List<String> escortsList;
    /**
     * Null until a location comes back in onActivityResult; the address text views that isMissing
     * checks are set in the same step as these objects.
     */
    private TargetLocation source, destination;
    String escortCount = "";
    /**
     * Upper bound for counter, set by mode and driver car in setCarSelection and by the chosen
     * vehicle in carselectionListener: 7 for SUV, 1 for Stretcher, otherwise 4.
     */
    private int passengersLimit = 4;
    /**
     * Formatted by DateUtils and empty until picked; the pickup time is required by isMissing, and
     * the appointment time is sent only when non-empty.
     */
    private String apptDateTime = "";
    private String pickupDateTime = "";
    /**
     * Passenger count shown in numberOfPassenger, kept between 1 and passengersLimit by the
     * decrease and increase buttons.
     */
    private int counter = 1;
    /**
     * Set only by carselectionListener; while it is empty areFareParamsValid refuses to request a
     * fare.
     */
    private String vehicle = "";
    private String tripRequirement= "Standard";
    /**
     * Company value for broker trips; cleared for cab and corporate mode so no companyType key is
     * sent there.
     */
    private String company = "";
    private String state="unknown";
    private List<CorporateUser> corporateUsersList;
    /**
     * Non-empty only in corporate mode with a selected user, which is when the "cooperate" key is
     * added to the payload.
     */
    private String cooperateId = "";
    /**
     * One of "nemt", "cab" or "cooperate"; it drives visibility, the vehicle list and which keys
     * callCreateNEMTTripAPI adds.
     */
    private String tripType = "nemt";
    /**
     * Created with the activity on the main thread; socket callbacks post through it because they
     * touch views.
     */
    private Handler handler = new Handler();





    final  String prefix = "$ ";
    /**
     * One-element array so the anonymous TextWatcher can update it; holds the rate text as it was
     * after the previous change, compared against the new text to find what was typed.
     */
    final  String[] aLastText =new String[]{"$ "};


    /**
     * Parses the socket reply as a CommonResponse; on success it shows the message and finishes
     * the activity 1000 ms later, on failure it stays open so the form can be edited and sent
     * again.
     */
    private FixBugListener createTripListener = new FixBugListener() {
        @Override
        public void call(final String result) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Utils.print("createDispatchTrip: " + result);
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }

                    CommonResponse response = new Gson().fromJson(result, CommonResponse.class);

                    if (response.isSuccess()) {
                        Utils.showNotifier(CreateNEMTTripActivity.this, response.getMessage(), "SUCCESS");
                        new Handler().postDelayed(() -> finish(), 1000);
                    } else {
                        Utils.showNotifier(CreateNEMTTripActivity.this, response.getMessage(), "ERROR");
                    }
                }
            });
        }
    };


    /**
     * Shows price unit and total side by side, e.g. unit "$" and total 25 give "Estimated Fare:
     * $25"; a failed reply shows its message and puts back the default fare label.
     */
    private FixBugListener estimatedFareListener = new FixBugListener() {
        @Override
        public void call(final String msg) {
            handler.post(() -> {
                Utils.print("checkDispatchEstimatedFare: " + msg);
                EstimatedFareResponse response = new Gson().fromJson(msg, EstimatedFareResponse.class);

                if (response.isSuccess()) {
                    fareTV.setText("Estimated Fare: " + response.getPriceUnit() + response.getTotalFare());
                } else {
                    Utils.showNotifier(CreateNEMTTripActivity.this, response.getMessage(), "ERROR");
                    fareTV.setText(getResources().getString(R.string.see_estimated_fare));
                }
            });
        }
    };





    /**
     * Confirmation dialog shown before a fare request when a special rate is set; its OK button
     * dismisses it and then calls getFareEstimate, so the estimate is requested only from that
     * button.
     */
    private void showAlert(String message) {


        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        LayoutInflater inflater = this.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_layout, null);
        dialogBuilder.setView(dialogView);

        TextView edt = dialogView.findViewById(R.id.message);
        TextView title_tv = dialogView.findViewById(R.id.title);
        title_tv.setText(getString(R.string.alert));
        edt.setText(message);
        edt.setGravity(Gravity.CENTER);

        Button b1 = dialogView.findViewById(R.id.ok_btn);

        final AlertDialog alertDialog = dialogBuilder.create();

        b1.setOnClickListener(v -> {
            alertDialog.dismiss();
            getFareEstimate();
        });

        alertDialog.show();
        // The window exists once the dialog is shown, so its background is made transparent after
        // show().
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
    }

    /**
     * Starts in broker ("nemt") mode. ButterKnife must bind before any view is used, and the
     * profile must be loaded before setCarSelection, which reads the driver car; getCorporateUsers
     * fills its spinner later when the request returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_nemttrip);
        ButterKnife.bind(this);
        setActionBarTitle(FontUtils.getStyledTitle(this, getString(R.string.create_new_trip), Fonts.helviteca.getName()));
        typeface = Typeface.createFromAsset(getAssets(), "fonts/helviteca.otf");
        mProgress = new Progress();
        mProgress.make(CreateNEMTTripActivity.this);
        icFareProgress.setVisibility(View.GONE);
        icSync.setVisibility(View.GONE);
        cabDispatch.setSelected(false);
        brokerTrip.setSelected(true);
        corporateTrip.setSelected(false);
        brokersView.setVisibility(View.VISIBLE);
        escortsTitleTV.setVisibility(View.VISIBLE);
        escortsFrame.setVisibility(View.VISIBLE);
        corporateUsersView.setVisibility(View.GONE);
        tripType = "nemt";
        getFareView.setVisibility(View.GONE);
        fareTV.setText(getResources().getString(R.string.see_estimated_fare));
        customerSpecialRateTitleTV.setText(R.string.broker_special_rate);
        u = UserData.getProfileInfo(this);
        getCorporateUsers();
        setCarSelection();
        setEscortSelection();
        setCompanySelection();
        setStatesSelection();

        // The field starts as the bare prefix, matching the initial aLastText, so the first edit
        // is compared against "$ ".
        customerSpecialRateET.setText("$ ");
        customerSpecialRateET.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the "$ " prefix in place: the changed middle part is taken over, the prefix restored
                if (!editable.toString().startsWith(prefix)) {
                    String userEnterdValue="";
                    int cutPoint = 0;
                    int currentLastTextLength=aLastText[0].length();
                    // A text no longer than before means a deletion or a replacement; cutPoint shifts the kept tail by one.
                    // Example: deleting "$" from "$ 12" leaves " 12", the typed part is empty, the
                    // kept tail is "12", and the field goes back to "$ 12".
                    if(editable.length()<=currentLastTextLength){
                        cutPoint=1;
                    }
                    int startPoint=0;
                    int endPoint = editable.length() - 1;
                    // Forward scan: startPoint ends at the first index where the old and new text
                    // differ.
                    while(startPoint< currentLastTextLength && startPoint < editable.length() && aLastText[0].charAt(startPoint)==editable.charAt(startPoint))
                    {
                        startPoint++;
                    }
                    int lastIndex = currentLastTextLength - 1;
                    // Backward scan: walks both texts from their ends while they match, stopping
                    // at startPoint so the two scans never cross.
                    while(endPoint >= startPoint && lastIndex >= 0 && aLastText[0].charAt(lastIndex) == editable.charAt(endPoint) )
                    {
                        endPoint--;
                        lastIndex--;
                    }
                    // Example: old "$ 5", a "7" typed before "$" gives "7$ 5"; startPoint stays 0,
                    // the backward scan matches "$ 5" and leaves endPoint 0 and lastIndex -1, so
                    // the typed part is "7", the kept tail is old text from index 2, "5", and the
                    // field becomes "$ 75".
                    userEnterdValue=editable.toString().substring(startPoint, endPoint + 1);

                    //Start of the cliping the replaced character
                    String lastCutPoint = aLastText[0].substring(lastIndex + cutPoint < 2 ? 2 : lastIndex + cutPoint, aLastText[0].length());
                    //End of the cliping the replaced character

                    customerSpecialRateET.setText(prefix + userEnterdValue+lastCutPoint);
                    // Puts the cursor just after the typed part and before the kept tail; in the
                    // example above that is index 3 of "$ 75".
                    customerSpecialRateET.setSelection(customerSpecialRateET.getText().length()-lastCutPoint.length());

                }
                // The setText above runs this watcher again; that pass sees the prefix and only
                // records the text, so aLastText always ends up holding what is now shown.
                aLastText[0] = customerSpecialRateET.getText().toString();
            }
        });

        // Hides the bottom button row while the soft keyboard is open and shows it again when it
        // closes.
        KeyboardVisibilityEvent.setEventListener(this,  new KeyboardVisibilityEventListener(){
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                if (isOpen) {
                    buttonLayout.setVisibility(View.GONE);
                } else {
                    buttonLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Event names here must match those in onDestroy so the same listener objects are removed.
        WebIO.getInstance().addEvent("createDispatchTrip", createTripListener);
        WebIO.getInstance().addEvent("checkDispatchEstimatedFare", estimatedFareListener);
    }

    /**
     * Fills the company spinner and takes the first entry as the default, since the listener is
     * attached after setSelection(0); the list must hold at least one item, as get(0) throws on an
     * empty list.
     */
    private void setCompanySelection() {
        companyNameList = MyApplication.getCompanyNameList();
        CompnayListArrayAdapter<CompaniesNameList> companyType_adapter = new CompnayListArrayAdapter<CompaniesNameList>(this, companyNameList) {
            @Override
            public void drawText(TextView textView, CompaniesNameList items) {
                textView.setTextSize(14f);
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTypeface(typeface);
                textView.setText(items.getTitle());
            }

            @Override
            public void drawDropDownText(TextView textView, CompaniesNameList items) {
                textView.setTextSize(14f);
                textView.setTypeface(typeface);
                textView.setText(items.getTitle());
            }
        };

        companyType_adapter.setDropDownViewResource(R.layout.spinner_drop_down);
        companyType.setAdapter(companyType_adapter);
        companyType.setSelection(0);
        companyType.setOnItemSelectedListener(companySelectionListener);
        company = companyNameList.get(0).getValue();
    }

    /**
     * Same pattern as setCompanySelection for states; the first entry replaces the "unknown"
     * default, so the list must not be empty.
     */
    private void setStatesSelection() {
        statesList = MyApplication.getStatesList();
        CompnayListArrayAdapter<CompaniesNameList> companyType_adapter = new CompnayListArrayAdapter<CompaniesNameList>(this, statesList) {
            @Override
            public void drawText(TextView textView, CompaniesNameList items) {
                textView.setTextSize(14f);
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTypeface(typeface);
                textView.setText(items.getTitle());
            }

            @Override
            public void drawDropDownText(TextView textView, CompaniesNameList items) {
                textView.setTextSize(14f);
                textView.setTypeface(typeface);
                textView.setText(items.getTitle());
            }
        };

        companyType_adapter.setDropDownViewResource(R.layout.spinner_drop_down);
        stateSpinner.setAdapter(companyType_adapter);
        stateSpinner.setSelection(0);
        stateSpinner.setOnItemSelectedListener(stateSelectionListener);
        state = statesList.get(0).getValue();
    }


    /**
     * Runs after the Retrofit fetch succeeds; a null list is replaced by an empty one so the
     * adapter always gets a list. cooperateId takes the first user only when the corporate mode is
     * already active, so a fetch finishing in broker or cab mode leaves it empty.
     */
    private void setCorporateUsers() {
        if (corporateUsersList == null) {
            corporateUsersList = new ArrayList<>();
        }

        CompnayListArrayAdapter<CorporateUser> companyType_adapter = new CompnayListArrayAdapter<CorporateUser>(this, corporateUsersList) {
            @Override
            public void drawText(TextView textView, CorporateUser items) {
                textView.setTextSize(14f);
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTypeface(typeface);
                textView.setText(items.getDisplayName());
            }

            @Override
            public void drawDropDownText(TextView textView, CorporateUser items) {
                textView.setTextSize(14f);
                textView.setTypeface(typeface);
                textView.setText(items.getDisplayName());
            }
        };

        companyType_adapter.setDropDownViewResource(R.layout.spinner_drop_down);
        corporateUsers.setAdapter(companyType_adapter);
        corporateUsers.setSelection(0);
        corporateUsers.setOnItemSelectedListener(corporateUserSelectionListener);
        if (tripType.equals("cooperate") && corporateUsersList != null && corporateUsersList.size() > 0) {
            cooperateId = corporateUsersList.get(0).getId();
        } else {
            cooperateId = "";
        }
    }

    /**
     * The toolbar home arrow behaves like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Each mode click sets the three tab selections, panel visibility and tripType, rebuilds the
     * vehicle list, then sets company and cooperateId for that mode; the other cases handle
     * counters, pickers, validation and sending.
     */
    @OnClick({R.id.broker_trip, R.id.cab_dispatch, R.id.create_trip, R.id.pickup_time, R.id.decrease, R.id.increase, R.id.corporate_trip, R.id.pick_address, R.id.des_address, R.id.get_fare_btn, R.id.appt_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.broker_trip:
                cabDispatch.setSelected(false);
                brokerTrip.setSelected(true);
                corporateTrip.setSelected(false);
                brokersView.setVisibility(View.VISIBLE);
                escortsTitleTV.setVisibility(View.VISIBLE);
                escortsFrame.setVisibility(View.VISIBLE);
                corporateUsersView.setVisibility(View.GONE);
                passengersView.setVisibility(View.GONE);
                tripType = "nemt";
                setCarSelection();
                getFareView.setVisibility(View.GONE);
                cooperateId = "";
                // Cab and corporate mode clear company, so returning to broker mode reads it back
                // from the spinner's current position.
                company = companyNameList.get(companyType.getSelectedItemPosition()).getValue();
                customerSpecialRateTitleTV.setText(R.string.broker_special_rate);
                break;
            case R.id.cab_dispatch:
                cabDispatch.setSelected(true);
                brokerTrip.setSelected(false);
                corporateTrip.setSelected(false);
                brokersView.setVisibility(View.GONE);
                escortsTitleTV.setVisibility(View.GONE);
                escortsFrame.setVisibility(View.GONE);
                corporateUsersView.setVisibility(View.GONE);
                passengersView.setVisibility(View.VISIBLE);
                tripType = "cab";
                setCarSelection();
                getFareView.setVisibility(View.VISIBLE);
                company = "";
                cooperateId = "";
                customerSpecialRateTitleTV.setText("Customer Special Rate");
                break;
            case R.id.corporate_trip:
                cabDispatch.setSelected(false);
                brokerTrip.setSelected(false);
                corporateTrip.setSelected(true);
                brokersView.setVisibility(View.GONE);
                escortsTitleTV.setVisibility(View.GONE);
                escortsFrame.setVisibility(View.GONE);
                corporateUsersView.setVisibility(View.VISIBLE);
                passengersView.setVisibility(View.VISIBLE);
                tripType = "cooperate";
                setCarSelection();
                getFareView.setVisibility(View.GONE);
                company = "";
                // The user list may still be loading, be empty or have failed, so the spinner
                // position is used only when it points inside the list.
                if (corporateUsersList != null && corporateUsersList.size() > 0 && corporateUsers.getSelectedItemPosition()<corporateUsersList.size()) {
                    cooperateId = corporateUsersList.get(corporateUsers.getSelectedItemPosition()).getId();
                } else {
                    cooperateId = "";
                }
                customerSpecialRateTitleTV.setText("Customer Special Rate");
                break;
            case R.id.create_trip:
                // Nothing is sent unless isMissing finds every required field filled.
                if (!isMissing()) {
                    callCreateNEMTTripAPI();
                }
                break;
            case R.id.decrease:
                // Clamps at 1, so pressing at 1 keeps 1; any change resets the fare label because
                // the estimate depends on passenger count.
                if (counter <= 1) {
                    counter = 1;
                } else {
                    counter--;
                }
                numberOfPassenger.setText(String.valueOf(counter));
                fareTV.setText(getResources().getString(R.string.see_estimated_fare));
                break;
            case R.id.pickup_time:
                openAndSetListener(pickupTimeListener);
                break;
            case R.id.increase:
                // Clamps at passengersLimit, e.g. with limit 7 a count of 7 stays 7.
                if (counter >= passengersLimit) {
                    counter = passengersLimit;
                } else {
                    counter++;
                }
                numberOfPassenger.setText(String.valueOf(counter));
                fareTV.setText(getResources().getString(R.string.see_estimated_fare));
                break;
            case R.id.appt_time:
                openAndSetListener(appTimeListener);
                break;
            case R.id.pick_address:
                // The pickup request passes false and the drop-off request true; onActivityResult
                // routes the result by its "ddes" extra.
                ActivityUtils.startPickLocation(this, getString(R.string.set_pickup_loaction), source, false);
                break;
            case R.id.des_address:
                ActivityUtils.startPickLocation(this, getString(R.string.set_drop_off_location), destination, true);
                break;
            case R.id.get_fare_btn:
                if (areFareParamsValid()) {
                    // The rate is read without its prefix, e.g. "$ 40" becomes "40" and the alert
                    // reads "...Special Rate for this trip: $40"; confirming through showAlert
                    // then requests the estimate.
                    if(customerSpecialRateET.getText().toString().replace(prefix,"").length() > 0) {
                        showAlert("You have entered a Special Rate for this trip: $" + customerSpecialRateET.getText().toString().replace(prefix,""));
                    } else {
                        getFareEstimate();
                    }
                }
                break;
        }
    }

    /**
     * Opens the same picker for both times, starting at now with now as the minimum date, so past
     * times cannot be chosen; the listener passed in decides which field is set.
     */
    private void openAndSetListener(SlideDateTimeListener listener) {
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        Date date = new Date(currentTimeMillis);
        new SlideDateTimePicker.Builder(getSupportFragmentManager())
                .setListener(listener)
                .setInitialDate(date)
                .setMinDate(new Date())
                .setIsShowTimePicker(true)
                .setTheme(2)
                .build()
                .show();
    }

    /**
     * Sets the pickup time and also an appointment one hour later, e.g. pickup 10:30 gives 11:30;
     * the pickup string is built before setHours changes the Date, and hour 23 rolls the
     * appointment into the next day.
     */
    SlideDateTimeListener pickupTimeListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            pickupDateTime = DateUtils.ConvertDateToDateTime(date).toString();
            pickupTime.setText(DateUtils.changeDateFormateForTextView(pickupDateTime));
            date.setHours(date.getHours() + 1);
            apptDateTime = DateUtils.ConvertDateToDateTime(date).toString();
            apptTime.setText(DateUtils.changeDateFormateForTextView(apptDateTime));
        }

        @Override
        public void onDateTimeCancel() {

        }
    };
    /**
     * Changes only the appointment time; picking a pickup time afterwards overwrites it again with
     * pickup plus one hour.
     */
    SlideDateTimeListener appTimeListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            apptDateTime = DateUtils.ConvertDateToDateTime(date).toString();
            apptTime.setText(DateUtils.changeDateFormateForTextView(apptDateTime));
        }

        @Override
        public void onDateTimeCancel() {
        }
    };

    /**
     * Offers no escorts or one to three; counts are stored as strings and sent only for broker
     * trips.
     */
    private void setEscortSelection() {
        escortsList = new ArrayList<>();
        escortsList.add("");
        escortsList.add("1");
        escortsList.add("2");
        escortsList.add("3");

        ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.spinner_item_tv, escortsList);
        adapter.setDropDownViewResource(R.layout.spinner_drop_down);
        escortsSpinner.setAdapter(adapter);
        escortsSpinner.setSelection(0);
        escortCount = "";
        escortsSpinner.setOnItemSelectedListener(escortListener);
    }

    /**
     * Vehicle labels for the current mode; carselectionListener reads them by spinner position.
     */
    private List<String> cabs;

    /**
     * Rebuilds the vehicle list for the current mode and resets passengersLimit to 4 before
     * adjusting it. The broker branch sets tripRequirement from the driver car, while the other
     * branch sets only passengersLimit from it.
     */
    private void setCarSelection() {
        cabs = new ArrayList<>();
        passengersLimit = 4;
        if (tripType == "nemt") {
            cabs.add("AMB");
            cabs.add("LIV");
            cabs.add("SUV");
            cabs.add("WAV");
            cabs.add("BLS Stretcher");
            // Driver car names are compared ignoring case with string resources: "plus" gives WAV,
            // either stretcher name gives Stretcher, anything else Standard.
            if (u.getDriverCar().equalsIgnoreCase(getString(R.string.plus))) {
                tripRequirement = "WAV";
            } else if (u.getDriverCar().equalsIgnoreCase(getString(R.string.stretcher)) || u.getDriverCar().equalsIgnoreCase(getString(R.string.stretcher_simple))) {
                tripRequirement = "Stretcher";
            } else {
                tripRequirement = "Standard";
            }
        } else {
            cabs.add("Standard");
            cabs.add("BLS Stretcher");
            cabs.add("Premium");
            cabs.add("SUV");
            cabs.add("WAV");
            if (!u.getDriverCar().equalsIgnoreCase(getString(R.string.standard))) {
                // A stretcher car limits the count to 1 and an SUV to 7; every other car keeps 4.
                if (u.getDriverCar().equalsIgnoreCase(getString(R.string.stretcher)) || u.getDriverCar().equalsIgnoreCase(getString(R.string.stretcher_simple))) {
                    passengersLimit = 1;
                } else if (u.getDriverCar().equalsIgnoreCase(getString(R.string.premium))) {
                } else if (u.getDriverCar().equalsIgnoreCase(getString(R.string.suv))) {
                    passengersLimit = 7;
                } else if (u.getDriverCar().equalsIgnoreCase(getString(R.string.plus))) {
                }
            }
        }
        ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.spinner_item_tv, cabs);
        adapter.setDropDownViewResource(R.layout.spinner_drop_down);
        vehicleType.setAdapter(adapter);
        // Resetting adapter and position lets the spinner report a selection, after which
        // carselectionListener sets vehicle, limit, requirement and counter from the chosen label.
        vehicleType.setSelection(0);
        vehicleType.setOnItemSelectedListener(carselectionListener);
    }

    AdapterView.OnItemSelectedListener escortListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Stores the entry at the chosen position, so position 0 yields the empty string.
            escortCount = escortsList.get(i);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };
    AdapterView.OnItemSelectedListener companySelectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Position i is an index into companyNameList, the same list the adapter was built
            // from.
            company = companyNameList.get(i).getValue();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };
    AdapterView.OnItemSelectedListener stateSelectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Position i is an index into statesList, matching the state spinner's adapter.
            state = statesList.get(i).getValue();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };
    /**
     * Turns the chosen label into vehicle, passengersLimit and tripRequirement, and resets counter
     * to 1 so it never exceeds the new limit; e.g. moving from SUV at 6 passengers to WAV gives
     * limit 4 and count 1.
     */
    AdapterView.OnItemSelectedListener carselectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Only a label equal to the stretcher string resource, ignoring case, becomes
            // "Stretcher"; every other label is used as it stands.
            if (cabs.get(i).equalsIgnoreCase(getString(R.string.stretcher))) {
                vehicle = "Stretcher";
            } else {
                vehicle = cabs.get(i);
            }
            if (vehicle.equals("SUV")) {
                passengersLimit = 7;
            } else if (vehicle.equals("Stretcher")) {
                passengersLimit = 1;
            } else {
                passengersLimit = 4;
            }

            if (vehicle.equalsIgnoreCase("WAV")) {
                tripRequirement = "WAV";
            } else if (vehicle.equalsIgnoreCase("Stretcher")) {
                tripRequirement = "Stretcher";
            } else {
                tripRequirement = "Standard";
            }
            counter = 1;
            numberOfPassenger.setText(String.valueOf(counter));
            fareTV.setText(getResources().getString(R.string.see_estimated_fare));
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Position i indexes corporateUsersList, the list setCorporateUsers gave to the adapter.
     */
    AdapterView.OnItemSelectedListener corporateUserSelectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // The spinner reports its first selection in any mode; only a corporate trip takes it.
            if (tripType.equals("cooperate"))
                cooperateId = corporateUsersList.get(i).getId();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Builds the trip payload from the form and the stored fields. Optional keys are left out when
     * empty; broker trips add tripRequirement, isMedical, preSpecialRate and noOfEscorts, while
     * the other modes add customerSpecialRate and passengerNumber. The reply is handled by
     * createTripListener.
     */
    public void callCreateNEMTTripAPI() {
        Utils.print("==tripType==" + tripType);
        mProgress.show();
        JSONObject pickupobj = new JSONObject();
        try {
            pickupobj.put("displayName", name.getText().toString());
            pickupobj.put("contactNumber", contact.getText().toString());
            pickupobj.put("scheduleTime", pickupDateTime);
            // Appointment time is sent only once one has been picked, directly or through the
            // pickup picker.
            if (apptDateTime.length() > 0) {
                pickupobj.put("appointmentTime", apptDateTime);
            }
            pickupobj.put("jobCarType", vehicle);
            if (tripType.equals("nemt")) {
                pickupobj.put("tripRequirement", tripRequirement);
                pickupobj.put("isMedical", true);
            }
            pickupobj.put("legId", legId.getText().toString());
            pickupobj.put("tripType", tripType);
            pickupobj.put("state", state);
            if (!company.isEmpty()) {
                pickupobj.put("companyType", company);
            }
            if (!cooperateId.isEmpty()) {
                pickupobj.put("cooperate", cooperateId);
            }
            // A field holding only the prefix sends no rate; otherwise the prefix is stripped, so
            // "$ 40" goes out as "40", under a key chosen by mode.
            if (!customerSpecialRateET.getText().toString().isEmpty() && !customerSpecialRateET.getText().toString().equals("$ ")) {
                if (tripType.equals("nemt")) {
                    pickupobj.put("preSpecialRate", customerSpecialRateET.getText().toString().replace(prefix, ""));
                } else {
                    pickupobj.put("customerSpecialRate", customerSpecialRateET.getText().toString().replace(prefix, ""));
                }
            }

            pickupobj.put("note", notesEt.getText().toString());
            // source and destination are read here without a null check, relying on isMissing
            // having seen both address texts filled.
            pickupobj.put("jobOriginAddress", source.getAddress());
            pickupobj.put("jobOriginLatitude", source.getLatitude());
            pickupobj.put("jobOriginLongitude", source.getLongitude());
            pickupobj.put("jobDestinationAddress", destination.getAddress());
            pickupobj.put("jobDestinationLatitude", destination.getLatitude());
            pickupobj.put("jobDestinationLongitude", destination.getLongitude());
            if (tripType.equals("nemt") && !escortCount.isEmpty()) {
                pickupobj.put("noOfEscorts", escortCount);
            }
            if (!tripType.equals("nemt") && !numberOfPassenger.getText().toString().isEmpty()) {
                pickupobj.put("passengerNumber", numberOfPassenger.getText().toString());
            }
            // A false return means the event was not sent, so the progress dialog is closed and an
            // error shown at once instead of waiting for a reply.
            if (!WebIO.getInstance().emit("createDispatchTrip", pickupobj)) {
                mProgress.dismiss();
                Utils.showNotifier(CreateNEMTTripActivity.this, getString(R.string.error_occured), "ERROR");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends vehicle, the driver's company id, both coordinate pairs and the passenger count, or
     * "1" when the count text is empty; the answer arrives later on estimatedFareListener, with an
     * interim label shown until then.
     */
    public void getFareEstimate() {
        fareTV.setText("Fetching fare details...");
        JSONObject pickupobj = new JSONObject();
        try {
            pickupobj.put("jobCarType", vehicle);
            pickupobj.put("company", u.getDriverCompany().getId());
            pickupobj.put("jobOriginLatitude", source.getLatitude());
            pickupobj.put("jobOriginLongitude", source.getLongitude());
            pickupobj.put("jobDestinationLatitude", destination.getLatitude());
            pickupobj.put("jobDestinationLongitude", destination.getLongitude());
            if (!numberOfPassenger.getText().toString().isEmpty()) {
                pickupobj.put("passengerNumber", numberOfPassenger.getText().toString());
            } else {
                pickupobj.put("passengerNumber", "1");
            }
            // When the emit fails no reply will come, so the default fare label is restored
            // straight away.
            if (!WebIO.getInstance().emit("checkDispatchEstimatedFare", pickupobj)) {
                Utils.showNotifier(CreateNEMTTripActivity.this, getString(R.string.error_occured), "ERROR");
                fareTV.setText(getResources().getString(R.string.see_estimated_fare));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.showNotifier(CreateNEMTTripActivity.this, e.getMessage(), "ERROR");
            fareTV.setText(getResources().getString(R.string.see_estimated_fare));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 3452 and RESULT_OK are used; any new location clears the
        // previous fare.
        if (requestCode == 3452 && resultCode == RESULT_OK) {
            fareTV.setText(getResources().getString(R.string.see_estimated_fare));
            // The "ddes" extra decides whether the returned address fills the destination or the
            // pickup, and that view's error mark is cleared.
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
    }

    /**
     * Removes both socket listeners so replies arriving after the activity is gone are not
     * delivered to it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        WebIO.getInstance().remove("createDispatchTrip", createTripListener);
        WebIO.getInstance().remove("checkDispatchEstimatedFare", estimatedFareListener);
    }

    /**
     * Checks name, contact, pickup address, drop-off address and pickup time in that order and
     * reports only the first missing one; returns true when anything is missing.
     */
    private boolean isMissing() {
        if (TextUtils.isEmpty(name.getText().toString())) {
            Utils.showNotifier(CreateNEMTTripActivity.this, getString(R.string.s_onew), "ERROR");
            return true;
        } else if (TextUtils.isEmpty(contact.getText().toString())) {
            Utils.showNotifier(CreateNEMTTripActivity.this, getString(R.string.s_two), "ERROR");
            return true;
        } else if (pickAddress.getText().length() == 0) {
            Utils.showNotifier(CreateNEMTTripActivity.this, getString(R.string.s_three), "ERROR");
            return true;
        } else if (desAddress.getText().length() == 0) {
            Utils.showNotifier(CreateNEMTTripActivity.this, getString(R.string.s_four), "ERROR");
            return true;
        } else if (TextUtils.isEmpty(pickupDateTime)) {
            Utils.showNotifier(CreateNEMTTripActivity.this, getString(R.string.s_five), "ERROR");
            return true;
        }
        return false;
    }

    /**
     * Both points must exist with non-zero latitude and longitude, so a coordinate of exactly 0.0
     * counts as unset; the source is checked first, then the destination, then the vehicle.
     */
    private boolean areFareParamsValid() {
        if (source != null && source.getLatitude() != 0.0 && source.getLongitude() != 0.0) {
            if (destination != null && destination.getLatitude() != 0.0 && destination.getLongitude() != 0.0) {
                if (TextUtils.isEmpty(vehicle)) {
                    Utils.showNotifier(CreateNEMTTripActivity.this, getString(R.string.s_eight), "ERROR");
                    return false;
                }
            } else {
                Utils.showNotifier(CreateNEMTTripActivity.this, getString(R.string.s_saven), "ERROR");
                return false;
            }
        } else {
            Utils.showNotifier(CreateNEMTTripActivity.this, getString(R.string.s_six), "ERROR");
            return false;
        }
        return true;
    }

    /**
     * Fetches the corporate users with a "JWT " token header while a loading dialog shows; a
     * successful response replaces the list and rebuilds the spinner, an unsuccessful one leaves
     * the list as it was, and the dialog is closed in every outcome.
     */
    private void getCorporateUsers() {
        Utils.showDialogs2(this);
        Retrofit retrofit = getRetrofit();
        RequestCorporateUsers requestCorporateUsers = retrofit.create(RequestCorporateUsers.class);
        String token = "JWT " + UserData.getToken(this);
        Call<List<CorporateUser>> call = requestCorporateUsers.request(token);
        call.enqueue(new Callback<List<CorporateUser>>() {
            @Override
            public void onResponse(Call<List<CorporateUser>> call, Response<List<CorporateUser>> response) {
                if (response.isSuccessful()) {
                    corporateUsersList = new ArrayList<>();
                    corporateUsersList = response.body();
                    setCorporateUsers();
                }
                Utils.dissmissdialog();
            }

            @Override
            public void onFailure(Call<List<CorporateUser>> call, Throwable t) {
                t.printStackTrace();
                Utils.dissmissdialog();
            }
        });
    }
}
