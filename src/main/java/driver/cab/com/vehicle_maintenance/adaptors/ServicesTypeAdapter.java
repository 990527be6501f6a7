/*
 * Shows maintenance service types as check boxes and hands each tap to the subclass's onClickItem,
 * which decides what the tap changes. The box's state is reset from the item's isChecked() on
 * every bind. The subclass must therefore update the item, or the box reverts once the row is
 * rebound.
 */
package driver.cab.com.vehicle_maintenance.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import driver.cab.com.R;
import driver.cab.com.communication.models.MaintenanceServicesTypes;

import java.util.List;

/** Service types with a check box each; the host decides what a tap does (onClickItem). */
public abstract class ServicesTypeAdapter extends RecyclerView.Adapter<ServicesTypeAdapter.ViewHolder> {

    private final Context context;
    private List<MaintenanceServicesTypes> list;

    public ServicesTypeAdapter(Context context, List<MaintenanceServicesTypes> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only swaps the list reference; nothing redraws until the caller notifies the adapter.
     */
    public void setData(List<MaintenanceServicesTypes> list) {
        this.list = list;
    }

    protected abstract void onClickItem(int position, boolean checked, MaintenanceServicesTypes item);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_service_type, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MaintenanceServicesTypes item = list.get(position);
        holder.name.setText(item.getName());
        holder.name.setChecked(item.isChecked());
        // The CheckBox has already toggled when this runs, so isChecked() gives the new state. The
        // position is read at click time and can be NO_POSITION (-1) while the row is being
        // removed.
        holder.name.setOnClickListener(v -> onClickItem(holder.getAdapterPosition(), holder.name.isChecked(), item));
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }
}
