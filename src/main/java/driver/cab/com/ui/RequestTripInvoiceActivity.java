/*
 * Lets the driver request an invoice for one job by entering an email, a phone number or both.
 * onCreate reads the job id from the "jobId" extra and prepares one reusable progress dialog.
 * onViewClicked rejects a request when both fields are empty; otherwise callInvoiceRequestAPI
 * sends the two values through Retrofit with the saved JWT token and keeps the call so onDestroy
 * can cancel it. The response and failure callbacks dismiss the progress dialog and show a
 * notifier, and a successful reply goes back after one second.
 */
package driver.cab.com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.request.RequestInvoice;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.dialog.Progress;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontButton;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestTripInvoiceActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate through RequestTripInvoiceActivity_ViewBinding, and
     * null before that call.
     */
    @BindView(R.id.main_view)LinearLayout mainView;
    @BindView(R.id.email_et)EditText emailET;
    @BindView(R.id.phone_et)EditText phoneET;
    @BindView(R.id.request)FontButton requestBtn;
    @BindView(R.id.dismiss)FontButton dismissBtn;
    private String jobId;
    private TextView toolbarTitle;

    private Progress dialog;

    /**
     * Holds only the latest request; a second tap on Request overwrites it, so onDestroy can
     * cancel only the newest call.
     */
    private Call<CommonResponse> invoiceCall;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trip_invoice);
        ButterKnife.bind(this);
        toolbarTitle = (TextView)findViewById(R.id.title);
        toolbarTitle.setText("Trip Invoice");
        Intent intent = getIntent();
        // Null when the extra is absent, and passed unchanged as the job argument of
        // requestInvoice.
        jobId = intent.getStringExtra("jobId");

        // Created once and reused for every request; onDestroy dismisses it whether or not it is
        // showing.
        dialog = new Progress();
        dialog.make(this);
        dialog.setMessage(getString(R.string.please_wait));

        // Both watchers have empty bodies, so typing triggers nothing and the fields are read only
        // when Request is pressed.
        emailET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        phoneET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home arrow behaves exactly like the back button.
                onBackPressed();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (invoiceCall != null) {
            invoiceCall.cancel();
        }
        dialog.dismiss();
        super.onDestroy();


    }

    @Override
    public void onResume() {
        super.onResume();



    }

    @OnClick({R.id.dismiss, R.id.request})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dismiss:
                onBackPressed();
                break;
            case R.id.request:
                // Either field alone is enough, and the warning shows only when both are empty;
                // lengths are taken without trimming, so a field holding only spaces counts as
                // filled.
                if(emailET.getText().toString().length()==0 && phoneET.getText().toString().length()==0){
                    Utils.showNotifier(RequestTripInvoiceActivity.this, getString(R.string.pls_entr_em_ph),"WARNING");
                }else{
                    callInvoiceRequestAPI();
                }
                break;
        }
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }




    /**
     * Starts MainScreenActivity as the root of a fresh task, clearing the existing back stack, and
     * then finishes this screen.
     */
    private void gotoMainActivity() {
        Intent intent = new Intent(RequestTripInvoiceActivity.this, MainScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private  void callInvoiceRequestAPI() {
        Utils.hideKeyboard(mainView);
        dialog.show();
        // Both keys are always sent, empty when a field is blank; for example, a phone-only entry
        // sends {"email":"","contactNumber":"123"} as a string.
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("email",emailET.getText().toString());
            jsonObject.put("contactNumber",phoneET.getText().toString());
        }catch (Exception e){
            e.printStackTrace();
        }

        RequestInvoice requestInvoice = MyApplication.getApplication().getRetrofit().create(RequestInvoice.class);
        // The authorization argument is the saved token prefixed with "JWT " and one space.
        invoiceCall = requestInvoice.requestInvoice("JWT " + UserData.getToken(RequestTripInvoiceActivity.this),jobId,jsonObject.toString());
        invoiceCall.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
               // A 2xx response whose success flag is false shows the body message, or the HTTP
               // reason phrase when there is no body.
               if(response.isSuccessful()){
                   CommonResponse commonResponse = response.body();
                   if(commonResponse!=null && commonResponse.isSuccess()){
                       Utils.showNotifier(RequestTripInvoiceActivity.this, commonResponse.getMessage(), "SUCCESS");

                       // Goes back one second after the success notifier is shown.
                       new Handler().postDelayed(() -> onBackPressed(),1000);

                   }else{
                       Utils.showNotifier(RequestTripInvoiceActivity.this, commonResponse != null ? commonResponse.getMessage() : response.message(), "ERROR");
                   }
               }else{
                   // For a non-2xx reply, the error body is parsed as JSON and its "message" field
                   // is shown; if reading or parsing fails, the HTTP reason phrase is shown
                   // instead.
                   try {
                       JSONObject jsonObject = new JSONObject(response.errorBody().string());
                       Utils.showNotifier(RequestTripInvoiceActivity.this,jsonObject.getString("message"),"ERROR");
                   } catch (Exception e) {
                       Utils.showNotifier(RequestTripInvoiceActivity.this, response.message(), "ERROR");
                   }
               }

               // Reached after every response, successful or not, so the progress dialog never
               // stays up once the server answers.
               dialog.dismiss();

            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                // A call cancelled by onDestroy ends here silently, without touching the dialog or
                // showing an error on a closing screen.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                dialog.dismiss();
                Utils.showNotifier(RequestTripInvoiceActivity.this, t.getMessage(), "ERROR");
            }
        });
    }
}
