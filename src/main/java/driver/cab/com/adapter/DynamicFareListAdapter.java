/*
 * Binds FareCalculationsBean items into item_dynamic_fare rows, with the label on the left and a
 * signed dollar amount on the right. setData only swaps the list, so callers notify the adapter,
 * and a null list shows nothing.
 */
package driver.cab.com.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import driver.cab.com.DynamicFareModule.models.FareCalculationsBean;
import driver.cab.com.R;
import driver.cab.com.utils.Utils;

import java.util.List;

/**
 * The rows of a trip's fare breakdown: each part's label and amount.
 */
public class DynamicFareListAdapter extends RecyclerView.Adapter<DynamicFareListAdapter.ViewHolder> {

    /**
     * May be null; replaced by setData.
     */
    private List<FareCalculationsBean> data;

    public DynamicFareListAdapter(List<FareCalculationsBean> data) {
        this.data = data;
    }

    public void setData(List<FareCalculationsBean> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_fare, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FareCalculationsBean fare = data.get(position);
        holder.key.setText(fare.getKey());
        // The minus goes before the dollar sign and only the absolute value is rounded: -4.5
        // becomes "-$" followed by roundTwoDigits(4.5), while 4.5 gets a plain "$".
        holder.value.setText((fare.getValue() < 0 ? "-$" : "$") + Utils.roundTwoDigits(Math.abs(fare.getValue())));
    }

    @Override
    public int getItemCount() {
        // Null data shows no rows.
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView key;
        final TextView value;

        ViewHolder(View itemView) {
            super(itemView);
            key = itemView.findViewById(R.id.fare_key);
            value = itemView.findViewById(R.id.fare_value);
        }
    }
}
