/*
 * Reuses the group page for polls. It keeps all of the parent's header, follow and query-parameter
 * logic and swaps in polls endpoints and its own page name. The endpoint change works because the
 * parent's feed URL builders call the overridable getMainFeedUrl().
 */
package com.alvabex.news.community.group;

import android.content.Intent;
import android.text.TextUtils;

import com.alvabex.news.R;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.utils.Util;

public class CommunityPollsActivity extends CommunityGroupActivity {

    public static final String PAGE_NAME = "polls";

    /**
     * A separate copy of the source page is kept, because the parent's field is private.
     */
    private String sourcePage;

    @Override
    public void BuildParcelData(Intent intent) {
        // The parent resolves the group first, and this method then stores the source page for its
        // own back handling.
        super.BuildParcelData(intent);
        if (getIntent() != null) {
            sourcePage = getIntent().getStringExtra("source.page");
        }
    }

    @Override
    public String getMainFeedUrl() {
        String url = null;
        // Endpoints are chosen in the same order as the parent: location-based, then radius-based,
        // then the general latest feed.
        if (Util.isLocationBasedCommunity(communities)) {
            url = "https://api.communityfeed.example/rest-2/restapi/polls/unifiedlocation/latest/batch/";
        } else if (Util.isRadiusBasedCommunity(communities)) {
            url = "https://api.communityfeed.example/rest-2/restapi/polls/nearby/batch/";
        }
        if (TextUtils.isEmpty(url)) {
            url = "https://api.communityfeed.example/rest-2/restapi/polls/latest/batch/";
        }
        return url;
    }

    @Override
    public void onBackPressed() {
        if (!TextUtils.isEmpty(sourcePage) && sourcePage.equalsIgnoreCase("unknown")) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("tab.selection", "vibe.tab");
            startActivity(intent);
        }
        finish();
        if (!Util.isNotchDevice(this)) {
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
        // This continues into CommunityGroupActivity.onBackPressed, which runs its own source-page
        // check before the platform back handling.
        super.onBackPressed();
    }

    /**
     * The parent uses this name for the "pagename" query parameter and for the analytics screen
     * view.
     */
    @Override
    public String getPageName() {
        return PAGE_NAME;
    }
}
