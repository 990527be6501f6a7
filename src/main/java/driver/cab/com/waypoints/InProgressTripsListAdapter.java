/*
 * Lists the trips under way and, on each bind, picks the row's main button from the job status. An
 * onway trip leads to the arrival call, an arrived trip to startTrip, and a started trip to one of
 * the end-trip dialogs; any other status shows a disabled label. Before calling the fragment's
 * dialog or request methods, the adapter writes the chosen trip, its id or its row into the
 * fragment's shared fields, so that order must be kept. Subclasses decide what a tap on the row
 * itself does.
 */
package driver.cab.com.waypoints;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import driver.cab.com.DynamicFareModule.models.TrackInfoJobBean;
import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.R;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.utils.Utils;

import java.util.List;

/**
 * The trips under way on the multi-stop run. Each row moves its trip one step on: arrived at the
 * pickup, started (the WAV checklist first for wheelchair trips), ended at the drop-off; it also
 * calls the rider, raises the emergency alert, cancels the trip, navigates, fetches the ETA, tells
 * dispatch the rider is loading or not in sight, adds the trip's extras, asks for a review or
 * exchanges the trip with another driver. Each step goes through the fragment, which stores it and
 * sends it to the server.
 */
public abstract class InProgressTripsListAdapter extends RecyclerView.Adapter<InProgressTripsListAdapter.ViewHolder> {

    /**
     * The fragment's selectedTrip, jobId and selectedIndex fields are shared by every row, so the
     * last row tapped wins.
     */
    private final WayPointsFragment fragment;
    private List<TripInfo> data;
    private View empty;

    public InProgressTripsListAdapter(WayPointsFragment fragment, List<TripInfo> data) {
        this.fragment = fragment;
        this.data = data;
    }

    public abstract void onClickListener(TripInfo tripInfo);

    /**
     * Only swaps the list; the caller must notify the adapter for the rows to redraw.
     */
    public void setData(List<TripInfo> data) {
        this.data = data;
    }

    public void setEmpty(View empty) {
        this.empty = empty;
    }

    /**
     * Also hides the empty view when there is at least one trip. With zero trips it leaves that
     * view as it is, so showing it is up to the caller.
     */
    @Override
    public int getItemCount() {
        int size = data == null ? 0 : data.size();
        if (empty != null && size > 0) {
            empty.setVisibility(View.GONE);
        }
        return size;
    }

    /**
     * Matches W, WAV or Wheelchair ignoring case, and a null requirement is not WAV. For example,
     * "wav" gives true and "WC" gives false.
     */
    public static boolean isWav(TripInfo trip) {
        String requirement = trip.getTripRequirement();
        return requirement != null && (requirement.equalsIgnoreCase("W") || requirement.equalsIgnoreCase("WAV")
                || requirement.equalsIgnoreCase("Wheelchair"));
    }

    /** Starts the trip: stored as started and the start sent to the server. */
    private void startTrip(TripInfo trip) {
        // These fields are set before the WAV branch so that the checklist dialog knows which trip
        // it is for.
        fragment.selectedTrip = trip;
        fragment.jobId = trip.getId();
        // WAV trips return here: the checklist dialog takes over, and nothing is stored or sent by
        // this method.
        if (isWav(trip)) {
            fragment.showWavTripChecklistDialog();
            return;
        }
        // Sets the last status to arrived and the current status to started, so the row shows End
        // trip after the redraw below.
        trip.setJobLastStatus("arrived");
        trip.setJobStatus("started");
        // The track bean is created when absent so the start parameters have somewhere to be kept.
        if (trip.getTrackInfoJobBean() == null) {
            trip.setTrackInfoJobBean(new TrackInfoJobBean());
        }
        trip.getTrackInfoJobBean().setJobStartedBean(fragment.getCurrentJobParamsBean(trip, "started"));
        SQLiteDatabaseHandler.getHandler(fragment.requireContext());
        // The trip is saved as JSON under its id before the start is sent, so the started state is
        // kept locally whatever the send returns.
        SQLiteDatabaseHandler.updateTripToDB(fragment.requireContext(), trip.getId(), new Gson().toJson(trip, TripInfo.class));
        // A false result only shows an error notifier; the stored started state and the in-memory
        // status stay as they are.
        if (!fragment.jobStartFinish(trip, "started", trip.getId(), trip.getDvImage())) {
            Utils.showNotifier(fragment.requireActivity(), fragment.getString(R.string.unable_to_complete_transaction), "ERROR");
        }
        // Redraws every row, because the status change alters this row's buttons and their
        // visibility.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_items_in_progress_trip, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TripInfo trip = data.get(position);
        // A null status becomes an empty string, which matches no branch and so gives a disabled
        // action button with no text.
        String status = trip.getJobStatus() == null ? "" : trip.getJobStatus();
        // onBoard means the rider is in the car. The row then shows and navigates to the
        // destination, and hides cancel, loading, not-visible and exchange.
        boolean onBoard = status.equalsIgnoreCase("started") || status.equalsIgnoreCase("completed");
        holder.name.setText(trip.getPriorityClientBean() != null ? trip.getPriorityClientBean().getDisplayName() : "");
        holder.tripId.setText(trip.getTripId());
        holder.status.setText(Utils.everyFirstLetterOfWordCap(status));
        holder.address.setText(onBoard ? trip.getJobDestinationAddress() : trip.getJobOriginAddress());

        // Rows are recycled, so enabled is reset on each bind before the last branch may disable
        // it again.
        holder.action.setEnabled(true);
        if (status.equalsIgnoreCase("onway")) {
            holder.action.setText(R.string.arrived);
            // getAdapterPosition is read at tap time, not bind time, so it reflects any moves
            // since binding. The last argument is true when the device is offline.
            holder.action.setOnClickListener(v -> fragment.getCurrentTimingAPIForArrived(holder.getAdapterPosition(), trip,
                    !Utils.isOnline(fragment.getContext(), WebIO.getInstance().connected())));
        } else if (status.equalsIgnoreCase("arrived")) {
            holder.action.setText(R.string.start);
            holder.action.setOnClickListener(v -> startTrip(trip));
        } else if (status.equalsIgnoreCase("started")) {
            holder.action.setText(R.string.end_trip);
            holder.action.setOnClickListener(v -> {
                // Escorts take precedence: a trip with escorts goes to the escort dialog even if
                // it is upfront. Otherwise, upfront trips get their own end dialog.
                if (trip.getNoOfEscorts() > 0) {
                    fragment.escortInfoDialog(trip, trip.isUpFront(), holder.getAdapterPosition());
                } else if (trip.isUpFront()) {
                    fragment.endUpfrontTripDialog(trip);
                } else {
                    fragment.endTripDialog(trip);
                }
            });
        } else {
            // Any other status, such as completed or charged, is shown word-capitalised on a
            // button that cannot be tapped.
            holder.action.setText(Utils.everyFirstLetterOfWordCap(status));
            holder.action.setEnabled(false);
        }
        holder.cancel.setVisibility(onBoard ? View.GONE : View.VISIBLE);
        holder.cancel.setOnClickListener(v -> {
            fragment.selectedTrip = trip;
            fragment.jobId = trip.getId();
            fragment.selectedIndex = holder.getAdapterPosition();
            fragment.showJobMainCancelDialog();
        });
        // Without a priority client, the call button does nothing.
        holder.call.setOnClickListener(v -> {
            if (trip.getPriorityClientBean() != null) {
                fragment.showPhoneNosDialog(trip.getPriorityClientBean().getContactNumber(), trip.getPriorityClientBean().getCellNumber());
            }
        });
        holder.sos.setOnClickListener(v -> fragment.showEmergencyAlertDialog(trip, holder.getAdapterPosition()));
        holder.navigate.setOnClickListener(v -> {
            if (onBoard) {
                fragment.showNavigationSelectionDialog(trip.getJobDestinationLatitude(), trip.getJobDestinationLongitude());
            } else {
                fragment.showNavigationSelectionDialog(trip.getJobOriginLatitude(), trip.getJobOriginLongitude());
            }
        });
        // etd covers started and charged, where the label fetches the time to the destination; for
        // onway it fetches the time to the pickup, and every other status hides the label. For
        // example, a charged trip shows the label and sends the destination coordinates with etd
        // true.
        boolean etd = status.equalsIgnoreCase("started") || status.equalsIgnoreCase("charged");
        holder.eta.setVisibility(etd || status.equalsIgnoreCase("onway") ? View.VISIBLE : View.GONE);
        // A stored, non-empty ETA/ETD text takes the place of the fetch prompt.
        holder.eta.setText(trip.getEtaEtdText() != null && !trip.getEtaEtdText().isEmpty() ? trip.getEtaEtdText()
                : fragment.getString(etd ? R.string.fetch_etd : R.string.fetch_eta1));
        holder.eta.setOnClickListener(v -> fragment.getEtaEtd(trip, holder.getAdapterPosition(),
                etd ? trip.getJobDestinationLatitude() : trip.getJobOriginLatitude(),
                etd ? trip.getJobDestinationLongitude() : trip.getJobOriginLongitude(), etd));
        holder.loading.setVisibility(onBoard ? View.GONE : View.VISIBLE);
        holder.notVisible.setVisibility(onBoard ? View.GONE : View.VISIBLE);
        // The ticks are restored from the trip on every bind, since a recycled row would otherwise
        // keep the previous trip's ticks.
        holder.loading.setChecked(trip.isMemberLoading());
        holder.notVisible.setChecked(trip.isMemberNotVisible());
        // The reply updates the selected trip, so the trip is selected before dispatch is told.
        holder.loading.setOnClickListener(v -> {
            fragment.selectedTrip = trip;
            // isChecked is read after the tap has toggled the box, so it is the new state that is
            // sent.
            fragment.memberLoading(trip, holder.loading.isChecked());
        });
        holder.notVisible.setOnClickListener(v -> {
            fragment.selectedTrip = trip;
            fragment.memberNotVisible(trip, holder.notVisible.isChecked());
        });
        // The extras button shows only while the trip is started.
        holder.toll.setVisibility(status.equalsIgnoreCase("started") ? View.VISIBLE : View.GONE);
        holder.toll.setOnClickListener(v -> fragment.startTollActivity(trip));
        holder.review.setVisibility(onBoard ? View.VISIBLE : View.GONE);
        // An empty string is passed when there is no client or no contact number, so the review
        // dialog never receives null.
        holder.review.setOnClickListener(v -> fragment.showCustomerReviewDialog(trip,
                trip.getPriorityClientBean() != null && trip.getPriorityClientBean().getContactNumber() != null
                        ? trip.getPriorityClientBean().getContactNumber() : ""));
        holder.exchange.setVisibility(onBoard ? View.GONE : View.VISIBLE);
        holder.exchange.setOnClickListener(v -> fragment.goToExchangeTripActivity(trip));
        // A tap anywhere else on the row goes to the subclass's handler.
        holder.itemView.setOnClickListener(v -> onClickListener(trip));
    }

    /**
     * Holds a row's views, found once per inflated row so that binds skip the lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView tripId;
        final TextView status;
        final TextView address;
        final Button action;
        final Button cancel;
        final Button call;
        final Button sos;
        final Button navigate;
        final TextView eta;
        final CheckBox loading;
        final CheckBox notVisible;
        final Button toll;
        final Button review;
        final Button exchange;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            tripId = itemView.findViewById(R.id.trip_id);
            status = itemView.findViewById(R.id.trip_status);
            address = itemView.findViewById(R.id.address);
            action = itemView.findViewById(R.id.action_btn);
            cancel = itemView.findViewById(R.id.cancel_btn);
            call = itemView.findViewById(R.id.call_btn);
            sos = itemView.findViewById(R.id.sos_btn);
            navigate = itemView.findViewById(R.id.navigate_btn);
            eta = itemView.findViewById(R.id.row_eta);
            loading = itemView.findViewById(R.id.member_loading_cb);
            notVisible = itemView.findViewById(R.id.member_not_visible_cb);
            toll = itemView.findViewById(R.id.toll_btn);
            review = itemView.findViewById(R.id.review_btn);
            exchange = itemView.findViewById(R.id.exchange_btn);
        }
    }
}
