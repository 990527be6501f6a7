/*
 * Lays out the dispatcher dashboard's counters from ResponseDispatcherDashboard as tiles, each
 * showing a zero-padded value over its name. A tap routes on the tile's name through open to an
 * ActivityUtils screen starter, so the item names sent by the server decide which screen opens.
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

import driver.cab.com.DispatcherModule.models.ResponseDispatcherDashboard.DashboardItems;
import driver.cab.com.R;
import driver.cab.com.utils.ActivityUtils;

/**
 * The dashboard's counters as a grid of tiles; a tile opens the list its name stands for.
 */
public class DashboardGridAdapter extends RecyclerView.Adapter<DashboardGridAdapter.ViewHolder> {

    private final FragmentActivity activity;
    private List<DashboardItems> items;

    public DashboardGridAdapter(FragmentActivity activity, List<DashboardItems> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setData(List<DashboardItems> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Keeps the tile layout's own params, unlike BottomDriversAdapter, which forces
        // wrap-content.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dispatch_tile, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The item is captured by the click lambda, so a tap uses the name bound to that tile, not
        // a later lookup.
        DashboardItems item = items.get(position);
        // Values below 10 get one leading zero, as on the tiles of the fixed dashboard.
        holder.value.setText(item.getValue() < 10 ? "0" + item.getValue() : "" + item.getValue());
        holder.title.setText(item.getName());
        holder.itemView.setOnClickListener(v -> open(item.getName()));
    }

    /**
     * Matches name exactly and case-sensitively against eleven labels; any other text, such as
     * "All Trips" or a mis-cased label, falls to the all-trips screen. A null name throws
     * NullPointerException, as a switch on a null String does.
     */
    private void open(String name) {
        switch (name) {
            case "Active Drivers":
                ActivityUtils.startActiveDriversListActivity(activity);
                break;
            case "Trips in Progress":
                // Only this starter takes an extra argument, the fixed text "ALL" from this tile.
                ActivityUtils.startTripsInProgressActivity(activity, "ALL");
                break;
            case "Marked Ready":
                ActivityUtils.startMarkedReadyTripsActivity(activity);
                break;
            case "Forwarded Trips":
                ActivityUtils.startForwardedTripsListActivity(activity);
                break;
            case "Approaching Trips":
                ActivityUtils.startApproachingTripsActivity(activity);
                break;
            case "Future Trips":
                ActivityUtils.startFutureTripsActivity(activity);
                break;
            case "Past Trips":
                ActivityUtils.startPastTripsActivity(activity);
                break;
            case "Private Pay":
                ActivityUtils.startPrivatePayTripsActivity(activity);
                break;
            case "Fleets":
                ActivityUtils.startFleetListActivity(activity);
                break;
            case "CTC Marketplace":
                ActivityUtils.startCtcMarketplaceActivity(activity);
                break;
            case "ALC Marketplace":
                ActivityUtils.startAlcMarketplaceActivity(activity);
                break;
            // Renamed or new server labels also land here, so a new screen needs a new case above.
            default:
                ActivityUtils.startAllTripsActivity(activity);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty grid rather than a crash.
        return items == null ? 0 : items.size();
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
