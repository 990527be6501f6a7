package driver.cab.com.DynamicFareModule;

import static driver.cab.com.DynamicFareModule.FaresScreens.COMPANY_TRIP;
import static driver.cab.com.DynamicFareModule.FaresScreens.click;
import static driver.cab.com.DynamicFareModule.FaresScreens.confirm;
import static driver.cab.com.DynamicFareModule.FaresScreens.shows;
import static driver.cab.com.DynamicFareModule.FaresScreens.sign;
import static driver.cab.com.DynamicFareModule.FaresScreens.started;
import static driver.cab.com.DynamicFareModule.FaresScreens.text;
import static driver.cab.com.DynamicFareModule.FaresScreens.trip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import driver.cab.com.R;
import driver.cab.com.testing.Await;
import driver.cab.com.ui.CompanySignatureActivity;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A company trip that takes the member's signature instead of a payment. */
@RunWith(RobolectricTestRunner.class)
public class CompanyTripTest {

    @Test
    public void tripEndsWithTheMembersSignature() {
        StubServer s = FaresScreens.signedIn();
        ActivityUtils.startCompanyDriverOnWayScreenWithFlag(RuntimeEnvironment.getApplication(), COMPANY_TRIP, "cooperate");
        Activity trip = started();
        for (int label : new int[]{R.string.arrived, R.string.start_trip, R.string.end_trip}) {
            Await.until(() -> text(trip, R.id.job_status_btn).equals(trip.getString(label)) && trip.findViewById(R.id.button_layout).isShown());
            click(trip, R.id.job_status_btn);
        }
        confirm();
        Await.until(trip::isFinishing);
        assertEquals("completed", trip(s, COMPANY_TRIP).get("jobStatus").getAsString());

        Activity signature = started();
        assertTrue(signature instanceof CompanySignatureActivity);
        click(signature, R.id.submit);
        assertTrue(shows(signature, signature.getString(R.string.ins_si_frst)));
        confirm();
        sign(signature.findViewById(R.id.signature));
        click(signature, R.id.submit);
        confirm();
        Await.until(signature::isFinishing);

        assertEquals("finished", trip(s, COMPANY_TRIP).get("jobStatus").getAsString());
        assertFalse(trip(s, COMPANY_TRIP).get("signatureImage").getAsString().isEmpty());
        assertEquals(MainScreenActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
