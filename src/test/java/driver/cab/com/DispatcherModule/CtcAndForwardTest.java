/*
 * Covers the CTC marketplace screen and forwarding from the future-trips list. map() walks the
 * screen's fragment tree to reach its GoogleMap, and trip() finds a marker by its ctc_trip tag and
 * title. The claim tests seed each CTC leg's dateOfService relative to now, tap a marker, accept
 * the offer and check either the stub store or the confirmation dialog. The forward test makes two
 * assigns pending and checks that only the nearer one is offered.
 */
package driver.cab.com.DispatcherModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;

import driver.cab.com.DispatcherModule.ui.activities.CtcMarketplaceActivity;
import driver.cab.com.DispatcherModule.ui.activities.FutureTripsActivity;
import driver.cab.com.R;
import driver.cab.com.communication.models.User;
import driver.cab.com.testing.Await;
import driver.cab.com.utils.UserData;
import driver.cab.stub.StubServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The CTC marketplace screen (a trip claimed from its map) and forwarding the coming trips at once. */
@RunWith(RobolectricTestRunner.class)
public class CtcAndForwardTest {

    /**
     * An assign the forward test makes pending with a milage of 31.5, so it must still be pending
     * after forwarding.
     */
    private static final String FAR_TRIP = "5f00000000000000000a0003";

    /**
     * The fragment list is copied into an ArrayList so it can grow while it is walked. Each
     * fragment's children are appended to it, so fragments nested in pagers are reached, and the
     * index loop sees the appended ones. Each SupportMapFragment under R.id.map hands its map over
     * asynchronously; the 10 ms idle lets those callbacks run, and null is returned while no map
     * is ready.
     */
    private static GoogleMap map(Activity screen) {
        List<GoogleMap> maps = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>(((FragmentActivity) screen).getSupportFragmentManager().getFragments());
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            // The map page sits in the marketplace fragment's own pager.
            fragments.addAll(f.getChildFragmentManager().getFragments());
            Fragment m = f.getChildFragmentManager().findFragmentById(R.id.map);
            if (m instanceof SupportMapFragment) ((SupportMapFragment) m).getMapAsync(maps::add);
        }
        Await.idleFor(10);
        return maps.isEmpty() ? null : maps.get(0);
    }

    /**
     * Only markers tagged ctc_trip count, so another marker with the same title is never matched;
     * null means no such trip is shown.
     */
    private static Marker trip(GoogleMap map, String title) {
        for (Marker m : map.getMarkers()) if ("ctc_trip".equals(m.getTag()) && title.equals(m.getTitle())) return m;
        return null;
    }

    @Test
    public void aStandingOrderIsClaimedFromTheCtcMarketplace() {
        // Ada Brooks's trip is two days ahead, on the map's third tab (over two hours); Lee Park's was
        // yesterday, on the first.
        Activity dashboard = Dispatcher.dashboard(() -> {
            // The leg ending in 1-A moves back one day and the other moves two days ahead, each
            // formatted as midnight of that day. For example, the offset is -1 × 24 × 3600000 =
            // -86,400,000 ms or 2 × 24 × 3600000 = 172,800,000 ms from now.
            for (String leg : new String[]{"CTC-1001-A", "CTC-1002-A"}) {
                StubServer.start().store.find("ctctrips", "tripLegId", leg).addProperty("dateOfService", new SimpleDateFormat("yyyy-MM-dd 00:00",
                        Locale.US).format(new Date(System.currentTimeMillis() + (leg.endsWith("1-A") ? -1 : 2) * 24 * 3600000L)));
            }
        });
        Activity market = Dispatcher.open(dashboard, "CTC Marketplace");
        assertEquals(CtcMarketplaceActivity.class, market.getClass());
        Await.until(() -> map(market) != null);
        // The wait calls map() again on each check, so a map that is set up after the tab change
        // is still found.
        market.findViewById(R.id.hr_3).performClick();
        Await.until(() -> map(market) != null && trip(map(market), "0") != null);
        GoogleMap map = map(market);
        map.clickMarker(trip(map, "0"));
        Await.idleFor(100);
        // Tapping the marker shows a DialogFragment tagged ctc_dialog. Its ok button leads to a
        // confirmation dialog whose message must list the standing order's scheduled weekdays.
        DialogFragment offer = (DialogFragment) ((FragmentActivity) market).getSupportFragmentManager().findFragmentByTag("ctc_dialog");
        offer.getView().findViewById(R.id.ok_btn).performClick();
        Await.idleFor(100);
        Dialog confirm = ShadowDialog.getLatestDialog();
        String message = ((TextView) confirm.findViewById(R.id.message)).getText().toString();
        assertTrue(message, message.contains("on all scheduled days which are: Sun,Tue,Thu"));
        confirm.findViewById(R.id.ok_btn).performClick();

        // The claim reaches the stub server asynchronously, so the live store record is polled
        // until it gains claimedBy.
        JsonObject claimed = StubServer.start().store.find("ctctrips", "tripLegId", "CTC-1002-A");
        Await.until(() -> claimed.has("claimedBy"));
        assertEquals("5f0000000000000000000004", claimed.get("claimedBy").getAsString());
        // The claimed trip leaves the map; the other one stays.
        Await.until(() -> trip(map, "0") == null);
        // The tab switch reuses the map object read earlier, since the checks still call trip(map,
        // ...) on it.
        market.findViewById(R.id.hr_1).performClick();
        Await.until(() -> trip(map, "0") != null);
    }

    @Test
    public void aTurnedCtcMarketplaceShowsItsTripsAndOffersTheClaim() {
        Activity dashboard = Dispatcher.dashboard(() -> StubServer.start().store.find("ctctrips", "tripLegId", "CTC-1001-A").addProperty("dateOfService",
                new SimpleDateFormat("yyyy-MM-dd 00:00", Locale.US).format(new Date(System.currentTimeMillis() - 24 * 3600000L))));
        Activity market = Dispatcher.open(dashboard, "CTC Marketplace");
        Await.until(() -> map(market) != null && trip(map(market), "0") != null);
        // The phone is turned: the screen and its pages are made anew by the system.
        ActivityController<?> screen = ReflectionHelpers.getField(shadowOf(market), "controller");
        // recreate() returns a new Activity. Its map and marker must be looked up afresh, because
        // map() is always called on turned.
        Activity turned = screen.recreate().get();
        Await.until(() -> map(turned) != null && trip(map(turned), "0") != null);
        map(turned).clickMarker(trip(map(turned), "0"));
        Await.idleFor(100);
        DialogFragment offer = (DialogFragment) ((FragmentActivity) turned).getSupportFragmentManager().findFragmentByTag("ctc_dialog");
        offer.getView().findViewById(R.id.ok_btn).performClick();
        Await.idleFor(100);
        // A visible cancel button on the latest dialog shows that the confirmation opened on the
        // recreated screen.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).isShown());
    }

    @Test
    public void tomorrowsNearbyPendingTripsAreForwardedAtOnce() {
        Context context = RuntimeEnvironment.getApplication();
        // The seed runs after sign-in and before the app starts, so both the store edits and the
        // saved profile are in place when the lists load.
        Activity dashboard = Dispatcher.dashboard(() -> {
            TripListsTest.schedule(TripListsTest.PENDING_TRIP, 1500);
            // Cora Diaz's trip that day waits for a driver too, but over 25 miles out.
            JsonObject far = StubServer.start().store.find("assigns", "_id", FAR_TRIP);
            far.addProperty("jobStatus", "pending");
            far.addProperty("milage", 31.5);
            // The account the future list offers forwarding to.
            User me = UserData.getProfileInfo(context);
            me.setEmail("5ec4fbba792a002d68d3d251");
            me.setDisplayName("Alex Sample");
            UserData.persistProfileInfo(context, me);
        });
        Activity future = Dispatcher.open(dashboard, "Future Trips");
        assertEquals(FutureTripsActivity.class, future.getClass());
        // The test waits until multi_fwd is visible, then taps it; ok on the confirmation dialog
        // sends the forward.
        Await.until(() -> future.findViewById(R.id.multi_fwd).getVisibility() == View.VISIBLE);
        future.findViewById(R.id.multi_fwd).performClick();
        Await.idleFor(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();

        JsonObject trip = StubServer.start().store.find("assigns", "_id", TripListsTest.PENDING_TRIP);
        // The forwarded trip's status changes asynchronously, so it is polled until it is offered
        // and then checked for the expected driverId.
        Await.until(() -> "offered".equals(trip.get("jobStatus").getAsString()));
        assertEquals("5ec5a6e3792a002d68d407a7", trip.get("driverId").getAsString());
        // The notice is the latest dialog once the progress dialog before it is gone.
        Await.until(() -> {
            // A dialog that exists but is no longer showing counts as no notice, so the wait goes
            // on until the notice itself is up.
            Dialog latest = ShadowDialog.getLatestDialog();
            TextView message = latest == null || !latest.isShowing() ? null : latest.findViewById(R.id.message);
            return message != null && message.getText().toString().equals("Trips forwarded to NEMT Dispatch");
        });
        // The far trip must still be pending, showing that the forward left it out.
        assertEquals("pending", StubServer.start().store.find("assigns", "_id", FAR_TRIP).get("jobStatus").getAsString());
    }
}
