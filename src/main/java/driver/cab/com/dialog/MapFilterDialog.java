/*
 * Copies six boolean preferences into checkboxes when the view is built, writes all of them back
 * when OK is pressed, and then notifies the listener. Close notifies the listener without saving,
 * so any ticks changed in this session are dropped. The activity passed to newInstance is the
 * Context for every SharedPrefers read and write, and each checkbox must use the same key on both
 * sides.
 */
package driver.cab.com.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import driver.cab.com.R;
import driver.cab.com.utils.SharedPrefers;

/**
 * The map filters: satellite, traffic, CTC trip markers and the dispatcher's expired, approaching
 * and ready trip markers. Apply stores the choices in the preferences the map home reads
 * ("prefIsSatellite", "prefIsTraffic", "prefIsCtcMarkers", "pref_expired_markers",
 * "pref_approaching_markers", "pref_ready_markers") and hands back to the listener; close only closes.
 */
public class MapFilterDialog extends DialogFragment {

    /**
     * Both callbacks receive this dialog and the stored activity; the dialog never dismisses
     * itself.
     */
    public interface MapFilterDialogClickListener {
        void onFilterCloseButtonClick(DialogFragment dialog, Activity activity, View view);

        void onFilterActionsButtonClick(DialogFragment dialog, Activity activity, View view);
    }

    private MapFilterDialogClickListener listener;
    private Activity activity;

    public static MapFilterDialog newInstance(MapFilterDialogClickListener listener, Activity activity) {
        MapFilterDialog dialog = new MapFilterDialog();
        dialog.listener = listener;
        dialog.activity = activity;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_map_filter, container, false);
        CheckBox satellite = view.findViewById(R.id.filter_satellite);
        CheckBox traffic = view.findViewById(R.id.filter_traffic);
        CheckBox ctc = view.findViewById(R.id.filter_ctc);
        // A missing preference defaults to unchecked, except "pref_ready_markers", which defaults
        // to true, so on first use only the ready-trip markers start ticked.
        satellite.setChecked(SharedPrefers.getBoolean(activity, "prefIsSatellite", false));
        traffic.setChecked(SharedPrefers.getBoolean(activity, "prefIsTraffic", false));
        ctc.setChecked(SharedPrefers.getBoolean(activity, "prefIsCtcMarkers", false));
        CheckBox expired = view.findViewById(R.id.filter_expired);
        CheckBox approaching = view.findViewById(R.id.filter_approaching);
        CheckBox ready = view.findViewById(R.id.filter_ready);
        expired.setChecked(SharedPrefers.getBoolean(activity, "pref_expired_markers", false));
        approaching.setChecked(SharedPrefers.getBoolean(activity, "pref_approaching_markers", false));
        ready.setChecked(SharedPrefers.getBoolean(activity, "pref_ready_markers", true));
        // Close saves nothing, so checkbox changes made since the dialog opened are lost.
        view.findViewById(R.id.cancel_btn).setOnClickListener(v -> listener.onFilterCloseButtonClick(this, activity, v));
        // All six values are saved before the listener is called, so the listener already finds
        // the new choices in the preferences.
        view.findViewById(R.id.ok_btn).setOnClickListener(v -> {
            SharedPrefers.saveBoolean(activity, "prefIsSatellite", satellite.isChecked());
            SharedPrefers.saveBoolean(activity, "prefIsTraffic", traffic.isChecked());
            SharedPrefers.saveBoolean(activity, "prefIsCtcMarkers", ctc.isChecked());
            SharedPrefers.saveBoolean(activity, "pref_expired_markers", expired.isChecked());
            SharedPrefers.saveBoolean(activity, "pref_approaching_markers", approaching.isChecked());
            SharedPrefers.saveBoolean(activity, "pref_ready_markers", ready.isChecked());
            listener.onFilterActionsButtonClick(this, activity, v);
        });
        return view;
    }
}
