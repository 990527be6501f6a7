/*
 * Opens the active-drivers list through drivers(), which returns the list and passes the screen
 * back through a one-element array. Tests then follow a row to the driver's trips, or the driver
 * image to the profile. Two tests change the stub data: one removes the driver's car before start.
 * The other holds the store's lock while the profile is opened and recreated, then only waits for
 * the calls to end.
 */
package driver.cab.com.DispatcherModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import driver.cab.com.DispatcherModule.ui.activities.ActiveDriverProfileInfoActivity;
import driver.cab.com.DispatcherModule.ui.activities.ActiveDriverTripsActivity;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Screens;
import driver.cab.stub.StubServer;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Active drivers: the list, a driver's trips, a driver's profile. */
@RunWith(RobolectricTestRunner.class)
public class DriversTest {

    /**
     * A method returns one value, so the screen goes out through screen[0]; the first row must be
     * the seeded driver, checked by name.
     */
    private RecyclerView drivers(Activity[] screen) {
        screen[0] = Dispatcher.open(Dispatcher.dashboard(), "Active Drivers");
        RecyclerView list = Dispatcher.list(screen[0], R.id.list, 2);
        assertEquals("Dana Reed", Dispatcher.text(Dispatcher.row(list, 0), R.id.name));
        return list;
    }

    @Test
    public void aDriversTripsAreListed() {
        Activity[] screen = new Activity[1];
        Dispatcher.row(drivers(screen), 0).performClick();
        Activity trips = Screens.next(screen[0]);
        assertEquals(ActiveDriverTripsActivity.class, trips.getClass());
        RecyclerView list = Dispatcher.list(trips, R.id.list, 1);
        assertTrue(list.getAdapter().getItemCount() >= 1);
        // The assigned tab label carries the trip count on a second line, six for this driver.
        assertEquals("Assigned\n(6)", ((TextView) trips.findViewById(R.id.assigned)).getText().toString());
    }

    @Test
    public void aDriversProfileShowsTheServersData() {
        Activity[] screen = new Activity[1];
        // The driver image, not the row, opens the profile. The phone field fills only once the
        // server replies, so its text is awaited.
        Dispatcher.row(drivers(screen), 0).findViewById(R.id.driver_image).performClick();
        Activity profile = Screens.next(screen[0]);
        assertEquals(ActiveDriverProfileInfoActivity.class, profile.getClass());
        TextView phone = profile.findViewById(R.id.contact_no);
        Await.until(() -> phone.getText().length() > 0);
        assertEquals("+18045550111", phone.getText().toString());
    }

    @Test
    public void aProfileWithNoCarTypeShowsTheFirstType() {
        // With driverCar removed from the first driver's record before start, the profile has no
        // car type, and the spinner must select position 0 once its adapter is set.
        Activity drivers = Dispatcher.open(Dispatcher.dashboard(() -> StubServer.start().store.find("users", "_id", Dispatcher.DRIVER).remove("driverCar")), "Active Drivers");
        Dispatcher.row(Dispatcher.list(drivers, R.id.list, 2), 0).findViewById(R.id.driver_image).performClick();
        Activity profile = Screens.next(drivers);
        Spinner car = profile.findViewById(R.id.vehicle_type);
        Await.until(() -> car.getAdapter() != null);
        assertEquals(0, car.getSelectedItemPosition());
    }

    @Test
    public void aProfileTurnedBeforeItsReplyComesStaysUp() {
        Activity[] screen = new Activity[1];
        RecyclerView list = drivers(screen);
        StubServer s = StubServer.start();
        // The server answers only once the screen has been rebuilt.
        synchronized (s.store) {
            Dispatcher.row(list, 0).findViewById(R.id.driver_image).performClick();
            Screens.next(screen[0]).recreate();
        }
        OkHttpClient http = (OkHttpClient) MyApplication.getApplication().getRetrofit().callFactory();
        // The test ends once OkHttp has no running calls and the looper has idled. It asserts
        // nothing more, so it passes as long as the rebuilt screen handles the late reply without
        // failing.
        Await.until(() -> http.dispatcher().runningCallsCount() == 0);
        Await.idleFor(100);
    }
}
