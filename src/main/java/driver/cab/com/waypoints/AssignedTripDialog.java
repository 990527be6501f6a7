/*
 * Shows one assigned trip in a dialog and hands taps on both buttons back to the listener given to
 * newInstance, together with the host activity and the trip's index. newInstance sets the fields
 * directly rather than through arguments. A dialog built any other way, or recreated by the
 * system, therefore has no trip, and onCreate closes it. The button labels depend on whether the
 * trip's status is still offered.
 */
package driver.cab.com.waypoints;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import driver.cab.com.R;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.utils.DateUtils;

/**
 * A trip not yet started, opened from the remaining list or the map: start (accept) it, or reject
 * (cancel) it. The listener gets the tapped button and the trip's index.
 */
public class AssignedTripDialog extends DialogFragment {

    public interface AssignedTripDialogClickListener {
        void onAssignedTripDialogButtonClick(DialogFragment dialog, Activity activity, View view, int index);
    }

    private AssignedTripDialogClickListener listener;
    private Activity activity;
    private AssignListItems.AssignsJob job;
    private int index;

    /**
     * Use this factory rather than the constructor, because onCreateView reads listener and job
     * without checking them for null.
     */
    public static AssignedTripDialog newInstance(AssignedTripDialogClickListener listener, Activity activity,
                                                 AssignListItems.AssignsJob job, int index) {
        AssignedTripDialog dialog = new AssignedTripDialog();
        dialog.listener = listener;
        dialog.activity = activity;
        dialog.job = job;
        dialog.index = index;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog the system recreates has no trip or listener, as the screen it reported to is
        // gone, so it closes.
        if (listener == null) dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_assigned_trip, container, false);
        TextView title = view.findViewById(R.id.title);
        TextView message = view.findViewById(R.id.message);
        // The title falls back to the trip id when no priority client is attached.
        title.setText(job.getPriorityClient() != null ? job.getPriorityClient().getDisplayName() : job.getTripId());
        String time;
        try {
            // If formatting the schedule time throws for any reason, the raw schedule string is
            // shown instead.
            time = DateUtils.standardFormat(job.getScheduleTime());
        } catch (Exception e) {
            time = job.getScheduleTime();
        }
        message.setText(time + "\n" + job.getJobOriginAddress() + "\n" + job.getJobDestinationAddress());
        Button accept = view.findViewById(R.id.accept);
        Button reject = view.findViewById(R.id.reject);
        // The status comparison ignores case, and a null status counts as not offered. For
        // example, "OFFERED" gives Accept and Reject, while "assigned" gives Start and Cancel.
        boolean offered = job.getJobStatus() != null && job.getJobStatus().equalsIgnoreCase("offered");
        accept.setText(offered ? R.string.accept : R.string.start);
        reject.setText(offered ? R.string.reject : R.string.cancel);
        // Both buttons call the same listener method, so the listener tells them apart by the view
        // passed in.
        accept.setOnClickListener(v -> listener.onAssignedTripDialogButtonClick(this, activity, v, index));
        reject.setOnClickListener(v -> listener.onAssignedTripDialogButtonClick(this, activity, v, index));
        return view;
    }
}
