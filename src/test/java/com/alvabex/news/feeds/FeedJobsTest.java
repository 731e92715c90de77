/*
 * Exercises the feeds, cards and explore tiles reachable from Home, each test starting from a
 * fresh process against the class-wide test backend. Most tests enter through tapTile, which
 * scrolls Home's explore strip until the labelled tile is bound, clicks it and waits for the
 * opened screen's first answers. openCategory, card and tab reach categories, feed cards and
 * view-pager pages in the same way. What a screen shows is read back as post ids, genre ids, topic
 * names or visible texts and compared with backend data. Failure cases set the newsapi.fail
 * property to a path pattern before the loading screen opens.
 */
package com.alvabex.news.feeds;

import static com.alvabex.news.start.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alvabex.news.R;
import com.alvabex.news.community.model.CommunityLocation;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.WeatherReport;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.live.LiveChannelActivity;
import com.alvabex.news.other.CustomTopicList;
import com.alvabex.news.timeline.TimelineActivity;
import com.alvabex.news.community.model.Topic;
import com.alvabex.news.detailed.GenreDetailActivity;
import com.alvabex.news.detailed.GenreNewsFragment;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.home.common.fragments.CategoriesFragment;
import com.alvabex.news.home.common.fragments.DefaultRecyclerViewFragment;
import com.alvabex.news.start.AppDriver;
import com.alvabex.news.cache.SessionCache;
import org.robolectric.util.ReflectionHelpers;
import com.alvabex.news.timeline.ClassifiedsActivity;
import com.alvabex.news.headers.Topics;
import com.alvabex.news.feed.BucketNumActivity;
import com.alvabex.news.home.views.main.viewholders.post.BasicCardViewHolder;
import com.alvabex.news.community.model.CommunityTypeEnum;
import com.alvabex.news.home.common.fragments.DefaultTabFragment;
import com.alvabex.news.home.common.activities.AllFollowingDetailPageActivity;
import com.alvabex.news.home.navigation.news.JobsActivity;
import com.alvabex.news.home.navigation.news.NewsTabsActivity;
import com.alvabex.news.home.navigation.news.tabs.BusinessNewsFragment;
import com.alvabex.news.home.navigation.news.tabs.FollowFeedFragment;
import com.alvabex.news.home.navigation.news.tabs.JobFragment;
import com.alvabex.news.home.navigation.news.tabs.LatestNewsFragment;
import com.alvabex.news.home.navigation.news.tabs.SportsNewsFragment;
import com.alvabex.news.utils.MemberUtils;
import com.alvabex.news.community.model.TopTrendingTopics;
import com.alvabex.news.home.common.activities.AllTopicsDetailPageActivity;
import com.alvabex.news.home.common.fragments.ShowsFragment;
import com.alvabex.news.home.common.fragments.TopProfilesFragment;
import com.alvabex.news.home.common.fragments.TrendingAllTopicsFragment;
import com.alvabex.news.home.navigation.issues.DynamicTabsActivity;
import com.google.android.material.tabs.TabLayout;
import com.alvabex.news.detailed.BucketModel;
import com.alvabex.news.detailed.Level2GenreActivity;
import com.alvabex.news.fun.FunActivity;
import com.alvabex.news.fun.MemesActivity;
import com.alvabex.news.fun.TopicSearchActivity;
import com.alvabex.news.home.common.activities.DefaultRecyclerViewActivity;
import com.alvabex.news.home.common.fragments.HomeNewsFragment;
import com.alvabex.news.other.DynamicListActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import android.app.AlertDialog;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alvabex.news.analytics.AppMetrics;

import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import newsapi.NewsApiServer;

/** Feeds, cards and explore items reached from Home. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedJobsTest {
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

    static <T extends Fragment> T fragmentOf(Activity a, Class<T> cls) {
        // Only the activity's top-level support fragments are searched, and subclasses match
        // through isInstance. Nested child fragments are not found here, which is why tab() looks
        // in a host's child manager. A plain Activity fails the cast to FragmentActivity.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError("no " + cls.getSimpleName() + " in " + a);
    }

    static Set<Integer> genres(DefaultRecyclerViewFragment feed) {
        // Distinct genre ids of the feed's posts, so Set.of(6) means every post is genre 6
        // whatever the count. An empty feed gives an empty set, which fails any equality check
        // against one genre.
        Set<Integer> g = new HashSet<>();
        for (CommunityPost p : posts(feed)) g.add(p.getGenreId());
        return g;
    }

    /** A tap on the category named, in Home's categories tab. */
    private static Activity openCategory(HomeActivity home, String name) throws Exception {
        CategoriesFragment categories = fragment(home, CategoriesFragment.class);
        // The same index i is used for masterList and adapter position, so this relies on the two
        // lists being aligned. Only Topic entries are compared by name.
        for (int i = 0; i < categories.masterList.size(); i++) {
            if (categories.masterList.get(i) instanceof Topic && name.equals(((Topic) categories.masterList.get(i)).getName())) {
                // The row must be scrolled into view and laid out first, because
                // findViewHolderForAdapterPosition returns null for an unbound position and the
                // click would then throw.
                categories.mRecyclerView.scrollToPosition(i);
                run(200);
                categories.mRecyclerView.findViewHolderForAdapterPosition(i).itemView.performClick();
                Activity page = next(home);
                // The genre page fills in after it starts, so callers read it only after this
                // wait.
                run(3000);
                return page;
            }
        }
        throw new AssertionError("no category " + name);
    }

    /** The posts a list screen shows, by id. */
    static List<String> shown(DefaultRecyclerViewActivity screen) {
        List<String> ids = new ArrayList<>();
        // Plain posts give their own id, and each bucket adds the ids of all its posts in order,
        // so a two-post bucket yields two ids. Other entry types are skipped.
        for (Object o : screen.masterList) {
            if (o instanceof CommunityPost) ids.add(((CommunityPost) o).getPostId());
            if (o instanceof BucketModel) for (Object p : ((BucketModel) o).getPostBuckets()) ids.add(((CommunityPost) p).getPostId());
        }
        return ids;
    }

    /** A tap on the explore tile named, in the strip under Home's header; the screen it opens, its first answers in. */
    static Activity tapTile(HomeActivity home, String name) throws Exception {
        // Position 0 of Home's news list holds the header row, and the explore strip is nested
        // inside it.
        RecyclerView strip = fragment(home, HomeNewsFragment.class).mRecyclerView.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.explore_scrolling_layout);
        for (int i = 0; i < strip.getAdapter().getItemCount(); i++) {
            strip.scrollToPosition(i);
            run(100);
            // A tile not yet laid out gives a null holder and is passed over rather than failing.
            // A match needs one whole text equal to the name.
            RecyclerView.ViewHolder tile = strip.findViewHolderForAdapterPosition(i);
            if (tile != null && texts(tile.itemView).contains(name)) {
                tile.itemView.performClick();
                Activity opened = next(home);
                run(3000);
                return opened;
            }
        }
        throw new AssertionError("no tile " + name);
    }

    @Test
    public void exploreTilesOpenTheFunVideosMemesAndLevel2Feeds() throws Exception {
        HomeActivity home = home();
        Activity fun = tapTile(home, "నవ్వుల వీడియోలు");
        assertTrue(fun instanceof FunActivity);
        // shown keeps list order, so these equality checks also fix the order of the posts.
        assertEquals(List.of("2601", "2602"), shown((FunActivity) fun));

        Activity memes = tapTile(home, "మీమ్స్");
        assertTrue(memes instanceof MemesActivity);
        assertEquals(List.of("2603", "2604"), shown((MemesActivity) memes));

        Activity cartoons = tapTile(home, "కార్టూన్లు");
        assertTrue(cartoons instanceof Level2GenreActivity);
        assertTrue(texts(cartoons.getWindow().getDecorView()).contains("కార్టూన్లు"));
        // The genre pages are checked by ids: cartoons brings back the memes screen's posts, and
        // comedy brings back the fun screen's posts.
        assertEquals(List.of("2603", "2604"), shown((Level2GenreActivity) cartoons));
        Activity comedy = tapTile(home, "కామెడీ");
        assertEquals(List.of("2601", "2602"), shown((Level2GenreActivity) comedy));
    }

    @Test
    public void exploreTilesOpenATopicSearchAndServerDefinedLists() throws Exception {
        HomeActivity home = home();
        Activity monsoon = tapTile(home, "వర్షాకాలం");
        assertTrue(monsoon instanceof TopicSearchActivity);
        assertFalse(shown((TopicSearchActivity) monsoon).isEmpty());

        Activity sports = tapTile(home, "క్రీడా వార్తలు");
        assertTrue(sports instanceof DynamicListActivity);
        // The server-defined list carries its card style in the card.type extra: small for this
        // tile and large for the most-read one below.
        assertEquals("small", sports.getIntent().getStringExtra("card.type"));
        assertFalse(shown((DynamicListActivity) sports).isEmpty());

        Activity mostRead = tapTile(home, "ఎక్కువ మంది చదివినవి");
        assertEquals("large", mostRead.getIntent().getStringExtra("card.type"));
        // More than one post is required, so a single-item list fails.
        assertTrue(shown((DynamicListActivity) mostRead).size() > 1);
    }

    @Test
    public void funFeedServerErrorLeavesTheScreenEmpty() throws Exception {
        // The failure is set before Home loads, so its pattern must not cover Home's own requests,
        // or tapTile could not find the tile.
        System.setProperty("newsapi.fail", "posts/lol/batch/.*");
        Activity fun = tapTile(home(), "నవ్వుల వీడియోలు");
        assertTrue(shown((FunActivity) fun).isEmpty());
        // An empty list is not enough on its own; the screen's no-posts view must also be visible.
        assertEquals(View.VISIBLE, ((FunActivity) fun).noPostsData.getVisibility());
    }

    /** Two posts opened from Home, then back to Home (it resumes). */
    private static void readTwoPostsAndReturn(HomeActivity home) throws Exception {
        HomeNewsFragment news = fragment(home, HomeNewsFragment.class);
        int read = 0;
        // Counting starts at 1 to skip the header row. Non-post rows are skipped through continue,
        // which still advances position. With fewer than two posts in the list, get throws
        // IndexOutOfBoundsException.
        for (int position = 1; read < 2; position++) {
            if (!(news.masterList.get(position) instanceof CommunityPost)) continue;
            news.mRecyclerView.scrollToPosition(position);
            run(1000);
            news.mRecyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
            // Each opened post screen is finished at once, leaving Home as the screen to return
            // to.
            next(home).finish();
            read++;
        }
        // A pause followed by a resume stands for coming back to Home, the moment at which the
        // rating prompt is looked for.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        run(2000);
    }

    @Test
    public void aKeenReaderIsAskedToRateTheAppOnceOnReturningHome() throws Exception {
        // Ten post clicks are counted up front, before the two reads below are added.
        for (int i = 0; i < 10; i++) AppMetrics.getInstance().incrementPostClickCount();
        readTwoPostsAndReturn(home());
        AlertDialog asked = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        // The prompt's text is read from the dialog's standard message view and compared in full.
        assertEquals("స్టోర్‌లో మాకు రేటింగ్ ఇవ్వండి, మీ స్నేహితులకూ చెప్పండి.", ((TextView) asked.findViewById(android.R.id.message)).getText().toString());
        asked.dismiss();

        ReflectionHelpers.setStaticField(SessionCache.class, "mInstance", null); // the app opened again later: a new session
        // Dropping the first dialog means getLatestDialog can only report one shown during the
        // second visit.
        ShadowAlertDialog.reset();
        readTwoPostsAndReturn(home());
        AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Either no dialog at all, or one that is not showing, counts as not asked again.
        assertTrue("asked once", again == null || !again.isShowing());
    }

    static List<String> topicNames(DefaultRecyclerViewFragment feed) {
        List<String> names = new ArrayList<>();
        // Only Topic entries are kept, in list order.
        for (Object o : feed.masterList) if (o instanceof Topic) names.add(((Topic) o).getName());
        return names;
    }

    @Test
    public void trendingSeeAllOpensAllTopicsAndTopProfiles() throws Exception {
        HomeActivity home = home();
        // Tab index 1 is where the ShowsFragment searched for below is expected.
        selectTab(home, 1);
        ShowsFragment shows = fragment(home, ShowsFragment.class);
        // Linear search for the first trending-topics card. If there is none, get throws at the
        // end of the list.
        int card = 0;
        while (!(shows.masterList.get(card) instanceof TopTrendingTopics)) card++;
        shows.mRecyclerView.scrollToPosition(card);
        run(500);
        shows.mRecyclerView.findViewHolderForAdapterPosition(card).itemView.findViewById(R.id.section_show_all_button).performClick();
        Activity all = next(home);
        run(3000);
        assertTrue(all instanceof AllTopicsDetailPageActivity);
        List<String> topics = topicNames(fragmentOf(all, TrendingAllTopicsFragment.class));
        // The first two topics are compared as a set, so their order between themselves is free;
        // later topics only need to be present.
        assertEquals(Set.of("క్రికెట్", "మెట్రో రైలు"), new HashSet<>(topics.subList(0, 2)));
        assertTrue(topics.toString(), topics.containsAll(List.of("సినీ అవార్డులు", "ఎన్నికలు")));
        ((AllTopicsDetailPageActivity) all).mViewPager.setCurrentItem(1);
        // Moving the pager to page 1 loads the top-profiles page, which needs its own wait before
        // it is read.
        run(3000);
        List<String> profiles = topicNames(fragmentOf(all, TopProfilesFragment.class));
        // Unlike the topics, the first two profiles must come in this exact order.
        assertEquals(List.of("Telugu Vartha Today", "Telugu Cinema Talkies"), profiles.subList(0, 2));
    }

    @Test
    public void theElectionsHubTileOpensItsServedTabs() throws Exception {
        Activity hub = tapTile(home(), "ఎన్నికల కేంద్రం");
        assertTrue(hub instanceof DynamicTabsActivity);
        TabLayout tabs = ((DynamicTabsActivity) hub).tabLayout;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) names.add(String.valueOf(tabs.getTabAt(i).getText()));
        // Tab titles are compared in order and in full, so an extra or reordered tab fails.
        assertEquals(List.of("రాజకీయాలు", "ఎన్నికలు", "ఎక్కువ మంది చదివినవి"), names);
        // fragmentOf returns the first GenreNewsFragment found, and all of its posts must be genre
        // 2.
        assertEquals(Set.of(2), genres(fragmentOf(hub, GenreNewsFragment.class)));
    }

    @Test
    public void moreNewsTileOpensTheTopicalFeeds() throws Exception {
        // Two channels are followed before the screen opens, so the Follows tab has their posts to
        // show.
        MemberUtils.follow("108", CommunityTypeEnum.CHANNEL, "Telugu Cinema Talkies", null, "1");
        MemberUtils.follow("109", CommunityTypeEnum.CHANNEL, "Vartha Sports", null, "1");
        Activity news = tapTile(home(), "మరిన్ని వార్తలు");
        assertTrue(news instanceof NewsTabsActivity);
        NewsTabsActivity.Tabs tabs = fragmentOf(news, NewsTabsActivity.Tabs.class);
        assertEquals(8, tabs.tabLayout.getTabCount());
        // The Latest feed is looked up among the host's child fragments without switching pages,
        // so it must already be created.
        assertFalse(posts(tabs.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof LatestNewsFragment)
                .map(f -> (LatestNewsFragment) f).findFirst().get()).isEmpty());
        FollowFeedFragment following = tab(tabs, 2, FollowFeedFragment.class);
        Set<String> channels = new HashSet<>();
        for (CommunityPost p : posts(following)) channels.add(p.getWho().getId());
        // Author ids are compared as a set: every post comes from one of the two followed
        // channels, and both appear.
        assertEquals(Set.of("108", "109"), channels);
        following.mRecyclerView.scrollToPosition(0);
        run(300);
        // Position 0 of the Follows feed is the strip whose show-all button opens everything
        // followed.
        following.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.section_show_all_button).performClick();
        Activity all = next(news);
        assertTrue(all instanceof AllFollowingDetailPageActivity);
        run(1000);
        assertTrue(texts(all.getWindow().getDecorView()).containsAll(List.of("Telugu Cinema Talkies", "Vartha Sports")));
        // tab() moves the same host's pager to pages 6 and 7; each feed there must hold only its
        // own genre.
        assertEquals(Set.of(6), genres(tab(tabs, 6, SportsNewsFragment.class)));
        assertEquals(Set.of(4), genres(tab(tabs, 7, BusinessNewsFragment.class)));
    }

    /** With nothing followed, the Follows feed's strip shows its message in its empty state, and the message opens all that is followed. */
    @Test
    public void emptyFollowingStripShowsItsMessageAndOpensAllFollowed() throws Exception {
        Activity news = tapTile(home(), "మరిన్ని వార్తలు");
        FollowFeedFragment following = tab(fragmentOf(news, NewsTabsActivity.Tabs.class), 2, FollowFeedFragment.class);
        following.mRecyclerView.scrollToPosition(0);
        RecyclerView.ViewHolder strip = null;
        // Waits up to 50 rounds of 100 ms for position 0 to be bound. If it is still unbound,
        // strip stays null and the next line throws.
        for (int i = 0; i < 50 && (strip = following.mRecyclerView.findViewHolderForAdapterPosition(0)) == null; i++) run(100);
        View empty = strip.itemView.findViewById(R.id.recently_followed_empty_layout);
        assertEquals(View.GONE, strip.itemView.findViewById(R.id.main_layout).getVisibility());
        // The message must be visible and sit directly inside the alternate layout, while the
        // normal layout is gone.
        assertTrue(empty.isShown() && empty.getParent() == strip.itemView.findViewById(R.id.main_layout_one));
        assertTrue(texts(empty).toString(), texts(empty).contains(news.getString(R.string.recently_followed_empty)));
        empty.performClick();
        assertTrue(next(news) instanceof AllFollowingDetailPageActivity);
    }

    /** The Latest feed's popup hints: its third settled scroll shows this maker's auto-start screens, the next one the configured tutorial video. */
    @Test
    public void latestFeedScrollsShowTheAutoStartScreensThenTheTutorialVideo() throws Exception {
        // The maker is set before the app starts, so the auto-start screens shown are the ones for
        // that maker.
        org.robolectric.shadows.ShadowBuild.setManufacturer("Xiaomi");
        Activity news = tapTile(homeWithServices(), "మరిన్ని వార్తలు");
        LatestNewsFragment latest = tab(fragmentOf(news, NewsTabsActivity.Tabs.class), 0, LatestNewsFragment.class);
        // Three settled scrolls come before the auto-start dialog is expected.
        for (int i = 0; i < 3; i++) settle(latest);
        android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof com.alvabex.news.other.AutoStartDialog && prompt.isShowing());
        prompt.dismiss();
        // One more settled scroll should launch the video screen, whose intent is read without
        // running it.
        settle(latest);
        android.content.Intent video = org.robolectric.Shadows.shadowOf(news).getNextStartedActivity();
        assertEquals(com.alvabex.news.search.VideoPopupActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://media.example/video/app-tutorial.mp4", video.getStringExtra("video.url"));
    }

    /** A short fling of the feed that comes to rest, as a finger's. */
    private static void settle(DefaultRecyclerViewFragment feed) throws InterruptedException {
        // A 300 px vertical smooth scroll. The wait lets the animation finish so the list comes to
        // rest.
        feed.mRecyclerView.smoothScrollBy(0, 300);
        run(1500);
    }

    /** The page at index shown, its first answers in. */
    static <T extends Fragment> T tab(DefaultTabFragment host, int index, Class<T> cls) throws Exception {
        // The page is selected first, then searched for by exact class, so a subclass does not
        // match, unlike in fragmentOf.
        host.mViewPager.setCurrentItem(index);
        run(3000);
        for (Fragment f : host.getChildFragmentManager().getFragments()) if (f.getClass() == cls) return cls.cast(f);
        throw new AssertionError("no " + cls.getSimpleName());
    }

    @Test
    public void latestFeedTopicsCardOpensAGenrePage() throws Exception {
        Activity news = tapTile(home(), "మరిన్ని వార్తలు");
        LatestNewsFragment latest = tab(fragmentOf(news, NewsTabsActivity.Tabs.class), 0, LatestNewsFragment.class);
        // Index of the first topics card; get throws NoSuchElementException if the feed has none.
        int card = latest.masterList.indexOf(latest.masterList.stream().filter(o -> o instanceof Topics).findFirst().get());
        latest.mRecyclerView.scrollToPosition(card);
        run(2000);
        RecyclerView strip = latest.mRecyclerView.findViewHolderForAdapterPosition(card).itemView.findViewById(R.id.recycler_view);
        // At least two items are required, because the loop below taps the first two.
        assertTrue(strip.getAdapter().getItemCount() > 1);
        for (int i = 0; i < 2; i++) {
            strip.scrollToPosition(i);
            run(300);
            strip.findViewHolderForAdapterPosition(i).itemView.performClick();
            Activity genre = next(news);
            assertTrue(genre instanceof GenreDetailActivity);
            // The first item must open genre id "2" and the second genre id "3".
            assertEquals(List.of("2", "3").get(i), genre.getIntent().getStringExtra("id"));
        }
    }

    /** The card of the feed that shows an item of the type, scrolled to. */
    private static View card(DefaultRecyclerViewFragment feed, Class<?> type) throws Exception {
        // Up to three scroll-and-wait rounds. The index is looked up again on each round, so an
        // item that moves while the feed loads is still reached. If it is still not bound after
        // three rounds, holder.itemView throws.
        Object item = feed.masterList.stream().filter(type::isInstance).findFirst().get();
        RecyclerView.ViewHolder holder = null;
        for (int i = 0; i < 3 && holder == null; i++) {
            feed.mRecyclerView.scrollToPosition(feed.masterList.indexOf(item));
            run(1000);
            holder = feed.mRecyclerView.findViewHolderForAdapterPosition(feed.masterList.indexOf(item));
        }
        return holder.itemView;
    }

    @Test
    public void latestFeedCustomTopicsOpenTheirTimelines() throws Exception {
        HomeActivity home = homeWithServices();
        Activity news = tapTile(home, "మరిన్ని వార్తలు");
        LatestNewsFragment latest = tab(fragmentOf(news, NewsTabsActivity.Tabs.class), 0, LatestNewsFragment.class);
        View strip = card(latest, CustomTopicList.class);
        assertTrue(texts(strip).toString(), texts(strip).containsAll(List.of("మెట్రో పనులు", "నగర రవాణా వార్తలు")));
        // Each row holds a topic's label followed by two post ids its timeline must contain.
        String[][] topics = {{"మెట్రో పనులు", "2131", "2005"}, {"క్రికెట్ సందడి", "2133", "2009"}};
        for (String[] topic : topics) {
            // Here tap is AppDriver's, taken by static import.
            tap(strip, topic[0]);
            Activity timeline = next(news);
            assertTrue(timeline instanceof TimelineActivity);
            run(3000);
            assertTrue(shown((TimelineActivity) timeline).toString(), shown((TimelineActivity) timeline).containsAll(List.of(topic[1], topic[2])));
        }

        // the next start's sync failing: the topics of the last one stay
        AppDriver.freshProcess();
        // Set after the fresh start and before Home opens, so this start's custom-topics sync is
        // the request that fails.
        System.setProperty("newsapi.fail", "customerapp/customtopics");
        news = tapTile(homeWithServices(), "మరిన్ని వార్తలు");
        latest = tab(fragmentOf(news, NewsTabsActivity.Tabs.class), 0, LatestNewsFragment.class);
        // The strip must still carry a topic from the earlier start.
        assertTrue(texts(card(latest, CustomTopicList.class)).contains("మెట్రో పనులు"));
    }

    /** The home feed's weather card: the weather where the member is, then the discovery tiles. */
    private static List<String> weatherCard(String district, String name, String lat, String lng) throws Exception {
        CommunityLocation place = new CommunityLocation();
        place.setId(district);
        place.setName(name);
        place.setLatitude(lat);
        place.setLongitude(lng);
        // The place is stored as the member's selected community before Home opens, so the weather
        // card is for this district.
        UserSharedPref.getInstance().putSelectedCommunities(List.of(place));
        HomeActivity home = homeWithServices();
        HomeNewsFragment feed = fragment(home, HomeNewsFragment.class);
        View shown = card(feed, WeatherReport.class);
        List<String> texts = texts(shown);
        // The tap lands on the text just after the first one ending in °C, and the started link
        // must be the district's weather page. With no temperature, both the tap and the check are
        // skipped, which the failure case relies on.
        if (texts.stream().anyMatch(t -> t.endsWith("°C"))) {
            tap(shown, texts.get(texts.indexOf(texts.stream().filter(t -> t.endsWith("°C")).findFirst().get()) + 1));
            assertEquals("https://news-site.example/weather/" + district, shadowOf(home).getNextStartedActivity().getStringExtra("link"));
        }
        // The live TV tile is tapped only when present, and it must open the live channel screen.
        if (texts.contains("లైవ్ టీవీ")) {
            tap(shown, "లైవ్ టీవీ");
            assertTrue(next(home) instanceof LiveChannelActivity);
        }
        return texts;
    }

    @Test
    public void homeWeatherCardShowsTheMembersPlaceAndOpensItsReport() throws Exception {
        // Each district has its own expected temperature and condition, so a card that ignored the
        // stored place would fail one of the two checks.
        assertTrue(weatherCard("201", "హైదరాబాద్", "17.385", "78.487").containsAll(List.of("31°C", "Partly sunny", "లైవ్ టీవీ")));
        AppDriver.freshProcess();
        assertTrue(weatherCard("202", "వరంగల్", "17.968", "79.594").containsAll(List.of("34°C", "Sunny", "లైవ్ టీవీ")));
        // no report to give: the tiles alone
        AppDriver.freshProcess();
        // With weather lookups failing, the card must still show its tiles but no report text.
        System.setProperty("newsapi.fail", "weather/currentconditions");
        List<String> tiles = weatherCard("201", "హైదరాబాద్", "17.385", "78.487");
        assertTrue(tiles.toString(), tiles.contains("లైవ్ టీవీ") && !tiles.contains("Partly sunny"));
    }

    @Test
    public void classifiedsTileOpensTheClassifiedAds() throws Exception {
        Activity ads = tapTile(home(), "క్లాసిఫైడ్స్");
        assertTrue(ads instanceof ClassifiedsActivity);
        // The classified ad ids must come in this order.
        assertEquals(List.of("2811", "2812"), shown((ClassifiedsActivity) ads));
    }

    @Test
    public void jobsTileOpensTheJobPostsByKind() throws Exception {
        Activity jobs = tapTile(home(), "ఉద్యోగాలు");
        assertTrue(jobs instanceof JobsActivity);
        // ids reads the first JobFragment found, which must hold exactly these two posts in order.
        assertEquals(List.of("2841", "2842"), ids(fragmentOf(jobs, JobFragment.class)));
        ((JobsActivity) jobs).mViewPager.setCurrentItem(1);
        run(3000);
        List<String> bank = new ArrayList<>();
        // The pager can keep several JobFragments, so the ids of every one are gathered and the
        // second page's post only needs to be among them.
        for (Fragment f : ((JobsActivity) jobs).getSupportFragmentManager().getFragments()) if (f instanceof JobFragment) bank.addAll(ids((JobFragment) f));
        assertTrue(bank.toString(), bank.contains("2843"));
    }

    @Test
    public void moreSourcesFooterOpensEveryPostOfTheStory() throws Exception {
        HomeActivity home = home();
        HomeNewsFragment news = fragment(home, HomeNewsFragment.class);
        // Search for the card of post 2701. If it is absent, get throws at the end of the list.
        int card = 0;
        while (!(news.masterList.get(card) instanceof CommunityPost && "2701".equals(((CommunityPost) news.masterList.get(card)).getPostId()))) card++;
        news.mRecyclerView.scrollToPosition(card);
        run(300);
        // The holder is cast to the basic card type to reach its more-sources footer.
        View footer = ((BasicCardViewHolder) news.mRecyclerView.findViewHolderForAdapterPosition(card)).moreSourcesLayoutView;
        assertEquals(View.VISIBLE, footer.getVisibility());
        footer.performClick();
        Activity sources = next(home);
        run(3000);
        assertTrue(sources instanceof BucketNumActivity);
        // The story's page must list both of its posts in order.
        assertEquals(List.of("2701", "2702"), shown((BucketNumActivity) sources));
    }

    @Test
    public void sportsAndBusinessCategoriesOpenTheirGenrePages() throws Exception {
        HomeActivity home = home();
        // Tab index 3 is where CategoriesFragment is expected.
        selectTab(home, 3);
        Activity sports = openCategory(home, "క్రీడలు");
        assertTrue(sports instanceof GenreDetailActivity);
        assertEquals("6", sports.getIntent().getStringExtra("genreid"));
        GenreNewsFragment sportsFeed = fragmentOf(sports, GenreNewsFragment.class);
        assertFalse(posts(sportsFeed).isEmpty());
        assertEquals(Set.of(6), genres(sportsFeed));
        // A sports genre page hides the date picker and shows the follow button.
        assertEquals(View.GONE, sports.findViewById(R.id.date_picker).getVisibility());
        assertEquals(View.VISIBLE, sports.findViewById(R.id.follow_btn).getVisibility());

        Activity business = openCategory(home, "వ్యాపారం");
        assertEquals("4", business.getIntent().getStringExtra("genreid"));
        GenreNewsFragment businessFeed = fragmentOf(business, GenreNewsFragment.class);
        assertFalse(posts(businessFeed).isEmpty());
        assertEquals(Set.of(4), genres(businessFeed));
    }
}
