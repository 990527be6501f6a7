/*
 * Reads a wait time from one text field and, on OK, passes it to the listener as trimmed text;
 * cancel calls the close callback. Both callbacks receive the activity from newInstance, and the
 * dialog leaves dismissing to the listener.
 */
package driver.cab.com.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import driver.cab.com.R;

/**
 * Takes the trip's corrected wait time, in minutes, and hands it to the listener on OK.
 */
public class WaitTimeDialog extends DialogFragment {

    /**
     * Implemented by the caller, which receives this dialog in both methods so it can dismiss it.
     */
    public interface WaitTimeDialogClickListener {
        void onWaitTimeCloseButtonClick(DialogFragment dialog, Activity activity);

        void onWaitTimeOkButtonClick(DialogFragment dialog, Activity activity, String textNote);
    }

    private Activity activity;
    private WaitTimeDialogClickListener listener;

    public static WaitTimeDialog newInstance(Activity activity, WaitTimeDialogClickListener listener) {
        WaitTimeDialog dialog = new WaitTimeDialog();
        dialog.activity = activity;
        dialog.listener = listener;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_wait_time, container, false);
        EditText minutes = view.findViewById(R.id.wait_time);
        view.findViewById(R.id.cancel_btn).setOnClickListener(v -> listener.onWaitTimeCloseButtonClick(this, activity));
        // Input is trimmed, and blank input gets the required-field error with no callback. The
        // value stays a string, e.g. " 15 " arrives as "15", so any parsing into minutes is up to
        // the listener.
        view.findViewById(R.id.ok_btn).setOnClickListener(v -> {
            if (minutes.getText().toString().trim().isEmpty()) {
                minutes.setError(getString(R.string.error_must_field));
            } else {
                listener.onWaitTimeOkButtonClick(this, activity, minutes.getText().toString().trim());
            }
        });
        return view;
    }
}
