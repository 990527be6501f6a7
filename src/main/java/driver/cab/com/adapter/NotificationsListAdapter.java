/*
 * Binds NotificationObject names into radio rows and keeps a single selected index, so at most one
 * row is checked. Subclasses implement onClickItem to react to a choice.
 */
package driver.cab.com.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import driver.cab.com.R;
import driver.cab.com.communication.models.NotificationObject;
import driver.cab.com.utils.Utils;

import java.util.List;

/**
 * Tone list. A tap selects the row and reports whether it was already the selected one.
 */
public abstract class NotificationsListAdapter extends RecyclerView.Adapter<NotificationsListAdapter.ViewHolder> {

    private final Context context;
    private final List<NotificationObject> dataList;
    /**
     * Stays -1 until the first tap, so nothing is checked at the start.
     */
    private int selected = -1;

    public NotificationsListAdapter(Context context, List<NotificationObject> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public abstract void onClickItem(NotificationObject notificationObject, boolean status, int position);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_notification_tone, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NotificationObject item = dataList.get(position);
        holder.name.setText(item.getName());
        holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        // Recomputed on each bind, which unchecks a recycled row that was selected before.
        holder.name.setChecked(position == selected);
        holder.name.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // Compared before selected changes: with row 2 selected, tapping 2 reports true, while
            // tapping 4 reports false and makes 4 the selected row.
            boolean wasSelected = pos == selected;
            selected = pos;
            // Rebinds all rows so the old choice is unchecked before the subclass is told.
            notifyDataSetChanged();
            onClickItem(item, wasSelected, pos);
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final RadioButton name;

        ViewHolder(View view) {
            super(view);
            // The inflated item is itself the radio button, so the layout root must be a
            // RadioButton.
            name = (RadioButton) view;
        }
    }
}
