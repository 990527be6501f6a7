package driver.cab.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import driver.cab.com.R;

import java.util.List;

/**
 * A spinner adapter for any item type: the caller says how an item is written in the closed
 * spinner (drawText) and in its drop-down list (drawDropDownText).
 */
public abstract class CompnayListArrayAdapter<T> extends ArrayAdapter<T> {

    public CompnayListArrayAdapter(Context context, List<T> items) {
        super(context, R.layout.spinner_item_tv, items);
    }

    public abstract void drawText(TextView textView, T items);

    public abstract void drawDropDownText(TextView textView, T items);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        drawText(view, getItem(position));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        drawDropDownText(view, getItem(position));
        return view;
    }
}
