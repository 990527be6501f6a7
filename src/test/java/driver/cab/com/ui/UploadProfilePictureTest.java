/*
 * Robolectric tests drive the profile-picture screen end to end against the stub server. The
 * pictureScreen helper persists a signed-in profile whose image URL is the text "null", launches
 * the app, taps the profile image and asserts that the next screen is
 * UploadProfilePictureActivity. One test picks a photo, waits for Picasso to show it, taps update,
 * then compares the toast, the URL the server stored, the locally persisted profile and the
 * content type served at that URL. The other taps update with no photo and checks that the
 * server's request log does not grow.
 */
package driver.cab.com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import driver.cab.com.R;
import driver.cab.com.communication.models.User;
import driver.cab.com.testing.App;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Driver;
import driver.cab.com.testing.Photos;
import driver.cab.com.testing.Screens;
import driver.cab.com.utils.UserData;
import driver.cab.stub.StubServer;

import java.io.IOException;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A driver whose profile lacks a picture is sent from Splash to complete it, and uploads one.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadProfilePictureTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The profile is persisted before App.start, so the launched app reads the picture-less
     * profile. The class assertion fails the test at once if the tap on pro_image led to any other
     * screen.
     */
    private Activity pictureScreen() {
        User profile = Driver.signedIn(context).getUser();
        profile.setProfileImageURL("null");
        UserData.persistProfileInfo(context, profile);
        Activity signIn = App.start();
        signIn.findViewById(R.id.pro_image).performClick();
        Activity screen = Screens.next(signIn);
        assertEquals(UploadProfilePictureActivity.class, screen.getClass());
        return screen;
    }

    @Test
    public void aPickedPictureIsUploadedAndStored() throws IOException {
        Activity screen = pictureScreen();
        // Access is granted before the picture view is tapped, and the shot is then delivered to
        // the same screen.
        Photos.grantAccess();
        screen.findViewById(R.id.pic).performClick();
        Photos.takeShot(screen);
        ImageView preview = screen.findViewById(R.id.pic);
        // Picasso hands its pictures over in batches, after a delay.
        Await.until(() -> {
            Await.idleFor(100);
            // Matching the drawable's class by simple name means the wait ends only once the view
            // holds Picasso's own drawable type.
            return preview.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });
        screen.findViewById(R.id.update).performClick();

        Await.until(() -> "Profile image has been updated successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // Three sources must agree. The driver's record on the server, found by email, must hold
        // the same URL as the local profile data. The URL must differ from the text "null", and
        // fetching it must give an image/ content type.
        String url = StubServer.start().store.find("users", "email", Driver.EMAIL).get("profileImageURL").getAsString();
        assertEquals(url, UserData.getProfileInfo(context).getProfileImageURL());
        assertNotEquals("null", url);
        assertTrue(new URL(url).openConnection().getContentType().startsWith("image/"));
    }

    @Test
    public void updatingWithoutAPictureSendsNothing() {
        Activity screen = pictureScreen();
        // The log size is read only after the screen is open, so requests made while reaching it
        // are not counted. An equal size afterwards means update sent nothing.
        int requests = StubServer.start().log.size();
        screen.findViewById(R.id.update).performClick();
        // A fixed idle is used instead of Await.until, because the test has to give any request
        // time to happen before it asserts that none did.
        Await.idleFor(200);
        assertEquals("Please select image1", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, StubServer.start().log.size());
    }
}
