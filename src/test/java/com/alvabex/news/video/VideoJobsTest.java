/*
 * Tests the video flows against NewsApiServer, with the same AppDriver setup and teardown as the
 * start tests. One test opens the video list the way Navigator does for the "videos" item. It
 * checks each tab's order, the first video's player link and the live channel tab. The other
 * builds a push through AppDriver.push and starts the resulting intent. It checks that the pushed
 * video comes first and that the request URLs carry the video type, then restarts offline. The
 * static helpers read the screen's fragments and tabs.
 */
package com.alvabex.news.video;

import static com.alvabex.news.start.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alvabex.news.R;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.home.common.fragments.HomeNewsFragment;
import com.alvabex.news.start.AppDriver;
import com.alvabex.news.video.exoplayer.ExoPlayerViewFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import newsapi.NewsApiServer;

/** The video jobs from the app's start: the explore tile and the push that open the auto-playing video list. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoJobsTest {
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
    public void videosOpensTheVideoListWhoseTabsLoadVideosAndLiveChannels() throws Exception {
        HomeActivity home = home();
        // the explore data's "videos" item, as Navigator opens it (no Home strip lists that name)
        new Navigator(home, "videos", HomeNewsFragment.PAGE_NAME).navigate();
        Activity screen = next(home);
        assertTrue(screen instanceof AutoPlayVideosActivity);
        run(3000);
        AutoPlayVideoFragment videos = videoList(screen);
        // The default tab lists these seven ids in this order.
        assertEquals("the most read Telugu videos", List.of("2601", "2602", "2002", "2011", "2134", "2008", "2010"), ids(videos));
        // The player links must include the first item's link. When the first item is not a
        // CommunityPost, the expected value is null.
        assertTrue("the first video plays its own link", playing(screen).contains(videos.masterList.get(0) instanceof CommunityPost
                ? ((CommunityPost) videos.masterList.get(0)).getLink() : null));

        selectVideoTab(screen, "latest");
        // The same fragment reloads in place on a tab change. The same seven ids come back in the
        // latest tab's order.
        assertEquals("newest first", List.of("2002", "2010", "2011", "2008", "2134", "2601", "2602"), ids(videos));

        selectVideoTab(screen, "livechannels");
        List<String> live = new ArrayList<>();
        for (CommunityPost p : posts(videos)) live.add(p.getTitle() + " " + p.getLink());
        // The live channel tab gives exactly two posts, each a title plus its m3u8 stream link, in
        // this order.
        assertEquals(List.of("వార్త స్పోర్ట్స్ లైవ్ https://media.example/live/109.m3u8", "తెలుగు వార్త లైవ్ https://media.example/live/105.m3u8"), live);
    }

    @Test
    public void autoplayVideoPushOpensTheListWithThePushedVideoFirstAndOfflineOnlyTellsSo() throws Exception {
        home();
        // The pushed video is question id 2010 of type autoplay_video, and the push returns the
        // intent the app would open.
        Intent opened = AppDriver.push("{\"uid\": \"7101\", \"type\": \"autoplay_video\", \"groupId\": \"0\", \"newsTypeId\": \"98\","
                + " \"questionId\": \"2010\", \"imageUri\": \"https://cdn.newsfeed.example/img/p2010_1.png\", \"contentTitle\": \"Vartha Sports\", \"contentText\": \"కబడ్డీ ఫైనల్ ముఖ్య ఘట్టాలు\"}");
        assertEquals(AutoPlayVideosActivity.class.getName(), opened.getComponent().getClassName());
        Activity screen = start(opened);
        run(5000);
        List<String> ids = ids(videoList(screen));
        // The pushed id leads the list, with other videos after it. Its mp4 link is handed to a
        // player.
        assertEquals("2010", ids.get(0));
        assertTrue(ids.toString(), ids.containsAll(List.of("2002", "2011", "2008")));
        assertTrue(playing(screen).contains("https://media.example/video/2010.mp4"));
        // the interleaved items asked for are videos too, and the feed's own query keeps one type
        AutoPlayVideoFragment videos = videoList(screen);
        assertTrue(videos.getAlternateFeedListUrl("0").contains("newstype=video"));
        assertTrue(videos.getAlternateFeedSliderUrl("0").contains("newstype=video"));
        String refresh = videos.getPullToRequestUrl("1", "0");
        // Counts occurrences by splitting. For example, "a?newstype=video" splits into 2 parts,
        // giving a count of 1, so the refresh URL must hold the type exactly once.
        assertEquals(refresh, 1, refresh.split("newstype=").length - 1);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // The same push intent is started again with no active network. The list stays empty and
        // the no_network toast shows.
        screen = start(opened);
        run(1000);
        assertTrue(ids(videoList(screen)).isEmpty());
        assertEquals(screen.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
    }

    static AutoPlayVideoFragment videoList(Activity screen) {
        // The video list is the fragment hosted in R.id.fragment_container.
        return (AutoPlayVideoFragment) ((AppCompatActivity) screen).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static void selectVideoTab(Activity screen, String tag) throws InterruptedException {
        TabLayout tabs = screen.findViewById(R.id.tabs);
        // Tabs are matched by tag, not position. Every tab with a matching tag is selected, then
        // the test waits 3000 ms for its load.
        for (int i = 0; i < tabs.getTabCount(); i++) if (tag.equals(tabs.getTabAt(i).getTag())) tabs.getTabAt(i).select();
        run(3000);
    }

    /** The links the player stand-ins of the screen were given. */
    static List<String> playing(Activity screen) {
        List<String> links = new ArrayList<>();
        for (Fragment f : ((AppCompatActivity) screen).getSupportFragmentManager().getFragments()) {
            // Only player fragments that have arguments count. Each contributes the link stored
            // under AutoPlayVideoBinder.VIDEO_URL.
            if (f instanceof ExoPlayerViewFragment && f.getArguments() != null) links.add(f.getArguments().getString(AutoPlayVideoBinder.VIDEO_URL));
        }
        return links;
    }
}
