/*
 * Lists TripSnapshotObject entries. Each has a caption made from its status, with every word
 * capitalised by Utils.everyFirstLetterOfWordCap, and an image that Picasso loads from the
 * snapshot's URL. A tap passes that URL and the same caption to
 * MarketplaceDetailsFragment.showImageViewerDialog. setData swaps the list without notifying, and
 * a null list shows no rows.
 */
package driver.cab.com.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import driver.cab.com.R;
import driver.cab.com.communication.models.TripSnapshotObject;
import driver.cab.com.ui.fragments.MarketplaceDetailsFragment;
import driver.cab.com.utils.Utils;

import java.util.List;

/**
 * The trip's camera snapshots; a tap opens the snapshot large.
 */
public class TripsSnapsAdapter extends RecyclerView.Adapter<TripsSnapsAdapter.ViewHolder> {

    private final MarketplaceDetailsFragment fragment;
    /**
     * Null means no snapshots; getItemCount returns 0 for it.
     */
    private List<TripSnapshotObject> data;

    public TripsSnapsAdapter(Activity activity, MarketplaceDetailsFragment fragment, List<TripSnapshotObject> data) {
        this.fragment = fragment;
        this.data = data;
    }

    /**
     * The caller must notify the adapter after replacing the list.
     */
    public void setData(List<TripSnapshotObject> data) {
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_items_trip_snap, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TripSnapshotObject snap = data.get(position);
        String caption = Utils.everyFirstLetterOfWordCap(snap.getStatus());
        holder.caption.setText(caption);
        // Both a null URL and an empty one skip loading.
        if (snap.getImage() != null && !snap.getImage().isEmpty()) {
            Picasso.get().load(snap.getImage()).into(holder.image);
        } else {
            // Cancelling stops a load started for the row's earlier snapshot from finishing later
            // into this recycled view, and clearing the drawable removes the picture already
            // shown.
            Picasso.get().cancelRequest(holder.image);
            holder.image.setImageDrawable(null);
        }
        // The lambda captures this bind's snapshot and caption, so the viewer opens with exactly
        // what the row displays, even a null image.
        holder.itemView.setOnClickListener(v -> fragment.showImageViewerDialog(snap.getImage(), caption));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView caption;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            caption = itemView.findViewById(R.id.caption);
        }
    }
}
