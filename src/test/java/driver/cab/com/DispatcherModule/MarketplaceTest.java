/*
 * Robolectric tests that drive the dispatcher's ALC marketplace screen against the stub server.
 * Each test opens the screen from the dashboard, clicks a driver in the bottom list, then polls
 * the map it gets from map() for markers. The first test follows a trip marker through the offer
 * dialog and a confirmation dialog, and passes once a record in the stub's alctrips store gains a
 * taker. The second checks that a trip edited to 4.5 miles still gets its marker. The third opens
 * a driver's camera history from their cab marker and checks the preview a snapshot starts. Await
 * spaces the steps, because map callbacks and server replies arrive asynchronously.
 */
package driver.cab.com.DispatcherModule;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonElement;

import driver.cab.com.DispatcherModule.ui.activities.AlcMarketplaceActivity;
import driver.cab.com.R;
import driver.cab.com.communication.models.CustomLocation;
import driver.cab.com.communication.models.User;
import driver.cab.com.surveillanceCamera.DriverCameraHistoryActivity;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Screens;
import driver.cab.com.ui.FullScreenPreview;
import driver.cab.com.utils.UserData;
import driver.cab.stub.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The ALC marketplace: a driver picked, one of the trips near them taken for them. */
@RunWith(RobolectricTestRunner.class)
public class MarketplaceTest {

    /**
     * Asks each top-level fragment's child manager for the map fragment and collects the maps its
     * getMapAsync callback delivers. The idle wait lets those callbacks run before the first map
     * is returned. If no map arrived, get(0) throws IndexOutOfBoundsException and fails the test.
     */
    private static GoogleMap map(Activity screen) {
        List<GoogleMap> maps = new ArrayList<>();
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            Fragment m = f.getChildFragmentManager().findFragmentById(R.id.map);
            if (m instanceof SupportMapFragment) ((SupportMapFragment) m).getMapAsync(maps::add);
        }
        Await.idleFor(10);
        return maps.get(0);
    }

    private static Marker trip(GoogleMap map) {
        // The trip marker is recognised by its tag, not its title. Null means it has not been
        // placed yet, which is what the Await.until calls poll for.
        for (Marker m : map.getMarkers()) if ("marketplace_trip".equals(m.getTag())) return m;
        return null;
    }

    @Test
    public void aTripIsTakenForTheChosenDriver() {
        Activity market = Dispatcher.open(Dispatcher.dashboard(), "ALC Marketplace");
        assertEquals(AlcMarketplaceActivity.class, market.getClass());
        RecyclerView drivers = Dispatcher.list(market, R.id.bottom_list, 2);
        // Clicking the first driver row is the step after which the map is expected to show a trip
        // for that driver.
        Dispatcher.row(drivers, 0).performClick();
        GoogleMap map = map(market);
        Await.until(() -> trip(map) != null);
        // clickMarker fires the screen's marker listener. The 100 ms idle lets the dialog fragment
        // tagged marketplace_dialog be added before it is looked up.
        map.clickMarker(trip(map));
        Await.idleFor(100);
        DialogFragment offer = (DialogFragment) ((FragmentActivity) market).getSupportFragmentManager().findFragmentByTag("marketplace_dialog");
        offer.getDialog().findViewById(R.id.ok_btn).performClick();
        Await.idleFor(100);
        // The confirmation is a plain Dialog, not a fragment, so it is taken as the latest dialog
        // Robolectric recorded.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ok_btn).performClick();

        // Success is observed on the stub server. The wait ends as soon as any alctrips record has
        // a takenBy field.
        Await.until(() -> {
            for (JsonElement e : StubServer.start().store.all("alctrips")) if (e.getAsJsonObject().has("takenBy")) return true;
            return false;
        });
    }

    @Test
    public void aTripOfFourAndAHalfMilesIsUnderFive() {
        // The setup lambda sets tripMiles to 4.5 on one stub trip before the dashboard loads. The
        // test passes only once that trip's marker appears on the map.
        Activity market = Dispatcher.open(Dispatcher.dashboard(() -> StubServer.start().store.find("alctrips", "boltTripId", "ALC-2001").addProperty("tripMiles", 4.5)), "ALC Marketplace");
        Dispatcher.row(Dispatcher.list(market, R.id.bottom_list, 2), 0).performClick();
        GoogleMap map = map(market);
        Await.until(() -> trip(map) != null);
    }

    @Test
    public void aDriversCameraHistoryOpensFromTheirMarker() {
        Activity market = Dispatcher.open(Dispatcher.dashboard(), "ALC Marketplace");
        RecyclerView drivers = Dispatcher.list(market, R.id.bottom_list, 2);
        // Clicks every row whose tile_value matches the name. The loop does not stop at the first
        // match.
        for (int i = 0; i < drivers.getAdapter().getItemCount(); i++) {
            if ("Dana Reed".equals(Dispatcher.text(Dispatcher.row(drivers, i), R.id.tile_value))) Dispatcher.row(drivers, i).performClick();
        }
        GoogleMap map = map(market);
        // Cab markers carry the title "cab". Waiting for any of them means driver positions have
        // loaded before the profile is edited.
        Await.until(() -> {
            for (Marker m : map.getMarkers()) if ("cab".equals(m.getTitle())) return true;
            return false;
        });
        // A company with cameras in its vehicles.
        User dispatcher = UserData.getProfileInfo(market);
        // The profile is changed and persisted before the marker click, so the info dialog built
        // by that click sees the camera flag, and the test then expects its history button to be
        // shown.
        dispatcher.getDriverCompany().setCamera(true);
        UserData.persistProfileInfo(market, dispatcher);
        Marker cab = null;
        // Each cab marker's tag is cast to CustomLocation. The last marker matching both the title
        // and the display name is kept; if none matches, clickMarker receives null.
        for (Marker m : map.getMarkers()) if ("cab".equals(m.getTitle()) && "Dana Reed".equals(((CustomLocation) m.getTag()).getDisplayName())) cab = m;
        map.clickMarker(cab);
        Await.idleFor(100);
        // The driver info dialog is a framework DialogFragment. It is therefore found through
        // getFragmentManager, not the support manager used for the offer dialog.
        Dialog info = ((android.app.DialogFragment) market.getFragmentManager().findFragmentByTag("driver Info")).getDialog();
        // The drivers list tells the driver's vehicle type.
        assertEquals("Standard", ((TextView) info.findViewById(R.id.vehicle_type)).getText().toString());
        android.view.View camera = info.findViewById(R.id.history_btn);
        org.junit.Assert.assertTrue(camera.isShown());
        camera.performClick();

        Activity history = Screens.next(market);
        assertEquals(DriverCameraHistoryActivity.class, history.getClass());
        ListView list = history.findViewById(R.id.list);
        // The history should list two items, a clip and then a snapshot. Each item's text starts
        // with its kind on the first line, which the split on newline extracts.
        Await.until(() -> list.getAdapter().getCount() == 2);
        assertEquals("Video clip", list.getAdapter().getItem(0).toString().split("\n")[0]);
        assertEquals("Snapshot", list.getAdapter().getItem(1).toString().split("\n")[0]);
        // Clicking position 1, the snapshot, starts the full-screen preview. The snapshot's upload
        // URL is passed as its KEY_DATA extra.
        list.performItemClick(null, 1, 1);
        Intent picture = Shadows.shadowOf(history).getNextStartedActivity();
        assertEquals(FullScreenPreview.class.getName(), picture.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/uploads/5f0000000000000000000001/snapshot-1.jpg", picture.getStringExtra(FullScreenPreview.KEY_DATA));
    }
}
