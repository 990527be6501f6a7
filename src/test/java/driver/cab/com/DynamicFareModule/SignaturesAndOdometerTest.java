/*
 * Tests the driver's own signature, a finished trip's signature and odometer readings, each run
 * against a stub server seeded with a signed-in driver. Each test opens a screen through the app's
 * own starters or an intent, works it through the FaresScreens helpers, and checks the outcome in
 * the stub's store, the stored profile, the trip row in the device database or the result the
 * screen hands back. Screens started for a result are opened separately, so their results reach
 * the caller only when the test passes them on.
 */
package driver.cab.com.DynamicFareModule;

import static driver.cab.com.DynamicFareModule.FaresScreens.COMPANY_TRIP;
import static driver.cab.com.DynamicFareModule.FaresScreens.DRIVER;
import static driver.cab.com.DynamicFareModule.FaresScreens.click;
import static driver.cab.com.DynamicFareModule.FaresScreens.confirm;
import static driver.cab.com.DynamicFareModule.FaresScreens.shows;
import static driver.cab.com.DynamicFareModule.FaresScreens.sign;
import static driver.cab.com.DynamicFareModule.FaresScreens.started;
import static driver.cab.com.DynamicFareModule.FaresScreens.text;
import static driver.cab.com.DynamicFareModule.FaresScreens.trip;
import static driver.cab.com.DynamicFareModule.FaresScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import driver.cab.com.R;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Photos;
import driver.cab.com.testing.Screens;
import driver.cab.com.ui.EditOdometerActivity;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.UserData;
import driver.cab.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SignaturesAndOdometerTest {

    @Test
    public void driverSignatureIsUploaded() throws Exception {
        StubServer s = FaresScreens.signedIn();
        Activity host = FaresScreens.from();
        ActivityUtils.startDriverSignatureActivity(host);
        Activity screen = started(host);
        // Tapping update with an empty pad must show the insert-signatures message, and confirm()
        // answers it before the pad is signed.
        click(screen, R.id.update_btn);
        assertTrue(shows(screen, screen.getString(R.string.please_insert_signatures_first)));
        confirm();
        sign(screen.findViewById(R.id.signature));
        // The seeded signature value is read before the upload, so the wait below can tell when
        // the profile holds a new one.
        String seeded = s.store.find("users", "_id", DRIVER).get("driverSignatureImage").getAsString();
        click(screen, R.id.update_btn);
        // The profile only changes once the upload has gone through and the app has stored the
        // name the server returned.
        Await.until(() -> !UserData.getProfileInfo(screen).getDriverSignatureImage().equals(seeded));
        String stored = s.store.find("users", "_id", DRIVER).get("driverSignatureImage").getAsString();
        assertEquals(stored, UserData.getProfileInfo(screen).getDriverSignatureImage());
        // The stored value must also be served back by the stub with a type that begins with
        // image/.
        assertTrue(Photos.served(stored).startsWith("image/"));
    }

    @Test
    public void finishedTripsSignatureIsUpdated() throws Exception {
        StubServer s = FaresScreens.signedIn();
        Activity host = FaresScreens.from();
        ActivityUtils.startUpdateSignatureActivity(host, COMPANY_TRIP);
        Activity screen = started(host);
        click(screen, R.id.submit);
        assertTrue(shows(screen, screen.getString(R.string.please_insert_signatures_first)));
        sign(screen.findViewById(R.id.signature));
        click(screen, R.id.submit);
        // The screen finishing is the sign that the submit has completed; its result code is read
        // only after that.
        Await.until(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(Photos.served(trip(s, COMPANY_TRIP).get("signatureImage").getAsString()).startsWith("image/"));
    }

    @Test
    public void tripOfACompanyThatTakesReadingsAsksForTheBeginReading() {
        StubServer s = FaresScreens.signedIn();
        // Dispatched by the driver's company, which takes three readings a trip (stubs/data/seed/companies.json).
        trip(s, COMPANY_TRIP).addProperty("company", "5f00000000000000000000c1");
        // Opens the on-way screen of the company trip with the cooperate flag, from the
        // application context rather than a host activity.
        ActivityUtils.startCompanyDriverOnWayScreenWithFlag(RuntimeEnvironment.getApplication(), COMPANY_TRIP, "cooperate");
        Activity trip = started();
        // The trip screen asks for a reading on its own, so the test waits until it has started a
        // screen for a result.
        Await.until(() -> shadowOf(trip).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult asked = shadowOf(trip).getNextStartedActivityForResult();
        // The tag extra tells the reading screen which reading it takes; here the one at the
        // begin.
        assertEquals("BEGIN", asked.intent.getStringExtra("tag"));

        Activity reading = Screens.open(asked.intent);
        for (int key : new int[]{R.id.num1, R.id.num2, R.id.num0, R.id.num4, R.id.num5}) click(reading, key);
        // The five taps 1, 2, 0, 4, 5 fill the digit fields d2 to d6 in order, so together they
        // read 12045.
        assertEquals("12045", text(reading, R.id.d2) + text(reading, R.id.d3) + text(reading, R.id.d4) + text(reading, R.id.d5) + text(reading, R.id.d6));
        click(reading, R.id.done);
        confirm();
        // The reading screen was opened apart from the trip screen, so its result code and intent
        // are delivered to the trip by hand.
        shadowOf(trip).receiveResult(asked.intent, shadowOf(reading).getResultCode(), shadowOf(reading).getResultIntent());
        Await.idleFor(100);
        // The reading ends up in the trip's job info in the device database as the string "12045"
        // under odometerBegin.
        assertTrue(SQLiteDatabaseHandler.getTripFromDB(trip, COMPANY_TRIP).getJobInfo().contains("\"odometerBegin\":\"12045\""));
    }

    @Test
    public void odometerRiseOf300AsksBeforeItIsKept() {
        // Last begin 1000, start 1010 and no stop; typing 1300 raises the begin by 300 over the
        // last one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditOdometerActivity.class)
                .putExtra(EditOdometerActivity.KEY_BEGIN, "1000").putExtra(EditOdometerActivity.KEY_START, "1010")
                .putExtra(EditOdometerActivity.KEY_STOP, "");
        Activity screen = Screens.open(intent);
        type(screen, R.id.begin, "1300");
        click(screen, R.id.save_btn);
        // The rise is not kept at once: a prompt naming the last begin, 1000, appears first.
        assertTrue(shows(screen, "Last Begin: 1000"));
        confirm();
        // Only after the prompt is confirmed does the screen return OK with the new begin of 1300.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("1300", shadowOf(screen).getResultIntent().getStringExtra(EditOdometerActivity.KEY_BEGIN));
    }
}
