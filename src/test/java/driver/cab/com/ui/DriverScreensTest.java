/*
 * Drives the driver's home screen under Robolectric against the stub server and checks the screens
 * it leads to. Each test begins with home(), which grants location, starts the stub server, signs
 * the driver in, launches the app and waits for the socket. The two marketplace tests share
 * marketTripDetails to reach a trip's details, then either pick the trip or find it already taken.
 * The other tests read the profile's QR code back with ZXing, step the tour's demo trip through
 * every status, and open a saved ready trip from the map after the network is dropped. Native
 * graphics mode makes views draw real pixels, which the screenshots and the QR decode rely on.
 */
package driver.cab.com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import driver.cab.com.R;
import driver.cab.com.dialog.TourDialog;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.testing.App;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Driver;
import driver.cab.com.testing.Frames;
import driver.cab.com.testing.Screens;
import driver.cab.com.ui.fragments.MainFragment;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.walkthrough.TestTripWalkthrough;
import driver.cab.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The driver's screens the home opens: the marketplace, the QR code, the demo trip, a saved trip offline. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DriverScreensTest {

    /** The seeded marketplace trip (Gus Hall's, waiting for a driver of the company). */
    private static final String MARKET_TRIP = "5f00000000000000000a0021";
    /**
     * The signed-in driver's id in the stub's store. The QR code must encode exactly this text,
     * and a taken trip must carry it as its driverId.
     */
    private static final String DRIVER_ID = "5f0000000000000000000001";

    /**
     * Grants both location permissions before the app starts. It returns only after the socket
     * reports connected and the main thread has had half a second to settle.
     */
    private static Activity home() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The later StubServer.start() calls in this class read and change the same store the app
        // talks to, so this call must leave that server running for them.
        StubServer.start();
        Driver.signedIn(app);
        Activity main = App.start();
        Await.until(() -> WebIO.getInstance().connected());
        Await.idleFor(500);
        return main;
    }

    /**
     * Casts the view to TextView. An id that is missing from the tree, or a view that is not a
     * TextView, throws and fails the test.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the tree depth first and stops at the first visible TextView whose text contains
     * the given substring. A leaf that matches nothing, or an empty group, gives false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The marketplace from the home's card, its trips in; then the details of its first trip. */
    private static Activity marketTripDetails(Activity[] market) {
        Activity main = home();
        main.findViewById(R.id.marketplace_card).performClick();
        // The one-slot array hands the marketplace screen back to the caller, while the method's
        // return value is the details screen.
        market[0] = Screens.next(main);
        assertEquals(GoToMarketPlaceActivity.class, market[0].getClass());
        RecyclerView list = market[0].findViewById(R.id.list);
        // Frames.draw lays the list out, so the view holder at position 0 exists before it is
        // looked up. The await only ensures the adapter has rows.
        Await.until(() -> list.getAdapter().getItemCount() > 0);
        Frames.draw(market[0]);
        // The seeded marketplace holds exactly one trip, so position 0 is the trip this class
        // later changes by its id.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Gus Hall", text(row, R.id.name));
        assertEquals("4101 Broad St Rd, Richmond, VA 23230", text(row, R.id.pick_from));
        Screens.save(market[0], "driver_marketplace");
        row.performClick();
        Activity details;
        // The details screen's first frame (its menu) comes before the server's reply, as on a device.
        synchronized (StubServer.start().store) {
            // The store's lock is held while the details screen starts and idles for 20 ms. Its
            // reply is held back until the block ends, as the comment above describes.
            details = Screens.next(market[0]);
            Await.idleFor(20);
        }
        assertEquals(MarketplaceDetailsActivity.class, details.getClass());
        // Once the lock is released, the reply fills in the trip number. Only then is the button
        // label checked.
        Await.until(() -> text(details.getWindow().getDecorView(), R.id.trip_Id).contains("T-3001"));
        // An untaken trip offers the pick action on the okay button.
        assertEquals(details.getString(R.string.pick_this_trip), text(details.getWindow().getDecorView(), R.id.okay));
        return details;
    }

    @Test
    public void aMarketplaceTripIsTakenByTheDriver() {
        Activity[] market = new Activity[1];
        Activity details = marketTripDetails(market);
        Screens.save(details, "driver_marketplace_trip");
        // Picking closes the details screen. The store is read only after that, so the request has
        // been handled.
        details.findViewById(R.id.okay).performClick();
        Await.until(details::isFinishing);
        JsonObject trip = StubServer.start().store.find("assigns", "_id", MARKET_TRIP);
        assertEquals(DRIVER_ID, trip.get("driverId").getAsString());
        assertEquals("accepted", trip.get("jobStatus").getAsString());
    }

    @Test
    public void aTripAnotherDriverTookMeanwhileIsRefused() {
        Activity details = marketTripDetails(new Activity[1]);
        // These edits go straight into the store after the details loaded. The screen still shows
        // the trip as free, but the server now sees it given to another driver and merely offered.
        JsonObject trip = StubServer.start().store.find("assigns", "_id", MARKET_TRIP);
        trip.addProperty("driverId", "5f0000000000000000000002");
        trip.addProperty("jobStatus", "offered");
        details.findViewById(R.id.okay).performClick();
        // The refusal text may sit anywhere in the window, so the whole decor tree is searched.
        // The screen stays open and the other driver keeps the trip.
        Await.until(() -> shows(details.getWindow().getDecorView(), "This trip was already taken by another driver"));
        assertFalse(details.isFinishing());
        assertEquals("5f0000000000000000000002", trip.get("driverId").getAsString());
    }

    @Test
    public void theQrCodeOfTheProfileIsTheDriversId() throws Exception {
        Activity main = home();
        main.findViewById(R.id.edit_profile).performClick();
        Activity profile = Screens.next(main);
        // A filled email field shows the profile has loaded before the QR entry is opened.
        Await.until(() -> ((TextView) profile.findViewById(R.id.et_pemail)).length() > 0);
        profile.findViewById(R.id.my_qr_code).performClick();
        Activity qr = Screens.next(profile);
        assertEquals(DriverQrCodeActivity.class, qr.getClass());
        Screens.save(qr, "driver_qr_code");
        // The chain assumes the ImageView holds a BitmapDrawable. Any other drawable throws
        // ClassCastException.
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qr_code)).getDrawable()).getBitmap();
        // getPixels fills ARGB ints row by row with a stride equal to the width. A 300 by 300 code
        // gives 90000 ints.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // The luminance source turns the pixels into grey levels, the binarizer thresholds them to
        // black and white, and the reader decodes the code. When no code is found it throws, which
        // is why the test declares Exception.
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals(DRIVER_ID, read);
        assertEquals("Dana Reed", text(qr.getWindow().getDecorView(), R.id.name));
    }

    @Test
    public void theDemoTripOfTheTourGoesThroughATripsSteps() {
        Activity main = home();
        TourDialog offer = null;
        // Scans the activity's framework fragments for the TourDialog titled as the demo trip, and
        // the last match wins. With no match, offer stays null and the click below throws
        // NullPointerException.
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof TourDialog && text(f.getView(), R.id.title).equals(main.getString(R.string.demo_trip_title))) {
                offer = (TourDialog) f;
            }
        }
        offer.getView().findViewById(R.id.ok_btn).performClick();
        Activity demo = Screens.next(main);
        assertEquals(TestTripWalkthrough.class, demo.getClass());
        View screen = demo.getWindow().getDecorView();
        // The demo starts as an offered trip whose button accepts it.
        assertEquals("Offered", text(screen, R.id.status));
        assertEquals("Accept", text(screen, R.id.job_status_btn));
        // Each press moves one status on. From Offered, five presses reach Completed, so Offered
        // counts as step 1 of the 6 steps.
        for (String status : new String[]{"Accepted", "On the way", "Arrived", "On board", "Completed"}) {
            demo.findViewById(R.id.job_status_btn).performClick();
            assertEquals(status, text(screen, R.id.status));
        }
        assertEquals("Step 6 of 6", text(screen, R.id.step));
        Await.idleFor(100);
        Screens.save(demo, "driver_demo_trip");
        // One more press on the last step closes the walkthrough.
        demo.findViewById(R.id.job_status_btn).performClick();
        assertTrue(demo.isFinishing());
    }

    @Test
    public void aSavedReadyTripOpensOnTheMapWithNoConnection() {
        // The cast holds because home() returns the app's start screen, which here is
        // MainScreenActivity.
        MainScreenActivity main = (MainScreenActivity) home();
        // Ben Carter's trip, marked ready for pickup.
        JsonObject trip = StubServer.start().store.find("assigns", "_id", "5f00000000000000000a0002");
        // Marks the seeded trip ready for pickup from now. The time is stored as the ISO text of a
        // Joda-Time DateTime.
        trip.addProperty("isReadyForPickup", true);
        trip.addProperty("readySince", org.joda.time.DateTime.now().toString());
        // Opening the assigned jobs makes the app fetch the trips and cache them in shared
        // preferences under assigned_trips. The map later falls back on that cache.
        Frames.openFromDrawer(main, R.string.assigned_job);
        Await.until(() -> SharedPrefers.getString(main, "assigned_trips", "").contains("Ben Carter"));

        // The connection is lost; the map shows the trips saved ready for pickup.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // The connection drops while the assigned jobs are shown. The map is then opened from the
        // home card, and 1.5 s of idle lets it load.
        Frames.openFromDrawer(main, R.string.home);
        main.findViewById(R.id.mapViewCard).performClick();
        Await.idleFor(1500);
        MainFragment home = (MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        // getMapAsync delivers the map in a callback, so a one-slot array carries it out to the
        // polling below.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) home.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // Only the marker tagged saved_trip comes from the cache. The first such marker is
        // clicked.
        Await.until(() -> map[0] != null && map[0].getMarkers().stream().anyMatch(m -> "saved_trip".equals(m.getTag())));
        Marker saved = map[0].getMarkers().stream().filter(m -> "saved_trip".equals(m.getTag())).findFirst().get();
        map[0].clickMarker(saved);

        Activity details = Screens.next(main);
        // Without a connection, the marker opens the screen for off-record trip details. It shows
        // the rider and both addresses as kept in the store.
        assertEquals(OffRecordTripDetailsActivity.class, details.getClass());
        View screen = details.getWindow().getDecorView();
        assertEquals("Ben Carter", text(screen, R.id.name));
        assertEquals(trip.get("jobOriginAddress").getAsString(), text(screen, R.id.pick_from));
        assertEquals(trip.get("jobDestinationAddress").getAsString(), text(screen, R.id.drop_to));
        Screens.save(details, "driver_saved_trip_offline");
    }
}
