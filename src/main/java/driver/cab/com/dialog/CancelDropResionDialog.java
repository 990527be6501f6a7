/*
 * The factories store the listener and, if given, a driver list and the attendee switch.
 * onCreateView inflates the reason form, shows the attendee spinner only when the switch and the
 * list both allow it, and wires the two buttons. OK turns down a reason that is empty after
 * trimming by showing an inline error; otherwise it maps the spinner position back to a driver and
 * calls the listener. Cancel calls the listener straight away.
 */
package driver.cab.com.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import driver.cab.com.R;
import driver.cab.com.communication.models.AssignDriverModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks why a trip is dropped, rejected or forwarded and hands the typed reason to the listener.
 * Given a driver list with the attendee option, the driver can also pick an attendee, handed on
 * with the reason (null when none is picked).
 */
public class CancelDropResionDialog extends DialogFragment {

    public interface CancelDropResionDialogClickListener {
        void onDropOkButtonClick(DialogFragment dialog, View view, String reason, AssignDriverModel attendee);

        void onDropCancelButtonClick(DialogFragment dialog, View view);
    }

    private CancelDropResionDialogClickListener listener;
    /**
     * The list starts empty, so isEmpty is safe when no drivers are given, and the second factory
     * keeps this empty list when it is passed null.
     */
    private List<AssignDriverModel> drivers = new ArrayList<>();
    private boolean showAttendeeOption;

    public static CancelDropResionDialog newInstance(CancelDropResionDialogClickListener listener) {
        CancelDropResionDialog dialog = new CancelDropResionDialog();
        dialog.listener = listener;
        return dialog;
    }

    public static CancelDropResionDialog newInstance(CancelDropResionDialogClickListener listener,
                                                     List<AssignDriverModel> drivers, boolean showAttendeeOption) {
        // Reuses the one-argument factory, so the listener is stored the same way on both paths.
        CancelDropResionDialog dialog = newInstance(listener);
        if (drivers != null) {
            // The caller's list itself is stored, not a copy.
            dialog.drivers = drivers;
        }
        dialog.showAttendeeOption = showAttendeeOption;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_drop_reason, container, false);
        EditText reason = view.findViewById(R.id.reason_et);
        Spinner attendee = view.findViewById(R.id.attendee_spinner);
        TextView attendeeLabel = view.findViewById(R.id.attendee_label);
        Button ok = view.findViewById(R.id.ok_btn);
        Button cancel = view.findViewById(R.id.cancel_btn);

        // The switch alone is not enough: with showAttendeeOption true but no drivers, the spinner
        // and its label stay hidden.
        boolean withAttendee = showAttendeeOption && !drivers.isEmpty();
        attendee.setVisibility(withAttendee ? View.VISIBLE : View.GONE);
        attendeeLabel.setVisibility(withAttendee ? View.VISIBLE : View.GONE);
        if (withAttendee) {
            // The first entry stands for no attendee.
            List<String> names = new ArrayList<>();
            names.add(getString(R.string.no_attendee));
            for (AssignDriverModel driver : drivers) {
                names.add(driver.getDisplayName());
            }
            attendee.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, names));
        }

        // The dialog does not dismiss itself here; the listener receives the dialog so it can do
        // that.
        cancel.setOnClickListener(v -> listener.onDropCancelButtonClick(this, v));
        ok.setOnClickListener(v -> {
            // The text is trimmed before both the empty check and the hand-off, so "  late "
            // reaches the listener as "late".
            String text = reason.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                reason.setError(getString(R.string.enter_reason));
                return;
            }
            AssignDriverModel picked = null;
            // Position 0 is the no-attendee entry, so each driver sits one place higher in the
            // spinner than in drivers, and position 2 maps to drivers.get(1). When the spinner is
            // hidden, picked stays null.
            if (withAttendee && attendee.getSelectedItemPosition() > 0) {
                picked = drivers.get(attendee.getSelectedItemPosition() - 1);
            }
            listener.onDropOkButtonClick(this, v, text, picked);
        });
        return view;
    }
}
