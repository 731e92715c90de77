package com.alvabex.news.messaging.event;

/**
 * To use when icons should be refreshed via event bus.
 */
public class RefreshIconsEvent {
    /**
     * Carries no data, so the event type alone is the signal.
     */
    public RefreshIconsEvent() {
    }
}
