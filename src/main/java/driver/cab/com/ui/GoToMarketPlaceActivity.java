/*
 * Lists the marketplace trips that the socket server returns and lets the driver open one. The
 * listener is registered in onCreate and removed in onDestroy. onResume emits the list request.
 * Each successful reply replaces the trips list on the main thread and refreshes TripsAdapter,
 * which reads that same list. A tapped row opens the marketplace detail screen for that trip. A
 * request that can't be sent, or a failed reply, shows an error anchored on the empty text view.
 */
package driver.cab.com.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import driver.cab.com.R;
import driver.cab.com.communication.Events;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.Utils;

/**
 * The driver's marketplace: the trips of the company that wait for a driver. A trip opens its
 * details in picking mode, where the driver takes it; back here the list is asked for again.
 */
public class GoToMarketPlaceActivity extends BaseActivity {

    /**
     * Main-looper handler: replies are parsed where they arrive, then applied to the list and
     * views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Written by the listener and read by TripsAdapter; both do so on the main thread, so the list
     * never changes in the middle of a bind.
     */
    private final List<AssignListItems.AssignsJob> trips = new ArrayList<>();
    /**
     * Can be built before the views exist because it only refers to trips.
     */
    private final TripsAdapter adapter = new TripsAdapter();
    private TextView empty;

    private final FixBugListener tripsListener = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print(Events.MARKET_PLACE_LIST + ": " + result);
            AssignListItems reply = new Gson().fromJson(result, AssignListItems.class);
            handler.post(() -> {
                // A reply arriving after finish() has been called is ignored.
                if (isFinishing()) return;
                // Gson yields null for an empty result string, and that case falls back to the
                // generic error text instead of a server message.
                if (reply == null || !reply.isSuccess()) {
                    Utils.showError(empty, reply == null ? getString(R.string.error_occured) : reply.getMessage());
                    return;
                }
                trips.clear();
                // Null assigns count as no trips, so the empty text shows.
                if (reply.getAssigns() != null) trips.addAll(reply.getAssigns());
                adapter.notifyDataSetChanged();
                empty.setVisibility(trips.isEmpty() ? View.VISIBLE : View.GONE);
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_to_market_place);
        setActionBarTitle(getString(R.string.marketplace_label));
        empty = findViewById(R.id.empty_text);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // Registered here, before onResume first emits, so the first reply has a listener.
        WebIO.getInstance().addEvent(Events.MARKET_PLACE_LIST, tripsListener);
    }

    // Asked for on each return, so a trip just taken leaves the list.
    @Override
    protected void onResume() {
        super.onResume();
        // emit returns false when the request isn't sent; the error shows and the list keeps
        // whatever it held before.
        if (!WebIO.getInstance().emit(Events.MARKET_PLACE_LIST, new JSONObject())) {
            Utils.showError(empty, getString(R.string.error_occured));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Removed before the activity is torn down, so later replies no longer post work for it.
        WebIO.getInstance().remove(Events.MARKET_PLACE_LIST, tripsListener);
        super.onDestroy();
    }

    /**
     * Binds trips to item_market_place_trip rows; the item count always follows trips.size().
     */
    private class TripsAdapter extends RecyclerView.Adapter<TripsAdapter.Row> {

        @NonNull
        @Override
        public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_market_place_trip, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Row row, int position) {
            AssignListItems.AssignsJob trip = trips.get(position);
            // A trip without a priority client shows a blank name rather than failing.
            row.name.setText(trip.getPriorityClient() != null ? trip.getPriorityClient().getDisplayName() : "");
            row.tripId.setText(trip.getTripId());
            String time;
            // If the schedule time can't be formatted, the raw string is shown as is.
            try {
                time = DateUtils.standardFormat(trip.getScheduleTime());
            } catch (Exception e) {
                time = trip.getScheduleTime();
            }
            row.time.setText(time);
            row.from.setText(trip.getJobOriginAddress());
            row.to.setText(trip.getJobDestinationAddress());
            // The click keeps the trip bound here and passes true, the picking-mode flag, together
            // with the trip's change reason.
            row.itemView.setOnClickListener(v ->
                    ActivityUtils.startMarketplaceDetail(GoToMarketPlaceActivity.this, trip.getId(), true, trip.getChangeReason()));
        }

        @Override
        public int getItemCount() {
            return trips.size();
        }

        /**
         * Looks up the five text views once per row view, so rebinding needs no view lookups.
         */
        class Row extends RecyclerView.ViewHolder {
            final TextView name, tripId, time, from, to;

            Row(View view) {
                super(view);
                name = view.findViewById(R.id.name);
                tripId = view.findViewById(R.id.trip_Id);
                time = view.findViewById(R.id.time);
                from = view.findViewById(R.id.pick_from);
                to = view.findViewById(R.id.drop_to);
            }
        }
    }
}
