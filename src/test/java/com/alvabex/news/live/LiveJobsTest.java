/*
 * Tests the Live TV path from Home. A tap on the live tile in Home's news list opens
 * LiveChannelActivity, whose pager must list two named channels. A tap on a channel opens
 * FullscreenVideoActivity with that channel's stream URL in its first fragment's arguments. The
 * second tab must show a LiveEventsFragment holding two events in a given order. A second test
 * makes the channel request fail through the newsapi.fail system property and expects the
 * no-channels message.
 */
package com.alvabex.news.live;

import static com.alvabex.news.start.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alvabex.news.R;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.home.common.fragments.HomeNewsFragment;
import com.alvabex.news.start.AppDriver;
import com.alvabex.news.video.AutoPlayVideoBinder;
import com.alvabex.news.video.FullscreenVideoActivity;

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

import java.util.List;

import newsapi.NewsApiServer;

/** Live TV from the app's start: the explore tile, the channels and their streams, the live events. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveJobsTest {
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

    @Test
    public void liveTileListsTheChannelsThatPlayTheirStreamsAndTheLiveEvents() throws Exception {
        HomeActivity home = home();
        LiveChannelActivity live = openLive(home);
        List<String> shown = texts(live.mViewPager);
        // containsAll checks only that both names appear, in any order. The message prints every
        // text found in the pager.
        assertTrue(shown.toString(), shown.containsAll(List.of("Vartha Sports Live", "Telugu Vartha Live")));

        tap(live.mViewPager, "Telugu Vartha Live");
        Activity player = next(live);
        assertTrue(player instanceof FullscreenVideoActivity);
        // The stream URL is read from the arguments of the player's first fragment, under the
        // AutoPlayVideoBinder.VIDEO_URL key.
        Fragment stream = ((FullscreenVideoActivity) player).getSupportFragmentManager().getFragments().get(0);
        assertEquals("https://media.example/live/105.m3u8", stream.getArguments().getString(AutoPlayVideoBinder.VIDEO_URL));

        // Tab 1 is the events tab. The wait lets its list load before the fragment is looked up,
        // and findFirst().get() throws if no LiveEventsFragment was added.
        live.tabLayout.getTabAt(1).select();
        run(3000);
        LiveEventsFragment events = (LiveEventsFragment) live.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LiveEventsFragment).findFirst().get();
        assertEquals(List.of("2133", "2134"), ids(events));
    }

    @Test
    public void channelsServerFailureSaysNoChannels() throws Exception {
        HomeActivity home = home();
        // Set after Home has loaded and before the live screen opens, so the failing path is hit
        // by the live screen's channel request and not by Home's own loading.
        System.setProperty("newsapi.fail", "dimlabels/livechannels");
        TextView none = openLive(home).findViewById(R.id.tv_no_postData);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals(home.getString(R.string.live_channels_no_news_found), none.getText().toString());
    }

    /**
     * Opens the live screen by tapping the tile's text in Home's news list. It takes the next
     * started activity and waits, so the channel request is answered before callers inspect the
     * screen.
     */
    private static LiveChannelActivity openLive(HomeActivity home) throws Exception {
        tap(fragment(home, HomeNewsFragment.class).mRecyclerView, "లైవ్ టీవీ");
        Activity live = next(home);
        run(3000);
        return (LiveChannelActivity) live;
    }
}
