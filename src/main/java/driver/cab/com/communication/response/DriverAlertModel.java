package driver.cab.com.communication.response;

import driver.cab.com.communication.models.ChatModel;

/**
 * An alert sent to a driver or dispatcher, as pushed with "newAlertReceiver".
 */
public class DriverAlertModel {
    private String _id;
    private ChatModel.Sender sender;
    private String type;
    private String created;
    private String message;

    public String get_id() {
        return _id;
    }

    public ChatModel.Sender getSender() {
        return sender;
    }

    public String getType() {
        return type;
    }

    public String getCreated() {
        return created;
    }

    public String getMessage() {
        return message;
    }
}
