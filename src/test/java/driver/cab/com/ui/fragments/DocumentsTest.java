/*
 * Robolectric tests of the driver documents screen. The documents helper persists a profile whose
 * address is the text Not Available and launches the app. It taps the address to reach the
 * profile, taps the doc button, and waits until the list has seven rows. Row 1 is the driving
 * licence, and the main button opens an other-document dialog tagged dialog, which adds a row on
 * save. Tests take photos into rows and the dialog, tap update, and compare the stub server's user
 * record, the locally stored user and profile, and what the server serves back for each picture.
 */
package driver.cab.com.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import driver.cab.com.R;
import driver.cab.com.communication.models.User;
import driver.cab.com.dialog.DocumentImagePreViewDialog;
import driver.cab.com.testing.App;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Driver;
import driver.cab.com.testing.Photos;
import driver.cab.com.testing.Screens;
import driver.cab.com.utils.UserData;
import driver.cab.stub.StubServer;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The documents screen, reached from the profile of a driver sent to complete it.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The profile is persisted with the address text Not Available before launch; on the first
     * screen the address view then leads to the profile.
     */
    private DocumentsActivity documents() {
        User profile = Driver.signedIn(context).getUser();
        profile.setAddress("Not Available");
        UserData.persistProfileInfo(context, profile);
        Activity signIn = App.start();
        signIn.findViewById(R.id.address).performClick();
        Activity profileScreen = Screens.next(signIn);
        profileScreen.findViewById(R.id.doc_btn).performClick();
        DocumentsActivity screen = (DocumentsActivity) Screens.next(profileScreen);
        // The stored other document is downloaded so it can be sent again.
        Await.until(() -> list(screen).getAdapter().getItemCount() == 7);
        return screen;
    }

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.list);
    }

    /**
     * A RecyclerView has no view holders until it is laid out, so the list is measured and laid
     * out in a 480 by 4000 area first. A position that gets no holder makes
     * findViewHolderForAdapterPosition return null, and the itemView access then throws.
     */
    private static android.view.View row(Activity screen, int position) {
        RecyclerView list = list(screen);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row, or its view of the given id. */
    private static void clickRow(Activity screen, int position, int id) {
        android.view.View row = row(screen, position);
        (id == 0 ? row : row.findViewById(id)).performClick();
        // The idle lets the tap's posted work, such as opening a picker or dialog, run before the
        // caller continues.
        Await.idleFor(100);
    }

    private static JsonObject storedDriver() {
        // Finds the server's user record by the driver's email. The tests call it again after each
        // update to read the new values.
        return StubServer.start().store.find("users", "email", Driver.EMAIL);
    }

    @Test
    public void aNewLicenseAndAnotherDocumentAreUploaded() throws IOException {
        DocumentsActivity screen = documents();
        Photos.grantAccess();
        // Tapping the whole licence row starts a pick, and the shot is then delivered to the
        // screen.
        clickRow(screen, 1, 0);
        Photos.takeShot(screen);

        screen.findViewById(R.id.main).performClick();
        Await.idleFor(100);
        // The other-document dialog is found by its tag. Its image view takes a photo and its
        // title field a name before save.
        DialogFragment other = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog");
        other.requireView().findViewById(R.id.image).performClick();
        Photos.takeShot(screen);
        ((EditText) other.requireView().findViewById(R.id.title)).setText("TB test");
        other.requireView().findViewById(R.id.save).performClick();
        Await.idleFor(100);
        // Saving a photo and a title adds one row to the seven.
        assertEquals(8, list(screen).getAdapter().getItemCount());

        // The old licence URL is read before update so that its replacement can be shown.
        String oldLicense = storedDriver().get("driverLicenseImage").getAsString();
        screen.findViewById(R.id.update).performClick();
        Await.until(() -> "Documents have been updated successfully.".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject driver = storedDriver();
        // documentNames lists the stored Medical card first and the new TB test second, and
        // otherImages holds one picture for each.
        assertEquals("[\"Medical card\",\"TB test\"]", driver.get("documentNames").toString());
        assertEquals(2, driver.getAsJsonArray("otherImages").size());
        assertNotEquals(oldLicense, driver.get("driverLicenseImage").getAsString());
        // The locally stored user also holds both other images.
        assertEquals(2, UserData.getUser(context).getOtherImages().size());
        // The screen opens again from the stored profile, which now names the new license.
        assertEquals(driver.get("driverLicenseImage").getAsString(), UserData.getProfileInfo(context).getDriverLicenseImage());
        // Each picture is kept under its own name and served back.
        assertTrue(Photos.served(driver.get("driverLicenseImage").getAsString()).startsWith("image/"));
        assertTrue(Photos.served(driver.getAsJsonArray("otherImages").get(1).getAsString()).startsWith("image/"));
        assertNotEquals(driver.getAsJsonArray("otherImages").get(0), driver.getAsJsonArray("otherImages").get(1));
    }

    @Test
    public void aStoredDocumentIsShownAndKeptOnUpdate() {
        DocumentsActivity screen = documents();
        ImageView license = row(screen, 1).findViewById(R.id.doc_image);
        // Picasso hands its pictures over in batches, after a delay.
        Await.until(() -> {
            Await.idleFor(100);
            return license.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });
        // The URL is read once the licence picture has loaded and compared after update: a
        // document that was not replaced keeps its stored URL.
        String stored = storedDriver().get("driverLicenseImage").getAsString();
        screen.findViewById(R.id.update).performClick();
        Await.until(() -> "Documents have been updated successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(stored, storedDriver().get("driverLicenseImage").getAsString());
    }

    @Test
    public void anOtherDocumentNeedsAPhotoAndATitle() {
        DocumentsActivity screen = documents();
        screen.findViewById(R.id.main).performClick();
        Await.idleFor(100);
        DialogFragment other = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog");
        ((EditText) other.requireView().findViewById(R.id.title)).setText("TB test");
        // Save with a title but no photo only shows a toast asking for both, and the list stays at
        // seven rows.
        other.requireView().findViewById(R.id.save).performClick();
        assertEquals("Please Add Photo and Title", ShadowToast.getTextOfLatestToast());
        assertEquals(7, list(screen).getAdapter().getItemCount());
    }

    @Test
    public void aFilledDocumentOpensInThePreview() {
        DocumentsActivity screen = documents();
        // Tapping the image of a filled row opens the preview tagged checklist_dialog, titled with
        // the driving licence string.
        clickRow(screen, 1, R.id.doc_image);
        DocumentImagePreViewDialog preview = (DocumentImagePreViewDialog) ((FragmentActivity) screen)
                .getSupportFragmentManager().findFragmentByTag("checklist_dialog");
        assertNotNull(preview);
        assertEquals(screen.getString(R.string.text_driving_license),
                ((TextView) preview.requireView().findViewById(R.id.title)).getText().toString());
    }
}
