/*
 * Covers a normal trip, from the on-the-way screen the application opens for it to payment and the
 * receipt, under Robolectric against the stub server. driveToTheEnd is shared by both tests. It
 * presses the status button through arrived, start and end, confirms the end, and returns the
 * screen started once the trip screen finishes. The tests then check the stored trip and the
 * $13.00 total shown. The second test carries on through payment to the feedback screen and the
 * invoice request.
 */
package driver.cab.com.DynamicFareModule;

import static driver.cab.com.DynamicFareModule.FaresScreens.NORMAL_TRIP;
import static driver.cab.com.DynamicFareModule.FaresScreens.click;
import static driver.cab.com.DynamicFareModule.FaresScreens.confirm;
import static driver.cab.com.DynamicFareModule.FaresScreens.started;
import static driver.cab.com.DynamicFareModule.FaresScreens.text;
import static driver.cab.com.DynamicFareModule.FaresScreens.trip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;

import driver.cab.com.DynamicFareModule.ui.NormalDynamicFarePaymentActivity;
import driver.cab.com.DynamicFareModule.ui.RequestInvoiceActivity;
import driver.cab.com.R;
import driver.cab.com.testing.Await;
import driver.cab.com.ui.ReciptActivity;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A normal trip, from the on-the-way screen the app opens for an accepted trip to its receipt. */
@RunWith(RobolectricTestRunner.class)
public class NormalTripTest {

    /**
     * The caller must already be signed in, since the server passed here is only used to read the
     * trip back.
     */
    private Activity driveToTheEnd(StubServer s) {
        ActivityUtils.startDriverOnWayScreenWithFlag(RuntimeEnvironment.getApplication(), NORMAL_TRIP, "normal");
        Activity trip = started();
        Await.until(() -> text(trip, R.id.job_status_btn).equals(trip.getString(R.string.arrived))
                && trip.findViewById(R.id.button_layout).isShown());
        click(trip, R.id.job_status_btn);
        Await.until(() -> text(trip, R.id.job_status_btn).equals(trip.getString(R.string.start_trip)));
        // The arrival reaches the server before start is pressed, and the stored status is then
        // "arrived".
        assertEquals("arrived", trip(s, NORMAL_TRIP).get("jobStatus").getAsString());
        click(trip, R.id.job_status_btn);
        Await.until(() -> text(trip, R.id.job_status_btn).equals(trip.getString(R.string.end_trip)));
        click(trip, R.id.job_status_btn);
        confirm();
        Await.until(trip::isFinishing);
        // The screen returned is whatever was started as the trip screen finished, which the
        // callers check is the payment screen.
        return started();
    }

    @Test
    public void drivenTripEndsOnItsFare() {
        StubServer s = FaresScreens.signedIn();
        Activity receipt = driveToTheEnd(s);

        assertTrue(receipt instanceof NormalDynamicFarePaymentActivity);
        JsonObject done = trip(s, NORMAL_TRIP);
        assertEquals("completed", done.get("jobStatus").getAsString());
        // No distance between the stamps: the 12.00 minimum fare plus the 1.00 service charge.
        assertEquals(13.0, done.getAsJsonObject("jobFareDetail").get("totalFare").getAsDouble(), 0.001);
        // The payment screen shows the stored fare formatted with a dollar sign and two decimals.
        Await.until(() -> text(receipt, R.id.total).equals("$13.00"));
    }

    @Test
    public void cashPaymentFinishesTheTripAndShowsTheReceipt() {
        StubServer s = FaresScreens.signedIn();
        Activity receipt = driveToTheEnd(s);
        Await.until(() -> text(receipt, R.id.total).equals("$13.00"));

        // Pressing payment received and confirming closes the payment screen and opens the
        // feedback screen.
        click(receipt, R.id.card_payment_received);
        confirm();
        Await.until(receipt::isFinishing);
        Activity feedback = started();

        assertTrue(feedback instanceof ReciptActivity);
        // Payment moves the trip from "completed" to "finished" and marks it "paid".
        assertEquals("finished", trip(s, NORMAL_TRIP).get("jobStatus").getAsString());
        assertEquals("paid", trip(s, NORMAL_TRIP).get("jobPaymentStatus").getAsString());
        assertEquals("$13.00", text(feedback, R.id.total));
        // bFinish on the feedback screen leads on to the invoice request screen.
        click(feedback, R.id.bFinish);
        assertTrue(started() instanceof RequestInvoiceActivity);
    }
}
