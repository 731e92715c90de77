package com.alvabex.news.home.navigation.news.tabs;

import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.squareup.otto.Subscribe;

/**
 * Sports tab: the latest articles of genre "6", the sports genre followed on the location screen.
 */
public class SportsNewsFragment extends BusinessNewsFragment {
    public static final String PAGE_NAME = "news_sports";
    private static final String GENRE_ID = "6";

    public static SportsNewsFragment newInstance() {
        return new SportsNewsFragment();
    }

    @Override
    protected String getGenreId() {
        return GENRE_ID;
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    /**
     * Otto finds subscribers among the methods a class declares itself, so each tab declares its own.
     */
    @Override
    @Subscribe
    public void onPostInfoChanged(PostInfoChangedEvent event) {
        updatePost(event);
    }
}
