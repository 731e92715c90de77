/*
 * Hosts a ViewPager of feed tabs with a TabLayout strip. setupTabs fills the shared tabs list from
 * getDefaultTabs and getUserTabs and reorders it from a saved JSON order with LATEST pinned first.
 * It then binds or refreshes CustomPagerAdapter, which turns each TabEnum or CommunityLabelInfo
 * entry into a page fragment and title. The same tabs list is read by the adapter, by the
 * analytics tracking fired from onPageSelected, and by a local broadcast receiver that jumps to a
 * tab by name or opens the invite-friends sheet. The receiver is registered only between onResume
 * and onPause, and onDestroyView drops the adapter so the next setupTabs binds a new one.
 */
package com.alvabex.news.home.common.fragments;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.analytics.EventParams;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityLabelInfo;
import com.alvabex.news.community.util.LabelHelper;
import com.alvabex.news.home.navigation.news.tabs.BusinessNewsFragment;
import com.alvabex.news.home.navigation.news.tabs.EntertainmentNewsFragment;
import com.alvabex.news.home.navigation.news.tabs.FollowFeedFragment;
import com.alvabex.news.home.navigation.news.tabs.ForYouFragment;
import com.alvabex.news.home.navigation.news.tabs.LatestNewsFragment;
import com.alvabex.news.home.navigation.news.tabs.PoliticsNewsFragment;
import com.alvabex.news.home.navigation.news.tabs.PreferenceFragment;
import com.alvabex.news.home.navigation.news.tabs.SportsNewsFragment;
import com.alvabex.news.home.navigation.news.tabs.TrendingNewsFragment;
import com.alvabex.news.home.navigation.notifications.tabs.NotificationNewsFragment;
import com.alvabex.news.home.navigation.notifications.tabs.NotificationVibeFragment;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.other.TabEnum;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.settings.InviteFriendsBottomSheet;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DefaultTabFragment extends MainFragment implements ViewPager.OnPageChangeListener {

    /**
     * When setupTabs receives this request code it selects the last tab; any other value selects
     * tab 0.
     */
    public static final int REQUEST_CODE_ADD_FEED = 100;

    @BindView(R.id.home_appbar)
    public AppBarLayout appBarLayout;

    @BindView(R.id.tabs)
    public TabLayout tabLayout;

    @BindView(R.id.pager)
    public ViewPager mViewPager;

    /**
     * Theme style id compared with R.style.AppMainTheme in setupTabs: that theme gets the day tab
     * text colors, any other value gets the night colors.
     */
    public int mode;
    /**
     * Mixed list of TabEnum and CommunityLabelInfo entries whose order is the page order;
     * setupTabs clears and refills it in place, so the adapter only sees changes after
     * notifyDataSetChanged or a new adapter.
     */
    public List<Object> tabs = new ArrayList<>();
    public CustomPagerAdapter adapter;

    /**
     * Handles the local "tab.selection" broadcast registered in onResume; the "tab.selection.pos"
     * extra holds either the invite-friends page name, matched ignoring case, or a tab name, which
     * indexOf matches exactly.
     */
    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getStringExtra("tab.selection.pos") != null) {
                String key = intent.getStringExtra("tab.selection.pos");
                if (key.equalsIgnoreCase(EventParams.PAGE_NAME_INVITE_FRIENDS)) {
                    // The sheet is shown through the child fragment manager, so nothing is shown
                    // once the fragment has no activity.
                    if (getActivity() == null) {
                        return;
                    }
                    InviteFriendsBottomSheet sheet = new InviteFriendsBottomSheet();
                    sheet.show(getChildFragmentManager(), "eTag");
                } else {

                    // An unknown name gives -1 and leaves the pager where it is; setCurrentItem
                    // with false jumps to the page without a smooth scroll.
                    int pos = indexOf(tabs, key);
                    if (pos != -1) {
                        mViewPager.setCurrentItem(pos, false);
                    }
                }

            }
        }
    };

    /**
     * Name used for broadcast matching: TabEnum and CommunityLabelInfo each supply getName, and
     * any other object yields null.
     */
    private String getTabName(Object object) {
        if (object == null) return null;
        String name = null;
        if (object instanceof TabEnum) {
            name = ((TabEnum) object).getName();
        } else if (object instanceof CommunityLabelInfo) {
            name = ((CommunityLabelInfo) object).getName();
        }

        return name;
    }

    /**
     * Linear search returning the first position whose tab name equals id exactly, case included,
     * or -1; entries with a null name never match.
     */
    private int indexOf(List<Object> objectList, String id) {
        int size = objectList.size();
        for (int i = 0; i < size; i++) {
            String tab = getTabName(objectList.get(i));
            if (tab != null && tab.equals(id)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Maps a built-in tab to a new instance of its feed fragment; enum values with no case here
     * fall to default and return null.
     */
    public MainFragment getTabsFragment(TabEnum tab) {

        Bundle data = new Bundle();
        DefaultRecyclerViewFragment fragment = null;
        switch (tab) {
            case LATEST:
                fragment = LatestNewsFragment.newInstance();
                break;
            case TRENDING:
                fragment = TrendingNewsFragment.newInstance();
                break;
            case RECOMMENDED:
                fragment = ForYouFragment.newInstance();
                break;
            case FOLLOWS:
                fragment = FollowFeedFragment.newInstance();
                break;
            case POLITICS:
                fragment = PoliticsNewsFragment.newInstance();
                break;
            case ENTERTAINMENT:
                fragment = EntertainmentNewsFragment.newInstance();
                break;
            case SPORTS:
                fragment = SportsNewsFragment.newInstance();
                break;
            case BUSINESS:
                fragment = BusinessNewsFragment.newInstance();
                break;
            case NOTIFICATION_NEWS:
                fragment = NotificationNewsFragment.newInstance();
                break;
            case NOTIFICATION_VIBE:
                fragment = NotificationVibeFragment.newInstance();
                break;
            default:
                break;
        }

        return fragment;
    }

    /**
     * Logs an analytics event and a screen view for the page at position. The page name is read
     * from a newly created fragment of the same kind. For a community label, dim1 to dim3 carry
     * its community type id, id and name. An empty or missing name becomes "default", so a TabEnum
     * with no case in getTabsFragment is logged as "default".
     */
    private void trackTab(int position) {
        if (CollectionUtils.isEmpty(tabs) || tabs.size() < position) return;
        String pageName = null;
        MainFragment fragment = null;
        Bundle dimensions = new Bundle();
        Object object = tabs.get(position);
        if (object instanceof TabEnum) {
            fragment = getTabsFragment((TabEnum) object);
        } else if (object instanceof CommunityLabelInfo) {
            fragment = new PreferenceFragment();
            try {
                CommunityLabelInfo cli = (CommunityLabelInfo) object;
                // Dimensions are filled only when the label has a non-empty name; otherwise the
                // bundle is logged empty.
                if (cli != null && !TextUtils.isEmpty(cli.getName())) {
                    dimensions.putString("dim1",
                            cli.getCommunityTypeId());
                    dimensions.putString("dim2", cli.getId());
                    dimensions.putString("dim3", cli.getName());
                }
            } catch (Exception e) {

            }
        }
        if (fragment != null) pageName = fragment.getPageName();
        if (TextUtils.isEmpty(pageName)) {
            pageName = "default";
        }

        AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName(pageName),
                dimensions);
        AnalyticsHelper.getInstance().logScreenView(pageName, dimensions);
    }

    /**
     * A tab counts as home when it is a TabEnum with the same name resource as LATEST; reorderTabs
     * keeps such tabs out of the saved order so it can pin LATEST at index 0.
     */
    private boolean isHomeTab(Object tab) {
        if (tab == null) return false;
        if (tab instanceof TabEnum) {
            return ((TabEnum)tab).getNameResId() == TabEnum.LATEST.getNameResId();
        }
        return false;
    }

    /**
     * Both sources return null here, so setupTabs leaves tabs empty unless a subclass overrides
     * them.
     */
    public List<Object> getDefaultTabs() {
        return null;
    }

    public List<CommunityLabelInfo> getUserTabs() {
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Unregisters from the event bus, detaches page listeners and views, and unbinds drawables.
     * Nulling adapter makes the next setupTabs take its first-time branch and bind the TabLayout
     * to a new adapter.
     */
    @Override
    public void onDestroyView() {

        BusHandler.getInstance().getBus().unregister(this);

        mViewPager.clearOnPageChangeListeners();
        mViewPager.removeAllViews();

        Utils.unbindDrawables(getView());

        adapter = null;

        super.onDestroyView();
    }

    /**
     * Runs trackTab for each newly selected page, whether reached by swipe, tab tap or the
     * broadcast receiver.
     */
    @Override
    public void onPageSelected(int position) {
        trackTab(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so tab-selection broadcasts sent while paused
        // are not received.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mMessageReceiver, new IntentFilter("tab.selection"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @TargetApi(16)
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Only request codes that fit in the lower 16 bits (or -1) are forwarded
        if (requestCode != -1 && (-65536 & requestCode) != 0) {
            return;
        }
        // A failure to start the activity is printed and swallowed rather than passed to the
        // caller.
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites tabs in place from the order saved in CountrySharedPreference. Saved entries are
     * matched to current tabs by Util.getTabId and home tabs are dropped. The result is LATEST
     * first, then matched tabs in saved order, then unmatched tabs in their current order.
     * Example: tabs [LATEST, TRENDING, SPORTS, L] with saved order [SPORTS, LATEST] gives [LATEST,
     * SPORTS, TRENDING, L]. LATEST is inserted even if it was not in tabs.
     */
    public void reorderTabs(int request) {
        String json = CountrySharedPreference.getInstance().getTabsOrder();
        Gson gson = new Gson();
        Type type = new TypeToken<List<Object>>() { }.getType();
        List<Object> orderedTabs = gson.fromJson(json, type);

        if (orderedTabs != null && !CollectionUtils.isEmpty(orderedTabs)) {
            List<Object> finalTabs = new ArrayList<>();
            for (Object object: orderedTabs) {
                Object tab = getTab(object, tabs);
                if (tab != null && !isHomeTab(tab)) {
                    finalTabs.add(tab);
                }
            }
            List<Object> remainingTabs = new ArrayList<>();
            // Tabs already placed from the saved order are skipped; only unmatched non-home tabs
            // go to remainingTabs.
            for (Object object: tabs) {
                Object tab = getTab(object, finalTabs);
                if (tab == null && !isHomeTab(object)) {
                    remainingTabs.add(object);
                }
            }
            // Replacement happens only when at least one saved entry matched a non-home tab, so a
            // missing order or one that matches nothing leaves tabs untouched.
            if (!CollectionUtils.isEmpty(finalTabs)) {
                tabs.clear();
                tabs.add(TabEnum.LATEST);
                tabs.addAll(finalTabs);
                tabs.addAll(remainingTabs);
            }
        }
    }

    /**
     * Rebuilds tabs and refreshes the pager, doing nothing when the fragment has no activity;
     * request only decides which page is selected at the end.
     */
    public void setupTabs(int request) {

        if (getActivity() == null) return;

        List<Object> defaultTabs = getDefaultTabs();
        List<CommunityLabelInfo> userTabs = getUserTabs();
        tabs.clear();
        if (defaultTabs != null && !CollectionUtils.isEmpty(defaultTabs)) {
            tabs.addAll(defaultTabs);
        }
        if (userTabs != null && !CollectionUtils.isEmpty(userTabs)) {
            tabs.addAll(userTabs);
        }

        reorderTabs(request);

        if (mode == R.style.AppMainTheme) {
            tabLayout.setTabTextColors(getResources().getColorStateList(R.color.tab_text_color));
        } else {
            tabLayout.setTabTextColors(getResources().getColorStateList(R.color.tab_text_color_night));
        }

        // More than four tabs switch to a scrollable strip; up to four share the width in fixed
        // mode.
        if (tabs != null && tabs.size() > 4) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }

        // Removed before the adapter update and added back after it, so the listener is registered
        // once however often setupTabs runs.
        mViewPager.removeOnPageChangeListener(this);

        // The first call for each view binds the TabLayout. Later calls only notify, and
        // POSITION_NONE makes every page rebuild.
        if (adapter == null) {
            adapter = new CustomPagerAdapter(getChildFragmentManager());
            mViewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(mViewPager);
        } else {
            adapter.notifyDataSetChanged();
        }

        // Child 0 of tabLayout is the strip holding one view per tab; each view gets the semi-bold
        // font after setupWithViewPager or the notify has produced the tabs.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
            TypefaceUtils.setFontSemiBold(vg.getChildAt(i), AppContext.getInstance().getApplicationContext());
        }

        mViewPager.addOnPageChangeListener(this);

        if (mViewPager != null) {
            // Example: with 6 tabs and request REQUEST_CODE_ADD_FEED, page 5 is shown; any other
            // request shows page 0.
            mViewPager.setCurrentItem(request == REQUEST_CODE_ADD_FEED ? tabLayout.getTabCount() - 1 : 0);
        }
    }

    /**
     * Returns the element of tList whose Util.getTabId equals that of t. It returns null when t is
     * null, tList is empty or t has an empty id. reorderTabs uses it both to resolve saved entries
     * and to test whether a tab was already placed.
     */
    private Object getTab(Object t, List<Object> tList){
        if (t == null || CollectionUtils.isEmpty(tList)) return null;
        String nullId = Util.getTabId(t);
        if (TextUtils.isEmpty(nullId)) return null;
        for (Object to : tList) {
            if (nullId.equals(Util.getTabId(to))) return to;
        }
        return null;
    }

    /**
     * Pager adapter over the shared tabs list; as a FragmentStatePagerAdapter it creates pages on
     * demand and keeps only saved state for pages it destroys.
     */
    public class CustomPagerAdapter extends FragmentStatePagerAdapter {
        public CustomPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Builds a new fragment on each call: built-in tabs through getTabsFragment, and community
         * labels as a PreferenceFragment whose arguments carry the label under
         * "communityLabelInfo"; other entry types give null.
         */
        @Override
        public Fragment getItem(int position) {
            if (CollectionUtils.isEmpty(tabs)) return null;
            Object tab = tabs.get(position);
            Fragment fragment = null;
            if (tab instanceof TabEnum) {
                fragment = getTabsFragment((TabEnum) tab);
            } else if (tab instanceof CommunityLabelInfo) {
                PreferenceFragment preferenceFragment = new PreferenceFragment();
                Bundle args = new Bundle();
                args.putParcelable("communityLabelInfo", (CommunityLabelInfo) tab);
                preferenceFragment.setArguments(args);
                fragment = preferenceFragment;
            }
            return fragment;
        }

        /**
         * Built-in tabs use their string resource. For a label, a non-empty name from the
         * LabelHelper lookup by community type and id wins over the name stored on the tab.
         */
        @Override
        public CharSequence getPageTitle(int idx) {
            if (CollectionUtils.isEmpty(tabs)) return "";
            Object tab = tabs.get(idx);
            String name = "";
            if (tab instanceof TabEnum) {
                TabEnum tabEnum = (TabEnum) tab;
                name = context.getString(tabEnum.getNameResId());
            } else if (tab instanceof CommunityLabelInfo) {
                CommunityLabelInfo ce = (CommunityLabelInfo) tab;
                name = ce.getName();
                CommunityLabelInfo communityLabelInfo = LabelHelper.getCommunityLabel(
                        LabelHelper.getCommunityTypeEnumForId(ce.getCommunityTypeId()),
                        ce.getId());
                if (communityLabelInfo != null && !TextUtils.isEmpty(communityLabelInfo.getName())) {
                    name = communityLabelInfo.getName();
                }
            }
            return name;
        }

        @Override
        public int getCount() {
            if (tabs != null && tabs.size() > 0)
                return tabs.size();
            else
                return 0;
        }

        /**
         * Since no position is ever kept, notifyDataSetChanged rebuilds every page, which lets
         * setupTabs reorder tabs freely.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            // forces every page to be recreated on notifyDataSetChanged()
            return POSITION_NONE;
        }

        /**
         * After the base class removes the fragment, its drawables are unbound and its view is
         * detached from the pager container.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
            if (object instanceof Fragment) {
                Utils.unbindDrawables(((Fragment) object).getView());
                container.removeView(((Fragment) object).getView());
            }
        }
    }
}
