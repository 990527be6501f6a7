/*
 * Pairs a delivery's id with a message text in one event object. Both are set in the constructor,
 * id first, and both can be replaced through setters.
 */
package driver.cab.com.event;

/**
 * A delivery became available.
 */
public class RefreshDelivery {

    private String deliveryId;
    private String message;

    public RefreshDelivery(String deliveryId, String message) {
        this.deliveryId = deliveryId;
        this.message = message;
    }

    public String getDeliveryId() {
        return deliveryId;
    }

    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
