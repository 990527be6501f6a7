package driver.cab.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.R;
import driver.cab.com.utils.DateUtils;

import java.util.List;

/**
 * Rows of the driver's records (trips, earnings by day, disputes): each a title, an amount, a
 * date and two lines, given as texts in that order; an empty text hides its view. A tap hands on
 * the row's position.
 */
public class RecordRowsAdapter extends RecyclerView.Adapter<RecordRowsAdapter.ViewHolder> {

    public interface OnRowClick {
        void onRowClick(int position);
    }

    private static final int[] VIEWS = {R.id.row_title, R.id.row_amount, R.id.row_date, R.id.row_line1, R.id.row_line2};

    private final List<String[]> rows;
    private final OnRowClick listener;

    public RecordRowsAdapter(List<String[]> rows, OnRowClick listener) {
        this.rows = rows;
        this.listener = listener;
    }

    /** A trip's row: its track id and passenger, the amount given (if any), its time and addresses. */
    public static String[] tripRow(Context context, TripInfo trip, String amount) {
        String title = trip.getTrackId();
        if (trip.getPriorityClient() != null && trip.getPriorityClient().getDisplayName() != null) {
            title = context.getString(R.string.record_passenger, title, trip.getPriorityClient().getDisplayName());
        }
        String time = trip.getScheduleTime() != null ? trip.getScheduleTime() : trip.getCreated();
        return new String[]{title, amount, time == null ? "" : DateUtils.standardFormat(time),
                context.getString(R.string.record_from, trip.getJobOriginAddress()),
                context.getString(R.string.record_to, trip.getJobDestinationAddress())};
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String[] row = rows.get(position);
        for (int i = 0; i < VIEWS.length; i++) {
            TextView view = holder.itemView.findViewById(VIEWS[i]);
            String text = i < row.length && row[i] != null ? row[i] : "";
            view.setText(text);
            view.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
        }
        holder.itemView.setOnClickListener(listener == null ? null : v -> listener.onRowClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View view) {
            super(view);
        }
    }
}
