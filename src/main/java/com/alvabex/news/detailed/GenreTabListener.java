package com.alvabex.news.detailed;

/**
 * Listener to addTab
 *
 */
public interface GenreTabListener {
    /**
     * Asks the implementer to add a tab.
     */
    void addTab();
}
