/*
 * Shows a dialog of emergency actions and passes each tap to a listener given at creation; the
 * dialog itself acts on none of them. The listener is kept only in a field, so an instance rebuilt
 * without one dismisses itself in onCreate. The force-drop choice is stored both in a field and in
 * the arguments bundle, so a rebuilt dialog can read it back. Whether the report button shows
 * depends on a global constant, not on anything passed in.
 */
package driver.cab.com.AccidentialReoprtingModule.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import driver.cab.com.R;
import driver.cab.com.utils.Application_Constants;

/**
 * Every button in the layout, including the cancel button, is routed to this class's onClick. Each
 * tap becomes one listener call that receives this dialog, so the listener decides whether to
 * close it.
 */
public class EmergencyAlertDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Root of the inflated dialog_emergency_alert layout, set in onCreateView.
     */
    private View fragmentView;
    private Activity myActivity;
    private TextView reportBtn, call911Btn, callCompanyBtn;
    private TextView dismissBtn;
    private TextView forceDropBtn;
    private TextView forceCancelBtn;

    /**
     * This dialog's own listener, so it goes with the dialog. A dialog the system recreates has
     * none and closes, as the screen it reported to is gone.
     */
    private EmergencyAlertDialogClickListener myListener;

    /*
    * Whether the force drop option is shown
    * */
    private boolean showDropTripOption = true;

    /**
     * Sets no arguments, so onCreate keeps the default of true and the force-drop button stays
     * visible.
     */
    public static EmergencyAlertDialog newInstance(EmergencyAlertDialogClickListener listener) {
        EmergencyAlertDialog fragment = new EmergencyAlertDialog();
        fragment.myListener = listener;
        return fragment;
    }

    /**
     * The flag goes into the arguments under "showDropTripOption" as well as the field, because
     * only arguments come back when the system recreates the fragment. Example: passing false here
     * hides force drop again after a rotation.
     */
    public static EmergencyAlertDialog newInstance(EmergencyAlertDialogClickListener listener, boolean showDropTripOption) {
        EmergencyAlertDialog fragment = new EmergencyAlertDialog();
        fragment.myListener = listener;
        fragment.showDropTripOption = showDropTripOption;
        Bundle args = new Bundle();
        args.putBoolean("showDropTripOption", showDropTripOption);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.myActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onClick calls myListener without a null check, so an instance that has no listener is
        // closed here.
        if (myListener == null) dismiss();
        if (getArguments() != null) {
            // A missing key falls back to true, the same as the field's default.
            showDropTripOption = getArguments().getBoolean("showDropTripOption", true);
        }
        // Called in onCreate so the no-title style and PauseDialog theme are set before the dialog
        // is built.
        setStyle(STYLE_NO_TITLE, R.style.PauseDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.dialog_emergency_alert, container, false);

        reportBtn = fragmentView.findViewById(R.id.report);
        call911Btn = fragmentView.findViewById(R.id.call_911);
        callCompanyBtn = fragmentView.findViewById(R.id.call_company);
        forceDropBtn =  fragmentView.findViewById(R.id.force_drop);
        forceCancelBtn = fragmentView.findViewById(R.id.force_cancel);
        dismissBtn = fragmentView.findViewById(R.id.cancel_btn);
        // Makes the window background transparent, so only the layout's own drawing shows around
        // the buttons.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);

        // GONE rather than INVISIBLE, so the hidden button takes no space.
        if(showDropTripOption)
            forceDropBtn.setVisibility(View.VISIBLE);
        else
            forceDropBtn.setVisibility(View.GONE);
        reportBtn.setOnClickListener(this);
        call911Btn.setOnClickListener(this);
        callCompanyBtn.setOnClickListener(this);
        forceDropBtn.setOnClickListener(this);
        forceCancelBtn.setOnClickListener(this);
        dismissBtn.setOnClickListener(this);
        // Only the visibility depends on this constant. The report button keeps its click listener
        // either way.
        if(Application_Constants.SHOW_ACCIDENTAL_MODULE){
            reportBtn.setVisibility(View.VISIBLE);
        }else{
            reportBtn.setVisibility(View.GONE);
        }
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Maps the tapped view's id to one listener call. The four call-style buttons share
     * onEmergencyAlertDialogCallClick and differ only by the option string: "911", "company",
     * "force_drop" or "force_cancel". Any other id falls through the switch and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report:
                myListener.onEmergencyAlertDialogReportClick(EmergencyAlertDialog.this);
                break;
            case R.id.call_911:
                myListener.onEmergencyAlertDialogCallClick(EmergencyAlertDialog.this, "911");
                break;
            case R.id.call_company:
                myListener.onEmergencyAlertDialogCallClick(EmergencyAlertDialog.this, "company");
                break;
            case R.id.force_drop:
                myListener.onEmergencyAlertDialogCallClick(EmergencyAlertDialog.this, "force_drop");
                break;
            case R.id.force_cancel:
                myListener.onEmergencyAlertDialogCallClick(EmergencyAlertDialog.this, "force_cancel");
                break;
            case R.id.cancel_btn:
                myListener.onEmergencyAlertDialogCancelButtonClick(EmergencyAlertDialog.this);
                break;
        }
    }

    /**
     * Callback contract for the host. Each method receives the dialog so the host can dismiss it.
     */
    public interface EmergencyAlertDialogClickListener {
        void onEmergencyAlertDialogCallClick(DialogFragment dialog, String option);

        void onEmergencyAlertDialogCancelButtonClick(DialogFragment dialog);

        void onEmergencyAlertDialogReportClick(DialogFragment dialog);
    }

}
