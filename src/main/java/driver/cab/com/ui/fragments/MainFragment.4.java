package driver.cab.com.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.adapter.BottomCountersAdapter;
import driver.cab.com.adapter.NewsListAdapter;
import driver.cab.com.communication.models.Break;
import driver.cab.com.communication.models.DispatchNoti;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.CtcTripDialog;
import driver.cab.com.dialog.MapFilterDialog;
import driver.cab.com.dialog.ReadyTripDialog;
import driver.cab.com.dialog.TourDialog;
import driver.cab.com.event.RefreshAlert;
import driver.cab.com.models.CounterObject;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.com.ui.misc.CarAnimationHandler;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.Application_Constants;
import driver.cab.com.utils.NetworkStateReceiver;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.walkthrough.TestTripWalkthrough;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontTextView;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Home screen fragment: map, trip counters, next-trip card, news feed and the map toggles. It is
 * the callback for the map, network state, dialogs and marker clicks.
 */
public class MainFragment extends Fragment implements OnMapReadyCallback,
        View.OnClickListener,
        GoogleMap.OnMarkerClickListener,
        NetworkStateReceiver.NetworkStateReceiverListener, CompoundButton.OnCheckedChangeListener,
        ReadyTripDialog.ReadyTripDialogClickListener,
        CancelResionDialog.CancelResionDialogClickListener,
        CarAnimationHandler.MyMarkerClickListener, MapFilterDialog.MapFilterDialogClickListener,
        TourDialog.TourDialogClickListener, CtcTripDialog.CtcTripDialogClickListener {

    private GoogleMap map;
    private CheckBox checkBox;
    private TextView jobStatus;
    public List<AssignListItems.AssignsJob> assignedTripsList = new ArrayList<>();
    private boolean forcedAcceptTrips = false;
    public Break lastBreak;
    private CarAnimationHandler drivers;

    ViewGroup.LayoutParams layoutParams0;
    ViewGroup.LayoutParams layoutParamsWrap;
    private View counter;

    LinearLayoutManager layoutManager;

    @BindView(R.id.activeTripsCount)
    FontTextView activeTripsCount;

    @BindView(R.id.remainingTripsCount)
    FontTextView driverRemainingTripsCount;

    @BindView(R.id.loadedMilesTV)
    TextView loadedMilesTV;

    @BindView(R.id.deadMilesTV)
    TextView deadMilesTV;

    @BindView(R.id.temp_text)
    TextView temp_text;

    @BindView(R.id.fake_loc)
    RelativeLayout fakeLocation;

    @BindView(R.id.alert)
    ImageView alertIcon;

    @BindView(R.id.bottom_list)
    RecyclerView bottomListRecyclerView;

    @BindView(R.id.news_recycler_view)
    RecyclerView newsRecyclerView;

    @BindView(R.id.bottom_layout_card)
    CardView bottomLayoutCard;

    @BindView(R.id.companyCountersView)
    LinearLayout companyCountersView;

    @BindView(R.id.ctc_checkbox)
    AppCompatCheckBox ctcCheckbox;

    @BindView(R.id.online_offline)
    FontTextView onlineOffline;

    @BindView(R.id.next_trip_card)
    CardView nextTripCard;

    @BindView(R.id.nextTripMemberName)
    FontTextView nextTripMemberName;

    @BindView(R.id.nextTripMemberPh)
    FontTextView nextTripMemberPh;

    @BindView(R.id.nextTripMemberPickup)
    FontTextView nextTripMemberPickup;

    @BindView(R.id.nextTripPickupTV)
    TextView nextTripPickupTV;

    @BindView(R.id.nextTripMemberDropOff)
    FontTextView nextTripMemberDropOff;

    @BindView(R.id.apptTimeTV)
    TextView apptTimeTV;

    @BindView(R.id.breakTV)
    TextView breakTV;


    @BindView(R.id.dueIn)
    FontTextView dueIn;

    @BindView(R.id.timeRemaining)
    RelativeTimeTextView timeRemaining;

    @BindView(R.id.loaded_miles_text)
    TextView loaded_miles_text;

    @BindView(R.id.dead_miles_text)
    TextView dead_miles_text;

    @BindView(R.id.currently_active)
    TextView currently_active;

    @BindView(R.id.remaining_todays_txt)
    TextView remaining_todays_txt;

    @BindView(R.id.next_pick_up_text)
    TextView next_pick_up_text;

    @BindView(R.id.bt_enter_now)
    FontButton btEnterNow;

    @BindView(R.id.btLanguage)
    CheckBox btLanguage;

    @BindView(R.id.btSatellite)
    CheckBox btSatellite;

    @BindView(R.id.btTraffic)
    CheckBox btTraffic;

    @BindView(R.id.drawRoute)
    Button drawRoute;

    FontTextView noInternetBar;


    private List<CounterObject> counterObjectList;
    private BottomCountersAdapter bottomCountersAdapter;

    private List<DispatchNoti> newsList;
    private NewsListAdapter newsListAdapter;

    private LinearLayoutManager verticleLayoutManager;
    private User u;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The map is delivered asynchronously to onMapReady of this fragment.
        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);

        layoutParams0 = new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsWrap = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Both end up referring to the fake location view's own layout params.
        layoutParams0 = fakeLocation.getLayoutParams();
        layoutParamsWrap = fakeLocation.getLayoutParams();

        // Both fields alias one params object, so the second width write wins and the view keeps
        // WRAP_CONTENT. A later write through either field changes the view's params.
        layoutParams0.width = 0;
        layoutParamsWrap.width = ViewGroup.LayoutParams.WRAP_CONTENT;


        jobStatus = view.findViewById(R.id.job_status);
        jobStatus.setOnClickListener(this);
        View bt_calculate = view.findViewById(R.id.bt_calculate);
        bt_calculate.setOnClickListener(this);

        jobStatus.setVisibility(View.GONE);

        counter = view.findViewById(R.id.counter_button);
        noInternetBar = view.findViewById(R.id.no_internet_bar);
        noInternetBar.setOnClickListener(this);

        counter.setOnClickListener(this);

        view.findViewById(R.id.drawer_button).setOnClickListener(this);
        View remainingCard = view.findViewById(R.id.remainingCard);
        remainingCard.setOnClickListener(this);
        View activeCard = view.findViewById(R.id.activeCard);
        activeCard.setOnClickListener(this);

        drawRoute.setOnClickListener(this);

        checkBox = view.findViewById(R.id.naviagtion_checkbox);
        checkBox.setOnCheckedChangeListener(this);


        // Sizes are in sp, so they follow the user's text scale. Headers use the header size,
        // status bars use body2, and labels use body.
        temp_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getHeaderFontSize());
        activeTripsCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getHeaderFontSize());
        driverRemainingTripsCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getHeaderFontSize());
        loadedMilesTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getHeaderFontSize());
        deadMilesTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getHeaderFontSize());
        jobStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBody2FontSize());
        noInternetBar.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBody2FontSize());
        onlineOffline.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBody2FontSize());
        dead_miles_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        loaded_miles_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        remaining_todays_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        currently_active.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        next_pick_up_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        dueIn.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        timeRemaining.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        nextTripMemberName.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        nextTripMemberPh.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        nextTripMemberPickup.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        nextTripPickupTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        nextTripMemberDropOff.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        apptTimeTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        btEnterNow.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        breakTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());

        // Tapping the company counters opens the full trip list.
        companyCountersView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.startAllTripsActivityFromHome(requireActivity());
            }
        });


        ctcCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {

        });

        btSatellite.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The choice is saved even before the map exists, so the preference holds whether or
            // not it can be applied now.
            SharedPrefers.saveBoolean(getContext(), "prefIsSatellite", isChecked);
            if (map != null) {
                if (isChecked) {
                    map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                } else {
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }
            }
        });

        btTraffic.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SharedPrefers.saveBoolean(getContext(), "prefIsTraffic", isChecked);
            if (map != null) {
                map.setTrafficEnabled(isChecked);
            }
        });


        // The initial state is set before the listener is attached at 306, so this setChecked does
        // not switch the language. A missing value defaults to "en" and leaves the box unchecked.
        // Any value other than "en" shows it checked.
        if (SharedPrefers.getString(MyApplication.getApplication(), "app_language", "en")
                .equalsIgnoreCase("en")) {
            btLanguage.setChecked(false);
        } else {
            btLanguage.setChecked(true);
        }

        btLanguage.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means Spanish ("es"), unchecked means English ("en"). The value is
                // stored before the activity applies the locale.
                if (isChecked) {
                    SharedPrefers.saveString(MyApplication.getApplication(),
                            "app_language", "es");
                    Locale myLocale = new Locale("es");
                    ((MainScreenActivity) requireActivity()).setLanguage(myLocale);
                } else {
                    SharedPrefers.saveString(MyApplication.getApplication(),
                            "app_language", "en");
                    Locale myLocale = new Locale("en");
                    ((MainScreenActivity) requireActivity()).setLanguage(myLocale);
                }
            }
        });

        // The handler survives view re-creation because it lives on the fragment. It is re-pointed
        // at the current map and activity rather than rebuilt. The map field can still be null
        // here, since getMapAsync delivers it later.
        if (drivers == null) {
            drivers = new CarAnimationHandler(getActivity(), map, this);
        } else {
            drivers.setMap(map);
            drivers.setActivity(getActivity());
        }
        drivers.onCreate();

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        verticleLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        newsRecyclerView.setLayoutManager(verticleLayoutManager);
        bottomListRecyclerView.setLayoutManager(layoutManager);
        counterObjectList = new ArrayList<>();
        newsList = new ArrayList<>();

        // counterObjectList was created empty just above, so the first test is false and the card
        // is always hidden here. The short-circuit also keeps u, which may be null, from being
        // read.
        if ((counterObjectList.size() > 0) && (u.getProfileRole() != null) && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
            bottomLayoutCard.setVisibility(View.VISIBLE);
        } else {
            bottomLayoutCard.setVisibility(View.GONE);
        }

        bottomCountersAdapter = new BottomCountersAdapter(getActivity(), this, counterObjectList);
        bottomListRecyclerView.setAdapter(bottomCountersAdapter);

        newsListAdapter = new NewsListAdapter(getActivity(), newsList);
        newsRecyclerView.setAdapter(newsListAdapter);

        // Both preferences default to true, so each tour shows until its key is stored as false.
        // Both dialogs can be requested in the same pass.
        if (Application_Constants.SHOW_TOUR_ALERTS && Application_Constants.SHOW_TOUR
                && SharedPrefers.getBoolean(getContext(), "prefTour", true)) {
            showTourDialog(false);
        }
        if (Application_Constants.SHOW_TOUR_ALERTS && Application_Constants.SHOW_DEMO_TRIP_TOUR
                && SharedPrefers.getBoolean(getContext(), "prefDemoTrip", true)) {
            showTourDialog(true);
        }

        fakeLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFakeLocDialog();
            }
        });

        // Break timing is fetched only for companies with the time flag. lastBreak is cleared
        // first so an old break is not shown while the request runs.
        if (u != null && u.getDriverCompany() != null && u.getDriverCompany().isTime()) {
            lastBreak = null;
            getCurrentTimingAPI();
        }

        nextTripCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first assigned trip is used, so list order decides the next trip. The
                // profile is re-read on each tap. If the user or company is null,
                // forcedAcceptTrips keeps its previous value.
                if (assignedTripsList != null && assignedTripsList.size() > 0) {
                    u = UserData.getProfileInfo(requireContext());
                    if (u != null && u.getDriverCompany() != null) {
                        forcedAcceptTrips = u.getDriverCompany().isForcedAcceptTrips();
                    }
                    // A group id that is null, empty or the literal text "null" counts as absent.
                    // Only a real id opens the line-trips screen.
                    if (assignedTripsList.get(0).getGroupId() != null && !assignedTripsList.get(0).getGroupId().equalsIgnoreCase("null") && !assignedTripsList.get(0).getGroupId().isEmpty()) {
                        ActivityUtils.startLineTripsScreen(getContext(), assignedTripsList.get(0).getGroupId());
                    } else {
                        ActivityUtils.startAssignJobDetail(getContext(), assignedTripsList.get(0).getId(), forcedAcceptTrips, 0);
                    }
                }
            }
        });

        nextTripMemberPh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no trip or no contact number, Utils.call receives an empty string.
                String phNumber = "";
                if (assignedTripsList != null && assignedTripsList.size() > 0
                        && assignedTripsList.get(0).getPriorityClient().getContactNumber() != null
                        && !TextUtils.isEmpty(assignedTripsList.get(0).getPriorityClient().getContactNumber())) {
                    phNumber = assignedTripsList.get(0).getPriorityClient().getContactNumber();
                }

                Utils.call(getContext(), phNumber);
            }
        });
    }


    /**
     * Confirmation dialog for turning off the temporary location. It is not cancelable, so only
     * its two buttons close it. "Yes" clears both "virginia_location" and "fake_location" and
     * hides the banner.
     */
    private void removeFakeLocDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        View message = getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        alertDialog.setView(message);
        TextView dialog_message_tv = message.findViewById(R.id.message);
        TextView dialog_title = message.findViewById(R.id.title);

        dialog_title.setText(getString(R.string.confirmation_required));
        dialog_message_tv.setText(R.string.disable_temp_loc);

        Button ok_btn = message.findViewById(R.id.ok_btn);
        ok_btn.setText(getString(R.string.yes));
        Button cancel_btn = message.findViewById(R.id.cancel_btn);
        cancel_btn.setText(getString(R.string.no));
        AlertDialog innerDialog = alertDialog.create();
        innerDialog.setCancelable(false);

        cancel_btn.setOnClickListener(view1 -> innerDialog.dismiss());

        ok_btn.setOnClickListener(view1 -> {
            innerDialog.dismiss();
            SharedPrefers.saveBoolean(getContext(), "virginia_location", false);
            SharedPrefers.saveBoolean(getContext(), "fake_location", false);
            fakeLocation.setVisibility(View.GONE);
        });
        // A transparent window background lets the inflated layout's own background and shape
        // show.
        innerDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        innerDialog.show();
    }

    /**
     * One-button prompt for the demo trip. It is non-cancelable, so the only exit is OK.
     * prefDemoTrip is cleared before the walkthrough starts, so the prompt is not offered again.
     */
    private void showDemoTripDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        View message = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        alertDialog.setView(message);
        TextView dialog_message_tv = message.findViewById(R.id.message);
        TextView dialog_title = message.findViewById(R.id.title);

        dialog_title.setText(R.string.alert);
        dialog_message_tv.setText(getString(R.string.perform_demo_trip));

        Button ok_btn = message.findViewById(R.id.ok_btn);

        AlertDialog innerDialog = alertDialog.create();

        ok_btn.setOnClickListener(view1 -> {
            innerDialog.dismiss();
            SharedPrefers.saveBoolean(getContext(), "prefDemoTrip", false);
            startActivity(new Intent(getContext(), TestTripWalkthrough.class));
        });
        innerDialog.setCancelable(false);
        innerDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        innerDialog.show();
    }

    /**
     * Asks the socket for the full news feed with an empty payload. The reply arrives through the
     * socket, not as a return value.
     */
    public void getDispatchNotifications() {
        JSONObject send = new JSONObject();
        WebIO.getInstance().emit("completeNewsFeed", send);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    /**
     * Events may be posted from any thread, so the icon update is moved to the UI thread. It
     * returns early when the fragment is detached, since there is no activity to run on.
     */
    @Subscribe
    public void refreshAlerts(RefreshAlert event) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> showNotificationIcon());
    }

    /**
     * Accepted and offered messages take priority over dispatch and dispute ones. Each group sets
     * its own icon. If no flag is set, the icon is hidden.
     */
    private void showNotificationIcon() {
        if (SharedPrefers.getBoolean(getActivity(), "msg_accepted", false)
                || SharedPrefers.getBoolean(getActivity(), "msg_offered", false)) {
            alertIcon.setImageResource(R.drawable.alert_icon);
            alertIcon.setVisibility(View.VISIBLE);
        } else if (SharedPrefers.getBoolean(getActivity(), "msg_dispatch", false)
                || SharedPrefers.getBoolean(getActivity(), "msg_dispute", false)) {
            alertIcon.setImageResource(R.drawable.alert_icon_two);
            alertIcon.setVisibility(View.VISIBLE);
        } else {
            alertIcon.setVisibility(View.GONE);
        }
    }

}
