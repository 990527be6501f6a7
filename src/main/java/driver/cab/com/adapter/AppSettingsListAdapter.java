/*
 * Binds AppInfoObject rows into item_app_setting views; subclasses supply onClickItem and may
 * override bindCheck to show the radio button. The list is held by reference, so setData only
 * swaps it and callers must notify the adapter themselves.
 */
package driver.cab.com.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import driver.cab.com.R;
import driver.cab.com.communication.models.AppInfoObject;
import driver.cab.com.utils.Utils;

import java.util.List;

/**
 * Settings rows: icon, title and current value. A tap is handed to onClickItem. Text sizes are
 * read on every bind, so notifyDataSetChanged applies a new font size.
 */
public abstract class AppSettingsListAdapter extends RecyclerView.Adapter<AppSettingsListAdapter.ViewHolder> {

    protected final Context context;
    /**
     * May be null, in which case getItemCount reports no rows.
     */
    protected List<AppInfoObject> dataList;

    public AppSettingsListAdapter(Context context, List<AppInfoObject> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Does not notify; call notifyDataSetChanged afterwards or the shown rows keep the old list.
     */
    public void setData(List<AppInfoObject> dataList) {
        this.dataList = dataList;
    }

    public abstract void onClickItem(AppInfoObject object, int position);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AppInfoObject item = dataList.get(position);
        // getIcon is used as a drawable resource id.
        holder.icon.setImageResource(item.getIcon());
        holder.title.setText(item.getTitle());
        holder.value.setText(item.getValue());
        // Sizes are set in sp from the current font settings on every bind, not once per inflated
        // view.
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        holder.value.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
        // Called on every bind, so a subclass decides the check's visibility and state row by row.
        bindCheck(holder.check, item);
        // The item is captured at bind time, but the position is read when tapped, so it reflects
        // moves since binding.
        holder.itemView.setOnClickListener(v -> onClickItem(item, holder.getAdapterPosition()));
    }

    /** Settings rows show no check; choice lists override this. */
    protected void bindCheck(RadioButton check, AppInfoObject item) {
        check.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView value;
        final RadioButton check;

        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.item_icon);
            title = view.findViewById(R.id.item_title);
            value = view.findViewById(R.id.item_value);
            check = view.findViewById(R.id.item_check);
        }
    }
}
