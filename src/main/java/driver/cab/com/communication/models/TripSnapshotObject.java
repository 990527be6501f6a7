package driver.cab.com.communication.models;

/**
 * A snapshot the vehicle camera took during a trip: its picture's address, the trip status it was
 * taken at, and when.
 */
public class TripSnapshotObject {

    private String image;
    private String status;
    private String created;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
