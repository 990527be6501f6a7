/*
 * Builds the day's earnings screen entirely from the JSON handed over in "data1", without calling
 * the server. The reply is parsed into an EarningsResponse. Its own total and trip count fill the
 * header, and each job becomes one row through RecordRowsAdapter.tripRow, carrying that trip's
 * earning. An empty view takes the list's place when there are no rows.
 */
package driver.cab.com.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.R;
import driver.cab.com.adapter.RecordRowsAdapter;
import driver.cab.com.communication.response.EarningsResponse;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * One day's earnings, from the "driverDailyEarnings" reply handed over in "data1": the day's
 * total, then each finished trip with what it earned the driver (its total fare less the booking
 * service charge).
 */
public class DailyEarningActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_records);
        setSupportActionBar(findViewById(R.id.toolbar_actionbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Expects "data1" to hold the reply; the date, total and job list are all read from this
        // one object.
        EarningsResponse day = new Gson().fromJson(getIntent().getStringExtra("data1"), EarningsResponse.class);
        getSupportActionBar().setTitle(getString(R.string.earnings_of_day, DateUtils.standardDateFormat(day.getDate())));

        TextView header = findViewById(R.id.record_header);
        // The header shows the server's total as given; it is not summed from the rows below.
        header.setText(getString(R.string.earnings_total, "$" + Utils.roundTwoDigits(day.getTotalEarning()), day.getTotalTrips()));
        header.setVisibility(View.VISIBLE);
        List<String[]> rows = new ArrayList<>();
        if (day.getJobs() != null) {
            for (TripInfo trip : day.getJobs()) {
                // Example: a total fare of 25.00 with a booking service charge of 2.50 shows
                // $22.50. A trip with no fare detail shows $0.
                double earning = trip.getJobFareDetail() == null ? 0
                        : trip.getJobFareDetail().getTotalFare() - trip.getJobFareDetail().getBookingServiceCharge();
                rows.add(RecordRowsAdapter.tripRow(this, trip, "$" + Utils.roundTwoDigits(earning)));
            }
        }
        // Shown both when the reply has no job list and when the list is empty.
        findViewById(R.id.record_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView list = findViewById(R.id.record_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new RecordRowsAdapter(rows, null));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow just closes the screen, returning to whichever screen opened it.
        finish();
        return true;
    }
}
