/*
 * Shows a dispatched trip and lets the driver accept or reject it. Accepting emits the dispatch id
 * over the shared socket, and the answer comes back on acceptListener, which is registered only
 * while the screen is resumed. The listener hops to the main thread, parses a TripResponse, and
 * either opens the on-the-way screen for the returned dispatch and closes this one, or shows the
 * server's message. Rejecting just closes the screen; nothing is sent to the server.
 */
package driver.cab.com.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;

import driver.cab.com.DynamicFareModule.models.TripResponse;
import driver.cab.com.R;
import driver.cab.com.communication.Events;
import driver.cab.com.communication.models.JobInfo;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.Utils;

import org.json.JSONObject;

/**
 * A trip the company dispatches to the driver ("newDispatchCall", the "data1" extra). Accepting
 * sends "acceptDispatchInformation"; the trip the server gives back opens on its way.
 */
public class CompanyJobCallActivity extends CommonActivity {

    /**
     * Socket callbacks don't arrive on the main thread, so the listener posts its view work
     * through this handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private JobInfo dispatch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_call);
        // Null when the launcher gave no "data1"; the message then keeps the layout's text and
        // accepting sends an empty dispatchId.
        dispatch = (JobInfo) getIntent().getSerializableExtra("data1");
        ((TextView) findViewById(R.id.title)).setText(R.string.dispatch_call);
        if (dispatch != null) {
            ((TextView) findViewById(R.id.message)).setText(getString(R.string.dispatch_call_trip, dispatch.getTrackId(),
                    dispatch.getJobOriginAddress(), dispatch.getJobDestinationAddress()));
        }
        findViewById(R.id.accept).setOnClickListener(v -> accept());
        findViewById(R.id.reject).setOnClickListener(v -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the removal in onPause so WebIO never holds this listener twice; a reply
        // that lands while the screen is paused goes unhandled.
        WebIO.getInstance().addEvent(Events.DISPATCH_ACCEPT_CAll, acceptListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WebIO.getInstance().remove(Events.DISPATCH_ACCEPT_CAll, acceptListener);
    }

    private void accept() {
        try {
            JSONObject object = new JSONObject();
            object.put("dispatchId", dispatch == null ? "" : dispatch.getId());
            // False means there is no stored token or the socket failed to reach the server; when
            // true, the outcome only shows once acceptListener fires.
            if (!WebIO.getInstance().emit(Events.DISPATCH_ACCEPT_CAll, object)) {
                Utils.showError(findViewById(R.id.message), getString(R.string.error_occured));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final FixBugListener acceptListener = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print("acceptDispatchInformation: " + result);
            handler.post(() -> {
                TripResponse response = new Gson().fromJson(result, TripResponse.class);
                // Both the success flag and a dispatch are needed, because the next screen is
                // opened with the dispatch's id and job type plus the reply's odometer.
                if (response.isSuccess() && response.getDispatch() != null) {
                    ActivityUtils.startCompanyDriverOnWayScreen(CompanyJobCallActivity.this, response.getDispatch().getId(),
                            response.getDispatch().getJobType(), response.getRealOdometer());
                    finish();
                } else {
                    Utils.showError(findViewById(R.id.message), response.getMessage());
                }
            });
        }
    };
}
