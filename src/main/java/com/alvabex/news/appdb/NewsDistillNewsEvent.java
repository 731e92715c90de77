package com.alvabex.news.appdb;

/**
 * Marks the items (home news items, custom topics) that the app keeps in its local database.
 */
public interface NewsDistillNewsEvent {
}
