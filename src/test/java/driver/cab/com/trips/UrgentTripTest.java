/*
 * One test takes a trip from the fare calculator to a live urgent trip. It answers the address
 * picker with a made-up result, submits the create form empty and then filled, and picks tomorrow
 * in the pickup-time dialog. It checks the record the stub server stored, then finds the trip
 * under the assigned trips' upcoming tab. The details screen must repeat the typed name, pickup
 * address, phone and pickup text, and forwarding must show the no-permission message.
 */
package driver.cab.com.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import driver.cab.com.R;
import driver.cab.com.communication.models.TargetLocation;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Frames;
import driver.cab.com.testing.Screens;
import driver.cab.com.ui.CreateUrgentTripsActivity;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.com.ui.UrgentTripDetailsActivity;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** An urgent trip made live from the calculator's pickup, then found in the assigned trips and opened. */
@RunWith(RobolectricTestRunner.class)
public class UrgentTripTest {

    @Test
    public void urgentTripIsCreatedAndItsDetailsShown() {
        MainScreenActivity main = (MainScreenActivity) TripScreens.home();
        TripScreens.click(main, R.id.bt_calculate);
        Activity estimates = Screens.next(main);
        TripScreens.click(estimates, R.id.pick_address);
        // The picker was started for a result; its intent is taken so receiveResult can match the
        // answer to that request.
        Intent picker = shadowOf(estimates).getNextStartedActivityForResult().intent;
        // The estimates screen gets its pickup from this result: a TargetLocation under
        // "kAddress", with "ddes" set to false.
        shadowOf(estimates).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("kAddress", new TargetLocation(37.548, -77.458, "1200 W Main St")).putExtra("ddes", false));
        Await.idleFor(100);
        TripScreens.click(estimates, R.id.make_trip_live);
        Activity create = Screens.next(estimates);
        assertTrue(create instanceof CreateUrgentTripsActivity);

        TripScreens.click(create, R.id.make_trip);
        // An empty form is refused with the required-field error on the name field before anything
        // is sent.
        assertEquals(create.getString(R.string.error_must_field), ((TextView) create.findViewById(R.id.name_et)).getError().toString());
        TripScreens.type(create.getWindow().getDecorView(), R.id.name_et, "Ann Lee");
        TripScreens.type(create.getWindow().getDecorView(), R.id.contact_et, "8045550101");
        TripScreens.click(create, R.id.pickup_time);
        // Picked for tomorrow, so the details can't show it as now.
        AlertDialog when = (AlertDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The DatePicker sits two levels inside the dialog's custom frame, as the first child of
        // its first child. Calendar months are zero-based, as updateDate takes them, so the values
        // pass straight through.
        DatePicker day = (DatePicker) ((ViewGroup) ((ViewGroup) when.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).getChildAt(0);
        day.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        when.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.idleFor(100);
        // The pickup text the form shows after the choice is kept, so it can be compared with the
        // details screen's date.
        String pickup = TripScreens.text(create, R.id.pickup_time);
        TripScreens.click(create, R.id.make_trip);
        Await.until(() -> TripScreens.shows(create, "Urgent trip created"));
        TripScreens.click(TripScreens.dialog().findViewById(R.id.ok_btn));
        assertTrue(create.isFinishing());
        // The store is read by trip id to check that the name and the picked address reached the
        // server.
        JsonObject trip = TripScreens.server().store.find("assigns", "tripId", "U-8");
        assertEquals("Ann Lee", trip.getAsJsonObject("priorityClient").get("displayName").getAsString());
        assertEquals("1200 W Main St", trip.get("jobOriginAddress").getAsString());

        Frames.openFromDrawer(main, R.string.assigned_job);
        RecyclerView list = main.findViewById(R.id.list);
        Await.until(() -> TripScreens.rows(list) > 0);
        TripScreens.click(main, R.id.upcoming);
        // The click goes to the row's main_card, which opens the details, rather than to the row
        // view itself.
        TripScreens.click(TripScreens.row(list, "Ann Lee").findViewById(R.id.main_card));
        Activity details = Screens.next(main);
        assertTrue(details instanceof UrgentTripDetailsActivity);
        assertEquals("Ann Lee", TripScreens.text(details, R.id.name));
        assertEquals("1200 W Main St", TripScreens.text(details, R.id.pick_from));
        assertEquals("8045550101", TripScreens.text(details, R.id.phone));
        assertEquals(pickup, TripScreens.text(details, R.id.date));
        // Only a dispatcher forwards a trip to another driver.
        TripScreens.click(details, R.id.forward_trip);
        assertTrue(TripScreens.shows(details, details.getString(R.string.no_perm)));
    }
}
