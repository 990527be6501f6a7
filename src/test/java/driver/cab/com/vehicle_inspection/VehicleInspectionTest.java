/*
 * Opens the inspections list from the vehicle screen, starts a new report, fills its nine steps in
 * turn and checks the report the stub server stores, then reopens the list to find it there. The
 * form shows one step at a time, and each nextBtn tap moves on; steps two to seven are passed with
 * their defaults. The eighth and ninth steps each need a signature. Each signature is drawn on a
 * separate pad screen, and the pad's result is handed back to the form. The form then uploads it
 * with a PUT, which sign counts in the server's request log.
 */
package driver.cab.com.vehicle_inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import driver.cab.com.DynamicFareModule.FaresScreens;
import driver.cab.com.R;
import driver.cab.com.testing.App;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Driver;
import driver.cab.com.testing.Frames;
import driver.cab.com.testing.Screens;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.stub.StubServer;

import java.io.IOException;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Today's vehicle's inspection report, from the vehicle screen: nine steps, each alone on screen, with two signatures, submitted and listed. */
@RunWith(RobolectricTestRunner.class)
public class VehicleInspectionTest {

    /**
     * Set by the test before any helper that reads the request log runs.
     */
    private StubServer server;

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Await.idleFor(100);
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Taps the date field and accepts its dialog with the positive button, keeping the date the
     * dialog opened with.
     */
    private static void pickDate(Activity form, int id) {
        tap(form, id);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.idleFor(100);
    }

    private void sign(Activity form, int id) {
        // The count is taken first so the wait below asks for exactly one more upload, the one
        // from this signature.
        int uploads = uploads();
        tap(form, id);
        ShadowActivity.IntentForResult ask = shadowOf(form).getNextStartedActivityForResult();
        Activity pad = Screens.open(ask.intent);
        FaresScreens.sign(pad.findViewById(R.id.signature));
        tap(pad, R.id.submit);
        // Robolectric does not return activity results by itself, so the pad's result code and
        // intent are passed to the form here.
        shadowOf(form).receiveResult(ask.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        Await.until(() -> uploads() == uploads + 1);
        // After the upload, half a second of wall-clock time passes before the test goes on.
        long end = System.currentTimeMillis() + 500;
        Await.until(() -> System.currentTimeMillis() > end);
    }

    /** The vehicle screen's inspections button opens today's vehicle's reports once the server names the vehicle. */
    private static Activity inspections(Activity main) {
        tap(main, R.id.inspections_btn);
        // One-slot holder for the polled intent; other started screens are taken off the queue and
        // passed over until the list screen's appears.
        Intent[] opened = new Intent[1];
        Await.until(() -> (opened[0] = shadowOf(main).getNextStartedActivity()) != null
                && opened[0].getComponent().getClassName().equals(VehicleInspectionListActivity.class.getName()));
        return Screens.open(opened[0]);
    }

    private int uploads() {
        synchronized (server.log) {
            // Counts log lines equal to the PUT, read under the log's lock because the server
            // appends from its own threads.
            return (int) server.log.stream().filter("PUT /api/vehicleinspections"::equals).count();
        }
    }

    @Test
    public void aNineStepReportIsSubmittedAndListed() throws IOException {
        Driver.signedIn(RuntimeEnvironment.getApplication());
        MainScreenActivity main = (MainScreenActivity) App.start();
        server = StubServer.start();
        Frames.openFromDrawer(main, R.string.vehicle_expense);
        Activity list = inspections(main);
        tap(list, R.id.newBtn);
        Activity form = Screens.next(list);

        type(form, R.id.service_name, "Daily check");
        tap(form, R.id.nextBtn);
        // The inspection date is still empty, so the first step refuses to advance and shows this
        // toast.
        assertEquals(form.getString(R.string.pls_entr_doi), ShadowToast.getTextOfLatestToast());
        pickDate(form, R.id.date_of_inspection);
        pickDate(form, R.id.date_of_last_inspection);
        type(form, R.id.veh_decal_no, "D-77");
        type(form, R.id.veh_iden_no, "2T3ZF4DV1BW123456");
        // The list of step items stays hidden while the first step is on screen.
        assertFalse(form.findViewById(R.id.recycler_view).isShown());
        tap(form, R.id.nextBtn);
        assertFalse(form.findViewById(R.id.service_name).isShown());
        assertTrue(form.findViewById(R.id.recycler_view).isShown());
        // Six taps move from step two to step eight.
        for (int step = 2; step <= 7; step++) tap(form, R.id.nextBtn);

        // Step eight is the mechanic's verification: marked passed, named, signed and dated.
        tap(form, R.id.cmv_passed);
        type(form, R.id.cmv_name, "Sam Ortiz");
        sign(form, R.id.cmv_signature);
        pickDate(form, R.id.cmv_date);
        type(form, R.id.cmv_cert, "ASE certified");
        type(form, R.id.cm_emp_name, "Richmond Fleet Shop");
        type(form, R.id.cmv_ph, "8045550100");
        tap(form, R.id.nextBtn);

        // Step nine is the representative's name, title, signature and date; its nextBtn tap
        // submits the report.
        type(form, R.id.sr_name, "Dana Lee");
        type(form, R.id.sr_title, "Driver");
        sign(form, R.id.sr_signature);
        pickDate(form, R.id.sr_date);
        tap(form, R.id.nextBtn);

        Await.until(() -> server.store.all("vehicleinspections").size() == 1);
        JsonObject report = server.store.all("vehicleinspections").get(0).getAsJsonObject();
        // The fleet id comes from the stub's data for the driver, not from anything typed.
        assertEquals("5f00000000000000000000f1", report.get("fleet").getAsString());
        assertEquals("Daily check", report.get("serviceName").getAsString());
        String mechanic = report.getAsJsonObject("mechanicVerification").get("signature").getAsString();
        String representative = report.getAsJsonObject("representative").get("signature").getAsString();
        // The two signatures must be stored apart, each under its own part of the report.
        assertNotEquals(mechanic, representative);
        // The stored signature is a URL the stub serves, and fetching it must give an image
        // content type.
        assertTrue(new URL(representative).openConnection().getContentType().startsWith("image/"));

        // Reopening the list from the vehicle screen loads the reports again, now with the one
        // just sent.
        Activity again = inspections(main);
        RecyclerView reports = again.findViewById(R.id.recycler_view);
        Await.until(() -> reports.getAdapter().getItemCount() == 1);
    }
}
