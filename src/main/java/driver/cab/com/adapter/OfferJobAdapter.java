/*
 * Binds AssignsJob items into list_items_offered_trip rows and sends every click through one
 * OnAssignJobClickListener. Whether Accept and Reject show depends on the job status and on
 * forcedAcceptTrips, and the long press works only for the dispatcher role. setFilter and
 * setForcedAcceptTrips both refresh the rows, and getItemCount keeps the optional empty view in
 * step with the list.
 */
package driver.cab.com.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import driver.cab.com.R;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.Utils;

import java.util.List;
import java.util.Locale;

/**
 * Rows of assigned trips. A trip still offered to the driver shows Accept and Reject (unless the
 * company accepts trips for its drivers); a tap on the card opens the trip. Clicks go to the
 * listener with the row and the id of the view tapped.
 */
public class OfferJobAdapter extends RecyclerView.Adapter<OfferJobAdapter.ViewHolder> {

    public interface OnAssignJobClickListener {
        void onClick(int position, int id);

        void onSwipeButtonsClick(int position, String buttonText, boolean isFromPopup);

        void onSwipeRight(int position);

        void onSwipeLeft(int position);
    }

    /**
     * Used only for string resources when binding.
     */
    private final Fragment fragment;
    private List<AssignListItems.AssignsJob> data;
    /**
     * Never null: a null role becomes empty, so the role check below cannot fail.
     */
    private final String driverRole;
    /**
     * When true, no row shows Accept or Reject, whatever the job status.
     */
    private boolean forcedAcceptTrips;
    private OnAssignJobClickListener listener;
    private View empty;

    public OfferJobAdapter(Fragment fragment, List<AssignListItems.AssignsJob> data, String driverRole) {
        this.fragment = fragment;
        this.data = data;
        this.driverRole = driverRole == null ? "" : driverRole;
    }

    public void setForcedAcceptTrips(boolean forcedAcceptTrips) {
        this.forcedAcceptTrips = forcedAcceptTrips;
        notifyDataSetChanged();
    }

    public void setListener(OnAssignJobClickListener listener) {
        this.listener = listener;
    }

    public void setEmpty(View empty) {
        this.empty = empty;
    }

    public AssignListItems.AssignsJob getItem(int position) {
        return data.get(position);
    }

    /**
     * Replaces the shown list outright; the caller passes the already filtered list.
     */
    public void setFilter(List<AssignListItems.AssignsJob> newData) {
        data = newData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (empty != null) {
            // Runs on each count query; data must not be null.
            empty.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
        }
        return data.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_items_offered_trip, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AssignListItems.AssignsJob job = data.get(position);
        String name = job.getPriorityClient() != null ? job.getPriorityClient().getDisplayName() : "";
        // The code and the client name are joined with no separator, and a missing part becomes
        // empty; for example, code "X1" and name "Y" show as "X1Y".
        holder.name.setText((job.getInternalCode() != null ? job.getInternalCode() : "") + name);
        // tripId is the view with id status in the layout; the job status goes to trip_status.
        holder.tripId.setText(job.getTripId());
        holder.status.setText(Utils.everyFirstLetterOfWordCap(job.getJobStatus()));
        // If standardFormat throws on the schedule time, the raw value is shown instead.
        try {
            holder.pickDate.setText(DateUtils.standardFormat(job.getScheduleTime()));
        } catch (Exception e) {
            holder.pickDate.setText(job.getScheduleTime());
        }
        holder.pickFrom.setText(job.getJobOriginAddress());
        holder.dropTo.setText(job.getJobDestinationAddress());
        // Locale.US keeps a dot as the decimal separator: 3.456 shows as "3.46 " plus the mi
        // string, and zero or negative mileage shows the not-available string.
        holder.distance.setText(job.getMilage() > 0
                ? String.format(Locale.US, "%.2f %s", job.getMilage(), fragment.getString(R.string.mi))
                : fragment.getString(R.string.mil_n_a));
        // Jobs ready for pickup get the light collected colour and the rest are white, which also
        // resets recycled rows.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(),
                job.isReadyForPickup() ? R.color.color_collected_light : R.color.white));

        // The status match ignores case, so "Offered" and "OFFERED" both count; a null status
        // never shows the buttons.
        boolean offered = !forcedAcceptTrips && job.getJobStatus() != null && job.getJobStatus().equalsIgnoreCase("offered");
        holder.accept.setVisibility(offered ? View.VISIBLE : View.GONE);
        holder.reject.setVisibility(offered ? View.VISIBLE : View.GONE);

        // One listener serves the card and both buttons; v.getId tells the caller which was
        // tapped, and taps on a row no longer in the adapter are ignored.
        View.OnClickListener click = v -> {
            if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onClick(holder.getAdapterPosition(), v.getId());
            }
        };
        holder.itemView.setOnClickListener(click);
        holder.accept.setOnClickListener(click);
        holder.reject.setOnClickListener(click);
        // Dispatchers mark a trip ready for pickup, or not, with a long press.
        holder.itemView.setOnLongClickListener(v -> {
            // Returning false for other roles leaves the long press unconsumed.
            if (listener == null || !driverRole.equalsIgnoreCase("dispatcher")) {
                return false;
            }
            // The third argument is the opposite of the job's current ready flag, so each press
            // toggles it.
            listener.onSwipeButtonsClick(holder.getAdapterPosition(), "READY", !job.isReadyForPickup());
            return true;
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView tripId;
        final TextView status;
        final TextView pickDate;
        final TextView pickFrom;
        final TextView dropTo;
        final TextView distance;
        final Button accept;
        final Button reject;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.header);
            tripId = itemView.findViewById(R.id.status);
            status = itemView.findViewById(R.id.trip_status);
            pickDate = itemView.findViewById(R.id.pick_date);
            pickFrom = itemView.findViewById(R.id.pick_from);
            dropTo = itemView.findViewById(R.id.drop_to);
            distance = itemView.findViewById(R.id.distance);
            accept = itemView.findViewById(R.id.accept);
            reject = itemView.findViewById(R.id.reject);
        }
    }
}
