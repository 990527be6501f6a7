/*
 * Walks the day's first trip start for a company with odometer checklists, end to end against the
 * stub server. The test first reshapes the store and the saved profile so the company flag is on
 * in both and a plain trip is next. It then starts that trip and confirms the vehicle. On the
 * odometer keypad it enters a reading that is refused and then one that is kept, and hands the
 * result back to the trip screen itself. It then checks the fleet's reading, completes the
 * checklist that creates the day's inspection record, and signs out to give the end reading.
 */
package driver.cab.com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import driver.cab.com.R;
import driver.cab.com.communication.models.User;
import driver.cab.com.line_trips.LineTripTest;
import driver.cab.com.testing.App;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Driver;
import driver.cab.com.testing.Frames;
import driver.cab.com.testing.Screens;
import driver.cab.com.utils.UserData;
import driver.cab.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The day's first trip start, for a company that keeps odometer checklists: today's vehicle is
 * confirmed, then its odometer reading is asked for and kept on the vehicle; the day's checklist
 * opens the vehicle's day, and sign-out closes it with the end reading.
 */
@RunWith(RobolectricTestRunner.class)
public class ODOMeterReadingTest {

    /**
     * Indexed by digit, so KEYS[4] is the key for 4.
     */
    private static final int[] KEYS = {R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6, R.id.num7, R.id.num8, R.id.num9};

    /** Each key press lets the main thread run: ButterKnife ignores a click until its last one is done. */
    private static void tap(View view) {
        view.performClick();
        Await.idleFor(100);
    }

    /**
     * Presses one key per character, then done. c - '0' turns '4' into index 4, and any character
     * that is not a digit falls outside the array and throws.
     */
    private static void type(Activity screen, String digits) {
        for (char c : digits.toCharArray()) tap(screen.findViewById(KEYS[c - '0']));
        tap(screen.findViewById(R.id.done));
    }

    /**
     * Reads the newest dialog's message. With no dialog, or no message view, it throws.
     */
    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }

    /** The next screen the activity started for a result that is the odometer screen. */
    private static ShadowActivity.IntentForResult odometerAskedBy(Activity from) {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        Await.until(() -> {
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(from).getNextStartedActivityForResult()) != null) {
                if (next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(ODOMeterReadingActivity.class.getName())) {
                    started[0] = next;
                    return true;
                }
            }
            return false;
        });
        return started[0];
    }

    @Test
    public void theDaysFirstStartTakesTheOdometerReading() {
        Context context = RuntimeEnvironment.getApplication();
        Driver.signedIn(context);
        StubServer server = StubServer.start();
        // A day with one plain trip next: no trip under way, no line trips.
        for (JsonElement trip : server.store.all("dispatches")) trip.getAsJsonObject().addProperty("jobStatus", "finished");
        server.store.all("assigns").asList().removeIf(a -> a.getAsJsonObject().has("gid"));
        // The company flag is set on the server's user and on the profile saved on the device, so
        // both sides agree. The profile goes through a JSON tree so the nested company object can
        // be edited, then back into a User.
        server.store.find("users", "email", Driver.EMAIL).getAsJsonObject("driverCompany").addProperty("isCheckListOdometer", true);
        Gson gson = new Gson();
        JsonObject profile = gson.toJsonTree(UserData.getProfileInfo(context)).getAsJsonObject();
        profile.getAsJsonObject("driverCompany").addProperty("isCheckListOdometer", true);
        UserData.persistProfileInfo(context, gson.fromJson(profile, User.class));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity home = App.start();
        View nextTrip = home.findViewById(R.id.next_trip_card);
        // The next trip card appears only once the day's trips have loaded.
        Await.until(() -> nextTrip.getVisibility() == View.VISIBLE);
        tap(nextTrip);
        Activity detail = Screens.next(home);
        TextView pickup = detail.findViewById(R.id.pick_from);
        // A pickup address containing Richmond shows the trip's details have arrived before Start
        // is pressed.
        Await.until(() -> pickup.getText().toString().contains("Richmond"));
        TextView start = detail.findViewById(R.id.okay);
        assertEquals(detail.getString(R.string.start_), start.getText().toString());
        tap(start);
        // The first start of the day asks to confirm today's vehicle before the odometer screen
        // opens.
        Await.until(() -> detail.getString(R.string.todays_vehicle_confirm).equals(dialogMessage()));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn));
        // The screens started for a result before (the trip details among them) come first.
        ShadowActivity.IntentForResult asked = odometerAskedBy(detail);
        Activity odometer = Screens.open(asked.intent);

        type(odometer, "48000");
        // 48000 is refused with a dialog that names 48210 after the key_higher text, and the
        // screen stays open.
        assertEquals(odometer.getString(R.string.key_higher) + " 48210", dialogMessage());
        assertFalse(odometer.isFinishing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn));
        // Five deletes clear the five digits typed before, so the next entry starts empty.
        for (int i = 0; i < 5; i++) tap(odometer.findViewById(R.id.del));
        type(odometer, "48250");
        assertEquals(Activity.RESULT_OK, shadowOf(odometer).getResultCode());
        // The result has to be handed back by hand because the odometer screen was opened
        // directly. Only then does the trip screen send the reading.
        shadowOf(detail).receiveResult(asked.intent, shadowOf(odometer).getResultCode(), shadowOf(odometer).getResultIntent());

        JsonObject fleet = server.store.find("fleets", "_id", "5f00000000000000000000f1");
        // The fleet record in the store takes the accepted reading as realOdometer.
        Await.until(() -> fleet.get("realOdometer").getAsInt() == 48250);

        // The checklist is a support dialog fragment tagged checklist_dialog. Ticking it and
        // pressing OK makes the server create exactly one daily inspection.
        Await.until(() -> LineTripTest.supportDialog(detail, "checklist_dialog") != null);
        Dialog checklist = LineTripTest.supportDialog(detail, "checklist_dialog").getDialog();
        ((CheckBox) checklist.findViewById(R.id.checklist_done)).setChecked(true);
        tap(checklist.findViewById(R.id.ok_btn));
        Await.until(() -> server.store.all("dailyinspections").size() == 1);
        JsonObject day = server.store.all("dailyinspections").get(0).getAsJsonObject();
        // The inspection names the fleet and keeps the start reading as odmReading.
        assertEquals("5f00000000000000000000f1 48250", day.get("fleet").getAsString() + " " + day.get("odmReading").getAsString());

        Frames.openFromDrawer((MainScreenActivity) home, R.string.log_out);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn));
        // Sign-out asks the home screen for an end reading on the odometer screen. That result is
        // also delivered back by hand.
        ShadowActivity.IntentForResult end = odometerAskedBy(home);
        Activity endOdometer = Screens.open(end.intent);
        type(endOdometer, "48310");
        shadowOf(home).receiveResult(end.intent, shadowOf(endOdometer).getResultCode(), shadowOf(endOdometer).getResultIntent());
        // day is the object held in the store, so the server's update adding odmEndReading shows
        // up on it directly.
        Await.until(() -> day.has("odmEndReading"));
        assertEquals("48310", day.get("odmEndReading").getAsString());
    }
}
