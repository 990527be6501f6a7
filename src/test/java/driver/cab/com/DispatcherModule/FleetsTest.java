/*
 * Works through the fleet screen reached from the dashboard's Fleets tile. One test taps a
 * vehicle, is refused a driver with open trips, confirms another driver and checks the fleet
 * record in the stub store. Another opens the add form from the menu, checks the required-field
 * error, fills the form and looks up the stored vehicle. The last saves an expired token and
 * expects the error_internet snackbar.
 */
package driver.cab.com.DispatcherModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import driver.cab.com.DispatcherModule.ui.activities.ActiveDriversListActivity;
import driver.cab.com.DispatcherModule.ui.activities.AddFleetActivity;
import driver.cab.com.DispatcherModule.ui.activities.FleetActivity;
import driver.cab.com.R;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Screens;
import driver.cab.com.utils.UserData;
import driver.cab.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The company's vehicles: the list, a driver put on a vehicle, a vehicle added. */
@RunWith(RobolectricTestRunner.class)
public class FleetsTest {

    private static Activity fleets() {
        Activity fleets = Dispatcher.open(Dispatcher.dashboard(), "Fleets");
        assertEquals(FleetActivity.class, fleets.getClass());
        return fleets;
    }

    @Test
    public void aDriverIsPutOnAVehicle() {
        Activity fleets = fleets();
        // At least three vehicles must be listed. The second row is the one given a driver,
        // identified by the registration shown in text1.
        RecyclerView list = Dispatcher.list(fleets, R.id.list, 3);
        View row = Dispatcher.row(list, 1);
        assertEquals("VA-7730", Dispatcher.text(row, android.R.id.text1));
        row.performClick();

        Activity drivers = Screens.next(fleets);
        assertEquals(ActiveDriversListActivity.class, drivers.getClass());
        RecyclerView candidates = Dispatcher.list(drivers, R.id.list, 2);
        // Dana Reed has trips open: she is refused.
        assertEquals("6 trips", Dispatcher.text(Dispatcher.row(candidates, 0), R.id.status));
        // Tapping a driver with open trips shows the alrdy_do_trp message instead of a
        // confirmation. That dialog is dismissed so the next tap's dialog is the latest one.
        Dispatcher.row(candidates, 0).performClick();
        assertEquals(drivers.getString(R.string.alrdy_do_trp), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // The second candidate gets a confirmation dialog, and its ok button sends the assignment.
        Dispatcher.row(candidates, 1).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ok_btn).performClick();

        JsonObject fleet = StubServer.start().store.find("fleets", "_id", "5f00000000000000000000f2");
        // The assignment reaches the stub server asynchronously. Once the driver id is stored, the
        // candidates screen must finish on its own.
        Await.until(() -> fleet.has("driver"));
        assertEquals("5f0000000000000000000002", fleet.get("driver").getAsString());
        Await.until(() -> drivers.isFinishing());
    }

    @Test
    public void aVehicleIsAddedFromTheMenu() {
        Activity fleets = fleets();
        shadowOf(fleets).clickMenuItem(R.id.add_fleet);
        Activity add = Screens.next(fleets);
        assertEquals(AddFleetActivity.class, add.getClass());
        TextView registration = add.findViewById(R.id.registration);
        // Submitting with an empty registration must set the error_must_field error on that field.
        add.findViewById(R.id.add_fleet).performClick();
        assertEquals(add.getString(R.string.error_must_field), registration.getError().toString());

        registration.setText("VA-5501");
        ((TextView) add.findViewById(R.id.make_and_model)).setText("Ford Transit");
        ((TextView) add.findViewById(R.id.color)).setText("Blue");
        ((TextView) add.findViewById(R.id.vin)).setText("1FTBW3XM5HKA00001");
        ((TextView) add.findViewById(R.id.real_odometer)).setText("12000");
        // The 100 ms idle runs pending work before the second submit. Success finishes the form
        // and shows a toast, and the new record is looked up by driverCarNumber.
        Await.idleFor(100);
        add.findViewById(R.id.add_fleet).performClick();
        Await.until(() -> add.isFinishing());
        assertEquals("Vehicle added", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.start().store.find("fleets", "driverCarNumber", "VA-5501") != null);
    }

    @Test
    public void anExpiredSignInShowsAnErrorOnAdding() {
        Activity fleets = fleets();
        shadowOf(fleets).clickMenuItem(R.id.add_fleet);
        Activity add = Screens.next(fleets);
        // Every required field gets the same text, so the form gets past its checks and sends the
        // request.
        for (int field : new int[]{R.id.registration, R.id.make_and_model, R.id.color, R.id.vin, R.id.real_odometer}) {
            ((TextView) add.findViewById(field)).setText("5502");
        }
        // With the saved token replaced by an expired one, the request is expected to fail. The
        // snackbar text is awaited, then read from the window's decor view and compared with
        // error_internet.
        UserData.persistToken(add, "expired");
        add.findViewById(R.id.add_fleet).performClick();
        Await.until(() -> add.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals(add.getString(R.string.error_internet), Dispatcher.text(add.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));
    }
}
