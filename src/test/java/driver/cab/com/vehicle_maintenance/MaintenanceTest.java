/*
 * Adds a service expense from the drawer's vehicle expense screen. The expense takes odometer
 * readings, a service type picked from the list the server supplies, a cost and a receipt photo.
 * The save is refused until a photo is taken; after it succeeds, the stub server's store is
 * checked for the record. The list is reloaded by leaving and reopening the page and must then
 * show the expense. Opening its row shows details with a date and time, and the receipt loaded by
 * Picasso.
 */
package driver.cab.com.vehicle_maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import driver.cab.com.R;
import driver.cab.com.testing.App;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Driver;
import driver.cab.com.testing.Frames;
import driver.cab.com.testing.Photos;
import driver.cab.com.testing.Screens;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The drawer's vehicle expense screen: a service with its types from the server is added, listed and shown with its receipt. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceTest {

    /**
     * Each tap is followed by a 100 ms idle so the screen it opens or the toast it shows is in
     * place.
     */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Await.idleFor(100);
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    @Test
    public void aServiceIsSavedWithItsTypesAndListed() {
        Driver.signedIn(RuntimeEnvironment.getApplication());
        MainScreenActivity main = (MainScreenActivity) App.start();
        StubServer server = StubServer.start();
        Frames.openFromDrawer(main, R.string.vehicle_expense);
        tap(main, R.id.add_btn);
        Activity menu = Screens.next(main);
        tap(menu, R.id.service);
        Activity service = Screens.next(menu);
        type(service, R.id.current_odo, "48300");
        type(service, R.id.next_odo, "51300");

        // The type picker opens for a result; the test runs it as its own screen and hands its
        // result back to the service form.
        tap(service, R.id.add_type_value);
        ShadowActivity.IntentForResult pick = shadowOf(service).getNextStartedActivityForResult();
        Activity types = Screens.open(pick.intent);
        RecyclerView rows = types.findViewById(R.id.cardList);
        Await.until(() -> rows.getAdapter().getItemCount() > 0);
        // Drawing lays out the list so row view holders exist; without it the position lookup
        // below can find none.
        Frames.draw(types);
        // The first row is picked, which the check below matches against the first maintenance
        // service in the store.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name).performClick();
        tap(types, R.id.save_btn);
        shadowOf(service).receiveResult(pick.intent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        type(service, R.id.cost_et, "85");

        tap(service, R.id.save_btn);
        // Everything but the photo is filled, so saving must stop with the picture-required toast.
        assertEquals(service.getString(R.string.picture_is_required), ShadowToast.getTextOfLatestToast());
        // Access is granted before the photo area is tapped, ahead of taking the shot.
        Photos.grantAccess();
        tap(service, R.id.image_layout);
        Photos.takeShot(service);
        tap(service, R.id.save_btn);
        Await.until(() -> server.store.all("maintenances").size() == 1);
        JsonObject saved = server.store.all("maintenances").get(0).getAsJsonObject();
        assertEquals("service", saved.get("type").getAsString());
        String firstType = server.store.all("maintenanceservices").get(0).getAsJsonObject().get("_id").getAsString();
        assertEquals(firstType, saved.get("maintenanceservice").getAsString());
        // The screen closes itself after a successful save.
        Await.until(service::isFinishing);

        // Going home and back reloads the expense list from the server.
        Frames.openFromDrawer(main, R.string.home);
        Frames.openFromDrawer(main, R.string.vehicle_expense);
        RecyclerView list = main.findViewById(R.id.list);
        Await.until(() -> list.getAdapter().getItemCount() == 1);

        Frames.draw(main);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity details = Screens.next(main);
        String text = ((TextView) details.findViewById(R.id.details)).getText().toString();
        // The (?s) flag lets the pattern run across line breaks; the details must hold a colon
        // followed by a date of two, two and four digits and a time of hours and minutes.
        assertTrue(text, text.matches("(?s).*: \\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d.*"));
        ImageView receipt = details.findViewById(R.id.receipt);
        // Picasso hands its pictures over in batches, after a delay.
        Await.until(() -> {
            // Each poll idles first so Picasso's delayed delivery can run between checks.
            Await.idleFor(100);
            return receipt.getDrawable() != null && receipt.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });
    }
}
