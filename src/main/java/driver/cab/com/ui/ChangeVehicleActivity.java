/*
 * Lets the user choose one fleet vehicle from a searchable list and hands its id back to the
 * calling screen. On each resume, requestAllFleets loads every fleet through Retrofit with a JWT
 * header and refills the shared vehiclesList in place, then refreshes the VehiclesAdapter. Typing
 * in the search box filters that full list and passes the result to adapter.setFilter. The change
 * button returns the first entry whose isSelected is true through setResult under FLEET_ID.
 * requestSelectedFleets posts a fleet id through Ion and, on success, stores the current time
 * under "last_date" and goes back. One Progress dialog is shared by both requests.
 */
package driver.cab.com.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.adapter.VehiclesAdapter;
import driver.cab.com.communication.models.Fleet;
import driver.cab.com.communication.request.RequestAPIs;
import driver.cab.com.communication.response.FleetsResponse;
import driver.cab.com.communication.response.SelectFleetResponse;
import driver.cab.com.dialog.Progress;
import driver.cab.com.utils.APIUtils;
import driver.cab.com.utils.FontUtils;
import driver.cab.com.utils.Fonts;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeVehicleActivity extends BaseActivity {

    /**
     * The adapter receives this same list instance, so fetched fleets are cleared and added into
     * it rather than replacing it. selectedVehicle reads the isSelected flag from its entries.
     */
    private List<Fleet> vehiclesList;

    /**
     * Key under which the chosen fleet's id is put in the result intent.
     */
    public static final String FLEET_ID = "fleet_id";

    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.main)
    RelativeLayout main;
    @BindView(R.id.empty)
    LinearLayout empty;
    @BindView(R.id.empty_msg)
    TextView emptyMsg;
    @BindView(R.id.change_btn)
    Button changeVehicleBtn;
    Unbinder unbinder;

    private VehiclesAdapter adapter;
    private Progress mProgress;
    public static final int REQUEST_RESULT = 4897;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_vehicle_list);
        // The progress dialog must exist before onResume, because requestAllFleets calls show on
        // it straight away.
        mProgress = new Progress();
        mProgress.make(this);
        // Binding must come before any use of list or empty, since those fields are null until
        // ButterKnife fills them.
        ButterKnife.bind(this);
        setActionBarTitle(FontUtils.getStyledTitle(this, getString(R.string.vehicle_selection), Fonts.helviteca.getName()));
        list.setLayoutManager(new LinearLayoutManager(this));

        vehiclesList = new ArrayList<>();
        // The item click callback does nothing here; the chosen vehicle is found later by scanning
        // isSelected when the change button is pressed.
        adapter = new VehiclesAdapter(ChangeVehicleActivity.this, vehiclesList) {
            @Override
            public void onClickListener(Fleet vehicle) {
            }
        };
        // The adapter receives the empty-state view so it can show or hide it.
        adapter.setEmpty(empty);
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fleets are fetched on every resume, not once in onCreate, so the list reloads whenever
        // the user comes back to this screen.
        requestAllFleets();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProgress != null)
            mProgress.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);

        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        final SearchView searchViewAndroidActionBar = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchViewAndroidActionBar.setBackgroundColor(getResources().getColor(R.color.white));
        searchViewAndroidActionBar.setQueryHint(getResources().getString(R.string.search));
        // Without an unlimited maximum width, the expanded search field would not stretch across
        // the toolbar.
        searchViewAndroidActionBar.setMaxWidth(Integer.MAX_VALUE);
        searchViewAndroidActionBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only hides the keyboard; filtering already happens on every
                // keystroke.
                searchViewAndroidActionBar.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change filters the full vehiclesList, not the last result, so deleting
                // characters widens the matches again. Returning false leaves the default handling
                // in place.
                if (vehiclesList != null) {
                    final List<Fleet> filteredModelList = filter(vehiclesList, newText.toString());
                    adapter.setFilter(filteredModelList);
                }
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Matches when the lower-cased query is a substring of the lower-cased car number, model or
     * colour. For example, "AB" becomes "ab" and matches a model "Cabrio". An empty query matches
     * every vehicle, because every string contains "".
     */
    private List<Fleet> filter(List<Fleet> models, String query) {
        query = query.toLowerCase();

        final List<Fleet> filteredModelList = new RealmList<>();
        for (Fleet actor : models) {
            if (actor.getDriverCarNumber().toLowerCase().contains(query)
                    || actor.getDriverCarModel().toLowerCase().contains(query)
                    || actor.getDriverCarColor().toLowerCase().contains(query)) {
                filteredModelList.add(actor);
            }
        }
        return filteredModelList;
    }

    @OnClick({R.id.change_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.change_btn:
                Fleet fleet = selectedVehicle();
                // With no selection the user gets an alert and the screen stays open. Otherwise
                // the id is returned with RESULT_OK and the activity finishes.
                if (fleet == null)
                    showAlert("Please select a vehicle to change!");
                else {
                    Intent intent = new Intent();
                    intent.putExtra(FLEET_ID, fleet.get_id());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Scans in list order and returns the first selected vehicle, so if several are flagged the
     * earliest wins. It returns null when the list is empty or nothing is selected.
     */
    private Fleet selectedVehicle() {
        if (vehiclesList != null && vehiclesList.size() > 0)
            for (int i = 0; i < vehiclesList.size(); i++)
                if (vehiclesList.get(i).isSelected())
                    return vehiclesList.get(i);

        return null;
    }

    private void showAlert(String text) {
        // The alert uses the custom dialog_layout instead of the builder's own title and message.
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View promptsView = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        alertDialogBuilder.setView(promptsView);
        final TextView message = promptsView
                .findViewById(R.id.message);
        final TextView title = promptsView.findViewById(R.id.title);
        title.setText(getString(R.string.alert));
        message.setText(text);
        final Button okBtn = promptsView.findViewById(R.id.ok_btn);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        // The transparent window background lets only the custom layout's own shape show around
        // the dialog.
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }

    public void requestAllFleets() {
        mProgress.show();
        JSONObject params = new JSONObject();

        RequestAPIs apiService = MyApplication.getApplication().getRetrofit().create(RequestAPIs.class);
        Call<FleetsResponse> call = apiService.requestAllFleetAPI(
                ("JWT " + UserData.getToken(this))
        );

        call.enqueue(new Callback<FleetsResponse>() {
            @Override
            public void onResponse(Call<FleetsResponse> call, Response<FleetsResponse> response) {

                FleetsResponse trucksResponse = response.body();
                // Retrofit gives a null body for non-2xx responses, so the HTTP status message is
                // shown instead.
                if (trucksResponse == null) {
                    Utils.showNotifier(ChangeVehicleActivity.this, response.message(), "ERROR");
                } else if (trucksResponse.isSuccess()) {
                    // The list is replaced only when the server returns at least one fleet, so an
                    // empty result leaves the earlier entries on screen.
                    if (trucksResponse.getFleets() != null && trucksResponse.getFleets().size() > 0) {
                        vehiclesList.clear();
                        vehiclesList.addAll(trucksResponse.getFleets());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Utils.showNotifier(ChangeVehicleActivity.this, trucksResponse.getMessage(), "ERROR");
                }
                // The dialog is dismissed after each branch of the response, whether it shows data
                // or an error.
                if (mProgress != null)
                    mProgress.dismiss();
            }

            @Override
            public void onFailure(Call<FleetsResponse> call, Throwable t) {
                t.printStackTrace();
                Utils.showNotifier(ChangeVehicleActivity.this, t.getMessage(), "ERROR");
                if (mProgress != null)
                    mProgress.dismiss();
            }
        });
    }

    /*
     * Sends the given fleet's id to the server as the selected fleet.
     * */
    public void requestSelectedFleets(Fleet fleet) {
        mProgress.show();

        // The cast to Builders.Any.U is what allows form body parameters to be set on the request.
        Builders.Any.U jsonObj = (Builders.Any.U) Ion.with(this)
                .load(APIUtils.GET_ALL_FLEETS)
                .addHeader("Authorization", "JWT " + UserData.getToken(this));
        jsonObj.setBodyParameter("fleetId", fleet.get_id());
        System.out.println("My Fleet: " + fleet.get_id());
        jsonObj.asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        System.out.println("My Fleet: " + result);
                        // Ion returns a null result when the request fails, and the callback then
                        // stops before parsing.
                        if (result == null)
                            return;
                        SelectFleetResponse selectFleetResponse = new Gson().fromJson(result, SelectFleetResponse.class);
                        if (selectFleetResponse.isSuccess()) {
                            // On success the current time in epoch milliseconds is saved under
                            // "last_date".
                            SharedPrefers.saveLong(ChangeVehicleActivity.this, "last_date", new Date().getTime());
                            Toast.makeText(ChangeVehicleActivity.this, selectFleetResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            // The screen closes through onBackPressed, without setting a result.
                            onBackPressed();
                        } else {
                            showAlert(selectFleetResponse.getMessage());
                        }
                        if (mProgress != null)
                            mProgress.dismiss();
                    }
                });
    }
}
