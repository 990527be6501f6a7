/*
 * Adapts the line trip's remaining rider jobs to rows of the shared remaining-trips layout,
 * reusing the way points adapter's ViewHolder type. The owning LineTripsFragment supplies string
 * resources, a drive-time fetch hook and the row index whose fetch spinner is shown. Data is
 * swapped through setFilter, and each change to the list or to the active-trips flag calls
 * notifyDataSetChanged. getItemCount then shows or hides the optional empty view as a side effect.
 * Row buttons report the adapter position at click time and the tapped view's id to an optional
 * listener.
 */
package driver.cab.com.line_trips;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import driver.cab.com.R;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.Utils;
import driver.cab.com.waypoints.RemainingTripsListAdapter;

import java.util.List;

/**
 * The riders of the line trip not yet picked up, in the row of the way points' remaining list:
 * each can be called or its trip cancelled (the listener gets the accept or reject button's id).
 */
public class RemainingLineTripsListAdapter extends RecyclerView.Adapter<RemainingTripsListAdapter.ViewHolder> {

    /**
     * Narrows the way points adapter's listener type for this adapter without adding any method,
     * so onClick(position, viewId) is inherited unchanged.
     */
    public interface OnAssignJobClickListener extends RemainingTripsListAdapter.OnAssignJobClickListener {
    }

    /**
     * Used for getString, for emitTripETA on the fetch-time tap, and for reading progressIndex
     * while binding.
     */
    private final LineTripsFragment fragment;
    /**
     * May be null; getItemCount then reports 0, and setFilter replaces it by reference without
     * copying.
     */
    private List<AssignListItems.AssignsJob> data;
    /**
     * When true, every row shows "accepted" as its status instead of the job's own status.
     */
    private final boolean forcedAcceptTrips;
    /**
     * Optional; when null, taps on call and cancel are ignored.
     */
    private OnAssignJobClickListener listener;
    /**
     * Optional view whose visibility getItemCount updates; when null, only the count is returned.
     */
    private View empty;
    /**
     * Only stored and read back here; nothing in this adapter changes its rows because of it.
     */
    private boolean samePickups;
    /**
     * Keeps the empty view hidden even when the list has no items.
     */
    private boolean hasActiveTrips;

    /**
     * The driverRole argument is accepted but not stored.
     */
    public RemainingLineTripsListAdapter(LineTripsFragment fragment, List<AssignListItems.AssignsJob> data,
                                         String driverRole, boolean forcedAcceptTrips) {
        this.fragment = fragment;
        this.data = data;
        this.forcedAcceptTrips = forcedAcceptTrips;
    }

    /**
     * Can be set after construction, because each click reads the field at tap time.
     */
    public void setListener(OnAssignJobClickListener listener) {
        this.listener = listener;
    }

    public void setEmpty(View empty) {
        this.empty = empty;
    }

    /**
     * Stored for callers to read back through isSamePickups.
     */
    public void setSamePickups(boolean samePickups) {
        this.samePickups = samePickups;
    }

    public boolean isSamePickups() {
        return samePickups;
    }

    /** While riders are on board the empty view stays hidden, whatever this list holds. */
    public void setHasActiveTrips(boolean hasActiveTrips) {
        this.hasActiveTrips = hasActiveTrips;
        // Triggers a rebind and a fresh getItemCount, which re-evaluates the empty view against
        // the new flag.
        notifyDataSetChanged();
    }

    /**
     * Swaps the backing list by reference, so later changes to the caller's list show up at the
     * next rebind.
     */
    public void setFilter(List<AssignListItems.AssignsJob> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: with data null and hasActiveTrips false, size is 0 and the empty view becomes
        // VISIBLE; with hasActiveTrips true it stays GONE.
        int size = data == null ? 0 : data.size();
        if (empty != null) {
            empty.setVisibility(size == 0 && !hasActiveTrips ? View.VISIBLE : View.GONE);
        }
        return size;
    }

    @NonNull
    @Override
    public RemainingTripsListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates without attaching to parent, so RecyclerView can add and recycle the row
        // itself.
        return new RemainingTripsListAdapter.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_items_remaining_trips_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RemainingTripsListAdapter.ViewHolder holder, int position) {
        // Header is left blank when the job has no priority client, so a recycled row does not
        // keep an earlier rider's name.
        AssignListItems.AssignsJob job = data.get(position);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.header)).setText(job.getPriorityClient() != null ? job.getPriorityClient().getDisplayName() : "");
        ((TextView) row.findViewById(R.id.status)).setText(job.getTripId());
        ((TextView) row.findViewById(R.id.tripStatus)).setText(Utils.everyFirstLetterOfWordCap(forcedAcceptTrips ? "accepted" : job.getJobStatus()));
        ((TextView) row.findViewById(R.id.pick_from)).setText(job.getJobOriginAddress());
        ((TextView) row.findViewById(R.id.drop_to)).setText(job.getJobDestinationAddress());
        // Any exception from building the pick-time text is logged and the field is blanked, so
        // one bad schedule time cannot break binding of the list.
        try {
            ((TextView) row.findViewById(R.id.pick_date)).setText(fragment.getString(R.string.pick_time) + ": "
                    + DateUtils.standardFormatJustTime(job.getScheduleTime()));
        } catch (Exception e) {
            e.printStackTrace();
            ((TextView) row.findViewById(R.id.pick_date)).setText("");
        }
        // The shared layout's accept and reject buttons are relabelled call and cancel, so the
        // listener receives R.id.accept for call and R.id.reject for cancel.
        Button call = row.findViewById(R.id.accept);
        Button cancel = row.findViewById(R.id.reject);
        call.setText(R.string.call);
        cancel.setText(R.string.cancel);
        // Reads getAdapterPosition at tap time rather than the bound position, so a row that moved
        // still reports its current index, and a row being removed reports NO_POSITION and is
        // skipped.
        View.OnClickListener click = v -> {
            if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onClick(holder.getAdapterPosition(), v.getId());
            }
        };
        call.setOnClickListener(click);
        cancel.setOnClickListener(click);
        // Captures the job bound now, but reads the holder's position at tap time for the index
        // handed to the fragment.
        row.findViewById(R.id.fetch_driver_time).setOnClickListener(v -> fragment.emitTripETA(job.getId(), holder.getAdapterPosition()));
        ((TextView) row.findViewById(R.id.driver_time_tv)).setText(job.getDriveTime() != null && !job.getDriveTime().isEmpty()
                ? job.getDriveTime() : fragment.getString(R.string.fetch_drive_time));
        // Only the row whose position equals fragment.progressIndex shows its spinner; every other
        // row hides it, which clears spinners left on recycled rows.
        row.findViewById(R.id.fetch_time_progress).setVisibility(fragment.progressIndex == position ? View.VISIBLE : View.GONE);
    }
}
