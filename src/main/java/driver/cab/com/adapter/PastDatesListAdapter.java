/*
 * Binds each TripDateAndCount to a row that shows its formatted date and its total followed by the
 * localized trips label, with the selected entry on the primary colour and the others on white.
 * The adapter keeps no selection of its own: a tap sends the row's current position to
 * PastTripsFragment.datesListClick, which decides what is selected and reloads the list. setData
 * only swaps the list reference, so the caller must notify the adapter afterwards. Each count
 * query also shows or hides the optional empty-state layout.
 */
package driver.cab.com.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import driver.cab.com.DispatcherModule.ui.fragments.PastTripsFragment;
import driver.cab.com.R;
import driver.cab.com.communication.response.FutureTripsCountResponse.TripDateAndCount;

/**
 * The strip of dates with their trip counts above the past trips list; a tap loads that date's trips.
 */
public class PastDatesListAdapter extends RecyclerView.Adapter<PastDatesListAdapter.ViewHolder> {

    private final FragmentActivity activity;
    private final PastTripsFragment fragment;
    /**
     * Not final so setData can replace it; it must be non-null, because getItemCount calls isEmpty
     * and size on it.
     */
    private List<TripDateAndCount> list;
    /**
     * Optional placeholder; while it is null, getItemCount only counts.
     */
    private LinearLayout empty;

    public PastDatesListAdapter(FragmentActivity activity, PastTripsFragment fragment, List<TripDateAndCount> list) {
        this.activity = activity;
        this.fragment = fragment;
        this.list = list;
    }

    /**
     * Only the reference changes, with no notify call, so rows stay as drawn until the caller
     * refreshes the adapter.
     */
    public void setData(List<TripDateAndCount> list) {
        this.list = list;
    }

    public void setEmpty(LinearLayout empty) {
        this.empty = empty;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.items_date_trips_count, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TripDateAndCount item = list.get(position);
        holder.date.setText(item.getFormattedDate());
        holder.count.setText(item.getTotal() + " " + activity.getString(R.string.trps));
        // The flag drives both the view's selected state, for any state-based drawables, and the
        // background colour on the next line.
        holder.itemView.setSelected(item.isSelected());
        holder.itemView.setBackgroundColor(activity.getResources().getColor(item.isSelected() ? R.color.colorPrimary : R.color.white));
        // The position is read at click time, not captured at bind time, so a row that has moved
        // since binding reports its current index. During a layout change it can be
        // RecyclerView.NO_POSITION (-1), and that value is passed on unchanged.
        holder.itemView.setOnClickListener(v -> fragment.datesListClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // RecyclerView asks for the count on every layout, so the placeholder follows the list
        // without separate wiring. For example, an empty list makes it VISIBLE and returns 0.
        if (empty != null) {
            empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        }
        return list.size();
    }

    /**
     * Caches the date and count views so binding does not search the row on every scroll.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView date;
        final TextView count;

        ViewHolder(View view) {
            super(view);
            date = view.findViewById(R.id.date);
            count = view.findViewById(R.id.count);
        }
    }
}
