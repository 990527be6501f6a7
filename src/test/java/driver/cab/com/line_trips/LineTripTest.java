/*
 * Tests the line-trip screen, opened from the home screen's next-trip card: starting it, picking
 * up and dropping each rider, cancelling with a reason and a signature, moving on to the next
 * pickup on an up line, the wheelchair checklist, a row's ETA and loading flag, dropping a rider
 * from the line, and the emergency call. openLine lets the caller change the stub's trips before
 * the app starts, grants location permissions, taps the card, and waits for the swipe button.
 * start swipes, gets through the day's vehicle and checklist dialogs, and switches to the list
 * view. The tests check each outcome in the stub's dispatches and assigns records, looked up by
 * tripId.
 */
package driver.cab.com.line_trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import driver.cab.com.DynamicFareModule.FaresScreens;
import driver.cab.com.R;
import driver.cab.com.testing.App;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Driver;
import driver.cab.com.testing.Frames;
import driver.cab.com.testing.Screens;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.com.utils.UserData;
import driver.cab.stub.StubServer;

import java.util.ArrayList;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * A line trip (riders "line-1" of the seeded driver, sharing one pickup), opened from the home
 * screen's next-trip card. Native graphics, so the signature images sent can be decoded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LineTripTest {

    /**
     * The line's three trip ids; the first test serves them in this order and expects each one to
     * be started in turn.
     */
    private static final String[] RIDERS = {"T-2001", "T-2002", "T-2003"};

    static Activity openLine() {
        return openLine(s -> { });
    }

    /** The same, with the line's trips first changed on the server as the dispatcher set them. */
    static Activity openLine(Consumer<StubServer> change) {
        // The driver is signed in and the server's trips are changed before App.start, so the app
        // loads the changed trips.
        Driver.signedIn(RuntimeEnvironment.getApplication());
        change.accept(StubServer.start());
        // Fine, coarse and background location are granted up front, so the app starts with
        // location already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        Activity main = App.start();
        // The card is clicked only once it is shown.
        Await.until(() -> main.findViewById(R.id.next_trip_card).isShown());
        main.findViewById(R.id.next_trip_card).performClick();
        Activity line = Screens.next(main);
        // The line screen is ready once its swipe button is shown.
        Await.until(() -> line.findViewById(R.id.swipe_btn).isShown());
        return line;
    }

    /** Swipes to start; on the day's first start the driver confirms today's vehicle and its checklist. */
    static RecyclerView start(Activity line) {
        swipe(line.findViewById(R.id.swipe_btn));
        confirmTodaysVehicle(line);
        RecyclerView riders = line.findViewById(R.id.recyclerView);
        // Waits for rider rows and the job status button, which show the start has gone through.
        Await.until(() -> riders.getAdapter().getItemCount() > 0 && line.findViewById(R.id.job_status_btn).isShown());
        // Switches to the list view before returning the riders list.
        line.findViewById(R.id.list_view_btn).performClick();
        return riders;
    }

    /** The day's first start: today's vehicle is confirmed, then its checklist (which must be ticked). */
    public static void confirmTodaysVehicle(Activity line) {
        // The vehicle dialog is a platform DialogFragment found through getFragmentManager, while
        // the checklist is a support fragment, so the two use different lookups.
        Await.until(() -> line.getFragmentManager().findFragmentByTag("vehicle_dialog_two") != null);
        ((android.app.DialogFragment) line.getFragmentManager().findFragmentByTag("vehicle_dialog_two")).getDialog().findViewById(R.id.ok_btn).performClick();
        Await.until(() -> supportDialog(line, "checklist_dialog") != null);
        Dialog checklist = supportDialog(line, "checklist_dialog").getDialog();
        // The first OK, with the box still unticked, is refused: the checkbox gets the
        // confirm_checklist error, and the dialog only accepts after the box is ticked.
        checklist.findViewById(R.id.ok_btn).performClick();
        assertEquals(line.getString(R.string.confirm_checklist), ((CheckBox) checklist.findViewById(R.id.checklist_done)).getError().toString());
        ((CheckBox) checklist.findViewById(R.id.checklist_done)).setChecked(true);
        checklist.findViewById(R.id.ok_btn).performClick();
    }

    @Test
    public void eachRiderIsPickedUpAndDroppedThenTheLineFinishes() {
        Activity line = openLine();
        RecyclerView riders = start(line);
        StubServer s = StubServer.start();
        // The stored profile's fleet id must match the seeded fleet, which shows the signed-in
        // profile was saved.
        assertEquals("5f00000000000000000000f1", UserData.getProfileInfo(line).getFleet());
        // One row for each of the three riders.
        assertEquals(3, riders.getAdapter().getItemCount());
        for (String rider : RIDERS) {
            Await.until(() -> label(line).equals(line.getString(R.string.onboard)));
            line.findViewById(R.id.job_status_btn).performClick();
            // Arrived at the pickup: the rider is taken on board at once, and the card offers the drop.
            Await.until(() -> status(s, rider).equals("started") && label(line).equals(line.getString(R.string.drop)));
            line.findViewById(R.id.job_status_btn).performClick();
            // The drop has to be confirmed in a dialog before the rider is marked completed.
            ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
            Await.until(() -> status(s, rider).equals("completed"));
        }
        // The end-trips button appears only after every rider has been dropped; ending the trips
        // is also confirmed, and the screen then finishes and opens the main screen.
        Await.until(() -> line.findViewById(R.id.endTripsBtn).isShown());
        line.findViewById(R.id.endTripsBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        Await.until(line::isFinishing);

        assertEquals(MainScreenActivity.class.getName(), shadowOf(line).getNextStartedActivity().getComponent().getClassName());
        for (String rider : RIDERS) {
            assertEquals("finished", status(s, rider));
            // Both the dispatch and the assign record of each rider end up finished.
            assertEquals("finished", s.store.find("assigns", "tripId", rider).get("jobStatus").getAsString());
            // Each rider's signature is the initials drawn in dark strokes on white.
            byte[] image = Base64.decode(s.store.find("dispatches", "tripId", rider).get("signatureImage").getAsString(), Base64.DEFAULT);
            Bitmap signature = BitmapFactory.decodeByteArray(image, 0, image.length);
            // ORing with 0x0F0F0F sets the low four bits of each colour channel, so a corner whose
            // channels are all at least 0xF0 becomes pure white; for example, 0xFFF5F5F5 |
            // 0x0F0F0F = 0xFFFFFFFF. Alpha is not touched, so it must already be 0xFF.
            assertEquals(Color.WHITE, signature.getPixel(0, 0) | 0x0F0F0F);
            assertTrue(hasDarkPixel(signature));
        }
    }

    @Test
    public void aRiderOnTheWayIsCancelledWithAReasonAndASignature() {
        Activity line = openLine();
        RecyclerView riders = start(line);
        StubServer s = StubServer.start();
        // Cancels the first row's rider, T-2001.
        row(line, riders, 0).findViewById(R.id.cancel_btn).performClick();
        Await.until(() -> supportDialog(line, "cancel_Job_dialog") != null);
        TextView reason = supportDialog(line, "cancel_Job_dialog").getDialog().findViewById(R.id.reason0);
        // Choosing a reason opens the signature screen.
        reason.performClick();
        Activity signing = Screens.next(line);
        // The signing screen is laid out first, so the signature view has a size to draw on.
        Frames.draw(signing);
        FaresScreens.sign(signing.findViewById(R.id.signature));
        signing.findViewById(R.id.submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();

        Await.until(() -> status(s, "T-2001").equals("cancelled"));
        JsonObject cancelled = s.store.find("dispatches", "tripId", "T-2001");
        // The stored cancel reason is exactly the text of the reason the driver picked.
        assertEquals(reason.getText().toString(), cancelled.getAsJsonObject("trackInfoJob").getAsJsonObject("jobCancelled").get("jobCancelReason").getAsString());
        assertTrue(cancelled.get("signatureImage").getAsString().length() > 0);
    }

    @Test
    public void anUpLineGoesOnToTheNextPickupOnceARiderIsOnBoard() {
        Activity line = openLine(s -> {
            // Marks every rider's assign as up before the app loads the line.
            for (String rider : RIDERS) s.store.find("assigns", "tripId", rider).addProperty("isUp", true);
        });
        ArrayList<View> label = new ArrayList<>();
        line.findViewById(R.id.swipe_btn).findViewsWithText(label, line.getString(R.string.swipe_to_start_trips), View.FIND_VIEWS_WITH_TEXT);
        // Checks that the start label appears exactly once inside the swipe button.
        assertEquals(1, label.size());
        RecyclerView riders = start(line);
        StubServer s = StubServer.start();
        // An up line starts its riders one by one, the last by priority first.
        assertEquals("", status(s, "T-2002"));
        line.findViewById(R.id.job_status_btn).performClick();
        Await.until(() -> status(s, "T-2003").equals("started"));
        // Once a rider is on board, the first row's action offers the next pickup.
        Await.until(() -> action(line, riders, 0).equals(line.getString(R.string.next_pickup)));
        row(line, riders, 0).findViewById(R.id.action_btn).performClick();
        // Tapping it puts T-2002 on its way, and the list shrinks to two rows.
        Await.until(() -> status(s, "T-2002").equals("onway") && riders.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aWheelchairRiderIsPickedUpOnceTheWavChecklistIsDone() {
        // Only T-2001 needs a wheelchair, and it is the first rider served.
        Activity line = openLine(s -> s.store.find("assigns", "tripId", "T-2001").addProperty("tripRequirement", "Wheelchair"));
        start(line);
        StubServer s = StubServer.start();
        line.findViewById(R.id.job_status_btn).performClick();
        // Arriving at a wheelchair rider's pickup opens the checklist, and the rider is not
        // started until the checklist is ticked and accepted.
        Await.until(() -> status(s, "T-2001").equals("arrived") && supportDialog(line, "checklist_dialog") != null);
        Dialog checklist = supportDialog(line, "checklist_dialog").getDialog();
        ((CheckBox) checklist.findViewById(R.id.checklist_done)).setChecked(true);
        checklist.findViewById(R.id.ok_btn).performClick();
        Await.until(() -> status(s, "T-2001").equals("started"));
    }

    @Test
    public void aRidersRowShowsTheEtaAndTellsDispatchTheRiderIsLoading() {
        Activity line = openLine();
        RecyclerView riders = start(line);
        StubServer s = StubServer.start();
        row(line, riders, 0).findViewById(R.id.row_eta).performClick();
        // Tapping the row's ETA fills it in, and the wait ends once the text carries the " mi"
        // unit.
        Await.until(() -> ((TextView) row(line, riders, 0).findViewById(R.id.row_eta)).getText().toString().endsWith(" mi"));
        // The row's ETA is also shown in the screen's own eta_tv.
        assertEquals(((TextView) row(line, riders, 0).findViewById(R.id.row_eta)).getText(), ((TextView) line.findViewById(R.id.eta_tv)).getText());

        row(line, riders, 0).findViewById(R.id.member_loading_cb).performClick();
        // Ticking the loading box sends isMemberLoading true to dispatch; the wait ends once the
        // field exists, and its value is then checked.
        Await.until(() -> s.store.find("dispatches", "tripId", "T-2001").has("isMemberLoading"));
        assertTrue(s.store.find("dispatches", "tripId", "T-2001").get("isMemberLoading").getAsBoolean());
        Await.until(() -> ((CheckBox) row(line, riders, 0).findViewById(R.id.member_loading_cb)).isChecked());
    }

    /**
     * Frames.draw lays out the screen first, because findViewHolderForAdapterPosition gives null
     * for a row that has not been laid out.
     */
    private static View row(Activity line, RecyclerView riders, int position) {
        Frames.draw(line);
        return riders.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String action(Activity line, RecyclerView riders, int position) {
        return ((TextView) row(line, riders, position).findViewById(R.id.action_btn)).getText().toString();
    }

    /**
     * Scans column by column and returns at the first pixel whose red channel is below 100; only
     * red is checked, so "dark" here means low red.
     */
    private static boolean hasDarkPixel(Bitmap bitmap) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (Color.red(bitmap.getPixel(x, y)) < 100) return true;
            }
        }
        return false;
    }

    @Test
    public void aRiderIsDroppedFromTheLineWithAReason() {
        // This test works before the line is started, using the list of remaining riders.
        Activity line = openLine();
        RecyclerView remaining = line.findViewById(R.id.remainingRecyclerView);
        line.findViewById(R.id.list_view_btn).performClick();
        Frames.draw(line);
        assertEquals(3, remaining.getAdapter().getItemCount());
        // Rejects the third row, which the later lookup shows is T-2003.
        remaining.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.reject).performClick();
        Await.until(() -> supportDialog(line, "drop_fwd_dialog") != null);
        Dialog reason = supportDialog(line, "drop_fwd_dialog").getDialog();
        reason.findViewById(R.id.ok_btn).performClick();
        // OK with an empty reason is refused with the enter_reason error on the field.
        assertEquals(line.getString(R.string.enter_reason), ((EditText) reason.findViewById(R.id.reason_et)).getError().toString());
        ((EditText) reason.findViewById(R.id.reason_et)).setText("Rider is sick today");
        reason.findViewById(R.id.ok_btn).performClick();

        // Taken before the wait; the wait's end shows the list has dropped the rider, and the
        // assign has gone back to pending and holds the typed reason.
        JsonObject dropped = StubServer.start().store.find("assigns", "tripId", "T-2003");
        Await.until(() -> remaining.getAdapter().getItemCount() == 2);
        assertEquals("pending", dropped.get("jobStatus").getAsString());
        assertEquals("Rider is sick today", dropped.get("changeReason").getAsString());
    }

    @Test
    public void theEmergencyAlertCallsForHelp() {
        Activity line = openLine();
        RecyclerView riders = start(line);
        Frames.draw(line);
        riders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sos_btn).performClick();
        Await.until(() -> supportDialog(line, "sos_dialog") != null);
        supportDialog(line, "sos_dialog").getDialog().findViewById(R.id.call_911).performClick();

        Intent call = shadowOf(line).getNextStartedActivity();
        assertNotNull(call);
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:911", call.getDataString());
    }

    private static String status(StubServer s, String tripId) {
        JsonObject job = s.store.find("dispatches", "tripId", tripId);
        // Returns an empty string when the stub holds no dispatch for the trip, so waits can
        // compare it safely before the trip is started.
        return job == null ? "" : job.get("jobStatus").getAsString();
    }

    private static String label(Activity line) {
        return ((TextView) line.findViewById(R.id.job_status_btn)).getText().toString();
    }

    public static DialogFragment supportDialog(Activity activity, String tag) {
        // Returns null when no fragment has the tag, which is what the waits poll for; the cast
        // means the activity must be a FragmentActivity.
        return (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Drags the swipe button's thumb across its whole width. */
    static void swipe(View button) {
        // Down at x = 1, a move to the full width 50 ms later, and up at the full width after 100
        // ms, all at half height and with the same down time; for a 300 px button, the thumb goes
        // from 1 to 300.
        int y = button.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, button.getWidth(), y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, button.getWidth(), y, 0));
    }
}
