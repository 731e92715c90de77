/*
 * News notification tab. It builds server feed URLs and can also fill its list from stored
 * notifications. getMainFeedUrl and getPullToRequestUrl both target the member's news batch
 * endpoint with the same query set and differ only in which etag they send. Each call rebuilds the
 * inherited mainFeedQParams and mainFeedUrl fields, using the latitude and longitude the parent
 * resolves in onCreateView. addOfflineDataToMasterList parses each stored record into a
 * PushNotification and appends it to masterList.
 */
package com.alvabex.news.home.navigation.notifications.tabs;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.appdb.PreferencesDB;
import com.alvabex.news.pushnotifications.NotificationObj;
import com.alvabex.news.pushnotifications.PushNotification;
import com.alvabex.news.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class NotificationNewsFragment extends NotificationRecyclerViewFragment {

    public final static String PAGE_NAME = "notifications_news";
    private static final String TAG = NotificationNewsFragment.class.getSimpleName();

    public NotificationNewsFragment() {
    }

    public static NotificationNewsFragment newInstance() {
        return new NotificationNewsFragment();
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
    public void addOfflineDataToMasterList() {
        List<NotificationObj> notificationObjs = PreferencesDB.getInstance().getOfflineNewsNotifications();
        if(!CollectionUtils.isEmpty(notificationObjs)) {
            for(NotificationObj notificationObj : notificationObjs) {
                try {
                    // Gson returns null for a null or empty JSON string, and such records are
                    // skipped by the check below.
                    PushNotification demoData = new Gson().fromJson(notificationObj.getObj(), PushNotification.class);
                    if (demoData != null) {
                        masterList.add(demoData);
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    public String getMainFeedUrl(String nextBatch) {
        // The parameter list is recreated on every call, so pairs from an earlier request never
        // carry over.
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        // Coordinates may still be null if the parent found no location and no profile; they are
        // passed as they are.
        mainFeedQParams.add(Util.getNameValuePair("latitude", latitude));
        mainFeedQParams.add(Util.getNameValuePair("longitude", longitude));
        // The member id is read at call time, so each request uses the current member.
        mainFeedUrl = "https://api.newsfeed.example/restapi/notifications/news/member/"
                + AppContext.getMemberId() + "/batch/";

        return Util.buildUrl(mainFeedUrl,
                nextBatch, mainFeedQParams);
    }

    @Override
    public String getPullToRequestUrl(String etag, String nextBatch) {
        mainFeedQParams = new ArrayList<>();
        // Uses the caller's etag instead of etagOfMainFeed. This is the only difference from
        // getMainFeedUrl.
        mainFeedQParams.add(Util.getNameValuePair("etag", etag));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        mainFeedQParams.add(Util.getNameValuePair("latitude", latitude));
        mainFeedQParams.add(Util.getNameValuePair("longitude", longitude));
        mainFeedUrl = "https://api.newsfeed.example/restapi/notifications/news/member/"
                + AppContext.getMemberId() + "/batch/";

        return Util.buildUrl(mainFeedUrl, nextBatch, mainFeedQParams);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
