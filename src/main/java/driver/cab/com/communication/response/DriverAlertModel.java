/*
 * Data holder for one message sent to the driver: its id, text, type, creation time and sender.
 */
package driver.cab.com.communication.response;

/**
 * A message sent to the driver.
 */
public class DriverAlertModel {

    /**
     * The server's id for the message, held under the server's field name _id.
     */
    private String _id;
    private String message;
    private String type;
    /**
     * Creation time kept as the server's text; nothing here parses it.
     */
    private String created;
    /**
     * Null when the message carries no sender object.
     */
    private Sender sender;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public Sender getSender() {
        return sender;
    }

    public void setSender(Sender sender) {
        this.sender = sender;
    }

    /**
     * Who sent the message: the sender's server id and the name to show for them.
     */
    public static class Sender {

        private String _id;
        private String displayName;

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
    }
}
