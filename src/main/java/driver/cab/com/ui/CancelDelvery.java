/*
 * Shows the origin and destination of the cancelled delivery and waits for the driver to confirm.
 * The listener is added in onResume and removed in onPause, so only this screen, while in front,
 * hears the reply. Confirming sends the delivery's id with the status "canceled" over WebIO. A
 * reply marked success closes the screen; any other reply shows the server's message and keeps the
 * screen open for another try.
 */
package driver.cab.com.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;

import driver.cab.com.R;
import driver.cab.com.communication.Events;
import driver.cab.com.communication.models.Delivery;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.utils.Utils;

import org.json.JSONObject;

/**
 * A delivery of the driver's was cancelled ("acdd33", from a delivery push). The driver
 * confirms, and lets it go ("deliveryInformation" with the cancelled status).
 */
public class CancelDelvery extends CommonActivity {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Delivery delivery;
    private TextView details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_detail);
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        toolbar.setTitle(R.string.delivery_canceled_title);
        details = findViewById(R.id.details);
        delivery = getIntent().getParcelableExtra("acdd33");
        // Without the extra the details text stays as the layout has it.
        if (delivery != null) {
            details.setText(getString(R.string.delivery_canceled_message, delivery.getOriginAddress(), delivery.getDestinationAddress()));
        }
        Button ok = findViewById(R.id.action);
        ok.setVisibility(View.VISIBLE);
        ok.setText(R.string.ok);
        ok.setOnClickListener(v -> confirm());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Added on each resume and removed on each pause, so the listener is attached at most once
        // while the screen is shown.
        WebIO.getInstance().addEvent(Events.CANCEL_STATUS_DELIVERIES, confirmListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WebIO.getInstance().remove(Events.CANCEL_STATUS_DELIVERIES, confirmListener);
    }

    private void confirm() {
        try {
            JSONObject object = new JSONObject();
            // With no delivery an empty id is sent.
            object.put("deliveryId", delivery == null ? "" : delivery.get_id());
            object.put("status", "canceled");
            // emit returns false when there is no stored token or the socket failed to reach the
            // server; the error is shown at once, since no reply will come.
            if (!WebIO.getInstance().emit(Events.CANCEL_STATUS_DELIVERIES, object)) {
                Utils.showError(details, getString(R.string.error_occured));
            }
        } catch (Exception e) {
            // A JSON error from building the message is only printed; nothing is sent and nothing
            // is shown to the driver.
            e.printStackTrace();
        }
    }

    private final FixBugListener confirmListener = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("deliveryInformation: " + result);
            // The reply may arrive on socket.io's own thread, so parsing and any view or finish
            // call run on the main looper.
            handler.post(() -> {
                CommonResponse response = new Gson().fromJson(result, CommonResponse.class);
                if (response.isSuccess()) {
                    finish();
                } else {
                    Utils.showError(details, response.getMessage());
                }
            });
        }
    };
}
