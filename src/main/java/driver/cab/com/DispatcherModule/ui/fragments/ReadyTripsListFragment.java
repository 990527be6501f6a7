/*
 * Shows trips marked ready, taken from a JSON string passed in the arguments, parsed with Gson
 * into AssignListItems and listed newest-ready first in a RecyclerView. An action-bar search
 * narrows the adapter's items to a case-insensitive substring match over several trip fields,
 * starting each time from the full list in markedTripsList. A per-row ETA request goes out over
 * the WebIO socket, and its answer comes back through etaListener, which is registered only
 * between onResume and onPause. progressIndex is the state shared between sender and listener that
 * says which row the answer belongs to. A cancel dialog hands the chosen reason and the stored
 * assignId on to a signing activity.
 */
package driver.cab.com.DispatcherModule.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;

import driver.cab.com.DispatcherModule.adapters.MarkedReadyTripsListAdapter;
import driver.cab.com.R;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.Progress;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class ReadyTripsListFragment extends Fragment implements CancelResionDialog.CancelResionDialogClickListener {
    @BindView(R.id.main)
    RelativeLayout main;
    @BindView(R.id.list)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    LinearLayout empty;
    Unbinder unbinder;

    private MarkedReadyTripsListAdapter adapter;
    private AssignListItems data;
    private Progress mProgress;
    /**
     * Created on the thread that constructs the fragment. etaListener posts through it, so adapter
     * updates run there rather than on whatever thread delivers the socket event.
     */
    private Handler handler = new Handler();
    /**
     * The full sorted list that searches filter from; onViewCreated and setData replace it.
     */
    public List<AssignListItems.AssignsJob> markedTripsList = new ArrayList<>();
    /**
     * The trip chosen in showTripDropFwdDialog, kept until the dialog answers; an empty value
     * means no trip is pending.
     */
    private String assignId = "";
    /**
     * The adapter position waiting for an ETA answer, or -1 when no request is in flight. Only one
     * request is tracked, so a second emitTripETA before the first answer overwrites it.
     */
    public int progressIndex=-1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ready_trips_list, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The raw JSON is stored rather than a parsed object, so it survives fragment re-creation
     * through the arguments Bundle. It is parsed only in onViewCreated.
     */
    public static ReadyTripsListFragment newInstance(String response) {
        ReadyTripsListFragment fragment = new ReadyTripsListFragment();
        Bundle args = new Bundle();
        args.putString("response", response);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the search field never appears.
        setHasOptionsMenu(true);
        mProgress = new Progress();
        mProgress.make(getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An empty or missing argument makes Gson return null. That case, like a payload without
        // assigns, leaves the fresh empty list in place.
        data = new Gson().fromJson(getArguments().getString("response", ""), AssignListItems.class);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        markedTripsList = new ArrayList<>();
        if (data != null && data.getAssigns() != null) {
            markedTripsList = data.getAssigns();
        }
        // Sorting takes two passes: first by the raw readySince string, descending, then by the
        // parsed instant, descending. Collections.sort is stable, so wherever the second
        // comparator returns 0 (equal instants, or a value that fails to parse) the string order
        // from the first pass decides. A trip ready later ends up above one ready earlier.
        Collections.sort(markedTripsList, new Comparator<AssignListItems.AssignsJob>() {
            public int compare(AssignListItems.AssignsJob o1, AssignListItems.AssignsJob o2) {
                return o2.getReadySince().compareTo(o1.getReadySince());
            }
        });
        Collections.sort(markedTripsList, new Comparator<AssignListItems.AssignsJob>() {
            public int compare(AssignListItems.AssignsJob o1, AssignListItems.AssignsJob o2) {
                try {
                    return DateUtils.parseIso(o2.getReadySince()).compareTo(DateUtils.parseIso(o1.getReadySince()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
        // The adapter receives this fragment and the same list object that markedTripsList refers
        // to at this point.
        adapter = new MarkedReadyTripsListAdapter(requireActivity(), this, markedTripsList) {
            @Override
            public void onClickListener(AssignListItems.AssignsJob assignsJob) {

            }
        };
        adapter.setEmpty(empty);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Replaces the trip list only when the new payload carries assigns. Otherwise the previous
     * list is kept, sorted again and handed back to the adapter.
     */
    public void setData(AssignListItems assignListItems) {
        data = assignListItems;
        if (data != null && data.getAssigns() != null) {
            markedTripsList.clear();
            markedTripsList = data.getAssigns();
        }
        // Uses the same two-pass newest-first ordering as onViewCreated, so refreshed data is
        // shown in the same order.
        Collections.sort(markedTripsList, new Comparator<AssignListItems.AssignsJob>() {
            public int compare(AssignListItems.AssignsJob o1, AssignListItems.AssignsJob o2) {
                return o2.getReadySince().compareTo(o1.getReadySince());
            }
        });
        Collections.sort(markedTripsList, new Comparator<AssignListItems.AssignsJob>() {
            public int compare(AssignListItems.AssignsJob o1, AssignListItems.AssignsJob o2) {
                try {
                    return DateUtils.parseIso(o2.getReadySince()).compareTo(DateUtils.parseIso(o1.getReadySince()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
        adapter.setFilter(markedTripsList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // etaListener is added here and removed in onPause. An ETA answer that arrives while the
        // fragment is not resumed is not handled, and progressIndex keeps its value.
        WebIO.getInstance().addEvent("assignTripEta", etaListener);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @SuppressLint("InflateParams")
    private void showDialog(String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireContext());
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_layout, null);
        dialogBuilder.setView(dialogView);
        final TextView messageTV = dialogView.findViewById(R.id.message);
        final Button okBtn = dialogView.findViewById(R.id.ok_btn);
        messageTV.setText(message);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.setCancelable(false);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Remembers which trip the dialog is about, because onButtonClick receives only the chosen
     * text and not the trip.
     */
    public void showTripDropFwdDialog(String assignId) {
        this.assignId = assignId;
        CancelResionDialog dialog = CancelResionDialog.newInstance(this, true);
        dialog.show(requireActivity().getSupportFragmentManager(), "cancel_Job_dialog");
    }

    @Override
    public void onButtonClick(DialogFragment dialog, View view, String value) {
        // The dialog reports the label of the pressed option. Matching the don't-cancel label
        // aborts and forgets the trip. Any other value is taken as the reason and passed, with
        // assignId, to the signing activity.
        if (value.equalsIgnoreCase(getString(R.string.don_t_cancel_job))) {
            dialog.dismiss();
            dialog.dismiss();
            assignId = "";
        } else {
            dialog.dismiss();
            dialog.dismiss();
            ActivityUtils.startCompanySignActivityForAssignCancel(getContext(), this, assignId, value, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void updateAssignList(String assignId, String cancelReason, String status) {
        mProgress.show();
        try {
            JSONObject object = new JSONObject();
            object.put("jobStatus", status);
            object.put("status", status);
            object.put("assignId", assignId);
            if (!cancelReason.equalsIgnoreCase("")) {
                object.put("changeReason", cancelReason);
            }
            if (!WebIO.getInstance().emit("updateAssignedJob", object)) {
                Utils.showError(getView(), getString(R.string.error_occured));
            }
            if (mProgress != null)
                mProgress.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            if (mProgress != null)
                mProgress.dismiss();
            Utils.showError(getView(), getString(R.string.error_occured));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_menu, menu);
        final MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        // The search view is taken from the inflated menu item. setMaxWidth with Integer.MAX_VALUE
        // lets it stretch across the whole toolbar.
        final SearchView searchViewAndroidActionBar = (SearchView) MenuItemCompat.getActionView(myActionMenuItem);
        searchViewAndroidActionBar.setBackgroundColor(requireActivity().getResources().getColor(R.color.white));
        searchViewAndroidActionBar.setQueryHint(getString(R.string.search));
        searchViewAndroidActionBar.setMaxWidth(Integer.MAX_VALUE);
        // Submitting only clears focus, because filtering already happens on every text change.
        // Returning false from the change callback leaves the view's default handling in place.
        searchViewAndroidActionBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchViewAndroidActionBar.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchQuery(newText);
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Always filters from markedTripsList, not from what the adapter currently shows, so deleting
     * characters widens the result again.
     */
    public void searchQuery(String query) {
        List<AssignListItems.AssignsJob> assignListItems = new ArrayList<>();

        assignListItems = queryFilter(markedTripsList, query);
        adapter.setFilter(assignListItems);
        adapter.notifyDataSetChanged();
    }

    /**
     * A trip matches when its client name, driver name, track id, origin, destination or trip id
     * contains the query, ignoring case; null fields are skipped. For example, the query MAIN
     * matches an origin of 12 main st. An empty query matches every trip that has at least one of
     * these fields set, since every string contains the empty string.
     */
    private List<AssignListItems.AssignsJob> queryFilter(List<AssignListItems.AssignsJob> itemsList, String filter) {
        String filterPattern = filter.toLowerCase();
        List<AssignListItems.AssignsJob> filterJobList = new ArrayList<>();
        for (AssignListItems.AssignsJob assignJob : itemsList) {
            if ((assignJob.getPriorityClient() != null && assignJob.getPriorityClient().getDisplayName().toLowerCase().contains(filterPattern.toLowerCase())) ||
                    (assignJob.getDriver() != null && assignJob.getDriver().getDisplayName().toLowerCase().contains(filterPattern.toLowerCase())) ||
                    (assignJob.getTrackId() != null && assignJob.getTrackId().toLowerCase().contains(filterPattern.toLowerCase())) ||
                    (assignJob.getJobOriginAddress() != null && assignJob.getJobOriginAddress().toLowerCase().contains(filterPattern.toLowerCase())) ||
                    (assignJob.getJobDestinationAddress() != null && assignJob.getJobDestinationAddress().toLowerCase().contains(filterPattern.toLowerCase())) || (assignJob.getTripId() != null &&
                    assignJob.getTripId().toLowerCase().contains(filterPattern.toLowerCase()))) {
                filterJobList.add(assignJob);
            }
        }
        return filterJobList;
    }



    /**
     * Marks the row and rebinds first, then emits the request. If WebIO reports it could not send,
     * or building the JSON throws, the mark is reset to -1 and an error is shown. The answer
     * itself arrives later in etaListener, not here.
     */
    public void emitTripETA(String assignId, int progressIndex) {
        this.progressIndex=progressIndex;
        adapter.notifyDataSetChanged();
        try {
            JSONObject obj = new JSONObject();
            obj.put("assignId", assignId);
            obj.put("isDriveTime",true);
            if (!WebIO.getInstance().emit("assignTripEta", obj)){
                this.progressIndex=-1;
                Utils.showError(getView(), getString(R.string.error_occured));
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.progressIndex=-1;
            Utils.showError(getView(), getString(R.string.error_occured));
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * The event may arrive on another thread, so the work is posted to handler. The reply's
     * duration is written to the row at progressIndex. If parsing fails or getItem fails for that
     * index, the exception is caught and printed. In every case progressIndex then returns to -1
     * and the list rebinds, so one answer ends the pending state.
     */
    private FixBugListener etaListener = new FixBugListener() {
        @Override
        public void call(String data) {
            Utils.print("assignTripEta: " + data);
            handler.post(() -> {
                try {
                    CommonResponse commonResponse=new Gson().fromJson(data,CommonResponse.class);
                    adapter.getItem(progressIndex).setDriveTime(commonResponse.getDuration());
                }catch (Exception e){
                    e.printStackTrace();
                }
                progressIndex=-1;
                adapter.notifyDataSetChanged();
            });
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, so WebIO holds this listener only while the fragment is resumed.
        WebIO.getInstance().remove("assignTripEta", etaListener);
    }

}
