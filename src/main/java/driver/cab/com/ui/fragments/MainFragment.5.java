package driver.cab.com.ui.fragments;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import driver.cab.com.DispatcherModule.models.CtcMarketObject;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.models.Break;
import driver.cab.com.communication.models.CheckInOutObject;
import driver.cab.com.communication.models.DispatchNoti;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.request.RequestAPIs;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.CtcTripDialog;
import driver.cab.com.dialog.MapFilterDialog;
import driver.cab.com.dialog.Progress;
import driver.cab.com.dialog.ReadyTripDialog;
import driver.cab.com.dialog.TourDialog;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.com.ui.misc.CarAnimationHandler;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.NetworkStateReceiver;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import org.joda.time.DateTime;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Map screen for both drivers and dispatchers. onResume resets it to a common state, then shows
 * the dispatcher-only controls or the driver layout depending on the profile role.
 */
public class MainFragment extends Fragment implements OnMapReadyCallback,
        View.OnClickListener , GoogleMap.OnMarkerClickListener, NetworkStateReceiver.NetworkStateReceiverListener, CompoundButton.OnCheckedChangeListener, ReadyTripDialog.ReadyTripDialogClickListener, CancelResionDialog.CancelResionDialogClickListener, CarAnimationHandler.MyMarkerClickListener, MapFilterDialog.MapFilterDialogClickListener, TourDialog.TourDialogClickListener, CtcTripDialog.CtcTripDialogClickListener {


    @BindView(R.id.fake_loc)
    RelativeLayout fakeLocation;

    @BindView(R.id.news_emoji)
    CheckBox newsEmoji;

    @BindView(R.id.news_view)
    RelativeLayout newsView;

    @BindView(R.id.next_trip_card)
    CardView nextTripCard;

    @BindView(R.id.driver_trips_cards)
    LinearLayout driverTripsCard;

    @BindView(R.id.companyCountersView)
    LinearLayout companyCountersView;

    @BindView(R.id.routeInfoView)
    LinearLayout routeInfoView;

    @BindView(R.id.checkin_checkout_btn)
    ImageView checkin_checkout_btn;

    @BindView(R.id.bt_support)
    ImageView btSupport;

    @BindView(R.id.bt_filter)
    ImageView btFilter;

    @BindView(R.id.dispatch_btn)
    ImageView dispatchBtn;

    @BindView(R.id.ctc_checkbox)
    AppCompatCheckBox ctcCheckbox;

    private CheckBox checkBox;

    /**
     * The open or approved break shown in the banner. A null value hides the banner.
     */
    public Break lastBreak;

    private User u;

    private boolean isZoom = true, is1stZoom = false, isNavigaionCheck = false;
    private boolean isCreate = true;
    private Progress mProgress;

    private FixBugListener dashboardCountersListeners, companyTripsCountListeners;

    private List<DispatchNoti>newsList;

    /**
     * The subset of allCtcMarketObjectList within the day window that currently has markers.
     */
    private List<CtcMarketObject>ctcMarketObjectList;

    private List<CtcMarketObject> allCtcMarketObjectList;

    /**
     * Map markers for CTC trips, keyed by trip leg ID.
     */
    private HashMap<String, Marker> ctcTripsMarkers;

    private List<LatLng> latLngList;


    @BindView(R.id.breakTimeTV)
    TextView breakTimeTV;

    @BindView(R.id.breakTV)
    TextView breakTV;

    @BindView(R.id.breakView)
    LinearLayout breakView;

    private long startedTime, timeInMilliseconds;
    private Handler customHandler;

    public void getCurrentTimingAPI() {
        Retrofit retrofit = MyApplication.getApplication().getRetrofit();
        RequestAPIs cr = retrofit.create(RequestAPIs.class);
        // The token is sent with a "JWT " prefix.
        Call<CheckInOutObject> call = cr.getCurrentTimingAPI("JWT " + UserData.getToken(getContext()));
        call.enqueue(new Callback<CheckInOutObject>() {
            @Override
            public void onResponse(Call<CheckInOutObject> call, Response<CheckInOutObject> response) {

                if (response.isSuccessful()) {
                    if (response.body() == null) {
                        lastBreak = null;
                    } else {

                        CheckInOutObject object = response.body();
                        if (object != null && object.getAction().equalsIgnoreCase("open")) {

                            if (object.getBreaks() != null && object.getBreaks().size() > 0) {

                                // With an open shift, the last break whose status is "open" wins.
                                // If no break is open, lastBreak keeps whatever value it held
                                // before this response.
                                for (int i = 0; i < object.getBreaks().size(); i++) {
                                    if (object.getBreaks().get(i).getStatus().equalsIgnoreCase("open")) {
                                        lastBreak = (object.getBreaks().get(i));
                                    }

                                }
                            } else {
                                lastBreak = null;
                            }
                        } else if (object != null && object.getBreaks() != null && object.getBreaks().size() > 0) {

                            String endTimeString = "";

                            // When no shift is open, the last "approved" break in list order is
                            // used, together with its stop time. If none is approved,
                            // endTimeString stays empty and the banner is cleared below.
                            for (int i = 0; i < object.getBreaks().size(); i++) {
                                if (object.getBreaks().get(i).getStatus().equalsIgnoreCase("approved")) {
                                    endTimeString = object.getBreaks().get(i).getStop();
                                    lastBreak = (object.getBreaks().get(i));
                                }
                            }
                            Date currentDate = new DateTime().toDate();
                            if (endTimeString != null && !endTimeString.isEmpty()) {
                                try {
                                    Date endDate = DateUtils.getDateTimeObject(endTimeString).toDate();
                                    // An approved break whose stop time has already passed is not
                                    // shown. An unparsable stop time is treated the same way.
                                    if (new DateTime().toDate().after(endDate)) {
                                        lastBreak = null;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    lastBreak = null;
                                }
                            } else {
                                lastBreak = null;
                            }


                        } else {
                            lastBreak = null;
                        }

                    }

                } else {
                    lastBreak = null;
                }
                // Runs on every response, including an empty body or an HTTP error, so the banner
                // and timer always match lastBreak.
                setBreakView();
            }

            @Override
            public void onFailure(Call<CheckInOutObject> call, Throwable t) {
                t.printStackTrace();
                lastBreak = null;
                // A network failure also clears the banner rather than leaving a stale break on
                // screen.
                setBreakView();
            }
        });
    }


    private Runnable updateTimerThread;


    public String getDateFromMillis(long millis) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        // GMT keeps the local offset out of a duration. For example, 5400000 ms formats as
        // "01:30:00". HH wraps after 24 hours, so 90000000 ms shows "01:00:00".
        return formatter.format(millis);
    }



    private void setBreakView() {

        if (lastBreak != null) {
            breakView.setVisibility(View.VISIBLE);
            // An open break shows only its start time with no countdown, so any running timer is
            // stopped.
            if (lastBreak.getStatus().equalsIgnoreCase("open")) {
                String breakText = lastBreak.getLabel() + getString(R.string.started_from);
                try {
                    breakText = breakText + " " + DateUtils.standardTimeFormatWithCollon(lastBreak.getStart());
                    breakTV.setText(breakText);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                breakTimeTV.setText("");

                if (customHandler != null && updateTimerThread != null) {
                    customHandler.removeCallbacks(updateTimerThread);
                }
            } else {
                String endTimeString = lastBreak.getStop();
                Date currentDate = new DateTime().toDate();
                if (endTimeString != null && !endTimeString.isEmpty()) {
                    try {
                        Date endDate = DateUtils.getDateTimeObject(endTimeString).toDate();
                        if (new DateTime().toDate().after(endDate)) {

                            lastBreak = null;
                            if (breakView != null)
                                breakView.setVisibility(View.GONE);
                            if (customHandler != null && updateTimerThread != null) {
                                customHandler.removeCallbacks(updateTimerThread);
                            }

                        } else {

                            breakTV.setText(getString(R.string.on_break));

                            // Despite its name, startedTime holds the break's stop time. The timer
                            // counts down toward it.
                            startedTime = DateUtils.convertStringDateTimeToDateTime(endTimeString).getMillis();

                            // Remaining break time. A stop 10 minutes ahead gives about 600000 ms,
                            // shown as "00:10:00".
                            timeInMilliseconds = startedTime - DateTime.now().getMillis();

                            breakTimeTV.setText(getDateFromMillis(timeInMilliseconds));

                            // A delay of 0 starts the countdown runnable at once, without waiting
                            // one tick.
                            customHandler.postDelayed(updateTimerThread, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        lastBreak = null;
                        if (breakView != null) breakView.setVisibility(View.GONE);
                        if (customHandler != null && updateTimerThread != null) {
                            customHandler.removeCallbacks(updateTimerThread);
                        }
                    }
                } else {
                    lastBreak = null;
                    if (breakView != null) breakView.setVisibility(View.GONE);
                    if (customHandler != null && updateTimerThread != null) {
                        customHandler.removeCallbacks(updateTimerThread);
                    }
                }
            }
        } else {
            // Every path that ends without a break hides the view and removes pending timer
            // callbacks, so no countdown keeps updating a hidden view.
            lastBreak = null;
            if (breakView != null)
                breakView.setVisibility(View.GONE);
            if (customHandler != null && updateTimerThread != null) {
                customHandler.removeCallbacks(updateTimerThread);
            }
        }
    }

    public void getCompanyTripsCounters() {
        JSONObject object = new JSONObject();
        // Sends an empty payload. The reply arrives through companyTripTypes, which onResume
        // registers for dispatchers before calling this.
        WebIO.getInstance().emit("companyTripTypes", object);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Registered on every resume so dashboard updates reach this fragment.
        WebIO.getInstance().addEvent("driverDashboard", dashboardCountersListeners);

        if(getContext() != null){

            getDashboardCounters(LocationUtils.getLastKnownLocation(getContext()).getLatitude(),
                            LocationUtils.getLastKnownLocation(getContext()).getLongitude());
        }

        // Resetting the zoom flags lets the map re-zoom after each return to this screen.
        isCreate = true;
        isZoom = true;
        is1stZoom = false;
        callAll(true);
        ((MainScreenActivity) getActivity()).tooleBarVisiblity(false);
        if (isNavigaionCheck) {
            if (checkBox != null)
                checkBox.setChecked(true);
        }
        showNotificationIcon();
        // All cards are hidden first. The role branch below then shows only what applies.
        nextTripCard.setVisibility(View.GONE);
        driverTripsCard.setVisibility(View.GONE);
        routeInfoView.setVisibility(View.GONE);
        companyCountersView.setVisibility(View.GONE);
        if (u != null && (u.getDriverCompany() != null && u.getDriverCompany().isTime())) {
            checkin_checkout_btn.setVisibility(View.VISIBLE);
        } else {
            checkin_checkout_btn.setVisibility(View.GONE);
        }

        ctcCheckbox.setVisibility(View.GONE);

        if (u.getProfileRole() != null && u.getProfileRole().equalsIgnoreCase("dispatcher")) {
            // The listener is added before the request is emitted, so the reply is not missed.
            WebIO.getInstance().addEvent("companyTripTypes", companyTripsCountListeners);
            companyCountersView.setVisibility(View.VISIBLE);
            getCompanyTripsCounters();
            getDispatchNotifications();
            btSupport.setVisibility(View.VISIBLE);
            newsEmoji.setVisibility(View.GONE);
            // The news panel defaults to shown when no preference has been saved.
            boolean b = SharedPrefers.getBoolean(getContext(), "prefNewsFeed", true);
            newsEmoji.setChecked(b);
            if (b) {
                slideRightNews(newsView);
            } else {
                slideLeftNews(newsView);
            }

            getMarkedTrips();

            getExpiringTrips();


            // The news panel is visible only when enabled and newsList already holds items from an
            // earlier load.
            if (newsEmoji.isChecked() && newsList != null && newsList.size() > 0) {
                newsView.setVisibility(View.VISIBLE);
            } else {
                newsView.setVisibility(View.GONE);
            }
            btFilter.setVisibility(View.VISIBLE);
        } else {
            ctcCheckbox.setVisibility(View.GONE);
            dispatchBtn.setVisibility(View.GONE);
            btFilter.setVisibility(View.GONE);
            newsView.setVisibility(View.GONE);
            newsEmoji.setVisibility(View.GONE);
            btSupport.setVisibility(View.GONE);
            driverTripsCard.setVisibility(View.GONE);
            emitAssignList();
        }
        newsEmoji.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Saved under the same key that is read above, so the choice carries over to the next
            // resume.
            SharedPrefers.saveBoolean(getContext(), "prefNewsFeed", isChecked);
            if (isChecked) {
                slideRightNews(newsView);
            } else {
                slideLeftNews(newsView);
            }
        });
        // The indicator follows the "fake_location" preference, which defaults to hidden.
        if (SharedPrefers.getBoolean(getContext(), "fake_location", false)) {
            fakeLocation.setVisibility(View.VISIBLE);
        } else {
            fakeLocation.setVisibility(View.GONE);
        }

        // Redraws the break banner from the current lastBreak. getCurrentTimingAPI refreshes it
        // when its response arrives.
        setBreakView();

    }


    private void loadCtcMarketplace(boolean isShowProgress) {

        System.out.println("----CTC fetching trips-calling API---");

        if (mProgress!=null && isShowProgress){
            mProgress.show();
        }

        MyApplication.getApplication().getRetrofit().create(RequestAPIs.class)
                .getCtcMarketplaceTrips("JWT " + UserData.getToken(requireContext()))
                .enqueue(new Callback<List<CtcMarketObject>>() {
                    @Override
                    public void onResponse(Call<List<CtcMarketObject>> call, Response<List<CtcMarketObject>> response) {

                        if (mProgress != null) mProgress.dismiss();
                        // Both lists start empty on each response. An unsuccessful, null or empty
                        // body therefore leaves no CTC trips.
                        allCtcMarketObjectList = new ArrayList<>();
                        ctcMarketObjectList = new ArrayList<>();

                        if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                            allCtcMarketObjectList = response.body();
                        }

                        // Markers are rebuilt only when the saved CTC preference is on and the
                        // user's company has CTC enabled. Otherwise existing CTC markers are
                        // removed.
                        if (SharedPrefers.getBoolean(getContext(),"prefIsCtcMarkers",false)&&u!=null&&u.getDriverCompany()!=null&&u.getDriverCompany().isCTC()) {
                            setCTCTripsData();
                        } else {
                            if (ctcTripsMarkers!=null&&ctcMarketObjectList!=null&&ctcMarketObjectList.size()>0){
                                for (int i = 0; i < ctcMarketObjectList.size(); i++) {

                                    Marker mk=ctcTripsMarkers.get(ctcMarketObjectList.get(i).getTripLegId());
                                    if (mk!=null) {

                                        if (latLngList!=null&&latLngList.size()>0){
                                            latLngList.remove(mk.getPosition());
                                        }

                                        mk.remove();
                                        ctcTripsMarkers.remove(ctcMarketObjectList.get(i).getTripLegId());
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<CtcMarketObject>> call, Throwable t) {
                        t.printStackTrace();
                        if (SharedPrefers.getBoolean(getContext(),"prefIsCtcMarkers",false)&&u!=null&&u.getDriverCompany()!=null&&u.getDriverCompany().isCTC()) {
                            allCtcMarketObjectList = new ArrayList<>();
                            ctcMarketObjectList = new ArrayList<>();
                            setCTCTripsData();
                        } else {
                            if (ctcTripsMarkers!=null&&ctcMarketObjectList!=null&&ctcMarketObjectList.size()>0){
                                for (int i = 0; i < ctcMarketObjectList.size(); i++) {

                                    Marker mk=ctcTripsMarkers.get(ctcMarketObjectList.get(i).getTripLegId());
                                    if (mk!=null) {

                                        if (latLngList!=null&&latLngList.size()>0){
                                            latLngList.remove(mk.getPosition());
                                        }

                                        mk.remove();
                                        ctcTripsMarkers.remove(ctcMarketObjectList.get(i).getTripLegId());
                                    }
                                }
                            }
                            // The lists are cleared only after the removal loop, because markers
                            // are looked up by the trip leg IDs held in ctcMarketObjectList.
                            allCtcMarketObjectList = new ArrayList<>();
                            ctcMarketObjectList = new ArrayList<>();
                        }
                    }
                });
    }


    public void setCTCTripsData() {

        // Old markers must be removed before filtering, because filterCTCTripsList replaces
        // ctcMarketObjectList and the trip leg IDs needed to find them would be lost.
        if (ctcTripsMarkers!=null&&ctcMarketObjectList!=null&&ctcMarketObjectList.size()>0){
            for (int i = 0; i < ctcMarketObjectList.size(); i++) {

                Marker mk=ctcTripsMarkers.get(ctcMarketObjectList.get(i).getTripLegId());
                if (mk!=null) {

                    if (latLngList!=null&&latLngList.size()>0){
                        // Keeps latLngList free of positions for removed markers. remove(Object)
                        // drops only the first equal LatLng.
                        latLngList.remove(mk.getPosition());
                    }

                    mk.remove();
                    // ctcTripsMarkers is keyed by trip leg ID, so an entry is dropped once its
                    // marker leaves the map.
                    ctcTripsMarkers.remove(ctcMarketObjectList.get(i).getTripLegId());
                }
            }
        }

        filterCTCTripsList();
    }

    private void filterCTCTripsList() {

        SimpleDateFormat dateStringCompFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat dateStringStandardFormat = new SimpleDateFormat("HH:mm");
        Calendar nowCal = Calendar.getInstance();


        // Rebuilt from allCtcMarketObjectList on every call, so it only ever holds the current
        // filtered subset.
        ctcMarketObjectList = new ArrayList<>();

        if (allCtcMarketObjectList!=null&&allCtcMarketObjectList.size()>0){

            for (int j = 0; j < allCtcMarketObjectList.size(); j++) {

                String dateString=allCtcMarketObjectList.get(j).getDateOfService();
                // A missing, empty, "null" or "n/a" pickup time falls back to midnight, "00:00".
                String timeString=allCtcMarketObjectList.get(j).getPickupTime()!=null&&
                        !allCtcMarketObjectList.get(j).getPickupTime().isEmpty()&&
                        !allCtcMarketObjectList.get(j).getPickupTime().equalsIgnoreCase("null") &&
                        !allCtcMarketObjectList.get(j).getPickupTime().equalsIgnoreCase("n/a")?allCtcMarketObjectList.get(j).getPickupTime():"00:00";


                try {
                    // The service date must carry a time part to match "yyyy-MM-dd HH:mm". A trip
                    // that fails to parse is skipped by the catch below and gets no marker.
                    Date dateString1 = dateStringCompFormat.parse(dateString);
                    Date dateString2 = dateStringStandardFormat.parse(timeString);
                    Calendar time = Calendar.getInstance();
                    time.setTime(dateString2);

                    Calendar trip = Calendar.getInstance();
                    trip.setTime(dateString1);

                    // The date comes from the service date and the clock time from the pickup
                    // time. A 14:30 pickup gives that day at 14:30:00.000. Seconds are always 0
                    // because "HH:mm" has no seconds field.
                    trip.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
                    trip.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
                    trip.set(Calendar.SECOND, time.get(Calendar.SECOND));
                    trip.set(Calendar.MILLISECOND, 0);


                    long days=DateUtils.daysBetween(nowCal.getTime(),trip.getTime());
                    // A trip is kept when daysBetween returns less than 2, which includes any
                    // negative result.
                    if (days<2) {
                        System.out.println("=====:days:=>>>" + days);
                        ctcMarketObjectList.add(allCtcMarketObjectList.get(j));
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        System.out.println("=====::=>size=>>>" + ctcMarketObjectList.size());

        addCTCTripsMarkers();

    }


}
