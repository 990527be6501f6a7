/*
 * Drives the shift screen against the stub server: one test clocks a day in, takes a 15-minute
 * break, clocks out and finds the day in the month's list, and the other shows that a break is
 * refused while a ride is still open. The helpers build on each other: home prepares a signed-in
 * driver and can mark every stored dispatch finished before the app starts, shift opens the shift
 * screen from home and waits for its label, and clockIn uses shift. Both tests check the stub's
 * stored timeline object for the day and wait until the app's requests change it.
 */
package driver.cab.com.checkin_checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import driver.cab.com.R;
import driver.cab.com.testing.App;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Driver;
import driver.cab.com.testing.Screens;
import driver.cab.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shift screen the home screen's time in/out button opens: clock in, a break, clock out, the month's list. */
@RunWith(RobolectricTestRunner.class)
public class CheckinCheckoutTest {

    /**
     * After the click it waits 100 ms so the work the click posted has time to run before the next
     * step.
     */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Await.idleFor(100);
    }

    /**
     * Returns the shift screen only once its label reads the given text; the label tells which
     * state the driver is in, the time-in text before clocking in and the end-shift text after.
     */
    private static Activity shift(Activity home, String label) {
        tap(home, R.id.checkin_checkout_btn);
        Activity screen = Screens.next(home);
        TextView text = screen.findViewById(R.id.checkInOutText);
        Await.until(() -> label.equals(text.getText().toString()));
        return screen;
    }

    /** Clocks in; the screen closes a second after the server's answer. */
    private static Activity clockIn(Activity home) {
        Activity screen = shift(home, home.getString(R.string.time_in_clock_in));
        tap(screen, R.id.checkInOutBtn);
        // The success toast shows that the server accepted the clock-in.
        Await.until(() -> home.getString(R.string.ch_su).equals(ShadowToast.getTextOfLatestToast()));
        // Waits past the one second after the answer, so the screen has begun to close when the
        // caller checks isFinishing.
        Await.idleFor(1100);
        return screen;
    }

    /**
     * With tripsDone true, every stored dispatch gets jobStatus "finished", so no ride is active;
     * false keeps the seeded dispatches, which the break-refusal test depends on.
     */
    private static Activity home(boolean tripsDone) {
        Driver.signedIn(RuntimeEnvironment.getApplication());
        if (tripsDone) {
            for (JsonElement trip : StubServer.start().store.all("dispatches")) trip.getAsJsonObject().addProperty("jobStatus", "finished");
        }
        return App.start();
    }

    @Test
    public void aDayIsClockedInBrokenAndClockedOutThenListed() {
        Activity home = home(true);
        StubServer server = StubServer.start();

        Activity screen = clockIn(home);
        assertTrue(screen.isFinishing());
        // The first stored timeline is the day just opened; the later waits read status and breaks
        // from this same object.
        JsonObject day = server.store.all("timelines").get(0).getAsJsonObject();

        screen = shift(home, home.getString(R.string.end_shft));
        tap(screen, R.id.break15Btn);
        // A break is stored as a "requested" status plus an entry in breaks whose value is the
        // number of minutes.
        Await.until(() -> "requested".equals(day.get("status").getAsString()));
        assertEquals("15", day.getAsJsonArray("breaks").get(0).getAsJsonObject().get("value").getAsString());

        tap(screen, R.id.checkInOutBtn);
        // Clocking out has to be confirmed in a dialog before anything is sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        Await.until(() -> "completed".equals(day.get("status").getAsString()));
        assertTrue(day.has("checkout"));

        Activity done = screen;
        TextView text = done.findViewById(R.id.checkInOutText);
        // The screen stays open after clock-out, and its label switches to the done text before
        // the history button is used.
        Await.until(() -> done.getString(R.string.t_w_done).equals(text.getText().toString()));
        tap(done, R.id.historyBtn);
        Activity list = Screens.next(done);
        RecyclerView days = list.findViewById(R.id.list);
        Await.until(() -> days.getAdapter().getItemCount() == 1);
    }

    @Test
    public void noBreakWhileARideIsActive() {
        Activity home = home(false);
        StubServer server = StubServer.start();
        clockIn(home);
        Activity screen = shift(home, home.getString(R.string.end_shft));
        tap(screen, R.id.break15Btn);
        // With a dispatch still unfinished, the break tap opens a dialog asking the driver to
        // finish the active ride, and no break is stored.
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertEquals(home.getString(R.string.fnsh_ac_rid), message.getText().toString());
        assertEquals(0, server.store.all("timelines").get(0).getAsJsonObject().getAsJsonArray("breaks").size());
    }
}
