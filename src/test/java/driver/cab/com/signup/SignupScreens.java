package driver.cab.com.signup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.squareup.picasso.PicassoProvider;

import driver.cab.com.R;
import driver.cab.com.testing.App;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Screens;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Drives the sign-in and sign-up screens the way a user does. */
final class SignupScreens {

    private SignupScreens() {
    }

    /**
     * A configured app started from its launcher: Splash opens MainActivity on the sign-in screen, the
     * company chosen at an earlier start (SelectCompanyTest chooses it).
     */
    static Activity openSignIn() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPrefers.saveString(context, "pref_company_url", context.getString(R.string.live_ip));
        return launch();
    }

    /** A configured app started from its launcher, no company chosen yet. */
    static Activity launch() {
        StubServer.reset();
        // The system creates the app's content providers as its process starts; Robolectric waits for a first query.
        Robolectric.setupContentProvider(PicassoProvider.class, "driver.cab.com.com.squareup.picasso");
        Context context = RuntimeEnvironment.getApplication();
        App.newProcess();
        SharedPrefers.saveInteger(context, "prefAppConfig", 6);
        Activity splash = Screens.open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        Await.idleFor(1100);
        return Screens.next(splash);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Await.idleFor(100);
    }

    /** Whether a toast, a snackbar or a view of the activity shows the text. */
    static boolean shows(Activity activity, String text) {
        return text.equals(ShadowToast.getTextOfLatestToast()) || contains(activity.getWindow().getDecorView(), text);
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Answers the photo chooser the screen opened with a picture from the gallery, then lets the crop screen run. */
    static void pickPicture(FragmentActivity host) throws IOException {
        Intent chooser = shadowOf(host).getNextStartedActivityForResult().intent;
        File picture = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(host).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        finishStarted(host);
    }

    /** Opens the screen the host started for a result and hands its result back to the host. */
    static void finishStarted(FragmentActivity host) {
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        Activity screen = Screens.open(started);
        Await.until(screen::isFinishing);
        shadowOf(host).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Await.idleFor(100);
    }

    /** Confirms the date picker dialog on its initial date (today). */
    static void confirmDate(FragmentActivity host) {
        DialogFragment picker = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("slide_date_time_picker");
        ((androidx.appcompat.app.AlertDialog) picker.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Await.idleFor(100);
    }
}
