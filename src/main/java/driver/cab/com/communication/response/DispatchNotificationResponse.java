/*
 * Data holder for news-feed replies. It has no message field, only a success flag and the feed
 * data.
 */
package driver.cab.com.communication.response;

import driver.cab.com.communication.models.DispatchNoti;

import java.util.List;

/**
 * The news feed: the whole feed ("completeNewsFeed") or one new item ("newFeedItem").
 */
public class DispatchNotificationResponse {
    private boolean success;
    /**
     * Filled for whole-feed replies; it stays null when the reply holds a single item.
     */
    private List<DispatchNoti> notifications;
    /**
     * Filled for single-item replies; check which field is set before use.
     */
    private DispatchNoti notification;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<DispatchNoti> getNotifications() {
        return notifications;
    }

    public void setNotifications(List<DispatchNoti> notifications) {
        this.notifications = notifications;
    }

    public DispatchNoti getNotification() {
        return notification;
    }

    public void setNotification(DispatchNoti notification) {
        this.notification = notification;
    }
}
