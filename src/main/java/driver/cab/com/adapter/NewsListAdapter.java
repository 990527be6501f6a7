/*
 * Binds DispatchNoti items into item_news rows, with the message text above a time that DateUtils
 * formats from createdAt. The adapter keeps whatever order the list has; setData swaps the list
 * without notifying, and a null list shows nothing.
 */
package driver.cab.com.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import driver.cab.com.R;
import driver.cab.com.communication.models.DispatchNoti;
import driver.cab.com.utils.DateUtils;

import java.util.List;

/**
 * The dispatcher's news feed on the map home, newest first.
 */
public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.ViewHolder> {
    private final Activity activity;
    private List<DispatchNoti> items;

    public NewsListAdapter(Activity activity, List<DispatchNoti> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Call notifyDataSetChanged afterwards; this only replaces the reference.
     */
    public void setData(List<DispatchNoti> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_news, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DispatchNoti news = items.get(position);
        holder.message.setText(news.getMessage());
        // The creation time is reformatted for display by DateUtils rather than shown raw.
        holder.time.setText(DateUtils.changeDateFormateForTextView(news.getCreatedAt()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView message;
        final TextView time;

        ViewHolder(View view) {
            super(view);
            message = view.findViewById(R.id.news_message);
            time = view.findViewById(R.id.news_time);
        }
    }
}
