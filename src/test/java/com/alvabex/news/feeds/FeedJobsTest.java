package com.alvabex.news.feeds;

import static com.alvabex.news.start.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alvabex.news.R;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.Topic;
import com.alvabex.news.detailed.GenreDetailActivity;
import com.alvabex.news.detailed.GenreNewsFragment;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.home.common.fragments.CategoriesFragment;
import com.alvabex.news.home.common.fragments.DefaultRecyclerViewFragment;
import com.alvabex.news.start.AppDriver;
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

/** Feeds, cards and explore items reached from Home (jobs 11-29). */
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
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError("no " + cls.getSimpleName() + " in " + a);
    }

    static Set<Integer> genres(DefaultRecyclerViewFragment feed) {
        Set<Integer> g = new HashSet<>();
        for (CommunityPost p : posts(feed)) g.add(p.getGenreId());
        return g;
    }

    /** A tap on the category named, in Home's categories tab. */
    private static Activity openCategory(HomeActivity home, String name) throws Exception {
        CategoriesFragment categories = fragment(home, CategoriesFragment.class);
        for (int i = 0; i < categories.masterList.size(); i++) {
            if (categories.masterList.get(i) instanceof Topic && name.equals(((Topic) categories.masterList.get(i)).getName())) {
                categories.mRecyclerView.scrollToPosition(i);
                run(200);
                categories.mRecyclerView.findViewHolderForAdapterPosition(i).itemView.performClick();
                Activity page = next(home);
                run(3000);
                return page;
            }
        }
        throw new AssertionError("no category " + name);
    }

    /** The posts a list screen shows, by id. */
    static List<String> shown(DefaultRecyclerViewActivity screen) {
        List<String> ids = new ArrayList<>();
        for (Object o : screen.masterList) {
            if (o instanceof CommunityPost) ids.add(((CommunityPost) o).getPostId());
            if (o instanceof BucketModel) for (Object p : ((BucketModel) o).getPostBuckets()) ids.add(((CommunityPost) p).getPostId());
        }
        return ids;
    }

    /** A tap on the explore tile named, in the strip under Home's header; the screen it opens, its first answers in. */
    static Activity tapTile(HomeActivity home, String name) throws Exception {
        RecyclerView strip = fragment(home, HomeNewsFragment.class).mRecyclerView.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.explore_scrolling_layout);
        for (int i = 0; i < strip.getAdapter().getItemCount(); i++) {
            strip.scrollToPosition(i);
            run(100);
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
        assertEquals(List.of("2601", "2602"), shown((FunActivity) fun));

        Activity memes = tapTile(home, "మీమ్స్");
        assertTrue(memes instanceof MemesActivity);
        assertEquals(List.of("2603", "2604"), shown((MemesActivity) memes));

        Activity cartoons = tapTile(home, "కార్టూన్లు");
        assertTrue(cartoons instanceof Level2GenreActivity);
        assertTrue(texts(cartoons.getWindow().getDecorView()).contains("కార్టూన్లు"));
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
        assertEquals("small", sports.getIntent().getStringExtra("card.type"));
        assertFalse(shown((DynamicListActivity) sports).isEmpty());

        Activity mostRead = tapTile(home, "ఎక్కువ మంది చదివినవి");
        assertEquals("large", mostRead.getIntent().getStringExtra("card.type"));
        assertTrue(shown((DynamicListActivity) mostRead).size() > 1);
    }

    @Test
    public void funFeedServerErrorLeavesTheScreenEmpty() throws Exception {
        System.setProperty("newsapi.fail", "posts/lol/batch/.*");
        Activity fun = tapTile(home(), "నవ్వుల వీడియోలు");
        assertTrue(shown((FunActivity) fun).isEmpty());
        assertEquals(View.VISIBLE, ((FunActivity) fun).noPostsData.getVisibility());
    }

    /** Two posts opened from Home, then back to Home (it resumes). */
    private static void readTwoPostsAndReturn(HomeActivity home) throws Exception {
        HomeNewsFragment news = fragment(home, HomeNewsFragment.class);
        for (int position = 1; position <= 2; position++) {
            news.mRecyclerView.scrollToPosition(position);
            run(300);
            news.mRecyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
            next(home).finish();
        }
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        run(2000);
    }

    @Test
    public void aKeenReaderIsAskedToRateTheAppOnceOnReturningHome() throws Exception {
        for (int i = 0; i < 10; i++) AppMetrics.getInstance().incrementPostClickCount();
        readTwoPostsAndReturn(home());
        AlertDialog asked = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        assertEquals("స్టోర్‌లో మాకు రేటింగ్ ఇవ్వండి, మీ స్నేహితులకూ చెప్పండి.", ((TextView) asked.findViewById(android.R.id.message)).getText().toString());
        asked.dismiss();

        AppDriver.freshProcess();
        ShadowAlertDialog.reset();
        readTwoPostsAndReturn(home());
        AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue("asked once", again == null || !again.isShowing());
    }

    @Test
    public void sportsAndBusinessCategoriesOpenTheirGenrePages() throws Exception {
        HomeActivity home = home();
        selectTab(home, 3);
        Activity sports = openCategory(home, "క్రీడలు");
        assertTrue(sports instanceof GenreDetailActivity);
        assertEquals("6", sports.getIntent().getStringExtra("genreid"));
        GenreNewsFragment sportsFeed = fragmentOf(sports, GenreNewsFragment.class);
        assertFalse(posts(sportsFeed).isEmpty());
        assertEquals(Set.of(6), genres(sportsFeed));
        assertEquals(View.GONE, sports.findViewById(R.id.date_picker).getVisibility());
        assertEquals(View.GONE, sports.findViewById(R.id.follow_btn).getVisibility());

        Activity business = openCategory(home, "వ్యాపారం");
        assertEquals("4", business.getIntent().getStringExtra("genreid"));
        GenreNewsFragment businessFeed = fragmentOf(business, GenreNewsFragment.class);
        assertFalse(posts(businessFeed).isEmpty());
        assertEquals(Set.of(4), genres(businessFeed));
    }
}
