package driver.cab.com.communication.models;

import java.io.Serializable;

/**
 * A pro tip the server publishes: a title and the address of its picture.
 */
public class ProTip implements Serializable {
    private String _id;
    private String title;
    private String image;

    public String get_id() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
