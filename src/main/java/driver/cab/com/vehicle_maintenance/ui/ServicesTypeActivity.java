/*
 * Lets the user pick maintenance service types from a list fetched from the server and returns the
 * picks to the caller. onCreate builds the adapter over the shared list field and starts the
 * request, and the response callback refills that list and toggles the empty view. Each check or
 * uncheck in the adapter updates the item's checked flag and a map keyed by list position. The
 * save button returns that map with RESULT_OK and closes the screen.
 */
package driver.cab.com.vehicle_maintenance.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import driver.cab.com.R;
import driver.cab.com.communication.models.MaintenanceServicesTypes;
import driver.cab.com.communication.request.RequestGetServicestype;
import driver.cab.com.communication.response.GetServicesTypesResponce;
import driver.cab.com.dialog.Progress;
import driver.cab.com.ui.BaseActivity;
import driver.cab.com.utils.FontUtils;
import driver.cab.com.utils.Fonts;
import driver.cab.com.utils.Utils;
import driver.cab.com.vehicle_maintenance.adaptors.ServicesTypeAdapter;
import driver.cab.com.widgets.FontButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServicesTypeActivity extends BaseActivity {
    /**
     * Intent extra key under which the selected-types map is returned.
     */
    public static final String REQUEST_DATA = "sds3yy";

    public static final int REQUEST_CODE = 2248;
    @BindView(R.id.main)
    RelativeLayout main;
    @BindView(R.id.save_btn)
    FontButton saveBtn;
    private ServicesTypeAdapter adapter;
    private LinearLayout emptyView;
    private RecyclerView recyclerView;
    /**
     * Owned by the activity and handed to the adapter. Both the network callback and the click
     * handler change it in place, so the keys in map are indices into this list.
     */
    private List<MaintenanceServicesTypes> list = new ArrayList<>();
    private Progress loading = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services_type);
        ButterKnife.bind(this);
        setActionBarTitle(FontUtils.getStyledTitle(
                this,
                getString(R.string.sercies_type),
                Fonts.helviteca.getName()));
        loading = new Progress();
        loading.make(this);
        loading.setMessage(getString(R.string.please_wait));

        emptyView = (LinearLayout) findViewById(R.id.null_list);
        recyclerView = (RecyclerView) findViewById(R.id.cardList);

        adapter = new ServicesTypeAdapter(this, list) {
            @Override
            protected void onClickItem(int position, boolean checked, MaintenanceServicesTypes item) {
                // The checked flag is kept on the model so a rebound row shows the same state; the
                // whole list is then pushed back and redrawn.
                ServicesTypeActivity.this.list.get(position).setChecked(checked);
                ServicesTypeActivity.this.adapter.setData(ServicesTypeActivity.this.list);
                ServicesTypeActivity.this.adapter.notifyDataSetChanged();

                // For example, checking the row at position 2 puts key 2 with that item, and
                // unchecking it removes key 2; checking the same row again only overwrites that
                // entry.
                if (checked) {
                    ServicesTypeActivity.this.map.put(position, item);
                } else {
                    ServicesTypeActivity.this.map.remove(position);
                }

            }
        };

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(adapter);

        getListfromServer();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.save_btn)
    public void onViewClicked() {
        Intent intent = new Intent();
        // HashMap is Serializable, so this uses the Serializable putExtra overload, and the caller
        // reads it back with getSerializableExtra. If nothing was checked, the map is empty but
        // the result is still RESULT_OK.
        intent.putExtra(REQUEST_DATA, map);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void getListfromServer() {
        Utils.showDialogs2(this);

        // The call runs asynchronously, and Retrofit on Android delivers onResponse and onFailure
        // on the main thread, which lets both touch views directly.
        getRetrofit()
                .create(RequestGetServicestype.class)
                .getList()
                .enqueue(new Callback<GetServicesTypesResponce>() {
                    @Override
                    public void onResponse(Call<GetServicesTypesResponce> call, Response<GetServicesTypesResponce> response) {

                        if (response.isSuccessful()) {
                            // Clearing before addAll keeps a repeated fetch from appending
                            // duplicates, while the adapter keeps the same list object.
                            if (list.size() > 0) {
                                list.clear();
                            }
                            list.addAll(response.body().getMaintenances());
                            adapter.setData(list);
                            adapter.notifyDataSetChanged();
                            if (list.size() > 0) {
                                emptyView.setVisibility(View.GONE);

                            } else {
                                emptyView.setVisibility(View.VISIBLE);

                            }
                        } else {
                            // A reply that is not successful leaves the current list as it is and
                            // shows the HTTP status message.
                            Utils.showError(getWindow().getDecorView().getRootView(), response.message());
                        }
                        Utils.dissmissdialog();
                    }

                    @Override
                    public void onFailure(Call<GetServicesTypesResponce> call, Throwable t) {
                        t.printStackTrace();
                        Utils.showError(getWindow().getDecorView().getRootView(), getString(R.string.error_internet));
                        Utils.dissmissdialog();
                    }
                });
    }

    /**
     * Selected types by list position, filled only by the adapter's click callback and sent back
     * by the save button.
     */
    HashMap<Integer, MaintenanceServicesTypes> map = new HashMap<>();

}
