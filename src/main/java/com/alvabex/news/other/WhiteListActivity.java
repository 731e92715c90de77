package com.alvabex.news.other;

import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.search.KeywordActivity;
import com.squareup.otto.Subscribe;

/**
 * The posts a notification names ("white.list", leaving out "black.list"), under the notification's
 * title. It is the keyword screen with the notification search (type 1) and its own page name.
 */
public class WhiteListActivity extends KeywordActivity {

    public static final String PAGE_NAME = "whitelist";

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    @Subscribe
    public void onPostInfoChanged(PostInfoChangedEvent event) {
        updatePost(event);
    }
}
