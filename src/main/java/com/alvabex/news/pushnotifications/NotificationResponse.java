package com.alvabex.news.pushnotifications;

import java.util.List;

/**
 * One page of a notifications list, with its etag and the batch id of the next page.
 * notifications stays null when the response has none.
 */
public class NotificationResponse {
    private String etag;
    private String nextBatchId;
    private List<PushNotification> notifications;

    public String getEtag() {
        return etag;
    }

    public String getNextBatchId() {
        return nextBatchId;
    }

    public List<PushNotification> getNotifications() {
        return notifications;
    }
}
