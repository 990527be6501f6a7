package driver.cab.com.sockets;

import io.socket.emitter.Emitter;

/**
 * A socket listener that gets the event's first argument as text (the server sends JSON).
 */
public abstract class FixBugListener implements Emitter.Listener {

    public abstract void call(String result);

    @Override
    public void call(Object... args) {
        call(args.length > 0 && args[0] != null ? args[0].toString() : "");
    }
}
