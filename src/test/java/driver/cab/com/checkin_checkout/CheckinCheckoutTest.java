package driver.cab.com.checkin_checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import driver.cab.com.R;
import driver.cab.com.testing.App;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Driver;
import driver.cab.com.testing.Screens;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckinCheckoutTest {

    @Test
    public void clockingInOpensTheDayOnTheServer() {
        Driver.signedIn(RuntimeEnvironment.getApplication());
        Activity home = App.start();
        ActivityUtils.startCheckinCheckoutActivity(home, false);
        Activity screen = Screens.next(home);
        TextView label = screen.findViewById(R.id.checkInOutText);
        Await.until(() -> screen.getString(R.string.time_in_clock_in).equals(label.getText().toString()));

        screen.findViewById(R.id.checkInOutBtn).performClick();

        StubServer server = StubServer.start();
        Await.until(() -> server.store.all("timelines").size() == 1);
        assertTrue(server.store.all("timelines").get(0).getAsJsonObject().has("checkin"));
        assertEquals("open", server.store.all("timelines").get(0).getAsJsonObject().get("action").getAsString());
    }
}
