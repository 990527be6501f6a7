/*
 * Runs the basic-information step of an accident report as a fragment with two alternative panels,
 * chosen by the launching intent's LogistiCare flag: one asks about police contact, filing,
 * tickets and ambulance, the other about injuries, fault, police report and revenue vehicle. On
 * view creation it sets every yes/no pair to a default, then overlays any report saved in shared
 * preferences, along with the job id, track id and report tag from the intent. Clicks flip the
 * pairs and enable or dim dependent inputs, while the location picker and the date picker fill
 * targetLocation and dateTime. Proceed validates the visible panel, writes the report back to
 * preferences and posts the same answers to the server; on a good response it stores the server's
 * copy and opens the next step's activity.
 */
package driver.cab.com.AccidentialReoprtingModule.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.google.gson.Gson;

import driver.cab.com.AccidentialReoprtingModule.models.AccidentalReport;
import driver.cab.com.AccidentialReoprtingModule.models.BasicInformation;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.models.TargetLocation;
import driver.cab.com.communication.request.RequestAccidentReport;
import driver.cab.com.dialog.Progress;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.Application_Constants;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Yes/no answers live in the selected state of paired TextViews rather than in fields: the
 * selected view means that answer, shows white text, and its partner shows text_color. Validation,
 * saving and the request body all read those selected states and the EditTexts back, so the views
 * are the only record of the answers until proceed is pressed.
 */
public class BasicInfoFragment extends Fragment
{
    /**
     * Holds the fully qualified name of this fragment class.
     */
    public static final String TAG = BasicInfoFragment.class.getName();
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, after which the bound
     * view fields are cleared.
     */
    Unbinder unbinder;

    /**
     * Panel with the non-LogistiCare questions; visible only when isLogistiCare is false.
     */
    @BindView(R.id.basic_info_1_view)
    LinearLayout basicInfo1View;
    @BindView(R.id.date_tv)
    TextView dateTV;
    @BindView(R.id.driver_injured_yes)
    TextView driverInjuredYES;
    @BindView(R.id.driver_injured_no)
    TextView driverInjuredNO;
    /**
     * Wraps the treatment and treated-by inputs; dimmed to half alpha, with both inputs disabled,
     * whenever the member-injured answer is no.
     */
    @BindView(R.id.member_injured_view)
    LinearLayout memberInjuredView;
    @BindView(R.id.member_injured_yes)
    TextView memberInjuredYES;
    @BindView(R.id.member_injured_no)
    TextView memberInjuredNO;
    @BindView(R.id.treatment_et)
    EditText treatmentET;
    @BindView(R.id.whom_et)
    EditText whomET;
    @BindView(R.id.fault_me)
    TextView faultMe;
    @BindView(R.id.fault_other)
    TextView faultOther;
    /**
     * Holds the three other-driver radio buttons; dimmed and its buttons disabled whenever the
     * fault is set to the driver.
     */
    @BindView(R.id.other_fault_view)
    LinearLayout otherFaultView;
    /**
     * setInitialViews attaches listeners so that checking any one of these three radio buttons
     * unchecks the other two.
     */
    @BindView(R.id.radio_unknown)
    AppCompatRadioButton unknownBtn;
    @BindView(R.id.radio_known)
    AppCompatRadioButton knownBtn;
    @BindView(R.id.radio_hit)
    AppCompatRadioButton hitBtn;
    @BindView(R.id.police_report_yes)
    TextView policeReportYES;
    @BindView(R.id.police_report_no)
    TextView policeReportNO;
    /**
     * Wraps the police report number input and is dimmed together with it when the report answer
     * is no.
     */
    @BindView(R.id.police_report_view)
    LinearLayout policeReportView;
    @BindView(R.id.police_report_no_et)
    EditText policeReportET;
    @BindView(R.id.revenue_yes)
    TextView revenueYES;
    @BindView(R.id.revenue_no)
    TextView revenueNO;
    /**
     * Shows the chosen address; tapping it opens the location picker, and isValid requires its
     * text to be non-empty.
     */
    @BindView(R.id.loc_tv)
    TextView locationTV;

    /**
     * Panel with the LogistiCare questions; visible only when isLogistiCare is true.
     */
    @BindView(R.id.basic_info_2_view)
    LinearLayout basicInfo2View;

    @BindView(R.id.police_contacted_yes)
    TextView policeContactedYES;
    @BindView(R.id.police_contacted_no)
    TextView policeContactedNO;
    @BindView(R.id.police_report_filed_yes)
    TextView policeReportFiledYES;
    @BindView(R.id.police_report_filed_no)
    TextView policeReportFiledNO;
    @BindView(R.id.ticket_issued_yes)
    TextView ticketIssuedYES;
    @BindView(R.id.ticket_issued_no)
    TextView ticketIssuedNO;
    @BindView(R.id.ambulance_yes)
    TextView ambulanceYES;
    @BindView(R.id.ambulance_no)
    TextView ambulanceNO;
    /**
     * Wraps the ticket receiver input; dimmed, with the input disabled, when the ticket-issued
     * answer is no.
     */
    @BindView(R.id.ticket_issued_view)
    LinearLayout ticketIssuedView;

    @BindView(R.id.ticket_issued_et)
    EditText ticketIssuedET;
    @BindView(R.id.police_agency_et)
    EditText policeAgencyET;
    @BindView(R.id.officer_name_et)
    EditText officerNameET;


    /**
     * Report loaded from shared preferences in restoreLastSavedInfo, or created on proceed if none
     * was stored. Its id selects the record updated by the save request, and submitReportViaAPI
     * reads its other-driver value.
     */
    private AccidentalReport lastSavedReport = null;
    /**
     * Progress dialog built in onViewCreated, shown when the request starts and dismissed when it
     * ends.
     */
    private Progress dialog;
    /**
     * Accident time as produced by DateUtils.ConvertDateToDateTime(...).toString(); it is the
     * value saved and sent, while dateTV shows a reformatted copy.
     */
    private String dateTime = "";
    /**
     * Chosen accident place; null until restored from a saved report or returned by the picker,
     * and isValid rejects proceed while it is null.
     */
    private TargetLocation targetLocation;
    /**
     * Job id read from the intent extras; sent as "job" only for a new report and passed on to the
     * next activity.
     */
    private String jobId = "";
    private String trackId = "";
    /**
     * Report tag from the intent; "tag_report_new" (compared ignoring case) selects the submit
     * request, any other value selects the save request.
     */
    private String tag = "";
    /**
     * Chooses the visible panel and which fields are validated, stored and sent; defaults to true
     * when the intent lacks the extra.
     */
    private boolean isLogistiCare = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only inflates and binds; all view setup happens in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // inflate layout and bind butterknife
        View view = inflater.inflate(R.layout.fragment_basic_info, container, false);
        // Binding fills every @BindView field and wires onViewClicked to the listed ids, so no
        // bound field may be touched before this line.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read from the hosting activity's intent; a missing extra counts as LogistiCare.
        isLogistiCare = (getActivity().getIntent().getBooleanExtra("tag_is_logisticare", true));

        // Exactly one panel is visible; the hidden panel's views are still set up and stay bound.
        if (isLogistiCare) {
            basicInfo1View.setVisibility(View.GONE);
            basicInfo2View.setVisibility(View.VISIBLE);
        } else {
            basicInfo1View.setVisibility(View.VISIBLE);
            basicInfo2View.setVisibility(View.GONE);
        }

        //load progress bar
        dialog = new Progress();
        // Built before setInitialViews so it exists by the time proceed can start a request.
        dialog.make(getContext());
        dialog.setMessage(getString(R.string.please_wait));

        // Needs the bound views and isLogistiCare, so it must follow both the binding and the flag
        // read above.
        setInitialViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Puts both panels in their default state (current time, every pair answered yes except fault,
     * which defaults to the other driver) and then calls restoreLastSavedInfo, which overrides
     * these defaults with any stored answers.
     */
    private void setInitialViews() {

        //set current date time
        dateTime = DateUtils.ConvertDateToDateTime(new Date()).toString();
        dateTV.setText(DateUtils.changeDateFormateForTextView(dateTime));

        //set other views
        driverInjuredYES.setSelected(true);
        driverInjuredNO.setSelected(false);
        memberInjuredYES.setSelected(true);
        memberInjuredNO.setSelected(false);
        // Full alpha and enabled inputs match the default yes answer for member injured, just as
        // the click handler leaves them.
        memberInjuredView.setAlpha(1.0f);
        treatmentET.setEnabled(true);
        whomET.setEnabled(true);
        treatmentET.setAlpha(1.0f);
        whomET.setAlpha(1.0f);

        faultMe.setSelected(false);
        faultOther.setSelected(true);
        otherFaultView.setAlpha(1.0f);

        // The radio buttons start enabled because fault defaults to the other driver; none starts
        // checked here.
        knownBtn.setEnabled(true);
        unknownBtn.setEnabled(true);
        hitBtn.setEnabled(true);


        //set initial values
        policeReportYES.setSelected(true);
        policeReportNO.setSelected(false);
        policeReportView.setAlpha(1.0f);
        policeReportET.setEnabled(true);
        policeReportET.setAlpha(1.0f);

        revenueYES.setSelected(true);
        revenueNO.setSelected(false);

        // The selected side of each pair gets white text and the other side text_color, the same
        // colouring the click handler applies.
        driverInjuredYES.setTextColor(getActivity().getResources().getColor(R.color.white));
        driverInjuredNO.setTextColor(getActivity().getResources().getColor(R.color.text_color));

        memberInjuredYES.setTextColor(getActivity().getResources().getColor(R.color.white));
        memberInjuredNO.setTextColor(getActivity().getResources().getColor(R.color.text_color));

        faultMe.setTextColor(getActivity().getResources().getColor(R.color.text_color));
        faultOther.setTextColor(getActivity().getResources().getColor(R.color.white));

        policeReportYES.setTextColor(getActivity().getResources().getColor(R.color.white));
        policeReportNO.setTextColor(getActivity().getResources().getColor(R.color.text_color));

        revenueYES.setTextColor(getActivity().getResources().getColor(R.color.white));
        revenueNO.setTextColor(getActivity().getResources().getColor(R.color.text_color));

        // Only a check event clears the others; an uncheck does nothing, so at most one of the
        // three stays checked after any user tap.
        knownBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                unknownBtn.setChecked(false);
                hitBtn.setChecked(false);
            }
        });

        unknownBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                knownBtn.setChecked(false);
                hitBtn.setChecked(false);
            }
        });

        hitBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                unknownBtn.setChecked(false);
                knownBtn.setChecked(false);
            }
        });


        //set initial drawable

        policeContactedYES.setSelected(true);
        policeContactedNO.setSelected(false);

        policeReportFiledYES.setSelected(true);
        policeReportFiledNO.setSelected(false);

        ticketIssuedYES.setSelected(true);
        ticketIssuedNO.setSelected(false);
        // The ticket receiver input starts enabled because ticket issued defaults to yes.
        ticketIssuedView.setAlpha(1.0f);
        ticketIssuedET.setEnabled(true);
        ticketIssuedET.setAlpha(1.0f);

        ambulanceYES.setSelected(true);
        ambulanceNO.setSelected(false);


        //set initial textcolor


        policeContactedYES.setTextColor(getActivity().getResources().getColor(R.color.white));
        policeContactedNO.setTextColor(getActivity().getResources().getColor(R.color.text_color));

        policeReportFiledYES.setTextColor(getActivity().getResources().getColor(R.color.white));
        policeReportFiledNO.setTextColor(getActivity().getResources().getColor(R.color.text_color));

        ticketIssuedYES.setTextColor(getActivity().getResources().getColor(R.color.white));
        ticketIssuedNO.setTextColor(getActivity().getResources().getColor(R.color.text_color));

        ambulanceYES.setTextColor(getActivity().getResources().getColor(R.color.white));
        ambulanceNO.setTextColor(getActivity().getResources().getColor(R.color.text_color));


        // Runs last so stored answers overwrite the defaults set above; with no stored report the
        // defaults remain.
        restoreLastSavedInfo();
    }

    /**
     * Reads the job id, track id and report tag from the intent, then copies any saved report from
     * shared preferences into the view of the active panel only. With no saved report or no basic
     * information, only the intent values are taken and the defaults stay.
     */
    private void restoreLastSavedInfo() {

        // Each key falls back to an empty string when the extra is absent.
        jobId = getActivity().getIntent().getExtras().getString("tag_job_id", "");
        trackId = getActivity().getIntent().getExtras().getString("TAG_TRACK_ID", "");
        tag = getActivity().getIntent().getExtras().getString("tag_report", "");

        //get saved report from shared prefs
        lastSavedReport = SharedPrefers.getAccidentalReport(requireContext());


        // Either level may be missing, for example on a first visit; both checks skip the restore
        // rather than failing.
        if (lastSavedReport != null) {
            if (lastSavedReport.getBasicInformation() != null) {

                //set location
                if (lastSavedReport.getBasicInformation().getLocation() != null && lastSavedReport.getBasicInformation().getCoords() != null) {
                    // Coordinates are stored as [longitude, latitude] by saveReportAndProceed, so
                    // index 1 (latitude) and index 0 (longitude) are passed in that order; for
                    // [-73.98, 40.75] the constructor receives 40.75 then -73.98. Location text
                    // and coords must both be present.
                    targetLocation = new TargetLocation(lastSavedReport.getBasicInformation().getCoords().get(1), lastSavedReport.getBasicInformation().getCoords().get(0), lastSavedReport.getBasicInformation().getLocation());
                    locationTV.setText(lastSavedReport.getBasicInformation().getLocation());
                }
                //set date

                dateTime = lastSavedReport.getBasicInformation().getAccidentAt();
                // A missing or empty stored time falls back to now, so dateTV never ends up blank.
                if (dateTime == null || dateTime.isEmpty())
                    dateTime = DateUtils.ConvertDateToDateTime(new Date()).toString();
                dateTV.setText(DateUtils.changeDateFormateForTextView(dateTime));


                //set other views
                if (isLogistiCare) {

                    // LogistiCare answers: each pair's NO view is set to the negation of the
                    // stored flag, so exactly one side is selected.
                    policeContactedYES.setSelected(lastSavedReport.getBasicInformation().isPoliceContacted());
                    policeContactedNO.setSelected(!lastSavedReport.getBasicInformation().isPoliceContacted());

                    policeReportFiledYES.setSelected(lastSavedReport.getBasicInformation().isPoliceReportFiled());
                    policeReportFiledNO.setSelected(!lastSavedReport.getBasicInformation().isPoliceReportFiled());

                    ambulanceYES.setSelected(lastSavedReport.getBasicInformation().isAmbulance());
                    ambulanceNO.setSelected(!lastSavedReport.getBasicInformation().isAmbulance());

                    ticketIssuedYES.setSelected(lastSavedReport.getBasicInformation().isTicketIssued());
                    ticketIssuedNO.setSelected(!lastSavedReport.getBasicInformation().isTicketIssued());

                    // Only a non-empty stored value overwrites the input; otherwise whatever the
                    // input already holds is left in place.
                    if (lastSavedReport.getBasicInformation().getTicketReceivedBy() != null && !lastSavedReport.getBasicInformation().getTicketReceivedBy().isEmpty())
                        ticketIssuedET.setText(lastSavedReport.getBasicInformation().getTicketReceivedBy());

                    if (lastSavedReport.getBasicInformation().getPoliceAgency() != null && !lastSavedReport.getBasicInformation().getPoliceAgency().isEmpty())
                        policeAgencyET.setText(lastSavedReport.getBasicInformation().getPoliceAgency());

                    if (lastSavedReport.getBasicInformation().getOfficerName() != null && !lastSavedReport.getBasicInformation().getOfficerName().isEmpty())
                        officerNameET.setText(lastSavedReport.getBasicInformation().getOfficerName());

                    //set initial textcolor
                    policeContactedYES.setTextColor(getActivity().getResources().getColor(R.color.white));
                    policeContactedNO.setTextColor(getActivity().getResources().getColor(R.color.white));

                    policeReportFiledYES.setTextColor(getActivity().getResources().getColor(R.color.white));
                    policeReportFiledNO.setTextColor(getActivity().getResources().getColor(R.color.white));

                    ticketIssuedYES.setTextColor(getActivity().getResources().getColor(R.color.white));
                    ticketIssuedNO.setTextColor(getActivity().getResources().getColor(R.color.white));

                    ambulanceYES.setTextColor(getActivity().getResources().getColor(R.color.white));
                    ambulanceNO.setTextColor(getActivity().getResources().getColor(R.color.white));

                    //highlight the unselected option of each pair

                    if (policeContactedYES.isSelected()) {
                        // After both sides were set white above, the side that is not selected is
                        // switched to text_color, matching the colours a click on the selected
                        // side would give.
                        policeContactedNO.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                    } else {
                        policeContactedYES.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                    }

                    if (policeReportFiledYES.isSelected()) {
                        policeReportFiledNO.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                    } else {
                        policeReportFiledYES.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                    }

                    // The ticket pair also restores the enabled or dimmed state of its input, just
                    // as the click handler does.
                    if (ticketIssuedYES.isSelected()) {
                        ticketIssuedNO.setTextColor(getActivity().getResources().getColor(R.color.text_color));

                        ticketIssuedView.setAlpha(1.0f);
                        ticketIssuedET.setEnabled(true);
                        ticketIssuedET.setAlpha(1.0f);

                    } else {
                        ticketIssuedYES.setTextColor(getActivity().getResources().getColor(R.color.text_color));

                        ticketIssuedView.setAlpha(0.5f);
                        ticketIssuedET.setEnabled(false);
                        ticketIssuedET.clearFocus();
                        ticketIssuedET.setAlpha(0.5f);
                    }

                    if (ambulanceYES.isSelected()) {
                        ambulanceNO.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                    } else {
                        ambulanceYES.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                    }

                } else {
                    // Non-LogistiCare answers, restored the same way: the NO side of each pair
                    // gets the negated flag.
                    driverInjuredYES.setSelected(lastSavedReport.getBasicInformation().isDriverInjured());
                    driverInjuredNO.setSelected(!lastSavedReport.getBasicInformation().isDriverInjured());

                    memberInjuredYES.setSelected(lastSavedReport.getBasicInformation().isMemberInjured());
                    memberInjuredNO.setSelected(!lastSavedReport.getBasicInformation().isMemberInjured());

                    // Only a stored value equal to OTHER_DRIVER selects faultOther; any other
                    // value, including CURRENT_DRIVER, selects faultMe.
                    if (lastSavedReport.getBasicInformation().getWhoseFault().equals(Application_Constants.OTHER_DRIVER)) {
                        faultMe.setSelected(false);
                        faultOther.setSelected(true);
                    } else {
                        faultMe.setSelected(true);
                        faultOther.setSelected(false);
                    }

                    // Both panels store their police-report answer in the same isPoliceReportFiled
                    // field, so one stored flag restores either policeReportYES here or
                    // policeReportFiledYES in the other branch.
                    policeReportYES.setSelected(lastSavedReport.getBasicInformation().isPoliceReportFiled());
                    policeReportNO.setSelected(!lastSavedReport.getBasicInformation().isPoliceReportFiled());

                    revenueYES.setSelected(lastSavedReport.getBasicInformation().isRevenueVehicle());
                    revenueNO.setSelected(!lastSavedReport.getBasicInformation().isRevenueVehicle());

                    //set initial textcolor
                    driverInjuredYES.setTextColor(getActivity().getResources().getColor(R.color.white));
                    driverInjuredNO.setTextColor(getActivity().getResources().getColor(R.color.white));

                    memberInjuredYES.setTextColor(getActivity().getResources().getColor(R.color.white));
                    memberInjuredNO.setTextColor(getActivity().getResources().getColor(R.color.white));

                    faultMe.setTextColor(getActivity().getResources().getColor(R.color.white));
                    faultOther.setTextColor(getActivity().getResources().getColor(R.color.white));

                    policeReportYES.setTextColor(getActivity().getResources().getColor(R.color.white));
                    policeReportNO.setTextColor(getActivity().getResources().getColor(R.color.white));

                    revenueYES.setTextColor(getActivity().getResources().getColor(R.color.white));
                    revenueNO.setTextColor(getActivity().getResources().getColor(R.color.white));

                    //highlight the unselected option of each pair

                    if (driverInjuredYES.isSelected()) {
                        driverInjuredNO.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                    } else {
                        driverInjuredYES.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                    }

                    // Restores the dependent inputs' enabled state and alpha together with the
                    // text colours, as the member-injured click cases do.
                    if (memberInjuredYES.isSelected()) {
                        memberInjuredNO.setTextColor(getActivity().getResources().getColor(R.color.text_color));

                        memberInjuredView.setAlpha(1.0f);
                        treatmentET.setEnabled(true);
                        whomET.setEnabled(true);
                        treatmentET.setAlpha(1.0f);
                        whomET.setAlpha(1.0f);

                    } else {
                        memberInjuredYES.setTextColor(getActivity().getResources().getColor(R.color.text_color));

                        memberInjuredView.setAlpha(0.5f);
                        treatmentET.setEnabled(false);
                        whomET.setEnabled(false);
                        treatmentET.clearFocus();
                        whomET.clearFocus();
                        treatmentET.setAlpha(0.5f);
                        whomET.setAlpha(0.5f);
                    }

                    // Fault with the driver dims and disables the other-driver radio buttons;
                    // fault with the other driver re-enables them.
                    if (faultMe.isSelected()) {
                        faultOther.setTextColor(getActivity().getResources().getColor(R.color.text_color));

                        otherFaultView.setAlpha(0.5f);
                        knownBtn.setEnabled(false);
                        unknownBtn.setEnabled(false);
                        hitBtn.setEnabled(false);
                    } else {
                        faultMe.setTextColor(getActivity().getResources().getColor(R.color.text_color));

                        otherFaultView.setAlpha(1.0f);
                        knownBtn.setEnabled(true);
                        unknownBtn.setEnabled(true);
                        hitBtn.setEnabled(true);
                    }

                    // Report filed enables the report number input; not filed dims and disables
                    // it.
                    if (policeReportYES.isSelected()) {
                        policeReportNO.setTextColor(getActivity().getResources().getColor(R.color.text_color));

                        policeReportView.setAlpha(1.0f);
                        policeReportET.setEnabled(true);
                        policeReportET.setAlpha(1.0f);

                    } else {
                        policeReportYES.setTextColor(getActivity().getResources().getColor(R.color.text_color));

                        policeReportView.setAlpha(0.5f);
                        policeReportET.setEnabled(false);
                        policeReportET.clearFocus();
                        policeReportET.setAlpha(0.5f);
                    }

                    if (revenueYES.isSelected()) {
                        revenueNO.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                    } else {
                        revenueYES.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                    }
                }
            }
        }
    }

    /**
     * Single handler for every tappable view in both panels, dispatched by view id; yes/no cases
     * set selection and colours the same way as setInitialViews, and some also toggle dependent
     * inputs.
     */
    @OnClick({R.id.loc_tv, R.id.date_tv, R.id.driver_injured_yes, R.id.driver_injured_no, R.id.member_injured_yes, R.id.member_injured_no, R.id.fault_me, R.id.fault_other, R.id.police_report_yes, R.id.police_report_no, R.id.revenue_yes, R.id.revenue_no, R.id.proceed_btn,
            R.id.police_contacted_yes, R.id.police_contacted_no, R.id.police_report_filed_yes, R.id.police_report_filed_no, R.id.ticket_issued_yes, R.id.ticket_issued_no, R.id.ambulance_yes, R.id.ambulance_no})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.loc_tv:
                // Passes the current targetLocation, which is null until one is restored or
                // picked; the result arrives in onActivityResult.
                ActivityUtils.startPickLocation(BasicInfoFragment.this, getString(R.string.set_location), targetLocation, false);
                break;

            case R.id.date_tv:
                // The chosen time comes back through dateTimeListener, which updates dateTime and
                // dateTV.
                openDateTimeAndSetListener(dateTimeListener);
                break;

            // Pattern for every yes/no pair below: mark one side selected with white text and the
            // other unselected with text_color.
            case R.id.driver_injured_yes:
                driverInjuredYES.setSelected(true);
                driverInjuredNO.setSelected(false);

                driverInjuredYES.setTextColor(getActivity().getResources().getColor(R.color.white));
                driverInjuredNO.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                break;

            case R.id.driver_injured_no:
                driverInjuredYES.setSelected(false);
                driverInjuredNO.setSelected(true);

                driverInjuredYES.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                driverInjuredNO.setTextColor(getActivity().getResources().getColor(R.color.white));
                break;

            case R.id.member_injured_yes:
                memberInjuredYES.setSelected(true);
                memberInjuredNO.setSelected(false);

                memberInjuredYES.setTextColor(getActivity().getResources().getColor(R.color.white));
                memberInjuredNO.setTextColor(getActivity().getResources().getColor(R.color.text_color));

                memberInjuredView.setAlpha(1.0f);
                treatmentET.setEnabled(true);
                whomET.setEnabled(true);
                treatmentET.setAlpha(1.0f);
                whomET.setAlpha(1.0f);
                break;

            // Dims and disables the treatment inputs but keeps their text, so anything already
            // typed is still saved and sent.
            case R.id.member_injured_no:
                memberInjuredYES.setSelected(false);
                memberInjuredNO.setSelected(true);

                memberInjuredYES.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                memberInjuredNO.setTextColor(getActivity().getResources().getColor(R.color.white));

                memberInjuredView.setAlpha(0.5f);
                treatmentET.setEnabled(false);
                whomET.setEnabled(false);
                treatmentET.clearFocus();
                whomET.clearFocus();
                treatmentET.setAlpha(0.5f);
                whomET.setAlpha(0.5f);
                break;

            // Disabling the radio buttons leaves their checked state as it is, and
            // saveReportAndProceed still reads it.
            case R.id.fault_me:
                faultMe.setSelected(true);
                faultOther.setSelected(false);

                faultMe.setTextColor(getActivity().getResources().getColor(R.color.white));
                faultOther.setTextColor(getActivity().getResources().getColor(R.color.text_color));

                otherFaultView.setAlpha(0.5f);
                knownBtn.setEnabled(false);
                unknownBtn.setEnabled(false);
                hitBtn.setEnabled(false);
                break;

            case R.id.fault_other:
                faultMe.setSelected(false);
                faultOther.setSelected(true);

                faultMe.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                faultOther.setTextColor(getActivity().getResources().getColor(R.color.white));

                otherFaultView.setAlpha(1.0f);
                knownBtn.setEnabled(true);
                unknownBtn.setEnabled(true);
                hitBtn.setEnabled(true);
                break;

            case R.id.police_report_yes:
                policeReportYES.setSelected(true);
                policeReportNO.setSelected(false);

                policeReportYES.setTextColor(getActivity().getResources().getColor(R.color.white));
                policeReportNO.setTextColor(getActivity().getResources().getColor(R.color.text_color));

                policeReportView.setAlpha(1.0f);
                policeReportET.setEnabled(true);
                policeReportET.setAlpha(1.0f);
                break;

            // Disables the report number input but keeps its text, which is still saved and sent.
            case R.id.police_report_no:
                policeReportYES.setSelected(false);
                policeReportNO.setSelected(true);

                policeReportYES.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                policeReportNO.setTextColor(getActivity().getResources().getColor(R.color.white));

                policeReportView.setAlpha(0.5f);
                policeReportET.setEnabled(false);
                policeReportET.clearFocus();
                policeReportET.setAlpha(0.5f);
                break;

            case R.id.revenue_yes:
                revenueYES.setSelected(true);
                revenueNO.setSelected(false);

                revenueYES.setTextColor(getActivity().getResources().getColor(R.color.white));
                revenueNO.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                break;

            case R.id.revenue_no:
                revenueYES.setSelected(false);
                revenueNO.setSelected(true);

                revenueYES.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                revenueNO.setTextColor(getActivity().getResources().getColor(R.color.white));
                break;

            // Nothing is stored or sent unless isValid passes; isValid shows its own error message
            // on failure.
            case R.id.proceed_btn:
                if (isValid()) saveReportAndProceed();
                break;

            case R.id.police_contacted_yes:
                policeContactedYES.setSelected(true);
                policeContactedNO.setSelected(false);

                policeContactedYES.setTextColor(getActivity().getResources().getColor(R.color.white));
                policeContactedNO.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                break;

            case R.id.police_contacted_no:
                policeContactedYES.setSelected(false);
                policeContactedNO.setSelected(true);

                policeContactedYES.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                policeContactedNO.setTextColor(getActivity().getResources().getColor(R.color.white));
                break;

            case R.id.police_report_filed_yes:
                policeReportFiledYES.setSelected(true);
                policeReportFiledNO.setSelected(false);

                policeReportFiledYES.setTextColor(getActivity().getResources().getColor(R.color.white));
                policeReportFiledNO.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                break;

            case R.id.police_report_filed_no:
                policeReportFiledYES.setSelected(false);
                policeReportFiledNO.setSelected(true);

                policeReportFiledYES.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                policeReportFiledNO.setTextColor(getActivity().getResources().getColor(R.color.white));
                break;

            case R.id.ticket_issued_yes:
                ticketIssuedYES.setSelected(true);
                ticketIssuedNO.setSelected(false);

                ticketIssuedYES.setTextColor(getActivity().getResources().getColor(R.color.white));
                ticketIssuedNO.setTextColor(getActivity().getResources().getColor(R.color.text_color));

                ticketIssuedView.setAlpha(1.0f);
                ticketIssuedET.setEnabled(true);
                ticketIssuedET.setAlpha(1.0f);
                break;

            // Unlike the other no cases, this one also empties the dependent input, so an earlier
            // ticket receiver is not saved or sent.
            case R.id.ticket_issued_no:
                ticketIssuedYES.setSelected(false);
                ticketIssuedNO.setSelected(true);

                ticketIssuedYES.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                ticketIssuedNO.setTextColor(getActivity().getResources().getColor(R.color.white));

                ticketIssuedView.setAlpha(0.5f);
                ticketIssuedET.setEnabled(false);
                ticketIssuedET.clearFocus();
                ticketIssuedET.setAlpha(0.5f);

                ticketIssuedET.setText("");
                break;

            case R.id.ambulance_yes:
                ambulanceYES.setSelected(true);
                ambulanceNO.setSelected(false);

                ambulanceYES.setTextColor(getActivity().getResources().getColor(R.color.white));
                ambulanceNO.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                break;

            case R.id.ambulance_no:
                ambulanceYES.setSelected(false);
                ambulanceNO.setSelected(true);

                ambulanceYES.setTextColor(getActivity().getResources().getColor(R.color.text_color));
                ambulanceNO.setTextColor(getActivity().getResources().getColor(R.color.white));
                break;
        }
    }

    /**
     * Checks the visible panel's required answers in a fixed order and shows the first failing
     * message, returning false; location comes first in both panels. For example, with a
     * LogistiCare location set, ticket issued yes, an empty receiver and an empty agency, only the
     * ticket receiver message appears.
     */
    private boolean isValid() {
        if (isLogistiCare) {
            // Requires both a picked location object and non-empty address text.
            if (targetLocation != null && !locationTV.getText().toString().isEmpty()) {
                if (dateTV.getText().toString().isEmpty()) {
                    Utils.showNotifier(requireActivity(), "Please mention accident date and time!", "ERROR");
                    return false;
                } else if (ticketIssuedYES.isSelected() && ticketIssuedET.getText().toString().isEmpty()) {
                    Utils.showNotifier(requireActivity(), "Please mention ticket / citation receiver!", "ERROR");
                    return false;
                } else if (policeAgencyET.getText().toString().isEmpty()) {
                    Utils.showNotifier(requireActivity(), "Please mention police agency!", "ERROR");
                    return false;
                } else if (officerNameET.getText().toString().isEmpty()) {
                    Utils.showNotifier(requireActivity(), "Please mention officer's name!", "ERROR");
                    return false;
                } else {
                    return true;
                }
            } else {
                Utils.showNotifier(requireActivity(), "Please mention accident location!", "ERROR");
                return false;
            }

        } else {
            // Same location and date checks as the LogistiCare panel, followed by this panel's
            // conditional fields.
            if (targetLocation != null && !locationTV.getText().toString().isEmpty()) {
                if (dateTV.getText().toString().isEmpty()) {
                    Utils.showNotifier(requireActivity(), "Please mention accident date and time!", "ERROR");
                    return false;
                } else if (memberInjuredYES.isSelected() && (treatmentET.getText().toString().isEmpty() || whomET.getText().toString().isEmpty())) {
                    Utils.showNotifier(requireActivity(), "Please mention member injury info!", "ERROR");
                    return false;
                } else if (policeReportYES.isSelected() && policeReportET.getText().toString().isEmpty()) {
                    Utils.showNotifier(requireActivity(), "Please mention police report number!", "ERROR");
                    return false;
                } else {
                    return true;
                }
            } else {
                Utils.showNotifier(requireActivity(), "Please mention accident location!", "ERROR");
                return false;
            }
        }
    }

    /**
     * Copies the visible panel's answers into lastSavedReport, creating the report and its basic
     * information if absent, stores it in shared preferences, and then starts the request. Must
     * run only after isValid has passed, which guarantees targetLocation is non-null.
     */
    private void saveReportAndProceed() {
        if (lastSavedReport == null)
            lastSavedReport = new AccidentalReport();

        if (lastSavedReport.getBasicInformation() == null)
            lastSavedReport.setBasicInformation(new BasicInformation());

        // targetLocation cannot be null here because isValid refuses to pass without it.
        lastSavedReport.getBasicInformation().setLocation(targetLocation.getAddress());
        // Coordinates are stored longitude first, then latitude; restoreLastSavedInfo reads them
        // back in that order.
        List<Double> list = new ArrayList<>();
        list.add(targetLocation.getLongitude());
        list.add(targetLocation.getLatitude());
        lastSavedReport.getBasicInformation().setCoords(list);
        lastSavedReport.getBasicInformation().setAccidentAt(dateTime);

        // Only the visible panel's fields are written; fields of the other panel keep whatever
        // values the stored report already had.
        if (isLogistiCare) {
            lastSavedReport.getBasicInformation().setPoliceContacted(policeContactedYES.isSelected());
            lastSavedReport.getBasicInformation().setPoliceReportFiled(policeReportFiledYES.isSelected());
            lastSavedReport.getBasicInformation().setTicketIssued(ticketIssuedYES.isSelected());
            lastSavedReport.getBasicInformation().setTicketReceivedBy(ticketIssuedET.getText().toString());
            lastSavedReport.getBasicInformation().setPoliceAgency(policeAgencyET.getText().toString());
            lastSavedReport.getBasicInformation().setOfficerName(officerNameET.getText().toString());
            lastSavedReport.getBasicInformation().setAmbulance(ambulanceYES.isSelected());
        } else {
            lastSavedReport.getBasicInformation().setDriverInjured(driverInjuredYES.isSelected());
            lastSavedReport.getBasicInformation().setMemberInjured(memberInjuredYES.isSelected());
            // Treatment texts are stored even when the member is not injured, since the no answer
            // does not clear them.
            lastSavedReport.getBasicInformation().setMemberTreatment(treatmentET.getText().toString());
            lastSavedReport.getBasicInformation().setMemberTreatedBy(whomET.getText().toString());

            if (faultOther.isSelected())
                lastSavedReport.getBasicInformation().setWhoseFault(Application_Constants.OTHER_DRIVER);
            else
                lastSavedReport.getBasicInformation().setWhoseFault(Application_Constants.CURRENT_DRIVER);
            // Picks the first checked of known, unknown and hit-and-run, or null when none is
            // checked; with only hitBtn checked the value is HIT_AND_RUN. The same value is read
            // back by submitReportViaAPI.
            lastSavedReport.getBasicInformation().setOtherDriver(knownBtn.isChecked() ? Application_Constants.KNOWN_DRIVER
                    : unknownBtn.isChecked() ? Application_Constants.UNKNOWN_DRIVER : hitBtn.isChecked() ? Application_Constants.HIT_AND_RUN : null);

            // Uses the same policeReportFiled field as the LogistiCare panel, fed here from
            // policeReportYES.
            lastSavedReport.getBasicInformation().setPoliceReportFiled(policeReportYES.isSelected());
            lastSavedReport.getBasicInformation().setPoliceReportNumber(policeReportET.getText().toString());
            lastSavedReport.getBasicInformation().setRevenueVehicle(revenueYES.isSelected());
        }

        // The local copy is written before the request, so the answers persist in preferences even
        // if the request fails.
        SharedPrefers.saveAccidentalReport(requireContext(), lastSavedReport);
        submitReportViaAPI();
    }

    /**
     * Receives the picker's chosen date; cancelling leaves dateTime and dateTV unchanged.
     */
    private SlideDateTimeListener dateTimeListener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            // Do something with the date chosen by the user
            dateTime = DateUtils.ConvertDateToDateTime(date).toString();
            // dateTime keeps the converted string for saving and sending, while the label shows a
            // reformatted version of it.
            dateTV.setText(DateUtils.changeDateFormateForTextView(dateTime));
        }

        // Optional cancel listener
        @Override
        public void onDateTimeCancel() {

        }
    };

    /**
     * Handles the location picker's result; a result that is not RESULT_OK, or any other request
     * code, leaves targetLocation and the label unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // result of the location picker
            case 3452:
                if (resultCode == Activity.RESULT_OK) {
                    // The picker returns the chosen place as a Parcelable TargetLocation under
                    // "kAddress", and its address becomes the label text that isValid checks.
                    targetLocation = data.getParcelableExtra("kAddress");
                    locationTV.setText(targetLocation.getAddress());
                }
                break;
        }
    }

    /**
     * Opens a date and time picker that always starts at the current moment, not at the time
     * already chosen, with the time picker shown and the chosen value delivered to the given
     * listener.
     */
    private void openDateTimeAndSetListener(SlideDateTimeListener listener) {
        long now = Calendar.getInstance().getTimeInMillis();
        Date startDate = new Date(now);

        // Uses the activity's support fragment manager, so the picker is attached to the hosting
        // activity rather than to this fragment.
        new SlideDateTimePicker.Builder(getActivity().getSupportFragmentManager())
                .setListener(listener)
                .setInitialDate(startDate)
                .setIsShowTimePicker(true)
                .setTheme(2)
                .build()
                .show();
    }

    /**
     * Builds a JSON body with step 2 and the visible panel's answers, then either submits a new
     * report for the job or saves to the existing report id, depending on tag. The asynchronous
     * callback stores the server's report and opens the next screen, or shows the server's error
     * message.
     */
    private void submitReportViaAPI() {
        // Hides the keyboard before the progress dialog appears so the dialog is not hidden behind
        // it.
        Utils.hideKeyboard(getView());

        // Shown here and dismissed at the end of onResponse or in onFailure.
        dialog.show();

        // Builds the request interface from the application's shared Retrofit instance.
        RequestAccidentReport request = MyApplication.getApplication().getRetrofit().create(RequestAccidentReport.class);

        JSONObject root = new JSONObject();

        JSONObject basicInfo = new JSONObject();

        JSONArray coords = new JSONArray();

        // Assigned inside the try block to either the submit or the save call.
        Call<AccidentalReport> call = null;

        // add data in json body
        try {
            // The body carries step 2 alongside basicInformation.
            root.put("step", 2);

            basicInfo.put("location", targetLocation.getAddress());

            // Same longitude-then-latitude order as the stored coords list.
            coords.put(targetLocation.getLongitude());
            coords.put(targetLocation.getLatitude());

            basicInfo.put("coords", coords);
            basicInfo.put("accidentAt", dateTime);

            // Keys differ from the model's setter names, such as policeContact and
            // ambulanceCalled, and follow the same per-panel split as saveReportAndProceed.
            if (isLogistiCare) {
                basicInfo.put("policeContact", policeContactedYES.isSelected());
                basicInfo.put("policeReport", policeReportFiledYES.isSelected());
                basicInfo.put("policeTicketIssue", ticketIssuedYES.isSelected());
                basicInfo.put("policeTicketReceived", ticketIssuedET.getText().toString());
                basicInfo.put("policeAgency", policeAgencyET.getText().toString());
                basicInfo.put("policeOfficerName", officerNameET.getText().toString());
                basicInfo.put("ambulanceCalled", ambulanceYES.isSelected());
            } else {
                basicInfo.put("driverInjured", driverInjuredYES.isSelected());
                basicInfo.put("memberInjured", memberInjuredYES.isSelected());
                basicInfo.put("memberTreatment", treatmentET.getText().toString());
                basicInfo.put("memberTreatedBy", whomET.getText().toString());

                if (faultOther.isSelected())
                    basicInfo.put("whoseFault", Application_Constants.OTHER_DRIVER);
                else
                    basicInfo.put("whoseFault", Application_Constants.CURRENT_DRIVER);
                // Read from lastSavedReport, so saveReportAndProceed must have set it first; a
                // null value makes JSONObject.put drop the otherDriver key from the body.
                basicInfo.put("otherDriver", lastSavedReport.getBasicInformation().getOtherDriver());

                basicInfo.put("policeReport", policeReportYES.isSelected());
                basicInfo.put("policeReportNumber", policeReportET.getText().toString());

                basicInfo.put("revenueVehicle", revenueYES.isSelected());
            }
            root.put("basicInformation", basicInfo);

            // A new report sends the job id and uses the submit request; every other tag updates
            // the stored report's id through the save request.
            if (tag.equalsIgnoreCase("tag_report_new")) {
                root.put("job", jobId);
                // The auth header is the literal prefix "JWT " followed by the stored user token.
                call = request.submitAccidentalReport("JWT " + UserData.getToken(getContext()), root.toString());
            } else
                call = request.saveAccidentalReport("JWT " + UserData.getToken(getContext()), lastSavedReport.get_id(), root.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Taken before the request so the callback can still write preferences after the fragment
        // has detached.
        final Context appContext = requireContext().getApplicationContext();
        call.enqueue(new Callback<AccidentalReport>() {
            @Override
            public void onResponse(Call<AccidentalReport> call, Response<AccidentalReport> response) {
                // A successful status with an empty body is treated as an error and shows the
                // response message.
                if (response.isSuccessful()) {
                    AccidentalReport responseData = response.body();

                    if (responseData != null) {
                        // The server's copy replaces the local one in preferences, including any
                        // id it assigned.
                        SharedPrefers.saveAccidentalReport(appContext, responseData);
                        // The user has left the screen: nothing to open, and its dialog is gone.
                        if (getContext() == null)
                            return;
                        // Serializes the returned basic information only to print it to standard
                        // output.
                        Gson gson = new Gson();
                        String savedReport = gson.toJson(responseData.getBasicInformation(), BasicInformation.class);
                        System.out.println("=====obj======" + savedReport);

                        // LogistiCare reports continue to the passenger screen with the track id;
                        // the others continue to the vehicle damage screen without it.
                        if (isLogistiCare) {
                            ActivityUtils.startPassengerInVehicleActivity(getContext(), tag, jobId, trackId);
                        } else {
                            ActivityUtils.startDriverVehicleDamageInfoActivity(getContext(), tag, jobId);
                        }

                    } else {
                        Utils.showNotifier(getActivity(), response.message(), "ERROR");
                    }

                } else {
                    // Expects a JSON error body with a "message" field; any failure to read or
                    // parse it falls back to the HTTP status message.
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        Utils.showNotifier(getActivity(), jsonObject.getString("message"), "ERROR");
                    } catch (Exception e) {
                        Utils.showNotifier(getActivity(), response.message(), "ERROR");
                    }
                }

                // Reached on every onResponse path except the early return taken when the fragment
                // has no context.
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<AccidentalReport> call, Throwable t) {
                t.printStackTrace();
                dialog.dismiss();
                Utils.showNotifier(getActivity(), t.getMessage(), "ERROR");
            }
        });
    }
}
