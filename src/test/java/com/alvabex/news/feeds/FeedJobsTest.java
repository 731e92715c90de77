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
