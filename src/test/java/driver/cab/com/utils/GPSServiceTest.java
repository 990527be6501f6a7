/*
 * Runs the location service that an on-duty main screen starts, and feeds it simulated GPS fixes
 * through Robolectric's location manager shadow. Each fix is checked where it lands: the newest
 * record in the stub server's locations store, the static fields the service keeps, the speed
 * alert notification, and the offline trip rows the service pushes to the server. Trip tests open
 * the run screen for a dispatch the stub holds and cut the network by clearing the active network
 * info. They act on the trip, then restore the network and send one more fix to start the sync.
 * The last test follows sign-out to the stop command and hands that command to the service by
 * hand.
 */
package driver.cab.com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.google.gson.JsonObject;

import driver.cab.com.R;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Frames;
import driver.cab.com.testing.OnDuty;
import driver.cab.com.testing.Screens;
import driver.cab.com.ui.DriverOnWayActivity;
import driver.cab.com.ui.JobCallActivity;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.stub.CallsEndpoints;
import driver.cab.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The location service as the main screen starts it: each fix the device reports goes to the
 * server over the socket, drives the speed alert, and syncs the trips run while offline.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GPSServiceTest {

    /**
     * Id of a dispatch the stub server holds; the trip tests open, run and look it up by this
     * value.
     */
    private static final String NORMAL_TRIP = "5f1a00000000000000000101";
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer s;
    private MainScreenActivity main;
    private GPSService service;

    /**
     * Runs before each test. The socket wait matters because fixes go to the server over that
     * connection, so a fix sent earlier would not reach the store.
     */
    @Before
    public void onDuty() {
        s = StubServer.start();
        main = OnDuty.start();
        service = OnDuty.locationService();
        Await.until(() -> WebIO.getInstance().connected());
    }

    /**
     * Speed is in metres per second, as Location takes it. The time is set to now so the fix is
     * current, and the 100 ms idle lets the service handle it before the caller checks anything.
     */
    private void fix(double latitude, double longitude, float metresPerSecond) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        l.setSpeed(metresPerSecond);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        Await.idleFor(100);
    }

    private JsonObject lastLocation() {
        // The store is read under its own lock because the stub server adds records from its own
        // threads; the size and the read must see the same list.
        synchronized (s.store) {
            int n = s.store.all("locations").size();
            // Returns the newest record, or null when none has arrived yet, so polling callers
            // test for null first.
            return n == 0 ? null : s.store.all("locations").get(n - 1).getAsJsonObject();
        }
    }

    private Notification speedAlert() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The speed alert is posted under notification id 1; null means no alert is showing.
        return shadowOf(nm).getNotification(1);
    }

    @Test
    public void deviceLocationReachesTheServer() {
        fix(41.70, -86.24, 10);
        // The wait is on the newest record matching this fix, since earlier records may still be
        // in the store; the latitude passes through unchanged, so it is compared exactly.
        Await.until(() -> lastLocation() != null && lastLocation().get("latitude").getAsDouble() == 41.70);
        JsonObject sent = lastLocation();
        assertEquals(-86.24, sent.get("longitude").getAsDouble(), 1e-9);
        // 10 m/s is 36 km/h, sent as whole miles per hour.
        assertEquals(22, sent.get("speed").getAsInt());
        // The service also keeps the last latitude in a static field, readable without the server.
        assertEquals(41.70, GPSService.LATITUDE, 1e-9);
    }

    @Test
    public void speedAlertOncePerStretchAboveTheLimit() {
        // 40 m/s is about 89.5 mph, above the 80 mph in the alert text, so the first fix posts the
        // alert.
        fix(41.70, -86.24, 40);
        assertEquals("Speed Alert!", speedAlert().extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Warning!. Your speed is exceeding from 80mph", speedAlert().extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing the notifications lets the next check tell a newly posted alert from the old
        // one still showing.
        nm.cancelAll();
        // 45 m/s is about 100.7 mph, still above the limit, but this stretch has already had its
        // alert, so none is posted.
        fix(41.71, -86.24, 45);
        assertNull(speedAlert());
        // 20 m/s is about 44.7 mph, under the limit; this ends the stretch and clears the shown
        // flag.
        fix(41.72, -86.24, 20);
        assertFalse(GPSService.speedHighAlertShown);
        // Back above the limit after the flag was cleared, a new stretch begins and the alert is
        // posted again.
        fix(41.73, -86.24, 40);
        assertTrue(speedAlert() != null);
        fix(41.74, -86.24, 5);
    }

    /** The normal trip's run screen, opened as the app opens it, once it offers Arrived. */
    private Activity tripScreen() {
        // The call may start other screens first, so started intents are drained until the trip
        // screen's; each one skipped is taken off the queue.
        ActivityUtils.startDriverOnWayScreenWithFlag(app, NORMAL_TRIP, "normal");
        Intent open;
        do {
            open = shadowOf(app).getNextStartedActivity();
        } while (!open.getComponent().getClassName().endsWith("DriverOnWayActivity"));
        Activity trip = Screens.open(open);
        // The status button must read Arrived and its layout must be visible before any tap acts
        // on the loaded trip.
        Await.until(() -> ((TextView) trip.findViewById(R.id.job_status_btn)).getText().toString().equals(trip.getString(R.string.arrived))
                && trip.findViewById(R.id.button_layout).isShown());
        return trip;
    }

    private static void press(Activity screen, int id) {
        press(screen.findViewById(id));
    }

    /**
     * Every tap in the trip tests gets a 100 ms idle so the trip's state change or dialog is in
     * place before the next step.
     */
    private static void press(android.view.View view) {
        view.performClick();
        Await.idleFor(100);
    }

    @Test
    public void tripRunOfflineIsSyncedWhenBackOnline() {
        Activity trip = tripScreen();

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored after the offline part.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the app treats itself as offline, so the Arrived tap is stored in
        // the local database instead of being sent.
        shadowOf(cm).setActiveNetworkInfo(null);
        trip.findViewById(R.id.job_status_btn).performClick();
        Await.idleFor(100);
        assertTrue(SQLiteDatabaseHandler.getTripFromDB(app, NORMAL_TRIP).isOffline());
        synchronized (s.store) {
            // The server's dispatch must not yet read arrived, showing the status stayed local.
            assertFalse("arrived".equals(s.store.find("dispatches", "_id", NORMAL_TRIP).get("jobStatus").getAsString()));
        }

        shadowOf(cm).setActiveNetworkInfo(network);
        // Restoring the network alone does not sync; the sync runs when the service handles a fix,
        // so one is sent here.
        fix(41.70, -86.24, 10);
        Await.until(() -> !SQLiteDatabaseHandler.getTripFromDB(app, NORMAL_TRIP).isOffline());
        synchronized (s.store) {
            JsonObject kept = s.store.find("dispatches", "_id", NORMAL_TRIP);
            assertEquals("arrived", kept.get("jobStatus").getAsString());
            // The stored dispatch carries syncedOffline, showing the status came through the
            // offline sync rather than a live update.
            assertTrue(kept.get("syncedOffline").getAsBoolean());
        }
    }

    @Test
    public void tripRunAllOfflineIsPricedByItsTrailAndSyncedFinished() {
        // Priced by distance alone (no per-minute rate), so the fare follows from the miles.
        synchronized (s.store) {
            // Changed before the trip screen opens, so the trip is loaded with the per-minute rate
            // already at zero.
            s.store.find("dispatches", "_id", NORMAL_TRIP).getAsJsonObject("jobFareFormula").addProperty("perMinute", 0);
        }
        Activity trip = tripScreen();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // The first two taps move the trip on from Arrived through its start, all with the network
        // off.
        press(trip, R.id.job_status_btn);
        press(trip, R.id.job_status_btn);
        // Three fixes, 0.05 degrees of latitude apart, lay a trail of 0.1 degree that the offline
        // fare is priced from.
        fix(41.70, -86.24, 10);
        fix(41.75, -86.24, 10);
        fix(41.80, -86.24, 10);
        // The third tap ends the trip; its dialog's OK must be pressed before the receipt screen
        // opens.
        press(trip, R.id.job_status_btn);
        press(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn));
        Activity receipt = Screens.next(trip);
        // 0.1 degree north is 6.91 miles: 13.82 at 2.00 a mile, 18.82 with the 5.00 base fare,
        // and the 1.00 service charge of a fare under 20.00.
        assertEquals("$19.82", ((android.widget.TextView) receipt.findViewById(R.id.total)).getText().toString());
        press(receipt, R.id.card_payment_received);
        press(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn));

        shadowOf(cm).setActiveNetworkInfo(network);
        // A minute on, the service syncs again.
        SharedPrefers.saveLong(app, "lastSyncDate", 0L);
        fix(41.80, -86.25, 10);
        // The local trip row is deleted once the finished trip has been synced, so its absence
        // marks the end of the sync.
        Await.until(() -> SQLiteDatabaseHandler.getTripFromDB(app, NORMAL_TRIP) == null);
        synchronized (s.store) {
            JsonObject kept = s.store.find("dispatches", "_id", NORMAL_TRIP);
            assertEquals("finished", kept.get("jobStatus").getAsString());
            assertEquals(19.82, kept.getAsJsonObject("jobFareDetail").get("totalFare").getAsDouble(), 0.001);
        }
    }

    /** The next screen of the given class the app started, once it has. */
    private Activity opened(Class<?> type) {
        // The one-slot array lets the lambda keep the intent it polled. Each poll takes the next
        // started intent off the queue, so screens of other classes are passed over.
        Intent[] open = new Intent[1];
        Await.until(() -> (open[0] = shadowOf(app).getNextStartedActivity()) != null && open[0].getComponent().getClassName().equals(type.getName()));
        return Screens.open(open[0]);
    }

    @Test
    public void acceptedStreetHailCallOpensTheTripScreen() {
        // Has the stub server send the driver a street hail call with the two ids given.
        CallsEndpoints.callDriver(s, "5f0000000000000000000001", "5f0000000000000000000003");
        // Accepting on the call screen is what makes the app start the trip screen.
        press(opened(JobCallActivity.class), R.id.accept);
        Activity trip = opened(DriverOnWayActivity.class);
        synchronized (s.store) {
            // The trip screen's jobId extra names the dispatch created for the hail, which the
            // server records with the hail job type.
            assertEquals("hail", s.store.find("dispatches", "_id", trip.getIntent().getStringExtra("jobId")).get("jobType").getAsString());
        }
        // A hail trip starts at once.
        Await.until(() -> ((TextView) trip.findViewById(R.id.job_status_btn)).getText().toString().equals(trip.getString(R.string.end_trip)));
        Screens.save(trip, "street_hail_trip");
    }

    @Test
    public void signingOutStopsTheLocationUpdates() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Before sign-out the service must have a GPS listener registered, or the later empty
        // check would prove nothing.
        assertFalse(shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        Frames.openFromDrawer(main, R.string.log_out);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        Intent stop;
        // Sign-out may start other services first, so started intents are drained until the one
        // carrying the stop-location action.
        do {
            stop = shadowOf(app).getNextStartedService();
        } while (stop.getIntExtra(GPSService.KEY_ACTION, 0) != GPSService.COMMAND_STOP_LOCATION);
        // Robolectric records started services without running them, so the stop intent is handed
        // to the running service directly.
        service.onStartCommand(stop, 0, 2);
        assertTrue(shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        // Stopping also takes the service out of the foreground.
        assertTrue(shadowOf(service).isForegroundStopped());
    }
}
