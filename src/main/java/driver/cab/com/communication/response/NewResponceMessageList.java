package driver.cab.com.communication.response;

import driver.cab.com.communication.models.ChatModel;

import java.util.List;

/**
 * Reply of "getAllAlerts": the alerts between a driver and dispatch, oldest first.
 */
public class NewResponceMessageList {
    private boolean success;
    private String message;
    private List<ChatModel> queryMessages;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<ChatModel> getQueryMessages() {
        return queryMessages;
    }
}
