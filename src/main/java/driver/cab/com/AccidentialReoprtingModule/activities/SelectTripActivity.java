package driver.cab.com.AccidentialReoprtingModule.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;

import driver.cab.com.AccidentialReoprtingModule.models.AccidentalReport;
import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.R;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.database.TripObject;
import driver.cab.com.ui.CommonActivity;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.SharedPrefers;

import java.util.ArrayList;
import java.util.List;

/**
 * The first step of a new accident report: the driver picks the trip it happened on from the
 * trips kept on the phone. A new report for that trip starts with basic info, in the LogistiCare
 * form for a LogistiCare trip and the NEMT form otherwise.
 */
public class SelectTripActivity extends CommonActivity {

    private final List<TripInfo> trips = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_trip);
        List<String> rows = new ArrayList<>();
        for (TripObject o : SQLiteDatabaseHandler.getMyTripsFromDB(this)) {
            TripInfo trip = new Gson().fromJson(o.getJobInfo(), TripInfo.class);
            trips.add(trip);
            rows.add(getString(R.string.trip_id_value, trip.getTrackId()) + "\n" + trip.getJobOriginAddress());
        }
        ListView list = findViewById(R.id.list);
        list.setEmptyView(findViewById(R.id.empty_view));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> select(trips.get(position)));
    }

    private void select(TripInfo trip) {
        // As from a trip's emergency alert, the new report starts from an empty draft.
        SharedPrefers.saveAccidentalReport(this, new AccidentalReport());
        ActivityUtils.startBasicInfoActivity(this, "tag_report_new", trip.getId(), trip.getTrackId(),
                "logisticscare".equalsIgnoreCase(trip.getCompanyType()));
        finish();
    }
}
