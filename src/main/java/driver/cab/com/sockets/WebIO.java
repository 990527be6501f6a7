package driver.cab.com.sockets;

import android.text.TextUtils;

import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.utils.UserData;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's one socket to the server (R.string.socket_ip), signed in with the stored token. Screens
 * add their event listeners at any time; the listeners are kept and put on each new socket, so they
 * hear the replies once it connects. An emit while not connected opens the socket with the stored
 * token and waits in socket.io's buffer until it connects; with no token, or once the socket has
 * failed to reach the server (a connect error or a drop) and until it connects again, nothing is
 * sent and emit returns false, so the screens show their offline answer.
 */
public class WebIO {

    private static WebIO instance;

    private Socket socket;
    /** The socket whose last try to reach the server failed; emits on it are refused until it connects. */
    private volatile Socket failed;
    private final Map<String, List<Emitter.Listener>> events = new LinkedHashMap<>();

    public static synchronized WebIO getInstance() {
        if (instance == null) {
            instance = new WebIO();
        }
        return instance;
    }

    /** The socket, made (not yet connected) when there is none, so screens can listen on it first. */
    public synchronized Socket getSocket() {
        if (socket == null) {
            IO.Options options = new IO.Options();
            options.query = "token=" + UserData.getToken(MyApplication.getApplication());
            options.transports = new String[]{io.socket.engineio.client.transports.WebSocket.NAME};
            options.reconnection = true;
            try {
                socket = IO.socket(MyApplication.getApplication().getString(R.string.socket_ip), options);
            } catch (URISyntaxException e) {
                throw new IllegalStateException(e);
            }
            Socket made = socket;
            socket.on(Socket.EVENT_CONNECT_ERROR, a -> failed = made).on(Socket.EVENT_DISCONNECT, a -> failed = made);
            for (Map.Entry<String, List<Emitter.Listener>> e : events.entrySet()) {
                for (Emitter.Listener l : e.getValue()) {
                    socket.on(e.getKey(), l);
                }
            }
        }
        return socket;
    }

    public void setSocket(Socket socket) {
        this.socket = socket;
    }

    /** Opens the socket with the stored token, making it first when there is none. */
    public synchronized void connect() {
        getSocket().connect();
    }

    public boolean connected() {
        return socket != null && socket.connected();
    }

    public synchronized boolean emit(String event, Object data) {
        if (!connected()) {
            if (TextUtils.isEmpty(UserData.getToken(MyApplication.getApplication()))) {
                return false;
            }
            connect();
            if (failed == socket) {
                return false;
            }
        }
        socket.emit(event, data);
        return true;
    }

    public synchronized void addEvent(String event, Emitter.Listener listener) {
        List<Emitter.Listener> listeners = events.get(event);
        if (listeners == null) {
            listeners = new ArrayList<>();
            events.put(event, listeners);
        }
        listeners.add(listener);
        if (socket != null) {
            socket.on(event, listener);
        }
    }

    public synchronized void remove(String event, Emitter.Listener listener) {
        List<Emitter.Listener> listeners = events.get(event);
        if (listeners != null) {
            listeners.remove(listener);
        }
        if (socket != null) {
            socket.off(event, listener);
        }
    }

    /** Closes the socket (signing out); the next connect opens a new one with the then stored token. */
    public synchronized void reset() {
        if (socket != null) {
            socket.disconnect();
            socket.off();
        }
        socket = null;
    }
}
