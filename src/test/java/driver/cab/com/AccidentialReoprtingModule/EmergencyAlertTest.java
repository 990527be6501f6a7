/*
 * Opens the SOS dialog of a trip under way and checks its buttons: dialing, closing when the
 * screen is rebuilt, and starting a report for that trip. alertOfTrip goes from the home screen's
 * manifest card to the trips list, waits for the adapter to fill, lays the list out so its rows
 * exist, and taps SOS on the row with the wanted passenger. The report test fills basic info, adds
 * a passenger through the dialog, and then reads the stored report from the stub server.
 */
package driver.cab.com.AccidentialReoprtingModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.google.gson.JsonObject;

import driver.cab.com.AccidentialReoprtingModule.activities.DriverVehicleDamageInfoActivity;
import driver.cab.com.AccidentialReoprtingModule.activities.PassengerInVehicleActivity;
import driver.cab.com.R;
import driver.cab.com.communication.models.TargetLocation;
import driver.cab.com.testing.App;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Driver;
import driver.cab.com.testing.Frames;
import driver.cab.com.testing.Screens;
import driver.cab.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The SOS button of a trip under way: its emergency alert calls for help or reports the accident. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyAlertTest {

    /**
     * Taking a root view rather than an activity lets the same helper click inside list rows and
     * dialog windows.
     */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        Await.idleFor(100);
    }

    /** The trips screen from the home screen's manifest card, with the alert of Mary Jones's trip (T-1001) open. */
    private static Activity alertOfTrip() {
        Driver.signedIn(RuntimeEnvironment.getApplication());
        // The trips screen asks for location first; the driver has allowed it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity main = App.start();
        click(main.getWindow().getDecorView(), R.id.manifestViewCard);
        Activity trips = Screens.next(main);
        RecyclerView list = trips.findViewById(R.id.recyclerView);
        // The adapter is set and filled only once the trips have loaded, so both conditions are
        // waited for.
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Before layout, findViewHolderForAdapterPosition returns null, so the list is drawn
        // first.
        Frames.draw(trips);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.name)).getText().toString().equals("Mary Jones")) {
                click(row, R.id.sos_btn);
                return trips;
            }
        }
        // Reached only when no listed row has the wanted name.
        throw new AssertionError("trip T-1001 is not listed");
    }

    @Test
    public void call911DialsIt() {
        Activity trips = alertOfTrip();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.call_911);
        // ACTION_DIAL only opens the dialer with the number filled in, and the driver still has to
        // place the call.
        Intent dial = shadowOf(trips).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:911", dial.getDataString());
    }

    @Test
    public void anAlertOpenWhenTheScreenIsRebuiltClosesWithIt() {
        Activity trips = alertOfTrip();
        // recreate makes a new instance of the screen. The rebuilt one is found as the resumed
        // activity of the same class that is not the old object.
        trips.recreate();
        Await.idleFor(100);
        FragmentActivity rebuilt = null;
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (a.getClass() == trips.getClass() && a != trips) rebuilt = (FragmentActivity) a;
        }
        // Its buttons would act for the trips screen that is gone, and a tap on 911 would crash.
        assertNull(rebuilt.getSupportFragmentManager().findFragmentByTag("sos_dialog"));
    }

    @Test
    public void reportStartsTheTripsReportWithItsPassengers() {
        Activity trips = alertOfTrip();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.report);
        Activity basic = Screens.next(trips);
        // A report started from the alert shows the basic_info_2_view section of the basic info
        // step.
        assertEquals(View.VISIBLE, basic.findViewById(R.id.basic_info_2_view).getVisibility());
        click(basic.getWindow().getDecorView(), R.id.loc_tv);
        Intent picker = shadowOf(basic).getNextStartedActivityForResult().intent;
        // The picker start is also recorded as a plain start; taking it off keeps the later wait
        // for the next step from seeing it.
        shadowOf(basic).getNextStartedActivity();
        shadowOf(basic).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("kAddress", new TargetLocation(40.75, -73.98, "5 Main Street")));
        ((TextView) basic.findViewById(R.id.ticket_issued_et)).setText("Ann Jones");
        ((TextView) basic.findViewById(R.id.police_agency_et)).setText("Springfield PD");
        ((TextView) basic.findViewById(R.id.officer_name_et)).setText("Officer Lee");
        click(basic.getWindow().getDecorView(), R.id.proceed_btn);
        // The passengers step opens only after the server has answered the save.
        Await.until(() -> shadowOf(basic).peekNextStartedActivity() != null);
        Activity passengers = Screens.next(basic);
        assertEquals(PassengerInVehicleActivity.class, passengers.getClass());

        click(passengers.getWindow().getDecorView(), R.id.proceed_btn);
        // With nobody added yet, the passengers step will not proceed, and its toast asks for a
        // witness.
        assertEquals("Please add at least one witness", ShadowToast.getTextOfLatestToast());
        click(passengers.getWindow().getDecorView(), R.id.add_more);
        Dialog add = ShadowDialog.getLatestDialog();
        // The add dialog shows the id of the trip the alert came from.
        assertEquals("T-1001", ((TextView) add.findViewById(R.id.trip_id)).getText().toString());
        ((TextView) add.findViewById(R.id.name)).setText("Bob Smith");
        // Tapping injured is stored as isInjured true on the passenger, as asserted below.
        click(add.getWindow().getDecorView(), R.id.injured);
        click(add.getWindow().getDecorView(), R.id.add_btn);
        click(passengers.getWindow().getDecorView(), R.id.proceed_btn);
        Await.until(() -> shadowOf(passengers).peekNextStartedActivity() != null);
        assertEquals(DriverVehicleDamageInfoActivity.class.getName(), shadowOf(passengers).getNextStartedActivity().getComponent().getClassName());

        // The report is found by the same trip id, and policeAgency shows that the basic info
        // saved earlier is kept in it.
        JsonObject report = StubServer.start().store.find("accidentalreports", "trackId", "T-1001");
        assertEquals("3", report.get("step").getAsString());
        assertEquals("Springfield PD", report.getAsJsonObject("basicInformation").get("policeAgency").getAsString());
        JsonObject passenger = report.getAsJsonArray("passengerInVehicle").get(0).getAsJsonObject();
        assertEquals("Bob Smith", passenger.get("name").getAsString());
        assertEquals(true, passenger.get("isInjured").getAsBoolean());
    }
}
