/*
 * Renders one assigned job in the ready-trip layout: the priority client's name, the origin and
 * destination addresses, and the schedule time formatted by DateUtils. Close, forward and cancel
 * each go to the listener given to newInstance, and forward and cancel also pass the job; the
 * dialog itself never dismisses.
 */
package driver.cab.com.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import driver.cab.com.R;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.utils.DateUtils;

/**
 * A trip marked ready for pickup, opened from its map marker: the member, pickup, drop-off and
 * time, with close, forward and cancel handed back to the listener.
 */
public class ReadyTripDialog extends DialogFragment {

    public interface ReadyTripDialogClickListener {
        void onReadyCloseButtonClick(DialogFragment dialog, Activity activity, View view);

        void onReadyFwdButtonClick(DialogFragment dialog, Activity activity, View view, AssignListItems.AssignsJob assignsJob);

        void onReadyCancelButtonClick(DialogFragment dialog, Activity activity, View view, AssignListItems.AssignsJob assignsJob);
    }

    private ReadyTripDialogClickListener listener;
    private Activity activity;
    /**
     * Set by newInstance; read when the view is built and on each button click.
     */
    private AssignListItems.AssignsJob job;

    public static ReadyTripDialog newInstance(ReadyTripDialogClickListener listener, Activity activity, AssignListItems.AssignsJob job) {
        ReadyTripDialog dialog = new ReadyTripDialog();
        dialog.listener = listener;
        dialog.activity = activity;
        dialog.job = job;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every text field except the member name is filled without a check, so the job's
        // addresses and schedule time have to be present.
        View view = inflater.inflate(R.layout.dialog_ready_trip, container, false);
        // With no priority client, the member field keeps the layout's text and no call is made on
        // null.
        if (job.getPriorityClient() != null)
            ((TextView) view.findViewById(R.id.ready_member)).setText(job.getPriorityClient().getDisplayName());
        ((TextView) view.findViewById(R.id.ready_pickup)).setText(job.getJobOriginAddress());
        ((TextView) view.findViewById(R.id.ready_dropoff)).setText(job.getJobDestinationAddress());
        ((TextView) view.findViewById(R.id.ready_time)).setText(DateUtils.changeDateFormateForTextView(job.getScheduleTime()));
        view.findViewById(R.id.close_btn).setOnClickListener(v -> listener.onReadyCloseButtonClick(this, activity, v));
        // Forward and cancel pass the same job instance the dialog was built with, so the listener
        // acts on the trip being shown.
        view.findViewById(R.id.fwd_btn).setOnClickListener(v -> listener.onReadyFwdButtonClick(this, activity, v, job));
        view.findViewById(R.id.cancel_btn).setOnClickListener(v -> listener.onReadyCancelButtonClick(this, activity, v, job));
        return view;
    }
}
