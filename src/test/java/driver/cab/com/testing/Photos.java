package driver.cab.com.testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import driver.cab.stub.StubServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.net.URL;

/**
 * Photo picking as a user does it: camera and photo access granted, the app's picker answered with
 * a camera shot, then, where the app crops it, its crop screen run and the result handed back.
 */
public final class Photos {

    private Photos() {
    }

    public static void grantAccess() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Answers the picker the host (or one of its fragments) just opened. */
    public static void takeShot(Activity host) {
        ShadowActivity.IntentForResult picker = next(host, true);
        if (picker == null) throw new AssertionError("no picker was opened");
        Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        shadowOf(host).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        Await.idleFor(100);
        ShadowActivity.IntentForResult crop = next(host, false);
        if (crop == null) return;
        Activity cropper = Screens.open(crop.intent);
        shadowOf(host).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Await.idleFor(100);
    }

    /** The next screen started for a result: the picker (chooser or camera) or the crop screen. */
    private static ShadowActivity.IntentForResult next(Activity host, boolean picker) {
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(host).getNextStartedActivityForResult()) != null) {
            Intent i = started.intent;
            if (picker ? Intent.ACTION_CHOOSER.equals(i.getAction()) || MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction())
                    : i.getComponent() != null && i.getComponent().getClassName().endsWith(".CropActivity")) {
                return started;
            }
        }
        return null;
    }

    /** The type of what the stub serves from a stored file's address (a document's is relative to the server). */
    public static String served(String address) throws IOException {
        String url = address.startsWith("./") ? "http://127.0.0.1:" + StubServer.PORT + address.substring(1) : address;
        return new URL(url).openConnection().getContentType();
    }
}
