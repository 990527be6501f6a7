/*
 * Shows the newer dispatcher dashboard: the counters arrive as a list drawn in a three-column grid
 * by DashboardGridAdapter, above a completed-of-total trips bar. A request goes out over the
 * socket on each resume. The listener parses each reply on the handler's thread and then either
 * refreshes the grid and bar or shows the server message. startProgressUpdate runs a countdown on
 * a worker thread that re-requests data without a spinner at zero and then starts a new countdown,
 * and onPause cancels it. Socket and EventBus registrations made in onCreate are removed in
 * onDestroy.
 */
package driver.cab.com.DispatcherModule.ui.fragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import driver.cab.com.DispatcherModule.adapters.DashboardGridAdapter;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class DispatcherDashboardFragmentNew extends Fragment {
    public static final String TAG = DispatcherDashboardFragmentNew.class.getName();
    @BindView(R.id.main)
    RelativeLayout main;
    @BindView(R.id.seek_bar)
    SeekBar seekBar;
    @BindView(R.id.top_counter)
    FontTextView topCounter;
    @BindView(R.id.top_counter_status)
    FontTextView topCounterStatus;
    @BindView(R.id.seek_bar_card)
    CardView seekBarCard;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.progress)
    ProgressBar progressBar;
    @BindView(R.id.progress_view)
    RelativeLayout progress_view;
    @BindView(R.id.create_nemt_trip)
    Button create_nemt_trip;
    @BindView(R.id.future_card)
    CardView futureCard;
    @BindView(R.id.today_status)
    FontTextView today_status;
    /**
     * Created in onCreate and dismissed in onDestroy as well as after each reply.
     */
    private Progress mProgress;
    private DashboardGridAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * The list handed to the adapter in onViewCreated; later replies reach the grid through
     * adapter.setData, not through this field.
     */
    private List<ResponseDispatcherDashboard.DashboardItems> dashboardItems;
    /**
     * Worker thread that drives the refresh countdown; onPause interrupts it and clears the
     * reference.
     */
    private Thread progressThread;
    /**
     * Countdown value running from 100 down to 0; the worker thread writes it and the runnables it
     * posts read it.
     */
    private int progressStatus = 0;

    public static DispatcherDashboardFragmentNew newInstance() {
        return new DispatcherDashboardFragmentNew();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mProgress = new Progress();
        mProgress.make(getContext());
        WebIO.getInstance().addEvent("driverDispatchDashboard", dashboardListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // true shows the spinner for this request; the periodic refresh passes false.
        getDashboardData(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing all callbacks drops progress-bar updates still queued. Interrupting makes the
        // thread's sleep throw, so its run method returns before it can request data or restart
        // itself.
        if (progressbar_handler != null) {
            progressbar_handler.removeCallbacksAndMessages(null);
            progressbar_handler = null;
        }
        if (progressThread != null && progressThread.isAlive()) {
            progressThread.interrupt();
            progressThread = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        WebIO.getInstance().remove("driverDispatchDashboard", dashboardListener);
        // Dismissed here too, so a spinner still showing for an unanswered request does not
        // outlive the fragment.
        if (mProgress != null) {
            mProgress.dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard_new, container, false);
        ButterKnife.bind(this, view);
        // Sizes are applied in sp from the shared body font size, after binding, because the
        // fields are null before it.
        today_status.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        topCounter.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        topCounterStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        create_nemt_trip.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The seek bar only displays progress, so user touches are swallowed
        seekBar.setOnTouchListener((view1, motionEvent) -> true);
        // Three columns; the adapter starts on an empty list until the first successful reply.
        gridLayoutManager = new GridLayoutManager(requireActivity(), 3);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        dashboardItems = new ArrayList<>();
        adapter = new DashboardGridAdapter(requireActivity(), dashboardItems);
        recyclerView.setAdapter(adapter);
        progress_view.setVisibility(View.GONE);
    }

    /**
     * Only these three views respond to taps through this handler.
     */
    @OnClick({R.id.create_nemt_trip, R.id.future_card, R.id.seek_bar_card_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.create_nemt_trip:
                ActivityUtils.startCreateNEMTTripActivity(requireActivity());
                break;
            case R.id.future_card:
                ActivityUtils.startFutureTripsActivity(requireActivity());
                break;
            case R.id.seek_bar_card_view:
                ActivityUtils.startAllTripsActivity(requireActivity());
                break;
        }
    }

    /**
     * Sends an empty JSON payload; the reply arrives through dashboardListener. When emit returns
     * false, the spinner is dismissed even if showProgress was false, and an error is shown on the
     * fragment's view.
     */
    public void getDashboardData(boolean showProgress) {
        if (showProgress)
            mProgress.show();
        boolean status = WebIO.getInstance().emit("driverDispatchDashboard", new JSONObject());
        if (!status) {
            mProgress.dismiss();
            Utils.showError(getView(), getString(R.string.error_occured));
        }
    }

    /**
     * Hands the raw reply to uiHandler, so parsing and view updates run on that handler's thread
     * whichever thread calls the listener.
     */
    private FixBugListener dashboardListener = new FixBugListener() {
        @Override
        public void call(final String result) {
            Utils.print("driverDispatchDashboard: " + result);
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    ResponseDispatcherDashboard resDashboard = new Gson().fromJson(result, ResponseDispatcherDashboard.class);
                    if (resDashboard.isSuccess()) {
                        setData(resDashboard);
                        setValueToSeekBar(resDashboard.getCompletedTrips(), resDashboard.getTotalTrips());
                    } else {
                        showDialog(resDashboard.getMessage());
                    }

                    // Dismissed on success and failure alike, so a failure reply still clears the
                    // spinner.
                    if (mProgress != null)
                        mProgress.dismiss();
                }
            });
        }
    };
    /**
     * Bound to the looper of the thread that constructs the fragment.
     */
    private Handler uiHandler = new Handler();
    /**
     * Receives progress-bar updates from the countdown thread; onPause clears its queue and sets
     * it to null.
     */
    private Handler progressbar_handler;

    /**
     * A null or empty item list keeps the grid's previous contents; otherwise the adapter gets the
     * new items and all cells are redrawn.
     */
    private void setData(ResponseDispatcherDashboard data) {
        List<ResponseDispatcherDashboard.DashboardItems> items = data.getItems();
        if (items != null && items.size() > 0) {
            adapter.setData(items);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The localized o_f string sits between the counts. For "3" and "10" the bar gets max 10 and a
     * 200 ms animation built with 0 and 3. Non-numeric strings still set the label, then the parse
     * error is printed and the bar keeps its previous progress.
     */
    private void setValueToSeekBar(String completedTrips, String totalTrips) {
        topCounter.setText(completedTrips + " " + getString(R.string.o_f) + " " + totalTrips);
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
     * Sets the bar to 100, then a new thread lowers progressStatus by one every 100 ms and posts
     * each value to progressbar_handler, so a full run takes about 10 seconds. At zero it
     * re-requests the dashboard without a spinner and calls itself, which starts a fresh thread,
     * so the cycle repeats until onPause interrupts it.
     */
    private void startProgressUpdate() {
        progressStatus = 100;
        // The animated setProgress overload exists only from API 24 (N); older devices jump
        // straight to the value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progressBar.setProgress(progressStatus, true);
        } else {
            progressBar.setProgress(progressStatus);
        }
        progressThread = new Thread(new Runnable() {
            public void run() {
                while (progressStatus > 0) {
                    progressStatus--;
                    // Update the progress bar
                    progressbar_handler.post(new Runnable() {
                        public void run() {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                progressBar.setProgress(progressStatus, true);
                            } else {
                                progressBar.setProgress(progressStatus);
                            }
                        }
                    });
                    try {
                        Thread.sleep(100);
                    } catch (final InterruptedException e) {
                        // Interruption ends the thread without refreshing or starting another
                        // cycle.
                        return;
                    }
                }
                getDashboardData(false);
                startProgressUpdate();
            }
        });
        progressThread.start();
    }

    /**
     * Non-cancelable dialog from dialog_layout showing the server message; only the OK button
     * closes it.
     */
    private void showDialog(String mesage) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(requireActivity());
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
     * Delivered on the posting thread under the default thread mode, and only while registered
     * between onCreate and onDestroy.
     */
    @Subscribe
    public void onDisplayDialogEvent(DialogAlertEvent event) {
        showAlert(event.getMessage());
    }

    /**
     * Uses the platform AlertDialog with the alert title and, unlike showDialog, stays cancelable.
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
