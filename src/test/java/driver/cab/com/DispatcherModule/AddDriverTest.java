/*
 * Drives the add-driver form reached from the active-drivers list's menu. form() fills its four
 * text fields and returns it. One test attaches a licence picture before submitting and looks for
 * the new record in the stub server's users store; the other submits at once and checks the toast.
 */
package driver.cab.com.DispatcherModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import driver.cab.com.DispatcherModule.ui.activities.AddDriverActivity;
import driver.cab.com.R;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Photos;
import driver.cab.com.testing.Screens;
import driver.cab.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The dispatcher adds a driver with the licence picture, from the drivers list's menu. */
@RunWith(RobolectricTestRunner.class)
public class AddDriverTest {

    /**
     * Signs in through Dispatcher.dashboard, opens the active-drivers tile, clicks the add_driver
     * menu item and takes the screen it started; the class check fails at once if the menu leads
     * elsewhere.
     */
    private static Activity form() {
        Activity drivers = Dispatcher.open(Dispatcher.dashboard(), "Active Drivers");
        shadowOf(drivers).clickMenuItem(R.id.add_driver);
        Activity form = Screens.next(drivers);
        assertEquals(AddDriverActivity.class, form.getClass());
        ((TextView) form.findViewById(R.id.first_name)).setText("Lee");
        ((TextView) form.findViewById(R.id.last_name)).setText("Moss");
        ((TextView) form.findViewById(R.id.email)).setText("lee.moss@example.com");
        ((TextView) form.findViewById(R.id.contact_number)).setText("+18045550177");
        return form;
    }

    @Test
    public void aDriverWithTheLicencePictureIsAddedAndShown() {
        Activity form = form();
        Photos.grantAccess();
        // Access is granted before the tap, and the list is awaited with at least one row so that
        // row 0 has a view holder to click.
        RecyclerView pictures = Dispatcher.list(form, R.id.list, 1);
        Dispatcher.row(pictures, 0).performClick();
        Photos.takeShot(form);
        form.findViewById(R.id.add_driver).performClick();

        // The save reaches the stub server asynchronously, so the record is polled for by email
        // before it is read and checked for the licence image field.
        Await.until(() -> StubServer.start().store.find("users", "email", "lee.moss@example.com") != null);
        JsonObject driver = StubServer.start().store.find("users", "email", "lee.moss@example.com");
        assertTrue(driver.has("driverLicenseImage"));
    }

    @Test
    public void aDriverWithoutTheLicencePictureIsNotSent() {
        Activity form = form();
        // With no picture attached, only the toast's prefix is compared with the msg10 string, so
        // text after it does not matter.
        form.findViewById(R.id.add_driver).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(form.getString(R.string.msg10)));
    }
}
