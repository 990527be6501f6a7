/*
 * Fetches the driver's maintenance entries on every onResume and shows them through an inline
 * adapter that reads the shared list field; an empty result shows the empty text instead. The
 * inspections button first asks the server for the driver's current fleet and opens the inspection
 * list only on success. Both requests run on Retrofit's async queue. Each callback checks
 * getView() first, so nothing touches views that are gone.
 */
package driver.cab.com.vehicle_maintenance.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.models.Maintenances;
import driver.cab.com.communication.request.RequestDriverCurrentFleet;
import driver.cab.com.communication.request.RequestGetServicestype;
import driver.cab.com.communication.response.DriverCurrentFleetResponse;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The drawer's "vehicle expense" screen: the driver's maintenance entries (gasoline, services,
 * expenses), each opening its details, and the button to add one; and the inspection reports of
 * today's vehicle. The list reloads on each return.
 */
public class VehicleMaintenanceFragment extends Fragment {

    /**
     * Owned by the fragment and read directly by the adapter. The onResume callback clears and
     * refills it and then notifies, so the adapter never holds a separate copy.
     */
    private final List<Maintenances> list = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private TextView empty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vehicle_maintenance, container, false);
        empty = view.findViewById(R.id.empty_text);
        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass. Rows
                // look up their views by id on each bind.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_maintenance, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                Maintenances item = list.get(position);
                ((TextView) holder.itemView.findViewById(R.id.type)).setText(item.getType());
                ((TextView) holder.itemView.findViewById(R.id.cost)).setText(item.getCost());
                // If formatting throws, the raw createdAt text stays, so a bad date still shows
                // instead of blanking the row.
                String date = item.getCreatedAt();
                try {
                    date = DateUtils.standardDateFormat(date);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((TextView) holder.itemView.findViewById(R.id.date)).setText(date);
                // The lambda captures this row's item, so the details screen gets the entry that
                // was bound.
                holder.itemView.setOnClickListener(v -> ActivityUtils.startMaintenanceDetailsActivity(requireContext(), item));
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
        };
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.add_btn).setOnClickListener(v -> ActivityUtils.startAddMaintenanceActivity(requireContext()));
        view.findViewById(R.id.inspections_btn).setOnClickListener(v -> openInspections());
        return view;
    }

    /** The inspection reports of the vehicle the driver is on today. */
    private void openInspections() {
        // The token is sent with the "JWT " prefix, the same form used for the maintenance list
        // request.
        MyApplication.getApplication().getRetrofit().create(RequestDriverCurrentFleet.class)
                .request("JWT " + UserData.getToken(requireContext()))
                .enqueue(new Callback<DriverCurrentFleetResponse>() {
                    @Override
                    public void onResponse(Call<DriverCurrentFleetResponse> call, Response<DriverCurrentFleetResponse> response) {
                        // The reply can arrive after the view is destroyed. Returning early keeps
                        // requireContext() from running, since it throws once the fragment is
                        // detached.
                        if (getView() == null) return;
                        DriverCurrentFleetResponse body = response.body();
                        if (body != null && body.isSuccess()) {
                            ActivityUtils.startVehicleInspectionListActivity(requireContext(), body.getFleet());
                        } else if (body != null) {
                            Utils.showError(getView(), body.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<DriverCurrentFleetResponse> call, Throwable t) {
                        t.printStackTrace();
                        // A network failure shows the generic internet error, but only while the
                        // view exists.
                        if (getView() == null) return;
                        Utils.showError(getView(), getString(R.string.error_internet));
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running this in onResume reloads the list each time the user returns from the add or
        // details screens.
        MyApplication.getApplication().getRetrofit().create(RequestGetServicestype.class)
                .getMaintenances("JWT " + UserData.getToken(requireContext()))
                .enqueue(new Callback<List<Maintenances>>() {
                    @Override
                    public void onResponse(Call<List<Maintenances>> call, Response<List<Maintenances>> response) {
                        if (getView() == null) return;
                        // The list is cleared even when the body is null, so an HTTP error empties
                        // it and shows the empty text.
                        list.clear();
                        if (response.body() != null) list.addAll(response.body());
                        adapter.notifyDataSetChanged();
                        empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(Call<List<Maintenances>> call, Throwable t) {
                        // On a network failure, the previous rows and the empty-text state stay as
                        // they were.
                        t.printStackTrace();
                    }
                });
    }
}
