/*
 * Lists the trips saved under "assigned_trips" without contacting the server. onCreate reads the
 * saved JSON, parses it as AssignListItems and turns each trip into one text row of three lines:
 * client name, schedule time, and origin to destination. The rows go into a simple ListView, whose
 * empty view shows when nothing was saved or nothing parsed.
 */
package driver.cab.com.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import driver.cab.com.R;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.SharedPrefers;

import java.util.ArrayList;
import java.util.List;

/**
 * The assigned trips as last received from the server (saved under "assigned_trips"), for when the
 * server cannot be reached.
 */
public class OffRecordAssignedTripsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_off_record_trips);
        setActionBarTitle(getString(R.string.saved_trips));
        ListView list = findViewById(R.id.list);
        TextView empty = findViewById(R.id.empty_text);
        // The ListView shows empty_text by itself whenever the adapter has no rows.
        list.setEmptyView(empty);

        List<String> rows = new ArrayList<>();
        String saved = SharedPrefers.getString(this, "assigned_trips", "");
        // Nothing saved leaves rows empty instead of parsing an empty string.
        if (!TextUtils.isEmpty(saved)) {
            AssignListItems trips = new Gson().fromJson(saved, AssignListItems.class);
            if (trips != null && trips.getAssigns() != null) {
                for (AssignListItems.AssignsJob job : trips.getAssigns()) {
                    String time;
                    try {
                        // A schedule time that can't be formatted is shown as the stored string.
                        time = DateUtils.standardFormat(job.getScheduleTime());
                    } catch (Exception e) {
                        time = job.getScheduleTime();
                    }
                    // Lines are joined with newlines, for example the client name, then the time,
                    // then "origin → destination"; a missing client gives an empty first line.
                    rows.add((job.getPriorityClient() != null ? job.getPriorityClient().getDisplayName() : "") + "\n" + time
                            + "\n" + job.getJobOriginAddress() + " \u2192 " + job.getJobDestinationAddress());
                }
            }
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
