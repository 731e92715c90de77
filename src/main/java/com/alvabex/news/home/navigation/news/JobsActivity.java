/*
 * Supplies SimpleTabActivity with the five job tab kinds, the jobs header title and the page name,
 * then logs a screen view each time the screen resumes.
 */
package com.alvabex.news.home.navigation.news;

import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.other.SimpleTabActivity;
import com.alvabex.news.other.TabEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Job posts by kind (Navigator "jobs"): the job tabs that DefaultTabActivity maps to JobFragment.
 */
public class JobsActivity extends SimpleTabActivity {

    public static final String PAGE_NAME = "jobs";

    @Override
    public List<Object> getDefaultTabs() {
        // A new list is built on each call, so a caller that changes the returned list does not
        // change what later calls return.
        List<Object> tabs = new ArrayList<>();
        tabs.add(TabEnum.GOVT_JOBS);
        tabs.add(TabEnum.BANK_JOBS);
        tabs.add(TabEnum.RAILWAY_JOBS);
        tabs.add(TabEnum.PRIVATE_JOBS);
        tabs.add(TabEnum.JOB_NOTIFICATIONS);
        return tabs;
    }

    @Override
    public int getHeaderTitle() {
        return R.string.jobs;
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs in onResume, so every return to the screen logs a view, not just the first
        // start.
        AnalyticsHelper.getInstance().logScreenView(PAGE_NAME, null);
    }
}
