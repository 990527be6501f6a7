/*
 * The factory stores the listener, and onCreateView inflates one text field and wires the submit
 * button to check it.
 */
package driver.cab.com.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import driver.cab.com.R;

/**
 * Asks for a typed cancellation reason and hands it to the listener; an empty reason is refused.
 */
public class CancelOtherResionDialog extends DialogFragment {

    public interface CancelOtherResionDialogClickListener {
        void onButtonClick(DialogFragment dialog, View view, String reason);
    }

    private CancelOtherResionDialogClickListener listener;

    public static CancelOtherResionDialog newInstance(CancelOtherResionDialogClickListener listener) {
        CancelOtherResionDialog dialog = new CancelOtherResionDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_cancel_other_reason, container, false);
        EditText reason = view.findViewById(R.id.others_et);
        // Submitting does not close the dialog; the listener receives the dialog and decides that.
        view.findViewById(R.id.submit).setOnClickListener(v -> {
            // The check trims the text, so a reason made only of spaces is turned down with the
            // inline error and the listener is not called.
            if (TextUtils.isEmpty(reason.getText().toString().trim())) {
                reason.setError(getString(R.string.error_must_field));
            } else {
                // The listener gets the text as typed, untrimmed, so "  late " passes the check
                // and arrives with its spaces.
                listener.onButtonClick(this, v, reason.getText().toString());
            }
        });
        return view;
    }
}
