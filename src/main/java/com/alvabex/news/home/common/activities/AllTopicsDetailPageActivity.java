/*
 * Gives SimpleTabActivity its tabs, a header title and a page name, and logs a screen view under
 * that page name on every resume.
 */
package com.alvabex.news.home.common.activities;

import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.other.SimpleTabActivity;
import com.alvabex.news.other.TabEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * "See all" of the trending topics card: all trending topics and the top profiles, as tabs.
 */
public class AllTopicsDetailPageActivity extends SimpleTabActivity {

    public static final String PAGE_NAME = "all_topics_detail";

    @Override
    public List<Object> getDefaultTabs() {
        // A new list on each call, holding the trending topics tab first and the top profiles tab
        // second.
        List<Object> tabs = new ArrayList<>();
        tabs.add(TabEnum.TRENDING_ALL_TOPICS);
        tabs.add(TabEnum.TOP_PROFILES);
        return tabs;
    }

    @Override
    public int getHeaderTitle() {
        return R.string.tab_trending_topics;
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.getInstance().logScreenView(PAGE_NAME, null);
    }
}
