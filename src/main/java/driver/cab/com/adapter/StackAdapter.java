/*
 * A ListView BaseAdapter over a list of StackItems, with each row showing an item's title and
 * value. Subclasses supply onClickListner, and every row calls it without a position, so a tap
 * anywhere triggers the same action. Item ids are just positions.
 */
package driver.cab.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import driver.cab.com.R;
import driver.cab.com.utils.StackItems;

import java.util.List;

/**
 * The running trip's extras (wait minutes, tolls, stops) under the map. Tapping a row calls
 * onClickListner, where the trip screen opens the extras form.
 */
public abstract class StackAdapter extends BaseAdapter {

    private final Context context;
    private final List<StackItems> items;

    public StackAdapter(Context context, List<StackItems> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Takes no argument, so the handler cannot tell which row was tapped.
     */
    public abstract void onClickListner();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public StackItems getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when the ListView offers one and inflates only for new rows. Title,
        // value and listener are all set again, so a reused row never keeps the old item's text.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_stack, parent, false);
        StackItems item = items.get(position);
        ((TextView) view.findViewById(R.id.stack_title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.stack_value)).setText(item.getValue());
        view.setOnClickListener(v -> onClickListner());
        return view;
    }
}
