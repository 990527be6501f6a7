/*
 * Checks the profile screen against the stub server: the profile loads and an edit is saved, the
 * cab type spinner shows a name, an empty required field is refused, and leaving while a photo
 * upload is under way leaves no dialog showing. profile() starts the stub, signs in, starts the
 * app, opens the profile from the main screen's edit_profile view, and returns once the email
 * field has been filled. Saved values are checked by reading the stub's users record found by the
 * driver's email, not by reading the screen.
 */
package driver.cab.com.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.testing.App;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Driver;
import driver.cab.com.testing.Screens;
import driver.cab.com.ui.ProfileActivity;
import driver.cab.stub.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The driver's profile, opened from the main screen's drawer header.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    /**
     * The Robolectric application, used to sign in and to find the cache directory for the cropped
     * picture.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private Activity profile() {
        StubServer.start();
        Driver.signedIn(context);
        Activity main = App.start();
        // Gives the main screen 1.5 s to settle before its edit_profile view is clicked.
        Await.idleFor(1500);
        main.findViewById(R.id.edit_profile).performClick();
        Activity profile = Screens.next(main);
        // Makes sure the click opened ProfileActivity and not some other screen.
        assertEquals(ProfileActivity.class, profile.getClass());
        // Online, the profile comes from the server over the socket.
        Await.until(() -> ((TextView) profile.findViewById(R.id.et_pemail)).length() > 0);
        return profile;
    }

    @Test
    public void theProfileLoadsAndAnEditIsSaved() {
        Activity profile = profile();
        assertEquals(Driver.EMAIL, ((TextView) profile.findViewById(R.id.et_pemail)).getText().toString());
        assertEquals("Richmond", ((EditText) profile.findViewById(R.id.et_pcity)).getText().toString());

        ((EditText) profile.findViewById(R.id.contact_no)).setText("+18045550999");
        ((EditText) profile.findViewById(R.id.et_pcity)).setText("Petersburg");
        // Both edits go to the server in a single save.
        profile.findViewById(R.id.save).performClick();

        Await.until(() -> profile.getString(R.string.prof_updated_).equals(ShadowToast.getTextOfLatestToast()));
        // The new values are read back from the stub's users record, which shows the server stored
        // the edit and not just the screen.
        assertEquals("Petersburg", StubServer.start().store.find("users", "email", Driver.EMAIL).get("city").getAsString());
        assertEquals("+18045550999", StubServer.start().store.find("users", "email", Driver.EMAIL).get("contactNumber").getAsString());
    }

    @Test
    public void theCabTypeShowsItsName() {
        Activity profile = profile();
        Spinner type = profile.findViewById(R.id.vehicle_type);
        // The spinner's selected row shows the type through its name view, so the check compares
        // it with the localised standard label and not a raw code.
        TextView shown = type.getSelectedView().findViewById(R.id.name);
        assertEquals(profile.getString(R.string.standard), shown.getText().toString());
    }

    @Test
    public void anEmptyRequiredFieldIsRefused() {
        Activity profile = profile();
        EditText zip = profile.findViewById(R.id.et_pzip);
        zip.setText("");
        profile.findViewById(R.id.save).performClick();
        // Only the emptied zip field gets the must-fill error; the contact field, which is still
        // filled, stays without one.
        assertEquals(profile.getString(R.string.error_must_field), zip.getError().toString());
        assertNull(((EditText) profile.findViewById(R.id.contact_no)).getError());
        // After waiting 300 ms, the server's zip code still holds its seeded value, which shows
        // the refused save sent nothing.
        Await.idleFor(300);
        assertEquals("23220", StubServer.start().store.find("users", "email", Driver.EMAIL).get("zipCode").getAsString());
    }

    @Test
    public void leavingWhileThePhotoUploadsDoesNotCrash() throws IOException {
        StubServer.start();
        Driver.signedIn(context);
        // Builds ProfileActivity directly, without the main screen, so the controller can later
        // take it through pause, stop and destroy.
        ActivityController<ProfileActivity> screen = Robolectric.buildActivity(ProfileActivity.class).setup();
        File cropped = new File(context.getCacheDir(), "cropped.png");
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            // Writes a real 64×48 PNG into the cache, so the upload has a readable file at the
            // path the crop result gives.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop screen hands back the picture, which starts its upload; the driver leaves at once.
        screen.get().getSupportFragmentManager().findFragmentById(android.R.id.content)
                .onActivityResult(3456, Activity.RESULT_OK, new Intent().putExtra("image-path", cropped.getPath()));
        // The screen is torn down straight after the upload starts, while its request may still be
        // running.
        screen.pause().stop().destroy();
        // The app's Retrofit instance uses OkHttp, so its dispatcher shows when no calls are still
        // running and the upload has ended with the screen gone.
        OkHttpClient client = (OkHttpClient) MyApplication.getApplication().getRetrofit().callFactory();
        Await.until(() -> client.dispatcher().runningCallsCount() == 0);
        Await.idleFor(100);
        // Once the upload has ended, the last dialog opened for it must not be left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
