package driver.cab.com.communication.models;

/**
 * One chat message: a driver alert or a query message, with its sender.
 */
public class ChatModel {
    private String _id;
    private Sender sender;
    private String type;
    private String created;
    private String message;
    private String media;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public Sender getSender() {
        return sender;
    }

    public void setSender(Sender sender) {
        this.sender = sender;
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMedia() {
        return media;
    }

    /** Who wrote a message. */
    public static class Sender {
        private String _id;
        private String displayName;

        public String get_id() {
            return _id;
        }

        public String getDisplayName() {
            return displayName;
        }
    }
}
