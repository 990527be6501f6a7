/*
 * Edits the driver's fare settings, which are base fare and rates per minute, per mile and per dry
 * mile, together with a base address and its coordinates, and stores them through
 * UserData.addJobParameters. onCreate sets the text sizes, seeds current from the device location,
 * and asks for its address in the background. It then loads any saved FareParameters into the
 * form. Tapping the address opens a location picker whose reply replaces current in
 * onActivityResult. Tapping save checks the fields, builds a new FareParameters from them and
 * current, saves it, and shows a dialog whose OK closes the screen.
 */
package driver.cab.com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import driver.cab.com.MapClasses.PositionUtil;
import driver.cab.com.R;
import driver.cab.com.communication.models.FareParameters;
import driver.cab.com.communication.models.TargetLocation;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.FontUtils;
import driver.cab.com.utils.Fonts;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontEditText;
import driver.cab.com.widgets.FontTextView;

import java.util.ArrayList;
import java.util.List;

public class FareParametersActivity extends BaseActivity {
    private static final int PLACE_PICKER_REQUEST_CURRENT = 138;

    @BindView(R.id.current_address)
    FontTextView currentAddress;
    @BindView(R.id.base_location_text)
    FontTextView base_location_text;
    @BindView(R.id.bas_fare_text)
    FontTextView bas_fare_text;
    @BindView(R.id.simpler_dollar)
    FontTextView simpler_dollar;
    @BindView(R.id.simple_dollar2)
    FontTextView simple_dollar2;
    @BindView(R.id.simple_dollar3)
    FontTextView simple_dollar3;
    @BindView(R.id.per_minute)
    FontTextView per_minute;
    @BindView(R.id.per_mile_txtt)
    FontTextView per_mile_txtt;
    @BindView(R.id.per_dry_miles_text)
    FontTextView per_dry_miles_text;
    @BindView(R.id.simple_dollar4)
    FontTextView simple_dollar4;
    @BindView(R.id.base_fare)
    FontEditText baseFare;
    @BindView(R.id.per_min)
    FontEditText perMin;
    @BindView(R.id.per_miles)
    FontEditText perMiles;
    @BindView(R.id.dry_miles)
    FontEditText dryMiles;
    @BindView(R.id.save)
    FontButton save;
    /**
     * The base location being edited. The saved coordinates come from here, while the saved
     * address comes from the currentAddress text.
     */
    private TargetLocation current;
    private FareParameters fareParameters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fare_parameters);
        getActionBarToolbar();
        setActionBarTitle(FontUtils.getStyledTitle(FareParametersActivity.this, getString(R.string.fare_parameters), Fonts.helviteca.getName()));
        ButterKnife.bind(this);

        // Every label, field and button gets the same body size from Utils, so the whole form
        // scales together.
        per_mile_txtt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        per_minute.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        simpler_dollar.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        simple_dollar2.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        simple_dollar3.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        bas_fare_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        base_location_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        currentAddress.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        baseFare.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        perMin.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        perMiles.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        per_dry_miles_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        simple_dollar4.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        dryMiles.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        save.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());

        // current is null on every fresh create, so this runs each time. It builds a location from
        // the last known point with an empty address and looks the address up in the background.
        if (current == null) {
            current = new TargetLocation(LocationUtils.checkLocationPoints().getLatitude(), LocationUtils.checkLocationPoints().getLongitude(), "");
            LocationUtils.getAddressByLatLng(getApplicationContext(), PositionUtil.toLatLng(LocationUtils.checkLocationPoints()), new LocationUtils.OnResponse() {
                @Override
                public void onResponse(String address) {
                    // Fills the address only while nothing is shown yet, so a saved or user-picked
                    // address already on screen is not overwritten by a late lookup.
                    if (currentAddress.getText().toString().length() == 0 || currentAddress.getText().toString().equalsIgnoreCase("")) {
                        current.setAddress(address);
                        currentAddress.setText(current.getAddress());
                    }

                }
            });
        }

        // firstInitlization returns at once on null, so with nothing saved the rate fields stay
        // blank and save keeps its layout text.
        fareParameters = UserData.getJobParameters(this);
        firstInitlization(fareParameters);
    }

    /**
     * Copies the saved base address and coordinates into current only while the address view is
     * still empty, meaning the background lookup has not answered yet. Coordinates are read as
     * index 0 for latitude and index 1 for longitude, the order onClick stores. It then fills the
     * rates and relabels save as update.
     */
    private void firstInitlization(FareParameters fare) {
        if (fare == null)
            return;
                if (currentAddress.getText().toString().length() == 0 || currentAddress.getText().toString().equalsIgnoreCase("")) {
                    current.setAddress(fare.getJobCurrentBean().getAddress());
                    current.setLatitude(fare.getJobCurrentBean().getCoords().get(0));
                    current.setLongitude(fare.getJobCurrentBean().getCoords().get(1));
                    System.out.println("==2==" + fare.getJobCurrentBean().getAddress());
                    currentAddress.setText(fare.getJobCurrentBean().getAddress());
                }
        setValue(fare);
        save.setText(R.string.update);
}


    /**
     * Rates pass through Utils.roundTwoDigits before display, so saving again without edits stores
     * the rounded values that were shown, not the originals.
     */
    private void setValue(FareParameters fare) {
        baseFare.setText(String.valueOf(Utils.roundTwoDigits(fare.getBaseFare())));
        perMin.setText(String.valueOf(Utils.roundTwoDigits(fare.getPerMin())));
        perMiles.setText(String.valueOf(Utils.roundTwoDigits(fare.getPerMiles())));
        dryMiles.setText(String.valueOf(Utils.roundTwoDigits(fare.getPerDryMile())));
    }

    @OnClick({R.id.save, R.id.current_address})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save:
                // Checks run in order and stop at the first empty field, so each tap marks at most
                // one field with an error.
                if (currentAddress.getText().length() == 0) {
                    currentAddress.setError(getString(R.string.error_must_field));
                } else if (baseFare.getText().length() == 0) {
                    baseFare.setError(getString(R.string.please_enter) + " " + getString(R.string.base_fare));
                } else if (perMin.getText().length() == 0) {
                    perMin.setError(getString(R.string.please_enter) + " " + getString(R.string.per_minute));
                } else if (perMiles.getText().length() == 0) {
                    perMiles.setError(getString(R.string.please_enter) + " " + getString(R.string.per_mile));
                } else if (dryMiles.getText().length() == 0) {
                    dryMiles.setError(getString(R.string.please_enter) + " " + getString(R.string.dry_miles));
                } else {
                    // Refuses to save while current has no address, for example before the
                    // background lookup has answered.
                    if (current.getAddress().equalsIgnoreCase("")) {
                        Utils.showToastOnLocationProblem();
                        return;
                    }
                    FareParameters fares = new FareParameters();
                    // field is advanced before each parse, so the catch marks the one that failed.
                    // With "abc" in per-mile, field is perMiles when the parse throws; the error
                    // goes there and nothing is saved.
                    FontEditText field = baseFare;
                    try {
                        fares.setBaseFare(Double.parseDouble(baseFare.getText().toString()));
                        field = perMiles;
                        fares.setPerMiles(Double.parseDouble(perMiles.getText().toString()));
                        field = perMin;
                        fares.setPerMin(Double.parseDouble(perMin.getText().toString()));
                        field = dryMiles;
                        fares.setPerDryMile(Double.parseDouble(dryMiles.getText().toString()));
                    } catch (NumberFormatException e) {
                        field.setError(getString(R.string.error_must_field));
                        return;
                    }

                    // Coordinates are stored as a two-item list, latitude then longitude, the
                    // order firstInitlization reads back.
                    FareParameters.JobCurrentBean jobCurrentBean = new FareParameters.JobCurrentBean();
                    jobCurrentBean.setAddress(currentAddress.getText().toString());
                    List<Double> coords = new ArrayList<>();
                    coords.add(current.getLatitude());
                    coords.add(current.getLongitude());
                    jobCurrentBean.setCoords(coords);
                    fares.setJobCurrentBean(jobCurrentBean);

                    if (UserData.addJobParameters(FareParametersActivity.this, fares))
                        showDialog(getString(R.string.your_preferences_are_saved_successfully), getString(R.string.ok));
                    else
                        showDialog(getString(R.string.your_preferences_are_saved_successfully), getString(R.string.ok));

                }

                break;

            // Opens the location picker seeded with current; the chosen location comes back
            // through onActivityResult.
            case R.id.current_address:
                ActivityUtils.startCurrentLocation(this, current, false);
                break;
        }
    }

    /**
     * TAG is set on the OK button and makes the dialog non-cancelable only when it equals
     * "clientJobCancelled". This screen passes the OK string, so the dialog stays cancelable. OK
     * dismisses it and finishes the activity, while cancelling it leaves the screen open.
     */
    private void showDialog(String message, String TAG) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_layout, null);
        builder.setView(dialogLayout);
        TextView messagetv = (TextView) dialogLayout.findViewById(R.id.message);
        TextView title = (TextView) dialogLayout.findViewById(R.id.title);

        title.setText(getString(R.string.saved_successfully));
        messagetv.setText(message);
        Button ok_btn = (Button) dialogLayout.findViewById(R.id.ok_btn);
        ok_btn.setTag(TAG);
        final AlertDialog alertDialog = builder.create();
        if (TAG.equalsIgnoreCase("clientJobCancelled"))
            alertDialog.setCancelable(false);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        System.out.println("==requestCode==" + requestCode + "==resultCode==" + resultCode);
        // The picker's reply is matched on request code 3992. The whole TargetLocation under
        // kAddress replaces current, so the address and coordinates change together. data is used
        // without a check, so a RESULT_OK reply must carry that extra.
        if (requestCode == 3992 && resultCode == RESULT_OK) {
            current = data.getParcelableExtra("kAddress");
            System.out.println("==3==" + current.getAddress());
            currentAddress.setText(current.getAddress());
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home goes to onBackPressed, but the call still falls through to super, whose return
        // value is used.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
