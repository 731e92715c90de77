/*
 * Screen that shows the notification tabs through SimpleTabActivity: getDefaultTabs supplies the
 * tab list in display order, getHeaderTitle supplies the title string resource, and every resume
 * logs a screen view under PAGE_NAME.
 */
package com.alvabex.news.home.navigation.notifications;

import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.other.SimpleTabActivity;
import com.alvabex.news.other.TabEnum;
import com.alvabex.news.photos.PhotosActivity;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends SimpleTabActivity {
    private static final String TAG = PhotosActivity.class.getSimpleName();

    public final static String PAGE_NAME = "notification";

    @Override
    public List<Object> getDefaultTabs() {
        List<Object> notificationTabEnum = new ArrayList<>();

        // Tabs appear in this order: news, vibe, then all. The list is typed as Object to match
        // the base class signature.
        notificationTabEnum.add(TabEnum.NOTIFICATION_NEWS);
        notificationTabEnum.add(TabEnum.NOTIFICATION_VIBE);
        notificationTabEnum.add(TabEnum.NOTIFICATION_ALL);

        return notificationTabEnum;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, so coming back from another screen counts as a new view.
        AnalyticsHelper.getInstance().logScreenView(PAGE_NAME, null);
    }

    @Override
    public int getHeaderTitle() {
        return R.string.txtnotification;
    }
}
