/*
 * One layout serves two offers, chosen by isTestTrip: the app tour text when it is false, the demo
 * trip text when it is true. Skip and yes go to the listener from newInstance, and yes also passes
 * the flag so the listener knows which offer was accepted.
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
 * Offers the app tour, or with isTestTrip the demo trip. Skip and yes go back to the listener,
 * which records the choice and opens the walkthrough.
 */
public class TourDialog extends DialogFragment {

    public interface TourDialogClickListener {
        void onSkipButtonClick(DialogFragment dialog, Activity activity, View view);

        void onYesButtonClick(DialogFragment dialog, Activity activity, View view, boolean isTestTrip);
    }

    private TourDialogClickListener listener;
    private Activity activity;
    /**
     * Selects both the title and message strings in onCreateView.
     */
    private boolean isTestTrip;

    public static TourDialog newInstance(TourDialogClickListener listener, Activity activity, boolean isTestTrip) {
        TourDialog dialog = new TourDialog();
        dialog.listener = listener;
        dialog.activity = activity;
        dialog.isTestTrip = isTestTrip;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tour, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(isTestTrip ? R.string.demo_trip_title : R.string.app_tour_title);
        ((TextView) view.findViewById(R.id.message)).setText(isTestTrip ? R.string.perform_demo_trip : R.string.app_tour_msg);
        Button skip = view.findViewById(R.id.cancel_btn);
        Button yes = view.findViewById(R.id.ok_btn);
        skip.setOnClickListener(v -> listener.onSkipButtonClick(this, activity, v));
        // Echoes back the flag given to newInstance unchanged; a dialog built with true reports
        // true here.
        yes.setOnClickListener(v -> listener.onYesButtonClick(this, activity, v, isTestTrip));
        return view;
    }
}
