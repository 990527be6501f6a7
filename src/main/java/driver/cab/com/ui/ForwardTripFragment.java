/*
 * Shows the drivers that can take a trip and sends the user's choice to the server over a socket:
 * forward to a driver, forward with no driver (marketplace or send back), drop the trip, or hand
 * the chosen driver back to the calling activity in exchange mode. onCreate reads the trip
 * arguments and registers six WebIO event listeners, which onDestroy removes. onViewCreated builds
 * the list adapter and requests the drivers. A row click leads through a confirmation dialog, or a
 * fare-estimate round trip for dispatchers, to CancelDropResionDialog. Its OK callback then
 * chooses the request to send. Every socket response is posted to the fragment's Handler before it
 * touches views, and otherDriverId, offerFareEt and driverIndex carry the user's choices from one
 * step to the next.
 */
package driver.cab.com.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;

import driver.cab.com.R;
import driver.cab.com.adapter.MyAssignDriverListRecyclerViewAdapter;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.models.AssignDriverModel;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.communication.response.CompanyEstimateFareResponse;
import driver.cab.com.communication.response.DriverListResponce;
import driver.cab.com.dialog.CancelDropResionDialog;
import driver.cab.com.dialog.Progress;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontButton;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the reason dialog's listener so that the OK or Cancel choice in
 * CancelDropResionDialog comes back to onDropOkButtonClick and onDropCancelButtonClick here.
 */
public class ForwardTripFragment extends Fragment implements CancelDropResionDialog.CancelDropResionDialogClickListener {
    public static final String TAG = ForwardTripFragment.class.getName();
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.main)
    RelativeLayout main;
    @BindView(R.id.empty_view)
    TextView emptyView;
    @BindView(R.id.search)
    EditText searchET;
    @BindView(R.id.forward)
    Button forward;

    @BindView(R.id.switch_layout)
    RelativeLayout switchLayout;

    @BindView(R.id.switch_btn)
    SwitchCompat switchbtn;
    @BindView(R.id.market_place)
    FontButton marketPlace;
    /**
     * Holds every driver kept from the last driver-list response. The adapter is built on this
     * same list instance, and search filtering builds new lists from it without changing it. It is
     * also passed to the reason dialog and indexed by driverIndex.
     */
    List<AssignDriverModel> assignDriverList = new ArrayList<>();
    /**
     * Trip id from the arguments. It is sent as assignId or jobId, and it keys the alarm cancel
     * and the local database deletes.
     */
    String assignId = "";
    /**
     * Decides the marketplace button label and is sent as jobType in forwardTrip. onViewCreated
     * calls equalsIgnoreCase on it, so the "assign_type" argument must be present.
     */
    String assignType = "";
    boolean isswitchOn;
    boolean isFromAssignJob = false;
    boolean isFromCall = false;
    boolean doNotRemoveStack = false;
    boolean isExchange = false;
    MyAssignDriverListRecyclerViewAdapter adapter;
    Progress loading;
    Unbinder unbinder;

    SearchView searchViewAndroidActionBar;
    MenuItem searchViewItem;
    String assignCarType = "";
    /**
     * Id of the chosen driver. An empty string means no driver: forwardJob and dropJob then leave
     * driverId out, and the confirmation OK buttons show an error instead of continuing.
     */
    String otherDriverId = "";
    String otherDriverName;
    boolean hasForwardlatlon;
    /**
     * Origin of the trip, used for the nearby driver query and as the origin of the miles request.
     * Both stay 0.0 when the host intent lacks the extra.
     */
    double forwaredLatitude, forwaredLongitude;
    EditText offerFareEt;

    AlertDialog alertDialog;
    /**
     * Bound to the looper of the thread that constructs the fragment. Socket callbacks post
     * through it so that dialog, toast and view work runs there.
     */
    private Handler handler = new Handler();
    private String searchText = "";
    private String brokerRate = "";
    private String driverRate = "";
    /**
     * Position in assignDriverList whose miles are being fetched. -1 means none, and
     * googleMilesListener resets it to -1 after a successful reply.
     */
    private int driverIndex = -1;

    /**
     * True only when the profile's driver company is an attendee company and the
     * "is_attendee_required" argument is set. It is passed to the reason dialog.
     */
    boolean showAttendeeOption = false;

    private User me;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle.
        assignId = getArguments().getString("assign_id");
        assignType = getArguments().getString("assign_type");
        isFromAssignJob = getArguments().getBoolean("jggasd");
        isExchange = getArguments().getBoolean("exchange_trip");
        isFromCall = getArguments().getBoolean("isFromCall");
        // Read from the host activity's intent, not the arguments. After a successful drop it
        // decides between finishing the activity and restarting MainScreenActivity.
        if (requireActivity().getIntent().hasExtra("doNotRemoveStack")) {
            doNotRemoveStack = requireActivity().getIntent().getBooleanExtra("doNotRemoveStack", false);
        } else {
            doNotRemoveStack = false;
        }

        brokerRate = getArguments().getString("broker_fare");
        driverRate = getArguments().getString("driver_fare");
        me = UserData.getProfileInfo(requireContext());
        // Every link is null-checked, so a missing profile or company simply leaves the attendee
        // option off.
        if (me != null && me.getDriverCompany() != null && me.getDriverCompany().isAttendee()){
            showAttendeeOption = getArguments().getBoolean("is_attendee_required");
        }
        // Car type of the signed-in profile. It is sent as jobCarType with every driver-list
        // request. Unlike the line above, this call dereferences the profile with no null check.
        assignCarType = UserData.getProfileInfo(requireContext()).getDriverCar();
        // The presence test uses the host intent, while the two coordinates are read from the
        // fragment arguments under the same and a second key.
        if (requireActivity().getIntent().hasExtra("adef33")) {
            hasForwardlatlon = true;
            forwaredLatitude = getArguments().getDouble("adef33");
            forwaredLongitude = getArguments().getDouble("55dsf");
        }

        // The same listener instances are passed to remove in onDestroy. Because registration
        // lives in onCreate, responses can still arrive after onDestroyView while the view is
        // gone.
        WebIO.getInstance().addEvent("dropTrip", onDropTripListener);
        WebIO.getInstance().addEvent("getDispachActiveDrivers", assignListListner);
        WebIO.getInstance().addEvent("forwardTrip", assignDriverListner);
        WebIO.getInstance().addEvent("tripForwardToMarketPlace", assignMarketListner);
        WebIO.getInstance().addEvent("assignTripManualFormETA", googleMilesListener);
        WebIO.getInstance().addEvent("getCompanyDriverEstimatedFare", companyEstimationListner);
    }

    /**
     * loading is created in onViewCreated, so every request method that calls this must run after
     * the view exists.
     */
    private void showLoader() {

        loading.show();
    }

    /**
     * Null-safe because onDestroy and onDestroyView may run when the progress view was never
     * created. Each response handler calls it before showing its result.
     */
    public void dissMiss() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_assigndriverlist_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The progress dialog is rebuilt with each new view and is shown by every request method
        // through showLoader.
        loading = new Progress();
        loading.make(getContext());
        loading.setMessage(getString(R.string.please_wait));
       

        // "assigned" labels the button as forward to marketplace and "cooperate" as send back. Any
        // other type keeps the layout's own text. Both labels lead to the same onViewClicked()
        // path with an empty driver id.
        if (assignType.equalsIgnoreCase("assigned")) {
            marketPlace.setText(R.string.forward_to_marketplace);
            marketPlace.setEnabled(true);

        } else if (assignType.equalsIgnoreCase("cooperate")) {
            marketPlace.setText(R.string.send_back);
            marketPlace.setEnabled(true);
            marketPlace.setGravity(Gravity.CENTER);
        }

        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Row clicks arrive with a type string. "FWD" confirms first, and for a dispatcher it
        // first fetches the fare estimate. "FWD_NORMAL" goes straight to the reason dialog.
        // "MILES" requests the road distance to that driver. Any other type is ignored.
        adapter = new MyAssignDriverListRecyclerViewAdapter(assignDriverList) {
            @Override
            public void onClickListner(int index, AssignDriverModel model, String type) {
                switch (type) {
                    case "FWD":


                        otherDriverId = model.get_id();

                        // Call and exchange flows never use the special-fare estimate. A plain
                        // forward by a dispatcher goes getDriverEstimate, then
                        // companyEstimationListner, then showConfirmationDialogWithFares.
                        if (!isFromCall && !isExchange) {
                            if (UserData.getUser(getContext()) != null && UserData.getUser(getContext()).getProfileRole().equalsIgnoreCase("dispatcher")) {
                                // The name is stored because the fares dialog is opened later from
                                // the socket reply and uses it as its title.
                                otherDriverName = model.getDisplayName();
                                getDriverEstimate();
                            } else {
                                showConfirmationDialog(model.getDisplayName());
                            }
                        } else {
                            showConfirmationDialog(model.getDisplayName());
                        }
                        break;
                    case "FWD_NORMAL":
                        otherDriverId = model.get_id();
                        showTripDropFwdDialog();
                        break;
                    case "MILES":
                        // The reply handler uses this value as a position in assignDriverList when
                        // it stores the miles text.
                        driverIndex = index;

                        getGoogleMiles(model);

                        break;
                }
            }
        };
        // Uses the same condition as the "FWD" branch, so the special-rate forward control only
        // appears when a click on it will fetch an estimate.
        if (!isFromCall && !isExchange) {
            if (UserData.getUser(getContext()) != null && UserData.getUser(getContext()).getProfileRole().equalsIgnoreCase("dispatcher")) {
                adapter.showSpecialRateFwd(true);
            } else {
                adapter.showSpecialRateFwd(false);
            }
        } else {
            adapter.showSpecialRateFwd(false);
        }
        list.setAdapter(adapter);
        if (isExchange) {
            marketPlace.setVisibility(View.GONE);
        } else {

            marketPlace.setVisibility(View.VISIBLE);
        }


        // Both branches hide the switch. A dispatcher also starts with it checked, so
        // getDriverList sends the nearby fields when the origin extra exists, and each reply turns
        // on the miles column.
        if (UserData.getProfileInfo(requireContext()).getProfileRole().equalsIgnoreCase("dispatcher")) {
            switchLayout.setVisibility(View.GONE);
            switchbtn.setChecked(true);
        } else {
            switchLayout.setVisibility(View.GONE);
        }
        // Runs after the switch state is set because getDriverList reads switchbtn to decide
        // whether to send the nearby fields.
        getDriverList();
        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filters a copy of the full list on every keystroke, so deleting characters
                // widens the results again.
                if (assignDriverList != null) {
                    List<AssignDriverModel> newList = filter(assignDriverList, charSequence.toString());
                    adapter.setFilter(newList);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The forward button stays hidden, so forwarding only starts from row clicks or the
        // marketplace button.
        forward.setVisibility(View.GONE);
    }

    /**
     * Plain confirmation used by non-dispatchers and by the call and exchange flows. Its OK button
     * opens the reason dialog only when otherDriverId is set.
     */
    private void showConfirmationDialog(String name) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(dialogView);
        TextView msgTv = dialogView.findViewById(R.id.message);
        TextView titleTv = dialogView.findViewById(R.id.title);
        titleTv.setText(getString(R.string.confirmation_required));
        msgTv.setText("Are you sure to forward trip?");
        Button okButton = dialogView.findViewById(R.id.ok_btn);
        Button cancelButton = dialogView.findViewById(R.id.cancel_btn);
        // alertDialog is shared by all three dialog builders, so onDestroyView dismisses whichever
        // one was created last.
        alertDialog = builder.create();
        // Not cancelable, so the user has to leave through OK or Cancel, and each of them
        // dismisses the dialog explicitly.
        alertDialog.setCancelable(false);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
                if (otherDriverId.equalsIgnoreCase("")) {
                    Utils.showError(getView(), getString(R.string.please_choose_a_driver));
                } else {
                    showTripDropFwdDialog();
                }
            }
        });
        // Sets the window background to the transparent color so that only the inflated layout's
        // own background is drawn.
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }

    /**
     * Fares dialog opened from the estimate reply. When fares is non-null, its rate getters must
     * return non-null strings because their lengths are read directly. With null fares, both rows
     * show "$ " and no special tags.
     */
    private void showConfirmationDialogWithFares(CompanyEstimateFareResponse.FaresBean fares) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_fwd_trip_with_special_fare, null);
        builder.setView(dialogView);
       
        // The field keeps this dialog's EditText after the dialog closes. forwardJob sends its
        // text as specialRate whenever it is non-empty. The field is cleared when this dialog is
        // cancelled, and the text is cleared when this dialog is built again.
        offerFareEt = dialogView.findViewById(R.id.offer_fare_et);
        offerFareEt.setText("");
        TextView specialFareTitle = dialogView.findViewById(R.id.title_tv);
        TextView msgTv = dialogView.findViewById(R.id.message);
        TextView titleTv = dialogView.findViewById(R.id.title);
        TextView brokerRateTv = dialogView.findViewById(R.id.broker_fare);
        TextView driverRateTv = dialogView.findViewById(R.id.driver_fare);
        ImageView brokerSpecialTag = dialogView.findViewById(R.id.broker_special_tag);
        ImageView driverSpecialTag = dialogView.findViewById(R.id.driver_special_tag);

        Button okButton = dialogView.findViewById(R.id.ok_btn);
        Button cancelButton = dialogView.findViewById(R.id.cancel_btn);
        // Broker row precedence is customer special rate, then pre-special rate, then broker rate,
        // with the tag shown for the first two. For example, a customer rate of "" and a
        // pre-special rate of "40" give "$ 40" with the tag.
        if (fares != null && fares.getCustomerSpecialRate().length() > 0) {
            brokerSpecialTag.setVisibility(View.VISIBLE);
            brokerRateTv.setText("$ " + fares.getCustomerSpecialRate());
        } else if (fares != null && fares.getPreSpecialRate().length() > 0) {
            brokerSpecialTag.setVisibility(View.VISIBLE);
            brokerRateTv.setText("$ " + fares.getPreSpecialRate());
        } else {
            brokerSpecialTag.setVisibility(View.GONE);
            brokerRateTv.setText("$ " + (fares != null ? fares.getBrokerRate() : ""));
        }
        // The title changes only for a customer special rate. In the pre-special case the row
        // shows a special value under the broker fare title.
        if(fares != null && fares.getCustomerSpecialRate().length()>0){
            specialFareTitle.setText("Customer Fare");
        }else{
            specialFareTitle.setText(R.string.broker_fare);
        }


        // The driver row shows the special rate with its tag when one exists, and the plain driver
        // rate otherwise.
        if (fares != null && fares.getSpecialRate().length() > 0) {
            driverSpecialTag.setVisibility(View.VISIBLE);
            driverRateTv.setText("$ " + fares.getSpecialRate());
        } else {
            driverSpecialTag.setVisibility(View.GONE);
            driverRateTv.setText("$ " + (fares != null ? fares.getDriverRate() : ""));
        }

        titleTv.setText(otherDriverName);
        msgTv.setText("Are you sure to forward trip?");
        alertDialog = builder.create();
        alertDialog.setCancelable(false);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                offerFareEt = null;
            }
        });
        // OK leaves offerFareEt set, so any fare typed here is read by forwardJob once the reason
        // dialog is confirmed.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                if (otherDriverId.equalsIgnoreCase("")) {
                    Utils.showError(getView(), getString(R.string.please_choose_a_driver));
                } else {
                    showTripDropFwdDialog();
                }
            }
        });
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }

    /**
     * Unregisters the six socket events added in onCreate, then closes the progress dialog if it
     * is still showing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        WebIO.getInstance().remove("dropTrip", onDropTripListener);
        WebIO.getInstance().remove("getDispachActiveDrivers", assignListListner);
        WebIO.getInstance().remove("forwardTrip", assignDriverListner);
        WebIO.getInstance().remove("getCompanyDriverEstimatedFare", companyEstimationListner);
        WebIO.getInstance().remove("tripForwardToMarketPlace", assignMarketListner);
        WebIO.getInstance().remove("assignTripManualFormETA", googleMilesListener);
        if (loading != null) {
            loading.dismiss();
        }
    }

    /**
     * Handles the driver list. Dispatchers get every driver, with the online indicator on. Other
     * users get only drivers whose first status entry equals "online", ignoring case. For example,
     * statuses ["offline","online"] are excluded because only index 0 is tested.
     */
    private FixBugListener assignListListner = new FixBugListener() {
        @Override
        public void call(String s) {
            Utils.print("getDispachActiveDrivers: " + s);
            // Parsing runs on the socket callback thread. Only the view updates are posted to the
            // handler.
            DriverListResponce responce = new Gson().fromJson(s, DriverListResponce.class);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dissMiss();
                    // The reply can arrive after onDestroyView, when the bound views are gone. The
                    // loader is dismissed first so that it never stays open.
                    if (getView() == null) {
                        return;
                    }
                    if (responce.isSuccess()) {
                        // The old list is cleared on every successful reply, so toggling the
                        // nearby switch replaces the drivers rather than adding to them.
                        assignDriverList.clear();
                        // Follows the switch state at reply time, so the miles column is shown
                        // only for nearby lists.
                        adapter.showMiles(switchbtn.isChecked());
                        if (responce.getDrivers() != null) {
                            if (UserData.getProfileInfo(requireActivity()) != null && UserData.getProfileInfo(requireActivity()).getProfileRole() != null && UserData.getProfileInfo(requireActivity()).getProfileRole().equals("dispatcher")) {
                                assignDriverList.addAll(responce.getDrivers());
                                adapter.showIndicator(true);
                            } else {

                                for (int i = 0; i < responce.getDrivers().size(); i++) {

                                    if ((responce.getDrivers().get(i).getStatus() != null) && (responce.getDrivers().get(i).getStatus().size() > 0) && (responce.getDrivers().get(i).getStatus().get(0).equalsIgnoreCase("online"))) {
                                        assignDriverList.add(responce.getDrivers().get(i));
                                    }
                                }
                                adapter.showIndicator(false);
                            }
                        }
                        // Hands the full list to the adapter through setFilter, the same call the
                        // search boxes use, so text typed earlier does not filter the new list
                        // until it changes.
                        adapter.setFilter(assignDriverList);
                        adapter.notifyDataSetChanged();

                        if (assignDriverList.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        dissMiss();
                        Utils.showError(getView(), responce.getMessage());

                    }
                }
            });

        }
    };

    public void getDriverList() {
        showLoader();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("jobCarType", assignCarType);

            if (hasForwardlatlon && switchbtn.isChecked()) {
                jsonObject.put("isNearBy", true);
                jsonObject.put("jobOriginLatitude", forwaredLatitude);
                jsonObject.put("jobOriginLongitude", forwaredLongitude);
            }
            WebIO.getInstance().emit("getDispachActiveDrivers", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the forward reply. Success, or a failure whose message contains "cancelled" or
     * "finished" (a case-sensitive match), shows a toast and calls the host's callBack. The cast
     * needs the host to be ForwardTripActivity. Any other failure shows the error and leaves the
     * user on this screen.
     */
    private FixBugListener assignDriverListner = new FixBugListener() {
        @Override
        public void call(String s) {
            Utils.print("forwardTrip: " + s);
            CommonResponse responce = new Gson().fromJson(s, CommonResponse.class);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (responce.isSuccess()) {
                        dissMiss();
                        Toast.makeText(getContext(), "" + responce.getMessage(), Toast.LENGTH_SHORT).show();

                        ((ForwardTripActivity) requireActivity()).callBack();


                    } else {
                        if (responce.getMessage().contains("cancelled") || responce.getMessage().contains("finished")) {
                            dissMiss();
                            Toast.makeText(getContext(), "" + responce.getMessage(), Toast.LENGTH_SHORT).show();
                            ((ForwardTripActivity) requireActivity()).callBack();
                        } else {
                            dissMiss();
                            Utils.showError(getView(), responce.getMessage());
                        }
                    }
                }
            });
        }
    };
    /**
     * Handles the marketplace reply. Success shows a toast and calls back into
     * ForwardTripActivity, and failure shows the server message.
     */
    private FixBugListener assignMarketListner = new FixBugListener() {
        @Override
        public void call(String s) {
            Utils.print("getMarketPlaceTrips: " + s);
            CommonResponse responce = new Gson().fromJson(s, CommonResponse.class);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (responce.isSuccess()) {
                        dissMiss();
                        Toast.makeText(getContext(), "" + responce.getMessage(), Toast.LENGTH_SHORT).show();

                        ((ForwardTripActivity) requireActivity()).callBack();


                    } else {
                        dissMiss();
                        Utils.showError(getView(), responce.getMessage());
                    }
                }
            });
        }
    };


    /**
     * Handles the distance reply, whose message field carries the miles text. On success it stores
     * the text on the driver at driverIndex, refreshes the adapter and resets the index. On
     * failure the index stays until the next "MILES" click overwrites it.
     */
    private FixBugListener googleMilesListener = new FixBugListener() {
        @Override
        public void call(String s) {

            Utils.print("assignTripManualFormETA: " + s);
            CommonResponse responce = new Gson().fromJson(s, CommonResponse.class);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (responce.isSuccess()) {
                        dissMiss();
                        if (driverIndex != -1) {
                            assignDriverList.get(driverIndex).setGoogleMiles(responce.getMessage());
                            adapter.setFilter(assignDriverList);
                            adapter.notifyDataSetChanged();

                        }
                        driverIndex = -1;
                    } else {
                        dissMiss();

                        Utils.showError(getView(), responce.getMessage());
                    }
                }
            });
        }
    };
    /**
     * Handles the fare estimate requested by getDriverEstimate. Success opens the fares dialog
     * with the returned fares, which may be null.
     */
    private FixBugListener companyEstimationListner = new FixBugListener() {
        @Override
        public void call(String s) {

            Utils.print("getCompanyDriverEstimatedFare: " + s);


            CompanyEstimateFareResponse responce = new Gson().fromJson(s, CompanyEstimateFareResponse.class);

            handler.post(new Runnable() {
                @Override
                public void run() {

                    if (responce.isSuccess()) {
                        dissMiss();
                        showConfirmationDialogWithFares(responce.getFares());

                    } else {
                        dissMiss();
                        Utils.showError(getView(), responce.getMessage());

                    }
                }
            });


        }
    };

    /**
     * Cancels the trip alarm before sending, so the alarm is gone even if the server rejects the
     * forward. The payload holds assignId, an optional specialRate, an optional attendee,
     * changeReason, driverId when one is set, and jobType. The reply arrives in
     * assignDriverListner.
     */
    public void forwardJob(String driverId, boolean driver, String comment, AssignDriverModel data) {

         Utils.cancelTripAlarm(getContext(),assignId);
        showLoader();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("assignId", assignId);
            // A non-empty fare typed in the fares dialog becomes specialRate. For example, typing
            // "55" sends "specialRate":"55" alongside the chosen driver.
            if (offerFareEt != null && !offerFareEt.getText().toString().isEmpty()) {
                jsonObject.put("specialRate", offerFareEt.getText().toString());
            }
            // data is the model the reason dialog passes back. When present, its _id and
            // contactNumber are sent as the attendee object.
            if (data != null) {
                JSONObject object = new JSONObject();
                object.put("_id", data.get_id());
                object.put("contactNumber", data.getContactNumber());
                jsonObject.put("attendee", object);
            }

            jsonObject.put("changeReason", comment);
            // An empty driverId is left out. This is how the marketplace and send-back button
            // forwards the trip with no driver.
            if (driverId.length() > 0) {
                jsonObject.put("driverId", driverId);
            }
            jsonObject.put("jobType", assignType);
            WebIO.getInstance().emit("forwardTrip", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the fares for the chosen driver. The "FWD" branch sets otherDriverId just before
     * calling this, so driverId is normally sent. The reply arrives in companyEstimationListner.
     */
    public void getDriverEstimate() {
        showLoader();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("assignId", assignId);
            if (otherDriverId.length() > 0) {
                jsonObject.put("driverId", otherDriverId);
            }
            WebIO.getInstance().emit("getCompanyDriverEstimatedFare", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unbinds the views and closes the progress and last alert dialogs. The socket listeners stay
     * registered until onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        dissMiss();
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    /**
     * The switch row toggles the checked state, then refetches the list so the nearby fields match
     * the new state.
     */
    @OnClick({R.id.forward, R.id.switch_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.forward:

                // Reached only if the hidden forward button is shown again. It needs a driver
                // chosen through a row click first.
                if (otherDriverId.equalsIgnoreCase("")) {
                    Utils.showError(getView(), getString(R.string.please_choose_a_driver));
                } else {

                    showTripDropFwdDialog();
                }
                break;
            case R.id.switch_layout:
                if (switchbtn.isChecked()) {
                    switchbtn.setChecked(false);
                    getDriverList();
                } else {
                    switchbtn.setChecked(true);
                    getDriverList();

                }
                break;
        }
    }

    /**
     * Clears all row selections and the chosen driver, then opens the reason dialog. Confirming it
     * calls forwardJob with no driverId and jobType set to assignType. In exchange mode this
     * button is hidden.
     */
    @OnClick(R.id.market_place)
    public void onViewClicked() {
        for (int i = 0; i < assignDriverList.size(); i++) {
            assignDriverList.get(i).setSelected(false);
        }
        adapter.notifyDataSetChanged();
        otherDriverId = "";
        showTripDropFwdDialog();
    }
    /**
     * Confirmation built on the same layout as showConfirmationDialog. Its OK button clears the
     * chosen driver before opening the reason dialog, so that path always continues with no
     * driver.
     */
    private void endTripDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(dialogView);
        TextView msgTv = dialogView.findViewById(R.id.message);
        TextView titleTv = dialogView.findViewById(R.id.title);
        titleTv.setText(getString(R.string.confirmation_required));
        msgTv.setText(message);
        Button okButton = dialogView.findViewById(R.id.ok_btn);
        Button cancelButton = dialogView.findViewById(R.id.cancel_btn);
        alertDialog = builder.create();
        alertDialog.setCancelable(false);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
                otherDriverId = "";
                showTripDropFwdDialog();
            }
        });
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }

    /**
     * Sends the trip id as jobId, together with the reason and driverId when one is set. The alarm
     * is cancelled first, and the reply arrives in onDropTripListener.
     */
    public void dropJob(String assignId, String driverId, boolean isDispather, String comment) {

        Utils.cancelTripAlarm(getContext(),assignId);
        showLoader();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("jobId", assignId);
            jsonObject.put("changeReason", comment);
            if (driverId.length() > 0) {
                jsonObject.put("driverId", driverId);
            }
            WebIO.getInstance().emit("dropTrip", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * The dialog gets this fragment as its listener, the current driver list and the attendee
     * flag. Each call creates and shows a new instance.
     */
    public void showTripDropFwdDialog() {
        CancelDropResionDialog dialog = CancelDropResionDialog.newInstance(this, assignDriverList,showAttendeeOption);
        dialog.show(requireActivity().getSupportFragmentManager(), "drop_fwd_dialog");
    }
    /**
     * Handles the drop reply, parsing it inside the posted runnable. Success deletes the trip's
     * trail and trip rows from the local database, then restarts MainScreenActivity or finishes
     * the host, depending on doNotRemoveStack.
     */
    private FixBugListener onDropTripListener = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("dropTrip: " + result);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CommonResponse commonResponse = new Gson().fromJson(result, CommonResponse.class);
                    if (commonResponse.isSuccess()) {
                        dissMiss();
                        Toast.makeText(requireContext(), commonResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        SQLiteDatabaseHandler.getHandler(requireActivity());
                        SQLiteDatabaseHandler.deleteTripTrailFromDB(requireActivity(), assignId);
                        SQLiteDatabaseHandler.deleteTripFromDB(requireActivity(), assignId);
                        if (!doNotRemoveStack) {
                            // CLEAR_TASK together with NEW_TASK empties the current task, so the
                            // main screen opens with nothing left behind it on the back stack.
                            Intent i = new Intent(requireActivity(), MainScreenActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            requireActivity().startActivity(i);
                        } else {
                            requireActivity().finish();
                        }


                    } else {
                        dissMiss();
                        Utils.showError(getView(), commonResponse.getMessage());
                    }
                }
            });

        }
    };

    /**
     * Exchange is tested first, so it wins when both flags are set. Exchange returns driver_id and
     * reason as RESULT_OK and finishes without any request. Call mode drops the trip. Every other
     * case forwards it with the model the dialog picked.
     */
    @Override
    public void onDropOkButtonClick(DialogFragment dialog, View v, String reasonText, AssignDriverModel model) {
        dialog.dismiss();
        if (isExchange) {
            // Only shows the loader. No socket request is sent for an exchange, because the caller
            // receives the result below.
            showLoader();

        } else if (isFromCall) {
            dropJob(assignId, otherDriverId, true, reasonText);
        } else {
            forwardJob(otherDriverId, true, reasonText, model);
        }

        if (isExchange) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("driver_id", otherDriverId);
            returnIntent.putExtra("reason", reasonText);
            requireActivity().setResult(Activity.RESULT_OK, returnIntent);
            requireActivity().finish();
        }

    }

    @Override
    public void onDropCancelButtonClick(DialogFragment dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Matches a case-insensitive substring against the display name, car, car model and car
     * number, so each of these must be non-null. An empty query matches every model, and for
     * example "ab" matches "ABC-12". The result is a new unmanaged RealmList, and the input list
     * is not changed.
     */
    private List<AssignDriverModel> filter(List<AssignDriverModel> models, String query) {
        query = query.toLowerCase();

        final List<AssignDriverModel> filteredModelList = new RealmList<>();
        for (AssignDriverModel model : models) {
            if (model.getDisplayName().toLowerCase().contains(query)
                    || model.getDriverCar().toLowerCase().contains(query)
                    || model.getDriverCarModel().toLowerCase().contains(query)
                    || model.getDriverCarNumber().toLowerCase().contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**
     * Adds an action bar search that filters the same list as the search box, using the same
     * filter method.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_menu, menu);
        searchViewItem = menu.findItem(R.id.action_search);
        searchViewAndroidActionBar = (SearchView) MenuItemCompat.getActionView(searchViewItem);
        searchViewAndroidActionBar.setBackgroundColor(requireActivity().getResources().getColor(R.color.white));
        searchViewAndroidActionBar.setQueryHint(getString(R.string.search));
        // Removes the default width limit so the expanded search field can span the whole action
        // bar.
        searchViewAndroidActionBar.setMaxWidth(Integer.MAX_VALUE);
        searchViewAndroidActionBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting only clears focus. The filtering has already happened on each text
                // change.
                searchViewAndroidActionBar.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (assignDriverList != null) {
                    List<AssignDriverModel> newList = filter(assignDriverList, s.toString());
                    adapter.setFilter(newList);
                }
                // Returning false leaves the SearchView's default handling in place after the list
                // has been filtered.
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * Builds origin and destination as "lat, lon" strings. For example, 40.5 and -73.9 give "40.5,
     * -73.9". Without the origin extra the origin is "0.0, 0.0". The result arrives in
     * googleMilesListener and is applied at driverIndex.
     */
    public void getGoogleMiles(AssignDriverModel model) {
        showLoader();
        JSONObject jsonObject = new JSONObject();
        String orgin = forwaredLatitude + ", " + forwaredLongitude;
        String destinationS = model.getLatitude() + ", " + model.getLongitude();
        try {
            jsonObject.put("origin", orgin);

            jsonObject.put("destination", destinationS);


            WebIO.getInstance().emit("assignTripManualFormETA", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
