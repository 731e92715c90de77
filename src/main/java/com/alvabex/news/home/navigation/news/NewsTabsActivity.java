/*
 * Hosts the topical feeds as a single fragment in a bare container view. The activity sets the day
 * or night theme, creates the Tabs fragment once and logs a screen view on each resume. Tabs
 * supplies the fixed tab list and no user tabs, inflates the trends layout, binds its views and
 * lets DefaultTabFragment build the strip through setupTabs.
 */
package com.alvabex.news.home.navigation.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.community.model.CommunityLabelInfo;
import com.alvabex.news.home.common.fragments.DefaultTabFragment;
import com.alvabex.news.other.TabEnum;
import com.alvabex.news.preferences.CountrySharedPreference;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * The topical news feeds (Navigator "news_foryou"): the tabs that DefaultTabFragment maps, in one
 * tab strip.
 */
public class NewsTabsActivity extends AppCompatActivity {

    public static final String PAGE_NAME = "news_tabs";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that views created afterwards use it; a
        // night mode of 0 picks the day theme and any other value picks the night theme.
        setTheme(CountrySharedPreference.getInstance().getNightMode() == 0 ? R.style.AppMainTheme : R.style.AppMainThemeNight);
        super.onCreate(savedInstanceState);
        // The container is built in code and given a generated id, so no layout file is needed and
        // the fragment transaction has an id to attach to.
        FrameLayout content = new FrameLayout(this);
        content.setId(View.generateViewId());
        setContentView(content);
        // After recreation the fragment manager restores the existing Tabs fragment itself; adding
        // another here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(content.getId(), new Tabs()).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.getInstance().logScreenView(PAGE_NAME, null);
    }

    /** Latest, for you, follows, trending and the genre feeds, laid out as NotificationFragment lays its tabs. */
    public static class Tabs extends DefaultTabFragment {
        @Override
        public List<Object> getDefaultTabs() {
            // Tabs appear in this list in the order they are added here.
            List<Object> tabs = new ArrayList<>();
            tabs.add(TabEnum.LATEST);
            tabs.add(TabEnum.RECOMMENDED);
            tabs.add(TabEnum.FOLLOWS);
            tabs.add(TabEnum.TRENDING);
            tabs.add(TabEnum.POLITICS);
            tabs.add(TabEnum.ENTERTAINMENT);
            tabs.add(TabEnum.SPORTS);
            tabs.add(TabEnum.BUSINESS);
            return tabs;
        }

        @Override
        public List<CommunityLabelInfo> getUserTabs() {
            // Null rather than an empty list; DefaultTabFragment has to accept a missing user-tab
            // list.
            return null;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_trends, container, false);
            // Computed with the same night-mode test as the activity, so the fragment and its host
            // agree on the theme.
            mode = CountrySharedPreference.getInstance().getNightMode() == 0 ? R.style.AppMainTheme : R.style.AppMainThemeNight;
            ButterKnife.bind(this, view);
            // Any adapter left from an earlier view of this fragment is dropped before
            // setupTabs(0) runs against the newly bound views.
            adapter = null;
            setupTabs(0);
            return view;
        }
    }
}
