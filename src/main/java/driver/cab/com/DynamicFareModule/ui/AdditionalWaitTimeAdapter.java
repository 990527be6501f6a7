/*
 * Shows a trip's extra stops in a RecyclerView, one address per row, optionally followed by an add
 * row whose tap calls the subclass's onAddAddress. The adapter removes items from the very list it
 * was given, so whoever passed the list in sees those removals.
 */
package driver.cab.com.DynamicFareModule.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import driver.cab.com.R;
import driver.cab.com.communication.models.TargetLocation;

import java.util.ArrayList;

/**
 * The extra stops of a trip, one address a row. With canAdd a last row asks for another stop
 * (onAddAddress); with removable a tap on a stop takes it off the list.
 */
public abstract class AdditionalWaitTimeAdapter extends RecyclerView.Adapter<AdditionalWaitTimeAdapter.ViewHolder> {

    private final ArrayList<TargetLocation> stops;
    private final boolean removable;
    private final boolean canAdd;

    public AdditionalWaitTimeAdapter(ArrayList<TargetLocation> stops, boolean removable, boolean canAdd) {
        this.stops = stops;
        this.removable = removable;
        this.canAdd = canAdd;
    }

    protected abstract void onAddAddress();

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stop_address, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The add row sits one past the last stop; with 2 stops it is position 2. This index is
        // reached only when canAdd adds the extra row to the count.
        if (position == stops.size()) {
            holder.address.setText(R.string.add_stop);
            holder.itemView.setOnClickListener(v -> onAddAddress());
        } else {
            holder.address.setText(stops.get(position).getAddress());
            // Setting null when removable is false clears any listener left on a recycled row,
            // such as the add row's.
            holder.itemView.setOnClickListener(removable ? v -> {
                // Reads the holder's position at tap time, because the position it was bound at
                // may be stale after earlier removals.
                stops.remove(holder.getAdapterPosition());
                notifyDataSetChanged();
            } : null);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 3 stops with canAdd gives 4 rows; no stops with canAdd gives just the add
        // row.
        return stops.size() + (canAdd ? 1 : 0);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView address;

        ViewHolder(View itemView) {
            super(itemView);
            address = itemView.findViewById(R.id.stop_address);
        }
    }
}
