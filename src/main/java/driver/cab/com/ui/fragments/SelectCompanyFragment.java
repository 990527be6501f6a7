/*
 * Lets the user pick a company from a list fetched from the server and stores that company's
 * server URL before moving on. On each resume it either shows a no-network panel when offline, or
 * shows a progress dialog and requests the company list through Retrofit. The reply is sorted by
 * company name and handed to SelectCompanyAdapter. setSelected marks one entry as chosen. The
 * proceed button then saves the chosen URL under "pref_company_url", opens the next screen and
 * finishes the activity.
 */
package driver.cab.com.ui.fragments;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import driver.cab.com.MainActivity;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.adapter.SelectCompanyAdapter;
import driver.cab.com.communication.models.CompanyInfo;
import driver.cab.com.communication.request.RequestCompanyInfo;
import driver.cab.com.communication.response.CompaniesInfoResponse;
import driver.cab.com.dialog.Progress;
import driver.cab.com.ui.SelectCompanyActivity;
import driver.cab.com.utils.APIUtils;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.NetworkStateReceiver;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectCompanyFragment extends BaseFragment implements NetworkStateReceiver.NetworkStateReceiverListener {
    /**
     * Created in onCreate with the fragment's context and reused for every fetch. dismiss checks
     * for null, so it can run from network callbacks and from onDestroyView.
     */
    private Progress loading;
    @BindView(R.id.layout_no_net)
    View noNetLayout;
    private Button connectNetBtn;

    /**
     * Starts empty and is replaced by the list in each successful, non-empty response. The adapter
     * is given the same new list, so setSelected and the proceed check work on the objects the
     * adapter shows.
     */
    private List<CompanyInfo> companyArrayList = new ArrayList<>();
    private SelectCompanyAdapter adapter;

    @BindView(R.id.list)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    LinearLayout empty;
    Unbinder unbinder;

    public static final String TAG = SelectCompanyFragment.class.getName();
    private NetworkStateReceiver networkStateReceiver;

    public SelectCompanyFragment() {

    }

    public void dismiss() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loading = new Progress();
        loading.make(getContext());
        loading.setMessage(getString(R.string.please_wait));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_company, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Drops a receiver left from an earlier view of this fragment so only one stays registered
        // with the activity.
        if (networkStateReceiver != null) {
            requireActivity().unregisterReceiver(networkStateReceiver);
        }
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        // Unregistered when the view is recreated or in onDestroy. The listener callbacks below do nothing.
        requireActivity().registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SelectCompanyAdapter(getContext(), companyArrayList, this);
        adapter.setEmpty(empty);
        recyclerView.setAdapter(adapter);

        //button for connection
        connectNetBtn = noNetLayout.findViewById(R.id.connect_now);
        // Opens the system Wi-Fi settings so the user can connect. onResume runs again on return
        // and retries the fetch.
        connectNetBtn.setOnClickListener(v -> {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            getContext().startActivity(intent);
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume, so coming back from the settings screen or another activity
        // fetches the list again.
        if(Utils.isInternetAvailable(getContext())) {
            noNetLayout.setVisibility(View.GONE);
            getCompaniesInfo();
        }else
            noNetLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        requireActivity().unregisterReceiver(networkStateReceiver);
    }

    @Override
    public void networkAvailable() {

    }

    @Override
    public void networkUnavailable() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        dismiss();
    }

    @OnClick({ R.id.proceed_btn })
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.proceed_btn:
                String serverURL = "";

                // Takes the URL of the first selected company. If none is selected or its URL is
                // empty, serverURL stays empty and only a toast is shown.
                if(companyArrayList != null && companyArrayList.size() > 0){
                    for(int i = 0; i < companyArrayList.size(); i++){
                        if(companyArrayList.get(i).isSelected()){
                            serverURL = companyArrayList.get(i).getServerURL();
                            break;
                        }
                    }
                }

                if(serverURL.isEmpty()){
                    Toast.makeText(getContext(), "Please select company!", Toast.LENGTH_SHORT).show();
                }else {
                    // Saved before the next screen is started.
                    SharedPrefers.saveString(getContext(), "pref_company_url", serverURL);

                    Intent i;
                    // A stored user with an id goes straight to the main screen. Otherwise the
                    // choice between SelectCompanyActivity and MainActivity depends on
                    // APIUtils.SERVER_IP differing from DEV_IP and on the saved URL being empty.
                    if(UserData.getUser(getContext()) != null && UserData.getUser(getContext()).getId() != null)
                        ActivityUtils.startMainScreen(getContext(), false);
                    else {
                        if(!APIUtils.SERVER_IP.equals(APIUtils.DEV_IP) && SharedPrefers.getString(getContext(), "pref_company_url", "").isEmpty()) {
                            i = new Intent(getContext(), SelectCompanyActivity.class);
                        } else {
                            i = new Intent(getContext(), MainActivity.class);
                        }
                        getContext().startActivity(i);
                    }
                    // The current activity is finished in every branch that opens a screen, so
                    // back does not return to the company list.
                    getActivity().finish();

                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears every entry, then marks the one at index. For example, index 2 of five entries leaves
     * only the third selected. An index outside the list throws IndexOutOfBoundsException.
     */
    public void setSelected(int index){
        for (CompanyInfo data: companyArrayList) {
            data.setSelected(false);
        }

        companyArrayList.get(index).setSelected(true);
        adapter.notifyDataSetChanged();
    }

    /*************************************** Helping Functions ***************************************/
    private void getCompaniesInfo() {
        // The dialog is dismissed in both onResponse and onFailure. Unsuccessful or empty replies
        // leave the current list as it is.
        loading.show();

        RequestCompanyInfo data = MyApplication.getApplication().getRetrofit().create(RequestCompanyInfo.class);
        data.getCompaniesList().
                enqueue(new Callback<CompaniesInfoResponse>() {
                    @Override
                    public void onResponse(Call<CompaniesInfoResponse> call, Response<CompaniesInfoResponse> response) {
                        if(response.isSuccessful()){
                            CompaniesInfoResponse data = response.body();
                            if(data != null) {
                                companyArrayList = data.getCompanySelections();

                                //Alphabetical sort
                                Collections.sort(companyArrayList, (companyInfo, t1) -> companyInfo.getCompany().getCompanyName().compareTo(t1.getCompany().getCompanyName()));

                                adapter.setData(companyArrayList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<CompaniesInfoResponse> call, Throwable t) {
                        dismiss();
                    }
                });
    }
}
