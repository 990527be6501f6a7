package driver.cab.com.trips;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import driver.cab.com.sockets.WebIO;
import driver.cab.com.testing.App;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Driver;
import driver.cab.stub.StubServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Drives the trip screens the way the driver does, from the home screen the app opens. */
final class TripScreens {

    /** Seeded trips of the driver (stubs/data/seed/assigns.json). */
    static final String OFFERED = "5f00000000000000000a0001";
    static final String ACCEPTED = "5f00000000000000000a0002";
    static final String TOMORROW = "5f00000000000000000a0003";

    private TripScreens() {
    }

    /** The signed-in driver starts the app: the launcher opens the home screen, its socket connected. */
    static Activity home() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA);
        StubServer.start();
        Driver.signedIn(app);
        WebIO.getInstance().reset();
        Activity main = App.start();
        Await.until(() -> WebIO.getInstance().connected());
        Await.idleFor(500);
        return main;
    }

    static StubServer server() {
        return StubServer.start();
    }

    /** Runs the main looper until the condition holds or the time is up; whether it holds. */
    static boolean within(long millis, java.util.function.BooleanSupplier condition) {
        try {
            Await.until(condition, millis);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Await.idleFor(100);
    }

    static void click(View view) {
        view.performClick();
        Await.idleFor(100);
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The fragment of the class showing in the activity, nested ones too; null when none. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        return find(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), type);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (!f.isAdded()) continue;
            if (type.isInstance(f)) return (T) f;
            T nested = find(f.getChildFragmentManager().getFragments(), type);
            if (nested != null) return nested;
        }
        return null;
    }

    /** The list's rows laid out, so their views exist. */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** The row of the list that shows the text; fails when none does. */
    static View row(RecyclerView list, String text) {
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Whether a toast, a view of the activity or of the dialog showing shows the text. */
    static boolean shows(Activity activity, String text) {
        if (ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(text)) return true;
        if (contains(activity.getWindow().getDecorView(), text)) return true;
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && contains(dialog.getWindow().getDecorView(), text);
    }

    static boolean contains(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The dialog showing last. */
    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) throw new AssertionError("no dialog shows");
        return d;
    }

    static JsonObject trip(String id) {
        StubServer s = server();
        synchronized (s.store) {
            return s.store.find("assigns", "_id", id);
        }
    }

    static String status(String id) {
        return trip(id).get("jobStatus").getAsString();
    }
}
