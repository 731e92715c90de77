/*
 * Tab fragment for notifications inside the home navigation, built on DefaultTabFragment. It
 * offers only the news and vibe tabs and no user tabs. onCreateView picks a theme from the
 * night-mode preference, binds views and keeps the app bar opaque, then rebuilds the tabs from a
 * cleared adapter. Showing and hiding the fragment registers and unregisters it on the event bus,
 * and showing it also logs analytics.
 */
package com.alvabex.news.home.navigation.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.community.model.CommunityLabelInfo;
import com.alvabex.news.home.common.fragments.DefaultTabFragment;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.other.TabEnum;
import com.alvabex.news.preferences.CountrySharedPreference;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragment extends DefaultTabFragment {
    @Override
    public List<Object> getDefaultTabs() {
        // Only two tabs here, unlike NotificationActivity, which adds an "all" tab as well.
        List<Object> notificationTabEnum = new ArrayList<>();

        notificationTabEnum.add(TabEnum.NOTIFICATION_NEWS);
        notificationTabEnum.add(TabEnum.NOTIFICATION_VIBE);

        return notificationTabEnum;
    }

    /**
     * The tab set is fixed, so a reorder request does nothing.
     */
    @Override
    public void reorderTabs(int position) {

    }

    @Override
    public List<CommunityLabelInfo> getUserTabs() {
        // There are no user-defined tabs; callers get null, not an empty list.
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the fragment_trends layout for the tab host.
        View view = inflater.inflate(R.layout.fragment_trends, container, false);
        CountrySharedPreference countrySharedPreference = CountrySharedPreference.getInstance();
        int isNightMode = countrySharedPreference.getNightMode();
        // A stored night mode of 0 selects the day theme. Any other value selects the night theme.
        if (isNightMode == 0) {
            mode = R.style.AppMainTheme;
        } else {
            mode = R.style.AppMainThemeNight;
        }
        // Binds view fields from the inflated layout. appBarLayout is used right after, so the
        // binding has to come first.
        ButterKnife.bind(this, view);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Keeps the bar fully opaque at every scroll offset.
                appBarLayout.setAlpha(1);
            }
        });
        // The adapter is cleared so that setupTabs(0) starts from a fresh state each time the view
        // is created.
        adapter = null;
        setupTabs(0);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // While hidden, the fragment gets no bus events. Showing it registers it again and logs
        // both an event and a screen view under the news-notifications name.
        if (hidden) {
            BusHandler.getInstance().getBus()
                    .unregister(this);
        } else {
            BusHandler.getInstance().getBus()
                    .register(this);

            AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("notifications_news"), null);
            AnalyticsHelper.getInstance().logScreenView("notifications_news", null);
        }
    }
}
