/*
 * Binds the driver's reports to item_incident_report rows and hands every button press to the
 * owning IncidentReportFragment with the report's id. The title prefers the basic-information
 * location, and the step field is shown as text. setEmpty must be called before setData for the
 * empty-state view to be toggled.
 */
package driver.cab.com.AccidentialReoprtingModule.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import driver.cab.com.AccidentialReoprtingModule.fragments.IncidentReportFragment;
import driver.cab.com.AccidentialReoprtingModule.models.AccidentalReport;
import driver.cab.com.R;

import java.util.List;

/**
 * The driver's incident reports. A report's buttons open it: an unfinished one goes back to its
 * steps, a finished one is generated as the NEMT or the LogistiCare form.
 */
public class ReportsAdapter extends RecyclerView.Adapter<ReportsAdapter.ViewHolder> {

    private final FragmentActivity activity;
    private final IncidentReportFragment fragment;
    private List<AccidentalReport> list;
    /**
     * Optional; while unset, setData changes the list only.
     */
    private TextView empty;

    public ReportsAdapter(FragmentActivity activity, IncidentReportFragment fragment, List<AccidentalReport> list) {
        this.activity = activity;
        this.fragment = fragment;
        this.list = list;
    }

    public void setEmpty(TextView empty) {
        this.empty = empty;
    }

    /**
     * Swaps the list and shows the empty view for a null or empty list, hiding it otherwise; rows
     * only change once the caller notifies the adapter.
     */
    public void setData(List<AccidentalReport> list) {
        this.list = list;
        if (empty != null) {
            empty.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_incident_report, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AccidentalReport report = list.get(position);
        // A report with no basic information yet, or one with no location, is titled by its server
        // id instead.
        String title = report.getBasicInformation() != null && report.getBasicInformation().getLocation() != null
                ? report.getBasicInformation().getLocation() : report.get_id();
        holder.title.setText(title);
        holder.step.setText(activity.getString(R.string.report_step, report.getStep()));
        // Both buttons pass the same id and differ only in the form name string, "nemt" or
        // "logisticare", that the fragment's call receives.
        holder.nemt.setOnClickListener(v -> fragment.getSpecificReportViaAPI(report.get_id(), "nemt"));
        holder.logisticare.setOnClickListener(v -> fragment.getSpecificReportViaAPI(report.get_id(), "logisticare"));
    }

    @Override
    public int getItemCount() {
        // Null lists give no rows, matching the empty view that setData shows for them.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title, step;
        final View nemt, logisticare;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            step = itemView.findViewById(R.id.step);
            nemt = itemView.findViewById(R.id.nemt_report);
            logisticare = itemView.findViewById(R.id.logisticare_report);
        }
    }
}
