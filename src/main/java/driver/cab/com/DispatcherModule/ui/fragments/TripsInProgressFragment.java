/*
 * Shows the dispatcher's trips in progress, limited by a tag from the arguments, and lets a row be
 * marked completed. Loading goes over the WebIO socket: onResume registers listeners for
 * "getDispatchAllTrips" and "assignTripEta" and then sends the request, and onPause removes the
 * listeners. Replies are posted to a Handler before the shared trips list and the adapter change.
 * An ETA request marks one row in progressIndex until its reply arrives. Completing a trip uses a
 * Retrofit call, and on success the list is reloaded through the same socket request.
 */
package driver.cab.com.DispatcherModule.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import driver.cab.com.DispatcherModule.adapters.TripsListAdapter;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.models.DispatchTrips;
import driver.cab.com.communication.response.AllDispatchTripsResponse;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.communication.request.RequestAPIs;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The dispatcher's trips in progress (all, or those the tag names), with drive-time ETAs and mark-completed.
 */
public class TripsInProgressFragment extends Fragment {

    private RecyclerView recyclerView;
    private LinearLayout empty;
    private TripsListAdapter adapter;
    /**
     * Built along with the fragment, so its posted tasks run on that thread's looper, one at a
     * time and in the order they were posted.
     */
    private final Handler handler = new Handler();
    /**
     * The trips of all days, flattened. It is refilled in place, and the adapter is given a copy
     * after each load.
     */
    private final List<AssignListItems.AssignsJob> trips = new ArrayList<>();
    /**
     * -1 means no ETA request is pending. Any other value is the adapter position waiting for its
     * drive time.
     */
    public int progressIndex = -1;

    /**
     * The tag is kept in the arguments, so it survives recreation of the fragment. A null tag is
     * stored as it is.
     */
    public static TripsInProgressFragment newInstance(String tag) {
        TripsInProgressFragment fragment = new TripsInProgressFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ready_trips_list, container, false);
        recyclerView = view.findViewById(R.id.list);
        empty = view.findViewById(R.id.empty_view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter shares the trips list and gets the fragment itself. Its row-click hook is
        // empty on this screen.
        adapter = new TripsListAdapter(this, trips) {
            @Override
            public void onClickListener(AssignListItems.AssignsJob item) {

            }
        };
        adapter.setEmpty(empty);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listening starts before the request is sent, so the reply has a receiver.
        WebIO.getInstance().addEvent("getDispatchAllTrips", tripsListener);
        WebIO.getInstance().addEvent("assignTripEta", etaListener);
        getTrips();
    }

    @Override
    public void onPause() {
        super.onPause();
        WebIO.getInstance().remove("getDispatchAllTrips", tripsListener);
        WebIO.getInstance().remove("assignTripEta", etaListener);
    }

    /** Asks the socket for the trips of this list; the reply comes to tripsListener. */
    public void getTrips() {
        try {
            JSONObject object = new JSONObject();
            object.put("skip", 0);
            object.put("status", "inprogress");
            // Bundle.getString with a default also returns the default when the stored value is
            // null. So a missing "tag" extra becomes "ALL", and so do missing arguments.
            object.put("tag", getArguments() == null ? "ALL" : getArguments().getString("tag", "ALL"));
            // When emit returns false the user sees the generic error, and the request is not
            // retried.
            if (!WebIO.getInstance().emit("getDispatchAllTrips", object)) {
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final FixBugListener tripsListener = new FixBugListener() {
        @Override
        public void call(String message) {
            Utils.print("getDispatchAllTrips: " + message);
            handler.post(() -> {
                try {
                    AllDispatchTripsResponse response = new Gson().fromJson(message, AllDispatchTripsResponse.class);
                    // A reply that fails or has no assigns returns early, so the old rows stay on
                    // screen.
                    if (!response.isSuccess() || response.getAssigns() == null) {
                        return;
                    }
                    trips.clear();
                    // Trips come grouped by day. Each job gets its day's date first, so days of 2
                    // and 4 trips give 6 rows, each carrying its own date.
                    for (DispatchTrips day : response.getAssigns()) {
                        for (AssignListItems.AssignsJob job : day.getTrips()) {
                            job.setStringDateLocal(day.getDate());
                            trips.add(job);
                        }
                    }
                    // A copy is passed, so clearing trips on the next load cannot change what the
                    // adapter shows.
                    adapter.setFilter(new ArrayList<>(trips));
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    };

    /** Marks the row whose drive-time ETA is asked for; the reply fills that row. */
    public void emitTripETA(String assignId, int progressIndex) {
        // The row is shown as waiting before the send. If the send fails or throws, the index is
        // reset to -1 and the rows are redrawn.
        this.progressIndex = progressIndex;
        adapter.notifyDataSetChanged();
        try {
            JSONObject obj = new JSONObject();
            obj.put("assignId", assignId);
            obj.put("isDriveTime", true);
            if (!WebIO.getInstance().emit("assignTripEta", obj)) {
                this.progressIndex = -1;
                Utils.showError(getView(), getString(R.string.error_occured));
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.progressIndex = -1;
            adapter.notifyDataSetChanged();
        }
    }

    private final FixBugListener etaListener = new FixBugListener() {
        @Override
        public void call(String data) {
            Utils.print("assignTripEta: " + data);
            handler.post(() -> {
                try {
                    CommonResponse commonResponse = new Gson().fromJson(data, CommonResponse.class);
                    // The duration goes to whichever row progressIndex names, not to the row
                    // matching assignId. Errors here are caught so that the reset below still
                    // runs.
                    adapter.getItem(progressIndex).setDriveTime(commonResponse.getDuration());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try, so the waiting mark is cleared even when the reply could not
                // be parsed.
                progressIndex = -1;
                adapter.notifyDataSetChanged();
            });
        }
    };

    /** Ends the trip on the server, then reloads the list. */
    public void markedJobAsCompleted(String id) {
        JSONObject object = new JSONObject();
        try {
            // The request body is this object's JSON text, holding only the trip id under "_id".
            object.put("_id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The Authorization value is the stored token with "JWT " in front of it.
        MyApplication.getApplication().getRetrofit().create(RequestAPIs.class).markTripAsCompleted("JWT " + UserData.getToken(getContext()), object.toString()).enqueue(new Callback<AssignListItems.AssignsJob>() {
            @Override
            public void onResponse(Call<AssignListItems.AssignsJob> call, Response<AssignListItems.AssignsJob> response) {
                // A reply for a screen left meanwhile is dropped.
                if (!isAdded()) {
                    return;
                }
                // Any 2xx status counts, and the returned job is not used. The reload goes out
                // over the socket, and tripsListener handles the reply while the fragment is
                // resumed.
                if (response.isSuccessful()) {
                    getTrips();
                } else {
                    Utils.showError(getView(), getString(R.string.error_occured));
                }
            }

            @Override
            public void onFailure(Call<AssignListItems.AssignsJob> call, Throwable t) {
                // getString needs an attached fragment and would throw after detach, so a late
                // failure is dropped the same way as a late reply.
                if (!isAdded()) {
                    return;
                }
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        });
    }
}
