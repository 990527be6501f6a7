/*
 * Keeps one delivery on screen in step with the server. onCreate draws the delivery passed in, if
 * any. Each onResume registers one listener for both the detail and the status-change replies,
 * then asks for the detail again. Every successful reply replaces the delivery and redraws it, so
 * the action button always offers the step that follows the latest status: pending to accepted,
 * accepted to pickedUp, and pickedUp to the signature screen. A RefreshDelivery push for this same
 * id asks for the detail again.
 */
package driver.cab.com.ui;

import android.content.Context;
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
import driver.cab.com.communication.response.DeliveryAvailableResponse;
import driver.cab.com.event.RefreshDelivery;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * One delivery ("data1" is its id, "deliveryDetailId" the delivery when the caller has it), read
 * again from the server ("getDeliveryById"). The driver moves it on a step at a time
 * ("changeDeliveryStatus"): accepts it, picks it up, then hands it over against the receiver's
 * signature.
 */
public class DeliverDetailActivity extends CommonActivity {

    /**
     * Replies and EventBus posts can come in off the main thread, so all view changes go through
     * this handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Sent with every request and matched against incoming RefreshDelivery pushes.
     */
    private String deliveryId;
    /**
     * Null until the caller passes one or the first reply arrives; show() draws nothing while it
     * is null.
     */
    private Delivery delivery;
    private TextView details;
    private Button action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_detail);
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        toolbar.setTitle(R.string.delivery_details);
        toolbar.setNavigationIcon(R.drawable.arrow_left);
        toolbar.setNavigationOnClickListener(v -> finish());
        details = findViewById(R.id.details);
        action = findViewById(R.id.action);
        deliveryId = getIntent().getStringExtra("data1");
        delivery = getIntent().getParcelableExtra("deliveryDetailId");
        show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pushes are only heard between onStart and onStop. One missed while stopped does no harm,
        // because onResume asks for the detail again anyway.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // One listener serves both events because both replies are read as a
        // DeliveryAvailableResponse carrying the delivery.
        WebIO.getInstance().addEvent(Events.DETAIL_DELIVERIES, deliveryListener);
        WebIO.getInstance().addEvent(Events.CHANGE_STATUS_DELIVERIES, deliveryListener);
        // Asks again each time the screen comes to the front, for instance after returning from
        // the signature screen.
        emit(Events.DETAIL_DELIVERIES, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WebIO.getInstance().remove(Events.DETAIL_DELIVERIES, deliveryListener);
        WebIO.getInstance().remove(Events.CHANGE_STATUS_DELIVERIES, deliveryListener);
    }

    /** This delivery changed on the server (a push while the screen is open). */
    @Subscribe
    public void onEvent(RefreshDelivery event) {
        // Pushes about other deliveries, or with no id, are ignored.
        if (event.getDeliveryId() != null && event.getDeliveryId().equals(deliveryId)) {
            emit(Events.DETAIL_DELIVERIES, null);
        }
    }

    /**
     * With a null status only deliveryId is sent, which is the detail request; otherwise the
     * status is added so the delivery moves to that step.
     */
    private void emit(String event, String status) {
        try {
            JSONObject object = new JSONObject();
            object.put("deliveryId", deliveryId);
            if (status != null) {
                object.put("status", status);
            }
            // False when there is no stored token or the socket failed to connect. The error is
            // posted because this also runs from onEvent, which may be off the main thread.
            if (!WebIO.getInstance().emit(event, object)) {
                handler.post(() -> Utils.showError(details, getString(R.string.error_occured)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void show() {
        if (delivery == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        // line() skips any null or empty value, so only the fields the delivery has appear.
        line(text, R.string.delivery_status, statusText(this, delivery.getStatus()));
        line(text, R.string.delivery_from, delivery.getOriginAddress());
        line(text, R.string.delivery_to, delivery.getDestinationAddress());
        line(text, R.string.delivery_receiver, delivery.getReceiverName());
        line(text, R.string.delivery_receiver_number, delivery.getReceiverNumber());
        line(text, R.string.delivery_fare, "$" + Utils.roundTwoDigits(delivery.getFare()));
        line(text, R.string.delivery_booked, DateUtils.changeDateFormateForTextView(delivery.getCreated()));
        // trim drops the newline left after the last line.
        details.setText(text.toString().trim());

        // String.valueOf turns a null status into "null", which matches no branch, so the button
        // is hidden.
        String status = String.valueOf(delivery.getStatus());
        action.setVisibility(View.VISIBLE);
        if (status.equals("pending")) {
            action.setText(R.string.accept_delivery);
            action.setOnClickListener(v -> emit(Events.CHANGE_STATUS_DELIVERIES, "accepted"));
        } else if (status.equals("accepted")) {
            action.setText(R.string.mark_picked_up);
            action.setOnClickListener(v -> emit(Events.CHANGE_STATUS_DELIVERIES, "pickedUp"));
        } else if (status.equals("pickedUp")) {
            action.setText(R.string.hand_over_delivery);
            // The hand-over sends no status from here; the delivery moves on through the signature
            // screen.
            action.setOnClickListener(v -> ActivityUtils.startDeliverySignature(this, deliveryId));
        } else {
            // Delivered, canceled and unknown statuses have no next step, so there is no button.
            action.setVisibility(View.GONE);
        }
    }

    private void line(StringBuilder text, int label, String value) {
        if (value != null && !value.isEmpty()) text.append(getString(label)).append(": ").append(value).append('\n');
    }

    /** A delivery's status in words. */
    static String statusText(Context context, String status) {
        // String.valueOf keeps a null status from making the switch throw. Unknown values,
        // including that null, are shown as their raw text.
        switch (String.valueOf(status)) {
            case "pending":
                return context.getString(R.string.delivery_pending);
            case "accepted":
                return context.getString(R.string.delivery_accepted);
            case "pickedUp":
                return context.getString(R.string.delivery_picked_up);
            case "delivered":
                return context.getString(R.string.delivery_delivered);
            case "canceled":
                return context.getString(R.string.delivery_canceled);
            default:
                return String.valueOf(status);
        }
    }

    private final FixBugListener deliveryListener = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("delivery: " + result);
            handler.post(() -> {
                DeliveryAvailableResponse response = new Gson().fromJson(result, DeliveryAvailableResponse.class);
                // On a failed reply the delivery already shown stays, and the server's message is
                // shown over it.
                if (response.isSuccess() && response.getDelivery() != null) {
                    delivery = response.getDelivery();
                    show();
                } else {
                    Utils.showError(details, response.getMessage());
                }
            });
        }
    };
}
