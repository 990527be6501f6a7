/*
 * Binds each CheckInOutObject as a day row showing the check-in date, the check-in and check-out
 * times joined by a dash, the hours text, and one line per break already present. A tap first
 * calls the abstract onClickListener. Then, for a day with no breaks, it asks the fragment to
 * fetch that day's timestamps for the row's current adapter position. Every date and time goes
 * through format, which shows "--" for a missing value and the raw string when DateUtils cannot
 * format it.
 */
package driver.cab.com.checkin_checkout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import driver.cab.com.R;
import driver.cab.com.communication.models.Break;
import driver.cab.com.communication.models.CheckInOutObject;
import driver.cab.com.utils.DateUtils;

import java.util.List;

/**
 * The time in/out list: one row per day with its clock-in, clock-out and hours. Tapping a row
 * without its breaks loads that day's timeline (TimeInOutFragment.getDailyTimeStamps), which then
 * lists the breaks under the row.
 */
public abstract class TimingsAdapter extends RecyclerView.Adapter<TimingsAdapter.ViewHolder> {

    private final Context context;
    private final TimeInOutFragment fragment;
    /**
     * Swapped by setFilter. A null list counts as zero rows.
     */
    private List<CheckInOutObject> list;
    private View empty;

    public TimingsAdapter(Context context, TimeInOutFragment fragment, List<CheckInOutObject> list) {
        this.context = context;
        this.fragment = fragment;
        this.list = list;
    }

    public abstract void onClickListener(CheckInOutObject data);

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
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_timings, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CheckInOutObject item = list.get(position);
        // The date and the first time both come from the check-in value. A day with no checkout
        // reads as "<time> - --".
        holder.date.setText(format(item.getCheckin(), true));
        holder.time.setText(format(item.getCheckin(), false) + " - " + format(item.getCheckout(), false));
        holder.hours.setText(item.getHours());
        StringBuilder breaks = new StringBuilder();
        if (item.getBreaks() != null) {
            // Each break becomes "label start - stop" on its own line. A break without a stop ends
            // in "--".
            for (Break b : item.getBreaks()) {
                breaks.append(b.getLabel()).append(" ").append(format(b.getStart(), false))
                        .append(" - ").append(format(b.getStop(), false)).append('\n');
            }
        }
        // trim drops the final newline. An empty builder gives an empty text, and the view is then
        // hidden.
        holder.breaks.setText(breaks.toString().trim());
        // Any break appends at least a space and the dash, so the view is visible exactly when the
        // row has one or more breaks.
        holder.breaks.setVisibility(breaks.length() > 0 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            onClickListener(item);
            // Breaks are fetched only when none are present, so tapping a row that already lists
            // breaks does not reload it.
            if (item.getBreaks() == null || item.getBreaks().isEmpty()) {
                // The position is read at tap time rather than bind time, so it follows moves.
                // RecyclerView gives NO_POSITION (-1) for a row being removed.
                fragment.getDailyTimeStamps(item.get_id(), holder.getAdapterPosition());
            }
        });
    }

    /**
     * date set to true picks the date format; false picks the time format.
     */
    private static String format(String iso, boolean date) {
        // A missing value shows as the placeholder "--".
        if (iso == null || iso.isEmpty()) return "--";
        try {
            return date ? DateUtils.standardDateFormat(iso) : DateUtils.standardTimeFormatWithCollon(iso);
        } catch (Exception e) {
            return iso;
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView date, time, hours, breaks;

        ViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            time = itemView.findViewById(R.id.time);
            hours = itemView.findViewById(R.id.hours);
            breaks = itemView.findViewById(R.id.breaks);
        }
    }
}
