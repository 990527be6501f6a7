/*
 * Shows the driver's confirmed trips. It asks the socket layer for assigned jobs with an empty
 * JSON request. The listener registered in onCreate parses the reply on the handler's thread,
 * keeps soon-scheduled jobs, sorts them and loads them into the adapter. The shared
 * confirmedTripsList backs the adapter and is the base that every search query filters. A
 * RefreshAssignList event repeats the request, and onDestroy removes the socket listener and event
 * subscription that onCreate added. Tapping a row opens either a line-trips screen or a job detail
 * screen.
 */
package driver.cab.com.confirmed_trips;

import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;

import driver.cab.com.R;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.communication.response.AssignListItems.AssignsJob;
import driver.cab.com.dialog.Progress;
import driver.cab.com.event.RefreshAssignList;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.fragments.BaseFragment;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontTextView;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.json.JSONObject;

public class ConfirmedTripsFragment extends BaseFragment {
    public static final String TAG = ConfirmedTripsFragment.class.getName();
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.empty_text)
    FontTextView emptyText;
    @BindView(R.id.empty)
    LinearLayout empty;
    @BindView(R.id.see_mani)
    FontTextView see_mani;
    @BindView(R.id.activeTripsTV)
    TextView activeTripsTV;
    @BindView(R.id.wayPointsBtn)
    CardView wayPointsBtn;

    /**
     * Holds the sorted jobs, each added twice in a row, and backs both the adapter and the search;
     * filterData clears and refills it in place rather than replacing the reference handed to the
     * adapter.
     */
    public List<AssignsJob> confirmedTripsList = new ArrayList<>();
    private ConfirmedTripsAdapter adapter;
    SearchView searchViewAndroidActionBar;
    private Progress progress;
    Unbinder unbinder;
    private User u;
    /**
     * Built with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment; socket replies go through it before any view is touched.
     */
    private Handler mHandler = new Handler();
    /**
     * Taken from the latest successful reply and passed on to the job detail screen when a row is
     * opened.
     */
    private boolean forcedAcceptTrips = false;

    private FixBugListener assignedTripsListListener = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("getAssignedJobs: " + result);
            // Parsing and adapter updates run inside this posted runnable rather than on the
            // thread that delivered the socket reply.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    progress.dismiss();
                    try {
                        // Any exception from here on, such as a malformed reply or an unparsable
                        // schedule time, is caught below and leaves the list as it was.
                        AssignListItems assignedParent = new Gson().fromJson(result, AssignListItems.class);
                        if (assignedParent.isSuccess()) {
                            forcedAcceptTrips = assignedParent.isForcedAcceptTrips();
                            List<AssignsJob> assignedFilterList = new ArrayList<>();
                            DateTime today = new DateTime();
                            // keep only trips scheduled within the next two days
                            for (int i = 0; i < assignedParent.getAssigns().size(); i++) {
                                DateTime dateTime = DateUtils.convertStringDateTimeToDateTime(assignedParent.getAssigns().get(i).getScheduleTime());
                                long daysBetween = DateUtils.daysBetween(today.toDate(), dateTime.toDate());
                                // Only the upper bound is checked: a daysBetween of 0 or 1, or a
                                // negative value, keeps the job, while 2 or more drops it.
                                if (daysBetween < 2) {
                                    assignedFilterList.add(assignedParent.getAssigns().get(i));
                                }
                            }

                            filterData(assignedFilterList);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (progress != null) {
                        progress.dismiss();
                    }
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        progress = new Progress();
        progress.make(getContext());
        EventBus.getDefault().register(this);
        // Paired with the removal in onDestroy; both calls must use this same listener instance.
        WebIO.getInstance().addEvent("getAssignedJobs", assignedTripsListListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_confirmed_trips_list, container, false);
        unbinder = ButterKnife.bind(this, convertView);

        see_mani.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getHeaderFontSize());
        activeTripsTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        emptyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        return convertView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        u = UserData.getProfileInfo(requireContext());

        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        String profileRole= "driver";
        // Falls back to the role "driver" when there is no stored profile or the profile has no
        // role.
        if (u!=null && u.getProfileRole()!=null) {
            profileRole= u.getProfileRole();
        }

        adapter = new ConfirmedTripsAdapter(this, confirmedTripsList, profileRole);
        adapter.setEmpty(empty);
        adapter.setListener(new ConfirmedTripsAdapter.OnAssignJobClickListener() {
            @Override
            public void onClick(int index, int pos) {
                if (Utils.isInternetAvailable(getActivity())) {
                    // each job is listed twice, so odd indexes map back to the even one
                    int detailPos = index;
                    // For example, index 3 gives detailPos 2, while index 2 stays 2.
                    if (index % 2 != 0) {
                        detailPos = index - 1;
                    }
                    // A group id that is null, the text "null" in any letter case, or empty counts
                    // as absent and opens the single job detail instead.
                    if (adapter.getItem(index).getGroupId() != null && !adapter.getItem(index).getGroupId().equalsIgnoreCase("null") && !adapter.getItem(index).getGroupId().isEmpty()) {
                        ActivityUtils.startLineTripsScreen(getContext(), adapter.getItem(index).getGroupId());
                    } else
                        ActivityUtils.startAssignJobDetail(getContext(), adapter.getItem(index).getId(), forcedAcceptTrips, detailPos);
                } else
                    Utils.showError(getView(), getString(R.string.internet_not_enabled));
            }
        });

        list.setAdapter(adapter);
        wayPointsBtn.setOnClickListener(v -> {
            ActivityUtils.startWayPointsScreen(requireContext());
        });
        // The spinner shown here is closed either by the reply listener or, if the emit fails, by
        // emitAssignList.
        progress.show();
        emitAssignList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        WebIO.getInstance().remove("getAssignedJobs", assignedTripsListListener);

    }
    @OnClick({})
    public void onViewClicked(View view) {
        switch (view.getId()) {


        }
    }

    @Subscribe
    public void Event(RefreshAssignList refreshAssignList) {
        emitAssignList();
    }

    private void emitAssignList() {
        // A false result from emit means no reply will arrive, so the spinner is closed here
        // instead of by the listener.
        if (!WebIO.getInstance().emit("getAssignedJobs", new JSONObject()))
            progress.dismiss();
    }

    /**
     * Rebuilds confirmedTripsList from the given jobs, and a null argument just empties it. It
     * then refreshes the adapter and, if the search box holds text, applies that query again so a
     * refresh keeps the user's filter.
     */
    private void filterData(final List<AssignListItems.AssignsJob> assignedParent) {
        confirmedTripsList.clear();
        if (assignedParent != null) {
            // The comparator returns 0 when a schedule time fails to parse, so such pairs count as
            // equal.
            Collections.sort(assignedParent, (lhs, rhs) -> {
                try {
                    return DateUtils.getDateTimeObject(lhs.getScheduleTime())
                            .compareTo(DateUtils.getDateTimeObject(rhs.getScheduleTime()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            });

            // Collections.sort is stable, so this pass puts jobs ready for pickup first while
            // keeping schedule order within each group. For A at 10:00 not ready, B at 11:00 ready
            // and C at 12:00 ready, the order becomes B, C, A.
            Collections.sort(assignedParent, (o1, o2) -> Boolean.compare(o2.isReadyForPickup(), o1.isReadyForPickup()));
            // Both reads take the same element, so each job is added twice in a row; the row click
            // handler depends on this pairing.
            for (int i = 0; i < assignedParent.size(); i++) {
                AssignListItems.AssignsJob jobo1 = assignedParent.get(i);
                AssignListItems.AssignsJob jobo2 = assignedParent.get(i);
                confirmedTripsList.add(jobo1);
                confirmedTripsList.add(jobo2);
            }
        }
        adapter.setFilter(confirmedTripsList);
        adapter.notifyDataSetChanged();
        if (searchViewAndroidActionBar.getQuery().toString() != null && searchViewAndroidActionBar.getQuery().toString().length() > 0)
            searchQuery(searchViewAndroidActionBar.getQuery().toString());

    }

    /**
     * Always filters the full confirmedTripsList, not the last filtered result, so deleting
     * characters widens the match again.
     */
    public void searchQuery(String query) {
        if (confirmedTripsList != null) {
            List<AssignsJob> filteredList1 = filter(confirmedTripsList, query);
            adapter.setFilter(filteredList1);
        }
    }

    private List<AssignsJob> filter(List<AssignsJob> jobList, String query) {
        // Matching is a case-insensitive substring test on origin, destination, priority client
        // display name and trip id. An empty query therefore matches every job. The two copies of
        // a job are the same object, so they pass or fail together.
        query = query.toLowerCase();
        // The RealmList is used here only as an ordinary list to collect the matches.
        final List<AssignsJob> filteredModeList = new RealmList<>();
        for (AssignsJob model : jobList) {
            if (model.getJobOriginAddress().toLowerCase().contains(query)
                    || model.getJobDestinationAddress().toLowerCase().contains(query)
                    || model.getPriorityClient().getDisplayName().toLowerCase().contains(query)
                    || model.getTripId().toLowerCase().contains(query)) {
                filteredModeList.add(model);
            }
        }
        return filteredModeList;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The search item is hidden, but its SearchView is still set up and stored because
        // filterData reads its query.
        searchItem.setVisible(false);
        searchViewAndroidActionBar = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchViewAndroidActionBar.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        searchViewAndroidActionBar.setQueryHint(getString(R.string.search));
        searchViewAndroidActionBar.setMaxWidth(Integer.MAX_VALUE);
        searchViewAndroidActionBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true marks the submit as handled after only clearing focus, since
                // filtering already happens on every text change.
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
}
