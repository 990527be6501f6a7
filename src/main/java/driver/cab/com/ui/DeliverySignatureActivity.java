/*
 * Captures the receiver's signature on a pad and sends it, Base64-encoded, together with the
 * delivery id and the status "delivered" over the socket's CHANGE_STATUS_DELIVERIES event.
 * statusListener is registered only while the screen is resumed. A successful reply closes the
 * screen, and a failed one shows the server's message. Clear resets the pad so the receiver can
 * sign again.
 */
package driver.cab.com.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.Toolbar;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.gson.Gson;

import driver.cab.com.R;
import driver.cab.com.communication.Events;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.utils.Utils;

import org.json.JSONObject;

/**
 * The receiver signs for the delivery ("deliveryID"); the signature marks it delivered
 * ("changeDeliveryStatus").
 */
public class DeliverySignatureActivity extends CommonActivity {

    /**
     * Socket replies are posted through this main-looper handler so that finish and the error view
     * run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SignaturePad pad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_signature);
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        toolbar.setTitle(R.string.receiver_signature);
        toolbar.setNavigationIcon(R.drawable.arrow_left);
        toolbar.setNavigationOnClickListener(v -> finish());
        pad = findViewById(R.id.signature_pad);
        findViewById(R.id.clear).setOnClickListener(v -> pad.clear());
        findViewById(R.id.submit).setOnClickListener(v -> submit());
    }

    @Override
    protected void onResume() {
        super.onResume();
        WebIO.getInstance().addEvent(Events.CHANGE_STATUS_DELIVERIES, statusListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WebIO.getInstance().remove(Events.CHANGE_STATUS_DELIVERIES, statusListener);
    }

    private void submit() {
        // A blank pad is rejected before any payload is built, so nothing is sent without a
        // signature.
        if (pad.isEmpty()) {
            Utils.showError(pad, getString(R.string.receiver_sign_first));
            return;
        }
        try {
            JSONObject object = new JSONObject();
            // The extra is read under "deliveryID" but sent as "deliveryId". With org.json,
            // putting a null value removes the key, so a missing extra leaves the id out of the
            // request.
            object.put("deliveryId", getIntent().getStringExtra("deliveryID"));
            object.put("status", "delivered");
            object.put("signatureImage", Utils.convertBitmapToBase64(pad.getSignatureBitmap()));
            // The answer arrives later through statusListener. A false return means nothing was
            // sent, so the error is shown here.
            if (!WebIO.getInstance().emit(Events.CHANGE_STATUS_DELIVERIES, object)) {
                Utils.showError(pad, getString(R.string.error_occured));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final FixBugListener statusListener = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("changeDeliveryStatus: " + result);
            handler.post(() -> {
                CommonResponse response = new Gson().fromJson(result, CommonResponse.class);
                if (response.isSuccess()) {
                    // No result is set, so a caller waiting for one receives the default
                    // RESULT_CANCELED.
                    finish();
                } else {
                    Utils.showError(pad, response.getMessage());
                }
            });
        }
    };
}
