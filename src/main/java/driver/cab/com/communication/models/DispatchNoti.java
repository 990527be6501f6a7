/*
 * Holds one news feed item: its text and its creation time, kept as a string without parsing.
 */
package driver.cab.com.communication.models;

/**
 * An item of the dispatchers' news feed ("completeNewsFeed", "newFeedItem").
 */
public class DispatchNoti {
    private String message;
    private String createdAt;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
