/*
 * Serves CarSelectionItem rows to a spinner or list, reusing the recycled row view when one is
 * passed in. The list must be non-null, since the count is read straight from it, and each row's
 * id is simply its position.
 */
package driver.cab.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import driver.cab.com.R;
import driver.cab.com.communication.models.CarSelectionItem;

import java.util.List;

/** The vehicle types a spinner offers, each with its picture and name. */
public class CabSelectionAdapter extends BaseAdapter {

    private final Context context;
    private final List<CarSelectionItem> items;

    public CabSelectionAdapter(Context context, List<CarSelectionItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CarSelectionItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when given, so only a first-time row is inflated; both fields are
        // rebound on every call.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_cab_selection, parent, false);
        // getImage is used as a drawable resource id and getType as the label.
        CarSelectionItem item = items.get(position);
        ((ImageView) view.findViewById(R.id.image)).setImageResource(item.getImage());
        ((TextView) view.findViewById(R.id.name)).setText(item.getType());
        return view;
    }
}
