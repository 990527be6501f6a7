/*
 * Checks the main screen after sign-in against the stub server. It covers the drawer and its
 * screens, the dashboard counters, sign-out, the status switch, the earnings passcode, a
 * deactivated account, and the events pushed over the socket. Most tests enter through start(),
 * which signs in, launches the app and runs by hand each service the app asked to start, since
 * Robolectric only records those requests. Pushes go through SocketEndpoints.send to the driver's
 * id and are checked as notifications, dialogs or shared preference flags. Server-side effects are
 * confirmed by reading the stub's store or its log.
 */
package driver.cab.com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.JsonObject;

import driver.cab.com.MainActivity;
import driver.cab.com.R;
import driver.cab.com.AccidentialReoprtingModule.fragments.IncidentReportFragment;
import driver.cab.com.app_settings.AppInfoFragment;
import driver.cab.com.app_settings.AppSettingsFragment;
import driver.cab.com.communication.models.User;
import driver.cab.com.ui.fragments.AssignJobListFragment;
import driver.cab.com.ui.fragments.PaymentMainFragment;
import driver.cab.com.ui.fragments.SupportFragment;
import driver.cab.com.ui.fragments.TripHistoryFragment;
import driver.cab.com.vehicle_maintenance.ui.VehicleMaintenanceFragment;
import driver.cab.com.testing.App;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Driver;
import driver.cab.com.testing.Frames;
import driver.cab.com.testing.Screens;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.stub.SocketEndpoints;
import driver.cab.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen a signed-in driver or dispatcher reaches from the launcher: the drawer and its
 * screens, sign-out, going offline, the dispatcher's map home and the trip events pushed to it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenActivityTest {
    /**
     * The signed-in driver's id. It is the target of every pushed event and the key for the
     * driver's user record in the store.
     */
    private static final String DRIVER_ID = "5f0000000000000000000001";

    /**
     * The Robolectric application, used for preferences, system services and the queue of started
     * services.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The stub server must be up before sign-in and launch. After the services run, 1.5 s of idle
     * lets the first socket and server exchanges finish before a test reads the screen.
     */
    private MainScreenActivity start(String email, String password) {
        StubServer.start();
        Driver.signedIn(context, email, password);
        MainScreenActivity main = (MainScreenActivity) App.start();
        startServices();
        Await.idleFor(1500);
        return main;
    }

    /** The system runs the services the app starts (the location service among them). */
    @SuppressWarnings("unchecked")
    private void startServices() {
        Intent intent;
        // Drains the queue of service start requests. Each one is built from its class name,
        // created and given one start command with flags 0 and start id 1. A service started while
        // this runs is queued too, so the loop runs it before stopping at null.
        while ((intent = shadowOf((Application) context).getNextStartedService()) != null) {
            try {
                Robolectric.buildService((Class<Service>) Class.forName(intent.getComponent().getClassName()), intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                // A class name that cannot be loaded fails the test instead of being skipped.
                throw new AssertionError(e);
            }
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Idles 100 ms so that a dialog shown from a posted task is up. It returns null when no dialog
     * has been shown.
     */
    private static Dialog latestDialog() {
        Await.idleFor(100);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void drawerShowsTheDriverOpensScreensAndSignsOut() {
        MainScreenActivity main = start(Driver.EMAIL, Driver.PASSWORD);
        // A signed-in driver, as opposed to a dispatcher, gets MainFragmentDriver as the only
        // fragment.
        assertEquals("[MainFragmentDriver]", Screens.fragments(main).toString());
        assertEquals("Dana Reed", ((TextView) main.findViewById(R.id.name)).getText().toString());
        // The remote config fetch (a stand-in) completed and kept the fixed location interval.
        assertEquals(10000, SharedPrefers.getInteger(context, "locationUpdateInterval", 0));
        assertTrue(WebIO.getInstance().connected());
        // The dashboard's counters as the server counts the driver's trips: six open ones, today's
        // and later (how they split depends on the hour), one done, two under way, one offered in
        // the marketplace.
        Await.until(() -> !text(main, R.id.futureTripsCount).isEmpty());
        assertEquals(6, Integer.parseInt(text(main, R.id.remainingTripsCount)) + Integer.parseInt(text(main, R.id.futureTripsCount)));
        // The counts are shown padded to two digits, so 1 done, 2 under way and 1 offered read "01
        // 02 01".
        assertEquals("01 02 01", text(main, R.id.completedTripsCount) + " " + text(main, R.id.activeTripsCount) + " "
                + text(main, R.id.marketplace_count));

        // Each entry opens its screen in the container (earnings ask for a passcode first).
        int[] titles = {R.string.assigned_job, R.string.track_history, R.string.vehicle_expense, R.string.support,
                R.string.payments, R.string.incident_reporting, R.string.app_info, R.string.settings, R.string.home};
        // titles and screens are parallel arrays: entry i of titles must open fragment i of
        // screens. Home comes last so the loop ends back on the driver's home. Adding an entry
        // means adding to both arrays.
        Class<?>[] screens = {AssignJobListFragment.class, TripHistoryFragment.class, VehicleMaintenanceFragment.class,
                SupportFragment.class, PaymentMainFragment.class, IncidentReportFragment.class, AppInfoFragment.class,
                AppSettingsFragment.class, MainFragmentDriver.class};
        for (int i = 0; i < titles.length; i++) {
            Frames.openFromDrawer(main, titles[i]);
            assertEquals(screens[i], main.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
            // Each pick must also close the drawer, or the next openFromDrawer would start from an
            // open drawer.
            assertTrue(!((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.LEFT));
        }

        // Sign-out asks for confirmation first. Its OK sends signOut over the socket, which the
        // stub records in its log.
        Frames.openFromDrawer(main, R.string.log_out);
        latestDialog().findViewById(R.id.ok_btn).performClick();
        Await.until(() -> StubServer.start().log.stream().anyMatch(l -> l.startsWith("socket signOut")));
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(UserData.getToken(context));
        assertFalse(WebIO.getInstance().connected());
        // The user's status is kept as a JSON array, so the element's text is ["offline"] with
        // quotes.
        assertEquals("[\"offline\"]", StubServer.start().store.find("users", "_id", DRIVER_ID).get("status").toString());
    }

    @Test
    public void aStoredProfileWithoutAStatusOpensOnline() {
        // The status is cleared in the stored profile before launch. With no status, the switch
        // must read online.
        StubServer.start();
        Driver.signedIn(context);
        User profile = UserData.getProfileInfo(context);
        profile.setStatus(null);
        UserData.persistProfileInfo(context, profile);
        MainScreenActivity main = (MainScreenActivity) App.start();
        assertEquals(main.getString(R.string.online), text(main, R.id.available));
    }

    @Test
    public void earningsAskForThePasscode() {
        MainScreenActivity main = start(Driver.EMAIL, Driver.PASSWORD);
        Frames.openFromDrawer(main, R.string.earings);
        Dialog dialog = latestDialog();
        EditText code = dialog.findViewById(R.id.code);
        // An empty code gives passcode_req and a wrong one gives wrong_passcode. Only 3344 opens
        // the earnings fragment in the container.
        dialog.findViewById(R.id.ok_btn).performClick();
        assertEquals(main.getString(R.string.passcode_req), code.getError().toString());
        code.setText("1234");
        dialog.findViewById(R.id.ok_btn).performClick();
        assertEquals(main.getString(R.string.wrong_passcode), code.getError().toString());
        code.setText("3344");
        dialog.findViewById(R.id.ok_btn).performClick();
        Await.idleFor(100);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof EarningMainFragment);
    }

    @Test
    public void statusSwitchTakesTheDriverOfflineAndBack() {
        MainScreenActivity main = start(Driver.EMAIL, Driver.PASSWORD);
        TextView available = main.findViewById(R.id.available);
        // Each tap flips the status through the server. The label is checked only after the round
        // trip, then the store holds the new value as a one-element array.
        main.findViewById(R.id.active_status).performClick();
        Await.idleFor(1000);
        Await.until(() -> available.getText().toString().equals(main.getString(R.string.offline)));
        assertEquals("[\"offline\"]", StubServer.start().store.find("users", "_id", DRIVER_ID).get("status").toString());

        main.findViewById(R.id.active_status).performClick();
        Await.idleFor(1000);
        Await.until(() -> available.getText().toString().equals(main.getString(R.string.online)));
        assertEquals("[\"online\"]", StubServer.start().store.find("users", "_id", DRIVER_ID).get("status").toString());
    }

    @Test
    public void tripCancelledByDispatcherIsNotifiedAndShownOnTheMainScreen() {
        start(Driver.EMAIL, Driver.PASSWORD);
        // The payload's assignId names a seeded assignment. The message text is what the main
        // screen's dialog must show.
        JsonObject cancel = new JsonObject();
        cancel.addProperty("success", true);
        cancel.addProperty("title", "Trip cancelled");
        cancel.addProperty("message", "Trip T-1002 was cancelled by dispatch.");
        cancel.addProperty("jobId", "5f1a00000000000000000102");
        cancel.addProperty("assignId", "5f00000000000000000a0002");
        SocketEndpoints.send(DRIVER_ID, "jobCancelledByDispatcher", cancel);

        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The app posts the cancellation as notification 16. Its content intent is opened like a
        // tap, and it must bring back the main screen with the cancel message in a showing dialog.
        Await.until(() -> shadowOf(notifications).getNotification(16) != null);
        Activity opened = Screens.open(shadowOf(shadowOf(notifications).getNotification(16).contentIntent).getSavedIntent());
        Await.idleFor(100);
        assertTrue(opened instanceof MainScreenActivity);
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.message) != null
                && ((TextView) d.findViewById(R.id.message)).getText().toString().equals("Trip T-1002 was cancelled by dispatch.")));
    }

    @Test
    public void deactivatedAccountIsSignedOutAtTheNextStatusChange() {
        MainScreenActivity main = start(Driver.EMAIL, Driver.PASSWORD);
        // Only the store is changed, so the app learns of the deactivation at its next status
        // request. The app then clears the token, drops the socket and shows the inactive message,
        // and OK leads to the sign-in screen.
        StubServer.start().store.find("users", "_id", DRIVER_ID).addProperty("accountStatus", "inactive");
        main.findViewById(R.id.active_status).performClick();
        Await.idleFor(1000);
        Await.until(() -> UserData.getToken(context) == null);
        Dialog dialog = latestDialog();
        assertEquals(main.getString(R.string.your_aucc_inactive), ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertFalse(WebIO.getInstance().connected());
        dialog.findViewById(R.id.ok_btn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newTripIsNotifiedAndDispatchAlertShowsItsDialog() {
        MainScreenActivity main = start(Driver.EMAIL, Driver.PASSWORD);
        // An offered trip becomes notification 16. Its tap opens the trip's details, with the
        // push's assignId passed as the _id extra.
        JsonObject trip = new JsonObject();
        trip.addProperty("success", true);
        trip.addProperty("title", "New trip");
        trip.addProperty("message", "Trip T-1001 is offered to you.");
        trip.addProperty("assignStatus", "offered");
        trip.addProperty("assignId", "5f00000000000000000a0001");
        SocketEndpoints.send(DRIVER_ID, "assignJobNotifications", trip);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Await.until(() -> shadowOf(notifications).getNotification(16) != null);
        Intent open = shadowOf(shadowOf(notifications).getNotification(16).contentIntent).getSavedIntent();
        assertEquals(AssignTripDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("5f00000000000000000a0001", open.getStringExtra("_id"));

        // A dispatch alert nests its message and sender under driverAlert. The dialog uses the
        // sender's displayName as its title and the message as its body.
        JsonObject alert = new JsonObject();
        alert.addProperty("success", true);
        JsonObject driverAlert = new JsonObject();
        driverAlert.addProperty("message", "Please call the office.");
        JsonObject sender = new JsonObject();
        sender.addProperty("displayName", "Dana Price");
        driverAlert.add("sender", sender);
        alert.add("driverAlert", driverAlert);
        SocketEndpoints.send(DRIVER_ID, "newAlertReceiver", alert);
        // The copy button sets the alert dialog apart from any other dialog still showing.
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.copy_btn) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Dana Price", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("Please call the office.", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // Receiving the alert also leaves msg_dispatch set to true in shared preferences.
        assertTrue(SharedPrefers.getBoolean(main, "msg_dispatch", false));
    }

    @Test
    public void copyingAnAlertsEmptyTrackingNumberCopiesNothing() {
        start(Driver.EMAIL, Driver.PASSWORD);
        // The message holds only the tracking label with no number after it, and there is no
        // sender. Copying must still set a clip, and its text is empty.
        JsonObject alert = new JsonObject();
        alert.addProperty("success", true);
        JsonObject driverAlert = new JsonObject();
        driverAlert.addProperty("message", "Vehicle Tracking Number:");
        alert.add("driverAlert", driverAlert);
        SocketEndpoints.send(DRIVER_ID, "newAlertReceiver", alert);
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.copy_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.copy_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
