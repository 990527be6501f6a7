/*
 * Asks for the trips over the socket and gets the answer through a listener, not a return value.
 * The listener is added to WebIO in onCreate and removed in onDestroy, and each onResume sends a
 * request with an empty JSON object. The listener may be called on socket.io's own thread, so it
 * passes the JSON to the main looper, where the trips and their display rows are rebuilt side by
 * side and the adapter is told. A tap uses the row's position to find the trip and opens its
 * on-the-way screen.
 */
package driver.cab.com.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.R;
import driver.cab.com.adapter.RecordRowsAdapter;
import driver.cab.com.communication.Events;
import driver.cab.com.communication.response.ActiveTripsResponse;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The driver's trips under way, from "driverActiveTrips"; a tap takes the driver back to the trip.
 */
public class ActiveTripsActivity extends CommonActivity {

    /**
     * Kept in the same order as rows; the tap handler reads trips at the tapped row's position.
     */
    private final List<TripInfo> trips = new ArrayList<>();
    private final List<String[]> rows = new ArrayList<>();
    private RecordRowsAdapter adapter;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private final FixBugListener activeTripsListener = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("driverActiveTrips: " + result);
            uiHandler.post(() -> {
                ActiveTripsResponse response = new Gson().fromJson(result, ActiveTripsResponse.class);
                // A reply that arrives while the screen is closing is dropped before it touches
                // the views.
                if (isFinishing()) return;
                if (!response.isSuccess()) {
                    Utils.showNotifier(ActiveTripsActivity.this, response.getMessage(), "ERROR");
                    return;
                }
                trips.clear();
                rows.clear();
                // A reply without a jobs list counts as no trips, so the empty view shows.
                if (response.getJobs() != null) trips.addAll(response.getJobs());
                for (TripInfo trip : trips) rows.add(RecordRowsAdapter.tripRow(ActiveTripsActivity.this, trip, ""));
                adapter.notifyDataSetChanged();
                findViewById(R.id.record_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_records);
        setSupportActionBar(findViewById(R.id.toolbar_actionbar));
        getSupportActionBar().setTitle(R.string.active_trips);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        RecyclerView list = findViewById(R.id.record_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecordRowsAdapter(rows, position -> {
            TripInfo trip = trips.get(position);
            ActivityUtils.startCompanyDriverOnWayScreen(this, trip.getId(), trip.getJobType(), trip.getRealOdometer());
        });
        list.setAdapter(adapter);
        // Added in onCreate, which runs before onResume, so the listener is already in place when
        // the first request goes out.
        WebIO.getInstance().addEvent(Events.GET_ACTIVE_TRIPS, activeTripsListener);
    }

    // Each return to the list reads the trips again: one may have ended meanwhile.
    @Override
    protected void onResume() {
        super.onResume();
        // When emit returns false (no stored token, or the socket failed to reach the server),
        // nothing is sent and the list keeps the rows it had.
        WebIO.getInstance().emit(Events.GET_ACTIVE_TRIPS, new JSONObject());
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // WebIO outlives this screen and puts its stored listeners on each new socket, so the
        // listener is removed here or it would keep getting replies for a destroyed screen.
        WebIO.getInstance().remove(Events.GET_ACTIVE_TRIPS, activeTripsListener);
    }
}
