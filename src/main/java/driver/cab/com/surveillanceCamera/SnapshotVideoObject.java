package driver.cab.com.surveillanceCamera;

/**
 * One picture or clip a driver's surveillance camera sent ("/api/snapshots"): whose, "snapshot" or
 * "video", where it is kept and when it was taken.
 */
public class SnapshotVideoObject {

    private String driver;
    private String type;
    private String mediaURL;
    private String created;

    public String getDriver() {
        return driver;
    }

    public String getType() {
        return type;
    }

    public String getMediaURL() {
        return mediaURL;
    }

    public String getCreated() {
        return created;
    }
}
