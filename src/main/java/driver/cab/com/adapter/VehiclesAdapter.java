/*
 * Shows a company's Fleet entries, each as car number, model plus colour, and a radio button that
 * mirrors Fleet.isSelected. The adapter enforces single selection itself: a tap sets the flag on
 * the tapped vehicle, clears it on every other one, redraws all rows, and then calls the
 * subclass's onClickListener. setFilter replaces the shown list and refreshes it. setEmpty
 * attaches a placeholder that each count query shows when the list is empty.
 */
package driver.cab.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import driver.cab.com.R;
import driver.cab.com.communication.models.Fleet;

import java.util.List;

/**
 * The company's vehicles; a tap selects one (Fleet.isSelected), and only one stays selected.
 */
public abstract class VehiclesAdapter extends RecyclerView.Adapter<VehiclesAdapter.ViewHolder> {

    /**
     * Must be non-null; size is read on every count query.
     */
    private List<Fleet> data;
    private View empty;

    public VehiclesAdapter(Context context, List<Fleet> data) {
        this.data = data;
    }

    public abstract void onClickListener(Fleet vehicle);

    public void setEmpty(View empty) {
        this.empty = empty;
    }

    /**
     * Swaps the list and redraws at once. Selection flags live in the Fleet objects, so they carry
     * over if the same objects appear in the new list.
     */
    public void setFilter(List<Fleet> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (empty != null) {
            empty.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
        }
        return data.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_items_vehicle, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Fleet fleet = data.get(position);
        holder.number.setText(fleet.getDriverCarNumber());
        holder.model.setText(fleet.getDriverCarModel() + " " + fleet.getDriverCarColor());
        holder.selected.setChecked(fleet.isSelected());
        holder.itemView.setOnClickListener(v -> {
            // Compares by reference (==), so only the exact tapped object stays selected, even
            // when another entry holds equal data. For example, tapping the second of three
            // vehicles leaves the flags false, true, false.
            for (Fleet other : data) {
                other.setSelected(other == fleet);
            }
            // A full refresh is needed because the previously checked row may be anywhere in the
            // list.
            notifyDataSetChanged();
            // Called after the flags are updated, so the subclass already sees the new selection.
            onClickListener(fleet);
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView number;
        final TextView model;
        final RadioButton selected;

        ViewHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.car_number);
            model = itemView.findViewById(R.id.car_model);
            selected = itemView.findViewById(R.id.selected);
        }
    }
}
