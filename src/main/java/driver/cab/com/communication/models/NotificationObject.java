package driver.cab.com.communication.models;

/**
 * A notification event with the raw tone it plays.
 */
public class NotificationObject {
    private String id;
    private String name;
    private int sound;

    public NotificationObject(String id, String name, int sound) {
        this.id = id;
        this.name = name;
        this.sound = sound;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSound() {
        return sound;
    }
}
