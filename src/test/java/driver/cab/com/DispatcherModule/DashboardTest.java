/*
 * Checks that the dispatcher dashboard's tile counters and top counter show values from the stub
 * server, with one CTC leg marked claimed before the app starts. It also checks that the
 * active-drivers tile opens a list of exactly the two seeded drivers.
 */
package driver.cab.com.DispatcherModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import driver.cab.com.DispatcherModule.ui.activities.ActiveDriversListActivity;
import driver.cab.com.R;
import driver.cab.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dispatcher's dashboard: counters from the server, tiles opening their lists. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void countersComeFromTheServerAndATileOpensItsList() {
        Activity dashboard = Dispatcher.dashboard(() -> StubServer.start().store.find("ctctrips", "tripLegId", "CTC-1001-A").addProperty("claimedBy", Dispatcher.DRIVER));
        // Counters are shown zero-padded to two digits, so two active drivers read 02.
        assertEquals("02", Dispatcher.text(Dispatcher.tile(dashboard, "Active Drivers"), R.id.tile_value));
        assertEquals("03", Dispatcher.text(Dispatcher.tile(dashboard, "Fleets"), R.id.tile_value));
        // A claimed CTC trip is no longer offered.
        assertEquals("01", Dispatcher.text(Dispatcher.tile(dashboard, "CTC Marketplace"), R.id.tile_value));
        // Only the "0 of " prefix of the top counter is checked.
        assertTrue(((TextView) dashboard.findViewById(R.id.top_counter)).getText().toString().startsWith("0 of "));

        Activity drivers = Dispatcher.open(dashboard, "Active Drivers");
        assertEquals(ActiveDriversListActivity.class, drivers.getClass());
        // list() waits for at least two rows; the exact count check then rules out any more.
        RecyclerView list = Dispatcher.list(drivers, R.id.list, 2);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
