package driver.cab.com.viewPagerPackge;

/**
 * Posted on the EventBus when a document image was saved to a local file.
 */
public class EventBusImgaeSave {
    private final String name;
    private final String path;

    public EventBusImgaeSave(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
