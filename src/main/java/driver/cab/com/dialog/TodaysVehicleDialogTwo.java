/*
 * Shows the vehicle passed as a Parcelable Fleet under the "data" argument key and lets the driver
 * start with it or choose another; each choice goes to the listener from newInstance. The other
 * fields come from newInstance, but the fleet is read from the arguments bundle in onCreateView,
 * so the caller must call setArguments before showing for the vehicle to appear.
 */
package driver.cab.com.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import driver.cab.com.R;
import driver.cab.com.communication.models.Fleet;

/**
 * Asked once a day before the first trip when the server knows the driver's current vehicle (the
 * Fleet in the "data" argument): start with it, or choose another.
 */
public class TodaysVehicleDialogTwo extends DialogFragment {

    public interface TodaysVehicleDialogClickListenerTwo {
        void onStartButtonClick(DialogFragment dialog, Activity activity, View view, Fleet fleet);

        void onChooseClick(DialogFragment dialog, Activity activity, View view);
    }

    private TodaysVehicleDialogClickListenerTwo listener;
    private Activity activity;

    public static TodaysVehicleDialogTwo newInstance(TodaysVehicleDialogClickListenerTwo listener, Activity activity) {
        TodaysVehicleDialogTwo dialog = new TodaysVehicleDialogTwo();
        dialog.listener = listener;
        dialog.activity = activity;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_todays_vehicle, container, false);
        // With no arguments or no "data" key, fleet is null: the vehicle line keeps the layout's
        // text, and start still fires and passes null to the listener.
        Fleet fleet = getArguments() != null ? getArguments().getParcelable("data") : null;
        ((TextView) view.findViewById(R.id.title)).setText(R.string.todays_vehicle);
        ((TextView) view.findViewById(R.id.message)).setText(R.string.todays_vehicle_confirm);
        TextView vehicle = view.findViewById(R.id.vehicle_tv);
        if (fleet != null) {
            vehicle.setText(getString(R.string.vehicle_line, fleet.getDriverCarNumber(), fleet.getDriverCarModel(), fleet.getDriverCarColor()));
        }
        // Cancel is relabelled choose another and ok becomes start, so the ok button is the one
        // that confirms the vehicle shown.
        Button choose = view.findViewById(R.id.cancel_btn);
        Button start = view.findViewById(R.id.ok_btn);
        choose.setText(R.string.choose_another);
        start.setText(R.string.start);
        choose.setOnClickListener(v -> listener.onChooseClick(this, activity, v));
        start.setOnClickListener(v -> listener.onStartButtonClick(this, activity, v, fleet));
        return view;
    }
}
