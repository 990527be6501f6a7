/*
 * Shows a searchable list of active drivers for a dispatcher, with a sliding contact panel for one
 * picked driver. In onCreate it registers two socket event listeners on the shared WebIO instance
 * and removes them in onDestroy, so the fragment hears replies for its whole lifetime. Each resume
 * emits a list request; the reply reaches assignListListner, which refills assignDriverList on the
 * main thread through the handler and reapplies the last search query. The adapter is handed this
 * fragment. The public methods that take a driver toggle the contact panel, confirm and assign the
 * passed fleet over Retrofit, or request a driver snapshot.
 */
package driver.cab.com.DispatcherModule.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;

import driver.cab.com.DispatcherModule.adapters.ActiveDriversListAdapter;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.models.AssignDriverModel;
import driver.cab.com.communication.models.CustomLocation;
import driver.cab.com.communication.models.Fleet;
import driver.cab.com.communication.request.RequestAssignedFleet;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.communication.response.DriverListResponce;
import driver.cab.com.communication.response.NewResponceNewMessage;
import driver.cab.com.dialog.Progress;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.fragments.BaseFragment;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * fleetObject comes from the KEY_DATA argument, and assignFleetToDriver reads its id and odometer,
 * so screens that assign a fleet need that argument set.
 */
public class ActiveDriversListFragment extends BaseFragment {
    @BindView(R.id.list)
    RecyclerView list;
    /**
     * Built in onViewCreated; the list listener and searchQuery both use it, so neither may run
     * before the view exists.
     */
    ActiveDriversListAdapter adapter;

    Fleet fleetObject;
    Unbinder unbinder;
    /**
     * Full, unfiltered driver list from the latest server reply; the adapter is built over this
     * same list object, and searchQuery later hands it filtered copies instead.
     */
    List<AssignDriverModel> assignDriverList = new ArrayList<>();
    @BindView(R.id.main)
    RelativeLayout main;

    /**
     * Passed to the adapter through setEmpty.
     */
    @BindView(R.id.empty_view)
    LinearLayout empty;
    Progress loading;
    public static final String TAG = ActiveDriversListFragment.class.getName();

    public static final String KEY_DATA = "data";
    /**
     * Stays true until the first upward slide starts, and makes slideUp first move the panel down
     * out of place.
     */
    boolean isFirstTime = true;
    /**
     * Whether the contact panel is currently shown; it is flipped on every onSlideViewButtonClick,
     * whichever branch ran.
     */
    boolean isUp = false;

    public ActiveDriversListFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Registered here and removed only in onDestroy, so replies that arrive while the fragment
        // is paused still reach these listeners.
        WebIO.getInstance().addEvent("getDispachActiveDrivers", assignListListner);
        WebIO.getInstance().addEvent("newAlertSender", newAlertListener);

        setHasOptionsMenu(true);
        // The Progress is created once per fragment and then reused by every showLoader and
        // dissMiss call.
        loading = new Progress();
        loading.make(requireContext());

        loading.setMessage(getString(R.string.please_wait));
        // Without arguments fleetObject stays null, but the loader is already built, so listing
        // and searching still work.
        if (getArguments() == null) return;
        fleetObject = getArguments().getParcelable(KEY_DATA);

    }

    /**
     * Bound to the looper of the thread that creates the fragment, normally the main thread; the
     * socket listeners post through it before touching views or the list.
     */
    private Handler handler = new Handler();

    private FixBugListener assignListListner = new FixBugListener() {
        // JSON is parsed on the socket callback thread; only the list and adapter changes are
        // posted to the main thread.
        @Override
        public void call(String json) {

            Utils.print("getDispachActiveDrivers: " + json);
            final DriverListResponce response = new Gson().fromJson(json, DriverListResponce.class);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Closes the loader that getDriverList opened.
                    dissMiss();
                    // Cleared and refilled in place, because the adapter was built over this exact
                    // list object.
                    assignDriverList.clear();
                    if (response.getDrivers() != null)
                        assignDriverList.addAll(response.getDrivers());
                    // With a search active, the fresh list is filtered again so the visible rows
                    // keep matching the query; searchQuery notifies the adapter itself.
                    if (lastQuery != null)
                        searchQuery(lastQuery);
                    else
                        adapter.notifyDataSetChanged();
                }
            });
        }
    };


    /**
     * Called from both socket replies and from onDestroyView, so it checks that the loader exists
     * first.
     */
    public void dissMiss() {
        if (loading != null) {
            loading.dismiss();
        }

    }

    private void showLoader() {
        // Shows the loader
        loading.show();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_active_drivers_list, container, false);
        // unbinder is kept so that onDestroyView can release these views.
        unbinder = ButterKnife.bind(this, view);

        // All four labels take their size in scaled pixels from one shared body size, so they
        // follow the same font setting.
        empty_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        call.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        messange.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        dismiss.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));

        // onClickListner is given an empty body, so row clicks routed through that hook do nothing
        // here.
        adapter = new ActiveDriversListAdapter(assignDriverList, fleetObject, this) {
            @Override
            public void onClickListner(AssignDriverModel assignDriverModel) {

            }
        };

        adapter.setEmpty(empty);
        list.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume requests a fresh list, and the loader stays up until the reply reaches
        // assignListListner.
        getDriverList();
    }

    private FixBugListener newAlertListener = new FixBugListener() {
        // Handles the reply to sendMessageToFleet. The loader is dismissed before the post. On
        // success, the dialog's OK button finishes the activity; otherwise the server message is
        // shown on the fragment view.
        @Override
        public void call(final String result) {
            dissMiss();
            Utils.print("newAlertSender: " + result);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    NewResponceNewMessage message = new Gson().fromJson(result, NewResponceNewMessage.class);
                    if (message.isSuccess()) {
                        showDialog(getString(R.string.msg_snt_succ));
                    } else {
                        Utils.showError(getView(), message.getMessage());
                    }

                }
            });
        }
    };

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Pairs with the addEvent calls in onCreate, using the same event names and listener
        // objects.
        WebIO.getInstance().remove("getDispachActiveDrivers", assignListListner);
        WebIO.getInstance().remove("newAlertSender", newAlertListener);


    }

    public void getDriverList() {

        showLoader();
        JSONObject object = new JSONObject();
        // An empty JSON object is sent, and the list comes back on the same event name to
        // assignListListner.
        WebIO.getInstance().emit("getDispachActiveDrivers", object);

    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // After unbinding, the bound view fields are null until the next onCreateView binds them
        // again.
        unbinder.unbind();
        dissMiss();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_menu, menu);

        MenuItem search = menu.findItem(R.id.action_search);

        final SearchView searchViewAndroidActionBar =
                (SearchView) MenuItemCompat.getActionView(search);
        searchViewAndroidActionBar.setBackgroundColor(requireActivity().getResources().getColor(R.color.white));

        searchViewAndroidActionBar.setQueryHint(getString(R.string.search));
        // Lets the search field widen to the whole action bar instead of keeping its default
        // maximum width.
        searchViewAndroidActionBar.setMaxWidth(Integer.MAX_VALUE);
        searchViewAndroidActionBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filtering has already happened as the text changed, so submit only drops focus;
                // returning true marks the submit as handled.
                searchViewAndroidActionBar.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Filters on every keystroke; returning false leaves the default handling in
                // place.
                searchQuery(s);

                return false;
            }

        });
        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * Null until the first text change. Once set, every server refresh in assignListListner is
     * filtered through it.
     */
    private String lastQuery;

    /**
     * Only the adapter's data is replaced; assignDriverList stays the full set, so a shorter or
     * cleared query can widen the results again.
     */
    public void searchQuery(String query) {

        lastQuery = query;
        List<AssignDriverModel> filtered = new ArrayList<>();

        filtered = queryFilter(assignDriverList, query);

        adapter.setData(filtered);
        adapter.notifyDataSetChanged();

    }

    /**
     * Case-insensitive substring match of the query against display name, car number, car, contact
     * number and car model, in that order. The first matching field adds the driver, and continue
     * skips the rest, so each driver is added at most once and the list order is kept. Null fields
     * are skipped. Example: "AB" becomes "ab"; a driver named "Sam" with car number "XAB12" fails
     * the name check, then matches on the car number and is added once.
     */
    private List<AssignDriverModel> queryFilter(List<AssignDriverModel> drivers, String query) {
        query = query.toLowerCase();

        final List<AssignDriverModel> filteredList = new ArrayList<>();
        for (AssignDriverModel driver : drivers) {
            if (driver.getDisplayName() != null) {
                final String name = driver.getDisplayName().toLowerCase();
                if (name.contains(query.toLowerCase())) {
                    filteredList.add(driver);
                    continue;
                }

            }
            if (driver.getDriverCarNumber() != null) {
                final String employeeNumber = driver.getDriverCarNumber().toLowerCase();
                if (employeeNumber.contains(query.toLowerCase())) {
                    filteredList.add(driver);
                    continue;
                }
            }

            if (driver.getDriverCar() != null) {
                final String companyName = driver.getDriverCar().toLowerCase();
                if (companyName.contains(query.toLowerCase())) {
                    filteredList.add(driver);
                    continue;

                }
            }
            if (driver.getContactNumber() != null) {
                final String companyCity = driver.getContactNumber().toLowerCase();
                if (companyCity.contains(query.toLowerCase())) {

                    filteredList.add(driver);
                    continue;
                }
            }
            if (driver.getDriverCarModel() != null) {
                final String state = driver.getDriverCarModel().toLowerCase();
                if (state.contains(query.toLowerCase())) {

                    filteredList.add(driver);
                    continue;
                }
            }


        }
        return filteredList;
    }


    /**
     * Set by openBottomSheet and read by the call and message buttons; both are empty strings
     * until a driver is picked.
     */
    private String phoneNumber = "";
    private String driverId = "";

    /**
     * The panel container is also listed, which gives it a click listener. Taps on its background
     * land in the empty case below.
     */
    @OnClick({R.id.call, R.id.dismiss, R.id.messange, R.id.contect_button_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.call:

                Utils.call(requireContext(), phoneNumber);
                break;
            case R.id.dismiss:
                // This toggles the panel; it is shown whenever this button is visible, so the
                // toggle slides it down.
                onSlideViewButtonClick(contectButtonLayout);
                break;
            case R.id.messange:
                message();
                break;
            case R.id.contect_button_layout:
                break;
        }
    }

    public void message() {

        // Uses the driver id stored by the most recent openBottomSheet call.
        ActivityUtils.startChatActivity(requireContext(), driverId);

    }

    @BindView(R.id.contect_button_layout)
    FrameLayout contectButtonLayout;
    @BindView(R.id.my_view)
    LinearLayout myView;
    @BindView(R.id.call)
    FontTextView call;
    @BindView(R.id.messange)
    FontTextView messange;
    @BindView(R.id.empty_text)
    FontTextView empty_text;
    @BindView(R.id.dismiss)
    FontTextView dismiss;

    /**
     * When the panel is hidden, the container is made visible before myView slides up. When it is
     * shown, slideDown hides the container after its animation ends.
     */
    public void onSlideViewButtonClick(View view) {
        if (isUp) {
            slideDown(myView);
        } else {
            contectButtonLayout.setVisibility(View.VISIBLE);
            slideUp(myView);
        }
        isUp = !isUp;

    }

    public void slideDown(final View view) {
        // Moves the view from its place to one full height lower over 500 ms. fillAfter keeps it
        // drawn there, and the end callback then hides the whole container.
        final TranslateAnimation animate = new TranslateAnimation(0, 0, 0, view.getHeight());
        animate.setDuration(500);
        animate.setFillAfter(true);
        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                animate.setStartOffset(500);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                contectButtonLayout.setVisibility(View.GONE);
            }
        });
        view.startAnimation(animate);
    }

    /**
     * The same downward move as slideDown but with no duration set; slideUp uses it once before
     * the first upward slide.
     */
    public void slideFastDown(final View view) {

        final TranslateAnimation animate = new TranslateAnimation(0, 0, 0, view.getHeight());
        animate.setFillAfter(true);
        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                animate.setStartOffset(500);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                contectButtonLayout.setVisibility(View.GONE);
            }
        });
        view.startAnimation(animate);
    }

    public void slideUp(View view) {

        if (isFirstTime) {
            // On first use, the downward move is started, and the upward animation started just
            // below replaces it on the same view.
            slideFastDown(view);
        }
        // Slides from one full height below back to the view's own place over 500 ms.
        final TranslateAnimation animate = new TranslateAnimation(0, 0, view.getHeight(), 0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The flag is cleared and the view made visible only when the upward animation
                // actually starts.
                isFirstTime = false;
                view.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                animate.setStartOffset(500);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        view.startAnimation(animate);
    }


    /**
     * Toggles the panel rather than always opening it, so a call while the panel is up slides it
     * down. The number and id are stored for the call and message buttons.
     */
    public void openBottomSheet(String driver, String phoneNumber) {
        onSlideViewButtonClick(contectButtonLayout);
        this.phoneNumber = phoneNumber;
        this.driverId = driver;

    }

    /**
     * Emits newAlertSender to the given receiver with an empty dispatcher list. The reply goes to
     * newAlertListener, which dismisses the loader shown here. The message text joins a label with
     * fleetObject's toString.
     */
    public void sendMessageToFleet(String fleetId) {
        showLoader();
        JSONObject object = new JSONObject();
        try {
            object.put("receiver", fleetId);
            object.put("message", "Vehicle Tracking Number:" + fleetObject);
            object.put("dispatcherIds", new JSONArray());
            WebIO.getInstance().emit("newAlertSender", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cannot be cancelled; OK is the only way out, and it also finishes the host activity. The
     * transparent window background removes the dialog's default frame around the inflated layout.
     */
    private void showDialog(String message) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(requireContext());
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_layout, null);
        builder.setView(view);

        TextView messageTV = view.findViewById(R.id.message);
        messageTV.setText(message);
        Button ok = view.findViewById(R.id.ok_btn);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                requireActivity().finish();

            }
        });
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
    }

    /**
     * Reuses the two-button layout with cancel hidden, so OK remains and only dismisses the
     * dialog.
     */
    public void showBusyDriverDialog() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(requireContext());
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(view);

        TextView messageTV = view.findViewById(R.id.message);

        TextView titleTV = view.findViewById(R.id.title);

        titleTV.setText(getString(R.string.alert));
        messageTV.setText(getString(R.string.alrdy_do_trp));
        Button ok = view.findViewById(R.id.ok_btn);
        ok.setText(getString(R.string.ok));
        Button cancel = view.findViewById(R.id.cancel_btn);
        cancel.setText(getString(R.string.no));
        cancel.setVisibility(View.GONE);

        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
    }

    /**
     * Yes starts assignFleetToDriver for the given driver and then closes the dialog; No only
     * closes it.
     */
    public void showConfirmationDialog(final String driverId) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(requireContext());
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(view);

        TextView messageTV = view.findViewById(R.id.message);

        TextView titleTV = view.findViewById(R.id.title);

        titleTV.setText(getString(R.string.confirmation_required));
        messageTV.setText(getString(R.string.sur_asgn_flt));
        Button ok = view.findViewById(R.id.ok_btn);
        ok.setText(getString(R.string.yes));
        Button cancel = view.findViewById(R.id.cancel_btn);
        cancel.setText(getString(R.string.no));

        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                assignFleetToDriver(driverId);
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.show();

    }

    /**
     * Sends the stored token with a "JWT " prefix, the fleet id, the driver id and the fleet's
     * odometer reading. The progress dialog opened by showDialogs2 is dismissed in both callbacks.
     */
    public void assignFleetToDriver(String driverID) {
        Utils.showDialogs2(requireContext());
        RequestAssignedFleet request = getRetrofit().create(RequestAssignedFleet.class);
        request.request("JWT " + UserData.getToken(requireContext()),
                fleetObject.get_id(), driverID, fleetObject.getRealOdometer()).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {

                // On success, a toast with the server message is shown from the application
                // context and the activity finishes. Otherwise the server message, or the HTTP
                // status message when there is no body, appears on the activity's root view.
                if (response.body() != null && response.body().isSuccess()) {
                    Toast.makeText(MyApplication.getApplication(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    requireActivity().finish();
                } else
                    Utils.showError(requireActivity().getWindow().getDecorView().getRootView(), response.body() != null ? response.body().getMessage() : response.message());
                Utils.dissmissdialog();
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                t.printStackTrace();
                Utils.showError(requireActivity().getWindow().getDecorView().getRootView(), getString(R.string.error_internet));
                Utils.dissmissdialog();
            }
        });
    }

    /**
     * Emits requestDriverSnapshot with the type and driver id and shows a notifier. It then copies
     * the driver's fields into a CustomLocation and opens the camera history screen one second
     * later.
     */
    public void requestSnapshotVideo(AssignDriverModel model, String type) {

        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("driver", model.get_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WebIO.getInstance().emit("requestDriverSnapshot", object);
        Utils.showNotifier(getActivity(), getString(R.string.rq_st), "SUCCESS");
        final CustomLocation customLocation = new CustomLocation();
        customLocation.setId(model.get_id());
        customLocation.setDisplayName(model.getDisplayName());
        customLocation.setDriverCar(model.getDriverCar());
        customLocation.setDriverCarModel(model.getDriverCarModel());
        customLocation.setContactNumber(model.getContactNumber());
        customLocation.setDriverCarNumber(model.getDriverCarNumber());
        customLocation.setLatitude(model.getLatitude());
        customLocation.setLongitude(model.getLongitude());
        customLocation.setProfileImageURL(model.getProfileImageURL());
        customLocation.setMiles(model.getGoogleMiles());
        customLocation.setActiveTrips(model.getActiveTrips());
        customLocation.setStatus(model.getStatus());
        // This new Handler binds to the calling thread's looper, so the method must run on a
        // looper thread such as the main thread.
        new Handler().postDelayed(() -> {
            ActivityUtils.startDriverCameraHistoryActivity(getActivity(), customLocation);

        }, 1000);
    }


}
