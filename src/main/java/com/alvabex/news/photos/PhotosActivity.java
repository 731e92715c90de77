/*
 * Fills in the hooks of SimpleRecyclerViewActivity for the photo feed: the page name, the card
 * type, the header title and the URLs for the first load and for pull-to-refresh. Both URL hooks
 * go through buildFeedUrl, which also writes the inherited mainFeedQParams and mainFeedUrl fields
 * as a side effect. The screen remembers which page opened it, and that decides where back leads.
 * Post changes arrive over the event bus and are handed to the inherited updatePost.
 */
package com.alvabex.news.photos;

import android.content.Intent;
import android.text.TextUtils;

import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.constants.PageNameConstants;
import com.alvabex.news.constants.ParamValues;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.other.SimpleRecyclerViewActivity;
import com.alvabex.news.utils.Util;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * Feed screen of the latest photo posts, shown as large cards.
 */
public class PhotosActivity extends SimpleRecyclerViewActivity {

    public static final String PAGE_NAME = PageNameConstants.PAGE_PHOTOS;
    private static final String FEED_URL = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/latest/batch/";
    /**
     * Read from the "source.page" extra; it stays null when the intent has no such extra.
     */
    public String sourcePage;

    /**
     * A null intent leaves sourcePage unchanged.
     */
    @Override
    public void BuildParcelData(Intent intent) {
        if (intent != null) {
            sourcePage = intent.getStringExtra("source.page");
        }
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public String getCardType() {
        return "large";
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.photos);
    }

    @Override
    public String getMainFeedUrl(String batchId) {
        // The first load uses the inherited etagOfMainFeed, while pull-to-refresh uses the etag
        // its caller passes in.
        return buildFeedUrl(etagOfMainFeed, batchId);
    }

    @Override
    public String getPullToRequestUrl(String etag, String batchId) {
        return buildFeedUrl(etag, batchId);
    }

    private String buildFeedUrl(String etag, String batchId) {
        // A new list on each call keeps the parameters of earlier requests from piling up in the
        // shared field.
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getUserId_2()));
        mainFeedQParams.add(Util.getNameValuePair("newstype", ParamValues.NEWS_TYPE_PHOTO));
        mainFeedQParams.add(Util.getNameValuePair("etag", etag));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        // Assigning the shared mainFeedUrl here keeps the inherited field in step with the URL
        // that is returned.
        mainFeedUrl = FEED_URL;
        return Util.buildUrl(mainFeedUrl, batchId, mainFeedQParams);
    }

    @Override
    public void onBackPressed() {
        // Opened from an unknown source, back starts Home on the vibe tab in a new task.
        if (!TextUtils.isEmpty(sourcePage) && sourcePage.equalsIgnoreCase("unknown")) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("tab.selection", "vibe.tab");
            startActivity(intent);
        }
        finish();
        // On notch devices the default exit animation is kept.
        if (!Util.isNotchDevice(this)) {
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, so coming back to this screen counts as another view.
        AnalyticsHelper.getInstance().logScreenView(PAGE_NAME, null);
    }

    @Subscribe
    @Override
    public void onPostInfoChanged(PostInfoChangedEvent event) {
        updatePost(event);
    }
}
