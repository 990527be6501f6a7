/*
 * Holds one chat message as plain fields: its id, a sender in the DriverAlertModel.Sender shape, a
 * type, a creation time, the text and a media value.
 */
package driver.cab.com.communication.models;

import driver.cab.com.communication.response.DriverAlertModel;

/**
 * One chat message: a driver alert or a query message, with its sender.
 */
public class ChatModel {
    private String _id;
    /**
     * Reuses the sender type of the driver alert response, so alerts and chat messages share one
     * sender shape.
     */
    private DriverAlertModel.Sender sender;
    private String type;
    /**
     * Kept as the string it arrives in; no date parsing happens here.
     */
    private String created;
    private String message;
    private String media;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public DriverAlertModel.Sender getSender() {
        return sender;
    }

    public void setSender(DriverAlertModel.Sender sender) {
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
}
