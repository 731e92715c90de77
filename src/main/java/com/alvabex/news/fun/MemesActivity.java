/*
 * Shows a photo feed screen on top of SimpleRecyclerViewActivity, with page name "memes", large
 * cards and the memes header title. It calls the same lol batch endpoint as the video screen but
 * sends loltype "photos". The first load sends etagOfMainFeed as its etag, and pull-to-refresh
 * sends the etag it receives. Leaving the screen rebuilds HomeActivity on the vibe tab when it was
 * opened from an "unknown" source, and destroying it removes it from the Otto bus.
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

public class MemesActivity extends SimpleRecyclerViewActivity {

    private static final String TAG = FunActivity.class.getSimpleName();
    public String sourcePage;
    public static final String PAGE_NAME = "memes";

    @Override
    public void BuildParcelData(Intent intent) {
        if (intent != null) {
            // Keeps the source page so that onBackPressed can tell an "unknown" entry apart from a
            // normal one.
            sourcePage = intent.getExtras().getString("source.page");
        }
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public String getCardType() {
        // Asks the base list to draw each post with the large card layout.
        return "large";
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.tab_memes);
    }

    @Override
    public String getPullToRequestUrl(String etag, String firstDoc) {
        // Yields no refresh URL until mainFeedUrl has been set, which happens in the URL builders
        // of this class.
        if (TextUtils.isEmpty(mainFeedUrl))
            return null;

        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getUserId_2()));
        mainFeedQParams.add(Util.getNameValuePair("etag", etag));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        // Apart from the etag source, this list matches getMainFeedUrl; a change to one should be
        // mirrored in the other.
        mainFeedQParams.add(Util.getNameValuePair("loltype", "photos"));
        mainFeedUrl = "https://api.feedhost.example/pvrest-2/restapi/posts/lol/batch/";
        return Util.buildUrl(mainFeedUrl, firstDoc, mainFeedQParams);
    }

    @Override
    public String getMainFeedUrl(String firstDoc) {
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getUserId_2()));
        mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        mainFeedQParams.add(Util.getNameValuePair("loltype", "photos"));
        mainFeedUrl = "https://api.feedhost.example/pvrest-2/restapi/posts/lol/batch/";
        return Util.buildUrl(mainFeedUrl, firstDoc, mainFeedQParams);
    }

    @Override
    public void onBackPressed() {
        if (!TextUtils.isEmpty(sourcePage)) {
            if (sourcePage.equalsIgnoreCase("unknown")) {
                Intent intent = new Intent(MemesActivity.this, HomeActivity.class);
                // Clearing the task on top of starting a new one means back from HomeActivity does
                // not come back here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("tab.selection", "vibe.tab");
                startActivity(intent);
            }
        }
        finish();
        // On notch devices the default transition is kept.
        if (!Util.isNotchDevice(this))
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        try {
            // Exceptions from unregister are swallowed so that teardown continues to
            // super.onDestroy.
            BusHandler.getInstance().getBus().unregister(this);
        } catch (Exception exception) {
        }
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
