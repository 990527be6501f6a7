/*
 * Lets the driver draw a signature and sends it as a Base64 image on the update-signature socket
 * event. onCreate registers the reply listener and builds the progress dialog before any submit is
 * possible. submit checks the pad, emits the event and shows progress. The listener hides progress
 * and then either returns RESULT_OK and finishes, or shows the server's message. onDestroy
 * unregisters the listener.
 */
package driver.cab.com.DynamicFareModule.ui;

import android.os.Bundle;
import android.view.View;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.gson.Gson;

import driver.cab.com.R;
import driver.cab.com.communication.Events;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.dialog.Progress;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.CommonActivity;
import driver.cab.com.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes a new signature for a finished trip (the job id comes as "data1") and sends it on
 * updateJobSignature; once the server keeps it, the caller gets RESULT_OK and reloads the trip.
 */
public class UpdateSignatureActivity extends CommonActivity {

    private SignaturePad pad;
    private Progress progress;

    /**
     * Kept in a field so that the same instance is passed to both addEvent and remove.
     */
    private final FixBugListener signatureListener = new FixBugListener() {
        @Override
        public void call(String result) {
            // The reply touches the dialog, the activity result and finish, so it is handled on
            // the UI thread.
            runOnUiThread(() -> {
                progress.dismiss();
                // The raw reply is parsed as CommonResponse; only its success flag and message are
                // used.
                CommonResponse response = new Gson().fromJson(result, CommonResponse.class);
                if (response.isSuccess()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Utils.showNotifier(UpdateSignatureActivity.this, response.getMessage(), "ERROR");
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_update_sign);
        // The shared layout also carries a rating bar, which this screen hides.
        findViewById(R.id.rating_bar).setVisibility(View.GONE);
        pad = findViewById(R.id.signature);
        View hint = findViewById(R.id.sign_hint);
        // The hint is visible only while the pad is empty: it is hidden on the first stroke and
        // shown again on clear.
        pad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                hint.setVisibility(View.GONE);
            }

            @Override
            public void onSigned() {
            }

            @Override
            public void onClear() {
                hint.setVisibility(View.VISIBLE);
            }
        });
        // Created once and reused by submit and the reply listener, so it must exist before the
        // submit button can be pressed.
        progress = new Progress();
        progress.make(this);
        progress.setMessage(getString(R.string.please_wait));
        findViewById(R.id.clear).setOnClickListener(v -> pad.clear());
        findViewById(R.id.skip_btn).setOnClickListener(v -> finish());
        findViewById(R.id.submit).setBackgroundResource(R.drawable.button_pressed);
        findViewById(R.id.submit).setOnClickListener(v -> submit());
        // Registered after the views are set up; the matching remove is in onDestroy.
        WebIO.getInstance().addEvent(Events.UPDATE_SIGNATURE, signatureListener);
    }

    private void submit() {
        // An empty pad is refused before any JSON is built, so no request goes out.
        if (pad.isEmpty()) {
            Utils.showNotifier(this, getString(R.string.please_insert_signatures_first), "WARNING");
            return;
        }
        try {
            JSONObject object = new JSONObject();
            // The job id comes from the "data1" extra and is sent as given, null included.
            object.put("jobId", getIntent().getStringExtra("data1"));
            object.put("signatureImage", Utils.convertBitmapToBase64(pad.getSignatureBitmap()));
            // The dialog is shown only after both values are put, so a JSONException never leaves
            // it on screen.
            progress.show();
            // A false return means nothing was sent, so the dialog is closed at once instead of
            // waiting for a reply that will not come.
            if (!WebIO.getInstance().emit(Events.UPDATE_SIGNATURE, object)) {
                progress.dismiss();
                Utils.showNotifier(this, getString(R.string.error_internet), "ERROR");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Removed before the superclass teardown, so a late reply cannot reach this finished
        // screen.
        WebIO.getInstance().remove(Events.UPDATE_SIGNATURE, signatureListener);
        super.onDestroy();
    }
}
