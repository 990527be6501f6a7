/*
 * Lists the company's vehicles and leads from a vehicle to the drivers that can be put on it.
 * onCreate builds a RecyclerView in code and adds it to the layout's container. Each onResume
 * fetches every fleet through the Retrofit API with the user's JWT and refills the fleets list,
 * which the inner adapter reads for its row count and binding. A tap on a row opens the active
 * drivers list for that vehicle, and the action-bar item opens the add-vehicle screen.
 */
package driver.cab.com.DispatcherModule.ui.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.models.Fleet;
import driver.cab.com.communication.request.RequestAPIs;
import driver.cab.com.communication.response.FleetsResponse;
import driver.cab.com.ui.CommonActivity;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The company's vehicles: a vehicle opens the drivers to put on it, the menu adds a vehicle.
 */
public class FleetActivity extends CommonActivity {

    /**
     * Shared by the activity and FleetsAdapter. Its contents are replaced only on a good reply, so
     * a failed refresh keeps showing the last list.
     */
    private final List<Fleet> fleets = new ArrayList<>();
    private RecyclerView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_container);
        setSupportActionBar(findViewById(R.id.toolbar_actionbar));
        setTitle(R.string.fleets);
        // The list is made in code, not inflated. Giving it an id lets the framework save and
        // restore its view state with the activity.
        list = new RecyclerView(this);
        list.setId(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new FleetsAdapter());
        ((FrameLayout) findViewById(R.id.container)).addView(list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Again on each return, so a vehicle just added shows.
        MyApplication.getApplication().getRetrofit().create(RequestAPIs.class)
                .requestAllFleetAPI("JWT " + UserData.getToken(this)).enqueue(new Callback<FleetsResponse>() {
                    @Override
                    public void onResponse(Call<FleetsResponse> call, Response<FleetsResponse> response) {
                        // A reply counts only if it has a body, a true success flag and a non-null
                        // fleets array. Anything else, including an HTTP error with no body, shows
                        // the generic error and leaves the rows as they were.
                        if (response.body() != null && response.body().isSuccess() && response.body().getFleets() != null) {
                            fleets.clear();
                            fleets.addAll(response.body().getFleets());
                            // The whole list is redrawn, since the new fleets may differ in count
                            // and order from the old ones.
                            list.getAdapter().notifyDataSetChanged();
                        } else {
                            Utils.showError(list, getString(R.string.error_occured));
                        }
                    }

                    @Override
                    public void onFailure(Call<FleetsResponse> call, Throwable t) {
                        // Retrofit calls onFailure when the call got no usable reply, such as when
                        // there is no network, hence the internet message rather than the generic
                        // one.
                        Utils.showError(list, getString(R.string.error_internet));
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Super is not called, so any items CommonActivity would add to the menu are not added on
        // this screen.
        menu.add(Menu.NONE, R.id.add_fleet, Menu.NONE, R.string.add_fleet).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.add_fleet) {
            ActivityUtils.startAddFleetActivity(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The rows use the platform's two-line list item. The holder is an empty anonymous subclass
     * because the bind step looks up the views by id each time.
     */
    private class FleetsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Position indexes straight into fleets, which getItemCount sizes, so the two must
            // change together and be followed by a notify call.
            Fleet fleet = fleets.get(position);
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(fleet.getDriverCarNumber());
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(fleet.getDriverCarModel() + " " + fleet.getDriverCarColor());
            // The lambda captures the fleet bound at this position and passes it to the drivers
            // list for that vehicle.
            holder.itemView.setOnClickListener(v -> ActivityUtils.startActiveDriversListActivity(FleetActivity.this, fleet));
        }

        @Override
        public int getItemCount() {
            // Zero until the first good reply arrives.
            return fleets.size();
        }
    }
}
