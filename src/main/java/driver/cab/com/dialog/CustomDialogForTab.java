/*
 * Shows a small dialog with three buttons. One button only closes it. The other two send their own
 * label text to the target fragment's onActivityResult with RESULT_OK, using the ACTION_TYPE extra
 * and the target's request code, and then close it. The job type is read from the arguments under
 * JOB_TYPE in onCreate. ButterKnife binds the buttons in onCreateView and unbinds them in
 * onDestroyView.
 */
package driver.cab.com.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;

public class CustomDialogForTab extends DialogFragment {
    public static final String TAG = CustomDialogForTab.class.getName();
    public static final int TARGET_CODE=7947;
    public static final String JOB_TYPE = "jobtypedd";
    public static final String ACTION_TYPE = "auisou";
    Dialog dialog;
    @BindView(R.id.dissmiss)
    FontButton dissmiss;
    @BindView(R.id.hold_for_ater)
    FontButton holdForAter;
    @BindView(R.id.forward_trip)
    FontButton forwardTrip;
    Unbinder unbinder;
    String jobType="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null) {
            // Without arguments jobType stays empty; with arguments that lack the key,
            // Bundle.getString returns null.
            jobType = getArguments().getString(JOB_TYPE);
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.PauseDialog);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.custom_tab_dialog, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialog_style_bg);
        unbinder = ButterKnife.bind(this, convertView);
        return convertView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature is called here, before the dialog's content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Tapping outside the dialog cancels it without sending any result.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @OnClick({R.id.dissmiss, R.id.hold_for_ater, R.id.forward_trip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dissmiss:
                dismiss();
                break;
            case R.id.hold_for_ater:
                // The result goes out only if a target fragment was set; the dialog closes in
                // either case.
                if (getTargetFragment() != null) {
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, new Intent().putExtra(ACTION_TYPE, holdForAter.getText().toString()));
                }
                dismiss();
                break;
            case R.id.forward_trip:
                if (getTargetFragment() != null) {
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, new Intent().putExtra(ACTION_TYPE, forwardTrip.getText().toString()));
                }
                dismiss();
                break;
            default:
                break;
        }
    }
}
