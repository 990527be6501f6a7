/*
 * Fetches the claimable marketplace trips for the signed-in driver and shows them in a pager that
 * holds a map page and, when showListView is set, a list page as well. onViewCreated wires the
 * list/map toggle to the pager and starts loadCtcMarketplace. Its callback stores the result in
 * ctcMarketObjectList and calls setData, which creates the child pages or refreshes them. The
 * children keep a reference back to this fragment. showConfirmationDialog asks the driver to
 * confirm before claimCTCTripViaAPI posts a claim; a successful claim removes the trip from the
 * shared list and runs setData again.
 */
package driver.cab.com.DispatcherModule.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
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

import driver.cab.com.DispatcherModule.models.CtcMarketObject;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.request.RequestAPIs;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.dialog.Progress;
import driver.cab.com.event.RefreshReadyTrips;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.NonSwipeableViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CtcMarketplaceMainFragment extends Fragment {
    /**
     * Fully qualified class name, usable as a fragment-manager or log tag.
     */
    public static final String TAG = CtcMarketplaceMainFragment.class.getName();

    @BindView(R.id.main)
    LinearLayout main;
    @BindView(R.id.vpPager)
    NonSwipeableViewPager viewPager;
    @BindView(R.id.list)
    TextView list;
    @BindView(R.id.map)
    TextView map;
    @BindView(R.id.segmentsView)
    LinearLayout segmentsView;
    /**
     * Both child pages are set either by setData on first load or by onAttachFragment when the
     * system restores them, so they are reused rather than created twice.
     */
    private CtcMarketplaceFragment ctcTripsListFragment;
    private CtcMarketplaceTripsMapFragment ctcMarketplaceTripsMapFragment;
    /**
     * Replaced by a new list on every load, so a child still holding an old reference sees nothing
     * new unless setData passes the list to it again.
     */
    public List<CtcMarketObject> ctcMarketObjectList;
    /**
     * Created with the context in onCreate and dismissed in onDestroy; each request dismisses it
     * before showing it, so dialogs never stack.
     */
    private Progress mProgress;
    private HashMap<String, Marker> ctcTripsMarkers = new HashMap<>();
    private PagerAdapter pagerAdapter;
    private Handler uiHandler = new Handler();
    private Handler mHandler = new Handler();
    /**
     * Nothing in this class assigns it, so while it is false only the map page exists, the segment
     * bar stays hidden and getCount returns 1.
     */
    private boolean showListView = false;

    /**
     * Takes no arguments because the trips are fetched once the view exists, not passed in.
     */
    public static CtcMarketplaceMainFragment newInstance() {
        CtcMarketplaceMainFragment fragmentFirst = new CtcMarketplaceMainFragment();
        return fragmentFirst;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProgress = new Progress();
        mProgress.make(getContext());
        // Registered for the fragment's whole lifetime, not the view's, and paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the default bus would keep a reference to the destroyed fragment.
        EventBus.getDefault().unregister(this);
        if (mProgress != null) {
            // Closes a dialog that a pending request left open, so it does not outlive the screen.
            mProgress.dismiss();
        }
    }


    /**
     * A page the system restored (after a rotation or a process restore) is kept as this
     * fragment's own, so it is given this fragment and, on the next load, the trips.
     */
    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if (childFragment instanceof CtcMarketplaceFragment) {
            ctcTripsListFragment = (CtcMarketplaceFragment) childFragment;
            // The back-reference lets a restored child reach this fragment just as a freshly
            // created one does.
            ctcTripsListFragment.mainFragment = this;
        } else if (childFragment instanceof CtcMarketplaceTripsMapFragment) {
            ctcMarketplaceTripsMapFragment = (CtcMarketplaceTripsMapFragment) childFragment;
            ctcMarketplaceTripsMapFragment.ctcMarketplaceMainFragment = this;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ctc_map, container, false);
        ButterKnife.bind(this, view);
        // Both toggles are sized in SP from the app's body font setting, so they scale with the
        // user's font preference.
        list.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        map.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The segment toggle only makes sense when there are two pages to switch between.
        if (showListView) {
            segmentsView.setVisibility(View.VISIBLE);
        } else {
            segmentsView.setVisibility(View.GONE);
        }
        // The map toggle starts selected; onPageSelected and onViewClicked keep exactly one toggle
        // selected afterwards.
        list.setSelected(false);
        map.setSelected(true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors the pager position into the toggles: 0 selects list and 1 selects map;
                // other positions leave them unchanged.
                switch (position) {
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
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Non-null before the first response, because children may read this public field.
        ctcMarketObjectList = new ArrayList<>();

        // Runs each time the view is created, so returning from the back stack fetches fresh
        // trips.
        loadCtcMarketplace();
    }

    @OnClick({R.id.list, R.id.map})
    public void onViewClicked(View view) {
        // Selection is set here directly because setCurrentItem on the page already shown does not
        // fire onPageSelected.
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

    /**
     * Shows progress, fetches the trips, and on every outcome ends by building or refreshing the
     * pages through setData.
     */
    private void loadCtcMarketplace() {
        if (mProgress != null) {
            mProgress.dismiss();
        }
        mProgress.show();
        RequestAPIs requestAPIs = MyApplication.getApplication().getRetrofit().create(RequestAPIs.class);
        // The token is sent with the JWT scheme prefix expected by the trips endpoint.
        String token = "JWT " + UserData.getToken(requireContext());

        Call<List<CtcMarketObject>> listCall = requestAPIs.getCtcMarketplaceTrips(token);

        // Retrofit runs the call off the main thread and, on Android, delivers these callbacks on
        // the main thread, so they may touch views.
        listCall.enqueue(new Callback<List<CtcMarketObject>>() {
            @Override
            public void onResponse(Call<List<CtcMarketObject>> call, Response<List<CtcMarketObject>> response) {
                // Dismissed before the isAdded check so the dialog closes on every path.
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                if (!isAdded()) return;
                // Reset first, so an error or an empty body leaves an empty list and the children
                // drop trips from an earlier load.
                ctcMarketObjectList = new ArrayList<>();
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // An empty body keeps the fresh ArrayList rather than the list from the
                        // response.
                        if (response.body().size() > 0) {
                            ctcMarketObjectList = response.body();

                        }
                    }
                } else {
                    try {
                        // The error body is read as JSON with a "message" key; if it is not JSON
                        // or lacks the key, the HTTP reason phrase is shown instead.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        showAlert(jsonObject.getString("message"));
                    } catch (Exception e) {
                        showAlert(response.message());
                    }
                }
                // Runs on success and on error, so the pages exist even when the load fails.
                setData();
            }

            @Override
            public void onFailure(Call<List<CtcMarketObject>> call, Throwable t) {

                t.printStackTrace();
                // onDestroy has already dismissed the progress dialog of a screen that is gone.
                if (!isAdded()) return;
                // On a network failure the pages are still built, empty, before the alert appears.
                ctcMarketObjectList = new ArrayList<>();
                setData();
                showAlert(t.getMessage());
                if (mProgress != null) {
                    mProgress.dismiss();
                }

            }
        });

    }

    /**
     * On the first call this creates the child fragments the system has not restored, and a pager
     * without an adapter (a first or a recreated view) gets one. Later calls push the new list into
     * the existing children and refresh the adapter. The list reference changes on every load, so
     * it must be passed again each time.
     */
    private void setData() {

        if (showListView) {
            if (this.ctcTripsListFragment == null) {
                // The child gets this fragment as its back-reference together with the current
                // list.
                this.ctcTripsListFragment = CtcMarketplaceFragment.newInstance(this, ctcMarketObjectList);
            } else {
                this.ctcTripsListFragment.setData(ctcMarketObjectList);
            }

        }
        if (this.ctcMarketplaceTripsMapFragment == null) {
            this.ctcMarketplaceTripsMapFragment = CtcMarketplaceTripsMapFragment.newInstance(this, ctcMarketObjectList);
        } else {
            this.ctcMarketplaceTripsMapFragment.setData(ctcMarketObjectList);
        }


        // A recreated view has a new pager without an adapter even when the child fragments
        // survived.
        if (viewPager.getAdapter() == null) {
            this.pagerAdapter = new PagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(this.pagerAdapter);
        } else {
            // FragmentPagerAdapter only calls getItem for pages it has not added yet, so new data
            // reaches existing children through their setData, not through the adapter.
            this.pagerAdapter.notifyDataSetChanged();
        }
        if (!showListView) {
            // Without animation; with one page the pager clamps position 1 to 0, the map page, for
            // example count 1 gives 1 -> 0.
            viewPager.setCurrentItem(1, false);
        }
    }


    /**
     * On success the claimed trip is removed from ctcMarketObjectList when the response arrives.
     */
    public void claimCTCTripViaAPI(int i, CtcMarketObject ctcMarketObject) {

        if (mProgress != null) {
            mProgress.dismiss();
        }

        mProgress.show();
        RequestAPIs requestAPIs = MyApplication.getApplication().getRetrofit().create(RequestAPIs.class);
        String token = "JWT " + UserData.getToken(getContext());


        // The request body is a JSON string with the single key TriplegId; if put fails, the
        // exception is printed and an empty object is sent.
        JSONObject object = new JSONObject();
        try {
            object.put("TriplegId", ctcMarketObject.getTripLegId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<CommonResponse> call = requestAPIs.claimCTCTrip(token, object.toString());

        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {

                // Returns before any alert once the fragment is detached; onDestroy has already
                // dismissed the progress.
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    CommonResponse trips = response.body();
                    if (trips != null) {
                        // Shows the server's message, or the HTTP reason phrase when the body is
                        // empty.
                        showAlert(trips.getMessage());
                    } else {
                        showAlert(response.message());
                    }
                    // Removal happens only on a successful response. Error and failure paths
                    // leave the list as it was.
                    ctcMarketObjectList.remove(ctcMarketObject);
                    // Pushes the shortened list into the children so the claimed trip disappears
                    // from the map and the list.
                    setData();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        showAlert(jsonObject.getString("message"));

                    } catch (Exception e) {
                        showAlert(e.getMessage());
                    }
                }

                // Dismissed after the alerts are queued, on both the success and the error path.
                if (mProgress != null) {
                    mProgress.dismiss();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {

                t.printStackTrace();
                // Dismissed before the isAdded check so a dialog never stays open after a failure.
                if (mProgress != null) {
                    mProgress.dismiss();
                }
                if (!isAdded()) return;
                showAlert(t.getMessage());
            }
        });

    }


    /**
     * requireActivity throws IllegalStateException when the fragment is no longer attached, so the
     * response callbacks return before calling this once the screen has been left.
     */
    private void showAlert(String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(requireActivity());
        LayoutInflater factory = getLayoutInflater();
        // No parent is passed because the dialog becomes the view's parent once it is set on the
        // builder.
        View view = factory.inflate(R.layout.dialog_layout, null);
        alert.setView(view);
        TextView message_widget = view.findViewById(R.id.message);
        TextView header = view.findViewById(R.id.title);
        header.setText(getString(R.string.alert));
        message_widget.setText(message);
        Button yes = view.findViewById(R.id.ok_btn);
        final AlertDialog dialog = alert.create();
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // The window exists only after show; a transparent background lets the layout's own
        // background show.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

    }

    /**
     * Builds an HTML message; a standing order also lists its days and both legs, so the driver
     * sees the full commitment before claiming.
     */
    public void showConfirmationDialog(int i, CtcMarketObject ctcMarketObject) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        LayoutInflater factory = getActivity().getLayoutInflater();
        View view = factory.inflate(R.layout.dialog_confrimation, null);
        alert.setView(view);
        TextView message_widget = view.findViewById(R.id.message);
        TextView header = view.findViewById(R.id.title);
        header.setText(getString(R.string.alert));
        String messageStr = "";
        // Standing orders commit the driver to every scheduled day, so the days decoded by getDays
        // and both legs are added.
        if (ctcMarketObject.isStandingOrder()) {
            String list = getDays(ctcMarketObject.getStandingOrderDays());
            String message1 = "";
            message1 = message1 + "Leg A: " + ctcMarketObject.getPickupTime() + " - " + ctcMarketObject.getPickupAddress() + "<br>";
            message1 = message1 + "Led B: " + ctcMarketObject.getAppointmentTime() + " - " + ctcMarketObject.getDropoffAddress();
            messageStr = "<font color=#EE0202>You are claiming a standing order trip.<br>By doing so, you are agreeing to take the standing order on all scheduled days which are: " + list + "</font> <font color=#000000><br><br>" + message1 + "</font>";
            messageStr += "<font color=#EE0202><br><br>WARNING:</font> <font color=#000000>If you reroute these trips once you have claimed them, your ability to use this feature may be suspended. Are you sure you want to claim these trips?</font>";
            message_widget.setText(Html.fromHtml(messageStr));
        } else {
            messageStr = "<font color=#EE0202>WARNING:</font> <font color=#000000>If you reroute these trips once you have claimed them, your ability to use this feature may be suspended. Are you sure you want to claim these trips?</font>";
        }
        // Html.fromHtml renders the font color tags and the br line breaks.
        message_widget.setText(Html.fromHtml(messageStr));
        Button yes = view.findViewById(R.id.ok_btn);
        Button no = view.findViewById(R.id.cancel_btn);
        yes.setText(getString(R.string.yes));
        no.setText(getString(R.string.no));
        final AlertDialog dialog = alert.create();
        // Not cancelable, so back and outside touches do nothing; only the two buttons close it.
        dialog.setCancelable(false);

        no.setOnClickListener(view1 -> dialog.dismiss());
        // The confirm dialog is dismissed before the claim shows its progress dialog.
        yes.setOnClickListener(view12 -> {
            dialog.dismiss();
            claimCTCTripViaAPI(i, ctcMarketObject);
        });
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
    }

    /**
     * Turns comma-separated codes 1 to 7 into day abbreviations; for example "2,4,6" gives
     * "Mon,Wed,Fri", and an unknown code leaves an empty slot, so "2,9" gives "Mon,".
     */
    private String getDays(String standingOrderDays) {
        //1 = "Sunday",2 = "Monday",3 = "Tuesday",4 = "Wednesday",5 = "Thursday",6 = "Friday",7 = "Saturday"
        HashMap<String, String> map = new HashMap<>();
        map.put("1", "Sun");
        map.put("2", "Mon");
        map.put("3", "Tue");
        map.put("4", "Wed");
        map.put("5", "Thu");
        map.put("6", "Fri");
        map.put("7", "Sat");
        // Null or empty input gives "N/A".
        if (standingOrderDays != null) {
            if (standingOrderDays.length() > 0) {
                StringBuilder resultBuilder = new StringBuilder(standingOrderDays);
                String[] strings = standingOrderDays.split(",");
                // Input of only commas splits into no parts, so the builder keeps the original
                // text; for example "," is returned as ",".
                if (strings.length > 0) {
                    resultBuilder = new StringBuilder();

                    for (int i = 0; i < strings.length; i++) {
                        String str = strings[i];
                        String day = "";
                        switch (str) {
                            case "1":
                                day = "Sun";
                                break;
                            case "2":
                                day = "Mon";
                                break;
                            case "3":
                                day = "Tue";
                                break;
                            case "4":
                                day = "Wed";
                                break;
                            case "5":
                                day = "Thu";
                                break;
                            case "6":
                                day = "Fri";
                                break;
                            case "7":
                                day = "Sat";
                                break;
                        }
                        if (i < strings.length - 1) {
                            resultBuilder.append(day).append(",");
                        } else {
                            resultBuilder.append(day);
                        }
                    }
                }
                // Only reached when every code was unknown, for example "9", which builds an empty
                // string.
                if (resultBuilder.toString().isEmpty()) {
                    return "N/A";
                }
                return resultBuilder.toString();
            }
            return "N/A";

        }

        return "N/A";
    }

    @Subscribe
    public void onRefresh(RefreshReadyTrips refreshReadyTrips) {
    }

    /**
     * The pages come from the fields set in setData, so the adapter must be created only after
     * they exist.
     */
    private class PagerAdapter extends FragmentPagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the list page in list mode and otherwise the single map page; position
            // 1 is always the map.
            switch (position) {
                case 0:
                    if (showListView) {
                        return ctcTripsListFragment;
                    }
                    return ctcMarketplaceTripsMapFragment;
                case 1:
                    return ctcMarketplaceTripsMapFragment;
            }
            // Fallback for positions outside the page count.
            return ctcTripsListFragment;
        }

        @Override
        public int getCount() {
            // Two pages with the list and one with only the map, which matches the pager clamping
            // in setData.
            if (showListView) {
                return 2;
            }
            return 1;
        }
    }
}
