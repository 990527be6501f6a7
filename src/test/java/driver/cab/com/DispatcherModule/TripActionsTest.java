/*
 * Robolectric tests of a trip row's swipe actions, cloning a trip from its details screen,
 * cancelling from a row, and the list's edit panel, all checked against the stub server's assigns
 * store. Each test schedules a trip for today, opens the list from the dashboard's seek-bar card,
 * acts on the row found by the client's name, and then polls both the stub record and the row's
 * views. swipeAndTap, row, flag and dialogButton are package helpers that the progress-list tests
 * reuse. Questions are answered through dialogButton, which looks past any progress dialog shown
 * at the same time.
 */
package driver.cab.com.DispatcherModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import driver.cab.com.DynamicFareModule.FaresScreens;
import driver.cab.com.R;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Screens;
import driver.cab.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A trip row's swipe actions on today's list, and cloning a trip from its details. */
@RunWith(RobolectricTestRunner.class)
public class TripActionsTest {

    /**
     * The trip the swipe test schedules and acts on.
     */
    static final String ACCEPTED_TRIP = "5f00000000000000000a0002";

    /** Swipes the client's row open to the left and taps the action it uncovers. */
    static void swipeAndTap(Activity trips, String client, int action) {
        View row = TripListsTest.tripRow(Dispatcher.list(trips, R.id.list, 1), client);
        View swipe = row.findViewById(R.id.swipeLayout);
        // Builds a synthetic drag: a press 10 px inside the right edge at mid height, ten moves 40
        // px apart and 16 ms apart, then a release 400 px left of the start at 200 ms. For a row
        // 1080 px wide, the finger goes from x 1070 to x 670.
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() - 10, y = swipe.getHeight() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x - 400, y, 0));
        // The 300 ms idle lets the swipe layout finish settling before the check.
        Await.idleFor(300);
        // Child 1 of the swipe layout is taken as the sliding surface. A negative translation
        // means the actions behind it are uncovered, so the tap only happens after a swipe that
        // worked.
        View top = ((android.view.ViewGroup) swipe).getChildAt(1);
        assertTrue("the row slid open", top.getTranslationX() < 0);
        row.findViewById(action).performClick();
    }

    /** The accepted trip's row as the list shows it now. */
    static View row(Activity trips) {
        // Looks the row up again on every call, because the list may rebind or replace its views
        // after a change.
        return TripListsTest.tripRow(trips.findViewById(R.id.list), "Ben Carter");
    }

    static boolean flag(JsonObject trip, String name) {
        // A missing field counts as false, so Await.until can poll before the server has written
        // the flag.
        return trip.has(name) && trip.get(name).getAsBoolean();
    }

    @Test
    public void aRowsSwipeMenuMarksTheTripReadyConfirmedVipAndCompleted() {
        // Scheduling the trip one minute ahead places it on today's list, which the seek-bar card
        // opens.
        Activity dashboard = Dispatcher.dashboard(() -> TripListsTest.schedule(ACCEPTED_TRIP, 1));
        Activity trips = Dispatcher.tap(dashboard, R.id.seek_bar_card_view);
        Dispatcher.list(trips, R.id.list, 1);
        // Switches to the assigned tab, where the accepted trip is expected to be listed.
        trips.findViewById(R.id.assigned).performClick();
        JsonObject trip = StubServer.start().store.find("assigns", "_id", ACCEPTED_TRIP);

        // Each action is checked twice: first on the stub record, then on the row's indicator once
        // the list redraws.
        swipeAndTap(trips, "Ben Carter", R.id.ready_btn);
        Await.until(() -> flag(trip, "isReadyForPickup"));
        Await.until(() -> row(trips).findViewById(R.id.ts_layout).getVisibility() == View.VISIBLE);
        swipeAndTap(trips, "Ben Carter", R.id.confirm_btn);
        Await.until(() -> flag(trip, "isConfirmedTrip"));
        Await.until(() -> row(trips).findViewById(R.id.confirmed_mark).getVisibility() == View.VISIBLE);
        swipeAndTap(trips, "Ben Carter", R.id.vip_btn);
        Await.until(() -> flag(trip, "isVipTrip"));
        Await.until(() -> row(trips).findViewById(R.id.vip).getVisibility() == View.VISIBLE);

        // Completing the trip moves it off the assigned tab, so the finished tab is opened to read
        // its status.
        swipeAndTap(trips, "Ben Carter", R.id.mark_completed_btn);
        Await.until(() -> "finished".equals(trip.get("jobStatus").getAsString()));
        trips.findViewById(R.id.finished).performClick();
        assertEquals("Finished", Dispatcher.text(TripListsTest.tripRow(Dispatcher.list(trips, R.id.list, 1), "Ben Carter"), R.id.status));
    }

    /** The button of the question the screen shows (its progress dialog may show too). */
    static View dialogButton(int id) {
        java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the end of the shown-dialog list and returns the view from the first
        // dialog still showing that has the id. This skips a progress dialog that lacks the id.
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.app.Dialog d = shown.get(i);
            if (d.isShowing() && d.findViewById(id) != null) return d.findViewById(id);
        }
        throw new AssertionError("no question shown");
    }

    @Test
    public void aTripIsClonedFromItsDetailsOnceConfirmed() {
        Activity dashboard = Dispatcher.dashboard(() -> TripListsTest.schedule(TripListsTest.PENDING_TRIP, 1));
        Activity trips = Dispatcher.tap(dashboard, R.id.seek_bar_card_view);
        TripListsTest.tripRow(Dispatcher.list(trips, R.id.list, 1), "Gus Hall").findViewById(R.id.main_card).performClick();
        Activity details;
        // The details screen makes its menu on its first frame, then fills it from the reply to the
        // request its map sends: on a device the frame comes first, so the stub answers after it.
        synchronized (StubServer.start().store) {
            details = Screens.next(trips);
            Await.idleFor(20);
        }
        Await.until(() -> details.findViewById(R.id.clone_trip).getVisibility() == View.VISIBLE);
        // The count taken before cloning shows that cancel adds nothing and OK adds exactly one
        // record.
        int before = StubServer.start().store.all("assigns").size();

        details.findViewById(R.id.clone_trip).performClick();
        dialogButton(R.id.cancel_btn).performClick();
        // The half-second idle gives a stray request time to reach the stub before the count is
        // compared.
        Await.idleFor(500);
        assertEquals(before, StubServer.start().store.all("assigns").size());

        details.findViewById(R.id.clone_trip).performClick();
        dialogButton(R.id.ok_btn).performClick();
        Await.until(() -> StubServer.start().store.all("assigns").size() == before + 1);
        // The clone is read at index before, which is the end of the store's list.
        JsonObject clone = StubServer.start().store.all("assigns").get(before).getAsJsonObject();
        assertTrue(flag(clone, "isClone"));
        assertEquals("pending", clone.get("jobStatus").getAsString());
        Await.until(() -> "This trip has been cloned".equals(ShadowToast.getTextOfLatestToast()));
        // The one-second idle gives the details screen time to finish after its toast.
        Await.idleFor(1000);
        assertTrue(details.isFinishing());
        // The list reloads with both trips, the new one stamped as a clone.
        RecyclerView list = Dispatcher.list(trips, R.id.list, 2);
        // Both rows must end with the same client name, and exactly one of them must show the
        // clone stamp.
        int stamped = 0;
        for (int i = 0; i < 2; i++) {
            View row = Dispatcher.row(list, i);
            assertTrue(Dispatcher.text(row, R.id.job_type).endsWith("Gus Hall"));
            if (row.findViewById(R.id.clone_stamp).getVisibility() == View.VISIBLE) stamped++;
        }
        assertEquals(1, stamped);
    }

    @Test
    public void aDispatchersCancelFromARowCancelsTheTrip() {
        Activity dashboard = Dispatcher.dashboard(() -> TripListsTest.schedule(TripListsTest.PENDING_TRIP, 1));
        Activity trips = Dispatcher.tap(dashboard, R.id.seek_bar_card_view);
        TripListsTest.tripRow(Dispatcher.list(trips, R.id.list, 1), "Gus Hall").findViewById(R.id.cancel_trip).performClick();
        Await.idleFor(100);
        // reason0 is the first reason in the dialog. It is expected to be stored as the trip's
        // changeReason.
        dialogButton(R.id.reason0).performClick();
        // The signature screen was started for a result. The test opens it, signs, submits and
        // confirms, then hands its result back to the list with receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(trips).getNextStartedActivityForResult();
        Activity sign = Screens.open(started.intent);
        FaresScreens.sign(sign.findViewById(R.id.signature));
        sign.findViewById(R.id.submit).performClick();
        Await.idleFor(100);
        dialogButton(R.id.ok_btn).performClick();

        JsonObject trip = StubServer.start().store.find("assigns", "_id", TripListsTest.PENDING_TRIP);
        // The record is checked only once the signature screen is finishing.
        Await.until(sign::isFinishing);
        assertEquals("cancelled", trip.get("jobStatus").getAsString());
        assertEquals("No show, cancel at door", trip.get("changeReason").getAsString());
        shadowOf(trips).receiveResult(started.intent, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
        // The result dialog is found by its message view, whose text must report success.
        assertEquals("Trip has been cancelled successfully.", ((TextView) dialogButton(R.id.message)).getText().toString());
        dialogButton(R.id.ok_btn).performClick();
        // The cancelled tab's label ends with its count in parentheses. Waiting for "(1)" means
        // the lists have reloaded.
        Await.until(() -> ((TextView) trips.findViewById(R.id.cancelled)).getText().toString().endsWith("(1)"));
        trips.findViewById(R.id.cancelled).performClick();
        View row = TripListsTest.tripRow(Dispatcher.list(trips, R.id.list, 1), "Gus Hall");
        assertEquals("Cancelled", Dispatcher.text(row, R.id.status));
    }

    @Test
    public void theListsEditPanelOpensForOneTripAndKeepsItsEdit() {
        Activity dashboard = Dispatcher.dashboard(() -> TripListsTest.schedule(TripListsTest.PENDING_TRIP, 1));
        Activity trips = Dispatcher.tap(dashboard, R.id.seek_bar_card_view);
        View row = TripListsTest.tripRow(Dispatcher.list(trips, R.id.list, 1), "Gus Hall");
        // The panel stays shut, the list on screen, until a trip's header opens it.
        assertFalse(trips.findViewById(R.id.done).isShown());
        assertTrue(row.isShown());
        // Clicking the row's top bar opens the edit panel for that one trip.
        row.findViewById(R.id.top_bar).performClick();
        assertTrue(trips.findViewById(R.id.done).isShown());
        ((TextView) trips.findViewById(R.id.contact_number_et)).setText("8045550188");
        ((TextView) trips.findViewById(R.id.driver_rate)).setText("25");
        ((TextView) trips.findViewById(R.id.notes)).setText("Call on arrival");
        // Done is expected to send all three edits. The stub record then holds the note prefixed
        // with a name and a colon, the rate as specialRate, and the number under priorityClient.
        trips.findViewById(R.id.done).performClick();

        JsonObject trip = StubServer.start().store.find("assigns", "_id", TripListsTest.PENDING_TRIP);
        Await.until(() -> trip.has("driverNote"));
        assertEquals("Dana Price: Call on arrival", trip.get("driverNote").getAsString());
        assertEquals("25", trip.get("specialRate").getAsString());
        assertEquals("8045550188", trip.getAsJsonObject("priorityClient").get("contactNumber").getAsString());
        Await.until(() -> !trips.findViewById(R.id.done).isShown());
    }
}
