/*
 * Hosts a ViewPager of tab pages bound to a TabLayout, where each page comes from one entry of the
 * shared `tabs` list, which can hold TabEnum, CommunityLabelInfo, Tag, DynamicTab or Topic
 * objects. onCreate reads the intent extras, runs the subclass hook onCreate(), then setupTabs,
 * which seeds `tabs` from getDefaultTabs and then either builds the layout at once or fetches more
 * tabs over Volley and appends them before building it. CustomPagerAdapter turns each list entry
 * into a fragment and a title on demand, reading the activity's fields (id, coordinates, time
 * range, language id) at that moment. Page selection drives trackTab for analytics, and tab
 * selection records the selected topic id.
 */
package com.alvabex.news.home.common.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.appdb.PreferencesDB;
import com.alvabex.news.community.model.CommunityLabelInfo;
import com.alvabex.news.community.model.CommunityTypeEnum;
import com.alvabex.news.community.model.Tag;
import com.alvabex.news.community.model.Topic;
import com.alvabex.news.community.model.Topics;
import com.alvabex.news.community.util.LabelHelper;
import com.alvabex.news.detailed.GenreExpertsFragment;
import com.alvabex.news.detailed.GenreLocalFragment;
import com.alvabex.news.detailed.GenreNewsFragment;
import com.alvabex.news.detailed.GenreVideosFragment;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.home.common.fragments.CategoriesFragment;
import com.alvabex.news.home.common.fragments.DistrictsFragment;
import com.alvabex.news.home.common.fragments.FollowingFragment;
import com.alvabex.news.home.common.fragments.HomeNewsFragment;
import com.alvabex.news.home.common.fragments.MainFragment;
import com.alvabex.news.home.common.fragments.ShowsFragment;
import com.alvabex.news.home.common.fragments.TopProfilesFragment;
import com.alvabex.news.home.common.fragments.TrendingAllTopicsFragment;
import com.alvabex.news.home.common.fragments.TrendingTopicsFragment;
import com.alvabex.news.home.common.fragments.WebViewFragment;
import com.alvabex.news.home.navigation.news.tabs.DynamicTabFragment;
import com.alvabex.news.home.navigation.news.tabs.ForYouFragment;
import com.alvabex.news.home.navigation.news.tabs.JobFragment;
import com.alvabex.news.home.navigation.news.tabs.LatestNewsFragment;
import com.alvabex.news.home.navigation.news.tabs.PreferenceFragment;
import com.alvabex.news.home.navigation.news.tabs.TagFragment;
import com.alvabex.news.home.navigation.news.tabs.TopicFragment;
import com.alvabex.news.home.navigation.news.tabs.TrendingNewsFragment;
import com.alvabex.news.home.navigation.notifications.tabs.NotificationAllFragment;
import com.alvabex.news.home.navigation.notifications.tabs.NotificationNewsFragment;
import com.alvabex.news.home.navigation.notifications.tabs.NotificationVibeFragment;
import com.alvabex.news.live.LiveChannelsFragment;
import com.alvabex.news.live.LiveEventsFragment;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.other.DynamicTab;
import com.alvabex.news.other.DynamicTabsList;
import com.alvabex.news.other.TabEnum;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.spotdalog.LoaderDialog;
import com.alvabex.news.timeline.fragments.NearByCommunityFragment;
import com.alvabex.news.timeline.fragments.NearByExpertsFragment;
import com.alvabex.news.timeline.fragments.NearByPeopleFragment;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Base activity meant to be configured by subclasses through getDefaultTabs, getLanguageId, the
 * no-argument onCreate hook and the dynamic/topics flags. The flags and currentPosition must be
 * set before setupTabs runs, so the hook is the place to set them.
 */
public class DefaultTabActivity extends AppCompatActivity {

    /**
     * Value returned by getPageName unless a subclass overrides it.
     */
    public static final String PAGE_NAME = "default_tab_activity";

    private static final String TAG = DefaultTabActivity.class.getSimpleName();

    /**
     * Picked up by setupTabs; has effect only when `id` is also non-empty, and loses to topicsTabs
     * when both flags are set.
     */
    private boolean dynamicTabs = false;
    private boolean topicsTabs = false;
    /**
     * Stays 0 when the extra is absent, because 0 is the default passed to getLongExtra, and 0
     * means the activity was not opened from a notification.
     */
    private long notificationId;
    /**
     * Sent as the "id" query parameter of the dynamic-tabs request and passed to every genre
     * fragment built by getTabsFragment.
     */
    public String id;
    /**
     * Compared case-insensitively in onBackPressed to decide whether to relaunch the home screen.
     */
    public String sourcePage;

    /**
     * Entry order is page order: index i in this list is pager page i and tab i, which the
     * adapter, trackTab and the tab listener all rely on. Entries are of mixed types and each
     * consumer branches on instanceof.
     */
    public List<Object> tabs = new ArrayList<>();
    /**
     * Null until the first loadLayout call creates it; the refreshTabs methods dereference it, so
     * they must not run before the layout has loaded.
     */
    public CustomPagerAdapter adapter;


    @BindView(R.id.tabs)
    public TabLayout tabLayout;
    @BindView(R.id.pager)
    public ViewPager mViewPager;
    /**
     * Start and end timestamps copied into the arguments of Tag and DynamicTab fragments when
     * those pages are created.
     */
    public String startTs;
    public String endTs;
    /**
     * Read by the nearby fragments in getTabsFragment; refreshTabs(lat, lng) updates both before
     * rebuilding pages so new fragments see the new location.
     */
    public String longitude;
    public String latitude;
    /**
     * Set to the Topic's id when a Topic tab is selected and to "0" for any other tab; null until
     * a tab is first selected.
     */
    public String selectedTopicId;
    public String contentTitle;
    public String contentText;
    private LoaderDialog loaderDialog;
    public String companyId;
    public String industryId;
    /**
     * Page that loadLayout moves to after building the pager, 0 by default.
     */
    private int currentPosition = 0;


    public String getStartTs() {
        return startTs;
    }

    public String getEndTs() {
        return endTs;
    }

    public boolean isDynamicTabs() {
        return dynamicTabs;
    }

    public boolean isTopicsTabs() {
        return topicsTabs;
    }

    protected void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    protected void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getSelectedTopicId() {
        return selectedTopicId;
    }


    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }


    /**
     * Hook for the fixed tabs shown first. The base version yields an empty list, so without an
     * override or a fetch the pager has no pages and the tab bar is hidden.
     */
    public List<Object> getDefaultTabs() {
        return new ArrayList<>();
    }


    /**
     * Runs after the intent extras are read and before setupTabs, so a subclass can use `id` here
     * and set flags or the start position.
     */
    public void onCreate() {

    }

    /**
     * Passed to Tag and DynamicTab fragments as "language.id"; null in the base class.
     */
    public String getLanguageId() {
        return null;
    }


    public String getPageName() {
        return PAGE_NAME;
    }


    public void setSelectedTopicId(String selectedTopicId) {
        this.selectedTopicId = selectedTopicId;
    }

    public void setStartTs(String startTs) {
        this.startTs = startTs;
    }

    public void setEndTs(String endTs) {
        this.endTs = endTs;
    }

    public void setDynamicTabs(boolean dynamicTabs) {
        this.dynamicTabs = dynamicTabs;
    }

    public void setTopicsTabs(boolean topicsTabs) {
        this.topicsTabs = topicsTabs;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A night-mode value of 0 picks the day theme; any other value picks the night theme.
        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            setTheme(R.style.AppMainTheme);
        } else {
            setTheme(R.style.AppMainThemeNight);
        }

        Intent intent = getIntent();
        // When the intent has no extras, id, sourcePage and the content fields stay null, so
        // setupTabs cannot take the dynamic-tabs path.
        if (intent != null && intent.getExtras() != null) {
            id = getIntent().getStringExtra("id");
            notificationId = getIntent().getLongExtra("notification.id", 0);
            sourcePage = getIntent().getStringExtra("source.page");

            // For a notification launch, logs a click event carrying the id as a string and marks
            // the stored notification as seen.
            if (notificationId != 0) {
                Bundle params = new Bundle();
                params.putString("notif_uid", String.valueOf(notificationId));
                AnalyticsHelper.getInstance().logEvent("trk_notification_click", params);
                new PreferencesDB().updateNotifIsseen(notificationId);
            }

            contentTitle = intent.getStringExtra("content.title");
            contentText = intent.getStringExtra("content.text");
        }

        loaderDialog = LoaderDialog.getInstance();

        // The hook must run before setupTabs because setupTabs reads the flags and default tabs
        // the hook may configure.
        onCreate();
        setupTabs();

        // Paired with the unregister call in onDestroy.
        BusHandler.getInstance().getBus().register(this);
    }

    public void setupTabs() {
        // Clearing first means calling setupTabs again rebuilds the list instead of appending the
        // defaults twice; fetched tabs are always appended after the defaults.
        tabs.clear();
        List<Object> defaultTabs = getDefaultTabs();
        if (defaultTabs != null && !CollectionUtils.isEmpty(defaultTabs)) {
            tabs.addAll(defaultTabs);
        }
        // Topics take precedence over dynamic tabs, and dynamic tabs also need a non-empty id.
        // Example: dynamicTabs true but no "id" extra falls through to loadLayout with the default
        // tabs only.
        if (isTopicsTabs()) {
            loadLayoutWithTopicsTabs();
        } else if (!TextUtils.isEmpty(id) && isDynamicTabs()) {
            loadLayoutWithDynamicTabs();
        } else {
            loadLayout();
        }
    }


    @Override
    protected void onDestroy() {
        // Unregisters before the views are torn down so bus events no longer reach this activity.
        BusHandler.getInstance().getBus().unregister(this);

        // Drops page listeners, including the one from loadLayout, before the pager's child views
        // are removed.
        mViewPager.clearOnPageChangeListeners();
        mViewPager.removeAllViews();

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Builds a Locale from the app's localization string and makes it the JVM default, then
        // applies it as an override configuration.
        String localizationString = Util.getLocalizationString();
        Locale locale = new Locale(localizationString);
        Locale.setDefault(locale);

        Configuration config = AppContext.getInstance().getResources().getConfiguration();
        config.setLocale(locale);
        // Done before super.attachBaseContext so the override is in place before the activity's
        // resources are created, which ContextThemeWrapper requires.
        applyOverrideConfiguration(config);

        super.attachBaseContext(newBase);
    }

    /**
     * Runs once directly from setupTabs, or once a tab fetch finishes, whether it succeeded or
     * failed.
     */
    public void loadLayout() {
        // More than four tabs scroll; example: 5 tabs give MODE_SCROLLABLE, 4 give MODE_FIXED with
        // equal widths.
        if (tabs != null && tabs.size() > 4) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }

        // With zero or one tab there is nothing to switch between, so the tab bar is hidden.
        if (CollectionUtils.isEmpty(tabs) || tabs.size() == 1) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }

        // The first call creates the adapter, adds the page listener and binds the TabLayout;
        // later calls only notify the adapter, which rebuilds every page because getItemPosition
        // always returns POSITION_NONE.
        if (adapter == null) {
            adapter = new CustomPagerAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(adapter);

            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int state) {
                    trackTab(state);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            tabLayout.setupWithViewPager(mViewPager);
        } else {
            adapter.notifyDataSetChanged();
        }

        // Walks the tab views inside the TabLayout's first child, its tab strip, and gives each
        // title a bold font.
        for (int tabIndex = 0; tabIndex < tabLayout.getTabCount(); tabIndex++) {
            View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(tabIndex);
            TypefaceUtils.setBoldTitle(tab, AppContext.getInstance().getApplicationContext());
        }

        if (mViewPager != null) {
            // Starts on the stored position; if that is not page 0, the page listener's
            // onPageSelected fires and trackTab records it.
            mViewPager.setCurrentItem(currentPosition);
        }


        // Maps the selected tab back to its list entry: a Topic stores its id as the selected
        // topic, any other entry stores "0". Errors such as a position outside the list are
        // swallowed and leave the previous id.
        tabLayout.addOnTabSelectedListener(
                new TabLayout.BaseOnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        try {
                            int position = tab.getPosition();
                            Object item = tabs.get(position);
                            if (item instanceof Topic) {
                                Topic topic = (Topic) item;
                                setSelectedTopicId(topic.getId());
                            } else {
                                setSelectedTopicId("0");
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });

        // Records a view of the tab at index 0 when the layout loads on it. Any other start
        // position is recorded by the page listener when setCurrentItem selects it.
        if (mViewPager == null || mViewPager.getCurrentItem() == 0) {
            trackTab(0);
        }
    }

    public void loadLayoutWithDynamicTabs() {
        // Shows the loader only if it is not already visible; both response paths dismiss it.
        if (!loaderDialog.isShowing()) {
            loaderDialog.showLoading(this);
        }

        List<NameValuePair> params = new ArrayList<>();
        // The request carries the activity's id as its only parameter, and the API key is appended
        // to the finished URL.
        params.add(Util.getNameValuePair("id", id));
        String queryUrl = Util.appendApiKey(Util.buildUrl("https://api.newsfeed.example/rest-2/restapi/explore/dynamictabs?", params));


        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, queryUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (loaderDialog != null) {
                            loaderDialog.dismissLoader();
                        }

                        if (response != null) {
                            // Gson maps the whole JSON response onto DynamicTabsList; an empty or
                            // missing list adds no tabs.
                            DynamicTabsList dynamicTabsList = new Gson().fromJson(response.toString(), DynamicTabsList.class);
                            if (dynamicTabsList != null && !CollectionUtils.isEmpty(dynamicTabsList.getList())) {
                                for (DynamicTab dynamicTab : dynamicTabsList.getList()) {
                                    // Entries are kept by activity type: "list-large" needs an API
                                    // URL, "webview" needs a web URL, and both are stored as
                                    // DynamicTab. "tag" and "genre" need an "id" in their parsed
                                    // activity params and become a Tag or a genre
                                    // CommunityLabelInfo. Any other type is skipped.
                                    if ("list-large".equals(dynamicTab.getActivity()) && !TextUtils.isEmpty(dynamicTab.getActivityAPIUrl())) {
                                        tabs.add(dynamicTab);
                                    } else if ("webview".equals(dynamicTab.getActivity()) && !TextUtils.isEmpty(dynamicTab.getWebUrl())) {
                                        tabs.add(dynamicTab);
                                    } else if ("tag".equals(dynamicTab.getActivity())) {
                                        Map<String, String> intentExtras = Utils.stringToParams(dynamicTab.getActivityParams());
                                        if (intentExtras != null && !TextUtils.isEmpty(intentExtras.get("id"))) {
                                            tabs.add(new Tag(intentExtras.get("id"), dynamicTab.getName()));
                                        }
                                    } else if ("genre".equals(dynamicTab.getActivity())) {
                                        Map<String, String> intentExtras = Utils.stringToParams(dynamicTab.getActivityParams());
                                        if (intentExtras != null && !TextUtils.isEmpty(intentExtras.get("id"))) {
                                            CommunityLabelInfo communityLabelInfo = new CommunityLabelInfo();
                                            communityLabelInfo.setId(intentExtras.get("id"));
                                            communityLabelInfo.setName(dynamicTab.getName());
                                            // A genre tab is added only when LabelHelper yields a
                                            // community type id for GENRE, since getItem and
                                            // getPageTitle decide the fragment and title from that
                                            // type id.
                                            String communityTypeId = LabelHelper.getCommunityTypeIdForEnum(CommunityTypeEnum.GENRE);
                                            if (!TextUtils.isEmpty(communityTypeId)) {
                                                communityLabelInfo.setCommunityTypeId(communityTypeId);
                                                tabs.add(communityLabelInfo);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // The layout is built whether or not any entries were accepted, so the
                        // default tabs still appear.
                        loadLayout();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (loaderDialog != null) {
                            loaderDialog.dismissLoader();
                        }

                        // On a network or server error the layout is still built from the default
                        // tabs alone.
                        loadLayout();
                    }
                }
        );

        AppContext.getInstance().addToRequestQueue(request);
    }


    public void loadLayoutWithTopicsTabs() {
        if (!loaderDialog.isShowing()) {
            loaderDialog.showLoading(this);
        }

        // Fetches the master topic list; the request has no parameters besides the appended API
        // key.
        String queryUrl = Util.appendApiKey(Util.buildUrl("https://api.newsfeed.example/rest-2/restapi/dimlabels/mastertopics"));

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, queryUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (loaderDialog != null) {
                            loaderDialog.dismissLoader();
                        }

                        if (response != null) {
                            Topics topics = new Gson().fromJson(response.toString(), Topics.class);
                            if (topics != null && !CollectionUtils.isEmpty(topics.getTopics())) {
                                for (Topic topic : topics.getTopics()) {
                                    // Topics without an id are dropped, since the id is what
                                    // TopicFragment receives and what the tab listener stores.
                                    if (!TextUtils.isEmpty(topic.getId())) {
                                        tabs.add(topic);
                                    }
                                }
                            }
                        }

                        // Called on success and, below, on error, so the pager is built in either
                        // case.
                        loadLayout();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (loaderDialog != null) {
                            loaderDialog.dismissLoader();
                        }

                        loadLayout();
                    }
                }
        );

        AppContext.getInstance().addToRequestQueue(request);
    }

    /**
     * Resolves an analytics name for the page at a position and logs both a custom event and a
     * screen view with an empty params bundle. TabEnum entries build a throwaway fragment through
     * getTabsFragment only to read its page name; the other types use their display name.
     */
    private void trackTab(int position) {
        // Does nothing when the tab list is empty.
        if (!CollectionUtils.isEmpty(tabs) && tabs.size() >= position) {
            Bundle params = new Bundle();
            String name = null;
            MainFragment fragment = null;

            Object item = tabs.get(position);
            if (item instanceof TabEnum) {
                fragment = getTabsFragment((TabEnum) item);
                name = (fragment != null) ? fragment.getPageName() : name;
            } else if (item instanceof CommunityLabelInfo) {
                try {
                    CommunityLabelInfo communityLabelInfo = (CommunityLabelInfo) item;
                    if (communityLabelInfo != null && !TextUtils.isEmpty(communityLabelInfo.getName())) {
                        name = communityLabelInfo.getName();
                    }
                } catch (Exception e) {
                    
                }
            } else if (item instanceof Tag) {
                try {
                    Tag tag = (Tag) item;
                    if (tag != null && !TextUtils.isEmpty(tag.getLabelName())) {
                        name = tag.getLabelName();
                    }
                } catch (Exception e) {
                    
                }
            } else if (item instanceof DynamicTab) {
                try {
                    DynamicTab dynamicTab = (DynamicTab) item;
                    if (dynamicTab != null && !TextUtils.isEmpty(dynamicTab.getName())) {
                        name = dynamicTab.getName();
                    }
                } catch (Exception e) {
                    
                }
            } else if (item instanceof Topic) {
                try {
                    Topic topic = (Topic) item;
                    if (topic != null && !TextUtils.isEmpty(topic.getName())) {
                        name = topic.getName();
                    }
                } catch (Exception e) {
                    
                }
            }

            if (fragment != null) {
                name = fragment.getPageName();
            }
            // Entries with no resolvable name, including TabEnum constants for which
            // getTabsFragment yields null, are logged as "default".
            if (TextUtils.isEmpty(name)) {
                name = "default";
            }
            AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName(name), params);
            AnalyticsHelper.getInstance().logScreenView(name, params);
        }
    }

    /**
     * Stores the new coordinates before rebuilding so the recreated nearby fragments are built
     * with them. Requires a non-null adapter, so it must run after loadLayout.
     */
    public void refreshTabs(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;

        // Keeps the current page, then detaches and reattaches the adapter so the ViewPager drops
        // its cached pages and asks getItem again; the position is restored afterwards.
        int position = mViewPager.getCurrentItem();
        adapter.notifyDataSetChanged();
        mViewPager.setAdapter(null);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(position);

        // Tab titles get the regular font here, unlike the bold set in loadLayout.
        for (int tabIndex = 0; tabIndex < tabLayout.getTabCount(); tabIndex++) {
            View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(tabIndex);
            TypefaceUtils.setFontRegular(tab, AppContext.getInstance().getApplicationContext());
        }
    }


    /**
     * Same rebuild as refreshTabs(lat, lng) without touching the coordinates; tab titles get the
     * semi-bold font.
     */
    public void refreshTabs() {
        int position = mViewPager.getCurrentItem();
        adapter.notifyDataSetChanged();
        mViewPager.setAdapter(null);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(position);

        for (int tabIndex = 0; tabIndex < tabLayout.getTabCount(); tabIndex++) {
            View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(tabIndex);
            TypefaceUtils.setFontSemiBold(tab, AppContext.getInstance().getApplicationContext());
        }
    }

    /**
     * Builds a new fragment on each call. Genre fragments take the activity's id and nearby
     * fragments take the current latitude and longitude, so results depend on field values at call
     * time. The job cases share one fragment class and differ only by the category string passed
     * in.
     */
    private MainFragment getTabsFragment(TabEnum tab) {
        switch (tab) {
            case LATEST:
                return LatestNewsFragment.newInstance();
            case TRENDING:
                return TrendingNewsFragment.newInstance();
            case RECOMMENDED:
                return ForYouFragment.newInstance();
            case NOTIFICATION_NEWS:
                return NotificationNewsFragment.newInstance();
            case NOTIFICATION_VIBE:
                return NotificationVibeFragment.newInstance();
            case NOTIFICATION_ALL:
                return NotificationAllFragment.newInstance();
            case LIVE_CHANNELS:
                return LiveChannelsFragment.newInstance();
            case LIVE_EVENTS:
                return LiveEventsFragment.newInstance();
            case GOVT_JOBS:
                return JobFragment.newInstance("govt");
            case BANK_JOBS:
                return JobFragment.newInstance("bank");
            case RAILWAY_JOBS:
                return JobFragment.newInstance("railway");
            case PRIVATE_JOBS:
                return JobFragment.newInstance("private");
            case JOB_NOTIFICATIONS:
                return JobFragment.newInstance("notifications");
            case GENRE_HOME:
                return GenreNewsFragment.newInstance(id);
            case GENRE_VIDEOS:
                return GenreVideosFragment.newInstance(id);
            case GENRE_LOCAL:
                return GenreLocalFragment.newInstance(id);
            case GENRE_EXPERTS:
                return GenreExpertsFragment.newInstance(id);
            case TRENDING_TOPICS:
                return TrendingTopicsFragment.newInstance();
            case TRENDING_ALL_TOPICS:
                return TrendingAllTopicsFragment.newInstance();
            case TOP_PROFILES:
                return TopProfilesFragment.newInstance();
            case FOLLOWING:
                return FollowingFragment.newInstance();
            case NEARBY_COMMUNITIES:
                return NearByCommunityFragment.newInstance(latitude, longitude);
            case NEARBY_PEOPLE:
                return NearByPeopleFragment.newInstance(latitude, longitude);
            case NEARBY_EXPERTS:
                return NearByExpertsFragment.newInstance(latitude, longitude);
            case HOME_NEWS:
                return HomeNewsFragment.newInstance();
            case SHOWS:
                return ShowsFragment.newInstance();
            case DISTRICTS:
                return DistrictsFragment.newInstance();
            case CATEGORIES:
                return CategoriesFragment.newInstance();
        }

        // Reached by any TabEnum constant not listed above, so getItem yields no fragment and
        // trackTab falls back to "default".
        return null;
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first and finish is called explicitly afterwards, so the
        // activity always closes here.
        super.onBackPressed();

        // For launches from the write-comment screen, a notification or an unknown source, the
        // home screen is started as a new, cleared task with its "vibe.tab" tab selected.
        if (!TextUtils.isEmpty(sourcePage) && (sourcePage.equalsIgnoreCase("write_comment") || sourcePage.equalsIgnoreCase("notification") || sourcePage.equalsIgnoreCase("unknown"))) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("tab.selection", "vibe.tab");
            startActivity(intent);
        }

        finish();

        // The custom exit animation is skipped on notch devices.
        if (!Util.isNotchDevice(this)) {
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
    }

    /**
     * Inner class so it reads the activity's `tabs` list and fields directly; page count and
     * content always reflect the list's current state.
     */
    public class CustomPagerAdapter extends FragmentStatePagerAdapter {

        public CustomPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // After the base class removes the fragment, this also unbinds its drawables and
            // removes its view from the pager container.
            super.destroyItem(container, position, object);
            if (object instanceof Fragment) {
                Fragment fragment = (Fragment) object;
                Utils.unbindDrawables(fragment.getView());
                container.removeView(fragment.getView());
            }
        }

        @Override
        public int getCount() {
            // Zero pages when the list is null or empty.
            if (tabs != null && tabs.size() > 0) {
                return tabs.size();
            }

            return 0;
        }

        /**
         * Creates a new fragment for each page request, choosing the class by entry type and
         * passing data through a fresh arguments Bundle. Types not handled below yield null.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment newFragment = null;

            if (!CollectionUtils.isEmpty(tabs)) {
                Object item = tabs.get(position);

                if (item instanceof TabEnum) {
                    newFragment = getTabsFragment((TabEnum) item);
                } else if (item instanceof CommunityLabelInfo) {

                    CommunityLabelInfo communityLabelInfo = (CommunityLabelInfo) item;

                    // A label whose community type id maps to GENRE gets the genre news page for
                    // its id; any other label gets PreferenceFragment. Both receive the label
                    // itself and its id as arguments.
                    if (LabelHelper.getCommunityTypeEnumForId(communityLabelInfo.getCommunityTypeId()) == CommunityTypeEnum.GENRE) {
                        newFragment = GenreNewsFragment.newInstance(communityLabelInfo.getId());
                    } else {
                        newFragment = new PreferenceFragment();
                    }

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("communityLabelInfo", communityLabelInfo);
                    bundle.putString("id", communityLabelInfo.getId());
                    newFragment.setArguments(bundle);
                } else if (item instanceof Tag) {
                    try {
                        Tag tag = (Tag) item;
                        newFragment = new TagFragment();

                        Bundle bundle = new Bundle();
                        bundle.putParcelable("tag", tag);
                        // Tag pages also get the activity's time range and language id at the
                        // moment the page is created.
                        bundle.putString("start.ts", getStartTs());
                        bundle.putString("end.ts", getEndTs());
                        bundle.putString("language.id", getLanguageId());
                        newFragment.setArguments(bundle);

                    } catch (Exception e) {
                        
                    }
                } else if (item instanceof DynamicTab) {
                    try {
                        DynamicTab dynamicTab = (DynamicTab) item;

                        Bundle bundle = new Bundle();

                        // A non-empty web URL wins: such an entry becomes a web page with name and
                        // link even if it also has an API URL; otherwise it becomes a list page
                        // driven by its API URL and params.
                        if (!TextUtils.isEmpty(dynamicTab.getWebUrl())) {
                            newFragment = new WebViewFragment();
                            bundle.putString("name", dynamicTab.getName());
                            bundle.putString("link", dynamicTab.getWebUrl());
                        } else {
                            newFragment = new DynamicTabFragment();
                            bundle.putString("name", dynamicTab.getName());
                            bundle.putString("start.ts", getStartTs());
                            bundle.putString("end.ts", getEndTs());
                            bundle.putString("api.url", dynamicTab.getActivityAPIUrl());
                            bundle.putString("api.params", dynamicTab.getActivityAPIParams());
                            bundle.putString("language.id", getLanguageId());
                        }

                        newFragment.setArguments(bundle);
                    } catch (Exception e) {
                        
                    }
                } else if (item instanceof Topic) {
                    try {
                        Topic topic = (Topic) item;
                        newFragment = new TopicFragment();
                        Bundle bundle = new Bundle();
                        // A topic page receives only the topic id.
                        bundle.putString("id", topic.getId());
                        newFragment.setArguments(bundle);
                    } catch (Exception e) {
                        
                    }
                }
            }

            return newFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Defaults to an empty title when the list is empty or the entry type is not handled.
            String title = "";

            if (!CollectionUtils.isEmpty(tabs)) {
                Object item = tabs.get(position);
                if (item instanceof TabEnum) {
                    TabEnum tab = (TabEnum) item;
                    // A non-empty alias overrides the constant's string resource.
                    title = tab.getAlias();
                    if (TextUtils.isEmpty(title)) {
                        title = getString(tab.getNameResId());
                    }
                } else if (item instanceof CommunityLabelInfo) {
                    CommunityLabelInfo communityLabelInfo = (CommunityLabelInfo) item;
                    title = communityLabelInfo.getName();
                    // Prefers the name stored in LabelHelper for this id under GENRE, falling back
                    // to the name the entry already carries.
                    CommunityLabelInfo labelInfo = LabelHelper.getCommunityLabel(CommunityTypeEnum.GENRE, communityLabelInfo.getId());
                    if (labelInfo != null && !TextUtils.isEmpty(labelInfo.getName())) {
                        title = labelInfo.getName();
                    }
                } else if (item instanceof Tag) {
                    try {
                        Tag tag = (Tag) item;
                        // Uses the alternate label when it is non-empty, otherwise the plain label
                        // name.
                        title = tag.getAltLabelName();
                        if (TextUtils.isEmpty(title)) {
                            title = tag.getLabelName();
                        }
                    } catch (Exception e) {
                        
                    }
                } else if (item instanceof DynamicTab) {
                    try {
                        DynamicTab dynamicTab = (DynamicTab) item;
                        title = dynamicTab.getName();
                    } catch (Exception e) {
                        
                    }
                } else if (item instanceof Topic) {
                    try {
                        Topic topic = (Topic) item;
                        title = topic.getName();
                    } catch (Exception e) {
                        
                    }
                }
            }

            return title;
        }

        @Override
        public Parcelable saveState() {
            // The rest of the superclass bundle is kept as is, and a null bundle is returned
            // unchanged.
            Bundle bundle = (Bundle) super.saveState();

            // Drop the saved fragment states so they are not restored
            if (bundle != null) {
                bundle.putParcelableArray("states", null);
            }

            return bundle;
        }

        /**
         * Reporting every page as POSITION_NONE makes the ViewPager destroy and recreate all pages
         * on notifyDataSetChanged, which is how loadLayout and refreshTabs pick up new tabs,
         * coordinates and time ranges.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

    }


}
