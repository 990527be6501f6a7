/*
 * Shows a job's fare estimate for a driver and lets them pick a pickup time, save the job with an
 * optional reminder alarm, or start it and open a navigation app. The ServerFareCalculation parcel
 * from the arguments holds three legs (current to pickup, pickup to destination, destination back
 * to current) plus a total, and setData writes their times, miles and fares into the bound views.
 * changeView flips isBaseToBase between a single-leg view and a three-leg view, then redraws
 * through setData. The static Application_Constants.alarmSavedInDB flag is shared with the rest of
 * the app; it keeps one job from being stored twice and sets which buttons show.
 */
package driver.cab.com.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.Gson;

import driver.cab.com.R;
import driver.cab.com.communication.SetToolBarTitle;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.models.FareParameters;
import driver.cab.com.communication.models.ServerFareCalculation;
import driver.cab.com.dialog.NavigationSelectionDialog;
import driver.cab.com.ui.fragments.BaseFragment;
import driver.cab.com.utils.Application_Constants;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.FontUtils;
import driver.cab.com.utils.Fonts;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontTextView;

import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;

public class JobEstimationTwoFragment extends BaseFragment implements NavigationSelectionDialog.NavigationSelectionDialogClickListener {

    /**
     * Passed to the host's SetToolBarTitle callback in onResume.
     */
    public static final String TAG = JobEstimationTwoFragment.class.getName();
    @BindView(R.id.tab_layout)
    LinearLayout tab_layout;
    @BindView(R.id.left_tab)
    FontTextView left_tab;
    @BindView(R.id.right_tab)
    FontTextView right_tab;
    @BindView(R.id.current_address)
    FontTextView currentAddress;
    @BindView(R.id.total_fare_two)
    FontTextView totalFareEstimation;
    @BindView(R.id.pickup_time_tv)
    FontTextView pickup_time_tv;
    @BindView(R.id.estimated_txt)
    FontTextView estimated_txt;
    @BindView(R.id.continue_btn)
    FontButton continue_btn;
    @BindView(R.id.start_job)
    FontButton start_job;
    @BindView(R.id.save_job)
    FontButton save_job;
    @BindView(R.id.total)
    FontTextView total;
    @BindView(R.id.minus)
    FontTextView minus;
    @BindView(R.id.hr)
    FontTextView hr;
    @BindView(R.id.miles_card)
    CardView milesCard;
    @BindView(R.id.mins_card)
    CardView minsCard;
    @BindView(R.id.fare_card)
    CardView fareCard;
    @BindView(R.id.both_container)
    LinearLayout bothContainer;
    @BindView(R.id.leg_one)
    CardView leg_one;
    @BindView(R.id.leg_two)
    CardView leg_two;
    @BindView(R.id.leg_three)
    CardView leg_three;
    @BindView(R.id.miles)
    FontTextView miles;
    @BindView(R.id.name)
    FontTextView nameLag;
    @BindView(R.id.miles_tv)
    FontTextView miles_tv;
    @BindView(R.id.job_type)
    FontTextView job_type;
    @BindView(R.id.current_address_two)
    FontTextView currentAddressTwo;
    @BindView(R.id.single_fare)
    LinearLayout singleFare;
    @BindView(R.id.time_three)
    FontTextView time_three;
    @BindView(R.id.mile_three)
    FontTextView mile_three;
    @BindView(R.id.des_address_two)
    FontTextView desAddressTwo;
    @BindView(R.id.time_two)
    FontTextView time_two;
    @BindView(R.id.mile_two)
    FontTextView mile_two;
    @BindView(R.id.pickup_address_two)
    FontTextView pickupAddressTwo;
    @BindView(R.id.time_one)
    FontTextView time_one;
    @BindView(R.id.mile_one)
    FontTextView mile_one;
    @BindView(R.id.pickup_address)
    FontTextView pickupAddress;
    @BindView(R.id.des_address)
    FontTextView desAddress;
    @BindView(R.id.pickTime)
    FontTextView pickTimeTextView;
    @BindView(R.id.estimated_fare_txt)
    FontTextView estimated_fare_txt;

    /**
     * Set in onAttach from the host context, which must implement SetToolBarTitle.
     */
    SetToolBarTitle mCallback;
    /**
     * Read from the "parcel12" argument in onCreate and filled in further (type, pickup time, user
     * id, alarm id) before it is passed on or stored.
     */
    ServerFareCalculation serverFareCalculation;
    /**
     * Pickup time string; it is null until the job arrives with a time, the picker sets one, or
     * Start Job fills in the current time. The continue and save actions test it with
     * TextUtils.isEmpty.
     */
    private String dateTime;
    private double legTime;
    /**
     * Starts false; onViewCreated calls changeView, which flips it to true, so the screen first
     * opens in the single-leg mode.
     */
    private boolean isBaseToBase = false;
    /**
     * 60000 ms is one minute; the pickTime handler multiplies it to offset the picker's initial
     * date.
     */
    private long ONE_MINUTE_IN_MILLIS = 60000;
    /**
     * Whether setData should print dateTime into the pickup time label; it is true only when the
     * job arrived with a pickup time already set.
     */
    boolean isShowTime=false;
    /**
     * Per-job pricing settings; they may be null, and setData then falls back to the server's
     * total rate.
     */
    private FareParameters fareParameters;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "parcel12" argument must be present; onViewCreated and setData dereference
        // serverFareCalculation with no null check.
        serverFareCalculation = getArguments().getParcelable("parcel12");
        fareParameters = UserData.getJobParameters(requireActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A job that arrives with a pickup time counts as already stored: the save button is
        // hidden, the shared flag is set so saving is skipped, and the time picker is disabled
        // with its drawable removed.
        if (serverFareCalculation.getPickUpTime() != null) {
            dateTime = serverFareCalculation.getPickUpTime();
            save_job.setVisibility(View.GONE);
            Application_Constants.alarmSavedInDB = true;
            start_job.setVisibility(View.VISIBLE);
            pickTimeTextView.setEnabled(false);
            pickTimeTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            isShowTime=true;
            setData(dateTime, true);
            // A job that already has a name opens its details on Continue; one without a name goes
            // on to the next estimation step.
            if (serverFareCalculation.getName() != null && serverFareCalculation.getName().length() != 0)
                continue_btn.setText(R.string.view_details);
            else
                continue_btn.setText(R.string.proceed_further);
        } else {
            Application_Constants.alarmSavedInDB = false;
            save_job.setVisibility(View.VISIBLE);
            start_job.setVisibility(View.VISIBLE);
            isShowTime = false;
            // Here dateTime is still null and isShowTime is false, so setData leaves the pickup
            // label untouched.
            setData(dateTime, false);
        }
        // Redraws the screen in the next mode; on first display this is always the single-leg
        // mode, because isBaseToBase starts false.
        changeView();
    }

    /**
     * Returns now plus twice the current-to-pickup time in minutes, cut to a whole number. For
     * example, 12.7 minutes doubles to 25.4 and adds 25 minutes. It also stores the doubled value
     * in legTime.
     */
    private DateTime getDateTimeFromLeg() {
        legTime = serverFareCalculation.getCurrentToSource().getTotalTime();
        legTime = legTime * 2;

        DateTime dateTime = DateTime.now().plusMinutes((int) legTime);
        System.out.println("time add wih jodha time" + dateTime.toString());
        return dateTime;
    }

    /**
     * The parameters shadow the dateTime and isShowTime fields. Each leg time is rounded up to
     * whole minutes; values above 59 are turned into seconds and split into hours and minutes.
     */
    private void setData(String dateTime, boolean isShowTime) {
        if (isShowTime)
            pickTimeTextView.setText(DateUtils.changeDateFormateForTextView(dateTime));
        // Example: 64.2 minutes rounds up to 65, which is more than 59, so 3900 seconds goes to
        // getConvertTime and the label reads "1 Hr 5 Mins". A value of 42.1 reads "43 Mins".
        int time1 = (int) Math.ceil(serverFareCalculation.getCurrentToSource().getTotalTime());
        if (time1 > 59) {
            time_one.setText(getConvertTime(time1 * 60));
        } else {
            time_one.setText(time1 + " Mins");
        }
        time1 = (int) Math.ceil(serverFareCalculation.getSourceToDestination().getTotalTime());
        if (time1 > 59) {
            time_two.setText(getConvertTime(time1 * 60));
        } else {
            time_two.setText(time1 + " Mins");
        }
        time1 = (int) Math.ceil(serverFareCalculation.getDestinationToCurrent().getTotalTime());
        if (time1 > 59) {
            time_three.setText(getConvertTime(time1 * 60));
        } else {
            time_three.setText(time1 + " Mins");
        }
        mile_one.setText(String.valueOf(Utils.roundTwoDigits(serverFareCalculation.getCurrentToSource().getTotalMiles()) + " Miles"));
        mile_two.setText(String.valueOf(Utils.roundTwoDigits(serverFareCalculation.getSourceToDestination().getTotalMiles()) + " Miles"));
        mile_three.setText(String.valueOf(Utils.roundTwoDigits(serverFareCalculation.getDestinationToCurrent().getTotalMiles()) + " Miles"));

        // Every address is written to both the single-leg and the three-leg layouts, so either
        // mode shows correct text without a reload.
        currentAddress.setText(serverFareCalculation.getJobCurrentBean().getAddress());
        currentAddressTwo.setText(serverFareCalculation.getJobCurrentBean().getAddress());
        pickupAddress.setText(serverFareCalculation.getPickUpBean().getAddress());
        pickupAddressTwo.setText(serverFareCalculation.getPickUpBean().getAddress());
        desAddress.setText(serverFareCalculation.getDestinationBean().getAddress());
        desAddressTwo.setText(serverFareCalculation.getDestinationBean().getAddress());
        // In single-leg mode, the headline fare, time and miles all come from the
        // pickup-to-destination leg alone.
        if (isBaseToBase) {
            total.setText(String.valueOf("$" + Utils.roundTwoDigits(serverFareCalculation.getSourceToDestination().getTotaltRate())));
            totalFareEstimation.setText(String.valueOf("$" + Utils.roundTwoDigits(serverFareCalculation.getSourceToDestination().getTotaltRate())));
            time1 = (int) Math.ceil(serverFareCalculation.getSourceToDestination().getTotalTime());
            if (time1 > 59) {
                // convertTime writes hours and minutes into two separate views; below an hour, hr
                // gets the bare number and minus gets the "Mins" unit.
                convertTime(time1 * 60);
            } else {
                hr.setText("" + time1);
                minus.setText("Mins");
            }
            miles.setText(String.valueOf(Utils.roundTwoDigits(serverFareCalculation.getSourceToDestination().getTotalMiles())));

        } else {
            // The three-leg fare charges the two empty legs at the per-dry-mile rate and adds the
            // loaded leg's own rate. Example: 4 and 6 dry miles at 1.5 plus a 20 rate gives 6 + 9
            // + 20 = 35, shown as "$" and the rounded value.
            if (fareParameters != null) {
                double total =
                        (serverFareCalculation.getCurrentToSource().getTotalMiles() * fareParameters.getPerDryMile()) +
                                (serverFareCalculation.getDestinationToCurrent().getTotalMiles() * fareParameters.getPerDryMile()) +
                                serverFareCalculation.getSourceToDestination().getTotaltRate();
                this.total.setText("$" + Utils.roundTwoDigits(total));

            } else
                total.setText("$" + Utils.roundTwoDigits(serverFareCalculation.getTotal().getTotaltRate()));

            // The estimation label always shows the server's total rate, even when the headline
            // total above was computed locally from fareParameters.
            totalFareEstimation.setText("$" + Utils.roundTwoDigits(serverFareCalculation.getTotal().getTotaltRate()));
            time1 = (int) Math.ceil(serverFareCalculation.getTotal().getTotalTime());
            if (time1 > 59) {
                convertTime(time1 * 60);
            } else {
                hr.setText("" + time1);
                minus.setText("Mins");
            }
            miles.setText(String.valueOf(Utils.roundTwoDigits(serverFareCalculation.getTotal().getTotalMiles())));
        }

    }

    /**
     * Splits a count of seconds into whole hours and leftover minutes, and drops the seconds.
     * Example: 3900 gives 65 minutes, which is "1 Hr 5 Mins"; 3600 gives "1 Hr 0 Mins".
     */
    private String getConvertTime(int totalsecs) {
        int seconds = totalsecs % 60;
        int totalminutes = totalsecs / 60;
        int minutes = totalminutes % 60;
        int hours = totalminutes / 60;

        String time1 = hours + " Hr";
        String time2 = minutes + " Mins";
        String time = time1 + " " + time2;
        return time;
    }

    /**
     * Uses the same arithmetic as getConvertTime, but writes "N Hr" into hr and "M Mins" into
     * minus instead of returning one string.
     */
    private void convertTime(int totalsecs) {
        int seconds = totalsecs % 60;
        int totalminutes = totalsecs / 60;
        int minutes = totalminutes % 60;
        int hours = totalminutes / 60;

        String time1 = hours + " Hr";
        hr.setText("" + time1);

        String time2 = minutes + " Mins";
        minus.setText("" + time2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_display_fare, container, false);
        // The views must be bound before any setTextSize call below, or those fields would still
        // be null.
        ButterKnife.bind(this, view);
        // Font sizes come from Utils in three tiers: body for addresses, leg values and buttons;
        // header for the headline figures; caption for the unit labels.
        continue_btn.setTextSize(       TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        start_job.setTextSize(          TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        save_job.setTextSize(           TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        pickup_time_tv.setTextSize(     TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        pickTimeTextView.setTextSize(   TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        estimated_fare_txt.setTextSize( TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        currentAddressTwo.setTextSize(  TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        time_three.setTextSize(         TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        mile_three.setTextSize(         TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        desAddressTwo.setTextSize(      TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        time_two.setTextSize(           TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        mile_two.setTextSize(           TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        pickupAddressTwo.setTextSize(   TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        pickupAddress.setTextSize(      TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        time_one.setTextSize(           TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        mile_one.setTextSize(           TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        left_tab.setTextSize(           TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        right_tab.setTextSize(          TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        currentAddress.setTextSize(     TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());

        job_type.setTextSize(           TypedValue.COMPLEX_UNIT_SP, Utils.getHeaderFontSize());
        nameLag.setTextSize(            TypedValue.COMPLEX_UNIT_SP, Utils.getHeaderFontSize());
        miles.setTextSize(              TypedValue.COMPLEX_UNIT_SP, Utils.getHeaderFontSize());
        total.setTextSize(              TypedValue.COMPLEX_UNIT_SP, Utils.getHeaderFontSize());
        hr.setTextSize(                 TypedValue.COMPLEX_UNIT_SP, Utils.getHeaderFontSize());

        miles_tv.setTextSize(           TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
        estimated_txt.setTextSize(      TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
        minus.setTextSize(              TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());

        return view;
    }

    @OnClick({R.id.tab_layout, R.id.continue_btn, R.id.start_job, R.id.save_job, R.id.pickTime, R.id.leg_one, R.id.leg_two, R.id.leg_three})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Tapping the segmented control switches between single-leg and three-leg modes.
            case R.id.tab_layout:
                changeView();
                break;
            case R.id.continue_btn:
                // Continue needs a pickup time. It writes the tab label as the job type, along
                // with the pickup time, into the parcel before handing it to the host activity,
                // which must be DriverFareCalculaterActivity or the cast throws.
                if (!TextUtils.isEmpty(dateTime)) {
                    // When isBaseToBase is false the type comes from the right tab's label,
                    // otherwise from the left tab's.
                    if (!isBaseToBase)
                        serverFareCalculation.setType(right_tab.getText().toString());
                    else
                        serverFareCalculation.setType(left_tab.getText().toString());
                    serverFareCalculation.setPickUpTime(dateTime);
                    if (serverFareCalculation.getName() != null && serverFareCalculation.getName().length() != 0)
                        ((DriverFareCalculaterActivity) requireActivity()).replaceDetailsFragment(serverFareCalculation);
                    else
                        ((DriverFareCalculaterActivity) requireActivity()).replaceJobEstimationThreeFragment(serverFareCalculation);
                } else {
                    showAlert(getString(R.string.please_select_pickup_time), false);
                }
                break;
            case R.id.start_job:
                // Starting without a chosen time uses the current moment as the pickup time, so
                // saveAndStart always has a time to parse.
                if (TextUtils.isEmpty(dateTime)) {
                    DateTime dateTime = DateTime.now();
                    this.dateTime = dateTime.toString();
                }
                // false means no reminder alarm is scheduled; the job is still stored unless the
                // shared flag says it already was.
                saveAndStart(false);
                break;
            case R.id.save_job:
                // Saving needs a pickup time; with one, the user chooses in a dialog whether to
                // also set a reminder alarm.
                if (!TextUtils.isEmpty(dateTime)) {
                    showAlert();
                } else {
                    Toast.makeText(requireActivity(), "Please set pickup time", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.pickTime:
                // The picker opens 15 minutes ahead of now, and the minimum date of now blocks
                // earlier dates; the choice comes back through listener.
                long currentTimeInMillis = Calendar.getInstance().getTimeInMillis();
                Date currentTimePlusFiveMinutes = new Date(currentTimeInMillis + (15 * ONE_MINUTE_IN_MILLIS));
                new SlideDateTimePicker.Builder(requireActivity().getSupportFragmentManager())
                        .setListener(listener)
                        .setInitialDate(currentTimePlusFiveMinutes)
                        .setMinDate(new Date())
                        .setIsShowTimePicker(true)
                        .setTheme(2)
                        .build()
                        .show();
                break;
            // leg_one navigates to the pickup point, leg_two to the destination and leg_three back
            // to the current location. Index 0 of each coords list is passed as latitude and index
            // 1 as longitude.
            case R.id.leg_one:
                showNavigationSelectionDialog(serverFareCalculation.getPickUpBean().getCoords().get(0), serverFareCalculation.getPickUpBean().getCoords().get(1));
                break;
            case R.id.leg_two:
                showNavigationSelectionDialog(serverFareCalculation.getDestinationBean().getCoords().get(0), serverFareCalculation.getDestinationBean().getCoords().get(1));
                break;
            case R.id.leg_three:
                showNavigationSelectionDialog(serverFareCalculation.getJobCurrentBean().getCoords().get(0), serverFareCalculation.getJobCurrentBean().getCoords().get(1));
                break;

        }
    }

    /**
     * The dialog calls back into this fragment, which implements its click listener, to launch the
     * chosen navigation app.
     */
    private void showNavigationSelectionDialog(double lat, double lng) {
        final NavigationSelectionDialog dialog = NavigationSelectionDialog.newInstance(this, lat, lng);
        dialog.show(requireActivity().getSupportFragmentManager(), "navi_dialog");
    }

    @Override
    public void onCancelButtonClick(DialogFragment fragment, View view) {
        fragment.dismiss();
    }

    @Override
    public void onGMapClick(DialogFragment fragment, View view, double lat, double lng) {
        fragment.dismiss();
        // Builds a driving-mode navigation URI and restricts the intent to the Google Maps
        // package, so no other app can take it.
        String uri = "google.navigation:q=" + lat + "," + lng + "&mode=d";
        Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        navigation.setPackage("com.google.android.apps.maps");
        requireActivity().startActivity(navigation);
    }

    @Override
    public void onSygicClick(DialogFragment fragment, View view, double lat, double lng) {
        fragment.dismiss();
        // This URI puts longitude before latitude, unlike the other two apps.
        String uri = "com.sygic.aura://coordinate|" + lng + "|" + lat + "|show";
        Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        requireActivity().startActivity(navigation);
    }

    @Override
    public void onWazeClick(DialogFragment fragment, View view, double lat, double lng) {
        fragment.dismiss();
        String uri = "waze://?ll=" + lat + "," + lng + "&navigate=yes";
        Intent navigation = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        requireActivity().startActivity(navigation);
    }

    /**
     * The dialog can't be cancelled, so the user must choose: OK saves and schedules a reminder,
     * Cancel saves without one. Both paths go through setNotificationandSaveInDataBase.
     */
    private void showAlert() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(dialogView);

        TextView message = (TextView) dialogView.findViewById(R.id.message);
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        title.setText(getString(R.string.alert));
        message.setText(getString(R.string.set_alarm));

        Button ok = (Button) dialogView.findViewById(R.id.ok_btn);
        Button cancel = (Button) dialogView.findViewById(R.id.cancel_btn);

        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setNotificationandSaveInDataBase(false);
                alertDialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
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
     * Stores the job once, guarded by the shared flag, and then always opens navigation to the
     * pickup point, even when the job was already stored.
     */
    private void saveAndStart(boolean isAlaramSet) {
        if (!Application_Constants.alarmSavedInDB) {
            System.out.println("==saving...");
            serverFareCalculation.setUserId(UserData.getUser(getContext()).getDriverCompany().getId());
            if (!isBaseToBase)
                serverFareCalculation.setType(right_tab.getText().toString());
            else
                serverFareCalculation.setType(left_tab.getText().toString());

            serverFareCalculation.setPickUpTime(dateTime);
            // The current epoch milliseconds serve as the alarm id, and their string form is also
            // the key under which the card is stored.
            serverFareCalculation.setAlarmId(DateTime.now().getMillis());

            DateTime dateTime = DateUtils.convertStringDateTimeToDateTime(this.dateTime);
            // The reminder is aimed 30 minutes before pickup. If that moment has already passed,
            // it moves to 10 minutes before. Example: a pickup 20 minutes from now gives a
            // 10-minute reminder 10 minutes from now.
            DateTime dateTime2 = dateTime.minusMinutes(30);
            if (isAlaramSet) {
                if (dateTime2.isBeforeNow()) {
                    dateTime2 = dateTime.minusMinutes(10);
                    Utils.setAlarm(getContext(), serverFareCalculation, 10, dateTime2);
                } else {
                    Utils.setAlarm(getContext(), serverFareCalculation, 30, dateTime2);
                }
            }
            SQLiteDatabaseHandler.getHandler(getContext());
            // The flag takes the insert's result, so a failed insert leaves it false and a later
            // tap tries again.
            Application_Constants.alarmSavedInDB = SQLiteDatabaseHandler.addCalculationCard(getContext(), serverFareCalculation.getUserId(), String.valueOf(serverFareCalculation.getAlarmId()), new Gson().toJson(serverFareCalculation, ServerFareCalculation.class));

        }
        showNavigationSelectionDialog(serverFareCalculation.getPickUpBean().getCoords().get(0), serverFareCalculation.getPickUpBean().getCoords().get(1));

    }

    /**
     * Unlike saveAndStart, this refuses a pickup time in the past. In that case it shows a dialog
     * and stores nothing, though the user id, type, time and alarm id have already been written
     * onto the parcel. Success pops this fragment; failure shows a toast.
     */
    private void setNotificationandSaveInDataBase(boolean alaramSet) {
        if (!Application_Constants.alarmSavedInDB) {
            serverFareCalculation.setUserId(UserData.getUser(getContext()).getDriverCompany().getId());
            if (!isBaseToBase)
                serverFareCalculation.setType(right_tab.getText().toString());
            else
                serverFareCalculation.setType(left_tab.getText().toString());

            serverFareCalculation.setPickUpTime(dateTime);
            serverFareCalculation.setAlarmId(DateTime.now().getMillis());

            DateTime dateTime = DateUtils.convertStringDateTimeToDateTime(this.dateTime);
            DateTime dateTime2 = dateTime.minusMinutes(30);
            // The past-date check uses the pickup time itself. The 30-minute and 10-minute
            // fallback then picks only the reminder time.
            if (dateTime.isBeforeNow()) {
                showDialog(getString(R.string.you_can_not_set_pass_date));
            } else {
                if (alaramSet) {
                    if (dateTime2.isBeforeNow()) {
                        dateTime2 = dateTime.minusMinutes(10);
                        Utils.setAlarm(getContext(), serverFareCalculation, 10, dateTime2);
                    } else {
                        Utils.setAlarm(getContext(), serverFareCalculation, 30, dateTime2);
                    }
                }
                SQLiteDatabaseHandler.getHandler(getContext());
                boolean alarmSaved = SQLiteDatabaseHandler.addCalculationCard(getContext(), serverFareCalculation.getUserId(), String.valueOf(serverFareCalculation.getAlarmId()), new Gson().toJson(serverFareCalculation, ServerFareCalculation.class));
                if (alarmSaved)
                    showMessageAndChangeScreen(getString(R.string.data_successfully_inserted));
                else
                    showMessageAndChangeScreen(getString(R.string.data_inserted_problem));
            }

        } else {
            // A job stored earlier is treated as a success, so the screen closes without writing
            // again.
            showMessageAndChangeScreen(getString(R.string.data_successfully_inserted));
        }
    }

    /**
     * Goes by the message text: the success string closes this fragment, and any other text is
     * shown as a short toast.
     */
    private void showMessageAndChangeScreen(String msg) {
        if (msg.equals(getString(R.string.data_successfully_inserted)))
            Utils.popupFragment(JobEstimationTwoFragment.this);
        else
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Toggles the mode and redraws. The tab labels stay the same in both modes (left is loaded
     * miles, right is base to base); only the background drawable and text colors show which side
     * is selected.
     */
    private void changeView() {

        // Leaving single-leg mode shows all three legs and the miles, minutes and fare cards, and
        // hides the single-fare block.
        if (isBaseToBase) {
            isBaseToBase = false;
            nameLag.setText("Leg B");
            leg_one.setVisibility(View.VISIBLE);
            leg_three.setVisibility(View.VISIBLE);
            bothContainer.setVisibility(View.VISIBLE);
            milesCard.setVisibility(View.VISIBLE);
            singleFare.setVisibility(View.GONE);
            minsCard.setVisibility(View.VISIBLE);
            fareCard.setVisibility(View.VISIBLE);
            tab_layout.setBackgroundResource(R.drawable.segment_control_right);
            right_tab.setText(getString(R.string.base_to_base));
            left_tab.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            left_tab.setText(getString(R.string.loaded_miles));
            right_tab.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            setData(dateTime, isShowTime);


        } else {

            // Entering single-leg mode shows only the loaded leg and the single-fare block, and
            // hides the summary cards.
            isBaseToBase = true;

            nameLag.setText("Leg A");
            leg_one.setVisibility(View.GONE);
            leg_three.setVisibility(View.GONE);
            bothContainer.setVisibility(View.VISIBLE);
            singleFare.setVisibility(View.VISIBLE);
            milesCard.setVisibility(View.GONE);
            minsCard.setVisibility(View.GONE);
            fareCard.setVisibility(View.GONE);
            tab_layout.setBackgroundResource(R.drawable.segment_control_left);
            left_tab.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            left_tab.setText(getString(R.string.loaded_miles));
            right_tab.setText(getString(R.string.base_to_base));
            right_tab.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            setData(dateTime, isShowTime);

        }
    }

    /**
     * Stores the picked time in DateUtils' string form, the same form saveAndStart later parses
     * back, and updates the label. Cancelling keeps any earlier choice.
     */
    private SlideDateTimeListener listener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {

            dateTime= DateUtils.ConvertDateToDateTime(date).toString();
            pickTimeTextView.setText(DateUtils.changeDateFormateForTextView(dateTime));
        }

        @Override
        public void onDateTimeCancel() {
        }
    };

    /**
     * A one-button message dialog, used for the past-date warning. Its window background is made
     * transparent before it is shown.
     */
    private void showDialog(String msg) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_layout, null);
        builder.setView(dialogView);

        TextView message = (TextView) dialogView.findViewById(R.id.message);
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        title.setText(getString(R.string.alert));
        message.setText(msg);

        Button ok = (Button) dialogView.findViewById(R.id.ok_btn);

        final AlertDialog alertDialog = builder.create();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();


    }

    /**
     * Turns the buttons and picker on or off from the shared flag each time the fragment resumes.
     * A job stored while this screen was open thus loses its save button and time picker on
     * return.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mCallback != null) {
            mCallback.SetToolBarTitle(JobEstimationTwoFragment.TAG);

        }
        ((DriverFareCalculaterActivity) requireActivity()).setActionBarTitle(FontUtils.getStyledTitle(requireActivity(), getString(R.string.job_fare_estimate), Fonts.helviteca.getName()));

        ((DriverFareCalculaterActivity) requireActivity()).setClenderVisiblity(false);
        ((DriverFareCalculaterActivity) requireActivity()).setSetting(false);

        if (Application_Constants.alarmSavedInDB) {
            save_job.setVisibility(View.GONE);
            start_job.setVisibility(View.VISIBLE);
            pickTimeTextView.setEnabled(false);
        } else {
            // When the flag is false but the job arrived with a pickup time, the visibility set in
            // onViewCreated is kept.
            if (serverFareCalculation.getPickUpTime() == null) {
                save_job.setVisibility(View.VISIBLE);
                start_job.setVisibility(View.VISIBLE);
                pickTimeTextView.setEnabled(true);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must implement SetToolBarTitle; otherwise attaching fails with a
        // ClassCastException.
        try {
            mCallback = (SetToolBarTitle) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    /**
     * Shows a centered, one-button alert, used here for the missing pickup time warning. The
     * transparent background is applied after show, once the window exists.
     */
    private void showAlert(String msg, boolean dismiss) {
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_layout, null);
        builder.setView(dialogView);

        TextView message = (TextView) dialogView.findViewById(R.id.message);
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        title.setText(getString(R.string.alert));
        message.setText(msg);
        message.setGravity(Gravity.CENTER);

        Button ok = (Button) dialogView.findViewById(R.id.ok_btn);

        final AlertDialog ad = builder.create();
        // OK only closes the dialog.
        ok.setOnClickListener(v -> ad.dismiss());
        ad.show();
        ad.getWindow().setBackgroundDrawableResource(R.color.transparent);

    }

}
