package com.alvabex.news.location;

/**
 * Told by LocationRefreshHandler about each new fix. position is the value last given to
 * LocationRefreshHandler.setPosition (for example the feed row that asked), 0 if none was given.
 */
public interface LocationChangeListener {

    void onLocationChanged(double latitude, double longitude, int position);
}
