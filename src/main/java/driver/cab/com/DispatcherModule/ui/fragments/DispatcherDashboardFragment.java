/*
 * Shows a dispatcher dashboard. On each resume it asks the socket for dashboard data. The socket
 * listener parses the JSON reply on the handler's thread into four labelled counters and a
 * completed-of-total trips bar. The socket listener and the EventBus subscription that shows alert
 * dialogs are both registered in onCreate and removed in onDestroy. A shared progress dialog is
 * shown when the request goes out and is dismissed when the emit fails or when any reply arrives,
 * and taps on the cards open the matching trip or driver lists.
 */
package driver.cab.com.DispatcherModule.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import driver.cab.com.DispatcherModule.models.ResponseDispatcherDashboard;
import driver.cab.com.ProgressBarAnimation;
import driver.cab.com.R;
import driver.cab.com.dialog.Progress;
import driver.cab.com.event.DialogAlertEvent;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontTextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

@Deprecated
public class DispatcherDashboardFragment extends Fragment {
    public static final String TAG = DispatcherDashboardFragment.class.getName();
    /**
     * Views bound by ButterKnife in onCreateView; they are null before that call, and the reply
     * handler writes to them directly.
     */
    @BindView(R.id.main)
    ConstraintLayout main;
    @BindView(R.id.seek_bar)
    SeekBar seekBar;
    @BindView(R.id.top_counter)
    FontTextView topCounter;
    @BindView(R.id.top_counter_status)
    FontTextView topCounterStatus;
    @BindView(R.id.seek_bar_card)
    CardView seekBarCard;
    @BindView(R.id.trips_in_progress_btn)
    CardView tripsInProgressBtn;
    @BindView(R.id.mark_ready_btn)
    CardView markReadyBtn;
    @BindView(R.id.fwd_trips_btn)
    CardView fwdTripsBtn;
    @BindView(R.id.active_drivers_btn)
    CardView activeDriversBtn;
    @BindView(R.id.active_drivers_count_tv)
    TextView driversCountTV;
    @BindView(R.id.progress_trips_count_tv)
    TextView progressCountTV;
    @BindView(R.id.ready_count_tv)
    TextView readyCountTV;
    @BindView(R.id.fwd_count_tv)
    TextView fwdCountTV;
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.img3)
    ImageView img3;
    @BindView(R.id.img4)
    ImageView img4;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv4)
    TextView tv4;
    /**
     * Progress dialog created once in onCreate and shared by the outgoing request and the reply
     * handler.
     */
    private Progress mProgress;

    public static DispatcherDashboardFragment newInstance() {
        return new DispatcherDashboardFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; EventBus throws if the same subscriber is
        // registered twice, so registration stays in this one place.
        EventBus.getDefault().register(this);
        mProgress = new Progress();
        mProgress.make(getContext());
        // remove in onDestroy must receive this same listener instance, which is why the listener
        // is held in a field rather than created inline.
        WebIO.getInstance().addEvent("driverDispatchDashboard", dashboardListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from any of the opened lists reloads the counters.
        getDashboardData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        WebIO.getInstance().remove("driverDispatchDashboard", dashboardListener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dispatcher_dashboad, container, false);
        // Binding must happen here, before onViewCreated touches seekBar.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The seek bar only displays progress, so user touches are swallowed
        seekBar.setOnTouchListener((view1, motionEvent) -> true);
    }

    /**
     * seek_bar and seek_bar_card are listed here but fall to the default branch, so tapping them
     * does nothing; the whole-bar action is wired to seek_bar_card_view.
     */
    @OnClick({R.id.active_drivers_btn, R.id.create_nemt_trip,
            R.id.fwd_trips_btn, R.id.mark_ready_btn, R.id.seek_bar_card,
            R.id.seek_bar, R.id.trips_in_progress_btn, R.id.seek_bar_card_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.active_drivers_btn:
                ActivityUtils.startActiveDriversListActivity(requireActivity());
                break;
            case R.id.create_nemt_trip:
                ActivityUtils.startCreateNEMTTripActivity(requireActivity());
                break;
            case R.id.fwd_trips_btn:
                ActivityUtils.startForwardedTripsListActivity(requireActivity());
                break;
            case R.id.mark_ready_btn:
                ActivityUtils.startMarkedReadyTripsActivity(requireActivity());
                break;
            case R.id.seek_bar_card_view:
                ActivityUtils.startAllTripsActivity(requireActivity());
                break;
            case R.id.trips_in_progress_btn:
                // Passes the fixed string "ALL" to the in-progress list activity.
                ActivityUtils.startTripsInProgressActivity(requireActivity(), "ALL");
                break;
            default:
                break;
        }
    }

    /**
     * Sends an empty JSON payload; the reply comes back through dashboardListener, not through
     * this method. When emit returns false the spinner is dismissed here and an error is shown on
     * the fragment's view, because otherwise only the listener dismisses it.
     */
    public void getDashboardData() {
        mProgress.show();
        boolean status = WebIO.getInstance().emit("driverDispatchDashboard", new JSONObject());
        if (!status) {
            mProgress.dismiss();
            Utils.showError(getView(), getString(R.string.error_occured));
        }
    }

    /**
     * Receives the raw JSON string and hands the work to uiHandler, so parsing and view updates
     * run on that handler's thread whichever thread calls the listener.
     */
    private FixBugListener dashboardListener = new FixBugListener() {
        @Override
        public void call(final String result) {
            Utils.print("driverDispatchDashboard: " + result);
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Gson maps the reply onto ResponseDispatcherDashboard; the success flag
                    // decides between filling the views and showing the server message in a
                    // dialog.
                    ResponseDispatcherDashboard resDashboard = new Gson().fromJson(result, ResponseDispatcherDashboard.class);
                    if (resDashboard.isSuccess()) {
                        setData(resDashboard);
                        setValueToSeekBar(resDashboard.getCompletedTrips(), resDashboard.getTotalTrips());
                    } else {
                        showDialog(resDashboard.getMessage());
                    }

                    // Dismissed on both branches, so a failure reply also clears the spinner.
                    if (mProgress != null)
                        mProgress.dismiss();
                }
            });
        }
    };
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    private Handler uiHandler = new Handler();

    /**
     * Fills the four cards by matching each item's name against four fixed labels. Items with any
     * other name are ignored, and a repeated name overwrites the earlier card. Counts below 10 get
     * a leading zero, so 7 becomes "07" while 12 stays "12". A null or empty list leaves the cards
     * unchanged.
     */
    private void setData(ResponseDispatcherDashboard data) {
        List<ResponseDispatcherDashboard.DashboardItems> items = data.getItems();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                String value;
                if (items.get(i).getValue() < 10) {
                    value = "0" + items.get(i).getValue();
                } else {
                    value = "" + items.get(i).getValue();
                }
                switch (items.get(i).getName()) {
                    case "Active Drivers":
                        img1.setImageResource(R.drawable.driver_circlized);
                        tv1.setText(items.get(i).getName());
                        driversCountTV.setText(value);
                        break;
                    case "Trips in Progress":
                        img2.setImageResource(R.drawable.trips_in_progress);
                        tv2.setText(items.get(i).getName());
                        progressCountTV.setText(value);
                        break;
                    case "Marked Ready":
                        img3.setImageResource(R.drawable.marked_ready_bashdoard);
                        tv3.setText(items.get(i).getName());
                        readyCountTV.setText(value);
                        break;
                    case "Forwarded Trips":
                        img4.setImageResource(R.drawable.fwd_dashboard);
                        tv4.setText(items.get(i).getName());
                        fwdCountTV.setText(value);
                        break;
                }
            }
        }
    }

    /**
     * The label is set before parsing, so it appears even when the strings are not numbers. For
     * "3" and "10" the bar gets max 10 and a 200 ms ProgressBarAnimation built with 0 and 3. A
     * parse failure is caught and only printed; if just completedTrips fails, the new max is
     * already applied.
     */
    private void setValueToSeekBar(String completedTrips, String totalTrips) {
        topCounter.setText(completedTrips + " of " + totalTrips);
        try {
            seekBar.setMax(Integer.parseInt(totalTrips));
            ProgressBarAnimation progressBarAnimation = new ProgressBarAnimation(seekBar, 0, Integer.parseInt(completedTrips));
            progressBarAnimation.setDuration(200);
            seekBar.startAnimation(progressBarAnimation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a dialog from dialog_layout showing the server message; it is non-cancelable, so back
     * presses and outside taps leave it open and only the OK button closes it.
     */
    private void showDialog(String mesage) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(requireContext());
        View mView = requireActivity().getLayoutInflater().inflate(R.layout.dialog_layout, null);
        mBuilder.setView(mView);
        TextView message = (TextView) mView.findViewById(R.id.message);
        message.setText(mesage);
        final Button ok = (Button) mView.findViewById(R.id.ok_btn);
        final AlertDialog dialog = mBuilder.create();
        dialog.setCancelable(false);
        ok.setOnClickListener(v -> dialog.dismiss());
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Uses the default thread mode, so EventBus calls this on the thread that posts the
     * DialogAlertEvent. Events arrive only while the fragment is registered, from onCreate to
     * onDestroy.
     */
    @Subscribe
    public void onDisplayDialogEvent(DialogAlertEvent event) {
        showAlert(event.getMessage());
    }

    /**
     * Unlike showDialog, this uses the platform AlertDialog, sets the title from the alert string
     * and stays cancelable.
     */
    private void showAlert(String message) {
        android.app.AlertDialog.Builder mBuilder = new android.app.AlertDialog.Builder(requireActivity());
        View mView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        mBuilder.setView(mView);
        TextView msg = (TextView) mView.findViewById(R.id.message);
        TextView title = (TextView) mView.findViewById(R.id.title);
        title.setText(getString(R.string.alert));
        msg.setText(message);
        final Button ok = (Button) mView.findViewById(R.id.ok_btn);
        final android.app.AlertDialog dialog = mBuilder.create();
        ok.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
    }
}
