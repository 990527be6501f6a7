/*
 * Data holder for an estimated fare: the success flag, the server message, the price unit and the
 * total fare.
 */
package driver.cab.com.communication.response;

/**
 * The fare the server estimates for a dispatch trip.
 */
public class EstimatedFareResponse {

    private boolean success;
    private String message;
    /**
     * The unit as the server names it, kept as text for display beside the total.
     */
    private String priceUnit;
    /**
     * Primitive double, so a reply without a fare reads as 0.0.
     */
    private double totalFare;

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

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public double getTotalFare() {
        return totalFare;
    }

    public void setTotalFare(double totalFare) {
        this.totalFare = totalFare;
    }
}
