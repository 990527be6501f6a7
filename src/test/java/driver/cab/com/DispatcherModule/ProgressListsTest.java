/*
 * Robolectric tests of the dispatcher's progress screens: approaching, marked ready, forwarded and
 * in-progress trips. Most tests change a record in the stub server's assigns store through trip(),
 * inside the lambda passed to Dispatcher.dashboard. Each test then opens its screen by its
 * dashboard label and waits for a list or map to show trips. maps() and readyList() walk the
 * fragment tree, because these screens hold their map and list inside nested fragments. The last
 * test leaves a screen while a request is in flight, and ends once the HTTP client has no running
 * calls.
 */
package driver.cab.com.DispatcherModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.JsonObject;

import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.testing.Await;
import driver.cab.stub.StubServer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The trips on their way: approaching, marked ready (list and map), forwarded, in progress. */
@RunWith(RobolectricTestRunner.class)
public class ProgressListsTest {

    /**
     * Returns the stub store's live record, so calling addProperty on it changes what the server
     * answers from then on.
     */
    private static JsonObject trip(String id) {
        return StubServer.start().store.find("assigns", "_id", id);
    }

    /** A trip its driver marked ready a few minutes ago. */
    private static void ready(String id) {
        trip(id).addProperty("isReadyForPickup", true);
        // readySince is written as a UTC timestamp with milliseconds, five minutes (300000 ms)
        // back. The zone must be set because the pattern's literal Z marks the time as UTC.
        java.text.SimpleDateFormat iso = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.US);
        iso.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        trip(id).addProperty("readySince", iso.format(new java.util.Date(System.currentTimeMillis() - 5 * 60000L)));
    }

    /** The maps the screen's fragments show. */
    private static List<GoogleMap> maps(Activity screen) {
        List<GoogleMap> maps = new ArrayList<>();
        collect(((FragmentActivity) screen).getSupportFragmentManager().getFragments(), maps);
        // getMapAsync fills the list from callbacks, and the idle wait lets them run. The list can
        // still be empty, which callers handle by polling.
        Await.idleFor(10);
        return maps;
    }

    /**
     * Walks the fragment tree depth first, so a map fragment at any level is found. The children
     * of a map fragment are searched too.
     */
    private static void collect(List<Fragment> fragments, List<GoogleMap> into) {
        for (Fragment f : fragments) {
            if (f instanceof SupportMapFragment) ((SupportMapFragment) f).getMapAsync(into::add);
            collect(f.getChildFragmentManager().getFragments(), into);
        }
    }

    /** The list page of the marked-ready screen (its tabs' labels share the list's id). */
    private static RecyclerView readyList(Activity screen) {
        // The first pass looks one level down, at each fragment's child pages, because the
        // top-level tab labels share the list's id. Only if no page holds a RecyclerView under
        // that id are the top-level fragments checked. Returns null while no page has a view yet,
        // which the caller's poll tolerates.
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            for (Fragment page : f.getChildFragmentManager().getFragments()) {
                if (page.getView() != null && page.getView().findViewById(R.id.list) instanceof RecyclerView) return page.getView().findViewById(R.id.list);
            }
        }
        for (Fragment page : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (page.getView() != null && page.getView().findViewById(R.id.list) instanceof RecyclerView) return page.getView().findViewById(R.id.list);
        }
        return null;
    }

    @Test
    public void approachingTripsShowOnTheMap() {
        Activity approaching = Dispatcher.open(Dispatcher.dashboard(), "Approaching Trips");
        // The four open trips of the next hour.
        Await.until(() -> maps(approaching).size() == 1 && maps(approaching).get(0).getMarkers().size() >= 4);
    }

    @Test
    public void markedReadyTripsAreListedAndMapped() {
        // ready() runs before the dashboard loads. The list must then hold exactly one row, and
        // the map at least one marker.
        Activity ready = Dispatcher.open(Dispatcher.dashboard(() -> ready("5f00000000000000000a0002")), "Marked Ready");
        Await.until(() -> {
            RecyclerView list = readyList(ready);
            return list != null && list.getAdapter().getItemCount() == 1;
        });
        Await.until(() -> !maps(ready).isEmpty() && maps(ready).get(0).getMarkers().size() >= 1);
    }

    @Test
    public void forwardedTripsAreListed() {
        // The setup gives one trip a farmout company id, so the forwarded screen is expected to
        // have at least one row.
        Activity forwarded = Dispatcher.open(Dispatcher.dashboard(() -> trip("5f00000000000000000a0003").addProperty("farmout", "5f00000000000000000000c2")), "Forwarded Trips");
        RecyclerView list = Dispatcher.list(forwarded, R.id.list, 1);
        assertTrue(list.getAdapter().getItemCount() >= 1);
    }

    @Test
    public void tripsInProgressAreListed() {
        // Setting jobStatus to started is what the in-progress list is expected to pick up.
        Activity running = Dispatcher.open(Dispatcher.dashboard(() -> trip("5f00000000000000000a0011").addProperty("jobStatus", "started")), "Trips in Progress");
        RecyclerView list = Dispatcher.list(running, R.id.list, 1);
        assertTrue(list.getAdapter().getItemCount() >= 1);
    }

    @Test
    public void aRefusedMarkCompletedAfterTheScreenIsLeftDoesNotCrash() {
        Activity running = Dispatcher.open(Dispatcher.dashboard(() -> trip("5f00000000000000000a0011").addProperty("jobStatus", "started")), "Trips in Progress");
        // The trip goes to another company meanwhile, so the server refuses to end it.
        trip("5f00000000000000000a0011").addProperty("company", "5f00000000000000000000c2");
        // Reuses the swipe helper from the actions tests: it finds the row, slides it open and
        // taps the mark-completed action.
        TripActionsTest.swipeAndTap(running, "Dee Evans", R.id.mark_completed_btn);
        FragmentManager screen = ((FragmentActivity) running).getSupportFragmentManager();
        // commitNow removes the list fragment at once, while the mark-completed request may still
        // be running. The refused reply therefore arrives after the screen is gone.
        screen.beginTransaction().remove(screen.findFragmentById(R.id.container)).commitNow();
        // The Retrofit call factory is cast to OkHttpClient so its dispatcher can report running
        // calls. The later idle wait lets the reply's callback run on the main looper.
        OkHttpClient http = (OkHttpClient) MyApplication.getApplication().getRetrofit().callFactory();
        Await.until(() -> http.dispatcher().runningCallsCount() == 0);
        Await.idleFor(100);
    }
}
