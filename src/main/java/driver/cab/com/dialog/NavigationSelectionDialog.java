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
 * Asks which navigation app should take the driver to a point: Google Maps, Sygic or Waze. The
 * choice, with the point, goes back to the listener given to newInstance.
 */
public class NavigationSelectionDialog extends DialogFragment implements View.OnClickListener {

    private static final String KEY_LATITUDE = "lat";
    private static final String KEY_LONGITUDE = "lng";

    public interface NavigationSelectionDialogClickListener {
        void onCancelButtonClick(DialogFragment fragment, View view);

        void onGMapClick(DialogFragment fragment, View view, double latitude, double longitude);

        void onSygicClick(DialogFragment fragment, View view, double latitude, double longitude);

        void onWazeClick(DialogFragment fragment, View view, double latitude, double longitude);
    }

    private NavigationSelectionDialogClickListener listener;

    public static NavigationSelectionDialog newInstance(NavigationSelectionDialogClickListener listener, double latitude, double longitude) {
        NavigationSelectionDialog dialog = new NavigationSelectionDialog();
        dialog.listener = listener;
        Bundle args = new Bundle();
        args.putDouble(KEY_LATITUDE, latitude);
        args.putDouble(KEY_LONGITUDE, longitude);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_navigation_selection, container, false);
        view.findViewById(R.id.google_map).setOnClickListener(this);
        view.findViewById(R.id.sygic).setOnClickListener(this);
        view.findViewById(R.id.waze).setOnClickListener(this);
        view.findViewById(R.id.cancel_btn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (listener == null) {
            dismiss();
            return;
        }
        double latitude = requireArguments().getDouble(KEY_LATITUDE);
        double longitude = requireArguments().getDouble(KEY_LONGITUDE);
        int id = view.getId();
        if (id == R.id.google_map) {
            listener.onGMapClick(this, view, latitude, longitude);
        } else if (id == R.id.sygic) {
            listener.onSygicClick(this, view, latitude, longitude);
        } else if (id == R.id.waze) {
            listener.onWazeClick(this, view, latitude, longitude);
        } else {
            listener.onCancelButtonClick(this, view);
        }
    }
}
