/*
 * Fetches the driver's job history over the shared WebIO socket and shows each trip as a row with
 * its fare. The listener is added in onCreate and removed in onDestroy, and the request is sent
 * each time the view is built. The reply is posted to the main looper, where trips and rows are
 * rebuilt together, so a tap at position n opens trips.get(n).
 */
package driver.cab.com.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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
 * The driver's finished trips, newest first, each with its fare; a tap opens the trip's details.
 * Built with a message (the main screen's replaceTripHistoryFragmentAndRefreshAdaptor), it shows
 * that message above the list.
 */
public class TripHistoryFragment extends Fragment {
    private String message;
    private final List<TripInfo> trips = new ArrayList<>();
    private final List<String[]> rows = new ArrayList<>();
    private RecordRowsAdapter adapter;
    private TextView empty;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public TripHistoryFragment() {
    }

    /**
     * A null or empty message leaves the header hidden when the view is built.
     */
    public TripHistoryFragment(String message) {
        this.message = message;
    }

    private final FixBugListener historyListener = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("jobHistory: " + result);
            uiHandler.post(() -> {
                ActiveTripsResponse response = new Gson().fromJson(result, ActiveTripsResponse.class);
                // The listener outlives the view, so a reply that comes while no view exists is
                // dropped.
                if (getView() == null) return;
                if (!response.isSuccess()) {
                    Utils.showError(getView(), response.getMessage());
                    return;
                }
                trips.clear();
                rows.clear();
                // A successful reply without jobs empties the list and shows the empty text.
                if (response.getJobs() != null) trips.addAll(response.getJobs());
                for (TripInfo trip : trips) {
                    // With no fare detail the fare cell is empty; otherwise it is "$" followed by
                    // the total fare rounded with Utils.roundTwoDigits.
                    String fare = trip.getJobFareDetail() == null ? "" : "$" + Utils.roundTwoDigits(trip.getJobFareDetail().getTotalFare());
                    rows.add(RecordRowsAdapter.tripRow(requireContext(), trip, fare));
                }
                adapter.notifyDataSetChanged();
                empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebIO.getInstance().addEvent(Events.JOB_HISTORY, historyListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_records_list, container, false);
        TextView header = view.findViewById(R.id.record_header);
        if (message != null && !message.isEmpty()) {
            header.setText(message);
            header.setVisibility(View.VISIBLE);
        }
        empty = view.findViewById(R.id.record_empty);
        RecyclerView list = view.findViewById(R.id.record_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecordRowsAdapter(rows, position ->
                ActivityUtils.startTripDetailActivity(requireContext(), trips.get(position).getId(), "", ""));
        list.setAdapter(adapter);
        // The view is not in the screen yet: the refusal shows from its container.
        if (!WebIO.getInstance().emit(Events.JOB_HISTORY, new JSONObject())) {
            // When emit returns false, the generic error is shown and the list keeps its current
            // rows, which are empty on the first build.
            Utils.showError(container, getString(R.string.error_occured));
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the same listener instance that onCreate added.
        WebIO.getInstance().remove(Events.JOB_HISTORY, historyListener);
    }
}
