/*
 * Holds a success flag, a message and a DriverAlertModel, each with a getter and a setter.
 */
package driver.cab.com.communication.response;

/**
 * A new message for the driver, as the socket sends it.
 */
public class NewAlertResponse {

    /**
     * success is a boxed Boolean, so it is null when the reply has no such key, and unboxing it in
     * a condition would then throw a NullPointerException.
     */
    private Boolean success;
    private String message;
    private DriverAlertModel driverAlert;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DriverAlertModel getDriverAlert() {
        return driverAlert;
    }

    public void setDriverAlert(DriverAlertModel driverAlert) {
        this.driverAlert = driverAlert;
    }
}
