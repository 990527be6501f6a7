/*
 * Binds DrawerItem rows into item_drawer views and keeps one selected index that colours the
 * matching row. Selection changes, from a tap or from the setPossitionIndex methods, go through
 * select, which rebinds every row. The unread flags are read from SharedPrefers on each bind, so
 * refreshing the adapter is what updates the alert.
 */
package driver.cab.com.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import driver.cab.com.R;
import driver.cab.com.drawer.DrawerItem;
import driver.cab.com.drawer.NormalDrawerItem;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.Utils;

import java.util.List;

/**
 * Rows of the navigation drawer. A tap reports the row's position; the selected row is
 * highlighted, and the assigned-trips row shows the alert icon while offered or accepted trip
 * messages are unread.
 */
public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.ViewHolder> {

    public interface OnClickItemListener {
        void onClickItem(int possition);
    }

    private final Context context;
    private final List<DrawerItem> items;
    private OnClickItemListener listener;
    /**
     * -1 means no row is highlighted; other values are adapter positions.
     */
    private int selected = -1;

    public DrawerAdapter(Context context, List<DrawerItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    /** Home, the first row. */
    public void setPossitionIndexOne() {
        select(0);
    }

    /**
     * Selects position 1, the second row.
     */
    public void setPossitionIndexTwo() {
        select(1);
    }

    public void setPossitionIndexThree() {
        select(2);
    }

    /**
     * Selects position 4, the fifth row.
     */
    public void setPossitionIndexFive() {
        select(4);
    }

    /**
     * notifyDataSetChanged is needed so the previously highlighted row is rebound and loses its
     * colour.
     */
    private void select(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_drawer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DrawerItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        // Only NormalDrawerItem rows carry a picture; other items get no icon set here.
        if (item instanceof NormalDrawerItem)
            holder.icon.setImageResource(((NormalDrawerItem) item).getPic());
        // Either unread flag is enough; both default to false when unset.
        boolean unread = SharedPrefers.getBoolean(context, "msg_offered", false) || SharedPrefers.getBoolean(context, "msg_accepted", false);
        // Only the row tagged "1" can show the alert.
        holder.alert.setVisibility("1".equals(item.getTag()) && unread ? View.VISIBLE : View.GONE);
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, position == selected ? R.color.lightest_gray : R.color.white));
        holder.itemView.setOnClickListener(v -> {
            int clicked = holder.getAdapterPosition();
            // The highlight moves before the listener runs, and the position passed is the one at
            // tap time.
            select(clicked);
            if (listener != null)
                listener.onClickItem(clicked);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final ImageView alert;

        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.drawer_icon);
            title = view.findViewById(R.id.drawer_title);
            alert = view.findViewById(R.id.drawer_alert);
        }
    }
}
