/*
 * The factory stores the listener, the activity, the trip and its position in its list.
 * onCreateView fills two text lines from the trip and wires the close and claim buttons back to
 * the listener.
 */
package driver.cab.com.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import driver.cab.com.DispatcherModule.models.CtcMarketObject;
import driver.cab.com.R;

/**
 * A CTC marketplace trip opened from its map marker: pickup and drop-off with their times, with
 * close and claim handed back to the listener together with the trip's position in its list.
 */
public class CtcTripDialog extends DialogFragment {

    public interface CtcTripDialogClickListener {
        void onCtcCloseButtonClick(DialogFragment dialog, Activity activity, View view);

        void onCtcClaimButtonClick(DialogFragment dialog, Activity activity, View view, int position, CtcMarketObject ctcMarketObject);
    }

    private CtcTripDialogClickListener listener;
    private Activity activity;
    private int position;
    private CtcMarketObject trip;

    public static CtcTripDialog newInstance(CtcTripDialogClickListener listener, Activity activity, Fragment fragment, int position, CtcMarketObject trip) {
        CtcTripDialog dialog = new CtcTripDialog();
        dialog.listener = listener;
        dialog.activity = activity;
        dialog.position = position;
        dialog.trip = trip;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each text line set below joins a time and an address as "time - address", so a pickup
        // time of 10:30 and an address A give "10:30 - A"; a null part shows as the text null.
        View view = inflater.inflate(R.layout.dialog_ctc_trip, container, false);
        ((TextView) view.findViewById(R.id.ctc_pickup)).setText(trip.getPickupTime() + " - " + trip.getPickupAddress());
        ((TextView) view.findViewById(R.id.ctc_dropoff)).setText(trip.getAppointmentTime() + " - " + trip.getDropoffAddress());
        // Close passes only the dialog, the activity and the view, and the dialog does not dismiss
        // itself.
        view.findViewById(R.id.close_btn).setOnClickListener(v -> listener.onCtcCloseButtonClick(this, activity, v));
        // Claim passes back the position and trip given to newInstance, unchanged, so the listener
        // receives exactly the entry that the dialog showed.
        view.findViewById(R.id.ok_btn).setOnClickListener(v -> listener.onCtcClaimButtonClick(this, activity, v, position, trip));
        return view;
    }
}
