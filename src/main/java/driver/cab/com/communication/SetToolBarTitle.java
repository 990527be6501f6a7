/*
 * Callback for setting the toolbar's title text.
 */
package driver.cab.com.communication;

public interface SetToolBarTitle {

    void SetToolBarTitle(String title);
}
