/*
 * Tests the manifest of a driver's stops, opened from the home screen card, against the stub
 * server, mostly following trip T-1002 through its states. The helpers build on each other.
 * openManifest starts the app and waits for rows, and row finds a rider's row by scrolling and
 * drawing. startBen, pickUpBen and runBen take the stop from its start through arrival and pick-up
 * to its end. status and dispatch read the result from the stub's dispatches. Each test checks
 * both the screen and what the server stored: the trip's status, its fields, or records such as
 * reviews. Stub data is changed before the step that reads it, sometimes through a seed run before
 * the app starts.
 */
package driver.cab.com.waypoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import driver.cab.com.DynamicFareModule.FaresScreens;
import driver.cab.com.DynamicFareModule.ui.CompanyDynamicFarePaymentActivity;
import driver.cab.com.DynamicFareModule.ui.DropTypeActivity;
import driver.cab.com.communication.models.User;
import driver.cab.com.R;
import driver.cab.com.line_trips.LineTripTest;
import driver.cab.com.testing.App;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Driver;
import driver.cab.com.testing.Frames;
import driver.cab.com.testing.Screens;
import driver.cab.com.ui.CompanySignatureActivity;
import driver.cab.com.ui.ForwardTripActivity;
import driver.cab.com.utils.UserData;
import driver.cab.stub.StubServer;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The manifest of the driver's stops (way points), opened from the home screen's manifest card. */
@RunWith(RobolectricTestRunner.class)
public class WayPointsTest {

    private static Activity openManifest() {
        // An empty seed leaves the signed-in driver's data as it is.
        return openManifest(() -> { });
    }

    /** The same, the signed-in driver's data first changed by seed. */
    private static Activity openManifest(Runnable seed) {
        Driver.signedIn(RuntimeEnvironment.getApplication());
        // The seed runs after sign-in and before the app starts, so the app reads the changed data
        // from its first screen.
        seed.run();
        // Location permissions are granted up front so no permission prompt stands between the
        // home screen and the manifest.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        Activity main = App.start();
        // The card is clicked only once it is shown. The list is then awaited until it has rows,
        // so callers can search it at once.
        Await.until(() -> main.findViewById(R.id.manifestViewCard).isShown());
        main.findViewById(R.id.manifestViewCard).performClick();
        Activity way = Screens.next(main);
        RecyclerView list = way.findViewById(R.id.recyclerView);
        Await.until(() -> list.getAdapter().getItemCount() > 0);
        return way;
    }

    /** The row of the rider in the list now shown, scrolled into view. */
    private static View row(Activity way, String rider) {
        RecyclerView list = way.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling and drawing put the row at i on screen so its view holder exists; rows off
            // screen have none.
            list.scrollToPosition(i);
            Frames.draw(way);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Header rows and rider rows keep the name under different ids, so both are tried.
            TextView name = row.findViewById(R.id.header) != null ? row.findViewById(R.id.header) : row.findViewById(R.id.name);
            if (name.getText().toString().trim().equals(rider)) return row;
        }
        // Failing here names the missing rider instead of passing a null on to fail later.
        throw new AssertionError("no row for " + rider);
    }

    private static String action(Activity way, String rider) {
        return ((TextView) row(way, rider).findViewById(R.id.action_btn)).getText().toString();
    }

    /** Starts Ben Carter's stop from the remaining tab; the day's first start sets today's vehicle first. */
    private static void startBen(Activity way, StubServer s) {
        // The stop waits on the remaining tab until it is started.
        way.findViewById(R.id.remaining).performClick();
        row(way, "Ben Carter").findViewById(R.id.accept).performClick();
        // Not the next trip in time: the driver confirms starting it now.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // The day's first start asks for today's vehicle before the trip can go on.
        LineTripTest.confirmTodaysVehicle(way);
        // The vehicle is set for the day; the trip is started with a second tap.
        Await.until(() -> LineTripTest.supportDialog(way, "checklist_dialog") == null);
        row(way, "Ben Carter").findViewById(R.id.accept).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // A trip's escorts are told in its notes, shown before it starts.
        if (s.store.find("assigns", "tripId", "T-1002").has("noOfEscorts")) ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // The start is done once the in-progress tab is selected and the server's dispatch reads
        // onway.
        Await.until(() -> way.findViewById(R.id.inprogress).isSelected() && status(s, "T-1002").equals("onway"));
    }

    @Test
    public void aStopIsStartedArrivedAndEnded() {
        Activity way = openManifest();
        StubServer s = StubServer.start();
        runBen(way, s);
        // Ended: the trip's fare screen opens.
        assertEquals(CompanyDynamicFarePaymentActivity.class.getName(), shadowOf(way).getNextStartedActivity().getComponent().getClassName());
    }

    /** Starts Ben's stop, picks him up and ends it. */
    private static void runBen(Activity way, StubServer s) {
        startBen(way, s);
        pickUpBen(way, s);
        // Once the rider is picked up, this tap and its confirmation end the stop.
        row(way, "Ben Carter").findViewById(R.id.action_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // The wait covers both the completed status and the screen the end starts; peeking leaves
        // that screen in the queue for the caller.
        Await.until(() -> status(s, "T-1002").equals("completed") && shadowOf(way).peekNextStartedActivity() != null);
    }

    /** Ben arrives, clocking in first, and is picked up. */
    private static void pickUpBen(Activity way, StubServer s) {
        Await.until(() -> action(way, "Ben Carter").equals(way.getString(R.string.arrived)));
        row(way, "Ben Carter").findViewById(R.id.action_btn).performClick();
        // The first tap opens the clock screen rather than marking arrival.
        Await.until(() -> shadowOf(way).peekNextStartedActivity() != null);
        Activity clock = Screens.next(way);
        // The button acts on its label, set once the day's timing has loaded.
        Await.until(() -> way.getString(R.string.time_in_clock_in).equals(((TextView) clock.findViewById(R.id.checkInOutText)).getText().toString()));
        clock.findViewById(R.id.checkInOutBtn).performClick();
        // The success toast confirms the clock-in before the action button is tapped again.
        Await.until(() -> way.getString(R.string.ch_su).equals(ShadowToast.getTextOfLatestToast()));
        row(way, "Ben Carter").findViewById(R.id.action_btn).performClick();
        // Each tap moves both the server's dispatch and the button label one state on: arrived
        // with Start, then started with End trip.
        Await.until(() -> status(s, "T-1002").equals("arrived") && action(way, "Ben Carter").equals(way.getString(R.string.start)));
        row(way, "Ben Carter").findViewById(R.id.action_btn).performClick();
        Await.until(() -> status(s, "T-1002").equals("started") && action(way, "Ben Carter").equals(way.getString(R.string.end_trip)));
    }

    @Test
    public void aMedicalCompanysDropAsksWhereTheRiderWasDroppedBeforeTheSignature() {
        Context context = RuntimeEnvironment.getApplication();
        StubServer s = StubServer.start();
        // A medical company of Virginia; Ben's trip takes the member's signature only.
        Activity way = openManifest(() -> {
            // The company is changed both on the stub's user record and in the locally persisted
            // user, so the server's data and the app's stored user agree.
            JsonObject company = s.store.find("users", "email", Driver.EMAIL).getAsJsonObject("driverCompany");
            company.addProperty("stateCode", "VA");
            company.addProperty("isMedicalType", true);
            s.store.find("assigns", "tripId", "T-1002").addProperty("takeSignaturesOnly", true);
            User driver = UserData.getUser(context);
            driver.getDriverCompany().setStateCode("VA");
            driver.getDriverCompany().setMedicalType(true);
            UserData.persistUser(context, driver);
            UserData.persistProfileInfo(context, driver);
        });
        runBen(way, s);

        Activity drop = Screens.next(way);
        assertEquals(DropTypeActivity.class, drop.getClass());
        RadioGroup types = drop.findViewById(R.id.drop_types);
        // The four drop types arrive from the server, so their count is awaited.
        Await.until(() -> types.getChildCount() == 4);
        // Submitting with none chosen must show the choose-drop-type text somewhere in the window,
        // found by searching its whole view tree.
        drop.findViewById(R.id.submit).performClick();
        Await.idleFor(100);
        assertTrue(shows(drop.getWindow().getDecorView(), drop.getString(R.string.choose_drop_type)));
        ((RadioButton) types.getChildAt(1)).setChecked(true);
        // The second option is Dialysis center, whose id the dispatch must store.
        assertEquals("Dialysis center", ((RadioButton) types.getChildAt(1)).getText().toString());
        drop.findViewById(R.id.submit).performClick();
        Await.until(drop::isFinishing);

        JsonObject job = null;
        // Unlike dispatch, this search does not require an assignId; the last dispatch of T-1002
        // wins.
        for (com.google.gson.JsonElement e : s.store.all("dispatches")) if (e.getAsJsonObject().has("tripId") && "T-1002".equals(e.getAsJsonObject().get("tripId").getAsString())) job = e.getAsJsonObject();
        assertEquals("5f5000000000000000000002", job.get("medicalType").getAsString());
        Intent signature = shadowOf(drop).getNextStartedActivity();
        assertEquals(CompanySignatureActivity.class.getName(), signature.getComponent().getClassName());
        // The signature screen receives the dispatch id under data1.
        assertEquals(job.get("_id").getAsString(), signature.getStringExtra("data1"));
    }

    @Test
    public void theEmergencyAlertHoldsAStopForLater() {
        Activity way = openManifest();
        StubServer s = StubServer.start();
        startBen(way, s);
        // The emergency button on the running stop opens the SOS dialog, and its force drop opens
        // the drop dialog.
        row(way, "Ben Carter").findViewById(R.id.sos_btn).performClick();
        Await.until(() -> LineTripTest.supportDialog(way, "sos_dialog") != null);
        LineTripTest.supportDialog(way, "sos_dialog").getDialog().findViewById(R.id.force_drop).performClick();
        // This dialog lives in the framework fragment manager, not the support one the helper
        // searches.
        Await.until(() -> way.getFragmentManager().findFragmentByTag("drop_trip_dialog") != null);
        ((android.app.DialogFragment) way.getFragmentManager().findFragmentByTag("drop_trip_dialog")).getDialog().findViewById(R.id.hold_for_ater).performClick();

        JsonObject stop = s.store.find("assigns", "tripId", "T-1002");
        // Holding for later puts the assignment back to accepted, with the hold reason as its
        // change reason.
        Await.until(() -> "accepted".equals(stop.get("jobStatus").getAsString()));
        // status gives an empty string when no dispatch with an assignId is found for the trip.
        assertEquals("", status(s, "T-1002"));
        assertEquals(way.getString(R.string.hold_later_reason), stop.get("changeReason").getAsString());
        RecyclerView list = way.findViewById(R.id.recyclerView);
        // The held stop comes back into the list, which then shows two rows.
        Await.until(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aDispatcherDropsAPriorityStopFromTheEmergencyAlert() {
        Activity way = openManifest();
        StubServer s = StubServer.start();
        // Set before the start, so the stop is loaded as a priority job.
        s.store.find("assigns", "tripId", "T-1002").addProperty("jobType", "priority");
        startBen(way, s);
        User me = UserData.getUser(way);
        // The role is changed only in the persisted user, after the start, so the emergency flow
        // sees a dispatcher.
        me.setProfileRole("dispatcher");
        UserData.persistUser(way, me);
        row(way, "Ben Carter").findViewById(R.id.sos_btn).performClick();
        Await.until(() -> LineTripTest.supportDialog(way, "sos_dialog") != null);
        LineTripTest.supportDialog(way, "sos_dialog").getDialog().findViewById(R.id.force_drop).performClick();
        // For a dispatcher on a priority stop, force drop asks for a reason in the drop-forward
        // dialog instead of offering the hold choice.
        Await.until(() -> LineTripTest.supportDialog(way, "drop_fwd_dialog") != null);
        Dialog reason = LineTripTest.supportDialog(way, "drop_fwd_dialog").getDialog();
        ((EditText) reason.findViewById(R.id.reason_et)).setText("Rider cancelled");
        reason.findViewById(R.id.ok_btn).performClick();
        // Once the reason is sent, the trip's dispatch is gone and status reads empty.
        Await.until(() -> status(s, "T-1002").isEmpty());
    }

    @Test
    public void aStopsDriveTimeIsAskedOnTheSocket() {
        Activity way = openManifest();
        way.findViewById(R.id.remaining).performClick();
        View row = row(way, "Ben Carter");
        row.findViewById(R.id.fetch_driver_time).performClick();
        // The row is looked up again, since the list may have rebound its views after the tap.
        TextView time = row(way, "Ben Carter").findViewById(R.id.driver_time_tv);
        Await.until(() -> time.getText().toString().endsWith(" mins"));

        // The exact JSON sent on the socket, with the stop's assignment id and the drive-time
        // flag.
        String asked = "socket assignTripEta {\"assignId\":\"5f00000000000000000a0002\",\"isDriveTime\":true}";
        assertTrue(StubServer.start().log.contains(asked));
    }

    @Test
    public void aStopsTollReviewAndEscortSignatureGoToTheServer() {
        Activity way = openManifest();
        StubServer s = StubServer.start();
        // One escort makes startBen pass the notes dialog and makes the end ask for an escort's
        // signature.
        s.store.find("assigns", "tripId", "T-1002").addProperty("noOfEscorts", 1);
        startBen(way, s);
        pickUpBen(way, s);

        row(way, "Ben Carter").findViewById(R.id.toll_btn).performClick();
        // The toll screen opens for a result; the test runs it and hands its result back to the
        // manifest.
        ShadowActivity.IntentForResult asked = shadowOf(way).getNextStartedActivityForResult();
        Activity extras = Screens.open(asked.intent);
        ((EditText) extras.findViewById(R.id.toll)).setText("5");
        extras.findViewById(R.id.save).performClick();
        shadowOf(way).receiveResult(asked.intent, shadowOf(extras).getResultCode(), shadowOf(extras).getResultIntent());

        // The review request goes to the rider's number.
        row(way, "Ben Carter").findViewById(R.id.review_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        Await.until(() -> s.store.all("reviews").size() == 1);
        assertEquals(s.store.find("assigns", "tripId", "T-1002").getAsJsonObject("priorityClient").get("contactNumber").getAsString(),
                s.store.all("reviews").get(0).getAsJsonObject().get("contactNumber").getAsString());

        // With escorts, ending the stop first opens the escort dialog for a name, a relation and a
        // drawn signature, and then the end confirmation.
        row(way, "Ben Carter").findViewById(R.id.action_btn).performClick();
        Dialog escort = ShadowDialog.getLatestDialog();
        ((EditText) escort.findViewById(R.id.name)).setText("Ann Carter");
        ((EditText) escort.findViewById(R.id.relation)).setText("Daughter");
        Await.idleFor(100);
        FaresScreens.sign(escort.findViewById(R.id.signature));
        escort.findViewById(R.id.ok_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        Await.until(() -> status(s, "T-1002").equals("completed"));
        // The toll, the relation and the signature reach the server together in the dispatch's
        // additionalInfoJob.
        JsonObject sent = dispatch(s, "T-1002").getAsJsonObject("additionalInfoJob");
        assertEquals(5.0, sent.get("jobTollFee").getAsDouble(), 0);
        assertEquals("Daughter", sent.get("relation").getAsString());
        assertTrue(sent.get("escortSignature").getAsString().length() > 0);
    }

    @Test
    public void aStopOnTheWayShowsItsEtaTellsDispatchAndIsExchanged() {
        Activity way = openManifest();
        StubServer s = StubServer.start();
        startBen(way, s);
        assertTrue(((TextView) way.findViewById(R.id.remaining)).getText().toString().startsWith("Remaining"));
        row(way, "Ben Carter").findViewById(R.id.row_eta).performClick();
        // The ETA is fetched on tap and shown in miles.
        Await.until(() -> ((TextView) row(way, "Ben Carter").findViewById(R.id.row_eta)).getText().toString().endsWith(" mi"));
        row(way, "Ben Carter").findViewById(R.id.member_not_visible_cb).performClick();
        // Ticking the box sends memberNotVisible to the dispatch; its presence is awaited before
        // its value is checked.
        Await.until(() -> dispatch(s, "T-1002").has("memberNotVisible"));
        assertTrue(dispatch(s, "T-1002").get("memberNotVisible").getAsBoolean());

        // Handed to another driver of the company, who is online (a driver is offered only those): the
        // stop is offered to them and leaves this list.
        com.google.gson.JsonArray online = new com.google.gson.JsonArray();
        online.add("online");
        // Marks the other driver online in the stub so the forward list offers them.
        s.store.find("users", "_id", "5f0000000000000000000002").add("status", online);
        row(way, "Ben Carter").findViewById(R.id.exchange_btn).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(way).getNextStartedActivityForResult();
        assertEquals(ForwardTripActivity.class.getName(), asked.intent.getComponent().getClassName());
        Activity forward = Screens.open(asked.intent);
        RecyclerView drivers = forward.findViewById(R.id.list);
        Await.until(() -> drivers.getAdapter().getItemCount() > 0);
        Frames.draw(forward);
        // Every laid-out row that shows the named driver gets its call button clicked; only rows
        // laid out by the draw above are searched.
        for (int i = 0; i < drivers.getChildCount(); i++) {
            ArrayList<View> named = new ArrayList<>();
            drivers.getChildAt(i).findViewsWithText(named, "Sam Ortiz", View.FIND_VIEWS_WITH_TEXT);
            if (!named.isEmpty()) drivers.getChildAt(i).findViewById(R.id.call).performClick();
        }
        Await.until(() -> LineTripTest.supportDialog(forward, "drop_fwd_dialog") != null);
        Dialog reason = LineTripTest.supportDialog(forward, "drop_fwd_dialog").getDialog();
        ((EditText) reason.findViewById(R.id.reason_et)).setText("Closer to the pickup");
        reason.findViewById(R.id.ok_btn).performClick();
        // The forward screen's result is handed back to the manifest.
        shadowOf(way).receiveResult(asked.intent, shadowOf(forward).getResultCode(), shadowOf(forward).getResultIntent());

        JsonObject stop = s.store.find("assigns", "tripId", "T-1002");
        // The assignment is now offered to the other driver, and no dispatch with an assignId
        // remains for the trip.
        Await.until(() -> "offered".equals(stop.get("jobStatus").getAsString()));
        assertEquals("5f0000000000000000000002", stop.get("driverId").getAsString());
        assertEquals("", status(s, "T-1002"));
    }

    /**
     * Returns the last dispatch that has an assignId and whose tripId matches, or null; later
     * entries replace earlier ones.
     */
    private static JsonObject dispatch(StubServer s, String tripId) {
        JsonObject job = null;
        for (com.google.gson.JsonElement e : s.store.all("dispatches")) {
            if (e.getAsJsonObject().has("assignId") && tripId.equals(e.getAsJsonObject().get("tripId").getAsString())) job = e.getAsJsonObject();
        }
        return job;
    }

    /**
     * A depth-first search of the view tree for a shown TextView with exactly this text.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * An empty string stands for no matching dispatch, so callers can compare without null checks.
     */
    private static String status(StubServer s, String tripId) {
        JsonObject job = dispatch(s, tripId);
        return job == null ? "" : job.get("jobStatus").getAsString();
    }
}
