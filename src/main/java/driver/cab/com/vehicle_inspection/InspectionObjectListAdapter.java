/*
 * Shows each saved inspection as a row with its service name and date. A tap first calls the
 * subclass's onClickListner with that inspection. It then starts the inspection screen for the
 * adapter's fleet and that inspection, using the list fragment's context. An optional empty view,
 * given through setEmpty, is shown or hidden each time setData replaces the list.
 */
package driver.cab.com.vehicle_inspection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import driver.cab.com.R;
import driver.cab.com.communication.models.Fleet;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.vehicle_inspection.models.VehicleInspectionMainObject;

import java.util.List;

/** Saved inspections of a vehicle; a tap opens one in the inspection form to update it. */
public abstract class InspectionObjectListAdapter extends RecyclerView.Adapter<InspectionObjectListAdapter.ViewHolder> {

    private List<VehicleInspectionMainObject> list;
    private final VehicleInspectionListFragment fragment;
    private final Fleet fleet;
    /**
     * Null until setEmpty is called. setEmpty does not change its visibility, so it only updates
     * on the next setData.
     */
    private View empty;

    public InspectionObjectListAdapter(List<VehicleInspectionMainObject> list, VehicleInspectionListFragment fragment, Fleet fleet) {
        this.list = list;
        this.fragment = fragment;
        this.fleet = fleet;
    }

    public abstract void onClickListner(VehicleInspectionMainObject maintenance);

    public void setEmpty(View empty) {
        this.empty = empty;
    }

    /**
     * When an empty view is set, the list must be non-null because isEmpty is called on it. An
     * empty list shows that view and a non-empty one hides it.
     */
    public void setData(List<VehicleInspectionMainObject> list) {
        this.list = list;
        if (empty != null) {
            empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inspection_report, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VehicleInspectionMainObject item = list.get(position);
        holder.name.setText(item.getServiceName());
        // The form sends the date as it shows it (MM/dd/yyyy), so it is shown as it is.
        holder.date.setText(item.getInspectionDate());
        // The subclass callback runs before the activity starts. requireContext throws
        // IllegalStateException if the fragment is no longer attached when the row is tapped.
        holder.itemView.setOnClickListener(v -> {
            onClickListner(item);
            ActivityUtils.startVehicleInspectionActivity(fragment.requireContext(), fleet, item);
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, matching the list-free state before setData.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name, date;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            date = itemView.findViewById(R.id.date);
        }
    }
}
