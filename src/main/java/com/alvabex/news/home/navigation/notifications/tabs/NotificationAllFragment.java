/*
 * Notification tab that fills its list from stored notifications instead of a server feed.
 * isOfflineFeed returns true, and addOfflineDataToMasterList parses each stored record's JSON into
 * a PushNotification and appends it to the inherited masterList. No URL getter is overridden, so
 * the parent's null feed URLs stay in effect.
 */
package com.alvabex.news.home.navigation.notifications.tabs;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.alvabex.news.appdb.PreferencesDB;
import com.alvabex.news.pushnotifications.NotificationObj;
import com.alvabex.news.pushnotifications.PushNotification;

import java.util.List;

public class NotificationAllFragment extends NotificationRecyclerViewFragment {

    public final static String PAGE_NAME = "notifications_all";
    private static final String TAG = NotificationAllFragment.class.getSimpleName();

    public NotificationAllFragment() {
    }

    public static NotificationAllFragment newInstance() {
        return new NotificationAllFragment();
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public boolean isOfflineFeed() {
        return true;
    }

    @Override
    public void addOfflineDataToMasterList() {
        // Reads the same stored list that the news tab uses.
        List<NotificationObj> notificationObjs = PreferencesDB.getInstance().getOfflineNewsNotifications();
        if(!CollectionUtils.isEmpty(notificationObjs)) {
            for(NotificationObj notificationObj : notificationObjs) {
                try {
                    // Gson returns null for a null or empty JSON string, and the null check below
                    // skips such records.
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public String getCardType() {
        return "small";
    }
}
