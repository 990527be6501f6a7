/*
 * Collects the final trip details for a fare calculation passed in as a parcelable argument:
 * passenger name, state, contact, vehicle type, pickup and appointment times, and notes. Fields
 * the calculation already holds are prefilled. The make_trip button emits a createDispatchTrip
 * socket event, and its reply arrives through createTripListener, which posts the handling onto
 * the fragment's handler thread. The save_job button stores the calculation as JSON in SQLite, and
 * start_job stores it and then offers navigation apps for the pickup point. The shared
 * Application_Constants.alarmSavedInDB flag makes the save-and-start paths skip a second insert
 * once a row has been written, and the socket listener is registered only from onResume until
 * onPause.
 */
package driver.cab.com.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.Gson;

import driver.cab.com.CompaniesNameList;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.adapter.CabSelectionAdapter;
import driver.cab.com.adapter.CompnayListArrayAdapter;
import driver.cab.com.communication.SetToolBarTitle;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.models.CarSelectionItem;
import driver.cab.com.communication.models.ServerFareCalculation;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.dialog.NavigationSelectionDialog;
import driver.cab.com.dialog.Progress;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.fragments.BaseFragment;
import driver.cab.com.utils.Application_Constants;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.FontUtils;
import driver.cab.com.utils.Fonts;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class JobEstimationThreeFragment extends BaseFragment implements NavigationSelectionDialog.NavigationSelectionDialogClickListener {

    /**
     * Passed to the host's SetToolBarTitle callback in onResume so the activity can tell which
     * screen is showing.
     */
    public static final String TAG = JobEstimationThreeFragment.class.getName();
    @BindView(R.id.save_job)
    Button saveJobBtn;
    /**
     * The calculation read from the "parcel12" argument; the save paths copy the form into it, and
     * its alarm id becomes the SQLite row key and the alarm identity.
     */
    ServerFareCalculation serverFareCalculation;
    @BindView(R.id.pickup_time)
    TextView pickup_time;
    @BindView(R.id.appt_time)
    TextView appt_time;
    @BindView(R.id.vehicle_type)
    Spinner vehicleType;
    @BindView(R.id.start_job)
    Button start_job;
    private long ONE_MINUTE_IN_MILLIS = 60000;
    /**
     * Pickup time as a DateTime string; an empty value means no pickup was chosen, which isMissing
     * rejects and start_job replaces with the current time.
     */
    private String pickupDateTime = "";
    /**
     * Optional appointment time; it stays empty unless picked or prefilled, and
     * callCreateDispatchTripAPI sends it only when non-empty.
     */
    private String apptDateTime = "";
    private Date pickupDate = null;
    /**
     * Vehicle label sent as jobCarType; written by selectedListener when the spinner changes and
     * by setupViews when prefilling.
     */
    private String vehicle = "";
    @BindView(R.id.main)
    RelativeLayout main;
    /**
     * Spinner labels whose positions match the vehicle spinner's item positions, so
     * cabs.get(position) gives the selected label.
     */
    private List<String> cabs;
    private List<CarSelectionItem> cars;
    private CabSelectionAdapter selectionAdapter;
    private User u;
    SetToolBarTitle mCallback;
    @BindView(R.id.name_et)
    EditText name_et;
    @BindView(R.id.contact_et)
    EditText contact_et;
    @BindView(R.id.notes_et)
    EditText notes_et;
    @BindView(R.id.make_trip)
    Button make_trip;
    private Progress mProgress;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment; socket replies are marshalled through it before touching views.
     */
    private Handler handler = new Handler();
    /**
     * Receives the createDispatchTrip reply as a JSON string, possibly on a socket thread, so all
     * work is reposted to the handler.
     */
    private FixBugListener createTripListener = new FixBugListener() {
        @Override
        public void call(String result) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Utils.print("createDispatchTrip: " + result);
                    // The reply is parsed as CommonResponse; isSuccess decides between the
                    // confirmation dialog and an inline error.
                    CommonResponse response = new Gson().fromJson(result, CommonResponse.class);
                    if (response.isSuccess()) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                        LayoutInflater factory = requireActivity().getLayoutInflater();
                        final View myView = factory.inflate(R.layout.dialog_layout, null);
                        builder.setView(myView);
                        TextView message = (TextView) myView.findViewById(R.id.message);
                        TextView title = myView.findViewById(R.id.title);
                        title.setText(getString(R.string.alert));
                        message.setText(response.getMessage() + "\n\nPlease check your assigned trips section.");
                        Button ok_btn = (Button) myView.findViewById(R.id.ok_btn);

                        final AlertDialog alertDialog = builder.create();
                        ok_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                // On confirmation, the locally saved card keyed by this
                                // calculation's alarm id is deleted, and the alarm is cancelled
                                // only if that delete reported success, before the fragment is
                                // popped.
                                SQLiteDatabaseHandler.getHandler(getContext());
                                boolean val = SQLiteDatabaseHandler.calcutionCardDelete(getContext(), String.valueOf(serverFareCalculation.getAlarmId()));
                                if (val) Utils.cancelAlarm(getContext(), serverFareCalculation);
                                Utils.popupFragment(JobEstimationThreeFragment.this);
                            }
                        });
                        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                        alertDialog.show();

                    } else {
                        Utils.showError(main, response.getMessage());
                    }
                    // Dismissed after either outcome; when the emit itself fails,
                    // callCreateDispatchTripAPI dismisses it instead, since no reply will come.
                    if (mProgress != null)
                        mProgress.dismiss();
                }
            });
        }
    };

    /**
     * Requires arguments carrying a ServerFareCalculation under "parcel12"; its pickup string is
     * parsed with Joda's DateTime so pickupDate holds the same instant as pickupDateTime.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serverFareCalculation = getArguments().getParcelable("parcel12");
        pickupDateTime = serverFareCalculation.getPickUpTime();
        DateTime pickDateTime = new DateTime(pickupDateTime);
        pickupDate = pickDateTime.toDate();
        System.out.println("===" + serverFareCalculation.getType());
        // The profile stored here is what setCarSelection reads to preselect the vehicle spinner.
        u = UserData.getProfileInfo(getContext());
    }

    /**
     * Order matters here: typeface must exist before setStatesSelection builds its adapter, and
     * both spinners must be populated before setupViews, which reads cabs and statesList and
     * overrides their default selections.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        typeface = Typeface.createFromAsset(requireActivity().getAssets(), "fonts/helviteca.otf");
        // One Progress per view, shown by callCreateDispatchTripAPI and dismissed by the reply
        // handler or on emit failure.
        mProgress = new Progress();
        mProgress.make(getContext());
        setCarSelection();
        setStatesSelection();
        setupViews();
    }

    /**
     * Copies each non-null field of the calculation into the form and counts them; all seven
     * present (name, state, contact, vehicle, pickup, appointment, notes) hides the save button.
     * For example, a calculation with only name, contact and pickup gives count 3, and save stays
     * visible.
     */
    private void setupViews() {
        if (serverFareCalculation != null) {
            int count = 0;
            if (serverFareCalculation.getName() != null) {
                name_et.setText(serverFareCalculation.getName());
                count++;
            }

            // The state is matched by value rather than title; count rises whenever a state is
            // present, even when no entry matches and the spinner stays on index 0.
            if (serverFareCalculation.getState() != null && statesList != null && statesList.size() > 0) {
                for (int i = 0; i < statesList.size(); i++) {
                    if (serverFareCalculation.getState().equals(statesList.get(i).getValue())) {
                        state = statesList.get(i).getValue();
                        stateSpinner.setSelection(i);
                        break;
                    }
                }
                count++;
            }
            if (serverFareCalculation.getContactNo() != null) {
                contact_et.setText(serverFareCalculation.getContactNo());
                count++;
            }
            // An unrecognised vehicle string leaves index at 0, so the spinner shows the first
            // label and vehicle becomes cabs.get(0).
            if (serverFareCalculation.getVehicleType() != null) {
                int index = 0;
                if (serverFareCalculation.getVehicleType().equalsIgnoreCase(getString(R.string.standard))) {
                    index = 0;
                } else if (serverFareCalculation.getVehicleType().equalsIgnoreCase(getString(R.string.stretcher)))
                    index = 1;
                else if (serverFareCalculation.getVehicleType().equalsIgnoreCase(getString(R.string.premium))) {
                    index = 1;
                } else if (serverFareCalculation.getVehicleType().equalsIgnoreCase(getString(R.string.suv))) {
                    index = 2;
                } else if (serverFareCalculation.getVehicleType().equalsIgnoreCase(getString(R.string.plus))) {
                    index = 3;
                }
                vehicleType.setSelection(index);
                vehicle = cabs.get(index);
                count++;
            }
            // The pickup is parsed again so pickupDate, pickupDateTime and the label all agree
            // with the calculation.
            if (serverFareCalculation.getPickUpTime() != null) {
                pickupDateTime = serverFareCalculation.getPickUpTime();
                DateTime pickDateTime = new DateTime(pickupDateTime);
                pickupDate = pickDateTime.toDate();
                pickup_time.setText(DateUtils.changeDateFormateForTextView(serverFareCalculation.getPickUpTime()));
                count++;
            }
            if (serverFareCalculation.getAppointmentTime() != null) {
                apptDateTime = serverFareCalculation.getAppointmentTime();
                appt_time.setText(DateUtils.changeDateFormateForTextView(serverFareCalculation.getAppointmentTime()));
                count++;
            }
            if (serverFareCalculation.getNotes() != null) {
                notes_et.setText(serverFareCalculation.getNotes());
                count++;
            }
            // Seven is the number of optional checks above, so only a fully prefilled calculation
            // reaches it.
            if (count == 7) {
                saveJobBtn.setVisibility(View.GONE);
            } else {
                saveJobBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Inflates the layout and binds the views, then applies the body font size from Utils, in sp,
     * to every label, field and button.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_job_estimate_three, container, false);
        // Must run before any @BindView field is used; the setTextSize calls below would fail on
        // unbound views.
        ButterKnife.bind(this, v);
        notes_et.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        appt_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        pickup_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        picktime_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        optional_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        appt_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        vehicle_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        notes_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        contact_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        contact_et.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        name_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        state_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        make_trip.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        start_job.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        name_et.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        saveJobBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        return v;
    }

    /**
     * Builds the createDispatchTrip payload from the form and the calculation, then emits it; the
     * result comes back later through createTripListener. Coordinates are read as index 0 for
     * latitude and index 1 for longitude, matching the navigation handlers.
     */
    public void callCreateDispatchTripAPI() {
        mProgress.show();
        JSONObject data = new JSONObject();
        try {
            data.put("displayName", name_et.getText().toString());
            data.put("state", state);
            data.put("contactNumber", contact_et.getText().toString());
            data.put("scheduleTime", pickupDateTime);
            // The appointment is optional; an empty string leaves the key out of the payload
            // entirely.
            if (apptDateTime.length() > 0)
                data.put("appointmentTime", apptDateTime);
            data.put("jobCarType", vehicle);
            data.put("jobPassengerNumber", serverFareCalculation.getNumberOfPassenger());
            data.put("note", notes_et.getText().toString());
            // Miles are rounded to two digits and sent as a string, e.g. 12.3456 becomes "12.35"
            // if roundTwoDigits rounds half up.
            data.put("milage", String.valueOf(Utils.roundTwoDigits(serverFareCalculation.getTotal().getTotalMiles())));
            data.put("jobOriginAddress", serverFareCalculation.getPickUpBean().getAddress());
            data.put("jobOriginLatitude", serverFareCalculation.getPickUpBean().getCoords().get(0));
            data.put("jobOriginLongitude", serverFareCalculation.getPickUpBean().getCoords().get(1));
            data.put("jobDestinationAddress", serverFareCalculation.getDestinationBean().getAddress());
            data.put("jobDestinationLatitude", serverFareCalculation.getDestinationBean().getCoords().get(0));
            data.put("jobDestinationLongitude", serverFareCalculation.getDestinationBean().getCoords().get(1));
            // A false return means the event was not sent, so no reply will arrive and the
            // progress must be closed here.
            boolean connected = WebIO.getInstance().emit("createDispatchTrip", data);
            if (!connected) {
                mProgress.dismiss();
                Utils.showError(main, getString(R.string.error_occured));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private List<CompaniesNameList> statesList;
    private Typeface typeface;

    /**
     * Fills the state spinner from MyApplication's list, drawing each entry's title while storing
     * its value in state. Index 0 is selected and assigned at once, so the list must be non-empty,
     * and state always holds a real value after this runs.
     */
    private void setStatesSelection() {
        statesList = MyApplication.getStatesList();
        CompnayListArrayAdapter<CompaniesNameList> adapter = new CompnayListArrayAdapter<CompaniesNameList>(getContext(), statesList) {
            @Override
            public void drawText(TextView tv, CompaniesNameList old) {
                // The closed spinner shows one ellipsized line at 14sp; the drop-down rows below
                // keep full wrapping text.
                tv.setTextSize(14);
                tv.setSingleLine(true);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setTypeface(typeface);
                tv.setText(old.getTitle());
            }

            @Override
            public void drawDropDownText(TextView tv, CompaniesNameList state) {
                tv.setTextSize(14);
                tv.setTypeface(typeface);
                tv.setText(state.getTitle());
            }
        };
        adapter.setDropDownViewResource(R.layout.spinner_drop_down);
        stateSpinner.setAdapter(adapter);
        stateSpinner.setSelection(0);
        stateSpinner.setOnItemSelectedListener(stateSelectionListener);
        state = statesList.get(0).getValue();
    }

    /**
     * Registers the reply listener each time the screen resumes and updates the toolbar; the casts
     * require the host to be DriverFareCalculaterActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        WebIO.getInstance().addEvent("createDispatchTrip", createTripListener);
        if (mCallback != null)
            mCallback.SetToolBarTitle(TAG);
        ((DriverFareCalculaterActivity) requireActivity()).setActionBarTitle(FontUtils.getStyledTitle(requireActivity(), getString(R.string.save_personal_trip), Fonts.helviteca.getName()));
        ((DriverFareCalculaterActivity) requireActivity()).setClenderVisiblity(false);
        ((DriverFareCalculaterActivity) requireActivity()).setSetting(false);
    }

    /**
     * The host must implement SetToolBarTitle; otherwise attaching rethrows a ClassCastException
     * naming the context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mCallback = (SetToolBarTitle) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    /**
     * Returns true at the first missing required field, checked in the order name, contact, then
     * pickup time; only the first gap gets an error or toast. Appointment and notes are never
     * required.
     */
    private boolean isMissing() {
        if (TextUtils.isEmpty(name_et.getText().toString())) {
            name_et.setError(getString(R.string.error_must_field));
            return true;
        }
        if (TextUtils.isEmpty(contact_et.getText().toString())) {
            contact_et.setError(getString(R.string.error_must_field));
            return true;
        }
        if (TextUtils.isEmpty(pickupDateTime)) {
            Toast.makeText(requireActivity(), "Please set pickup time", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * Dispatches clicks for the three action buttons and the two time pickers by view id.
     */
    @OnClick({R.id.make_trip, R.id.start_job, R.id.pickup_time, R.id.save_job, R.id.appt_time})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.make_trip) {
            if (!isMissing())
                callCreateDispatchTripAPI();
        } else if (id == R.id.start_job) {
            // Starting a job without a chosen pickup uses the current time, so isMissing then
            // checks only name and contact.
            if (TextUtils.isEmpty(pickupDateTime)) {
                pickupDateTime = DateTime.now().toString();
                DateTime dt = new DateTime(pickupDateTime);
                pickupDate = dt.toDate();
            }
            if (!isMissing())
                saveAndStart(false);

        } else if (id == R.id.save_job) {
            // Saves without an alarm; the alarm path runs only through the dialog's OK button,
            // which passes true.
            if (!isMissing()) setNotificationandSaveInDataBase(false);

        } else if (id == R.id.pickup_time) {
            // Both pickers open at the current moment and disallow earlier dates, so a picked time
            // is never in the past when chosen.
            Calendar cal = Calendar.getInstance();
            long val = cal.getTimeInMillis();
            final Date minDate = new Date(val);
            new SlideDateTimePicker.Builder(requireActivity().getSupportFragmentManager())
                    .setListener(pickupListener)
                    .setInitialDate(minDate)
                    .setMinDate(new Date())
                    .setIsShowTimePicker(true)
                    .setTheme(SlideDateTimePicker.HOLO_DARK)
                    .build()
                    .show();

        } else if (id == R.id.appt_time) {
            Calendar cal = Calendar.getInstance();
            long val = cal.getTimeInMillis();
            final Date minDate = new Date(val);
            new SlideDateTimePicker.Builder(requireActivity().getSupportFragmentManager())
                    .setListener(apptListener)
                    .setInitialDate(minDate)
                    .setMinDate(new Date())
                    .setIsShowTimePicker(true)
                    .setTheme(SlideDateTimePicker.HOLO_DARK)
                    .build()
                    .show();

        }
    }


    /**
     * Builds the five vehicle labels and preselects one from the profile's driver car, matched
     * case-insensitively against string resources; an unmatched car keeps selection 0.
     */
    private void setCarSelection() {
        cabs = new ArrayList<>();
        cabs.add("Standard");
        cabs.add("Premium");
        cabs.add("BLS Stretcher");
        cabs.add("SUV");
        cabs.add("WAV");
        int selection = 0;
        if (u.getDriverCar().equalsIgnoreCase(getString(R.string.standard))) {
            selection = 0;
        } else if (u.getDriverCar().equalsIgnoreCase(getString(R.string.stretcher)) || u.getDriverCar().equalsIgnoreCase(getString(R.string.stretcher_simple))) {
            selection = 1;
        } else if (u.getDriverCar().equalsIgnoreCase(getString(R.string.premium))) {
            selection = 2;
        } else if (u.getDriverCar().equalsIgnoreCase(getString(R.string.suv))) {
            selection = 3;
        } else if (u.getDriverCar().equalsIgnoreCase(getString(R.string.plus))) {
            selection = 4;
        }
        // Uses the label list directly, so spinner positions and cabs indices are the same.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(requireActivity(), R.layout.spinner_item_tv, cabs);
        adapter.setDropDownViewResource(R.layout.spinner_drop_down);
        vehicleType.setAdapter(adapter);
        vehicleType.setSelection(selection);
        // The listener is attached after setSelection, and its first callback sets vehicle from
        // the selected label.
        vehicleType.setOnItemSelectedListener(selectedListener);
    }

    /**
     * On the first save, copies the form into the calculation, assigns a new alarm id, optionally
     * schedules a reminder, inserts the JSON row and records the result in alarmSavedInDB.
     * Navigation is offered whether or not the insert runs.
     */
    private void saveAndStart(boolean setAlarm) {
        if (!Application_Constants.alarmSavedInDB) {
            serverFareCalculation.setUserId(UserData.getUser(getContext()).getDriverCompany().getId());
            serverFareCalculation.setPickUpTime(pickupDateTime);
            serverFareCalculation.setName(name_et.getText().toString());
            serverFareCalculation.setState(state);
            serverFareCalculation.setContactNo(contact_et.getText().toString());
            serverFareCalculation.setNotes(notes_et.getText().toString());
            serverFareCalculation.setVehicleType(cabs.get(vehicleType.getSelectedItemPosition()));
            serverFareCalculation.setAppointmentTime(apptDateTime);
            // The current epoch millis becomes the alarm id and, as a string, the SQLite key used
            // later for deletion.
            serverFareCalculation.setAlarmId(DateTime.now().getMillis());
            DateTime pickupTime = DateUtils.convertStringDateTimeToDateTime(pickupDateTime);
            // Reminder timing: with pickup at 10:00, a 30-minute mark of 09:30 is used when it is
            // still ahead; if it is already past, the alarm is set for 09:50 with 10 as the
            // minutes value.
            DateTime diff = pickupTime.minusMinutes(30);
            if (setAlarm) {
                if (diff.isBeforeNow()) {
                    DateTime now = pickupTime.minusMinutes(10);
                    Utils.setAlarm(getContext(), serverFareCalculation, 10, now);
                } else {
                    Utils.setAlarm(getContext(), serverFareCalculation, 30, diff);
                }
            }
            SQLiteDatabaseHandler.getHandler(getContext());
            boolean isInserted = SQLiteDatabaseHandler.addCalculationCard(getContext(), serverFareCalculation.getUserId(), String.valueOf(serverFareCalculation.getAlarmId()), new Gson().toJson(serverFareCalculation, ServerFareCalculation.class));
            // A successful insert sets the shared flag, so later save or start calls skip the copy
            // and insert.
            Application_Constants.alarmSavedInDB = isInserted;
        }
        //do this code in both cases .
        showNavigationSelectionDialog(serverFareCalculation.getPickUpBean().getCoords().get(0), serverFareCalculation.getPickUpBean().getCoords().get(1));
    }

    /**
     * Shows the chooser dialog with this fragment as its click listener, so the on*Click callbacks
     * below receive the chosen app and the coordinates.
     */
    private void showNavigationSelectionDialog(double latitude, double longitude) {
        NavigationSelectionDialog dialog = NavigationSelectionDialog.newInstance(this, latitude, longitude);
        dialog.show(requireActivity().getSupportFragmentManager(), "navi_dialog");
    }

    @Override
    public void onCancelButtonClick(DialogFragment fragment, View view) {
        fragment.dismiss();
    }

    /**
     * Launches driving-mode navigation to the coordinates, with the intent restricted to the maps
     * package named below.
     */
    @Override
    public void onGMapClick(DialogFragment fragment, View view, double latitude, double longitude) {
        fragment.dismiss();
        String uri = "google.navigation:q=" + latitude + "," + longitude + "&mode=d";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage("com.google.android.apps.maps");
        requireActivity().startActivity(intent);
    }

    /**
     * This scheme takes pipe-separated values with longitude before latitude, the reverse of the
     * other two handlers.
     */
    @Override
    public void onSygicClick(DialogFragment fragment, View view, double latitude, double longitude) {
        fragment.dismiss();
        String uri = "com.sygic.aura://coordinate|" + longitude + "|" + latitude + "|show";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        requireActivity().startActivity(intent);
    }

    /**
     * Passes latitude then longitude in ll, with navigate=yes to start routing instead of only
     * showing the point.
     */
    @Override
    public void onWazeClick(DialogFragment fragment, View view, double latitude, double longitude) {
        fragment.dismiss();
        String uri = "waze://?ll=" + latitude + "," + longitude + "&navigate=yes";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        requireActivity().startActivity(intent);
    }

    //alert.
    private void showAlert() {
        // A non-cancelable choice dialog: OK saves with a reminder alarm, Cancel saves without
        // one, and both dismiss the dialog after saving.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        LayoutInflater factory = requireActivity().getLayoutInflater();
        final View myView = factory.inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(myView);

        TextView message = (TextView) myView.findViewById(R.id.message);
        TextView title = myView.findViewById(R.id.title);
        title.setText(getString(R.string.alert));
        message.setText(getString(R.string.set_alarm));
        Button ok_btn = (Button) myView.findViewById(R.id.ok_btn);
        Button cancel_btn = (Button) myView.findViewById(R.id.cancel_btn);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNotificationandSaveInDataBase(false);
                alertDialog.dismiss();
            }
        });
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNotificationandSaveInDataBase(true);
                alertDialog.dismiss();
            }
        });
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }

    /**
     * Like saveAndStart, but refuses a pickup already in the past, showing a dialog and saving
     * nothing. Otherwise it inserts the row and reports the result; if the flag says a row was
     * already saved, it reports success straight away.
     */
    private void setNotificationandSaveInDataBase(boolean setAlarm) {
        if (!Application_Constants.alarmSavedInDB) {
            serverFareCalculation.setUserId(UserData.getUser(getContext()).getDriverCompany().getId());
            serverFareCalculation.setPickUpTime(pickupDateTime);
            serverFareCalculation.setName(name_et.getText().toString());
            serverFareCalculation.setState(state);
            serverFareCalculation.setContactNo(contact_et.getText().toString());
            serverFareCalculation.setNotes(notes_et.getText().toString());
            serverFareCalculation.setVehicleType(cabs.get(vehicleType.getSelectedItemPosition()));
            serverFareCalculation.setAppointmentTime(apptDateTime);
            serverFareCalculation.setAlarmId(DateTime.now().getMillis());
            DateTime pickupTime = DateUtils.convertStringDateTimeToDateTime(pickupDateTime);
            DateTime diff = pickupTime.minusMinutes(30);
            // A past pickup stops here before any alarm or insert, although the form values have
            // already been copied into the calculation.
            if (pickupTime.isBeforeNow()) {
                showDialog(getString(R.string.you_can_not_set_pass_date));
            } else {
                if (setAlarm) {
                    if (diff.isBeforeNow()) {
                        DateTime now = pickupTime.minusMinutes(10);
                        Utils.setAlarm(getContext(), serverFareCalculation, 10, now);
                    } else {
                        Utils.setAlarm(getContext(), serverFareCalculation, 30, diff);
                    }
                }
                SQLiteDatabaseHandler.getHandler(getContext());
                boolean isInserted = SQLiteDatabaseHandler.addCalculationCard(getContext(), serverFareCalculation.getUserId(), String.valueOf(serverFareCalculation.getAlarmId()), new Gson().toJson(serverFareCalculation, ServerFareCalculation.class));
                // Unlike saveAndStart, this path does not update alarmSavedInDB; it reports the
                // insert result through the message text.
                if (isInserted) {
                    showMessageAndChangeScreen(getString(R.string.data_successfully_inserted));
                } else {
                    showMessageAndChangeScreen(getString(R.string.data_inserted_problem));
                }
            }
        } else {
            showMessageAndChangeScreen(getString(R.string.data_successfully_inserted));
        }
    }

    /**
     * Chooses behaviour by comparing against the success string: that one shows a dialog whose OK
     * pops the fragment, and any other message is only toasted while the screen stays.
     */
    private void showMessageAndChangeScreen(String message) {
        if (message.equals(getString(R.string.data_successfully_inserted))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            LayoutInflater factory = requireActivity().getLayoutInflater();
            final View myView = factory.inflate(R.layout.dialog_layout, null);
            builder.setView(myView);
            TextView over_msg = (TextView) myView.findViewById(R.id.message);
            TextView title = myView.findViewById(R.id.title);
            title.setText(getString(R.string.sucess));
            over_msg.setText(getString(R.string.your_trip_save_successfully));
            Button ok_btn = (Button) myView.findViewById(R.id.ok_btn);
            final AlertDialog alertDialog = builder.create();
            ok_btn.setText(getString(R.string.ok));
            ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    Utils.popupFragment(JobEstimationThreeFragment.this);
                }
            });

            alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            alertDialog.show();
        } else {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A plain alert with a single dismiss button; it leaves the fragment and form unchanged.
     */
    private void showDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        LayoutInflater factory = requireActivity().getLayoutInflater();
        final View myView = factory.inflate(R.layout.dialog_layout, null);
        builder.setView(myView);
        TextView over_msg = (TextView) myView.findViewById(R.id.message);
        TextView title = myView.findViewById(R.id.title);
        title.setText(getString(R.string.alert));
        over_msg.setText(message);
        Button ok_btn = (Button) myView.findViewById(R.id.ok_btn);
        final AlertDialog alertDialog = builder.create();
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }

    /**
     * The placeholder value is replaced by the first state's value in setStatesSelection before
     * any send or save can read it.
     */
    private String state = "unknown";

    /**
     * Removes the reply listener again at destruction, matching the removal in onPause.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        WebIO.getInstance().remove("createDispatchTrip", createTripListener);
    }

    /**
     * Unregistering here means a reply arriving while the screen is paused is not handled by this
     * fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
        WebIO.getInstance().remove("createDispatchTrip", createTripListener);
    }


    @BindView(R.id.notes_text)
    FontTextView notes_text;
    @BindView(R.id.vehicle_txt)
    FontTextView vehicle_txt;
    @BindView(R.id.picktime_txt)
    FontTextView picktime_txt;
    @BindView(R.id.optional_txt)
    FontTextView optional_txt;
    @BindView(R.id.appt_txt)
    FontTextView appt_txt;
    @BindView(R.id.state_txt)
    FontTextView state_txt;
    @BindView(R.id.contact_txt)
    FontTextView contact_txt;
    @BindView(R.id.name_txt)
    FontTextView name_txt;
    @BindView(R.id.state)
    Spinner stateSpinner;
    /**
     * Maps the spinner position back to the state's value, the form that is sent and saved.
     */
    private AdapterView.OnItemSelectedListener stateSelectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            state = statesList.get(position).getValue();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Keeps both a Date and its DateTime string; the string is what is sent, saved and checked by
     * isMissing.
     */
    private SlideDateTimeListener pickupListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            pickupDate = date;
            DateTime dt = DateUtils.ConvertDateToDateTime(date);
            pickupDateTime = dt.toString();
            pickup_time.setText(DateUtils.changeDateFormateForTextView(pickupDateTime));
        }

        @Override
        public void onDateTimeCancel() {

        }
    };
    /**
     * Only the string form is kept for the appointment; no Date copy is needed because it is never
     * compared.
     */
    private SlideDateTimeListener apptListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            DateTime dt = DateUtils.ConvertDateToDateTime(date);
            apptDateTime = dt.toString();
            appt_time.setText(DateUtils.changeDateFormateForTextView(apptDateTime));
        }

        @Override
        public void onDateTimeCancel() {

        }
    };

    /**
     * A label equal to the stretcher string is sent as "Stretcher"; every other label, e.g.
     * "Premium", is sent exactly as shown.
     */
    private AdapterView.OnItemSelectedListener selectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            if (cabs.get(i).equalsIgnoreCase(getString(R.string.stretcher)))
                vehicle = "Stretcher";
            else vehicle = cabs.get(i);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };
}
