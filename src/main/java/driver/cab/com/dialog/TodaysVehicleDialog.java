/*
 * Uses the today's-vehicle layout for the case with no known vehicle: it hides the vehicle line,
 * relabels the two buttons as skip and scan vehicle, and forwards each click to the listener along
 * with the activity from newInstance. The dialog does not dismiss itself.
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

/**
 * Asked once a day before the first trip when the driver has no vehicle for today: scan (change
 * to) a vehicle, or skip.
 */
public class TodaysVehicleDialog extends DialogFragment {

    public interface TodaysVehicleDialogClickListener {
        void onSkipButtonClick(DialogFragment dialog, Activity activity, View view);

        void onChangeButtonClick(DialogFragment dialog, Activity activity, View view);
    }

    private TodaysVehicleDialogClickListener listener;
    private Activity activity;

    public static TodaysVehicleDialog newInstance(TodaysVehicleDialogClickListener listener, Activity activity) {
        TodaysVehicleDialog dialog = new TodaysVehicleDialog();
        dialog.listener = listener;
        dialog.activity = activity;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_todays_vehicle, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.todays_vehicle);
        ((TextView) view.findViewById(R.id.message)).setText(R.string.todays_vehicle_scan);
        // Hidden because this variant has no vehicle to describe; TodaysVehicleDialogTwo fills the
        // same view instead.
        view.findViewById(R.id.vehicle_tv).setVisibility(View.GONE);
        // The layout's buttons are repurposed, cancel as skip and ok as scan, so each callback
        // follows the new label, not the view id.
        Button skip = view.findViewById(R.id.cancel_btn);
        Button change = view.findViewById(R.id.ok_btn);
        skip.setText(R.string.skip);
        change.setText(R.string.scan_vehicle);
        skip.setOnClickListener(v -> listener.onSkipButtonClick(this, activity, v));
        change.setOnClickListener(v -> listener.onChangeButtonClick(this, activity, v));
        return view;
    }
}
