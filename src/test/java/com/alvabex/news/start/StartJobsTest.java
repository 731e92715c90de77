/*
 * Tests the launch flow and the home screen tabs against NewsApiServer, which is started once for
 * the class. Each test starts from AppDriver.freshProcess and ends with AppDriver.switchesOff.
 * Tests steer the server through system properties: newsapi.splash.ad, and newsapi.empty or
 * newsapi.fail, whose value is a path pattern. They then act through the statically imported
 * AppDriver helpers. The checks cover stored preferences, the next started activity, fragment
 * lists, the texts shown on screen and the latest toast.
 */
package com.alvabex.news.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.alvabex.news.start.AppDriver.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.news.R;
import com.alvabex.news.ads.AdBuffer;
import com.alvabex.news.ads.PVAd;
import com.alvabex.news.analytics.AppMetrics;
import com.alvabex.news.appdb.BaseNewsDataBaseConnection;
import com.alvabex.news.appdb.PreferencesDB;
import com.alvabex.news.cache.ViewPagerDataSet;
import com.alvabex.news.community.model.CommunityLocation;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.HeaderFeed;
import com.alvabex.news.community.model.Topic;
import com.alvabex.news.community.util.CommunitySharedPref;
import com.alvabex.news.community.util.LabelCache;
import com.alvabex.news.dao.LabelsDatabase;
import com.alvabex.news.detailed.GenreDetailActivity;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.home.common.fragments.CategoriesFragment;
import com.alvabex.news.home.common.fragments.DefaultRecyclerViewFragment;
import com.alvabex.news.home.common.fragments.DistrictsFragment;
import com.alvabex.news.home.common.fragments.HomeNewsFragment;
import com.alvabex.news.home.common.fragments.ShowsFragment;
import com.alvabex.news.languages.AdSplashScreenActivity;
import com.alvabex.news.languages.InitialsScreensActivity;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.other.CommunityLocationActivity;
import com.alvabex.news.other.NewsDetailActivity;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.preferences.InitialSharedPreference;
import com.alvabex.news.preferences.LabelSharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import newsapi.NewsApiServer;

/**
 * The start and the home jobs as Android runs them: the manifest's launcher activity is launched,
 * each activity the app starts is launched with the app's own intent, the user's taps and gestures
 * go to the app's views, and every answer comes from the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartJobsTest {
    /**
     * Passed as the value of newsapi.empty and newsapi.fail so that only the home feed's batch
     * requests are answered empty or with a failure.
     */
    private static final String HOME_FEED = "customerapp/latest/batch/.*";
    /** From the backend's sample data (the app's language is Telugu): a Hyderabad politics post, and the polls interleaved into the home feed. */
    private static final String HYDERABAD_POST = "అసెంబ్లీ సమావేశాలు సోమవారం నుంచి ప్రారంభం";
    /**
     * Every poll id must appear once all pages are loaded. They are also removed from the online
     * ids before comparing with the saved offline feed, which holds no interleaved items.
     */
    private static final List<String> POLLS = List.of("2005", "2015", "2016", "2111");

    /**
     * Started once per class, not per test; each test only resets app state in freshProcess.
     */
    @BeforeClass
    public static void startBackend() {
        NewsApiServer.start();
    }

    @Before
    public void freshProcess() throws Exception {
        AppDriver.freshProcess();
    }

    @After
    public void switchesOff() {
        AppDriver.switchesOff();
    }

    /**
     * This test uses a fixed timeline. 2500 ms after launch the splash data is stored and the
     * splash screen is finishing. After two further 1500 ms steps the ad timer must have counted
     * down, and 3000 ms later the ad screen has opened HomeActivity.
     */
    @Test
    public void launchLoadsTheSplashDataAndItsAdCountsDownToHome() throws Exception {
        Activity splash = launchApp();
        run(2500);
        assertEquals("నిజం నిలకడ మీద తెలుస్తుంది.", CountrySharedPreference.getInstance().getSplashData().getQuote());
        assertTrue(splash.isFinishing());

        Activity ad = next(splash);
        assertTrue(ad instanceof AdSplashScreenActivity);
        PVAd shown = ad.getIntent().getParcelableExtra("ad");
        assertFalse(shown.getImageUrlLargeList().isEmpty());
        TextView timer = ad.findViewById(R.id.timer_count);
        run(1500);
        String early = timer.getText().toString().trim();
        run(1500);
        // Both timer readings are parsed as integers, so the timer's trimmed text must be a bare
        // number. The failure message shows both readings.
        assertTrue(early + " then " + timer.getText(), Integer.parseInt(timer.getText().toString().trim()) < Integer.parseInt(early));
        run(3000);
        assertTrue(next(ad) instanceof HomeActivity);
        assertTrue(ad.isFinishing());
    }

    @Test
    public void launchWithoutSplashAdGoesStraightHome() throws Exception {
        // Set before launchApp so that the very first splash request already gets splash data
        // without an ad.
        System.setProperty("newsapi.splash.ad", "off");
        Activity splash = launchApp();
        run(2500);
        assertNull(CountrySharedPreference.getInstance().getSplashData().getAd());
        assertTrue(next(splash) instanceof HomeActivity);
    }

    @Test
    public void homeTabsFillFromTheServer() throws Exception {
        HomeActivity home = home();
        // Four tabs, used below by index: 0 news, 1 shows, 2 districts, 3 categories.
        assertEquals(4, home.tabLayout.getTabCount());

        HomeNewsFragment news = fragment(home, HomeNewsFragment.class);
        assertTrue(news.masterList.get(0) instanceof HeaderFeed);
        assertFalse(((HeaderFeed) news.masterList.get(0)).getList().isEmpty());
        assertTrue(texts(news.mRecyclerView).contains(HYDERABAD_POST));

        // Each fragment is looked up only after its tab is selected, so its list has been
        // requested by the time it is checked.
        selectTab(home, 1);
        ShowsFragment shows = fragment(home, ShowsFragment.class);
        List<String> channels = new ArrayList<>();
        for (CommunityPost p : posts(shows)) channels.add(p.getWho().getName());
        assertTrue(channels.toString(), channels.containsAll(List.of("Telugu Vartha Today", "Telugu Cinema Talkies", "Vartha Sports")));

        selectTab(home, 2);
        DistrictsFragment districts = fragment(home, DistrictsFragment.class);
        assertTrue(districts.masterList.get(0) instanceof CommunityLocation);
        assertTrue(texts(list(districts)).contains("హైదరాబాద్"));

        selectTab(home, 3);
        CategoriesFragment categories = fragment(home, CategoriesFragment.class);
        assertTrue(categories.masterList.get(0) instanceof Topic);
        assertTrue(texts(categories.mRecyclerView).contains("రాజకీయాలు"));
    }

    @Test
    public void emptyHomeFeedFillsOnPullToRefreshAndLoadsTheNextBatchAtTheEnd() throws Exception {
        // Makes the first home feed load come back empty, so the no-posts message must show.
        System.setProperty("newsapi.empty", HOME_FEED);
        HomeActivity home = home();
        HomeNewsFragment news = fragment(home, HomeNewsFragment.class);
        assertTrue(posts(news).isEmpty());
        assertEquals(View.VISIBLE, news.noPostsData.getVisibility());
        assertEquals(home.getString(R.string.no_news_found), news.noPostsData.getText().toString());

        // Cleared before the pull so the refresh receives the real first page.
        System.clearProperty("newsapi.empty");
        pull(news.verticleSwipeRefreshLayout);
        run(3000);
        assertEquals(View.GONE, news.noPostsData.getVisibility());
        // After the first page the next batch id is "10". Post 2014 is still missing, so it can
        // only come from a later page.
        assertEquals("10", news.nextBatchIdOfMainFeed);
        assertFalse(ids(news).contains("2014"));

        // Each round scrolls far past the end of the list to trigger the next batch, for at most 5
        // pages. The loop stops early once the next batch id is null. The test then requires post
        // 2014, a null batch id meaning the last page, and all interleaved polls.
        for (int page = 0; page < 5 && news.nextBatchIdOfMainFeed != null; page++) {
            news.mRecyclerView.scrollBy(0, 100_000);
            run(3000);
        }
        assertTrue(ids(news).contains("2014"));
        assertNull(news.nextBatchIdOfMainFeed);
        assertTrue("the interleaved polls", ids(news).containsAll(POLLS));
    }

    @Test
    public void tapOnAPostOpensItsDetail() throws Exception {
        HomeActivity home = home();
        HomeNewsFragment news = fragment(home, HomeNewsFragment.class);
        // Position 1 because position 0 holds the HeaderFeed header, as the tab test asserts. Its
        // row is laid out on the first screen, so findViewHolderForAdapterPosition returns it.
        int position = 1;
        CommunityPost post = (CommunityPost) news.masterList.get(position);
        news.mRecyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        Activity detail = next(home);
        assertTrue(detail instanceof NewsDetailActivity);
        // The detail screen receives the tapped post as a parcelable under "post.object", and the
        // test matches it by post id.
        CommunityPost opened = detail.getIntent().getParcelableExtra("post.object");
        assertEquals(post.getPostId(), opened.getPostId());
        run(3000);
        assertTrue(texts(detail.getWindow().getDecorView()).contains(post.getTitle()));
    }

    @Test
    public void tapOnADistrictAndOnACategoryOpensTheirFeeds() throws Exception {
        HomeActivity home = home();
        selectTab(home, 2);
        DistrictsFragment districts = fragment(home, DistrictsFragment.class);
        CommunityLocation district = (CommunityLocation) districts.masterList.get(0);
        list(districts).findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity place = next(home);
        assertTrue(place instanceof CommunityLocationActivity);
        run(3000);
        List<String> shown = texts(place.getWindow().getDecorView());
        assertTrue("a post from " + district.getName(), shown.contains(HYDERABAD_POST));
        // A post from another place must not appear, so the place screen shows only the tapped
        // district's feed.
        assertFalse("a post from elsewhere", shown.contains("వరంగల్‌లో కొత్త బస్ డిపో ప్రారంభం"));

        selectTab(home, 3);
        CategoriesFragment categories = fragment(home, CategoriesFragment.class);
        Topic topic = (Topic) categories.masterList.get(0);
        categories.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity genre = next(home);
        assertTrue(genre instanceof GenreDetailActivity);
        run(3000);
        // The genre screen must show both the first topic's name and the Hyderabad post from that
        // topic's feed.
        assertTrue(texts(genre.getWindow().getDecorView()).containsAll(List.of(topic.getName(), HYDERABAD_POST)));
    }

    @Test
    public void homeFeedServerErrorShowsTheFailure() throws Exception {
        // The home feed request fails here. The list stays empty, the no-posts view shows, and the
        // latest toast is the something_wrong string.
        System.setProperty("newsapi.fail", HOME_FEED);
        HomeNewsFragment news = fragment(home(), HomeNewsFragment.class);
        assertTrue(posts(news).isEmpty());
        assertEquals(View.VISIBLE, news.noPostsData.getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNetworkHomeShowsTheSavedFeed() throws Exception {
        // The first home() loads the feed online. Its ids, minus the interleaved polls, are what
        // the app is expected to save.
        List<String> online = ids(fragment(home(), HomeNewsFragment.class));
        online.removeAll(POLLS);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app treats itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);

        // A second home() builds a new HomeActivity, which must show exactly the saved ids in the
        // same order. A pull then yields the no_network toast.
        HomeNewsFragment offline = fragment(home(), HomeNewsFragment.class);
        assertEquals("the saved first page, without what was interleaved", online, ids(offline));
        pull(offline.verticleSwipeRefreshLayout);
        run(1000);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
    }
}
