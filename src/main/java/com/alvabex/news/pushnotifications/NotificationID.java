package com.alvabex.news.pushnotifications;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out a new id for each grouped notification, so one group summary never replaces another.
 */
public class NotificationID {

    private static final AtomicInteger ID = new AtomicInteger(0);

    private NotificationID() {
    }

    public static int getID() {
        return ID.incrementAndGet();
    }
}
