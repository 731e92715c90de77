/*
 * Shows the user's saved posts as an offline feed on top of SimpleRecyclerViewActivity. It
 * supplies the base class with its page name, header title and empty-state text, and builds its
 * rows from DetailedDBProvider's saved posts. PostInfoChangedEvent messages from the Otto bus are
 * passed to the base class's updatePost.
 */
package com.alvabex.news.profile.pocket;

import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.appdb.DetailedDBProvider;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.other.SimpleRecyclerViewActivity;
import com.alvabex.news.profile.recent.RecentActivity;
import com.squareup.otto.Subscribe;

import java.util.List;

public class SavedPostsActivity extends SimpleRecyclerViewActivity {

    public static final String PAGE_NAME = "saved";
    private static final String TAG = RecentActivity.class.getSimpleName();


    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public boolean isOfflineFeed() {
        return true;
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.saved);
    }

    @Override
    public int getNoPostText() {
        return R.string.no_saved_posts;
    }

    @Override
    public List<Object> getOfflineData() {
        DetailedDBProvider dbHelper = new DetailedDBProvider();
        List<Object> stickyArtticles1 = dbHelper.getSavedPosts();
        // Caps the list at its first 100 entries. With 250 saved rows, a 100-item subList view of
        // the same list is returned; 40 rows come back whole; a null or empty result is returned
        // as is.
        if (!CollectionUtils.isEmpty(stickyArtticles1) && stickyArtticles1.size() > 100) {
            return stickyArtticles1.subList(0, 100);
        } else {
            return stickyArtticles1;
        }
    }

    @Override
    public void onDestroy() {
        // Any exception from unregistering is ignored, for example when Otto is asked to
        // unregister an object it does not hold, so super.onDestroy still runs.
        try {
            BusHandler.getInstance().getBus().unregister(this);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Otto calls this for each PostInfoChangedEvent while this activity is registered on the bus.
     */
    @Subscribe
    @Override
    public void onPostInfoChanged(PostInfoChangedEvent event) {
        updatePost(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a screen view under PAGE_NAME every time the activity comes back to the foreground.
        AnalyticsHelper.getInstance().logScreenView(PAGE_NAME, null);
    }
}
