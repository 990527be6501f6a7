/*
 * Shows an incoming client call and sends the driver's accept or reject back to the server. The
 * client comes in as a serializable intent extra, and its name plus an optional phone number fill
 * the message. Both buttons go through answer, which emits a response event with the client id and
 * the choice. The listener for that event is registered only while the screen is resumed. A
 * success reply closes the screen, and a failure shows the server's message.
 */
package driver.cab.com.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;

import driver.cab.com.R;
import driver.cab.com.communication.Events;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.communication.response.OnDriverResponse;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.utils.Utils;

import org.json.JSONObject;

/**
 * A client calls the driver ("callDriver" or a "newCall" push, the "client" extra): the driver
 * accepts or rejects, and the answer goes back to the server ("driverCallResponse").
 */
public class JobCallActivity extends CommonActivity {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnDriverResponse.Client client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_call);
        // Null when the extra is absent; the message then keeps its layout text and answer sends
        // an empty client id.
        client = (OnDriverResponse.Client) getIntent().getSerializableExtra("client");
        ((TextView) findViewById(R.id.title)).setText(R.string.client_calling);
        if (client != null) {
            ((TextView) findViewById(R.id.message)).setText(client.getDisplayName()
                    + (client.getContactNumber() == null ? "" : "\n" + client.getContactNumber()));
        }
        findViewById(R.id.accept).setOnClickListener(v -> answer(true));
        findViewById(R.id.reject).setOnClickListener(v -> answer(false));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so a reply that arrives while the screen
        // is paused is not handled here.
        WebIO.getInstance().addEvent(Events.DRIVER_CALL_RESPONSE, answerListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WebIO.getInstance().remove(Events.DRIVER_CALL_RESPONSE, answerListener);
    }

    private void answer(boolean accept) {
        try {
            JSONObject object = new JSONObject();
            object.put("clientId", client == null ? "" : client.get_id());
            object.put("isAccept", accept);
            // emit returns false when the request isn't sent; the error shows and the screen stays
            // open so the driver can answer again.
            if (!WebIO.getInstance().emit(Events.DRIVER_CALL_RESPONSE, object)) {
                Utils.showError(findViewById(R.id.message), getString(R.string.error_occured));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final FixBugListener answerListener = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("driverCallResponse: " + result);
            handler.post(() -> {
                CommonResponse response = new Gson().fromJson(result, CommonResponse.class);
                if (response.isSuccess()) {
                    // Any successful reply closes the screen, whether the driver accepted or
                    // rejected.
                    finish();
                } else {
                    Utils.showError(findViewById(R.id.message), response.getMessage());
                }
            });
        }
    };
}
