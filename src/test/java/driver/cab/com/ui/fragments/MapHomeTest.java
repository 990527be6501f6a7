/*
 * Robolectric tests of the map home, MainFragment, for two signed-in roles against the stub
 * server. A driver reaches it through driversMapHome by tapping the dashboard's map card, while a
 * dispatcher account lands on it right after start. map waits until the SupportMapFragment hands
 * over its GoogleMap. marker finds a marker by tag and title, where titles such as "0" and "1"
 * tell markers of one tag apart. Tests cover the next-trip card and counters, fitting the camera
 * to all markers, the dispatcher's news feed, ready and CTC markers with their dialogs, the filter
 * dialog, claiming a trip, and a refresh after a trip is claimed elsewhere.
 */
package driver.cab.com.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;

import driver.cab.com.R;
import driver.cab.com.event.RefreshCTCTrips;
import driver.cab.com.testing.App;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Driver;
import driver.cab.com.line_trips.LineTripsActivity;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.com.utils.DateUtils;
import driver.cab.stub.SocketEndpoints;
import driver.cab.stub.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The map home: a driver opens it from the dashboard; a dispatcher starts on it. */
@RunWith(RobolectricTestRunner.class)
public class MapHomeTest {

    /**
     * The dispatcher's account id, used to address the socket push in the news test.
     */
    private static final String DISPATCHER_ID = "5f0000000000000000000004";

    private final Context context = RuntimeEnvironment.getApplication();

    private static GoogleMap map(MainFragment home) {
        // A one-element array lets the callback lambda store the map. Await.until then waits for
        // getMapAsync to deliver it, and the method returns it.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) home.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        Await.until(() -> map[0] != null);
        return map[0];
    }

    private static Marker marker(GoogleMap map, String tag, String title) {
        // Returns the first marker whose tag and title both equal the arguments, or null. Tests
        // use null to assert that a marker is absent.
        return map.getMarkers().stream().filter(m -> tag.equals(m.getTag()) && title.equals(m.getTitle())).findFirst().orElse(null);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Signs the driver in from the launcher's home and opens the map card. */
    private MainFragment driversMapHome() {
        StubServer.start();
        Driver.signedIn(context);
        MainScreenActivity main = (MainScreenActivity) App.start();
        // The idle after start and after the card tap lets the dashboard, and then the map home,
        // load before the container fragment is read.
        Await.idleFor(1500);
        main.findViewById(R.id.mapViewCard).performClick();
        Await.idleFor(1500);
        // After the card tap the container holds the map home; the cast fails if another fragment
        // is showing there.
        return (MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void driverMapShowsTheNextTripAndCountersAndOpensTheTrip() {
        MainFragment home = driversMapHome();
        MainScreenActivity main = (MainScreenActivity) home.requireActivity();
        View view = home.getView();
        // A non-empty name on the trip card means the trips have loaded.
        Await.until(() -> !text(view, R.id.nextTripMemberName).isEmpty());
        // The soonest of the driver's six open trips, and the two under way.
        assertEquals("Dee Evans", text(view, R.id.nextTripMemberName).trim());
        // Counters are zero-padded to two digits, so six remaining trips show as 06 and two active
        // as 02.
        assertEquals("06", text(view, R.id.remainingTripsCount));
        assertEquals("02", text(view, R.id.activeTripsCount));
        assertFalse(map(home).getMarkers().isEmpty());

        // Her trip is one leg of a line trip, so the card opens the line trip.
        view.findViewById(R.id.next_trip_card).performClick();
        // Only the intent the card started is checked; the line-trip screen itself is never
        // opened.
        assertEquals(LineTripsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCounterButtonFitsTheMapToItsMarkers() {
        MainFragment home = driversMapHome();
        GoogleMap map = map(home);
        // The test waits for an assigned_trip marker before tapping, so the fit includes the
        // trips.
        Await.until(() -> marker(map, "assigned_trip", "0") != null);
        home.getView().findViewById(R.id.counter_button).performClick();
        // Bounds are built around every marker on the map. After the tap, the camera target must
        // fall inside them, which checks the fit without asserting an exact zoom.
        LatLngBounds.Builder all = new LatLngBounds.Builder();
        map.getMarkers().forEach(m -> all.include(m.getPosition()));
        assertTrue(all.build().contains(map.getCameraPosition().target));
    }

    @Test
    public void dispatcherMapShowsCountersNewsReadyTripAndClaimsACtcTrip() {
        StubServer.start();
        Driver.signedIn(context, "dispatcher@example.com", "secret4");
        // A driver has marked Ben Carter's trip ready for pickup.
        JsonObject marked = StubServer.start().store.find("assigns", "_id", "5f00000000000000000a0002");
        marked.addProperty("isReadyForPickup", true);
        marked.addProperty("readySince", "2026-01-05T14:00:00.000Z");
        MainScreenActivity main = (MainScreenActivity) App.start();
        Await.idleFor(1500);
        MainFragment home = (MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        GoogleMap map = map(home);
        View view = home.getView();
        // The ready_trip marker shows the marked trip was drawn, so the dispatcher view has
        // loaded.
        Await.until(() -> marker(map, "ready_trip", "0") != null);
        assertEquals(View.VISIBLE, view.findViewById(R.id.companyCountersView).getVisibility());
        // nemtTripsTV shows six trips, zero-padded to two digits like the driver's counters.
        assertEquals("06", text(view, R.id.nemtTripsTV));
        assertEquals(View.VISIBLE, view.findViewById(R.id.news_view).getVisibility());
        RecyclerView news = view.findViewById(R.id.news_recycler_view);
        // The feed starts with two seeded items.
        assertEquals(2, news.getAdapter().getItemCount());
        // A news item the server pushes goes on top.
        JsonObject item = new JsonObject();
        item.addProperty("message", "Road closed on Broad St.");
        JsonObject push = new JsonObject();
        push.addProperty("success", true);
        push.add("notification", item);
        // The event body carries a success flag and the notification object, and goes over the
        // socket to the dispatcher's id.
        SocketEndpoints.send(DISPATCHER_ID, "newFeedItem", push);
        Await.until(() -> news.getAdapter().getItemCount() == 3);
        news.measure(0, 0);
        // The list is laid out 480 by 800 so that positions 0 and 1 get view holders.
        news.layout(0, 0, 480, 800);
        assertEquals("Road closed on Broad St.", text(news.findViewHolderForAdapterPosition(0).itemView, R.id.news_message));
        // The seeded items show their times formatted, not as the server's ISO text.
        assertEquals(DateUtils.changeDateFormateForTextView("2026-12-17T08:00:00.000Z"), text(news.findViewHolderForAdapterPosition(1).itemView, R.id.news_time));

        map.clickMarker(marker(map, "ready_trip", "0"));
        Await.idleFor(300);
        // The ready dialog is a platform android.app.DialogFragment, so it is found through
        // getFragmentManager. The CTC dialog below uses the support manager instead.
        DialogFragment ready = (DialogFragment) main.getFragmentManager().findFragmentByTag("ready_dialog");
        assertEquals("Ben Carter", text(ready.getView(), R.id.ready_member));
        // The ready time is the marked record's scheduleTime, formatted the same way as the news
        // times.
        assertEquals(DateUtils.changeDateFormateForTextView(marked.get("scheduleTime").getAsString()), text(ready.getView(), R.id.ready_time));
        ready.getView().findViewById(R.id.close_btn).performClick();

        // CTC trips show only once the map filter turns them on.
        assertTrue(map.getMarkers().stream().noneMatch(m -> "ctc_trip".equals(m.getTag())));
        view.findViewById(R.id.bt_filter).performClick();
        Await.idleFor(300);
        DialogFragment filter = (DialogFragment) main.getFragmentManager().findFragmentByTag("filter_dialog");
        ((CheckBox) filter.getView().findViewById(R.id.filter_ctc)).setChecked(true);
        // So do the offered trips due soon; the ready ones leave once turned off.
        ((CheckBox) filter.getView().findViewById(R.id.filter_approaching)).setChecked(true);
        ((CheckBox) filter.getView().findViewById(R.id.filter_ready)).setChecked(false);
        // OK applies all three boxes at once: CTC and approaching on, ready off.
        filter.getView().findViewById(R.id.ok_btn).performClick();
        Await.until(() -> marker(map, "ctc_trip", "1") != null);
        // Approaching trips are drawn with the tag expiring_trip.
        Await.until(() -> map.getMarkers().stream().anyMatch(m -> "expiring_trip".equals(m.getTag())));
        assertTrue(marker(map, "ready_trip", "0") == null);

        map.clickMarker(marker(map, "ctc_trip", "0"));
        Await.idleFor(300);
        androidx.fragment.app.DialogFragment ctc = (androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ctc_dialog");
        // The pickup line joins the time and the full address with a dash.
        assertEquals("09:30 - 401 N 12th St, Richmond, VA 23219", text(ctc.getView(), R.id.ctc_pickup));
        ctc.getView().findViewById(R.id.ok_btn).performClick();
        Await.idleFor(300);
        // A confirmation dialog follows the CTC dialog's OK, and its own OK sends the claim.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // The claim shows in the store as a claimedBy on CTC-1001-A. The map then draws one CTC
        // marker fewer, while the store's list keeps CTC-1002-A second.
        Await.until(() -> StubServer.start().store.find("ctctrips", "tripLegId", "CTC-1001-A").has("claimedBy"));
        Await.until(() -> marker(map, "ctc_trip", "1") == null);
        assertEquals("CTC-1002-A", StubServer.start().store.all("ctctrips").get(1).getAsJsonObject().get("tripLegId").getAsString());
    }

    @Test
    public void theFilterRedrawsReadyTripsWhenOneHadNoMarker() {
        StubServer s = StubServer.start();
        Driver.signedIn(context, "dispatcher@example.com", "secret4");
        // Both trips are marked ready with the same readySince.
        for (String id : new String[]{"5f00000000000000000a0002", "5f00000000000000000a0003"}) {
            s.store.find("assigns", "_id", id).addProperty("isReadyForPickup", true);
            s.store.find("assigns", "_id", id).addProperty("readySince", "2026-01-05T14:00:00.000Z");
        }
        // A one-letter name draws no ready marker for the first trip.
        s.store.find("assigns", "_id", "5f00000000000000000a0002").getAsJsonObject("priorityClient").addProperty("displayName", "B");
        MainScreenActivity main = (MainScreenActivity) App.start();
        Await.idleFor(1500);
        MainFragment home = (MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        GoogleMap map = map(home);
        // The test waits for title "1", the second trip's marker, because the first trip draws
        // none.
        Await.until(() -> marker(map, "ready_trip", "1") != null);
        home.getView().findViewById(R.id.bt_filter).performClick();
        Await.idleFor(300);
        ((DialogFragment) main.getFragmentManager().findFragmentByTag("filter_dialog")).getView().findViewById(R.id.ok_btn).performClick();
        Await.idleFor(300);
        // The second trip's marker must survive the redraw.
        assertTrue(marker(map, "ready_trip", "1") != null);
    }

    @Test
    public void aCtcTripClaimedElsewhereLeavesTheFitOnRefresh() {
        StubServer s = StubServer.start();
        Driver.signedIn(context, "dispatcher@example.com", "secret4");
        // Ada Brooks' pickup lies far north of everything else on the map.
        JsonObject far = s.store.find("ctctrips", "tripLegId", "CTC-1002-A");
        // Moving one pickup to latitude 45 puts a far point inside the markers' bounds while that
        // trip is shown.
        far.addProperty("PULatitude", 45.0);
        MainScreenActivity main = (MainScreenActivity) App.start();
        Await.idleFor(1500);
        MainFragment home = (MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        GoogleMap map = map(home);
        home.getView().findViewById(R.id.bt_filter).performClick();
        Await.idleFor(300);
        DialogFragment filter = (DialogFragment) main.getFragmentManager().findFragmentByTag("filter_dialog");
        ((CheckBox) filter.getView().findViewById(R.id.filter_ctc)).setChecked(true);
        filter.getView().findViewById(R.id.ok_btn).performClick();
        Await.until(() -> marker(map, "ctc_trip", "1") != null);

        // Another company claims her trip; the location service's timer then refreshes the marketplace.
        far.addProperty("claimedBy", "5f00000000000000000000c2");
        EventBus.getDefault().post(new RefreshCTCTrips(false));
        // The claimed trip's marker, title "1", leaves the map.
        Await.until(() -> marker(map, "ctc_trip", "1") == null);
        home.getView().findViewById(R.id.counter_button).performClick();
        LatLngBounds.Builder all = new LatLngBounds.Builder();
        map.getMarkers().forEach(m -> all.include(m.getPosition()));
        // The camera target must lie within the bounds of the remaining markers, so the fit no
        // longer stretches toward the removed far pickup.
        assertTrue(all.build().contains(map.getCameraPosition().target));
    }
}
