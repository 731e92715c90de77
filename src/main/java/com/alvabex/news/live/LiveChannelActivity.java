/*
 * Screen that hosts two tabs, live channels first and then live events, which the
 * SimpleTabActivity base builds from getDefaultTabs. Each resume logs a screen view under the
 * "live" page name, and the header shows the live string resource.
 */
package com.alvabex.news.live;

import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.other.SimpleTabActivity;
import com.alvabex.news.other.TabEnum;

import java.util.ArrayList;
import java.util.List;

public class LiveChannelActivity extends SimpleTabActivity {

    public static final String PAGE_NAME = "live";

    @Override
    public List<Object> getDefaultTabs() {
        List<Object> sportsTabs = new ArrayList<Object>();
        sportsTabs.add(TabEnum.LIVE_CHANNELS);
        sportsTabs.add(TabEnum.LIVE_EVENTS);
        return sportsTabs;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.getInstance().logScreenView(PAGE_NAME, null);
    }


    @Override
    public int getHeaderTitle() {
        return R.string.live;
    }

}
