/*
 * Pairs an identifier and display name with an int sound value, all set once by the constructor
 * and changeable through setters.
 */
package driver.cab.com.communication.models;

/**
 * A notification tone the driver can pick.
 */
public class NotificationObject {

    private String id;
    private String name;
    /**
     * An int handed in by the caller; nothing here checks it, so an invalid value only shows up
     * where it is used.
     */
    private int sound;

    public NotificationObject(String id, String name, int sound) {
        this.id = id;
        this.name = name;
        this.sound = sound;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSound() {
        return sound;
    }

    public void setSound(int sound) {
        this.sound = sound;
    }
}
