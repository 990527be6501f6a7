package driver.cab.com.DispatcherModule;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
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
import driver.cab.com.testing.Await;
import driver.cab.stub.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The ALC marketplace: a driver picked, one of the trips near them taken for them. */
@RunWith(RobolectricTestRunner.class)
public class MarketplaceTest {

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
        for (Marker m : map.getMarkers()) if ("marketplace_trip".equals(m.getTag())) return m;
        return null;
    }

    private static Marker cab(GoogleMap map) {
        for (Marker m : map.getMarkers()) if ("cab".equals(m.getTitle())) return m;
        return null;
    }

    @Test
    public void aTripIsTakenForTheChosenDriver() {
        Activity market = Dispatcher.open(Dispatcher.dashboard(), "ALC Marketplace");
        assertEquals(AlcMarketplaceActivity.class, market.getClass());
        RecyclerView drivers = Dispatcher.list(market, R.id.bottom_list, 2);
        Dispatcher.row(drivers, 0).performClick();
        GoogleMap map = map(market);
        Await.until(() -> trip(map) != null && cab(map) != null);
        // The chosen driver's marker tells their vehicle type.
        map.clickMarker(cab(map));
        Await.idleFor(100);
        android.app.DialogFragment info = (android.app.DialogFragment) market.getFragmentManager().findFragmentByTag("driver Info");
        assertEquals("Standard", ((TextView) info.getDialog().findViewById(R.id.vehicle_type)).getText().toString());
        info.dismiss();
        map.clickMarker(trip(map));
        Await.idleFor(100);
        DialogFragment offer = (DialogFragment) ((FragmentActivity) market).getSupportFragmentManager().findFragmentByTag("marketplace_dialog");
        offer.getDialog().findViewById(R.id.ok_btn).performClick();
        Await.idleFor(100);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ok_btn).performClick();

        Await.until(() -> {
            for (JsonElement e : StubServer.start().store.all("alctrips")) if (e.getAsJsonObject().has("takenBy")) return true;
            return false;
        });
    }
}
