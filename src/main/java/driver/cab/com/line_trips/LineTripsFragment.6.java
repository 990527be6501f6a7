package driver.cab.com.line_trips;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import com.ebanx.swipebtn.SwipeButton;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.gson.Gson;

import driver.cab.com.AccidentialReoprtingModule.dialogs.EmergencyAlertDialog;
import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.R;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.database.TripObject;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.dialog.CancelDropResionDialog;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.Progress;
import driver.cab.com.dialog.TodaysVehicleDialog;
import driver.cab.com.dialog.TodaysVehicleDialogTwo;
import driver.cab.com.dialog.TripChecklistDialog;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.fragments.BaseLocationFragment;
import driver.cab.com.utils.Utils;
import driver.cab.com.waypoints.AssignedTripDialog;
import driver.cab.com.waypoints.DropTripDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import org.json.JSONObject;

/**
 * Screen for the driver's line trips. It receives callbacks from the map, the markers and several
 * trip, cancel, vehicle and checklist dialogs.
 */
public class LineTripsFragment extends BaseLocationFragment implements OnMapReadyCallback,
        CompoundButton.OnCheckedChangeListener, CancelDropResionDialog.CancelDropResionDialogClickListener,
        EmergencyAlertDialog.EmergencyAlertDialogClickListener, CancelResionDialog.CancelResionDialogClickListener,
        GoogleMap.OnMarkerClickListener, AssignedTripDialog.AssignedTripDialogClickListener, DropTripDialog.DropTripDialogClickListener
        , TodaysVehicleDialogTwo.TodaysVehicleDialogClickListenerTwo, TodaysVehicleDialog.TodaysVehicleDialogClickListener, TripChecklistDialog.TripChecklistDialogClickListener {

    private InProgressLineTripsListAdapter adapter;

    private List<TripObject> dbTripsObjects;
    private List<TripInfo> tripsList;
    public List<AssignListItems.AssignsJob> assignedTripsList;

    private Progress mProgress;
    @BindView(R.id.swipe_btn)
    SwipeButton swipeToStartTrips;
    private boolean isSamePickups;
    @BindView(R.id.startEndTripsBtn)
    Button startEndTripsBtn;
    @BindView(R.id.endTripsBtn)
    Button endTripsBtn;
    @BindView(R.id.current_member_card)
    LinearLayout currentMemberCard;
    private RemainingLineTripsListAdapter remainingTripsListAdapter;

    /**
     * Online, this only shows progress and emits "driverActiveTrips" with an empty payload, and
     * the list is not rebuilt here. Offline, it rebuilds the list and the buttons from the
     * database.
     */
    public void getActiveTripsList() {


        if (Utils.isInternetAvailable(requireContext())) {
            if (mProgress != null) {
                mProgress.dismiss();
            }
            mProgress.show();
            JSONObject obj = new JSONObject();
            WebIO.getInstance().emit("driverActiveTrips", obj);
        } else {
            // Offline: rebuild the list from trips stored in the local database
            dbTripsObjects = SQLiteDatabaseHandler.getMyTripsFromDB(requireContext());
            // tripsList must already be non-null. It is cleared so repeated calls do not stack
            // duplicates.
            tripsList.clear();
            if (dbTripsObjects != null && dbTripsObjects.size() > 0) {

                for (int i = 0; i < dbTripsObjects.size(); i++) {
                    Gson gson = new Gson();
                    TripInfo tripInfo = gson.fromJson(dbTripsObjects.get(i).getJobInfo(), TripInfo.class);
                    // Finished trips are dropped whatever their letter case, so only pending or
                    // running trips are listed.
                    if (!tripInfo.getJobStatus().equalsIgnoreCase("finished")) {
                        tripsList.add(tripInfo);
                    }
                }
            }

            // An absent or empty KEY_GROUP_ID means no filtering. Otherwise only trips whose group
            // id equals it are kept, and trips with a null group id are dropped.
            if (requireActivity().getIntent().hasExtra("KEY_GROUP_ID") &&
                    !requireActivity().getIntent().getStringExtra("KEY_GROUP_ID").isEmpty()) {
                String groupId = requireActivity().getIntent().getStringExtra("KEY_GROUP_ID");
                List<TripInfo> newList = new ArrayList<>();
                if (tripsList != null && tripsList.size() > 0) {
                    for (int i = 0; i < tripsList.size(); i++) {
                        if (tripsList.get(i).getGroupId() != null && tripsList.get(i).getGroupId().equals(groupId)) {
                            newList.add(tripsList.get(i));
                        }
                    }
                }
                // tripsList is replaced by a new list here, so the adapter gets this new instance
                // through setData below.
                tripsList = new ArrayList<>();
                tripsList.addAll(newList);
            }
            // An empty list, or a first trip that is not "up", counts as same pickups. This flag
            // picks both the sort direction and the end button label.
            isSamePickups = tripsList == null || tripsList.size() <= 0 || !tripsList.get(0).isUp();
            // Same pickups sort by ascending priority, and others by descending priority. For
            // example, priorities 3,1,2 become 1,2,3 or 3,2,1.
            if (isSamePickups) {
                // Comparator.comparingInt needs API 24 (N). Older devices use a lambda that gives
                // the same order.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Collections.sort(tripsList, Comparator.comparingInt(TripInfo::getPriority));
                } else {
                    Collections.sort(tripsList, (o1, o2) -> Integer.compare(o1.getPriority(), o2.getPriority()));
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Collections.sort(tripsList, Comparator.comparingInt(TripInfo::getPriority).reversed());
                } else {
                    Collections.sort(tripsList, (o1, o2) -> Integer.compare(o2.getPriority(), o1.getPriority()));
                }
            }

            // The flag is set before the data because the button label below reads it back through
            // adapter.isSamePickups().
            adapter.setSamePickups(isSamePickups);
            adapter.setData(tripsList);
            adapter.notifyDataSetChanged();
            tripsList.size();
            // The current member card is shown only while at least one unfinished trip remains.
            if (tripsList != null && tripsList.size() > 0) {
                currentMemberCard.setVisibility(View.VISIBLE);
                setCurrentTripCard();
            } else {
                currentMemberCard.setVisibility(View.GONE);
            }

            // While trips are active, both start controls stay hidden. The end button appears only
            // when no assigned trips are waiting.
            if (tripsList != null && tripsList.size() > 0) {
                startEndTripsBtn.setVisibility(View.GONE);
                swipeToStartTrips.setVisibility(View.GONE);
                if (assignedTripsList != null && assignedTripsList.size() != 0) {
                    endTripsBtn.setVisibility(View.GONE);
                } else {
                    endTripsBtn.setVisibility(View.VISIBLE);
                }

                if (adapter.isSamePickups()) {
                    endTripsBtn.setText(getString(R.string.finish_line_trip));
                } else {
                    endTripsBtn.setText(getString(R.string.end_trips));
                }
            } else {
                endTripsBtn.setVisibility(View.GONE);
            }

            // The remaining trips list is told whether any active trip exists.
            remainingTripsListAdapter.setHasActiveTrips(tripsList != null && tripsList.size() > 0);
            emitAssignList();
        }
    }

    /**
     * Rebuilds the list from the database with the same filter and sort as the offline path.
     * Unlike that path, it leaves the buttons, the remaining trips adapter and the assign list
     * untouched.
     */
    public void refreshDBTrips() {
        dbTripsObjects = SQLiteDatabaseHandler.getMyTripsFromDB(requireContext());
        tripsList.clear();
        if (dbTripsObjects != null && dbTripsObjects.size() > 0) {

            for (int i = 0; i < dbTripsObjects.size(); i++) {
                Gson gson = new Gson();
                TripInfo tripInfo = gson.fromJson(dbTripsObjects.get(i).getJobInfo(), TripInfo.class);
                if (!tripInfo.getJobStatus().equalsIgnoreCase("finished")) {
                    tripsList.add(tripInfo);
                }
            }
        }

        if (requireActivity().getIntent().hasExtra("KEY_GROUP_ID") &&
                !requireActivity().getIntent().getStringExtra("KEY_GROUP_ID").isEmpty()) {
            String groupId = requireActivity().getIntent().getStringExtra("KEY_GROUP_ID");
            System.out.println("==groupId==" + groupId);
            List<TripInfo> newList = new ArrayList<>();
            if (groupId != null) {
                if (tripsList != null && tripsList.size() > 0) {
                    for (int i = 0; i < tripsList.size(); i++) {
                        if (tripsList.get(i).getGroupId() != null && tripsList.get(i).getGroupId().equals(groupId)) {
                            newList.add(tripsList.get(i));
                        }
                    }
                }
            }

            tripsList = new ArrayList<>();
            tripsList.addAll(newList);
        }

        isSamePickups = tripsList == null || tripsList.size() <= 0 || !tripsList.get(0).isUp();
        if (isSamePickups) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Collections.sort(tripsList, Comparator.comparingInt(TripInfo::getPriority));
            } else {
                Collections.sort(tripsList, (o1, o2) -> Integer.compare(o1.getPriority(), o2.getPriority()));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Collections.sort(tripsList, Comparator.comparingInt(TripInfo::getPriority).reversed());
            } else {
                Collections.sort(tripsList, (o1, o2) -> Integer.compare(o2.getPriority(), o1.getPriority()));
            }
        }
        adapter.setSamePickups(isSamePickups);
        adapter.setData(tripsList);
        adapter.notifyDataSetChanged();

        if (tripsList != null && tripsList.size() > 0) {
            currentMemberCard.setVisibility(View.VISIBLE);
            setCurrentTripCard();
        } else {
            currentMemberCard.setVisibility(View.GONE);
        }

    }

}
