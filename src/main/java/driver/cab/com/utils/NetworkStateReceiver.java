/*
 * Turns connectivity broadcasts into available and unavailable calls on its listeners, reporting
 * only changes. It keeps the last known state, drops broadcasts that repeat it, and tells a newly
 * added listener the current state if one is known.
 */
package driver.cab.com.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

/**
 * Tells its listeners when the network comes or goes (CONNECTIVITY_ACTION broadcasts).
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    public interface NetworkStateReceiverListener {
        void networkAvailable();

        void networkUnavailable();
    }

    private final Set<NetworkStateReceiverListener> listeners = new HashSet<>();
    /**
     * Null until the first broadcast, so listeners added before it hear nothing until that
     * broadcast arrives.
     */
    private Boolean connected;

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean now = Utils.isInternetAvailable(context);
        // e.g. two connected broadcasts in a row notify the listeners once.
        if (connected != null && connected == now) {
            return;
        }
        connected = now;
        for (NetworkStateReceiverListener listener : listeners) {
            notify(listener);
        }
    }

    private void notify(NetworkStateReceiverListener listener) {
        if (connected == null) {
            return;
        }
        if (connected) {
            listener.networkAvailable();
        } else {
            listener.networkUnavailable();
        }
    }

    // A listener added after the first broadcast hears the current state at once.
    public void addListener(NetworkStateReceiverListener listener) {
        listeners.add(listener);
        notify(listener);
    }
}
