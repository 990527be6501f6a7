/*
 * Data holder for a new-delivery event: the success flag, the server message and the offered
 * Delivery.
 */
package driver.cab.com.communication.response;

import driver.cab.com.communication.models.Delivery;

/**
 * A new delivery near the driver ("newDeliveryAvailable").
 */
public class DeliveryAvailableResponse {

    private boolean success;
    private String message;
    /**
     * Null unless the event carries a delivery object, so check it before use.
     */
    private Delivery delivery;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Delivery getDelivery() {
        return delivery;
    }

    public void setDelivery(Delivery delivery) {
        this.delivery = delivery;
    }
}
