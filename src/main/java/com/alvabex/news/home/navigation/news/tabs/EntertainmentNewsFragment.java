package com.alvabex.news.home.navigation.news.tabs;

import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.squareup.otto.Subscribe;

/**
 * Entertainment tab: the latest articles of genre "3", the genre TabEnum.ENTERTAINMENT names.
 */
public class EntertainmentNewsFragment extends BusinessNewsFragment {
    public static final String PAGE_NAME = "news_entertainment";
    private static final String GENRE_ID = "3";

    public static EntertainmentNewsFragment newInstance() {
        return new EntertainmentNewsFragment();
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
