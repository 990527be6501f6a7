/*
 * Shows the CTC marketplace trips as a list for its parent CtcMarketplaceMainFragment, which hands
 * in the trips at creation and can swap them later through setData. The field keeps a reference to
 * the caller's list rather than a copy. Each row is a dispatch tile: the pickup time and member
 * name sit above the pickup and drop-off addresses. A tap passes the row's position and trip back
 * to the parent's confirmation dialog.
 */
package driver.cab.com.DispatcherModule.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import driver.cab.com.DispatcherModule.models.CtcMarketObject;
import driver.cab.com.R;

/**
 * The CTC marketplace trips as a list (the pager's first page); a tap asks to claim that trip.
 */
public class CtcMarketplaceFragment extends Fragment {

    /**
     * The parent that receives the taps. It is set only in newInstance, not stored in the
     * arguments.
     */
    CtcMarketplaceMainFragment mainFragment;
    private List<CtcMarketObject> trips = new ArrayList<>();
    private final TripsAdapter adapter = new TripsAdapter();

    public static CtcMarketplaceFragment newInstance(CtcMarketplaceMainFragment mainFragment, List<CtcMarketObject> trips) {
        CtcMarketplaceFragment fragment = new CtcMarketplaceFragment();
        fragment.mainFragment = mainFragment;
        fragment.trips = trips;
        return fragment;
    }

    /**
     * Replaces the whole list and redraws it. Passing null shows no rows, because getItemCount
     * counts null as zero.
     */
    public void setData(List<CtcMarketObject> trips) {
        this.trips = trips;
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is created in code with the shared list id rather than inflated from a layout.
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setId(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        return list;
    }

    private class TripsAdapter extends RecyclerView.Adapter<TripsAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dispatch_tile, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            CtcMarketObject trip = trips.get(position);
            // Both lines are built by string joining, for example a pickup time and a name
            // separated by one space.
            holder.value.setText(trip.getPickupTime() + " " + trip.getMemberName());
            holder.title.setText(trip.getPickupAddress() + " - " + trip.getDropoffAddress());
            // getAdapterPosition is read when the row is tapped, so it reflects any moves since
            // binding. It is -1 if the row was removed in between.
            holder.itemView.setOnClickListener(v -> mainFragment.showConfirmationDialog(holder.getAdapterPosition(), trip));
        }

        @Override
        public int getItemCount() {
            // The null check lets the adapter exist before any trips are set.
            return trips == null ? 0 : trips.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView value;
            final TextView title;

            Holder(View view) {
                super(view);
                value = view.findViewById(R.id.tile_value);
                title = view.findViewById(R.id.tile_title);
            }
        }
    }
}
