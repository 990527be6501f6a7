/*
 * Holds one destination as a latitude and longitude and offers one button per navigation app. Each
 * app button calls its own listener method with those coordinates, and cancel calls the cancel
 * method. Opening the app and dismissing the dialog are both left to the listener.
 */
package driver.cab.com.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import driver.cab.com.R;

/**
 * Lets the driver pick the navigation app (Google Maps, Sygic or Waze) to drive to a point.
 */
public class NavigationSelectionDialog extends DialogFragment {

    public interface NavigationSelectionDialogClickListener {
        void onCancelButtonClick(DialogFragment dialogFragment, View v);

        void onGMapClick(DialogFragment dialogFragment, View v, double latitude, double longitude);

        void onSygicClick(DialogFragment dialogFragment, View v, double latitude, double longitude);

        void onWazeClick(DialogFragment dialogFragment, View v, double latitude, double longitude);
    }

    private NavigationSelectionDialogClickListener listener;
    /**
     * Copied in by newInstance and passed unchanged to whichever app callback fires.
     */
    private double latitude;
    private double longitude;

    public static NavigationSelectionDialog newInstance(NavigationSelectionDialogClickListener listener, double latitude, double longitude) {
        NavigationSelectionDialog dialog = new NavigationSelectionDialog();
        dialog.listener = listener;
        dialog.latitude = latitude;
        dialog.longitude = longitude;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_navigation_selection, container, false);
        // The dialog only routes clicks; which app opens depends solely on which listener method
        // runs, e.g. tapping Waze calls onWazeClick(this, v, latitude, longitude).
        view.findViewById(R.id.google_map_btn).setOnClickListener(v -> listener.onGMapClick(this, v, latitude, longitude));
        view.findViewById(R.id.sygic_btn).setOnClickListener(v -> listener.onSygicClick(this, v, latitude, longitude));
        view.findViewById(R.id.waze_btn).setOnClickListener(v -> listener.onWazeClick(this, v, latitude, longitude));
        view.findViewById(R.id.cancel_btn).setOnClickListener(v -> listener.onCancelButtonClick(this, v));
        return view;
    }
}
