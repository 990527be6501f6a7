package driver.cab.com.checkin_checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import driver.cab.com.R;
import driver.cab.com.testing.App;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Driver;
import driver.cab.com.testing.Screens;
import driver.cab.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The shift screen the home screen's time in/out button opens: clock in, a break, clock out, the month's list. */
@RunWith(RobolectricTestRunner.class)
public class CheckinCheckoutTest {

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Await.idleFor(100);
    }

    private static Activity shift(Activity home, String label) {
        tap(home, R.id.checkin_checkout_btn);
        Activity screen = Screens.next(home);
        TextView text = screen.findViewById(R.id.checkInOutText);
        Await.until(() -> label.equals(text.getText().toString()));
        return screen;
    }

    @Test
    public void aDayIsClockedInBrokenAndClockedOutThenListed() {
        Driver.signedIn(RuntimeEnvironment.getApplication());
        Activity home = App.start();
        StubServer server = StubServer.start();

        Activity screen = shift(home, home.getString(R.string.time_in_clock_in));
        tap(screen, R.id.checkInOutBtn);
        Await.until(() -> server.store.all("timelines").size() == 1);
        Await.idleFor(1100);
        assertTrue(screen.isFinishing());
        JsonObject day = server.store.all("timelines").get(0).getAsJsonObject();

        screen = shift(home, home.getString(R.string.end_shft));
        tap(screen, R.id.break15Btn);
        Await.idleFor(2000);
        System.out.println("DBG log " + server.log + " day " + day + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " dlg " + (ShadowDialog.getLatestDialog() == null ? null : ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText()));
        Await.until(() -> "requested".equals(day.get("status").getAsString()));
        assertEquals("15", day.getAsJsonArray("breaks").get(0).getAsJsonObject().get("value").getAsString());

        tap(screen, R.id.checkInOutBtn);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        Await.until(() -> "completed".equals(day.get("status").getAsString()));
        assertTrue(day.has("checkout"));

        Activity done = screen;
        TextView text = done.findViewById(R.id.checkInOutText);
        Await.until(() -> done.getString(R.string.t_w_done).equals(text.getText().toString()));
        tap(done, R.id.historyBtn);
        Activity list = Screens.next(done);
        RecyclerView days = list.findViewById(R.id.list);
        Await.until(() -> days.getAdapter().getItemCount() == 1);
    }
}
