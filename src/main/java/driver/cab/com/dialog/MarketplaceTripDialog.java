/*
 * Fills the trip layout with an ALCTrip's id, pickup coordinates and mileage, and forwards close
 * and attempt clicks to the listener given to newInstance; the attempt also carries the trip.
 * newInstance does not store its fragment argument.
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

import driver.cab.com.R;
import driver.cab.com.communication.models.ALCTrip;

/**
 * An ALC marketplace trip opened from the list or its map marker: its id and miles, with close and
 * attempt (take the trip) handed back to the listener.
 */
public class MarketplaceTripDialog extends DialogFragment {

    public interface MarketplaceTripDialogClickListener {
        void onMPCloseButtonClick(DialogFragment dialog, Activity activity, View view);

        void onMPAttemptButtonClick(DialogFragment dialog, Activity activity, View view, ALCTrip item);
    }

    private MarketplaceTripDialogClickListener listener;
    private Activity activity;
    private ALCTrip trip;

    public static MarketplaceTripDialog newInstance(MarketplaceTripDialogClickListener listener, Fragment fragment, Activity activity, ALCTrip trip) {
        MarketplaceTripDialog dialog = new MarketplaceTripDialog();
        dialog.listener = listener;
        dialog.activity = activity;
        dialog.trip = trip;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the CTC trip layout: the pickup field gets raw "lat, lon" text and the drop-off
        // field shows the formatted miles instead of an address. The title is the trip_id string
        // with the id appended directly, so any separator has to be in the string resource.
        View view = inflater.inflate(R.layout.dialog_ctc_trip, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(getString(R.string.trip_id) + trip.getBoltTripId());
        ((TextView) view.findViewById(R.id.ctc_pickup)).setText(trip.getPuLat() + ", " + trip.getPuLon());
        ((TextView) view.findViewById(R.id.ctc_dropoff)).setText(getString(R.string.alc_trip_miles, String.valueOf(trip.getTripMiles())));
        view.findViewById(R.id.close_btn).setOnClickListener(v -> listener.onMPCloseButtonClick(this, activity, v));
        // Passes the same trip object the dialog was built with; the dialog does not dismiss
        // itself on either button.
        view.findViewById(R.id.ok_btn).setOnClickListener(v -> listener.onMPAttemptButtonClick(this, activity, v, trip));
        return view;
    }
}
