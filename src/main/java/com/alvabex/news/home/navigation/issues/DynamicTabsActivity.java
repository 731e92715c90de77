package com.alvabex.news.home.navigation.issues;

import com.alvabex.news.detailed.GenreDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Hub whose tabs come from the server (explore/dynamictabs for the "id" extra). It shows the same
 * header as the genre page (title, subtitle, image, follow button, optional date filter, all from
 * Navigator's extras) but no fixed tabs.
 */
public class DynamicTabsActivity extends GenreDetailActivity {

    public static final String PAGE_NAME = "dynamic_tabs";

    @Override
    public void onCreate() {
        super.onCreate();
        setDynamicTabs(true);
    }

    @Override
    public List<Object> getDefaultTabs() {
        return new ArrayList<>();
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }
}
