/*
 * Holds a success flag, a message and the calling Client. Client is also used by
 * NotificationResponse, so editing it changes what both replies parse.
 */
package driver.cab.com.communication.response;

import java.io.Serializable;

/**
 * A client calling the driver, as the socket sends it.
 */
public class OnDriverResponse {

    private boolean success;
    private String message;
    private Client client;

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

    public Client getClient() {
        return client;
    }

    public void setClient(Client client) {
        this.client = client;
    }

    /**
     * Client is Serializable, so it can be stored in an Intent or Bundle extra and passed between
     * screens. Its four fields are all Strings, which serialize without extra work.
     */
    public static class Client implements Serializable {

        private String _id;
        private String displayName;
        private String contactNumber;
        private String profileImageURL;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getContactNumber() {
            return contactNumber;
        }

        public void setContactNumber(String contactNumber) {
            this.contactNumber = contactNumber;
        }

        public String getProfileImageURL() {
            return profileImageURL;
        }

        public void setProfileImageURL(String profileImageURL) {
            this.profileImageURL = profileImageURL;
        }
    }
}
