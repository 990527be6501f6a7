/*
 * Shows the dispatcher's ready trips in a two-page pager, with a list page and a map page, both
 * fed from one socket request. onStart attaches the socket listeners, onResume sends the request
 * and onStop removes the listeners, so only replies that arrive while the fragment is started are
 * handled. getMarkedTripsListeners posts each reply to a handler created with the fragment, parses
 * it, and then either builds the child pages and adapter or pushes the new data into the existing
 * pages. A reply to a trip update shows an alert and, on success, requests the trips again. The
 * two tab labels mirror the pager's current page.
 */
package driver.cab.com.DispatcherModule.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;

import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.communication.response.CoPayDetailResponse;
import driver.cab.com.dialog.Progress;
import driver.cab.com.event.RefreshReadyTrips;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class MarkedTripsFragment extends Fragment {

    public static final String TAG = MarkedTripsFragment.class.getName();
    @BindView(R.id.main)
    LinearLayout main;
    @BindView(R.id.list)
    TextView list;
    @BindView(R.id.map)
    TextView map;
    @BindView(R.id.vpPager)
    ViewPager viewPager;
    /**
     * Holds the assignments from the latest successful reply; each success replaces the reference
     * rather than changing the old list.
     */
    public List<AssignListItems.AssignsJob> markedTripsList = new ArrayList<>();
    /**
     * Null until the first successful reply, and reassigned by PagerAdapter.instantiateItem when
     * the pager returns instances that the child manager already holds.
     */
    private ReadyTripsListFragment readyTripsListFragment;
    private ReadyTripsMapFragment readyTripsMapFragment;
    /**
     * Created on the first successful reply, so the pager has no adapter and shows nothing before
     * then.
     */
    private PagerAdapter pagerAdapter;
    private HashMap<String, Marker> markedTripsMarkers = new HashMap<>();
    /**
     * Both handlers are built with the fragment on the creating thread's looper; the listeners
     * post to them so UI work runs there rather than on whatever thread calls the listener.
     */
    private Handler uiHandler = new Handler();
    /**
     * Raw JSON of the latest reply, passed to the child fragments' factories when they are first
     * built.
     */
    private String markedReadyTripsResponse = "";
    private Progress mProgress;
    private Handler mHandler = new Handler();

    public static MarkedTripsFragment newInstance() {
        MarkedTripsFragment fragment = new MarkedTripsFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The progress dialog is built before any view exists because the request in onResume
        // shows it and both listeners dismiss it.
        mProgress = new Progress();
        mProgress.make(getContext());
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests fresh trips on every resume; the reply is handled only while the listener
        // attached in onStart is still registered.
        getMarkedTrips();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners are attached before onResume emits, so the reply to that first request is not
        // missed.
        WebIO.getInstance().addEvent("getDispachReadyTrips", getMarkedTripsListeners);
        WebIO.getInstance().addEvent("updateAssignedJob", cancelTripListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // After removal, replies that arrive in the background are dropped; the next onResume asks
        // again.
        WebIO.getInstance().remove("getDispachReadyTrips", getMarkedTripsListeners);
        WebIO.getInstance().remove("updateAssignedJob", cancelTripListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mProgress != null) {
            mProgress.dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_marked_ready_trips, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both tab labels use the app-wide body font size in scaled pixels.
        list.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        map.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());

        // The list tab starts selected to match the pager's initial page 0.
        list.setSelected(true);
        map.setSelected(false);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the labels in step with swipes: page 0 is the list and page 1 is the map,
                // and any other index leaves the labels unchanged.
                switch (i) {
                    case 0:
                        list.setSelected(true);
                        map.setSelected(false);
                        break;
                    case 1:
                        list.setSelected(false);
                        map.setSelected(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @OnClick({R.id.list, R.id.map})
    public void onViewClicked(View view) {
        // Marks the tapped label and moves the pager; setCurrentItem also fires onPageSelected,
        // which applies the same selection again.
        switch (view.getId()) {
            case R.id.list:
                list.setSelected(true);
                map.setSelected(false);
                viewPager.setCurrentItem(0);
                break;
            case R.id.map:
                list.setSelected(false);
                map.setSelected(true);
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Subscribe
    public void onRefresh(RefreshReadyTrips refreshBookedTrips) {
    }

    public void getMarkedTrips() {
        // Progress is shown before emitting; if emit reports false, no reply is expected, so
        // progress is closed and a generic error is shown at once.
        mProgress.show();
        Boolean emitFlag = WebIO.getInstance().emit("getDispachReadyTrips", new JSONObject());
        if (emitFlag == false) {
            mProgress.dismiss();
            Utils.showError(main, getString(R.string.error_occured));
        }
    }

    private FixBugListener getMarkedTripsListeners = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("getDispachReadyTrips: " + result);
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Stored before parsing so the factories below receive the exact text of this
                    // reply.
                    markedReadyTripsResponse = result;
                    try {
                    // Any exception while parsing or updating the pages, including a reply that
                    // Gson cannot map, ends in the generic error below.
                    AssignListItems assignListItems = new Gson().fromJson(result, AssignListItems.class);
                    if (assignListItems.isSuccess()) {
                        markedTripsList = new ArrayList<>();
                        markedTripsList = assignListItems.getAssigns();
                        // The first success builds each page from the raw JSON; later successes
                        // push the parsed object into the existing page through setData.
                        if (readyTripsListFragment == null) {
                            readyTripsListFragment = ReadyTripsListFragment.newInstance(markedReadyTripsResponse);
                        } else {
                            readyTripsListFragment.setData(assignListItems);
                        }

                        if (readyTripsMapFragment == null) {
                            readyTripsMapFragment = ReadyTripsMapFragment.newInstance(markedReadyTripsResponse);
                        } else {
                            readyTripsMapFragment.setData(assignListItems);
                        }

                        if (pagerAdapter == null) {
                            // This adapter uses this fragment's child manager, so the pages are
                            // kept and restored with this fragment.
                            pagerAdapter = new PagerAdapter(getChildFragmentManager());
                            viewPager.setAdapter(pagerAdapter);
                        } else {
                            // Later replies only notify the adapter, and the page fragments stay
                            // the same objects.
                            pagerAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A reply whose success flag is false shows the server's message and
                        // leaves the pages as they were.
                        Utils.showError(main, assignListItems.getMessage());
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.showError(main, getString(R.string.error_occured));
                    }
                    // Runs after success, failure or a caught exception, so the progress started
                    // by getMarkedTrips closes on each of these paths.
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }
                }
            });
        }
    };

    private FixBugListener cancelTripListener = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("updateAssignedJob: " + result);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Progress is dismissed before parsing, so it closes even when the reply
                    // cannot be read.
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }
                    try {
                        CoPayDetailResponse coPayDetailResponse = new Gson().fromJson(result, CoPayDetailResponse.class);
                        // On success the tone plays, the alert appears and the trips are requested
                        // again, which reopens progress until the new reply arrives.
                        if (coPayDetailResponse.isSuccess()) {
                            Utils.playReadyTripTone(MyApplication.getApplication());
                            showAlert("Trip has been cancelled successfully.");
                            getMarkedTrips();
                        } else {
                            showAlert(coPayDetailResponse.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The reply may arrive after the view is gone, so the error is shown only
                        // while a view exists to attach it to.
                        if (getView() != null) {
                            Utils.showError(getView(), getString(R.string.error_occured));
                        }
                    }
                }
            });
        }
    };

    /**
     * Serves the two stored child fragments; a FragmentPagerAdapter asks getItem only for a page
     * that the child manager does not already hold.
     */
    private class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return readyTripsListFragment;
                case 1:
                    return readyTripsMapFragment;
                default:
                    // Any index other than 0 or 1 falls back to the list page.
                    return readyTripsListFragment;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // When the child manager already holds the page, as after a restore, super returns
            // that instance without calling getItem; the fields are repointed to it so that later
            // setData calls reach the fragment actually shown.
            Object item = super.instantiateItem(container, position);
            if (item instanceof ReadyTripsListFragment) {
                readyTripsListFragment = (ReadyTripsListFragment) item;
            } else if (item instanceof ReadyTripsMapFragment) {
                readyTripsMapFragment = (ReadyTripsMapFragment) item;
            }
            return item;
        }
    }

    /**
     * Shows a one-button alert from a custom layout with a fixed title; requireActivity throws if
     * the fragment is not attached.
     */
    private void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        View view = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        builder.setView(view);

        TextView messageTV = view.findViewById(R.id.message);
        TextView title = view.findViewById(R.id.title);
        title.setText(getString(R.string.alert));

        messageTV.setText(message);
        Button okBtn = view.findViewById(R.id.ok_btn);
        AlertDialog alertDialog = builder.create();

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
        // The dialog window's background is set to transparent after showing, so only the custom
        // layout's own background is drawn.
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
    }
}
