/*
 * Opens the details of a pending marketplace trip from its card in today's list and checks what
 * the details screen does. It covers archiving through the biller-notes button, refusing to
 * archive a farmed-out trip, saving biller notes for a finished trip, the map's markers,
 * navigation to the drop-off, and loading without location permission. details() seeds the trip
 * and keeps the list screen in trips. detailReplyPosted() and leave() let two tests deliver a
 * reply after the screen's fragment is gone; those tests pass if nothing fails.
 */
package driver.cab.com.DispatcherModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import com.google.gson.JsonObject;

import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.models.User;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Screens;
import driver.cab.com.ui.BillerNotesActivity;
import driver.cab.com.ui.MarketplaceDetailsActivity;
import driver.cab.com.ui.fragments.MarketplaceDetailsFragment;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.stub.StubServer;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A marketplace trip's card in the dispatcher's list of today opens its details; from there it is archived. */
@RunWith(RobolectricTestRunner.class)
public class MarketplaceDetailsTest {

    /**
     * The list screen from the latest details() call; the archive test hands the details screen's
     * result back to it.
     */
    private Activity trips;

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns the trip's live record in the stub store. Edits to it change what the server sends,
     * and asserts on it see the server's updates.
     */
    private static JsonObject trip() {
        return StubServer.start().store.find("assigns", "_id", TripListsTest.PENDING_TRIP);
    }

    /** The details of Gus Hall's trip (waiting for a driver), opened from its card in today's list, once loaded. */
    private Activity details(Runnable seed) {
        return details(seed, () -> { });
    }

    /** The same, the trip changed by listed once the list shows it. */
    private Activity details(Runnable seed, Runnable listed) {
        // The trip is scheduled for the list before the caller's seed runs, and the list is opened
        // from the seek_bar_card_view card.
        trips = Dispatcher.tap(Dispatcher.dashboard(() -> {
            TripListsTest.schedule(TripListsTest.PENDING_TRIP, 1);
            seed.run();
        }), R.id.seek_bar_card_view);
        // listed runs after the card is shown and before it is clicked, so its changes reach the
        // details request but not the list.
        android.view.View row = TripListsTest.tripRow(Dispatcher.list(trips, R.id.list, 1), "Gus Hall");
        listed.run();
        row.findViewById(R.id.main_card).performClick();
        Activity details;
        // As on a device, the screen's first frame, where its menu is made, comes before the
        // server's reply (Robolectric's clock stands still until a test moves it).
        synchronized (StubServer.start().store) {
            // Screens.next and a 20 ms idle run while the store's lock is held. The trip id check
            // after the block then waits until the reply has filled the screen.
            details = Screens.next(trips);
            Await.idleFor(20);
        }
        assertEquals(MarketplaceDetailsActivity.class, details.getClass());
        Await.until(() -> text(details, R.id.trip_Id).contains("T-3001"));
        return details;
    }

    /** Asks for the trip's details again and waits, the main thread held, until the screen's reply is posted to it. */
    private static void detailReplyPosted() throws Exception {
        // While the test waits on the latch, the main looper does not run, so the screen's
        // handling of the reply stays posted. The 15-second bound fails the test if no reply
        // comes.
        CountDownLatch replied = new CountDownLatch(1);
        // Listeners are called in the order they were added, so this one runs after the screen's.
        FixBugListener after = new FixBugListener() {
            @Override
            public void call(String result) {
                replied.countDown();
            }
        };
        WebIO.getInstance().addEvent("getOfferedJobDetail", after);
        try {
            WebIO.getInstance().emit("getOfferedJobDetail", new JSONObject().put("assignId", TripListsTest.PENDING_TRIP));
            assertTrue(replied.await(15, TimeUnit.SECONDS));
        } finally {
            // The listener is removed in finally, so it is never left behind, even when the wait
            // times out.
            WebIO.getInstance().remove("getOfferedJobDetail", after);
        }
    }

    /** Leaves the details screen: its fragment goes, views unbound, before the main thread runs again. */
    private static void leave(Activity details) {
        FragmentActivity host = (FragmentActivity) details;
        // commitNow removes the container's fragment synchronously, so its views are unbound
        // before the posted reply runs at the next idle.
        host.getSupportFragmentManager().beginTransaction().remove(host.getSupportFragmentManager().findFragmentById(R.id.container)).commitNow();
    }

    @Test
    public void aMarketplaceTripIsShownAndArchived() {
        Activity details = details(() -> { });
        // The intent the list started for a result is kept so the details screen's result can be
        // passed back to the list later.
        ShadowActivity.IntentForResult opened = shadowOf(trips).getNextStartedActivityForResult();
        assertEquals("Gus Hall", text(details, R.id.name).trim());
        assertEquals("4101 Broad St Rd, Richmond, VA 23230", text(details, R.id.pick_from));
        assertEquals("7700 Parham Rd, Richmond, VA 23294", text(details, R.id.drop_to));

        details.findViewById(R.id.biller_notes).performClick();
        // Confirming the dialog archives the trip. The screen then finishes, the stub record gets
        // status archived and a toast is shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        Await.until(details::isFinishing);
        assertEquals("archived", trip().get("status").getAsString());
        assertEquals("Trip archived", ShadowToast.getTextOfLatestToast());

        // Back on the list, which reloads without the archived trip.
        shadowOf(trips).receiveResult(opened.intent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        RecyclerView list = trips.findViewById(R.id.list);
        Await.until(() -> list.getAdapter().getItemCount() == 0 || !Dispatcher.text(Dispatcher.row(list, 0), R.id.job_type).endsWith("Gus Hall"));
    }

    @Test
    public void aTripFarmedOutToAnotherCompanyIsNotArchived() {
        // The farmout field is set in the seed. The button then shows farmed_out_msg_2 in a dialog
        // read through android.R.id.message, and half a second later the record still has no
        // status.
        Activity details = details(() -> trip().addProperty("farmout", "5f00000000000000000000c2"));
        details.findViewById(R.id.biller_notes).performClick();
        assertEquals(details.getString(R.string.farmed_out_msg_2),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        Await.idleFor(500);
        assertFalse(trip().has("status"));
    }

    @Test
    public void aFinishedTripsBillerNotesAreSaved() {
        // The trip becomes finished only after the list has shown it, so the details screen loads
        // it as finished and labels the button biller_notes.
        Activity details = details(() -> { }, () -> trip().addProperty("jobStatus", "finished"));
        assertEquals(details.getString(R.string.biller_notes), text(details, R.id.biller_notes));
        details.findViewById(R.id.biller_notes).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(details).getNextStartedActivityForResult();
        // Screens.open starts the requested notes screen from the captured intent. Update must
        // store the text as billerNote and finish with RESULT_OK.
        Activity notes = Screens.open(asked.intent);
        assertEquals(BillerNotesActivity.class, notes.getClass());
        ((EditText) notes.findViewById(R.id.notes_et)).setText("Bill the county, voucher 4471");
        notes.findViewById(R.id.update_btn).performClick();
        Await.until(notes::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(notes).getResultCode());
        assertEquals("Bill the county, voucher 4471", trip().get("billerNote").getAsString());
    }

    @Test
    public void theMapTabShowsTheTripEachTimeItIsOpened() {
        Activity details = details(() -> { });
        // A one-element array holds the map because the lambda may only capture an effectively
        // final variable.
        GoogleMap[] map = new GoogleMap[1];
        for (Fragment f : ((FragmentActivity) details).getSupportFragmentManager().getFragments()) {
            if (f instanceof MarketplaceDetailsFragment)
                ((SupportMapFragment) f.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        }
        // The car and the trip's pickup and drop-off, once the driver's last location comes in.
        details.findViewById(R.id.map_btn).performClick();
        Await.until(() -> map[0].getMarkers().size() == 3);
        // Switching to the detals tab and back must bring the three markers up again on the same
        // map object.
        details.findViewById(R.id.detals).performClick();
        Await.idleFor(100);
        details.findViewById(R.id.map_btn).performClick();
        Await.until(() -> map[0].getMarkers().size() == 3);
    }

    @Test
    public void theDropOffIconNavigatesToTheDropOff() {
        Activity details = details(() -> { });
        // The saved navigation-app preference selects the URI format. The drop-off icon im2 must
        // start a view of the drop-off's coordinates.
        SharedPrefers.saveString(details, "prefSelectedNavigationApp", "Waze");
        details.findViewById(R.id.im2).performClick();
        assertEquals("waze://?ll=37.626,-77.5405&navigate=yes", shadowOf(details).getNextStartedActivity().getDataString());
    }

    @Test
    public void aLongPressOnTheDropOffIconNavigatesOnce() {
        Activity details = details(() -> { });
        SharedPrefers.saveString(details, "prefSelectedNavigationApp", "Waze");
        View icon = details.findViewById(R.id.im2);
        // The icon is held down for one second of looper time between the down and up events.
        // Exactly one navigation may start from this press, so the second getNextStartedActivity
        // must be null.
        long down = SystemClock.uptimeMillis();
        icon.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        icon.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("waze://?ll=37.626,-77.5405&navigate=yes", shadowOf(details).getNextStartedActivity().getDataString());
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void theDetailsLoadWithoutLocationPermission() {
        // Permissions are denied only after the list has loaded with them granted, so only the
        // details screen runs without them.
        Activity details = details(() -> { }, () -> shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION));
        assertEquals("Gus Hall", text(details, R.id.name).trim());
    }

    @Test
    public void aDetailReplyForAScreenLeftMeanwhileIsDropped() throws Exception {
        Activity details = details(() -> { });
        // The reply is posted but not run, then the fragment is removed, and the 100 ms idle runs
        // the reply against the removed fragment.
        detailReplyPosted();
        leave(details);
        Await.idleFor(100);
    }

    @Test
    public void aSnapshotsReplyForAScreenLeftMeanwhileIsDropped() throws Exception {
        Activity details = details(() -> { });
        // A company with cameras in its vehicles: each detail reply of a trip under way asks for its snapshots.
        JsonObject job = new JsonObject();
        job.addProperty("assignId", TripListsTest.PENDING_TRIP);
        StubServer.start().store.insert("dispatches", job);
        User dispatcher = UserData.getUser(details);
        dispatcher.getDriverCompany().setCamera(true);
        UserData.persistUser(details, dispatcher);
        detailReplyPosted();
        // The detail reply runs and asks for the snapshots; their reply comes back, posted, not yet run.
        shadowOf(Looper.getMainLooper()).idle();
        OkHttpClient client = (OkHttpClient) MyApplication.getApplication().getRetrofit().callFactory();
        // The loop waits up to 15 seconds of wall time until OkHttp has no running or queued
        // calls. By then the snapshots reply is back, but it stays unhandled because the looper is
        // not idling.
        long end = System.currentTimeMillis() + 15_000;
        while (client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // The fragment is removed before the 100 ms idle runs the snapshots reply.
        leave(details);
        Await.idleFor(100);
    }
}
