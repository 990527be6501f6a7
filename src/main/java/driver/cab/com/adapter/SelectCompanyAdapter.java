/*
 * Builds each row in code as a full-width RadioButton labelled with the company name and checked
 * from CompanyInfo.isSelected. A tap sends the row's current position to
 * SelectCompanyFragment.setSelected, which updates the selection. The adapter redraws only when it
 * is notified. The list may be null and is then counted as empty, with the optional placeholder
 * shown.
 */
package driver.cab.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import driver.cab.com.communication.models.CompanyInfo;
import driver.cab.com.ui.fragments.SelectCompanyFragment;

import java.util.List;

/**
 * The companies to choose from, one radio row each; a tap makes that row the only selected one.
 */
public class SelectCompanyAdapter extends RecyclerView.Adapter<SelectCompanyAdapter.ViewHolder> {

    private final Context context;
    private final SelectCompanyFragment fragment;
    /**
     * May be null; getItemCount treats that as zero rows, but binding needs a non-null list.
     */
    private List<CompanyInfo> data;
    private LinearLayout empty;

    public SelectCompanyAdapter(Context context, List<CompanyInfo> data, SelectCompanyFragment fragment) {
        this.context = context;
        this.data = data;
        this.fragment = fragment;
    }

    public void setData(List<CompanyInfo> data) {
        this.data = data;
    }

    /** Shown while the list is empty. */
    public void setEmpty(LinearLayout empty) {
        this.empty = empty;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No layout is inflated: the RadioButton itself is the row, so the ViewHolder holds it
        // directly.
        RadioButton row = new RadioButton(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The padding is in raw pixels, not dp, so the spacing looks different on screens of
        // different density.
        row.setPadding(24, 32, 24, 32);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CompanyInfo info = data.get(position);
        holder.row.setText(info.getCompany().getCompanyName());
        // The check is reset from the model on every bind, because a RadioButton checks itself
        // when tapped and a recycled row would otherwise keep an earlier check.
        holder.row.setChecked(info.isSelected());
        holder.row.setOnClickListener(v -> fragment.setSelected(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as 0, so the placeholder is VISIBLE until data arrives.
        int count = data == null ? 0 : data.size();
        if (empty != null) empty.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        return count;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final RadioButton row;

        ViewHolder(RadioButton row) {
            super(row);
            this.row = row;
        }
    }
}
