/*
 * Each of the four tests has the stub server push an event to the driver through CallsEndpoints: a
 * client call, a dispatch trip, a new delivery or a cancelled delivery. Before each test, the stub
 * server, the on-duty app and the location service are started, and the test waits for the socket
 * to connect. The app answers the push with a started screen or a notification. opened() drains
 * the application's started-activity queue until the wanted class appears and builds it through
 * Screens. After the driver acts on that screen, stored() reads back the field the app wrote into
 * the stub server's store.
 */
package driver.cab.com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import driver.cab.com.DynamicFareModule.FaresScreens;
import driver.cab.com.R;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.OnDuty;
import driver.cab.com.testing.Screens;
import driver.cab.stub.CallsEndpoints;
import driver.cab.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What the server starts while the driver is on the main screen with the location service
 * running: a client's call, a trip from dispatch, a new delivery and a cancelled one.
 */
@RunWith(RobolectricTestRunner.class)
public class CallsAndDeliveriesTest {

    /**
     * Seeded ids: the driver the pushes are sent to, the rider who calls, and the two deliveries,
     * one offered and one already accepted.
     */
    private static final String DRIVER_ID = "5f0000000000000000000001";
    private static final String RIDER_ID = "5f0000000000000000000003";
    private static final String OFFERED = "5f0d00000000000000000002";
    private static final String ACCEPTED = "5f0d00000000000000000003";
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer s;

    @Before
    public void onDuty() {
        s = StubServer.start();
        OnDuty.start();
        OnDuty.locationService();
        Await.until(() -> WebIO.getInstance().connected());
    }

    /** The screen of the given class that the app started, once it has. */
    private Activity opened(Class<?> type) {
        // A one-slot array lets the lambda record the intent, since a lambda may only capture
        // effectively final locals.
        Intent[] found = new Intent[1];
        Await.until(() -> {
            // Each pass empties the queue: intents of other classes are dropped, and when several
            // match, the last one is kept.
            for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
                if (i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return Screens.open(found[0]);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads under the store's lock. An absent key gives "", which the cancelled-delivery test
     * expects for a cleared driver.
     */
    private String stored(String collection, String field, String value, String key) {
        synchronized (s.store) {
            JsonObject o = s.store.find(collection, field, value);
            return o.has(key) ? o.get(key).getAsString() : "";
        }
    }

    @Test
    public void clientCallIsAnswered() {
        CallsEndpoints.callDriver(s, DRIVER_ID, RIDER_ID);
        Activity call = opened(JobCallActivity.class);
        assertEquals("Riley Client", text(call, R.id.message));
        call.findViewById(R.id.accept).performClick();
        Await.until(call::isFinishing);
        // Accepting writes "accepted" into the call record, found by the calling rider's id.
        assertEquals("accepted", stored("calls", "client", RIDER_ID, "status"));
    }

    @Test
    public void dispatchCallAcceptedStartsTheTrip() {
        // The trip is sent without an _id, yet the test reads "_id" from this same object after
        // dispatchCall, so dispatchCall gives it one.
        JsonObject trip = new JsonObject();
        trip.addProperty("trackId", "T-3000");
        trip.addProperty("jobType", "cooperate");
        trip.addProperty("jobOriginAddress", "1200 W Main St, Richmond, VA 23220");
        trip.addProperty("jobDestinationAddress", "400 N 9th St, Richmond, VA 23219");
        CallsEndpoints.dispatchCall(s, DRIVER_ID, trip);
        Activity call = opened(CompanyJobCallActivity.class);
        // The call screen's message puts the track id, pickup and drop-off on three lines.
        assertEquals("Trip T-3000\nPickup: 1200 W Main St, Richmond, VA 23220\nDrop-off: 400 N 9th St, Richmond, VA 23219", text(call, R.id.message));
        call.findViewById(R.id.accept).performClick();
        Intent[] onWay = new Intent[1];
        // The assignment inside the condition keeps the first intent the call screen starts, which
        // must be the on-the-way screen.
        Await.until(() -> (onWay[0] = shadowOf(call).getNextStartedActivity()) != null);
        assertEquals(CompanyDriverOnWayActivity.class.getName(), onWay[0].getComponent().getClassName());
        String id = trip.get("_id").getAsString();
        assertEquals(id, onWay[0].getStringExtra("jobId"));
        // Accepting assigns the dispatch to this driver and moves its status to "onway" in the
        // store.
        assertEquals(DRIVER_ID, stored("dispatches", "_id", id, "driverId"));
        assertEquals("onway", stored("dispatches", "_id", id, "jobStatus"));
    }

    @Test
    public void newDeliveryIsTakenFromTheHistoryToTheReceiversSignature() {
        CallsEndpoints.offerDelivery(s, DRIVER_ID, OFFERED);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The new delivery arrives as the notification with id 10, not as a started screen.
        Await.until(() -> shadowOf(nm).getNotification(10) != null);
        // The notification's PendingIntent holds the history intent; opening its saved intent
        // stands for the driver tapping the notification.
        Activity history = Screens.open(shadowOf(shadowOf(nm).getNotification(10).contentIntent).getSavedIntent());
        RecyclerView list = history.findViewById(R.id.list);
        Await.until(() -> list.getChildCount() == 3);
        TextView status = list.getChildAt(0).findViewById(R.id.status);
        assertEquals("Waiting for your answer", status.getText().toString());
        list.getChildAt(0).performClick();

        Activity detail = Screens.next(history);
        TextView action = detail.findViewById(R.id.action);
        assertTrue(text(detail, R.id.details).contains("Receiver: Alan Moore"));
        // One action button walks the delivery through its steps. Each click waits for the next
        // label first: "Accept delivery", then "Mark as picked up", then "Hand over", which opens
        // the signature screen.
        Await.until(() -> action.getText().toString().equals("Accept delivery"));
        action.performClick();
        Await.until(() -> action.getText().toString().equals("Mark as picked up"));
        assertEquals("accepted", stored("deliveries", "_id", OFFERED, "status"));
        action.performClick();
        Await.until(() -> action.getText().toString().equals("Hand over"));
        action.performClick();

        Activity signature = Screens.next(detail);
        // FaresScreens.sign draws on the pad, and the submit then stores a non-empty
        // "signatureImage" with the delivered status.
        FaresScreens.sign(signature.findViewById(R.id.signature_pad));
        signature.findViewById(R.id.submit).performClick();
        Await.until(signature::isFinishing);
        assertEquals("delivered", stored("deliveries", "_id", OFFERED, "status"));
        assertFalse(stored("deliveries", "_id", OFFERED, "signatureImage").isEmpty());
    }

    @Test
    public void cancelledDeliveryIsConfirmed() {
        // Only the delivery id is pushed; the confirmation screen shows the sender's cancellation
        // with pickup and drop-off.
        CallsEndpoints.cancelDelivery(s, ACCEPTED);
        Activity cancelled = opened(CancelDelvery.class);
        assertEquals("The sender cancelled the delivery from VCU Medical Center Pharmacy, 1250 E Marshall St, Richmond, VA 23298"
                + " to 400 N 9th St, Richmond, VA 23219.", text(cancelled, R.id.details));
        cancelled.findViewById(R.id.action).performClick();
        Await.until(cancelled::isFinishing);
        // Confirming clears the delivery's driver; stored() gives "" whether the field is emptied
        // or removed.
        assertEquals("", stored("deliveries", "_id", ACCEPTED, "driver"));
    }
}
