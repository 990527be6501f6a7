/*
 * Turns a list of CheckInOutObject into timeline rows, each showing the label, the check-in time
 * formatted by DateUtils, and the action as status. Taps go to the abstract onClickListener, which
 * the code creating the adapter supplies. setFilter swaps in a whole new list and, if an empty
 * view was given, shows it for an empty list and hides it otherwise.
 */
package driver.cab.com.checkin_checkout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import driver.cab.com.R;
import driver.cab.com.communication.models.CheckInOutObject;
import driver.cab.com.utils.DateUtils;

import java.util.List;

/**
 * Today's timeline on the check-in screen: one row per event (clock in, each break, clock out)
 * with its time and status. The empty view shows while there are no rows.
 */
public abstract class TimeAndBreakInOutAdapter extends RecyclerView.Adapter<TimeAndBreakInOutAdapter.ViewHolder> {

    private final Context context;
    private final CheckinCheckoutFragment fragment;
    /**
     * Replaced as a whole by setFilter. It may be null, which getItemCount treats as zero rows.
     */
    private List<CheckInOutObject> list;
    /**
     * Optional. It stays null until setEmpty is called, and until then setFilter leaves all
     * visibility alone.
     */
    private View empty;

    public TimeAndBreakInOutAdapter(Context context, CheckinCheckoutFragment fragment, List<CheckInOutObject> list) {
        this.context = context;
        this.fragment = fragment;
        this.list = list;
    }

    public abstract void onClickListener(CheckInOutObject model);

    public void setEmpty(View empty) {
        this.empty = empty;
    }

    /**
     * The list must not be null once an empty view is set, since isEmpty is called on it.
     */
    public void setFilter(List<CheckInOutObject> list) {
        this.list = list;
        if (empty != null) {
            empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_timeline, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CheckInOutObject item = list.get(position);
        holder.label.setText(item.getLabel());
        // Starts empty so that a check-in time that fails to format shows as blank instead of
        // ending the bind.
        String time = "";
        try {
            time = DateUtils.standardTimeFormatWithCollon(item.getCheckin());
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.time.setText(time);
        holder.status.setText(item.getAction());
        // The lambda captures this position's item, so a recycled holder gets a new listener
        // carrying the new item on every bind.
        holder.itemView.setOnClickListener(v -> onClickListener(item));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView label, time, status;

        ViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.label);
            time = itemView.findViewById(R.id.time);
            status = itemView.findViewById(R.id.status);
        }
    }
}
