/*
 * Lets the driver build a list of witnesses, shown one per row, and submit it as step 6 of the
 * stored accident report. The list starts empty or as the stored report's witness list, grows
 * through the add-witness dialog's callback, and must hold at least one entry on proceed. On
 * proceed the list is first saved into the locally stored report and then posted as JSON. On
 * success the server's report replaces the stored one, and the next screen opens with the tag and
 * job id taken from the intent.
 */
package driver.cab.com.AccidentialReoprtingModule.fragments;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import driver.cab.com.AccidentialReoprtingModule.adapters.WitnessListAdapter;
import driver.cab.com.AccidentialReoprtingModule.dialogs.AddWitnessDialog;
import driver.cab.com.AccidentialReoprtingModule.models.AccidentalReport;
import driver.cab.com.AccidentialReoprtingModule.models.Witness;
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

public class WitnessFragment extends Fragment implements AddWitnessDialog.AddWitnessDialogClickListener {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.empty_view)
    TextView emptyView;
    public static final String TAG = WitnessFragment.class.getName();


    private Progress dialog;
    /**
     * Backs the adapter; it is replaced by the stored report's list when that has entries, and the
     * add callback appends to it.
     */
    private List<Witness> dataList;
    private WitnessListAdapter adapter;
    Unbinder unbinder;
    private GridLayoutManager gridLayoutManager;
    private AccidentalReport lastSavedReport = null;
    /**
     * Read from the intent and passed on to the next screen after a successful submit.
     */
    private String jobId = "";
    private String tag = "";


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_witnesses, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dialog = new Progress();
        dialog.make(getContext());
        dialog.setMessage(getString(R.string.please_wait));

        setInitialViews();
    }

    private void setInitialViews() {
        // A span count of 1 gives a single column, so the grid acts as a plain vertical list.
        gridLayoutManager = new GridLayoutManager(requireActivity(), 1);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        dataList = new ArrayList<>();
        // The adapter must exist before restoreLastSavedInfo runs, because that method hands it
        // the stored list.
        adapter = new WitnessListAdapter(requireActivity(), dataList);
        emptyView.setVisibility(View.GONE);
        recyclerView.setAdapter(adapter);
        restoreLastSavedInfo();
    }

    private void restoreLastSavedInfo() {
        jobId = requireActivity().getIntent().getExtras().getString("tag_job_id", "");
        tag = requireActivity().getIntent().getExtras().getString("tag_report", "");
        lastSavedReport = SharedPrefers.getAccidentalReport(requireContext());
        if (lastSavedReport != null) {
            // With no stored witnesses, dataList stays the empty list created in setInitialViews.
            if (lastSavedReport.getWitnessess() != null && lastSavedReport.getWitnessess().size() > 0) {
                dataList = lastSavedReport.getWitnessess();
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
        unbinder.unbind();
    }


    @OnClick({R.id.add_more, R.id.proceed_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_more:
                showAddWitnessDialog();
                break;
            case R.id.proceed_btn:
                if (isValid()) {
                    saveReportAndProceed();
                }
                break;
        }
    }


    private void showAddWitnessDialog() {
        // Uses the activity's framework FragmentManager, matching the android.app DialogFragment
        // type of the callbacks; this fragment is passed as listener, so the add and cancel
        // buttons call back here.
        FragmentManager fm = requireActivity().getFragmentManager();
        AddWitnessDialog dialog = AddWitnessDialog.newInstance(this, requireActivity());
        dialog.show(fm, "dialog");
    }


    private boolean isValid() {
        if (dataList == null || dataList.size() == 0) {
            Utils.showNotifier(requireActivity(), "Please add at least one witness", "ERROR");
            return false;
        }
        return true;
    }


    private void saveReportAndProceed() {

        // The stored report is read again rather than reusing the field, and a new report is made
        // when nothing is stored.
        lastSavedReport = SharedPrefers.getAccidentalReport(requireContext());
        if (lastSavedReport == null) lastSavedReport = new AccidentalReport();

        lastSavedReport.setWitnessess(dataList);
        // Saved locally before the network call, so the witnesses stay stored even if the request
        // fails.
        SharedPrefers.saveAccidentalReport(Objects.requireNonNull(getContext()), lastSavedReport);
        submitReportViaAPI();
    }

    @Override
    public void onAddWitnessDialogAddButtonClick(DialogFragment dialog, View clickedView, String name, String address, String phone) {
        dialog.dismiss();
        Witness obj = new Witness();
        obj.setName(name);
        obj.setAddress(address);
        obj.setPhone(phone);
        dataList.add(obj);
        adapter.setData(dataList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAddWitnessDialogCancelButtonClick(DialogFragment dialog, View clickedView) {
        dialog.dismiss();
    }


    private void submitReportViaAPI() {
        Utils.hideKeyboard(getView());
        dialog.show();
        RequestAccidentReport requestService = MyApplication.getApplication().getRetrofit().create(RequestAccidentReport.class);
        // Body is {"step":6,"witnessess":[...]} with one object per witness holding name, address
        // and phone; e.g. two witnesses give a two-element array. A JSONException is only logged,
        // and whatever was built so far is still sent.
        JSONObject object = new JSONObject();
        JSONArray arr = new JSONArray();
        try {
            object.put("step", 6);

            if (dataList != null && dataList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    JSONObject jObj = new JSONObject();
                    jObj.put("name", dataList.get(i).getName());
                    jObj.put("address", dataList.get(i).getAddress());
                    jObj.put("phone", dataList.get(i).getPhone());
                    arr.put(jObj);
                }
            }
            object.put("witnessess", arr);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The id of lastSavedReport names the report on the server, and the body goes as a JSON
        // string.
        requestService.saveAccidentalReport("JWT " + UserData.getToken(getContext()), lastSavedReport.get_id(), object.toString())
                .enqueue(new Callback<AccidentalReport>() {
                    @Override
                    public void onResponse(Call<AccidentalReport> call, Response<AccidentalReport> response) {
                        // Dropped if the fragment is no longer attached, since requireActivity and
                        // requireContext below would throw.
                        if (!isAdded()) return;
                        if (response.isSuccessful()) {
                            AccidentalReport resObj = response.body();
                            if (resObj != null) {
                                SharedPrefers.saveAccidentalReport(requireContext(), resObj);
                                // The tag and job id read from the intent are passed on unchanged.
                                ActivityUtils.startDriverAccountOfAccidentActivity(getContext(), tag, jobId);
                            } else {
                                Utils.showNotifier(requireActivity(), response.message(), "ERROR");
                            }
                        } else {
                            // A JSON error body's message field is shown; any failure reading it
                            // falls back to the status message.
                            try {
                                JSONObject ob = new JSONObject(response.errorBody().string());
                                Utils.showNotifier(requireActivity(), ob.getString("message"), "ERROR");
                            } catch (Exception e) {
                                Utils.showNotifier(requireActivity(), response.message(), "ERROR");
                            }
                        }
                        // Runs after each branch above while the fragment is attached, so the
                        // progress dialog closes whatever the outcome.
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<AccidentalReport> call, Throwable t) {
                        if (!isAdded()) return;
                        t.printStackTrace();
                        dialog.dismiss();
                        Utils.showNotifier(requireActivity(), t.getMessage(), "ERROR");
                    }
                });
    }


}
