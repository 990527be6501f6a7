/*
 * Collects a cancellation reason in a text field and passes it to the listener supplied through
 * newInstance; for both buttons, dismissing is left to the listener. This class extends the
 * framework android.app.DialogFragment, not the androidx one.
 */
package driver.cab.com.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import driver.cab.com.R;

/**
 * Asks the driver why the trip is cancelled. OK hands the reason typed to the listener; cancel
 * only closes it.
 */
public class JobCancelDialog extends DialogFragment {

    /**
     * Implemented by the caller; each callback receives this dialog so the caller can dismiss it.
     */
    public interface JobCancelDialogClickListener {
        void onCancelButtonClick(DialogFragment fragment, View view);

        void onOkButtonClick(DialogFragment fragment, View view, String reason);
    }

    private JobCancelDialogClickListener listener;

    public static JobCancelDialog newInstance(JobCancelDialogClickListener listener) {
        JobCancelDialog dialog = new JobCancelDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_job_cancel, container, false);
        EditText reason = view.findViewById(R.id.others_et);
        view.findViewById(R.id.cancel_btn).setOnClickListener(v -> listener.onCancelButtonClick(this, v));
        // The reason is trimmed before the check and before sending, so input of only spaces
        // counts as empty and gets the required-field error instead of reaching the listener; "
        // late  " is passed as "late".
        view.findViewById(R.id.ok_btn).setOnClickListener(v -> {
            if (reason.getText().toString().trim().isEmpty()) {
                reason.setError(getString(R.string.error_must_field));
            } else {
                listener.onOkButtonClick(this, v, reason.getText().toString().trim());
            }
        });
        return view;
    }
}
