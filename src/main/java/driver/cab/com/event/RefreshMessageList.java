/*
 * Wraps one arrived message, a DriverAlertModel, as a single event object. The model is held as
 * passed and can be replaced by the setter.
 */
package driver.cab.com.event;

import driver.cab.com.communication.response.DriverAlertModel;

/**
 * A new message arrived for the chat list.
 */
public class RefreshMessageList {

    private DriverAlertModel driverAlert;

    public RefreshMessageList(DriverAlertModel driverAlert) {
        this.driverAlert = driverAlert;
    }

    public DriverAlertModel getDriverAlert() {
        return driverAlert;
    }

    public void setDriverAlert(DriverAlertModel driverAlert) {
        this.driverAlert = driverAlert;
    }
}
