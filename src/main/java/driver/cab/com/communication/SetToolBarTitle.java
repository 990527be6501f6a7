package driver.cab.com.communication;

/**
 * Implemented by the fare estimate host: each estimate page tells it, by its tag, which page is on
 * top.
 */
public interface SetToolBarTitle {
    void SetToolBarTitle(String tag);
}
