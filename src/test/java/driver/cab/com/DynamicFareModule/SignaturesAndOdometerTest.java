package driver.cab.com.DynamicFareModule;

import static driver.cab.com.DynamicFareModule.FaresScreens.DRIVER;
import static driver.cab.com.DynamicFareModule.FaresScreens.click;
import static driver.cab.com.DynamicFareModule.FaresScreens.confirm;
import static driver.cab.com.DynamicFareModule.FaresScreens.shows;
import static driver.cab.com.DynamicFareModule.FaresScreens.sign;
import static driver.cab.com.DynamicFareModule.FaresScreens.started;
import static driver.cab.com.DynamicFareModule.FaresScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import driver.cab.com.R;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Photos;
import driver.cab.com.testing.Screens;
import driver.cab.com.ui.EditOdometerActivity;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.UserData;
import driver.cab.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignaturesAndOdometerTest {

    @Test
    public void driverSignatureIsUploaded() throws Exception {
        StubServer s = FaresScreens.signedIn();
        Activity host = FaresScreens.from();
        ActivityUtils.startDriverSignatureActivity(host);
        Activity screen = started(host);
        click(screen, R.id.update_btn);
        assertTrue(shows(screen, screen.getString(R.string.please_insert_signatures_first)));
        confirm();
        sign(screen.findViewById(R.id.signature));
        String seeded = s.store.find("users", "_id", DRIVER).get("driverSignatureImage").getAsString();
        click(screen, R.id.update_btn);
        Await.until(() -> !UserData.getProfileInfo(screen).getDriverSignatureImage().equals(seeded));
        String stored = s.store.find("users", "_id", DRIVER).get("driverSignatureImage").getAsString();
        assertEquals(stored, UserData.getProfileInfo(screen).getDriverSignatureImage());
        assertTrue(Photos.served(stored).startsWith("image/"));
    }

    @Test
    public void odometerRiseOf300AsksBeforeItIsKept() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditOdometerActivity.class)
                .putExtra(EditOdometerActivity.KEY_BEGIN, "1000").putExtra(EditOdometerActivity.KEY_START, "1010")
                .putExtra(EditOdometerActivity.KEY_STOP, "");
        Activity screen = Screens.open(intent);
        type(screen, R.id.begin, "1300");
        click(screen, R.id.save_btn);
        assertTrue(shows(screen, "Last Begin: 1000"));
        confirm();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("1300", shadowOf(screen).getResultIntent().getStringExtra(EditOdometerActivity.KEY_BEGIN));
    }
}
