/*
 * Collects one rider's details in dialog_add_passenger and hands them, unchanged, to the listener
 * given to newInstance. The dialog never dismisses itself, so the listener's Add and Cancel
 * callbacks must close it. The trip id field starts with the track id passed in and can be edited.
 */
package driver.cab.com.AccidentialReoprtingModule.dialogs;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import driver.cab.com.R;

/**
 * Asks for a rider who was in the vehicle: name, trip id (the report's trip to begin with),
 * injured, and taken away by ambulance.
 */
public class AddVehiclePassengerDialog extends DialogFragment {

    public interface AddVehiclePassengerDialogClickListener {
        /**
         * Receives the raw texts, which may be empty, and the two checkbox states as they are when
         * Add is pressed.
         */
        void onAddVehiclePassengerDialogAddButtonClick(DialogFragment dialog, View view, String name, String tripId, boolean isInjured, boolean isTransportedByAmbulence);

        void onAddVehiclePassengerDialogCancelButtonClick(DialogFragment dialog, View view);
    }

    private AddVehiclePassengerDialogClickListener listener;
    /**
     * Shown in the trip id field when the view is built; the rider's trip id comes from that
     * field, not from this value.
     */
    private String trackId;

    public static AddVehiclePassengerDialog newInstance(AddVehiclePassengerDialogClickListener listener, Activity activity, String trackId) {
        AddVehiclePassengerDialog dialog = new AddVehiclePassengerDialog();
        dialog.listener = listener;
        dialog.trackId = trackId;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_add_passenger, container, false);
        EditText name = view.findViewById(R.id.name);
        EditText tripId = view.findViewById(R.id.trip_id);
        CheckBox injured = view.findViewById(R.id.injured);
        CheckBox ambulance = view.findViewById(R.id.ambulance);
        tripId.setText(trackId);
        // Values are read at click time, so edits made after the view was built are included.
        view.findViewById(R.id.add_btn).setOnClickListener(v -> listener.onAddVehiclePassengerDialogAddButtonClick(this, v,
                name.getText().toString(), tripId.getText().toString(), injured.isChecked(), ambulance.isChecked()));
        view.findViewById(R.id.cancel_btn).setOnClickListener(v -> listener.onAddVehiclePassengerDialogCancelButtonClick(this, v));
        return view;
    }
}
