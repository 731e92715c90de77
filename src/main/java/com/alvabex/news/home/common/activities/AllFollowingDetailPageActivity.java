package com.alvabex.news.home.common.activities;

import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.other.SimpleTabActivity;
import com.alvabex.news.other.TabEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Everything the member follows, from the local labels database (the following tab alone, so the
 * tab strip is hidden).
 */
public class AllFollowingDetailPageActivity extends SimpleTabActivity {

    public static final String PAGE_NAME = "following";

    @Override
    public List<Object> getDefaultTabs() {
        List<Object> tabs = new ArrayList<>();
        tabs.add(TabEnum.FOLLOWING);
        return tabs;
    }

    @Override
    public int getHeaderTitle() {
        return R.string.tab_following;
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
