/*
 * Shows CounterObject items as item_bottom_counter cards, inflated from the given activity. The
 * list is replaced only through setData, which does not notify, and a null list shows no cards.
 */
package driver.cab.com.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import driver.cab.com.R;
import driver.cab.com.models.CounterObject;

import java.util.List;

/**
 * The dashboard counters of the home screens, one card each: the count over its name.
 */
public class BottomCountersAdapter extends RecyclerView.Adapter<BottomCountersAdapter.ViewHolder> {
    private final Activity activity;
    private List<CounterObject> items;

    public BottomCountersAdapter(Activity activity, Fragment fragment, List<CounterObject> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Callers must call notifyDataSetChanged after this.
     */
    public void setData(List<CounterObject> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_bottom_counter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CounterObject counter = items.get(position);
        // String.valueOf makes the count text; an int handed straight to setText would be looked
        // up as a string resource id.
        holder.value.setText(String.valueOf(counter.getValue()));
        holder.name.setText(counter.getName());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView value;
        final TextView name;

        ViewHolder(View view) {
            super(view);
            value = view.findViewById(R.id.counter_value);
            name = view.findViewById(R.id.counter_name);
        }
    }
}
