/*
 * Carries one cancelled trip's data to the code that shows the cancellation dialog. The object is
 * stored as passed and can be swapped through the setter.
 */
package driver.cab.com.event;

import driver.cab.com.communication.models.CancelTripObject;

/**
 * Shows the dialog for a trip the dispatcher cancelled.
 */
public class CancelDialog {

    /**
     * It may be null if constructed or set that way, because nothing here checks it.
     */
    private CancelTripObject cancelTripObject;

    public CancelDialog(CancelTripObject cancelTripObject) {
        this.cancelTripObject = cancelTripObject;
    }

    public CancelTripObject getCancelTripObject() {
        return cancelTripObject;
    }

    public void setCancelTripObject(CancelTripObject cancelTripObject) {
        this.cancelTripObject = cancelTripObject;
    }
}
