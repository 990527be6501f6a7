/*
 * Shows the passengers recorded for an accident report in a one-column list, lets the user add
 * more through AddVehiclePassengerDialog, and on proceed saves them into the locally stored report
 * and sends them to the server as step 3. dataList is the shared state: it starts empty, may be
 * replaced by the stored report's list during setup, grows through the dialog callback, and is
 * what both validation and the request body read. onViewCreated must run setup before any click,
 * since the adapter, the list and the progress dialog are created there. A successful response
 * replaces the stored report with the server's copy and opens the driver vehicle damage screen.
 */
package driver.cab.com.AccidentialReoprtingModule.fragments;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import driver.cab.com.AccidentialReoprtingModule.adapters.PeopleInVehicleAdapter;
import driver.cab.com.AccidentialReoprtingModule.dialogs.AddVehiclePassengerDialog;
import driver.cab.com.AccidentialReoprtingModule.models.AccidentalReport;
import driver.cab.com.AccidentialReoprtingModule.models.PassengerInVehicle;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.request.RequestAccidentReport;
import driver.cab.com.dialog.Progress;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PassengerInVehicleFragment extends Fragment implements AddVehiclePassengerDialog.AddVehiclePassengerDialogClickListener {
    public static final String TAG = PassengerInVehicleFragment.class.getName();
    /**
     * Holds the view bindings created in onCreateView; they are released in onDestroyView.
     */
    Unbinder unbinder;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    TextView emptyView;
    /**
     * Backing list handed to the adapter. After a restore it refers to whatever list the stored
     * report returned.
     */
    private List<PassengerInVehicle> dataList;
    private GridLayoutManager gridLayoutManager;
    private PeopleInVehicleAdapter adapter;
    /**
     * Report loaded from SharedPrefers. Its get_id() value is sent with the submission.
     */
    private AccidentalReport lastSavedReport = null;
    /**
     * jobId, trackId and tag come from the host activity's intent extras and fall back to empty
     * strings when a key is absent.
     */
    private String jobId = "";
    private String trackId = "";
    /**
     * Progress indicator shown during the network call; it is created in onViewCreated.
     */
    private Progress dialog;
    private String tag="";

    public PassengerInVehicleFragment() {
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_people_in_vehicle, container, false);
        // Binds the @BindView fields and the @OnClick handler to this view, and keeps the Unbinder
        // for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built before setInitialViews, so it already exists by the time proceed can be tapped.
        dialog = new Progress();
        dialog.make(getContext());
        dialog.setMessage(getString(R.string.please_wait));
        setInitialViews();
    }


    private void setInitialViews() {
        // A span count of 1 gives a single-column list.
        gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        dataList = new ArrayList<>();
        adapter = new PeopleInVehicleAdapter(getActivity(), dataList);
        emptyView.setVisibility(View.GONE);
        recyclerView.setAdapter(adapter);
        // Runs after the adapter is attached, so a restored list can be pushed into it straight
        // away.
        restoreLastSavedInfo();
    }

    private void restoreLastSavedInfo() {
        // getExtras() is dereferenced without a check, so the activity must be started with
        // extras.
        jobId = getActivity().getIntent().getExtras().getString("tag_job_id", "");
        trackId = getActivity().getIntent().getExtras().getString("TAG_TRACK_ID", "");
        tag = getActivity().getIntent().getExtras().getString("tag_report", "");

        // A stored report replaces the empty list only when it has at least one passenger. A
        // report whose list is empty therefore behaves like no report at all.
        lastSavedReport = SharedPrefers.getAccidentalReport(Objects.requireNonNull(requireContext()));
        if (lastSavedReport != null) {
            if (lastSavedReport.getPassengerInVehicle() != null && lastSavedReport.getPassengerInVehicle().size() > 0) {
                // dataList is reassigned, so the adapter is handed the new reference too.
                dataList = lastSavedReport.getPassengerInVehicle();
                adapter.setData(dataList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, since the fragment may outlive its views.
        unbinder.unbind();
    }

    @OnClick({R.id.add_more, R.id.proceed_btn})
    public void onViewClicked(View view) {
        // Both buttons share this handler, and the view id decides the action.
        switch (view.getId()) {
            case R.id.add_more:
                showAddPassengerDialog();
                break;
            case R.id.proceed_btn:
                // Nothing is saved or sent unless the list holds at least one passenger.
                if (isValid()) {
                    saveReportAndProceed();
                }
                break;
        }
    }

    private void showAddPassengerDialog() {
        // this is passed as the listener, so the dialog reports back through the two callbacks at
        // the end of the class. The dialog is shown on the activity's platform FragmentManager,
        // matching its android.app.DialogFragment type.
        AddVehiclePassengerDialog.newInstance(this, getActivity(), trackId).show(getActivity().getFragmentManager(), "dialog");
    }

    private boolean isValid() {
        // A null or empty list shows a notifier and returns false.
        if (dataList == null || dataList.size() == 0) {
            Utils.showNotifier(getActivity(), "Please add at least one witness", "ERROR");
            return false;
        }

        return true;
    }


    private void saveReportAndProceed() {
        // The report is reloaded from storage rather than reusing the copy loaded during setup. A
        // fresh AccidentalReport is created when none is stored.
        lastSavedReport = SharedPrefers.getAccidentalReport(Objects.requireNonNull(requireContext()));
        if (lastSavedReport == null) {
            lastSavedReport = new AccidentalReport();

        }
        // The report is stored locally before the network call, so the passengers are kept even if
        // the request fails.
        lastSavedReport.setPassengerInVehicle(dataList);
        SharedPrefers.saveAccidentalReport(Objects.requireNonNull(getContext()), lastSavedReport);

        submitReportViaAPI();
    }


    private void submitReportViaAPI() {
        // Hides the keyboard, then shows progress. Every callback path below dismisses it.
        Utils.hideKeyboard(getView());
        dialog.show();
        RequestAccidentReport api = MyApplication.getApplication().getRetrofit().create(RequestAccidentReport.class);
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            // Example body for one passenger:
            // {"step":3,"passengerInVehicle":[{"name":"A","tripId":"T","isInjured":false,"transportedByAmbulance":false}]}.
            // A null name or tripId leaves that key out, because JSONObject.put with a null value
            // removes the key.
            jsonObject.put("step", 3);
            if (dataList != null && dataList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    JSONObject o = new JSONObject();
                    o.put("name", dataList.get(i).getName());
                    o.put("tripId", dataList.get(i).getTripId());
                    o.put("isInjured", dataList.get(i).isInjured());
                    o.put("transportedByAmbulance", dataList.get(i).isTransportedByAmbulance());

                    jsonArray.put(o);
                }
            }

            jsonObject.put("passengerInVehicle", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The token is sent with a "JWT " prefix, the stored report's id is passed alongside, and
        // the body goes as a JSON string.
        Call<AccidentalReport> call = api.saveAccidentalReport("JWT " + UserData.getToken(getContext()), lastSavedReport.get_id(), jsonObject.toString());
        call.enqueue(new Callback<AccidentalReport>() {
            @Override
            public void onResponse(Call<AccidentalReport> call, Response<AccidentalReport> response) {
                // A success with a body replaces the stored report with the server's version and
                // opens the next screen, passing tag and jobId along.
                if (response.isSuccessful()) {
                    AccidentalReport body = response.body();
                    if (body != null) {
                        Context context = getContext();
                        // Skipped when the fragment is no longer attached by the time the response
                        // arrives.
                        if (context != null) {
                            SharedPrefers.saveAccidentalReport(context, body);
                            ActivityUtils.startDriverVehicleDamageInfoActivity(context, tag,jobId);
                        }
                    } else {
                        Utils.showNotifier(getActivity(), response.message(), "ERROR");
                    }
                } else {
                    try {
                        // Error bodies are read as JSON with a message field. Anything else,
                        // including a missing body, falls back to the HTTP status message.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Utils.showNotifier(getActivity(), jObjError.getString("message"), "ERROR");
                    } catch (Exception e) {
                        Utils.showNotifier(getActivity(), response.message(), "ERROR");
                    }
                }
                // Reached on every onResponse path, so the progress dialog does not stay up after
                // a reply.
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<AccidentalReport> call, Throwable t) {
                t.printStackTrace();
                dialog.dismiss();
                Utils.showNotifier(getActivity(), t.getMessage(), "ERROR");
            }
        });


    }

    @Override
    public void onAddVehiclePassengerDialogAddButtonClick(DialogFragment dialog, View view, String name, String tripId,  boolean isInjured, boolean isTransportedByAmbulence) {
        dialog.dismiss();
        PassengerInVehicle o = new PassengerInVehicle();
        o.setName(name);
        o.setTripId(tripId);
        o.setInjured(isInjured);
        o.setTransportedByAmbulance(isTransportedByAmbulence);

        dataList.add(o);
        adapter.setData(dataList);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onAddVehiclePassengerDialogCancelButtonClick(DialogFragment dialog, View view) {
        // Cancel only closes the dialog and leaves the list unchanged.
        dialog.dismiss();
    }
}
