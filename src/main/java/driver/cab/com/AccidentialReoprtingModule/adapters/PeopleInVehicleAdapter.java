/*
 * Lists the riders recorded for a report, one item_accident_person row each, with the name on top
 * and a details block below built from the trip id and the injury and ambulance flags.
 */
package driver.cab.com.AccidentialReoprtingModule.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import driver.cab.com.AccidentialReoprtingModule.models.PassengerInVehicle;
import driver.cab.com.R;

import java.util.List;

public class PeopleInVehicleAdapter extends RecyclerView.Adapter<PeopleInVehicleAdapter.ViewHolder> {

    private final FragmentActivity activity;
    private List<PassengerInVehicle> list;

    public PeopleInVehicleAdapter(FragmentActivity activity, List<PassengerInVehicle> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Only swaps the list reference; the caller has to notify the adapter afterwards for the rows
     * to change.
     */
    public void setData(List<PassengerInVehicle> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_accident_person, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PassengerInVehicle p = list.get(position);
        holder.name.setText(p.getName());
        // Details grow one line per true flag: an injured rider taken by ambulance gets three
        // lines, one with neither flag gets only the trip id line.
        String details = activity.getString(R.string.trip_id_value, p.getTripId());
        if (p.isInjured()) details += "\n" + activity.getString(R.string.injured);
        if (p.isTransportedByAmbulance()) details += "\n" + activity.getString(R.string.transported_by_ambulance);
        holder.details.setText(details);
    }

    @Override
    public int getItemCount() {
        // A null list, as after setData(null), shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name, details;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            details = itemView.findViewById(R.id.details);
        }
    }
}
