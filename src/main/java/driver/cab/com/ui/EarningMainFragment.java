/*
 * Asks the server over the socket for the driver's earnings and shows a header with the total and
 * trip count, then one row per day. onCreate registers two listeners and onDestroy removes them.
 * onCreateView builds the list and emits the earnings request; its reply refills days and rows
 * side by side. Tapping a row emits a per-day request carrying that day's date, and a successful
 * reply opens the daily screen. Both listeners post their work to uiHandler, so all view updates
 * run on the main thread.
 */
package driver.cab.com.ui;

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

import driver.cab.com.R;
import driver.cab.com.adapter.RecordRowsAdapter;
import driver.cab.com.communication.Events;
import driver.cab.com.communication.response.EarningsResponse;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The driver's earnings: the total over the finished trips, then one row a day; a tap asks for
 * that day's trips and opens them in DailyEarningActivity.
 */
public class EarningMainFragment extends Fragment {

    /**
     * Kept index-aligned with rows: row i shows days[i], and a tap at position i reads the date of
     * days[i] for the daily request.
     */
    private final List<EarningsResponse.DayEarning> days = new ArrayList<>();
    /**
     * Each entry holds one row's three cells: formatted date, "$" amount and trip-count text. The
     * adapter reads this same list when notified.
     */
    private final List<String[]> rows = new ArrayList<>();
    private RecordRowsAdapter adapter;
    private TextView header, empty;
    /**
     * Main-looper handler; listener bodies post here because they touch views.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private final FixBugListener earningsListener = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("driverEarnings: " + result);
            uiHandler.post(() -> {
                EarningsResponse response = new Gson().fromJson(result, EarningsResponse.class);
                // The reply is dropped if the fragment no longer has a view, since header, empty
                // and the adapter belong to that view.
                if (getView() == null) return;
                if (!response.isSuccess()) {
                    Utils.showError(getView(), response.getMessage());
                    return;
                }
                // The total is "$" plus roundTwoDigits of the amount, and the trip count is the
                // string's second format argument.
                header.setText(getString(R.string.earnings_total, "$" + Utils.roundTwoDigits(response.getTotalEarning()), response.getTotalTrips()));
                header.setVisibility(View.VISIBLE);
                days.clear();
                rows.clear();
                // A null earnings list counts as no days, so the empty text becomes visible.
                if (response.getEarnings() != null) days.addAll(response.getEarnings());
                for (EarningsResponse.DayEarning day : days) {
                    rows.add(new String[]{DateUtils.standardDateFormat(day.getDate()), "$" + Utils.roundTwoDigits(day.getEarning()),
                            getString(R.string.earnings_day_trips, day.getTrips())});
                }
                // Both lists were cleared and refilled, so the whole adapter is refreshed rather
                // than single items.
                adapter.notifyDataSetChanged();
                empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            });
        }
    };

    // The day's reply travels whole to the screen that shows it.
    private final FixBugListener dailyListener = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("driverDailyEarnings: " + result);
            uiHandler.post(() -> {
                EarningsResponse response = new Gson().fromJson(result, EarningsResponse.class);
                if (getView() == null) return;
                if (response.isSuccess()) {
                    // The unparsed reply string is handed on, so the daily screen does its own
                    // parsing of the day's trips.
                    ActivityUtils.startDailyEarningsActivity(requireContext(), result);
                } else {
                    Utils.showError(getView(), response.getMessage());
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than onCreateView, so the listeners last across view
        // recreation; onDestroy removes the same two.
        WebIO.getInstance().addEvent(Events.DRIVER_EARNING, earningsListener);
        WebIO.getInstance().addEvent(Events.DAILY_DRIVER_EARNING, dailyListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_records_list, container, false);
        header = view.findViewById(R.id.record_header);
        empty = view.findViewById(R.id.record_empty);
        RecyclerView list = view.findViewById(R.id.record_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecordRowsAdapter(rows, position -> {
            try {
                // position indexes days directly, which holds because rows was built from days in
                // the same order and size.
                WebIO.getInstance().emit(Events.DAILY_DRIVER_EARNING, new JSONObject().put("date", days.get(position).getDate()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        list.setAdapter(adapter);
        // Sent each time the view is created, so a recreated view requests fresh totals.
        WebIO.getInstance().emit(Events.DRIVER_EARNING, new JSONObject());
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WebIO.getInstance().remove(Events.DRIVER_EARNING, earningsListener);
        WebIO.getInstance().remove(Events.DAILY_DRIVER_EARNING, dailyListener);
    }
}
