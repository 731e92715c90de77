/*
 * An event carrying the content type string of the notifications to delete; the field is final, so
 * it cannot change after construction.
 */
package com.alvabex.news.messaging.event;

/**
 * Notification delete event.
 */
public class NotificationsDeleteEvent {
    private final String contentType;

    public NotificationsDeleteEvent(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }
}
