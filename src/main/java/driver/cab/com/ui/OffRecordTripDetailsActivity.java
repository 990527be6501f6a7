/*
 * Shows one trip's details from the trip list saved under "assigned_trips", picked by matching the
 * "_id" extra against each trip's track id. When no trip matches, the details block hides and the
 * empty text shows. Otherwise show fills each field and hides any field whose text is empty. Times
 * go through time, which keeps the raw string when formatting fails. Tapping the phone field calls
 * the client's number.
 */
package driver.cab.com.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import driver.cab.com.R;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.Utils;

/**
 * A trip's details with no connection: the trip (its track id under "_id") as the last trip list
 * the server sent has it (saved under "assigned_trips").
 */
public class OffRecordTripDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_off_record_trip_details);
        setActionBarTitle(getString(R.string.job_details));
        AssignListItems.AssignsJob trip = savedTrip(getIntent().getStringExtra("_id"));
        // Null covers nothing saved, no "_id" extra, an unparsable or empty list, and no matching
        // track id.
        if (trip == null) {
            findViewById(R.id.details).setVisibility(View.GONE);
            findViewById(R.id.empty_text).setVisibility(View.VISIBLE);
            return;
        }
        AssignListItems.AssignsJob.PriorityClient client = trip.getPriorityClient();
        show(R.id.name, client == null ? "" : client.getDisplayName());
        show(R.id.phone, client == null ? "" : client.getContactNumber());
        show(R.id.trip_Id, getString(R.string.t_id) + " " + trip.getTripId());
        show(R.id.pick_time, getString(R.string.pick_time) + ": " + time(trip.getScheduleTime()));
        // A missing appointment time shows the "n/a" text instead of hiding the line.
        show(R.id.appointment, TextUtils.isEmpty(trip.getAppointmentTime()) ? getString(R.string.appointment_n_a)
                : getString(R.string.appointment_) + " " + time(trip.getAppointmentTime()));
        show(R.id.pick_from, trip.getJobOriginAddress());
        show(R.id.drop_to, trip.getJobDestinationAddress());
        show(R.id.notes, trip.getCombineNotes());
        // With no client the number is empty, and show has already hidden the phone view in that
        // case.
        findViewById(R.id.phone).setOnClickListener(v -> Utils.call(this, client == null ? "" : client.getContactNumber()));
    }

    private AssignListItems.AssignsJob savedTrip(String trackId) {
        String saved = SharedPrefers.getString(this, "assigned_trips", "");
        // Checked before parsing, so an empty save or a null id returns null without touching
        // Gson.
        if (TextUtils.isEmpty(saved) || trackId == null) return null;
        AssignListItems trips = new Gson().fromJson(saved, AssignListItems.class);
        if (trips == null || trips.getAssigns() == null) return null;
        for (AssignListItems.AssignsJob trip : trips.getAssigns()) {
            // The first trip with a matching track id wins; later duplicates are never reached.
            if (trackId.equals(trip.getTrackId())) return trip;
        }
        return null;
    }

    private static String time(String iso) {
        try {
            return DateUtils.standardFormat(iso);
        } catch (Exception e) {
            return iso;
        }
    }

    private void show(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
        // Null or empty text hides the view. Fields built with a label prefix, such as the trip id
        // or pick time, are never empty and so always show.
        findViewById(id).setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
