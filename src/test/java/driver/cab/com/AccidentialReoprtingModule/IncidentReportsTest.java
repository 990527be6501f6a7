/*
 * Checks the incident reports list on the main screen, which the stub server fills with two
 * reports: a finished one first and an unfinished one second. One test generates the finished
 * report's PDF, reads the file the done dialog names, and opens it in a viewer. The other reopens
 * the unfinished report at basic info with its saved answers and checks that proceeding updates it
 * on the server rather than adding a report.
 */
package driver.cab.com.AccidentialReoprtingModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import driver.cab.com.AccidentialReoprtingModule.activities.BasicInfoActivity;
import driver.cab.com.AccidentialReoprtingModule.activities.PassengerInVehicleActivity;
import driver.cab.com.R;
import driver.cab.com.testing.App;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Driver;
import driver.cab.com.testing.Frames;
import driver.cab.com.testing.Screens;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.stub.StubServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The driver's incident reports, reached from the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class IncidentReportsTest {

    private static RecyclerView reports(MainScreenActivity main) {
        Frames.openFromDrawer(main, R.string.incident_reporting);
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // Exactly two items are waited for: both reports the stub server holds.
        Await.until(() -> list.getAdapter().getItemCount() == 2);
        // The list is drawn so that findViewHolderForAdapterPosition returns rows rather than
        // null.
        Frames.draw(main);
        return list;
    }

    @Test
    public void aFinishedReportIsListedAndGeneratedAsAPdf() throws IOException {
        Driver.signedIn(RuntimeEnvironment.getApplication());
        MainScreenActivity main = (MainScreenActivity) App.start();
        RecyclerView list = reports(main);
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title);
        assertEquals("12 Elm Street, Springfield", title.getText().toString());

        // This button on the finished report builds its PDF. The done dialog with its OK button
        // shows only after the file is written.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.nemt_report).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        String message = ((TextView) done.findViewById(R.id.message)).getText().toString();
        assertTrue(message, message.endsWith("nemtpro/nemt_5f3a00000000000000000001.pdf"));
        // The message is prose followed by the file path, and the path starts at the message's
        // first '/'.
        File pdf = new File(message.substring(message.indexOf('/')));
        // US-ASCII is enough to check the %PDF header and a text string the PDF holds
        // uncompressed.
        String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.US_ASCII);
        assertTrue(text.startsWith("%PDF"));
        assertTrue(text.contains("(basic information, location: 12 Elm Street, Springfield)"));

        done.findViewById(R.id.ok_btn).performClick();
        // OK starts a viewer for the file: ACTION_VIEW typed as application/pdf.
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void anUnfinishedReportReopensWithItsAnswersAndIsUpdated() {
        Driver.signedIn(RuntimeEnvironment.getApplication());
        MainScreenActivity main = (MainScreenActivity) App.start();
        RecyclerView list = reports(main);
        // This button reopens the unfinished report, starting basic info once the report has been
        // fetched.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.logisticare_report).performClick();
        Await.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity basic = Screens.next(main);
        assertEquals(BasicInfoActivity.class, basic.getClass());
        assertEquals("2400 Grove Ave, Richmond", ((TextView) basic.findViewById(R.id.loc_tv)).getText().toString());
        assertEquals("Richmond PD", ((TextView) basic.findViewById(R.id.police_agency_et)).getText().toString());
        // The yes choice of the ticket question comes back as the selected state, and the ticket
        // holder's name comes back with it.
        assertTrue(basic.findViewById(R.id.ticket_issued_yes).isSelected());
        assertEquals("Sam Lee", ((TextView) basic.findViewById(R.id.ticket_issued_et)).getText().toString());

        ((TextView) basic.findViewById(R.id.officer_name_et)).setText("Officer Diaz");
        basic.findViewById(R.id.proceed_btn).performClick();
        Await.until(() -> shadowOf(basic).peekNextStartedActivity() != null);
        assertEquals(PassengerInVehicleActivity.class.getName(), shadowOf(basic).getNextStartedActivity().getComponent().getClassName());
        JsonArray stored = StubServer.start().store.all("accidentalreports");
        // The store still holds two reports, so the save updated the reopened one at index 1
        // instead of adding one.
        assertEquals(2, stored.size());
        assertEquals("Officer Diaz", stored.get(1).getAsJsonObject().getAsJsonObject("basicInformation").get("policeOfficerName").getAsString());
    }
}
