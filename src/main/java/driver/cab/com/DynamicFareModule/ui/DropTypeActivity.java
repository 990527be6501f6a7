/*
 * Lets the driver of a medical company trip choose a drop type and records it with the current
 * time. onCreate loads the types for the driver company's state code and adds one radio button per
 * type, tagged with its list index. submit maps the checked button back through that tag and posts
 * the job id, type id and time. On success it opens the signature screen with the incoming extras
 * and finishes.
 */
package driver.cab.com.DynamicFareModule.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.json.JSONObject;

import java.util.Date;
import java.util.List;

import driver.cab.com.R;
import driver.cab.com.communication.request.RequestAPIs;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.communication.response.MedicalTypesResponse;
import driver.cab.com.dialog.Progress;
import driver.cab.com.ui.BaseActivity;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A medical company's drop: the driver picks the drop type among those of the company's state,
 * which is sent with the drop time; then the trip goes on to the member's signature with the same
 * extras (data1, TYE, copyu, is_odo).
 */
public class DropTypeActivity extends BaseActivity {

    /**
     * One progress dialog serves both the load and the submit call; each callback dismisses it
     * whether the call succeeds or fails.
     */
    private final Progress progress = new Progress();
    private RadioGroup types;
    /**
     * Filled only after a successful load; submit indexes into it by the tag of the checked
     * button.
     */
    private List<MedicalTypesResponse.MedicalType> medicalTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drop_type);
        setActionBarTitle(getString(R.string.drop_type_title));
        progress.make(this);
        types = findViewById(R.id.drop_types);
        findViewById(R.id.submit).setOnClickListener(v -> submit());
        progress.show();
        api().getDropTypesAndTimesAPI(token(), UserData.getUser(this).getDriverCompany().getStateCode())
                .enqueue(new Callback<MedicalTypesResponse>() {
                    @Override
                    public void onResponse(Call<MedicalTypesResponse> call, Response<MedicalTypesResponse> response) {
                        progress.dismiss();
                        MedicalTypesResponse reply = response.body();
                        // Retrofit leaves the body null on non-2xx replies, and then the generic
                        // error shows; otherwise the server's own message does.
                        if (reply == null || !reply.isSuccess() || reply.getMedicalTypes() == null) {
                            Utils.showError(types, reply == null ? getString(R.string.error_occured) : reply.getMessage());
                            return;
                        }
                        medicalTypes = reply.getMedicalTypes();
                        for (int i = 0; i < medicalTypes.size(); i++) {
                            RadioButton type = new RadioButton(DropTypeActivity.this);
                            // RadioGroup reports the checked button by id, and submit turns that
                            // id back into the view. The tag holds the index, so the third type
                            // gets tag 2 and submit sends medicalTypes.get(2)'s id.
                            type.setId(View.generateViewId());
                            type.setTag(i);
                            type.setText(medicalTypes.get(i).getName());
                            types.addView(type);
                        }
                    }

                    @Override
                    public void onFailure(Call<MedicalTypesResponse> call, Throwable t) {
                        progress.dismiss();
                        Utils.showError(types, getString(R.string.error_occured));
                    }
                });
    }

    /**
     * Builds a fresh RequestAPIs proxy on each call from the base activity's Retrofit instance.
     */
    private RequestAPIs api() {
        return getRetrofit().create(RequestAPIs.class);
    }

    private String token() {
        return "JWT " + UserData.getToken(this);
    }

    private void submit() {
        // With nothing checked the group returns -1 (View.NO_ID) and findViewById gives null, so
        // the driver is asked to choose. This also covers a failed load that added no buttons.
        View checked = types.findViewById(types.getCheckedRadioButtonId());
        if (checked == null) {
            Utils.showError(types, getString(R.string.choose_drop_type));
            return;
        }
        String jobId = getIntent().getStringExtra("data1");
        JSONObject body = new JSONObject();
        try {
            body.put("job", jobId);
            body.put("medicalType", medicalTypes.get((int) checked.getTag()).getId());
            body.put("dropTime", DateUtils.dateToISO(new Date()));
        } catch (Exception e) {
            Utils.showError(types, getString(R.string.error_occured));
            return;
        }
        progress.show();
        api().submitDropTypesAndTimesAPI(token(), body.toString()).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                progress.dismiss();
                CommonResponse reply = response.body();
                if (reply == null || !reply.isSuccess()) {
                    Utils.showError(types, reply == null ? getString(R.string.error_occured) : reply.getMessage());
                    return;
                }
                // The extras this screen received are passed on unchanged; when they are absent,
                // copyu becomes 0 and is_odo false.
                ActivityUtils.startCompanySignatureActivityNew(DropTypeActivity.this, jobId, getIntent().getStringExtra("TYE"),
                        getIntent().getDoubleExtra("copyu", 0), getIntent().getBooleanExtra("is_odo", false));
                // Finishing removes this screen, so back from the signature step does not return
                // to a drop that was already submitted.
                finish();
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                progress.dismiss();
                Utils.showError(types, getString(R.string.error_occured));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissed here too, so the dialog is not left showing if the activity closes while a
        // call is pending.
        progress.dismiss();
        super.onDestroy();
    }
}
