/*
 * Binds each ModelSignUpPicture to a row with a title and a thumbnail. The image path decides how
 * the thumbnail loads: server-relative paths become URLs loaded by Picasso, other non-empty
 * strings load as local files, and an empty path shows the item's drawable. Subclasses supply the
 * two abstract callbacks, which receive taps and removals; a removal edits the shared list here
 * before its callback runs.
 */
package driver.cab.com.ui.fragments;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import driver.cab.com.R;
import driver.cab.com.ui.fragments.dummy.ModelSignUpPicture;
import driver.cab.com.utils.APIUtils;
import driver.cab.com.utils.Utils;

import java.io.File;
import java.util.List;

/**
 * Document slots: a tap on the row picks a new image for it; with preview on (the documents
 * screen) a tap on a filled thumbnail opens it large. Added slots can be removed.
 */
public abstract class MyItemRecyclerViewAdapter extends RecyclerView.Adapter<MyItemRecyclerViewAdapter.ViewHolder> {

    private final Context context;
    private final List<ModelSignUpPicture> list;
    /**
     * When true, tapping a filled thumbnail inside DocumentsActivity opens the viewer instead of
     * reporting a pick.
     */
    private final boolean isPreview;

    public MyItemRecyclerViewAdapter(Context context, List<ModelSignUpPicture> list, boolean isPreview) {
        this.context = context;
        this.list = list;
        this.isPreview = isPreview;
    }

    public abstract void onListFragmentInteraction(ModelSignUpPicture item, int position);

    public abstract void onImageRemoveInteraction(ModelSignUpPicture item, int position);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_document, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ModelSignUpPicture item = list.get(position);
        holder.title.setText(item.getContent());
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        String path = item.getImaeg64();
        // A document kept on the server is named by its place there ("./modules/...").
        if (path.startsWith("./")) path = APIUtils.IMAGE_URL + path.substring(1);
        if (path.startsWith("http")) {
            // The drawable serves as both placeholder and error image, so a failed load looks like
            // an empty slot.
            Picasso.get().load(path).placeholder(item.getDrawable()).error(item.getDrawable()).into(holder.image);
        } else if (!path.isEmpty()) {
            Picasso.get().load(new File(path)).placeholder(item.getDrawable()).error(item.getDrawable()).into(holder.image);
        } else {
            holder.image.setImageResource(item.getDrawable());
        }
        // getAdapterPosition is read at click time, so the position stays correct after earlier
        // rows are removed.
        holder.itemView.setOnClickListener(v -> onListFragmentInteraction(item, holder.getAdapterPosition()));
        holder.image.setOnClickListener(v -> {
            if (isPreview && !item.getImaeg64().isEmpty() && context instanceof DocumentsActivity) {
                ((DocumentsActivity) context).showImageViewerDialog(item);
            } else {
                onListFragmentInteraction(item, holder.getAdapterPosition());
            }
        });
        // Only items whose status is true get a remove button.
        holder.remove.setVisibility(item.isStatus() ? View.VISIBLE : View.GONE);
        holder.remove.setOnClickListener(v -> {
            // The list changes before the callback runs, so the callback sees the item already
            // gone and pos as its former index.
            int pos = holder.getAdapterPosition();
            list.remove(pos);
            notifyItemRemoved(pos);
            onImageRemoveInteraction(item, pos);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView remove;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.doc_image);
            title = view.findViewById(R.id.doc_title);
            remove = view.findViewById(R.id.doc_remove);
        }
    }
}
