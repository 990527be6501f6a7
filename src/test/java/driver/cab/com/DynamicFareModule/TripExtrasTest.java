/*
 * Drives a normal trip on its on-way screen past arrived and start trip, then checks what the
 * driver adds while it runs: a toll with wait minutes and an escort signature, and an up-front
 * fare. startedTrip brings the trip to the end-trip state and finishStarted opens each screen the
 * host started for a result, runs the given steps on it and hands its result back, so a screen can
 * host another in turn. paidUpFront uses both to pay in cash, and at feeds GPS fixes to the
 * location manager so the distance test can move the driver. Results are checked in the device
 * database or in the stub server's trip record.
 */
package driver.cab.com.DynamicFareModule;

import static driver.cab.com.DynamicFareModule.FaresScreens.NORMAL_TRIP;
import static driver.cab.com.DynamicFareModule.FaresScreens.click;
import static driver.cab.com.DynamicFareModule.FaresScreens.confirm;
import static driver.cab.com.DynamicFareModule.FaresScreens.sign;
import static driver.cab.com.DynamicFareModule.FaresScreens.started;
import static driver.cab.com.DynamicFareModule.FaresScreens.text;
import static driver.cab.com.DynamicFareModule.FaresScreens.trip;
import static driver.cab.com.DynamicFareModule.FaresScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import driver.cab.com.R;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.database.TripObject;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Screens;
import driver.cab.com.ui.AddTollActivity;
import driver.cab.com.ui.UpFrontPaymentActivity;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.GPSService;
import driver.cab.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the driver adds to a trip under way: tolls, waits, the escort's signature, an up-front fare. */
@RunWith(RobolectricTestRunner.class)
public class TripExtrasTest {

    /**
     * Taps the status button twice, first at arrived then at start trip, each time waiting until
     * the label matches and the button bar is shown, so no tap lands while the screen is still
     * changing; it returns once the label reads end trip.
     */
    static Activity startedTrip() {
        ActivityUtils.startDriverOnWayScreenWithFlag(RuntimeEnvironment.getApplication(), NORMAL_TRIP, "normal");
        Activity trip = started();
        for (int label : new int[]{R.string.arrived, R.string.start_trip}) {
            Await.until(() -> text(trip, R.id.job_status_btn).equals(trip.getString(label)) && trip.findViewById(R.id.button_layout).isShown());
            click(trip, R.id.job_status_btn);
        }
        Await.until(() -> text(trip, R.id.job_status_btn).equals(trip.getString(R.string.end_trip)));
        return trip;
    }

    /** Opens the screen the host started for a result and hands its result back to the host. */
    static Activity finishStarted(Activity host, java.util.function.Consumer<Activity> work) {
        // Takes the intent the host started for a result; getNextStartedActivityForResult consumes
        // it, so each call handles the next pending screen.
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        Activity screen = Screens.open(started);
        work.accept(screen);
        Await.until(screen::isFinishing);
        // The host receives the screen's result code and intent as if it had returned, then the
        // looper runs for 200 ms so the host can act on it.
        shadowOf(host).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Await.idleFor(200);
        return screen;
    }

    @Test
    public void tollWaitAndEscortSignatureAreKeptWithTheTrip() {
        FaresScreens.signedIn();
        Activity trip = startedTrip();
        click(trip, R.id.add_toll);
        // The toll screen is itself a host: its escort signature screen is finished inside it
        // before the toll is saved.
        finishStarted(trip, toll -> {
            assertTrue(toll instanceof AddTollActivity);
            type(toll, R.id.toll, "1000");
            click(toll, R.id.save);
            // A toll of 1000 is refused and the field shows the toll-maximum error; the 2.5 typed
            // next is what gets kept.
            assertEquals(toll.getString(R.string.error_toll_max), ((TextView) toll.findViewById(R.id.toll)).getError().toString());
            type(toll, R.id.toll, "2.5");
            // Two taps on plus give the 2.0 wait time checked on the stored trip below.
            click(toll, R.id.plus);
            click(toll, R.id.plus);
            click(toll, R.id.update_sign);
            finishStarted(toll, escort -> {
                sign(escort.findViewById(R.id.signature));
                click(escort, R.id.submit);
            });
            type(toll, R.id.name, "Ann Jones");
            click(toll, R.id.save);
            // The escort's signature comes back in the toll screen's result intent and must not be
            // empty.
            assertFalse(shadowOf(toll).getResultIntent().getStringExtra(AddTollActivity.ESCORT_SIGNATURE).isEmpty());
        });

        // The trip read back from the device database carries the toll and wait time.
        TripObject stored = SQLiteDatabaseHandler.getTripFromDB(trip, NORMAL_TRIP);
        assertEquals(2.5, stored.getToll(), 0.001);
        assertEquals(2.0, stored.getWaitTime(), 0.001);
    }

    /** The up-front fare taken in cash on the started trip's up-front screen, once it shows the total. */
    static void paidUpFront(Activity trip, String total) {
        // Opens the up-front screen with the button id as it stands in the layout.
        click(trip, R.id.up_fornt);
        finishStarted(trip, upFront -> {
            assertTrue(upFront instanceof UpFrontPaymentActivity);
            // The total field starts with the given text once the fare is shown; passing "$" waits
            // for any total.
            Await.until(() -> text(upFront, R.id.total).startsWith(total));
            click(upFront, R.id.payment_received);
            click(upFront, R.id.personal_card_reader);
            confirm();
        });
    }

    /** The device reports a position to the location listeners, as its GPS does. */
    private static void at(double latitude, double longitude) {
        // A fix from the GPS provider, accurate to 5 metres and stamped with the current time, so
        // listeners take it as fresh.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        // The shadow location manager hands the fix to registered listeners; the looper then runs
        // for 100 ms.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        Await.idleFor(100);
    }

    @Test
    public void upFrontFareIsChargedBeforeTheTripEnds() {
        StubServer s = FaresScreens.signedIn();
        Activity trip = startedTrip();
        paidUpFront(trip, "$");
        // Straight after the cash payment the server's trip status is charged, while the trip is
        // still under way.
        assertEquals("charged", trip(s, NORMAL_TRIP).get("jobStatus").getAsString());
        // With the fare already taken the button offers finish only; tapping and confirming it
        // leads the server to mark the trip finished.
        Await.until(() -> text(trip, R.id.job_status_btn).equals(trip.getString(R.string.finish_only)));
        click(trip, R.id.job_status_btn);
        confirm();
        Await.until(() -> "finished".equals(trip(s, NORMAL_TRIP).get("jobStatus").getAsString()));
    }

    @Test
    public void upFrontFareCountsTheMilesDrivenSinceTheStart() {
        StubServer s = FaresScreens.signedIn();
        // Priced by distance alone (no per-minute rate), so the fare follows from the miles.
        trip(s, NORMAL_TRIP).getAsJsonObject("jobFareFormula").addProperty("perMinute", 0);
        // The first fix is given before the trip starts, so the start is at this position.
        at(41.70, -86.24);
        Activity trip = startedTrip();
        // The GPS service is created only after the trip has started, and then receives the move
        // 0.1 degree north.
        Robolectric.buildService(GPSService.class).create();
        at(41.80, -86.24);
        // The driver's latitude reaching the server shows the new position has been reported
        // before the fare is taken.
        Await.until(() -> s.store.find("users", "_id", FaresScreens.DRIVER).get("latitude").getAsDouble() == 41.80);
        // 0.1 degree north is 6.91 miles: 13.82 at 2.00 a mile, 18.82 with the 5.00 base fare,
        // and the 1.00 service charge of a fare under 20.00.
        paidUpFront(trip, "$19.82");
        // The server keeps the same total in the trip's fare detail.
        assertEquals(19.82, trip(s, NORMAL_TRIP).getAsJsonObject("jobFareDetail").get("totalFare").getAsDouble(), 0.001);
    }
}
