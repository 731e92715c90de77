/*
 * Shows posts that match a topic keyword, with the keyword and header title taken from the
 * starting intent. Both URL builders call the searchtopic batch endpoint with topictype
 * "customgenre", the decoded keyword, the user id, an etag and the page name "memes". The main
 * load uses etagOfMainFeed, and refresh uses its etag argument. Back, destroy and resume work as
 * on the other feed screens: an "unknown" source rebuilds HomeActivity, destroy leaves the Otto
 * bus, and resume logs a screen view.
 */
package com.alvabex.news.fun;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.other.SimpleRecyclerViewActivity;
import com.alvabex.news.utils.Util;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class TopicSearchActivity extends SimpleRecyclerViewActivity {

    private static final String TAG = FunActivity.class.getSimpleName();
    /**
     * Search term read from the "keyword" extra and sent with every feed request.
     */
    private String keyword;
    public String sourcePage;
    public static final String PAGE_NAME = "memes";

    @Override
    public void BuildParcelData(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // The title is stored in the inherited title field, which getHeaderTitle returns.
            this.keyword = bundle.getString("keyword");
            this.title = bundle.getString("key.title");
            sourcePage = bundle.getString("source.page");
            // An empty or missing "key.title" extra makes the header show "Topic".
            if (TextUtils.isEmpty(title))
                title = "Topic";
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
    public String getCardType() {
        return "large";
    }

    @Override
    public String getPullToRequestUrl(String etag, String firstDoc) {
        // Unlike the other feed screens, there is no check on mainFeedUrl here, so refresh always
        // builds a URL.
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("topictype", "customgenre"));
        // The stored keyword goes through Util.decode before it is added as a request value.
        mainFeedQParams.add(Util.getNameValuePair("keyword", Util.decode(keyword)));
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getUserId_2()));
        mainFeedQParams.add(Util.getNameValuePair("etag", etag));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        // Reassigned on each call, so mainFeedUrl always points at the search endpoint after any
        // build.
        mainFeedUrl = "https://api.feedhost.example/pvrest-2/restapi/posts/searchtopic/batch/";
        return Util.buildUrl(mainFeedUrl, firstDoc, mainFeedQParams);
    }

    @Override
    public String getMainFeedUrl(String firstDoc) {
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("topictype", "customgenre"));
        mainFeedQParams.add(Util.getNameValuePair("keyword", Util.decode(keyword)));
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getUserId_2()));
        mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        mainFeedUrl = "https://api.feedhost.example/pvrest-2/restapi/posts/searchtopic/batch/";
        return Util.buildUrl(mainFeedUrl, firstDoc, mainFeedQParams);
    }

    @Override
    public void onBackPressed() {
        if (!TextUtils.isEmpty(sourcePage)) {
            if (sourcePage.equalsIgnoreCase("unknown")) {
                Intent intent = new Intent(TopicSearchActivity.this, HomeActivity.class);
                // When the source page is "unknown", the current task is replaced by a new
                // HomeActivity opened on the vibe tab.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("tab.selection", "vibe.tab");
                startActivity(intent);
            }
        }
        finish();
        // The open/close animation is applied only on devices without a notch.
        if (!Util.isNotchDevice(this))
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        try {
            // Unregister errors are ignored so that super.onDestroy is always reached.
            BusHandler.getInstance().getBus().unregister(this);
        } catch (Exception exception) {
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen view is logged under PAGE_NAME, so it is reported as "memes".
        AnalyticsHelper.getInstance().logScreenView(PAGE_NAME, null);
    }

    @Subscribe
    @Override
    public void onPostInfoChanged(PostInfoChangedEvent event) {
        updatePost(event);
    }
}
