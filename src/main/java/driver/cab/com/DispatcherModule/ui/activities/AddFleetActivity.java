/*
 * A form that registers a vehicle. onCreate gives every label, input and the button the same body
 * font size in sp. Submitting checks the required inputs in a fixed order and marks only the first
 * empty one. When all are filled, AddFleet posts the values with the stored token, then shows a
 * toast and finishes on success or shows an error on the root view otherwise.
 */
package driver.cab.com.DispatcherModule.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.request.RequestAddFleet;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.ui.BaseActivity;
import driver.cab.com.utils.FontUtils;
import driver.cab.com.utils.Fonts;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontEditText;
import driver.cab.com.widgets.FontTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddFleetActivity extends BaseActivity {


    @BindView(R.id.registration_nu)
    FontTextView registration_nu;
    @BindView(R.id.registration)
    FontEditText registration;
    @BindView(R.id.make_and_model_text)
    FontTextView make_and_model_text;
    @BindView(R.id.make_and_model)
    FontEditText makeAndModel;
    @BindView(R.id.color_text)
    FontTextView color_text;
    @BindView(R.id.color)
    FontEditText color;
    @BindView(R.id.vin_textt)
    FontTextView vin_textt;
    @BindView(R.id.vin)
    FontEditText vin;
    @BindView(R.id.seti_decall_text)
    FontTextView seti_decall_text;
    /**
     * This is the only input not checked on submit, so it is sent as-is, even when empty.
     */
    @BindView(R.id.seti_decall)
    FontEditText setiDecall;
    @BindView(R.id.odometer_text)
    FontTextView odometer_text;
    @BindView(R.id.real_odometer)
    FontEditText realOdometer;
    @BindView(R.id.add_fleet)
    FontButton addFleet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fleet_new);
        ButterKnife.bind(this);
        // Every size comes from Utils.getBodyFontSize in sp units, so all the views follow the
        // user's font scale in the same way.
        registration_nu.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        registration.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        make_and_model_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        color_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        makeAndModel.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        vin_textt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        color.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        vin.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        seti_decall_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        setiDecall.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        odometer_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        realOdometer.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        addFleet.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());

        setActionBarTitle(FontUtils.getStyledTitle(AddFleetActivity.this,
                R.string.add_fleet, Fonts.helviteca.getName()));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Example: with registration filled and make-and-model empty, only makeAndModel gets an error
     * and no request is made. Fixing it and submitting again moves the check on to color.
     */
    @OnClick(R.id.add_fleet)
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.add_fleet:
                if (TextUtils.isEmpty(registration.getText())) {
                    registration.setError(getString(R.string.error_must_field));
                } else if (TextUtils.isEmpty(makeAndModel.getText())) {
                    makeAndModel.setError(getString(R.string.error_must_field));
                } else if (TextUtils.isEmpty(color.getText())) {
                    color.setError(getString(R.string.error_must_field));
                } else if (TextUtils.isEmpty(vin.getText())) {
                    vin.setError(getString(R.string.error_must_field));
                } else if (TextUtils.isEmpty(realOdometer.getText())) {
                    realOdometer.setError(getString(R.string.error_must_field));
                } else {
                    AddFleet();
                }
                break;
        }
    }


    /**
     * The values are passed by position: odometer, make and model, registration, color, decal,
     * VIN. This order must match the parameter order of RequestAddFleet.request.
     */
    public void AddFleet() {
        Utils.showDialogs2(this);

        getRetrofit().create(RequestAddFleet.class).request("JWT " + UserData.getToken(this),
                realOdometer.getText().toString(),
                makeAndModel.getText().toString(),
                registration.getText().toString(),
                color.getText().toString(),
                setiDecall.getText().toString(),
                vin.getText().toString()).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                // Retrofit gives a null body for non-2xx responses. That case shows the network
                // error and returns after closing the dialog, so the body is never dereferenced
                // when null.
                if (response.body() == null) {
                    Utils.showError(getWindow().getDecorView().getRootView(), getString(R.string.error_internet));
                    Utils.dissmissdialog();
                    return;
                }
                if (response.body().isSuccess()) {
                    Toast.makeText(MyApplication.getApplication(), response.body().getMessage(),
                            Toast.LENGTH_SHORT).show();
                    // Finishing returns to the previous screen with no result passed back.
                    AddFleetActivity.this.finish();
                } else {
                    Utils.showError(getWindow().getDecorView().getRootView(), response.body().getMessage());
                }
                Utils.dissmissdialog();
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                // Network or conversion failures show the same error string as a null body, then
                // close the progress dialog.
                t.printStackTrace();
                Utils.showError(getWindow().getDecorView().getRootView(), getString(R.string.error_internet));
                Utils.dissmissdialog();
            }
        });
    }


}
