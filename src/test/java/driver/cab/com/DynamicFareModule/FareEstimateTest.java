/*
 * Covers the fare estimate screen reached from the home screen's calculator button, run under
 * Robolectric against the stub server. The driver's rates live in UserData. One test sets them
 * through the rates screen, while others write them directly with addJobParameters before opening
 * the estimates. The pickup, drop-off and current-address fields are filled by answering the place
 * picker the screen starts for a result. pick does this by returning a TargetLocation under
 * "kAddress" and the dropOff flag under "ddes". The longest test goes on to make a trip from the
 * estimate and finds it among the upcoming assigned trips.
 */
package driver.cab.com.DynamicFareModule;

import static driver.cab.com.DynamicFareModule.FaresScreens.click;
import static driver.cab.com.DynamicFareModule.FaresScreens.confirm;
import static driver.cab.com.DynamicFareModule.FaresScreens.shows;
import static driver.cab.com.DynamicFareModule.FaresScreens.started;
import static driver.cab.com.DynamicFareModule.FaresScreens.text;
import static driver.cab.com.DynamicFareModule.FaresScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import driver.cab.com.R;
import driver.cab.com.communication.models.FareParameters;
import driver.cab.com.communication.models.TargetLocation;
import driver.cab.com.testing.App;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Frames;
import driver.cab.com.testing.Screens;
import driver.cab.com.ui.DriverFareCalculaterActivity;
import driver.cab.com.ui.FareParametersActivity;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.com.utils.UserData;
import driver.cab.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A fare estimated from the driver's own rates: the rates set once, then pickup and drop-off, and the trip made from it. */
@RunWith(RobolectricTestRunner.class)
public class FareEstimateTest {

    /**
     * Kept in a field so the end of the first test can open the drawer on the same home screen it
     * started from.
     */
    private MainScreenActivity main;

    /** The home screen's calculator button. */
    private Activity openEstimates() {
        main = (MainScreenActivity) App.start();
        click(main, R.id.bt_calculate);
        // Screens.next opens the screen the home screen started when the calculator button was
        // clicked.
        return Screens.next(main);
    }

    /** Answers the place picker the estimate page opened with a place. */
    private static void pick(Activity host, int field, double lat, double lng, String address, boolean dropOff) {
        click(host, field);
        // The click starts the picker for a result, and its intent is taken from the shadow so the
        // reply can be delivered against that same request.
        Intent picker = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("kAddress", new TargetLocation(lat, lng, address)).putExtra("ddes", dropOff));
        // The short idle lets the screen apply the returned place before the caller reads its
        // fields.
        Await.idleFor(100);
    }

    @Test
    public void ratesAreSetThenTheTripIsEstimated() {
        FaresScreens.signedIn();
        Activity host = openEstimates();
        // With no rates saved yet, the missing-rates background is visible over the estimate page.
        assertEquals(View.VISIBLE, host.findViewById(R.id.paramerter_miss_background).getVisibility());

        click(host, R.id.setting);
        Activity rates = started();
        assertTrue(rates instanceof FareParametersActivity);
        // The rates screen fills its current address after it opens, so the test waits for that
        // text before saving.
        Await.until(() -> text(rates, R.id.current_address).length() > 0);
        // Saving with an empty base fare sets an error on that field: the please_enter string, a
        // space, then the base_fare string.
        click(rates, R.id.save);
        assertEquals(rates.getString(R.string.please_enter) + " " + rates.getString(R.string.base_fare),
                ((TextView) rates.findViewById(R.id.base_fare)).getError().toString());
        type(rates, R.id.base_fare, "5");
        type(rates, R.id.per_min, "0.5");
        type(rates, R.id.per_miles, "2");
        type(rates, R.id.dry_miles, "1");
        click(rates, R.id.save);
        confirm();
        // The per-mile rate typed as "2" is read back from UserData after confirm, as 2.0.
        assertEquals(2.0, UserData.getJobParameters(rates).getPerMiles(), 0.001);

        Activity estimates = openEstimates();
        // Now that rates are stored, the background is gone and the base fare of 5 shows as
        // "$5.00".
        assertEquals(View.GONE, estimates.findViewById(R.id.paramerter_miss_background).getVisibility());
        assertEquals("$5.00", text(estimates, R.id.base_fare));
        click(estimates, R.id.calculate);
        // Calculating with no pickup puts the must-field error on the pickup field.
        assertEquals(estimates.getString(R.string.error_must_field), ((TextView) estimates.findViewById(R.id.pick_address)).getError().toString());
        pick(estimates, R.id.pick_address, 37.548, -77.458, "1200 W Main St", false);
        pick(estimates, R.id.des_address, 37.5407, -77.429, "VCU Medical Center", true);
        click(estimates, R.id.calculate);
        // total_fare_two may not exist until the result is drawn, so the null check comes before
        // its text is read.
        Await.until(() -> estimates.findViewById(R.id.total_fare_two) != null && text(estimates, R.id.total_fare_two).startsWith("$"));
        click(estimates, R.id.continue_btn);
        // Continuing with no pickup time chosen shows a prompt to select one.
        assertTrue(shows(estimates, estimates.getString(R.string.please_select_pickup_time)));

        // The time dialog's positive button takes the time it offers by default.
        click(estimates, R.id.pickTime);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.idleFor(100);
        click(estimates, R.id.continue_btn);
        type(estimates, R.id.name_et, "Ann Lee");
        type(estimates, R.id.contact_et, "8045550101");
        // The assigns count is taken before make_trip, so the new trip sits at index before. For
        // example, with 3 assigns beforehand, the new one is element 3.
        StubServer s = StubServer.start();
        int before = s.store.all("assigns").size();
        click(estimates, R.id.make_trip);
        Await.until(() -> s.store.all("assigns").size() > before);
        JsonObject trip = s.store.all("assigns").get(before).getAsJsonObject();
        assertEquals("VCU Medical Center", trip.get("jobDestinationAddress").getAsString());
        assertEquals("Ann Lee", trip.getAsJsonObject("priorityClient").get("displayName").getAsString());
        Await.until(() -> shows(estimates, "Please check your assigned trips section."));
        confirm();

        // The trip made live is the driver's own, among the upcoming trips of their assigned list.
        Frames.openFromDrawer(main, R.string.assigned_job);
        click(main, R.id.upcoming);
        Await.until(() -> {
            Frames.draw(main);
            return shows(main, trip.get("tripId").getAsString());
        });
    }

    @Test
    public void aRateThatIsNoNumberIsRefused() {
        FaresScreens.signedIn();
        Activity rates = Screens.open(new Intent(RuntimeEnvironment.getApplication(), FareParametersActivity.class));
        Await.until(() -> text(rates, R.id.current_address).length() > 0);
        type(rates, R.id.base_fare, "5");
        type(rates, R.id.per_min, ".");
        type(rates, R.id.per_miles, "2");
        type(rates, R.id.dry_miles, "1");
        click(rates, R.id.save);
        // A lone "." is refused as a rate: per_min gets the must-field error, while the other
        // three fields hold numbers.
        assertEquals(rates.getString(R.string.error_must_field), ((TextView) rates.findViewById(R.id.per_min)).getError().toString());
    }

    @Test
    public void savingAnEstimateAsksForItsPickupTime() {
        FaresScreens.signedIn();
        // Rates are written straight to UserData, with jobCurrentBean supplying the current
        // address the estimate starts from.
        UserData.addJobParameters(RuntimeEnvironment.getApplication(), new Gson().fromJson("{baseFare:5,perMiles:2,perMin:0.5,perDryMile:1,"
                + "jobCurrentBean:{address:'1200 W Main St',coords:[37.548,-77.458]}}", FareParameters.class));
        Activity estimates = openEstimates();
        pick(estimates, R.id.pick_address, 37.548, -77.458, "1200 W Main St", false);
        pick(estimates, R.id.des_address, 37.5407, -77.429, "VCU Medical Center", true);
        click(estimates, R.id.calculate);
        // The save button is looked up inside the wait because it may be missing or hidden until
        // the calculation finishes.
        Await.until(() -> estimates.findViewById(R.id.save_job) != null && estimates.findViewById(R.id.save_job).isShown());
        click(estimates, R.id.save_job);
        // Saving an estimate that has no pickup time shows "Please set pickup time".
        assertTrue(shows(estimates, "Please set pickup time"));
    }

    @Test
    public void dropOffPickedOnTheMapFillsTheDropOff() {
        FaresScreens.signedIn();
        Activity estimates = openEstimates();
        click(estimates, R.id.des_address);
        // Here the real map picker screen is opened from the intent. Its result code and intent,
        // set by ok_btn, are handed back to the estimates screen.
        Intent picker = shadowOf(estimates).getNextStartedActivityForResult().intent;
        Activity map = Screens.open(picker);
        Await.until(() -> text(map, R.id.address).length() > 0);
        click(map, R.id.ok_btn);
        shadowOf(estimates).receiveResult(picker, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        Await.idleFor(100);
        assertEquals(text(map, R.id.address), text(estimates, R.id.des_address));
        // Only the drop-off field takes the picked address; pickup stays empty.
        assertEquals("", text(estimates, R.id.pick_address));
    }

    @Test
    public void aPickedCurrentLocationStaysWhenTheScreenResumes() {
        FaresScreens.signedIn();
        main = (MainScreenActivity) App.start();
        UserData.addJobParameters(main, new Gson().fromJson("{baseFare:5,jobCurrentBean:{address:'Home base',coords:[37.5,-77.4]}}", FareParameters.class));
        click(main, R.id.bt_calculate);
        // Built through a controller so the screen can be paused while the picker result arrives
        // and then resumed.
        ActivityController<DriverFareCalculaterActivity> screen = Robolectric.buildActivity(DriverFareCalculaterActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        screen.pause();
        pick(screen.get(), R.id.current_address, 37.55, -77.46, "Main Street Station", false);
        screen.resume();
        // After resume, the field keeps the picked place rather than the "Home base" address
        // stored in the rates.
        assertEquals("Main Street Station", text(screen.get(), R.id.current_address));
    }
}
