/*
 * Shows three cards for adding a maintenance record and opens the gasoline, service or expense
 * entry screen for the card tapped. After the layout is set, ButterKnife binds the cards and
 * routes their clicks to onViewClicked.
 */
package driver.cab.com.vehicle_maintenance.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import driver.cab.com.R;
import driver.cab.com.ui.BaseActivity;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.FontUtils;
import driver.cab.com.utils.Fonts;

public class AddVehicleMaintenaceActivity extends BaseActivity {
    @BindView(R.id.gasoline)
    CardView gasoline;
    @BindView(R.id.service)
    CardView service;
    @BindView(R.id.expenses)
    CardView expenses;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__addvechicle_maintance);
        ButterKnife.bind(this);
        setActionBarTitle(FontUtils.getStyledTitle(
                this,
                getString(R.string.add_expense),
                Fonts.helviteca.getName()));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow arrives as android.R.id.home and is handled like the back button;
        // any other item goes to the base class.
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

    @OnClick({R.id.gasoline, R.id.service, R.id.expenses})
    public void onViewClicked(View view) {
        // Branches on the tapped card's id. Only the three ids listed in @OnClick are bound to
        // this method, so every bound click reaches one of the cases.
        switch (view.getId()) {
            case R.id.gasoline:
                ActivityUtils.startAddGasolineActivity(this);
                break;
            case R.id.expenses:
                ActivityUtils.startAddExpensesActivity(this);
                break;
            case R.id.service:
                ActivityUtils.startAddServiceActivity(this);
                break;
        }
    }
}
