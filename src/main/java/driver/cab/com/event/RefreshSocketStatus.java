/*
 * Carries the socket's state as one boolean: true when connected, false when disconnected. It is
 * fixed at construction unless reset by the setter.
 */
package driver.cab.com.event;

/**
 * The socket connected or disconnected.
 */
public class RefreshSocketStatus {

    private boolean socketConnected;

    public RefreshSocketStatus(boolean socketConnected) {
        this.socketConnected = socketConnected;
    }

    public boolean isSocketConnected() {
        return socketConnected;
    }

    public void setSocketConnected(boolean socketConnected) {
        this.socketConnected = socketConnected;
    }
}
