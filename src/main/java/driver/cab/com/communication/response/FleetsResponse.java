/*
 * Data holder for a fleets reply: the success flag, the server message and the list of Fleet
 * entries.
 */
package driver.cab.com.communication.response;

import driver.cab.com.communication.models.Fleet;

import java.util.List;

public class FleetsResponse {

    private boolean success;
    private String message;
    /**
     * Stays null when the reply omits the list, so callers should check it before iterating.
     */
    private List<Fleet> fleets;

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

    public List<Fleet> getFleets() {
        return fleets;
    }

    public void setFleets(List<Fleet> fleets) {
        this.fleets = fleets;
    }
}
