/*
 * Shows a report's witnesses in the same item_accident_person rows used for riders: name on top,
 * phone and address on two lines below.
 */
package driver.cab.com.AccidentialReoprtingModule.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import driver.cab.com.AccidentialReoprtingModule.models.Witness;
import driver.cab.com.R;

import java.util.List;

public class WitnessListAdapter extends RecyclerView.Adapter<WitnessListAdapter.ViewHolder> {

    private final FragmentActivity activity;
    /**
     * May be null; getItemCount treats that as no rows.
     */
    private List<Witness> list;

    public WitnessListAdapter(FragmentActivity activity, List<Witness> list) {
        this.activity = activity;
        this.list = list;
    }

    public void setData(List<Witness> list) {
        // Replaces the reference only; call notifyDataSetChanged or a similar method afterwards to
        // redraw.
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_accident_person, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Witness w = list.get(position);
        holder.name.setText(w.getName());
        // String concatenation prints a null phone or address as the word null, so both lines
        // always appear.
        holder.details.setText(w.getPhone() + "\n" + w.getAddress());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name, details;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            details = itemView.findViewById(R.id.details);
        }
    }
}
