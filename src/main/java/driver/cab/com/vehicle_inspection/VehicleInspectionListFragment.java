/*
 * Shows the inspection history of one fleet vehicle as a list, with a button that opens the screen
 * for a new inspection. The fleet comes from the host activity's intent extra "key_fleet".
 * onViewCreated builds an empty list and an InspectionObjectListAdapter over it, and each onResume
 * fetches the fleet's inspections over Retrofit and swaps them into the adapter. One Progress
 * loader, made in onCreate, is shown during the fetch and dismissed by the callbacks or by
 * onDestroyView. The view fields are filled in onCreateView and cleared in onDestroyView, so they
 * hold views only between those two calls.
 */
package driver.cab.com.vehicle_inspection;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.models.Fleet;
import driver.cab.com.communication.request.RequestAPIs;
import driver.cab.com.dialog.Progress;
import driver.cab.com.ui.fragments.BaseFragment;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.vehicle_inspection.models.VehicleInspectionMainObject;
import driver.cab.com.widgets.FontButton;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VehicleInspectionListFragment extends BaseFragment {


    public static final String TAG = VehicleInspectionListFragment.class.getName();
    private InspectionObjectListAdapter adapter;

    /**
     * Stays empty until a fleet extra is read; it is sent to the server only when fleet is
     * non-null.
     */
    private String fleetId = "";
    /*
     * UI Refs
     * */

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Replaced by a new list on each successful callback, so it does not stay the same instance
     * that was given to the adapter's constructor.
     */
    List<VehicleInspectionMainObject> vehicleInspectionMainObjectList;

    @BindView(R.id.empty_view)
    LinearLayout emptyView;


    @BindView(R.id.doi)
    TextView doi;
    @BindView(R.id.inspectedByTV)
    TextView inspectedByTV;
    @BindView(R.id.passFailedTV)
    TextView passFailedTV;
    @BindView(R.id.empty_sg)
    TextView empty_sg;

    @BindView(R.id.newBtn)
    FontButton newBtn;
    /**
     * Created once per fragment instance in onCreate and reused for every fetch.
     */
    Progress loading;
    /**
     * Returned by ButterKnife.bind and kept for onDestroyView, which uses it to release the view
     * fields.
     */
    Unbinder unbinder;

    /**
     * Null when the host intent has no "key_fleet" extra; in that case no fetch runs and the
     * new-inspection button passes null on.
     */
    private Fleet fleet;

    /**
     * The null check lets this run even when onCreate never built the loader.
     */
    public void dissMiss() {
        if (loading != null) {
            loading.dismiss();
        }
    }


    /**
     * The loader is built here, before any view exists, so it is ready for the first onResume
     * fetch; its message is fixed to the please-wait string.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        loading = new Progress();
        loading.make(requireContext());
        loading.setMessage(getString(R.string.please_wait));
    }

    private void showLoader() {
        loading.show();
    }

    /**
     * All five text views get the same sp size from Utils.getBodyFontSize, so the column labels,
     * the empty message and the button share one body size.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_vehicle_inspection_list, container, false);

        // Must run before the setTextSize calls, which use the fields it fills.
        unbinder = ButterKnife.bind(this, rootView);

        doi.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        inspectedByTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        passFailedTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        empty_sg.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        newBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without the extra, fleet stays null and fleetId stays empty.
        if (requireActivity().getIntent().hasExtra("key_fleet")) {
            fleet = requireActivity().getIntent().getParcelableExtra("key_fleet");
            fleetId = fleet.get_id();
        }

        vehicleInspectionMainObjectList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The adapter receives the list, this fragment and the fleet; the fragment takes no action
        // in onClickListner.
        adapter = new InspectionObjectListAdapter(vehicleInspectionMainObjectList, this, fleet) {

            @Override
            public void onClickListner(VehicleInspectionMainObject maintenance) {
            }
        };
        // The adapter is given the empty-state layout here.
        adapter.setEmpty(emptyView);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Runs on first show and again on every return, for example after the new-inspection activity
     * closes, so the list is reloaded each time. The fleet is read again from the intent; with no
     * fleet, no request is made and the list keeps its current rows.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (requireActivity().getIntent().hasExtra("key_fleet")) {
            fleet = requireActivity().getIntent().getParcelableExtra("key_fleet");
            fleetId = fleet.get_id();
        }
        if (fleet != null) {
            getFleetInspection(fleetId);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Bindings are released here rather than in onDestroy, so the fragment drops its view
     * references as soon as the view is gone; dismissing the loader keeps it from outliving the
     * view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        dissMiss();
    }


    /**
     * Opens the inspection screen with the current fleet, which may be null, and null as the third
     * argument.
     */
    @OnClick(R.id.newBtn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.newBtn:
                ActivityUtils.startVehicleInspectionActivity(requireContext(), fleet, null);
                break;
        }
    }

    /**
     * Shows the loader, then sends an asynchronous request with the stored token, prefixed by "JWT
     * ", and the fleet id. Both callbacks below dismiss the loader.
     */
    private void getFleetInspection(String fleetId) {
        loading.show();
        MyApplication.getApplication().getRetrofit().create(RequestAPIs.class)
                .fetchFleetInspectionAPI("JWT " + UserData.getToken(this.getContext()), fleetId)
                .enqueue(new Callback<List<VehicleInspectionMainObject>>() {
                    @Override
                    public void onResponse(Call<List<VehicleInspectionMainObject>> call,
                                           Response<List<VehicleInspectionMainObject>> response) {
                        // Retrofit gives a null body for a non-2xx response, so an error status,
                        // like an empty result, ends with the adapter holding an empty list.
                        List<VehicleInspectionMainObject> models = response.body();
                        vehicleInspectionMainObjectList = new ArrayList<>();
                        if (models != null && models.size() > 0) {
                            vehicleInspectionMainObjectList.addAll(models);
                        }
                        // setData hands over the new list, and notifyDataSetChanged redraws every
                        // row, because the whole list was replaced.
                        adapter.setData(vehicleInspectionMainObjectList);
                        adapter.notifyDataSetChanged();
                        if (loading!=null)
                            loading.dismiss();
                    }

                    @Override
                    public void onFailure(final Call<List<VehicleInspectionMainObject>> call, final Throwable t) {
                        t.printStackTrace();
                        // A failure arriving after the screen was left shows nothing; onDestroyView
                        // has dismissed the loader.
                        if (!isAdded()) return;
                        // The throwable's message is shown with the "ERROR" label; for a network
                        // failure this is the exception text.
                        Utils.showNotifier(requireActivity(), t.getMessage(), "ERROR");
                        if (loading!=null)
                        loading.dismiss();
                    }
                });

    }

    /**
     * Inflates dialog_layout with the given message. The dialog cannot be cancelled, so OK is its
     * only exit, and OK also finishes the host activity.
     */
    private void showDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        View layout = requireActivity().getLayoutInflater().inflate(R.layout.dialog_layout, null);
        builder.setView(layout);

        TextView textView = layout.findViewById(R.id.message);
        textView.setText(message);
        Button ok = layout.findViewById(R.id.ok_btn);

        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                requireActivity().finish();
            }

        });
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);


        alertDialog.show();
    }

    /**
     * Shows a yes/no dialog that cannot be cancelled, with the confirmation_required title and the
     * sur_asgn_flt text. Both buttons only close it.
     */
    public void showConfirmationDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        View layout = getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(layout);

        TextView textMessage = layout.findViewById(R.id.message);
        TextView textTitle = layout.findViewById(R.id.title);
        textTitle.setText(getString(R.string.confirmation_required));
        textMessage.setText(getString(R.string.sur_asgn_flt));
        Button ok = layout.findViewById(R.id.ok_btn);
        ok.setText(getString(R.string.yes));
        Button cancel = layout.findViewById(R.id.cancel_btn);
        cancel.setText(getString(R.string.no));
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }

        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }

        });
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);


        alertDialog.show();
    }

}
