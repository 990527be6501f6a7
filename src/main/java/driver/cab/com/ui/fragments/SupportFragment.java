/*
 * Lists the driver's support disputes and sends new ones, all over the shared WebIO socket.
 * onCreate adds three listeners, one per socket event, and onDestroy removes the same three, while
 * onResume asks for the dispute list and the trip history each time the page shows. Each reply is
 * handed to a main-looper handler, which parses it, checks that the view still exists, and then
 * updates the lists. disputes and rows are rebuilt together in the same order, so a row tap finds
 * its dispute; trips and tripNames are filled the same way, so the spinner position finds its
 * trip.
 */
package driver.cab.com.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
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
import driver.cab.com.communication.response.DisputesResponse;
import driver.cab.com.communication.response.SupportResponse;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Support: the driver's disputes with support, one row a disputed trip with its latest message (a
 * tap opens the dispute's messages), and a form that opens a new dispute about one of the driver's
 * finished trips.
 */
public class SupportFragment extends Fragment {

    /**
     * Kept in the same order as rows, so row position n is disputes.get(n) when a row is tapped.
     */
    private final List<DisputesResponse.JobDispute> disputes = new ArrayList<>();
    /**
     * Four cells per dispute: track id, an empty cell, the formatted creation date or "" when
     * there is none, and the latest message. The adapter holds this same list object, so it is
     * cleared and refilled, never replaced.
     */
    private final List<String[]> rows = new ArrayList<>();
    /**
     * Same order as tripNames, so the spinner's selected position is the index of the trip a new
     * dispute is about.
     */
    private final List<TripInfo> trips = new ArrayList<>();
    private RecordRowsAdapter adapter;
    private ArrayAdapter<String> tripNames;
    private TextView empty;
    private EditText text;
    private Spinner tripsSpinner;
    /**
     * Listener work is posted here so views are only changed on the main thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private final FixBugListener disputesListener = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("getJobDisputes: " + result);
            uiHandler.post(() -> {
                DisputesResponse response = new Gson().fromJson(result, DisputesResponse.class);
                // The listeners live from onCreate to onDestroy, longer than the view, so a reply
                // that comes while no view exists is dropped.
                if (getView() == null) return;
                if (!response.isSuccess()) {
                    Utils.showError(getView(), response.getMessage());
                    return;
                }
                disputes.clear();
                rows.clear();
                // A successful reply with no disputes list leaves both lists empty, which shows
                // the no-dispute text.
                if (response.getDisputes() != null) disputes.addAll(response.getDisputes());
                for (DisputesResponse.JobDispute d : disputes) {
                    // For example, a dispute with track id T1 and no creation date gives the row
                    // {"T1", "", "", message}.
                    rows.add(new String[]{d.getTrackId(), "", d.getCreated() == null ? "" : DateUtils.standardFormat(d.getCreated()), d.getMessage()});
                }
                adapter.notifyDataSetChanged();
                empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            });
        }
    };

    // The trips a dispute may be about.
    private final FixBugListener historyListener = new FixBugListener() {
        @Override
        public void call(String result) {
            uiHandler.post(() -> {
                ActiveTripsResponse response = new Gson().fromJson(result, ActiveTripsResponse.class);
                // A failed reply, or one without a jobs list, keeps the previous trips and spinner
                // entries and shows no error.
                if (getView() == null || !response.isSuccess() || response.getJobs() == null) return;
                trips.clear();
                trips.addAll(response.getJobs());
                tripNames.clear();
                for (TripInfo trip : trips) {
                    // Each entry is the track id, a middle dot, then the date only, e.g. "T1 ·
                    // 01/05/2024".
                    tripNames.add(trip.getTrackId() + " · " + DateUtils.standardDateFormat(trip.getCreated()));
                }
                tripNames.notifyDataSetChanged();
            });
        }
    };

    private final FixBugListener newDisputeListener = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("newJobDispute: " + result);
            uiHandler.post(() -> {
                SupportResponse response = new Gson().fromJson(result, SupportResponse.class);
                if (getView() == null) return;
                if (response.isSuccess()) {
                    text.setText("");
                    text.setError(null);
                    // After a successful send the form is cleared and the dispute list is
                    // requested again, so the new dispute shows up through disputesListener.
                    WebIO.getInstance().emit(Events.GET_CHAT_SUPPORT_LIST, new JSONObject());
                } else {
                    Utils.showError(getView(), response.getMessage());
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners are registered here rather than in onCreateView, so they outlive view
        // recreation; this is why every callback checks getView first.
        WebIO.getInstance().addEvent(Events.GET_CHAT_SUPPORT_LIST, disputesListener);
        WebIO.getInstance().addEvent(Events.JOB_HISTORY, historyListener);
        WebIO.getInstance().addEvent(Events.NEW_QUERY_SUPPORT, newDisputeListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_records_list, container, false);
        empty = view.findViewById(R.id.record_empty);
        empty.setText(R.string.no_dispute);
        RecyclerView list = view.findViewById(R.id.record_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The tap position indexes disputes directly; this works because disputes and rows are
        // rebuilt in one posted step.
        adapter = new RecordRowsAdapter(rows, position -> ActivityUtils.getSupport(requireContext(),
                disputes.get(position).getJobId(), disputes.get(position).getTrackId(), false));
        list.setAdapter(adapter);

        // The records layout is shared with the trip history list, and only this screen turns on
        // its form section.
        view.findViewById(R.id.record_form).setVisibility(View.VISIBLE);
        tripsSpinner = view.findViewById(R.id.record_trips);
        tripNames = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item, new ArrayList<>());
        tripNames.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tripsSpinner.setAdapter(tripNames);
        text = view.findViewById(R.id.record_text);
        view.findViewById(R.id.record_send).setOnClickListener(v -> newDispute());
        return view;
    }

    // Returning from a dispute's messages shows its latest one.
    @Override
    public void onResume() {
        super.onResume();
        WebIO.getInstance().emit(Events.GET_CHAT_SUPPORT_LIST, new JSONObject());
        WebIO.getInstance().emit(Events.JOB_HISTORY, new JSONObject());
    }

    private void newDispute() {
        // A blank or whitespace-only message shows a field error and sends nothing.
        if (text.getText().toString().trim().isEmpty()) {
            text.setError(getString(R.string.please_write_some_things));
            return;
        }
        // With no trips loaded there is nothing to attach the dispute to, so the tap does nothing.
        if (trips.isEmpty()) return;
        try {
            JSONObject object = new JSONObject();
            // The spinner position indexes trips because tripNames was filled from trips in the
            // same order.
            object.put("jobId", trips.get(tripsSpinner.getSelectedItemPosition()).getId());
            object.put("companyId", UserData.getUser(requireContext()).getDriverCompany().getId());
            object.put("message", text.getText().toString().trim());
            object.put("jobDisputeBy", "driver");
            WebIO.getInstance().emit(Events.NEW_QUERY_SUPPORT, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The removals pass the same listener instances that onCreate added.
        WebIO.getInstance().remove(Events.GET_CHAT_SUPPORT_LIST, disputesListener);
        WebIO.getInstance().remove(Events.JOB_HISTORY, historyListener);
        WebIO.getInstance().remove(Events.NEW_QUERY_SUPPORT, newDisputeListener);
    }
}
