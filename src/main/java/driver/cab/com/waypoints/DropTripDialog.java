/*
 * Presents a trip the driver gives up and reports a forward or hold tap to the listener, with the
 * trip and its row position; the cancel button only closes the dialog. As with the assigned-trip
 * dialog, newInstance sets the state in fields rather than arguments. The trip and listener must
 * therefore be set before the view is made.
 */
package driver.cab.com.waypoints;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.R;

/**
 * Dropping a trip the driver cannot do: forward it to another driver, or hold it for later. The
 * listener gets the tapped button with the trip and its row.
 */
public class DropTripDialog extends DialogFragment {

    public interface DropTripDialogClickListener {
        void onDropTripDialogButtonsClick(DialogFragment dialogFragment, Activity activity, View view, TripInfo tripInfo, int position);
    }

    private DropTripDialogClickListener listener;
    private Activity activity;
    private TripInfo trip;
    private int position;

    public static DropTripDialog newInstance(DropTripDialogClickListener listener, Activity activity, TripInfo trip, int position) {
        DropTripDialog dialog = new DropTripDialog();
        dialog.listener = listener;
        dialog.activity = activity;
        dialog.trip = trip;
        dialog.position = position;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_drop_trip, container, false);
        ((TextView) view.findViewById(R.id.message)).setText(trip.getPriorityClientBean() != null
                ? trip.getPriorityClientBean().getDisplayName() : trip.getTripId());
        // The forward and hold buttons share one handler, and the receiver uses the tapped view to
        // tell them apart. The position is the one given at creation, not read again later.
        View.OnClickListener click = v -> listener.onDropTripDialogButtonsClick(this, activity, v, trip, position);
        view.findViewById(R.id.forward_trip).setOnClickListener(click);
        view.findViewById(R.id.hold_for_ater).setOnClickListener(click);
        // Cancel dismisses the dialog without calling the listener.
        view.findViewById(R.id.cancel_btn).setOnClickListener(v -> dismiss());
        return view;
    }
}
