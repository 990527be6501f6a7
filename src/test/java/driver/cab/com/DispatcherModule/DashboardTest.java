package driver.cab.com.DispatcherModule;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import driver.cab.com.DispatcherModule.ui.activities.ActiveDriversListActivity;
import driver.cab.com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dispatcher's dashboard: counters from the server, tiles opening their lists. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void countersComeFromTheServerAndATileOpensItsList() {
        Activity dashboard = Dispatcher.dashboard();
        assertEquals("02", ((TextView) dashboard.findViewById(R.id.active_drivers_count_tv)).getText().toString());
        assertEquals("00", ((TextView) dashboard.findViewById(R.id.fwd_count_tv)).getText().toString());

        Activity drivers = Dispatcher.tap(dashboard, R.id.active_drivers_btn);
        assertEquals(ActiveDriversListActivity.class, drivers.getClass());
        RecyclerView list = Dispatcher.list(drivers, R.id.list, 2);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
