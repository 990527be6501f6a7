/*
 * Robolectric tests of the dispatcher's trip lists: today's list, forwarding a trip to a driver,
 * reload behaviour, drive time, the edit panel, and the future, past and private-pay lists.
 * schedule() moves a stub trip relative to now, inside the lambda passed to Dispatcher.dashboard,
 * because the lists are built by day. tripRow() finds a row by its client, and the actions tests
 * reuse both helpers. Results are checked on the screen's views and on the stub server's records,
 * toasts and request log.
 */
package driver.cab.com.DispatcherModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import driver.cab.com.DispatcherModule.ui.activities.AllTripsActivity;
import driver.cab.com.R;
import driver.cab.com.event.RefreshDispatcherLists;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Screens;
import driver.cab.stub.StubServer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The dispatcher's trip lists: by date, assigning a driver, forwarding. */
@RunWith(RobolectricTestRunner.class)
public class TripListsTest {

    /**
     * The pending trip most of these tests schedule. The actions tests use it too.
     */
    static final String PENDING_TRIP = "5f00000000000000000a0021";

    /** Puts the trip at the given minutes from now (the lists go by the day). */
    static void schedule(String trip, int minutes) {
        // Writes scheduleTime as a UTC timestamp. minutes may be negative, and multiplying by
        // 60000L keeps the product in long: -2880 minutes gives -172800000 ms, two days back.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        StubServer.start().store.find("assigns", "_id", trip).addProperty("scheduleTime", iso.format(new Date(System.currentTimeMillis() + minutes * 60000L)));
    }

    /** The row of the list whose client is the given one. */
    static View tripRow(RecyclerView list, String client) {
        // Matches the end of the job_type text, which is expected to end with the client name.
        // Rows without that view are skipped. Throws when no row matches, so callers need no null
        // check.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Dispatcher.row(list, i);
            View name = row.findViewById(R.id.job_type);
            if (name != null && Dispatcher.text(row, R.id.job_type).endsWith(client)) return row;
        }
        throw new AssertionError("no trip of " + client);
    }

    @Test
    public void todaysPendingTripIsAssignedToADriver() {
        Activity dashboard = Dispatcher.dashboard(() -> schedule(PENDING_TRIP, 1));
        Activity trips = Dispatcher.tap(dashboard, R.id.seek_bar_card_view);
        assertEquals(AllTripsActivity.class, trips.getClass());
        RecyclerView list = Dispatcher.list(trips, R.id.list, 1);
        // The row's forward button opens the driver chooser, the next screen started.
        tripRow(list, "Gus Hall").findViewById(R.id.forward_btn).performClick();

        Activity forward = Screens.next(trips);
        RecyclerView drivers = Dispatcher.list(forward, R.id.list, 2);
        // Nearby: each driver's miles to the pickup; Sam Ortiz's position is unknown.
        assertEquals(", 3.03 Miles", Dispatcher.text(Dispatcher.row(drivers, 0), R.id.miles));
        assertEquals(View.GONE, Dispatcher.row(drivers, 1).findViewById(R.id.miles).getVisibility());
        // Calling the second driver opens the reason dialog. Its OK offers the trip to that
        // driver, which the stub record's jobStatus and driverId then show.
        Dispatcher.row(drivers, 1).findViewById(R.id.call).performClick();
        Await.idleFor(100);
        DialogFragment reason = (DialogFragment) ((FragmentActivity) forward).getSupportFragmentManager().findFragmentByTag("drop_fwd_dialog");
        ((EditText) reason.getDialog().findViewById(R.id.reason_et)).setText("Closer to the pickup");
        reason.getDialog().findViewById(R.id.ok_btn).performClick();

        JsonObject trip = StubServer.start().store.find("assigns", "_id", PENDING_TRIP);
        Await.until(() -> "offered".equals(trip.get("jobStatus").getAsString()));
        assertEquals("5f0000000000000000000002", trip.get("driverId").getAsString());
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Trip forwarded to Sam Ortiz", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReloadDuringALoadListsEachTripOnce() {
        Activity trips = Dispatcher.tap(Dispatcher.dashboard(() -> schedule(PENDING_TRIP, 1)), R.id.seek_bar_card_view);
        RecyclerView list = Dispatcher.list(trips, R.id.list, 1);
        View progress = trips.findViewById(R.id.progress_view);
        // Waits for the first load to end, then posts two refresh events back to back, so the
        // second can arrive while the first reload is running. The row count must stay the same.
        Await.until(() -> progress.getVisibility() != View.VISIBLE);
        int rows = list.getAdapter().getItemCount();
        EventBus.getDefault().post(new RefreshDispatcherLists());
        EventBus.getDefault().post(new RefreshDispatcherLists());
        Await.until(() -> progress.getVisibility() != View.VISIBLE);
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    @Test
    public void aRowsDriveTimeGoesFromThePickupToTheDropOff() {
        Activity trips = Dispatcher.tap(Dispatcher.dashboard(() -> schedule(PENDING_TRIP, 1)), R.id.seek_bar_card_view);
        tripRow(Dispatcher.list(trips, R.id.list, 1), "Gus Hall").findViewById(R.id.fetch_driver_time).performClick();
        // The drive-time text ends with " mins" once the reply arrives; the stub's reply is
        // expected to give 8.
        Await.until(() -> Dispatcher.text(tripRow(trips.findViewById(R.id.list), "Gus Hall"), R.id.driver_time_tv).endsWith(" mins"));
        assertEquals("8 mins", Dispatcher.text(tripRow(trips.findViewById(R.id.list), "Gus Hall"), R.id.driver_time_tv));
    }

    @Test
    public void doneOnAnUnchangedEditPanelSendsNoUpdate() {
        Activity trips = Dispatcher.tap(Dispatcher.dashboard(() -> schedule(PENDING_TRIP, 1)), R.id.seek_bar_card_view);
        tripRow(Dispatcher.list(trips, R.id.list, 1), "Gus Hall").findViewById(R.id.top_bar).performClick();
        assertEquals(View.VISIBLE, trips.findViewById(R.id.edit_layout).getVisibility());
        trips.findViewById(R.id.done).performClick();
        assertEquals(View.GONE, trips.findViewById(R.id.edit_layout).getVisibility());
        // The half-second idle gives any update request time to reach the stub. The request log is
        // read under its own lock and must not mention updateAssignedJob.
        Await.idleFor(500);
        StubServer s = StubServer.start();
        synchronized (s.log) {
            assertFalse(s.log.toString().contains("updateAssignedJob"));
        }
    }

    @Test
    public void doneOnAnUnchangedPrivatePayEditPanelClosesAtOnce() {
        // Setting jobType to cooperate lists the trip under Private Pay. There, Done on an
        // unchanged panel must hide it with no wait between the click and the check.
        Activity trips = Dispatcher.open(Dispatcher.dashboard(() -> {
            schedule(PENDING_TRIP, 1);
            StubServer.start().store.find("assigns", "_id", PENDING_TRIP).addProperty("jobType", "cooperate");
        }), "Private Pay");
        tripRow(Dispatcher.list(trips, R.id.list, 1), "Gus Hall").findViewById(R.id.top_bar).performClick();
        assertEquals(View.VISIBLE, trips.findViewById(R.id.edit_layout).getVisibility());
        trips.findViewById(R.id.done).performClick();
        assertEquals(View.GONE, trips.findViewById(R.id.edit_layout).getVisibility());
    }

    /** The list the dashboard's tile opens, once the client's trip shows in it. */
    private static View listed(Activity dashboard, String tile, String client) {
        Activity trips = Dispatcher.open(dashboard, tile);
        // The list must show at least one row before tripRow searches it for the client.
        RecyclerView list = Dispatcher.list(trips, R.id.list, 1);
        return tripRow(list, client);
    }

    @Test
    public void futureTripsListTheComingDays() {
        // No setup is passed, so the stub's data must already hold a trip in the coming days.
        listed(Dispatcher.dashboard(), "Future Trips", "Cora Diaz");
    }

    @Test
    public void pastTripsListTheDaysBefore() {
        // -2 * 24 * 60 minutes is -2880, which puts the trip two days before now.
        listed(Dispatcher.dashboard(() -> schedule(PENDING_TRIP, -2 * 24 * 60)), "Past Trips", "Gus Hall");
    }

    @Test
    public void privatePayTripsAreTheCorporateOnes() {
        listed(Dispatcher.dashboard(() -> {
            schedule(PENDING_TRIP, 1);
            StubServer.start().store.find("assigns", "_id", PENDING_TRIP).addProperty("jobType", "cooperate");
        }), "Private Pay", "Gus Hall");
    }
}
