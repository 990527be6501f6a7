package driver.cab.com.testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.com.utils.GPSService;
import driver.cab.stub.SocketEndpoints;

import io.socket.client.Socket;

import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The seeded driver signed in and on the main screen, with the location service the main screen
 * started running as the system runs it (Robolectric creates no service by itself).
 */
public final class OnDuty {

    private OnDuty() {
    }

    public static MainScreenActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        Driver.signedIn(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return (MainScreenActivity) App.start();
    }

    /** Creates and starts the location service with the intent the app started it with. */
    public static GPSService locationService() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (GPSService.class.getName().equals(i.getComponent().getClassName())) {
                GPSService service = Robolectric.buildService(GPSService.class, i).create().startCommand(0, 1).get();
                Await.idleFor(100);
                return service;
            }
        }
        throw new AssertionError("the app started no location service");
    }

    /** The socket server goes down under the app once its socket is connected; returns when the socket has dropped. */
    public static void socketServerDown() {
        Await.until(() -> WebIO.getInstance().connected());
        AtomicBoolean dropped = new AtomicBoolean();
        WebIO.getInstance().getSocket().on(Socket.EVENT_DISCONNECT, a -> dropped.set(true));
        SocketEndpoints.stop();
        Await.until(dropped::get);
    }
}
