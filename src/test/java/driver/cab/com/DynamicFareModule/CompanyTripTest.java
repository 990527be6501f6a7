/*
 * Covers a company trip that ends with a signature, run under Robolectric against the stub server.
 * Each test signs the seeded driver in with FaresScreens.signedIn, opens the on-the-way screen for
 * COMPANY_TRIP, and steps its status button through the arrived, start and end labels. Before each
 * click it waits for the expected label and for the button layout to show. Assertions read the
 * trip's record back from the stub server's store, and waits are on that record or on a screen
 * finishing. One test follows the ended trip into the signature screen, one adds the escort's
 * signature from the trip extras before ending, and one cancels after arrival.
 */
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
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import driver.cab.com.R;
import driver.cab.com.testing.Await;
import driver.cab.com.ui.CompanyDriverOnWayActivity;
import driver.cab.com.ui.CompanySignatureActivity;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A company trip that takes the member's signature instead of a payment. */
@RunWith(RobolectricTestRunner.class)
public class CompanyTripTest {

    @Test
    public void tripEndsWithTheMembersSignature() {
        // signedIn resets the stub server, so the trip record read below starts from its seeded
        // state.
        StubServer s = FaresScreens.signedIn();
        ActivityUtils.startCompanyDriverOnWayScreenWithFlag(RuntimeEnvironment.getApplication(), COMPANY_TRIP, "cooperate");
        // started() opens the intent the application last asked the system to start, which here is
        // the on-the-way screen launched just above.
        Activity trip = started();
        // The labels must appear in this order, and the wait ties each click to the label the
        // screen shows at that moment.
        for (int label : new int[]{R.string.arrived, R.string.start_trip, R.string.end_trip}) {
            Await.until(() -> text(trip, R.id.job_status_btn).equals(trip.getString(label)) && trip.findViewById(R.id.button_layout).isShown());
            click(trip, R.id.job_status_btn);
        }
        // Ending the trip raises a dialog, and confirm presses its OK button.
        confirm();
        Await.until(trip::isFinishing);
        // Ending alone leaves the stored status at "completed"; "finished" is reached only after
        // the signature below.
        assertEquals("completed", trip(s, COMPANY_TRIP).get("jobStatus").getAsString());

        Activity signature = started();
        assertTrue(signature instanceof CompanySignatureActivity);
        // Submitting before any stroke shows the ins_si_frst prompt, which shows finds as a toast
        // or as text in a view.
        click(signature, R.id.submit);
        assertTrue(shows(signature, signature.getString(R.string.ins_si_frst)));
        confirm();
        // sign draws a stroke across the pad, so this second submit carries a signature.
        sign(signature.findViewById(R.id.signature));
        click(signature, R.id.submit);
        confirm();
        Await.until(signature::isFinishing);

        // Once the signature is submitted, the stored status is "finished" and a non-empty
        // signature image is kept with the trip.
        assertEquals("finished", trip(s, COMPANY_TRIP).get("jobStatus").getAsString());
        assertFalse(trip(s, COMPANY_TRIP).get("signatureImage").getAsString().isEmpty());
        // After the signature, the next screen the application starts is the home screen.
        assertEquals(MainScreenActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theEscortsSignatureAddedInTheExtrasIsStoredWithTheTrip() {
        StubServer s = FaresScreens.signedIn();
        ActivityUtils.startCompanyDriverOnWayScreenWithFlag(RuntimeEnvironment.getApplication(), COMPANY_TRIP, "cooperate");
        // The screen is built through a controller rather than started(), so the test can pause,
        // stop and destroy it at the end.
        ActivityController<CompanyDriverOnWayActivity> screen = Robolectric.buildActivity(CompanyDriverOnWayActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Activity trip = screen.get();
        for (int label : new int[]{R.string.arrived, R.string.start_trip, R.string.end_trip}) {
            Await.until(() -> text(trip, R.id.job_status_btn).equals(trip.getString(label)) && trip.findViewById(R.id.button_layout).isShown());
            // Only at the end-trip step are the extras opened. finishStarted runs the given steps
            // on the screen each one opened: first the toll screen, then the escort signature
            // screen from it. As a result, the escort's signature is submitted before the toll
            // screen is saved.
            if (label == R.string.end_trip) {
                click(trip, R.id.add_toll_layout);
                TripExtrasTest.finishStarted(trip, toll -> {
                    click(toll, R.id.update_sign);
                    TripExtrasTest.finishStarted(toll, escort -> {
                        sign(escort.findViewById(R.id.signature));
                        click(escort, R.id.submit);
                    });
                    click(toll, R.id.save);
                });
            }
            click(trip, R.id.job_status_btn);
        }
        confirm();
        // The wait is on the store's status, since "completed" is stored only once the end request
        // is handled.
        Await.until(() -> "completed".equals(trip(s, COMPANY_TRIP).get("jobStatus").getAsString()));
        // The escort's signature is kept under additionalInfoJob, apart from the member's
        // signature image.
        assertFalse(trip(s, COMPANY_TRIP).getAsJsonObject("additionalInfoJob").get("escortSignature").getAsString().isEmpty());
        // The ended trip's screen goes away, as on a device, so it hears no later test's replies.
        Await.until(trip::isFinishing);
        screen.pause().stop().destroy();
    }

    @Test
    public void cancelOnTheTripRunScreenCancelsTheTrip() {
        StubServer s = FaresScreens.signedIn();
        ActivityUtils.startCompanyDriverOnWayScreenWithFlag(RuntimeEnvironment.getApplication(), COMPANY_TRIP, "cooperate");
        Activity trip = started();
        Await.until(() -> text(trip, R.id.job_status_btn).equals(trip.getString(R.string.arrived)) && trip.findViewById(R.id.button_layout).isShown());
        click(trip, R.id.job_status_btn);
        // Cancel is pressed once the label reads start trip, that is after arrival has been
        // recorded.
        Await.until(() -> text(trip, R.id.job_status_btn).equals(trip.getString(R.string.start_trip)));
        click(trip, R.id.cancel_job_btn);
        // The cancel button opens a dialog fragment tagged "cancel_Job_dialog", and the test
        // presses its first reason button.
        DialogFragment reasons = (DialogFragment) ((FragmentActivity) trip).getSupportFragmentManager().findFragmentByTag("cancel_Job_dialog");
        Button reason = reasons.getDialog().findViewById(R.id.reason0);
        reason.performClick();
        Await.until(() -> "cancelled".equals(trip(s, COMPANY_TRIP).get("jobStatus").getAsString()));
        // The text of the pressed reason button is what the server stores as jobCancelReason under
        // trackInfoJob.jobCancelled.
        assertEquals(reason.getText().toString(),
                trip(s, COMPANY_TRIP).getAsJsonObject("trackInfoJob").getAsJsonObject("jobCancelled").get("jobCancelReason").getAsString());
        Await.until(trip::isFinishing);
    }
}
