package driver.cab.com.DispatcherModule;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import driver.cab.com.R;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.testing.App;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Driver;
import driver.cab.com.testing.Frames;
import driver.cab.com.testing.Screens;

import org.robolectric.RuntimeEnvironment;

/** The seeded dispatcher signed in; the app's start, then the home screen's dispatch button. */
final class Dispatcher {

    static final String EMAIL = "dispatcher@example.com";
    static final String PASSWORD = "secret4";
    static final String DRIVER = "5f0000000000000000000001";

    private Dispatcher() {
    }

    /** The home screen of the signed-in dispatcher, its socket connected. */
    static Activity home(Runnable seed) {
        Context context = RuntimeEnvironment.getApplication();
        Driver.signedIn(context, EMAIL, PASSWORD);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        seed.run();
        Activity main = App.start();
        Await.until(() -> WebIO.getInstance().connected());
        Await.until(() -> main.findViewById(R.id.dispatch_btn) != null);
        return main;
    }

    /** The dispatcher dashboard, opened from the home screen, its counters in. */
    static Activity dashboard() {
        return dashboard(() -> { });
    }

    /** The same, the stub server's data first changed by seed. */
    static Activity dashboard(Runnable seed) {
        Activity main = home(seed);
        main.findViewById(R.id.dispatch_btn).performClick();
        Activity dashboard = Screens.next(main);
        list(dashboard, R.id.recycler_view, 11);
        return dashboard;
    }

    /** The dashboard tile with the given title. */
    static View tile(Activity dashboard, String title) {
        RecyclerView grid = dashboard.findViewById(R.id.recycler_view);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View tile = row(grid, i);
            if (title.equals(text(tile, R.id.tile_title))) return tile;
        }
        throw new AssertionError("no tile " + title);
    }

    /** Opens the screen of the dashboard's tile. */
    static Activity open(Activity dashboard, String title) {
        tile(dashboard, title).performClick();
        return Screens.next(dashboard);
    }

    /** Taps a view and opens the screen it started. */
    static Activity tap(Activity from, int id) {
        from.findViewById(id).performClick();
        return Screens.next(from);
    }

    /** The list's rows once it holds at least the given count. */
    static RecyclerView list(Activity screen, int id, int atLeast) {
        Await.until(() -> {
            RecyclerView list = screen.findViewById(id);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= atLeast;
        });
        RecyclerView list = screen.findViewById(id);
        Frames.draw(screen);
        return list;
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Await.idleFor(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
