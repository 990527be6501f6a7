package driver.cab.com.AccidentialReoprtingModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import driver.cab.com.R;
import driver.cab.com.testing.App;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Driver;
import driver.cab.com.testing.Frames;
import driver.cab.com.ui.MainScreenActivity;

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

    @Test
    public void aFinishedReportIsListedAndGeneratedAsAPdf() throws IOException {
        Driver.signedIn(RuntimeEnvironment.getApplication());
        MainScreenActivity main = (MainScreenActivity) App.start();
        Frames.openFromDrawer(main, R.string.incident_reporting);
        RecyclerView list = main.findViewById(R.id.recyclerview);
        Await.until(() -> list.getAdapter().getItemCount() == 1);
        Frames.draw(main);
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title);
        assertEquals("12 Elm Street, Springfield", title.getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.nemt_report).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        String message = ((TextView) done.findViewById(R.id.message)).getText().toString();
        assertTrue(message, message.endsWith("nemtpro/nemt_5f3a00000000000000000001.pdf"));
        File pdf = new File(message.substring(message.indexOf('/')));
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.US_ASCII).startsWith("%PDF"));

        done.findViewById(R.id.ok_btn).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
    }
}
