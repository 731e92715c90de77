/*
 * Shows the posts of one bucket by giving SimpleRecyclerViewActivity the feed URLs it requests.
 * Both the first load and pull-to-refresh go through buildFeedUrl. It rebuilds the query (user id,
 * bucket number, etag, page name), stores it and the base URL in inherited fields, and then joins
 * them with the batch id. The first load uses the inherited etagOfMainFeed and a refresh uses the
 * etag it is handed. bucketNumber is only set in BuildParcelData, so URLs built before it runs
 * carry a null bucket.
 */
package com.alvabex.news.feed;

import android.content.Intent;

import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.other.SimpleRecyclerViewActivity;
import com.alvabex.news.utils.Util;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * The other sources of a story: the posts of one bucket ("bucket.number"), under the story's title
 * ("key.title"). With "type" set the screen closes with the push-down transition.
 */
public class BucketNumActivity extends SimpleRecyclerViewActivity {

    public static final String PAGE_NAME = "more_sources";
    private static final String FEED_URL = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/latest/batch/";
    private String bucketNumber;
    private boolean pushDownTransition;

    @Override
    public void BuildParcelData(Intent intent) {
        // With a null intent, bucketNumber and title stay null and the push-down flag stays false.
        if (intent != null) {
            bucketNumber = intent.getStringExtra("bucket.number");
            // title is an inherited field, and getHeaderTitle returns it unchanged.
            title = intent.getStringExtra("key.title");
            pushDownTransition = intent.getBooleanExtra("type", false);
        }
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public String getHeaderTitle() {
        return title;
    }

    @Override
    public String getMainFeedUrl(String batchId) {
        return buildFeedUrl(etagOfMainFeed, batchId);
    }

    @Override
    public String getPullToRequestUrl(String etag, String batchId) {
        return buildFeedUrl(etag, batchId);
    }

    private String buildFeedUrl(String etag, String batchId) {
        // A fresh list on every call keeps parameters from an earlier page or refresh from piling
        // up.
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getUserId_2()));
        mainFeedQParams.add(Util.getNameValuePair("bucketnum", bucketNumber));
        mainFeedQParams.add(Util.getNameValuePair("etag", etag));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        mainFeedUrl = FEED_URL;
        return Util.buildUrl(mainFeedUrl, batchId, mainFeedQParams);
    }

    @Override
    public void onBackPressed() {
        finish();
        // The push-down flag wins over the notch check; with it off on a notch device, no custom
        // transition is set.
        if (pushDownTransition) {
            overridePendingTransition(R.anim.new_pushdown_in, R.anim.new_pushdown_out);
        } else if (!Util.isNotchDevice(this)) {
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.getInstance().logScreenView(PAGE_NAME, null);
    }

    /**
     * Otto delivers PostInfoChangedEvent here only while this object is registered on the bus.
     */
    @Subscribe
    @Override
    public void onPostInfoChanged(PostInfoChangedEvent event) {
        updatePost(event);
    }
}
