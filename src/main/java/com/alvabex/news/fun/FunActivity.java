/*
 * Shows a video feed screen on top of SimpleRecyclerViewActivity by supplying the page name "lol",
 * a header title and the feed URLs. Both URL builders target the same lol batch endpoint with the
 * user id, an etag, the page name and loltype "videos". The first load uses the inherited
 * etagOfMainFeed, while pull-to-refresh uses the etag passed in. Back navigation starts a fresh
 * HomeActivity when the screen came from an "unknown" source, and the screen leaves the event bus
 * on destroy.
 */
package com.alvabex.news.fun;

import android.content.Intent;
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

public class FunActivity extends SimpleRecyclerViewActivity {

    private static final String TAG = FunActivity.class.getSimpleName();
    public String sourcePage;
    public static final String PAGE_NAME = "lol";

    @Override
    public void BuildParcelData(Intent intent) {
        if (intent != null) {
            // Only the source page is read; onBackPressed later uses it to decide whether to
            // rebuild the home screen.
            sourcePage = intent.getExtras().getString("source.page");
        }
    }

    @Override
    public String getPageName() { return PAGE_NAME; }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.tab_fun);
    }

    @Override
    public String getPullToRequestUrl(String etag, String firstDoc) {
        // Returns null while mainFeedUrl is empty; in this class only the URL builders assign it,
        // so a refresh before the first main-feed request yields no URL.
        if (TextUtils.isEmpty(mainFeedUrl))
            return null;

        // A fresh list on each call, so parameters from an earlier request never carry over.
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getUserId_2()));
        mainFeedQParams.add(Util.getNameValuePair("etag", etag));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        mainFeedQParams.add(Util.getNameValuePair("loltype", "videos"));
        mainFeedUrl = "https://api.feedhost.example/pvrest-2/restapi/posts/lol/batch/";
        return Util.buildUrl(mainFeedUrl, firstDoc, mainFeedQParams);
    }

    @Override
    public String getMainFeedUrl(String firstDoc) {
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getUserId_2()));
        mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        mainFeedQParams.add(Util.getNameValuePair("loltype", "videos"));
        mainFeedUrl = "https://api.feedhost.example/pvrest-2/restapi/posts/lol/batch/";
        return Util.buildUrl(mainFeedUrl, firstDoc, mainFeedQParams);
    }

    @Override
    public void onBackPressed() {
        if (!TextUtils.isEmpty(sourcePage)) {
            if (sourcePage.equalsIgnoreCase("unknown")) {
                Intent intent = new Intent(FunActivity.this, HomeActivity.class);
                // NEW_TASK with CLEAR_TASK wipes the current task, so HomeActivity, opened on the
                // vibe tab, becomes its only screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("tab.selection", "vibe.tab");
                startActivity(intent);
            }
        }
        finish();
        // The custom close animation is skipped on notch devices.
        if (!Util.isNotchDevice(this))
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        try {
            // Any exception from unregister, such as when this object is not registered, is
            // ignored so that super.onDestroy still runs.
            BusHandler.getInstance().getBus().unregister(this);
        }catch (Exception exception){}
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.getInstance().logScreenView(PAGE_NAME, null);
    }

    @Subscribe
    @Override
    public void onPostInfoChanged(PostInfoChangedEvent event) {
        updatePost(event);
    }
}
