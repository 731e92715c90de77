/*
 * Vibe notification tab. It builds requests the same way as the news tab but points them at the
 * vibe endpoint, and it has no offline loader of its own. Both URL getters rebuild the inherited
 * query list and base URL on every call, sending the etag, the page name and the coordinates
 * resolved by the parent fragment.
 */
package com.alvabex.news.home.navigation.notifications.tabs;

import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.utils.Util;

import java.util.ArrayList;

public class NotificationVibeFragment extends NotificationRecyclerViewFragment {

    public final static String PAGE_NAME = "notifications_vibe";
    private static final String TAG = NotificationVibeFragment.class.getSimpleName();

    public NotificationVibeFragment() {
    }

    public static NotificationVibeFragment newInstance() {
        return new NotificationVibeFragment();
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public String getCardType() {
        return "small";
    }

    @Override
    public String getMainFeedUrl(String nextBatch) {
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));
        // getPageName here returns notifications_vibe, which is what sets this query apart from
        // the news tab's otherwise identical one.
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        mainFeedQParams.add(Util.getNameValuePair("latitude", latitude));
        mainFeedQParams.add(Util.getNameValuePair("longitude", longitude));
        // Only the vibe path segment differs from the news URL. The member id is read at call
        // time.
        mainFeedUrl = "https://api.newsfeed.example/restapi/notifications/vibe/member/"
                + AppContext.getMemberId() + "/batch/";

        return Util.buildUrl(mainFeedUrl,
                nextBatch, mainFeedQParams);
    }

    @Override
    public String getPullToRequestUrl(String etag, String nextBatch) {
        mainFeedQParams = new ArrayList<>();
        // Pull to refresh sends the caller's etag instead of etagOfMainFeed.
        mainFeedQParams.add(Util.getNameValuePair("etag", etag));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        mainFeedQParams.add(Util.getNameValuePair("latitude", latitude));
        mainFeedQParams.add(Util.getNameValuePair("longitude", longitude));
        mainFeedUrl = "https://api.newsfeed.example/restapi/notifications/vibe/member/"
                + AppContext.getMemberId() + "/batch/";

        return Util.buildUrl(mainFeedUrl, nextBatch, mainFeedQParams);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
