/*
 * Shows drivers as tiles for AlcMarketplaceFragment, reusing the dashboard tile layout with the
 * display name as value and the car number as title. A selected driver's tile is painted
 * colorPrimary and the others white; a tap hands the tile's position to the fragment's setDriver.
 */
package driver.cab.com.DispatcherModule.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import driver.cab.com.DispatcherModule.ui.fragments.AlcMarketplaceFragment;
import driver.cab.com.R;
import driver.cab.com.communication.models.CustomLocation;

/**
 * The drivers strip under the ALC marketplace map; a tap selects that driver for the trips shown.
 */
public class BottomDriversAdapter extends RecyclerView.Adapter<BottomDriversAdapter.ViewHolder> {

    private final FragmentActivity activity;
    private final AlcMarketplaceFragment fragment;
    private List<CustomLocation> drivers;

    public BottomDriversAdapter(FragmentActivity activity, AlcMarketplaceFragment fragment, List<CustomLocation> drivers) {
        this.activity = activity;
        this.fragment = fragment;
        this.drivers = drivers;
    }

    /**
     * Only swaps the list reference; no copy is made, and rows show the new data when they are
     * next bound.
     */
    public void setData(List<CustomLocation> drivers) {
        this.drivers = drivers;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dispatch_tile, parent, false);
        // Replaces the inflated params so each tile takes its content's size in both directions
        // instead of the layout's own width and height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CustomLocation driver = drivers.get(position);
        holder.value.setText(driver.getDisplayName());
        holder.title.setText(driver.getDriverCarNumber());
        // Background is recomputed on every bind, so a recycled tile never keeps the previous
        // driver's selected color.
        holder.itemView.setBackgroundColor(activity.getResources().getColor(driver.isSelected() ? R.color.colorPrimary : R.color.white));
        // Reads the position at tap time, not the bound one, so a tile that moved since binding
        // still reports its current index.
        holder.itemView.setOnClickListener(v -> fragment.setDriver(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // A null list shows no tiles.
        return drivers == null ? 0 : drivers.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView value;
        final TextView title;

        ViewHolder(View view) {
            super(view);
            value = view.findViewById(R.id.tile_value);
            title = view.findViewById(R.id.tile_title);
        }
    }
}
