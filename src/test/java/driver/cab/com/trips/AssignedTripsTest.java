/*
 * Each test opens the assigned-trips list from the seeded driver's main screen and works the list
 * and its decline-reason dialog. The trips' statuses and reasons are checked on the stub's stored
 * trip records, read through TripScreens. The last test stops the socket server first and expects
 * the offline layout instead.
 */
package driver.cab.com.trips;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import driver.cab.com.R;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Frames;
import driver.cab.com.testing.OnDuty;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.com.ui.fragments.AssignJobListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The driver's assigned trips, from the drawer: one offered trip accepted, another given back with a reason. */
@RunWith(RobolectricTestRunner.class)
public class AssignedTripsTest {

    @Test
    public void offeredTripsAreAcceptedAndDeclined() {
        MainScreenActivity main = (MainScreenActivity) TripScreens.home();
        // The tomorrow trip is marked offered before the list loads, so the list starts with two
        // offered rows.
        TripScreens.trip(TripScreens.TOMORROW).addProperty("jobStatus", "offered");
        Frames.openFromDrawer(main, R.string.assigned_job);
        RecyclerView list = main.findViewById(R.id.list);
        Await.until(() -> TripScreens.rows(list) == 2);
        // The heading's count matches the two offered rows.
        assertEquals("Offered (2)", TripScreens.text(main, R.id.offer));

        TripScreens.click(TripScreens.row(list, "T-1001").findViewById(R.id.accept));
        // Accepting changes the stored status and drops the row from the offered list. Both are
        // awaited in one condition.
        Await.until(() -> "accepted".equals(TripScreens.status(TripScreens.OFFERED)) && TripScreens.rows(list) == 1);

        TripScreens.click(TripScreens.row(list, "T-1003").findViewById(R.id.reject));
        DialogFragment reason = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("drop_fwd_dialog");
        // Pressing OK with the reason still empty keeps the dialog open and puts the enter_reason
        // error on the field, as the next assertion checks.
        TripScreens.click(reason.getDialog().findViewById(R.id.ok_btn));
        assertEquals(main.getString(R.string.enter_reason), ((EditText) reason.getDialog().findViewById(R.id.reason_et)).getError().toString());
        TripScreens.type(reason.getDialog().getWindow().getDecorView(), R.id.reason_et, "Car in the shop");
        TripScreens.click(reason.getDialog().findViewById(R.id.ok_btn));
        // With a reason typed, the declined trip goes back to pending and no offered row remains.
        Await.until(() -> "pending".equals(TripScreens.status(TripScreens.TOMORROW)) && TripScreens.rows(list) == 0);
        // The typed reason is stored on the trip as changeReason.
        assertEquals("Car in the shop", TripScreens.trip(TripScreens.TOMORROW).get("changeReason").getAsString());
    }

    @Test
    public void theTripDeclinedFromASearchIsTheOneFound() {
        MainScreenActivity main = (MainScreenActivity) TripScreens.home();
        TripScreens.trip(TripScreens.TOMORROW).addProperty("jobStatus", "offered");
        Frames.openFromDrawer(main, R.string.assigned_job);
        RecyclerView list = main.findViewById(R.id.list);
        Await.until(() -> TripScreens.rows(list) == 2);
        // The search is applied before declining, so the row positions differ from the unfiltered
        // list.
        TripScreens.fragment(main, AssignJobListFragment.class).searchQuery("T-1003");
        TripScreens.click(TripScreens.row(list, "T-1003").findViewById(R.id.reject));
        DialogFragment reason = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("drop_fwd_dialog");
        TripScreens.type(reason.getDialog().getWindow().getDecorView(), R.id.reason_et, "Car in the shop");
        TripScreens.click(reason.getDialog().findViewById(R.id.ok_btn));
        Await.until(() -> "pending".equals(TripScreens.status(TripScreens.TOMORROW)));
        // The other offered trip must stay offered. This shows that the decline reached the trip
        // in the tapped row.
        assertEquals("offered", TripScreens.status(TripScreens.OFFERED));
    }

    @Test
    public void withTheServerDownTheSavedTripsAreOffered() {
        MainScreenActivity main = (MainScreenActivity) TripScreens.home();
        // The socket drops before the list opens, so the list is built while the server is
        // unreachable.
        OnDuty.socketServerDown();
        Frames.openFromDrawer(main, R.string.assigned_job);
        Await.until(() -> main.findViewById(R.id.offrecord_layout).isShown());
    }
}
