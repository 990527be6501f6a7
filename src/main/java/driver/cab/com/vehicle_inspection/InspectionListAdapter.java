/*
 * Binds each checklist row to a title, a pass/fail radio pair and a correction-date field, and
 * writes every answer back into that row's object. Each holder tracks the object it currently
 * shows in bound. A text watcher, attached once when the holder is built, copies typed text into
 * bound. onBindViewHolder clears bound before filling the views and sets it again at the end. This
 * means text filled in during binding never lands in the previously shown object. Pass and fail
 * clicks store the strings "true" or "false" on the item and clear the other button in code.
 */
package driver.cab.com.vehicle_inspection;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import driver.cab.com.R;
import driver.cab.com.communication.models.AssignDriverModel;
import driver.cab.com.vehicle_inspection.models.VehicleInspectionObject;

import java.util.List;

/**
 * The checklist of the current inspection step: each row is answered pass or fail, and a failed
 * row takes the date it was corrected. Answers are written straight into the row objects, which
 * the inspection form sends.
 */
public abstract class InspectionListAdapter extends RecyclerView.Adapter<InspectionListAdapter.ViewHolder> {

    private List<VehicleInspectionObject> list;
    private final VehicleInspectionFragment fragment;

    public InspectionListAdapter(List<VehicleInspectionObject> list, VehicleInspectionFragment fragment) {
        this.list = list;
        this.fragment = fragment;
    }

    public abstract void onClickListner(AssignDriverModel assignDriverModel);

    public void setData(List<VehicleInspectionObject> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inspection, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Clearing bound first matters because the setText on the correction field below fires the
        // watcher. If bound were not cleared, the row this holder showed before would get this
        // item's date.
        VehicleInspectionObject item = list.get(position);
        holder.bound = null;
        holder.title.setText(item.getTitle());
        // The pass state is a string. Any value other than "true" or "false" (case ignored),
        // including null, leaves both buttons unchecked and the correction field hidden.
        holder.pass.setChecked("true".equalsIgnoreCase(item.isPassed()));
        holder.fail.setChecked("false".equalsIgnoreCase(item.isPassed()));
        holder.correction.setText(item.getDateOfCorrection());
        // Visibility follows the fail button just set, so the field shows only when the stored
        // value is "false".
        holder.correction.setVisibility(holder.fail.isChecked() ? View.VISIBLE : View.GONE);
        // Listeners are replaced on every bind and capture this position's item. Any date already
        // entered stays in the item when pass is chosen; it is only hidden.
        holder.pass.setOnClickListener(v -> {
            item.setPassed("true");
            holder.fail.setChecked(false);
            holder.correction.setVisibility(View.GONE);
        });
        holder.fail.setOnClickListener(v -> {
            item.setPassed("false");
            holder.pass.setChecked(false);
            holder.correction.setVisibility(View.VISIBLE);
        });
        // Set after all setText calls, so only the user's later edits reach this item.
        holder.bound = item;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final RadioButton pass, fail;
        final EditText correction;
        /**
         * The object this row shows, or null while a bind is filling the views.
         */
        VehicleInspectionObject bound;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            pass = itemView.findViewById(R.id.pass);
            fail = itemView.findViewById(R.id.fail);
            correction = itemView.findViewById(R.id.correction);
            correction.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Stores the field's whole text on each edit, so clearing the field stores an
                    // empty string.
                    if (bound != null) bound.setDateOfCorrection(s.toString());
                }
            });
        }
    }
}
