/*
 * Tests the driver's record screens against the stub server's seed data, in native graphics mode
 * so views draw as on a device before Screens.save. onDuty() starts the server and the on-duty
 * main screen, then idles for 1500 ms. The helpers row(), rows() and tap() work on the record_list
 * RecyclerView of whichever screen is passed, so the same calls serve history, earnings, active
 * trips and support. Most tests open a list from the drawer or a card, wait for its row count,
 * match a row by its texts, tap it and check the extra that started() finds on the next screen.
 * Others take the socket server down, answer a passcode dialog, send a dispute, or push a dispute
 * notification over the socket.
 */
package driver.cab.com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import driver.cab.com.DynamicFareModule.ui.TripDynamicFareDetailActivity;
import driver.cab.com.R;
import driver.cab.com.disputeModule.DisputeChatActivity;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Frames;
import driver.cab.com.testing.OnDuty;
import driver.cab.com.testing.Screens;
import driver.cab.com.ui.fragments.SupportFragment;
import driver.cab.stub.SocketEndpoints;
import driver.cab.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The driver's records, reached from the main screen: finished trips, earnings, the trips under
 * way and the disputes with support.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DriverRecordsTest {
    /**
     * The driver whose socket gets the dispute push, and the seeded finished trip that history
     * opens and that the dispute messages belong to.
     */
    private static final String DRIVER_ID = "5f0000000000000000000001";
    private static final String FINISHED_TRIP = "5f1a00000000000000000100";

    private MainScreenActivity onDuty() {
        StubServer.start();
        MainScreenActivity main = OnDuty.start();
        Await.idleFor(1500);
        return main;
    }

    /** The texts of a list row, as shown: title, amount, date and its lines (hidden ones left out). */
    private static String row(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.record_list);
        // Drawing first lays the list out; findViewHolderForAdapterPosition gives null for a row
        // that is not laid out.
        Frames.draw(screen);
        StringBuilder text = new StringBuilder();
        for (int id : new int[]{R.id.row_title, R.id.row_amount, R.id.row_date, R.id.row_line1, R.id.row_line2}) {
            TextView view = list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
            // Hidden views are skipped and " | " goes only between texts. For example, a row
            // showing just title, amount and date gives "title | amount | date".
            if (view.isShown()) text.append(text.length() == 0 ? "" : " | ").append(view.getText());
        }
        return text.toString();
    }

    private static int rows(Activity screen) {
        return ((RecyclerView) screen.findViewById(R.id.record_list)).getAdapter().getItemCount();
    }

    private static void tap(Activity screen, int position) {
        // Drawn first for the same reason as in row(), so the holder at the position exists.
        Frames.draw(screen);
        ((RecyclerView) screen.findViewById(R.id.record_list)).findViewHolderForAdapterPosition(position).itemView.performClick();
        Await.idleFor(100);
    }

    /** The next screen the activity started, of the given class. */
    private static Intent started(Activity from, Class<?> screen) {
        // peekNextStartedActivity looks without removing. Intents of other classes at the head are
        // removed, so when a match is found it is the head, and getNextStartedActivity below
        // returns it. Each polling pass resumes where the last one stopped.
        Await.until(() -> {
            Intent i;
            while ((i = shadowOf(from).peekNextStartedActivity()) != null && !i.getComponent().getClassName().equals(screen.getName())) {
                shadowOf(from).getNextStartedActivity();
            }
            return i != null;
        });
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void tripHistoryListsTheFinishedTripsAndOpensOne() {
        MainScreenActivity main = onDuty();
        Frames.openFromDrawer(main, R.string.track_history);
        Await.until(() -> rows(main) == 1);
        // The two trips under way are not history.
        assertTrue(row(main, 0).startsWith("T-1000 · Ruth Baker | $23.51 | "));
        assertTrue(row(main, 0).endsWith(" | From: 1200 W Main St, Richmond, VA 23220 | To: VCU Medical Center, 1250 E Marshall St, Richmond, VA 23298"));
        Screens.save(main, "records-trip-history");

        tap(main, 0);
        // The history row hands the finished trip's id to the fare detail screen under "data1".
        assertEquals(FINISHED_TRIP, started(main, TripDynamicFareDetailActivity.class).getStringExtra("data1"));
    }

    @Test
    public void tripHistoryTellsWhenTheServerIsDown() {
        MainScreenActivity main = onDuty();
        // With the socket server down, opening history ends in a snackbar. Its text view is found
        // in the decor view by the material library's id, since the snackbar is not part of the
        // fragment.
        OnDuty.socketServerDown();
        Frames.openFromDrawer(main, R.string.track_history);
        Await.until(() -> main.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text) != null);
        TextView error = main.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(main.getString(R.string.error_occured), error.getText().toString());
        Screens.save(main, "records-trip-history-offline");
    }

    @Test
    public void earningsShowTheDaysAndADaysTrips() {
        MainScreenActivity main = onDuty();
        Frames.openFromDrawer(main, R.string.earings);
        Await.idleFor(100);
        // The earnings entry first asks for a passcode in a dialog; the code is typed and
        // confirmed before the earnings list shows.
        Dialog passcode = ShadowDialog.getLatestDialog();
        ((EditText) passcode.findViewById(R.id.code)).setText("3344");
        passcode.findViewById(R.id.ok_btn).performClick();
        Await.until(() -> main.findViewById(R.id.record_header) != null && main.findViewById(R.id.record_header).isShown());
        // The finished trip's total fare, 23.51, less its booking service charge, 1.00.
        assertEquals("Earned: $22.51 · Trips finished: 1", ((TextView) main.findViewById(R.id.record_header)).getText().toString());
        // A day row shows the date, the day's earnings after the charge and the count of trips
        // finished.
        assertEquals("05/05/2024 | $22.51 | Trips finished: 1", row(main, 0));
        Screens.save(main, "records-earnings");

        tap(main, 0);
        // Tapping the day opens its own screen, titled with the same date and listing the day's
        // trip at the same net amount.
        Activity day = Screens.open(started(main, DailyEarningActivity.class));
        assertEquals("Earnings of 05/05/2024", ((androidx.appcompat.app.AppCompatActivity) day).getSupportActionBar().getTitle().toString());
        assertTrue(row(day, 0).startsWith("T-1000 · Ruth Baker | $22.51 | "));
        Screens.save(day, "records-daily-earnings");
    }

    @Test
    public void activeTripsCardListsTheTripsUnderWay() {
        MainScreenActivity main = onDuty();
        // The card shows the count of trips under way in two digits.
        Await.until(() -> "02".equals(((TextView) main.findViewById(R.id.activeTripsCount)).getText().toString()));
        main.findViewById(R.id.activeCard).performClick();
        Activity active = Screens.open(started(main, ActiveTripsActivity.class));
        Await.until(() -> rows(active) == 2);
        assertTrue(row(active, 0).startsWith("T-1001 · Mary Jones | "));
        assertTrue(row(active, 1).startsWith("T-1002 · John Smith | "));
        Screens.save(active, "records-active-trips");

        tap(active, 1);
        // The second active row hands its trip's id to the on-the-way screen as "jobId".
        assertEquals("5f1a00000000000000000102", started(active, CompanyDriverOnWayActivity.class).getStringExtra("jobId"));
    }

    @Test
    public void supportListsTheDisputesAndOpensANewOne() {
        MainScreenActivity main = onDuty();
        // T-1001 is finished meanwhile: it may be disputed now.
        JsonObject trip = StubServer.start().store.find("dispatches", "_id", "5f1a00000000000000000101");
        // The seeded record is changed in place under the store's lock, so the support screen
        // later loads T-1001 as finished.
        synchronized (StubServer.start().store) {
            trip.addProperty("jobStatus", "finished");
        }
        main.findViewById(R.id.bt_support).performClick();
        Await.idleFor(100);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SupportFragment);
        // Support is ready once it lists the seeded dispute and its spinner holds two finished
        // trips, T-1000 and, now, T-1001.
        Await.until(() -> rows(main) == 1 && ((Spinner) main.findViewById(R.id.record_trips)).getCount() == 2);
        assertTrue(row(main, 0).startsWith("T-1000 | "));
        assertTrue(row(main, 0).endsWith(" | The $2.50 toll is on the trip's fare now."));

        // A dispute needs a word on what went wrong.
        EditText text = main.findViewById(R.id.record_text);
        main.findViewById(R.id.record_send).performClick();
        assertEquals(main.getString(R.string.please_write_some_things), text.getError().toString());

        ((Spinner) main.findViewById(R.id.record_trips)).setSelection(0);
        // Spinner position 0 is T-1001, as the new first row shows.
        text.setText("The wait at the clinic is missing.");
        main.findViewById(R.id.record_send).performClick();
        Await.until(() -> rows(main) == 2);
        assertTrue(row(main, 0).startsWith("T-1001 | "));
        assertTrue(row(main, 0).endsWith(" | The wait at the clinic is missing."));
        // After sending, the dispute is listed first and the text field is emptied.
        assertEquals("", text.getText().toString());
        Screens.save(main, "records-support");

        tap(main, 0);
        Intent chat = started(main, DisputeChatActivity.class);
        // The dispute row hands its trip's id to the chat screen under "id".
        assertEquals("5f1a00000000000000000101", chat.getStringExtra("id"));
    }

    @Test
    public void disputePushOpensTheDisputesMessages() {
        onDuty();
        // The location service is started as well, so that the socket push below reaches the app.
        OnDuty.locationService();
        Await.idleFor(500);
        SocketEndpoints.send(DRIVER_ID, "driverNotification", JsonParser.parseString(
                "{\"type\":\"alert\",\"subsection\":\"disputes\",\"message\":\"Support answered your dispute\"}").getAsJsonObject());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The dispute alert becomes the notification with id 1, and its saved intent opens the
        // dispute chat.
        Await.until(() -> shadowOf(notifications).getNotification(1) != null);
        Activity chat = Screens.open(shadowOf(shadowOf(notifications).getNotification(1).contentIntent).getSavedIntent());
        assertTrue(chat instanceof DisputeChatActivity);
        RecyclerView list = chat.findViewById(R.id.list);
        // The chat holds two seeded messages; the second, from support, is checked after drawing
        // so its holder exists.
        Await.until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("T-1000", ((TextView) chat.findViewById(R.id.title_tv)).getText().toString());
        Frames.draw(chat);
        assertEquals("Support", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.chat_sender)).getText().toString());
        assertEquals("The $2.50 toll is on the trip's fare now.",
                ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.chat_text)).getText().toString());

        ((EditText) chat.findViewById(R.id.et_message)).setText("Thank you.");
        chat.findViewById(R.id.bt_send).performClick();
        Await.until(() -> list.getAdapter().getItemCount() == 3);
        JsonObject sent = StubServer.start().store.find("disputes", "message", "Thank you.");
        // The sent message is stored against the finished trip, with "driver" as "jobDisputeBy".
        // Both fields are compared in one string, so a failure shows them together.
        assertEquals(FINISHED_TRIP + " driver", sent.get("jobId").getAsString() + " " + sent.get("jobDisputeBy").getAsString());
        Screens.save(chat, "records-dispute-messages");
    }
}
