package com.alvabex.news.other;

import java.util.List;

/**
 * Callbacks for the buffer to ping the view controller when a new batch of
 * posts has been pulled.
 */
public interface ClassifiedsFeedBufferUpdateListener
{
    /**
     * Receives up to 5 posts that were already removed from the buffer.
     */
    public void onUpdateBuffer(List<Object> objects);
}
