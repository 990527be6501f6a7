/*
 * Opens an accepted trip's details as either the seeded driver or the seeded dispatcher. It then
 * walks the reassign flow (driver list, fare dialog, reason dialog) and the vehicle change (start
 * questions, scanner, vehicle list). Screens started for a result are opened with Screens.open,
 * and their results are handed back by hand, innermost first, as the system would. Outcomes are
 * read from the stub server's stored trips and fleets, from toasts and from the stored profile.
 */
package driver.cab.com.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import driver.cab.com.R;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.testing.App;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Driver;
import driver.cab.com.testing.Frames;
import driver.cab.com.testing.Screens;
import driver.cab.com.ui.ChangeVehicleActivity;
import driver.cab.com.ui.DecoderActivity;
import driver.cab.com.ui.ForwardTripActivity;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.com.utils.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** From an accepted trip's details: reassigning it to another driver, choosing another vehicle. */
@RunWith(RobolectricTestRunner.class)
public class ForwardAndVehicleTest {

    /** The accepted trip's details, opened from the assigned list of the signed-in account. */
    private static Activity details(MainScreenActivity main) {
        // The row is tapped only after the list has rows and the upcoming tab is selected.
        // Otherwise row(list, "T-1002") finds nothing.
        Frames.openFromDrawer(main, R.string.assigned_job);
        RecyclerView list = main.findViewById(R.id.list);
        Await.until(() -> TripScreens.rows(list) > 0);
        TripScreens.click(main, R.id.upcoming);
        TripScreens.click(TripScreens.row(list, "T-1002").findViewById(R.id.main_card));
        Activity details = Screens.next(main);
        // The details load asynchronously. The trip id view is the signal that T-1002 is the trip
        // shown.
        Await.until(() -> TripScreens.text(details, R.id.trip_Id).endsWith("T-1002"));
        return details;
    }

    /** The dialog of the screen showing with the given view, if any. */
    private static Dialog showing(Activity screen, int id) {
        // ShadowDialog keeps every dialog shown so far, hence the isShowing check. A dialog's
        // context may be a wrapper around the activity, so the loop unwraps it down to the
        // activity and compares by identity.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context c = dialog.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (c == screen && dialog.isShowing() && dialog.findViewById(id) != null) return dialog;
        }
        // The result is null when no showing dialog of this screen has the view. Callers poll on
        // that.
        return null;
    }

    /** Opens the screen the activity (or its fragment) started for a result. */
    private static Activity opened(ShadowActivity.IntentForResult started, Class<?> type) {
        // The test fails at once if the screen started for a result is not the expected one,
        // before Screens.open would build it.
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        return Screens.open(started.intent);
    }

    /** The seeded dispatcher's details of the accepted trip, made theirs. */
    static Activity dispatchersDetails() {
        Application app = RuntimeEnvironment.getApplication();
        // Location access is granted before the main screen starts, as in OnDuty.start.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Driver.signedIn(app, "dispatcher@example.com", "secret4");
        // The trip is given this driverId before the main screen loads, so the dispatcher's
        // assigned list includes it.
        TripScreens.trip(TripScreens.ACCEPTED).addProperty("driverId", "5f0000000000000000000004");
        MainScreenActivity main = (MainScreenActivity) App.start();
        // The details are opened only once the app's socket is connected.
        Await.until(() -> WebIO.getInstance().connected());
        return details(main);
    }

    @Test
    public void dispatcherReassignsTheTripWithASpecialRate() {
        Activity d = dispatchersDetails();
        JsonObject trip = TripScreens.trip(TripScreens.ACCEPTED);

        TripScreens.click(d, R.id.reassign);
        // The started intent is kept because the forward screen's result must later be delivered
        // against it.
        ShadowActivity.IntentForResult started = shadowOf(d).getNextStartedActivityForResult();
        Activity forward = opened(started, ForwardTripActivity.class);
        RecyclerView drivers = forward.findViewById(R.id.list);
        Await.until(() -> TripScreens.rows(drivers) > 0);
        TripScreens.click(TripScreens.row(drivers, "Sam Ortiz").findViewById(R.id.special_rate_fwd));
        // The fare dialog appears after the tap, not synchronously, so it is polled for.
        Await.until(() -> showing(forward, R.id.offer_fare_et) != null);
        Dialog fares = showing(forward, R.id.offer_fare_et);
        ((EditText) fares.findViewById(R.id.offer_fare_et)).setText("42");
        TripScreens.click(fares.findViewById(R.id.ok_btn));
        // Pressing OK on the fare leads to the reason dialog, found by its fragment tag.
        DialogFragment reason = (DialogFragment) ((FragmentActivity) forward).getSupportFragmentManager().findFragmentByTag("drop_fwd_dialog");
        ((EditText) reason.getDialog().findViewById(R.id.reason_et)).setText("Closer to the pickup");
        TripScreens.click(reason.getDialog().findViewById(R.id.ok_btn));

        // The forward screen finishes once the server took the reassignment. The stored trip then
        // shows the new status, driver and rate.
        Await.until(forward::isFinishing);
        assertEquals("offered", trip.get("jobStatus").getAsString());
        assertEquals("5f0000000000000000000002", trip.get("driverId").getAsString());
        assertEquals("42", trip.get("specialRate").getAsString());
        assertEquals("Trip forwarded to Sam Ortiz", ShadowToast.getTextOfLatestToast());
        // The forward screen's result is handed back to the details the way the system would.
        // Receiving it makes the details finish.
        shadowOf(d).receiveResult(started.intent, shadowOf(forward).getResultCode(), shadowOf(forward).getResultIntent());
        Await.until(d::isFinishing);
    }

    @Test
    public void aRateTypedThenCancelledIsNotSentWithTheForward() {
        Activity d = dispatchersDetails();
        TripScreens.click(d, R.id.reassign);
        Activity forward = opened(shadowOf(d).getNextStartedActivityForResult(), ForwardTripActivity.class);
        RecyclerView drivers = forward.findViewById(R.id.list);
        Await.until(() -> TripScreens.rows(drivers) > 0);
        TripScreens.click(TripScreens.row(drivers, "Sam Ortiz").findViewById(R.id.special_rate_fwd));
        Await.until(() -> showing(forward, R.id.offer_fare_et) != null);
        Dialog fares = showing(forward, R.id.offer_fare_et);
        ((EditText) fares.findViewById(R.id.offer_fare_et)).setText("42");
        // Cancel closes the fare dialog. The forward is then made through the row's call button
        // instead of the special-rate one.
        TripScreens.click(fares.findViewById(R.id.cancel_btn));
        TripScreens.click(TripScreens.row(drivers, "Sam Ortiz").findViewById(R.id.call));
        DialogFragment reason = (DialogFragment) ((FragmentActivity) forward).getSupportFragmentManager().findFragmentByTag("drop_fwd_dialog");
        ((EditText) reason.getDialog().findViewById(R.id.reason_et)).setText("Closer to the pickup");
        TripScreens.click(reason.getDialog().findViewById(R.id.ok_btn));
        Await.until(forward::isFinishing);
        // The stored trip has no specialRate, so the cancelled fare was not sent.
        assertFalse(TripScreens.trip(TripScreens.ACCEPTED).has("specialRate"));
    }

    @Test
    public void aDriverMayNotReassign() {
        Activity d = details((MainScreenActivity) TripScreens.home());
        TripScreens.click(d, R.id.reassign);
        // Every activity the details started is drained. None of them may be the forward screen.
        for (Intent i = shadowOf(d).getNextStartedActivity(); i != null; i = shadowOf(d).getNextStartedActivity()) {
            assertNotEquals(ForwardTripActivity.class.getName(), i.getComponent().getClassName());
        }
        // Instead the no_perm message is shown on the details.
        assertTrue(TripScreens.shows(d, d.getString(R.string.no_perm)));
    }

    @Test
    public void driverChoosesAnotherVehicleBeforeStarting() {
        Activity d = details((MainScreenActivity) TripScreens.home());
        // Start asks first (another trip comes before this one), then offers today's vehicle.
        for (int i = 0; i < 6 && showing(d, R.id.vehicle_tv) == null; i++) {
            // Start is clicked only when no question is already open. A question without the
            // vehicle view is answered with OK, and the loop stops as soon as the vehicle dialog
            // shows, within at most six rounds.
            if (showing(d, R.id.ok_btn) == null) TripScreens.click(d, R.id.okay);
            TripScreens.within(3000, () -> showing(d, R.id.ok_btn) != null);
            Dialog question = showing(d, R.id.ok_btn);
            if (question != null && question.findViewById(R.id.vehicle_tv) == null) TripScreens.click(question.findViewById(R.id.ok_btn));
        }
        // Declining today's vehicle starts the scanner for a result. The scanner in turn starts
        // the vehicle list for a result.
        TripScreens.click(showing(d, R.id.vehicle_tv).findViewById(R.id.cancel_btn));

        ShadowActivity.IntentForResult scan = shadowOf(d).getNextStartedActivityForResult();
        Activity scanner = opened(scan, DecoderActivity.class);
        ShadowActivity.IntentForResult pick = shadowOf(scanner).getNextStartedActivityForResult();
        Activity vehicles = opened(pick, ChangeVehicleActivity.class);
        RecyclerView list = vehicles.findViewById(R.id.list);
        // The stub offers three vehicles here.
        Await.until(() -> TripScreens.rows(list) == 3);
        TripScreens.click(TripScreens.row(list, "VA-1194"));
        TripScreens.click(vehicles, R.id.change_btn);
        // Results go back in reverse order of starting: vehicle list to scanner, then scanner to
        // details.
        shadowOf(scanner).receiveResult(pick.intent, shadowOf(vehicles).getResultCode(), shadowOf(vehicles).getResultIntent());
        shadowOf(d).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        // The chosen fleet record gains a driver field once the change reaches the server. The
        // assertions below check its value and that the other fleet has none.
        JsonObject chosen = TripScreens.server().store.find("fleets", "_id", "5f00000000000000000000f3");
        Await.until(() -> chosen.has("driver"));
        assertEquals("5f0000000000000000000001", chosen.get("driver").getAsString());
        assertFalse(TripScreens.server().store.find("fleets", "_id", "5f00000000000000000000f1").has("driver"));
        // The stored profile is updated asynchronously with the chosen vehicle's number and fleet
        // id.
        Await.until(() -> "VA-1194".equals(UserData.getProfileInfo(d).getDriverCarNumber()));
        assertEquals("5f00000000000000000000f3", UserData.getProfileInfo(d).getFleet());
    }

    @Test
    public void anExpiredSignInIsReportedOnTheVehicleList() {
        Context app = RuntimeEnvironment.getApplication();
        // TripScreens.server() is called before Driver.signedIn, which posts its sign-in to the
        // stub server.
        TripScreens.server();
        Driver.signedIn(app);
        // A valid sign-in is stored first and then only its token is replaced. The vehicle list's
        // request therefore carries a token the server refuses.
        UserData.persistToken(app, "expired");
        Activity vehicles = Screens.open(new Intent(app, ChangeVehicleActivity.class));
        // The refusal shows as a toast, and the list stays empty.
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(0, TripScreens.rows(vehicles.findViewById(R.id.list)));
    }
}
