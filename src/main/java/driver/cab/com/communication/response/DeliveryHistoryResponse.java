/*
 * Read-only data holder for a delivery history reply: the success flag, the message and the list
 * of deliveries.
 */
package driver.cab.com.communication.response;

import java.util.List;

import driver.cab.com.communication.models.Delivery;

/**
 * The driver's deliveries ("deliveryHistory").
 */
public class DeliveryHistoryResponse {

    private boolean success;
    private String message;
    /**
     * Stays null when the reply omits the list.
     */
    private List<Delivery> deliveries;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<Delivery> getDeliveries() {
        return deliveries;
    }
}
