/*
 * Starts single screens in Robolectric with intents built the way the app builds them, and checks
 * the texts they show once the backend replacement, started once per class, has answered. Each
 * test uses a blank AppCompatActivity host, set up after language 1 and night mode 0 are stored.
 * navigate lets a Navigator start from that host and then launches the recorded intent, while
 * launch builds any activity named by an intent's component. until polls the main looper, and
 * texts and shows walk the visible view tree to read what is on screen.
 */
package com.alvabex.news.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.news.detailed.GenreDetailActivity;
import com.alvabex.news.detailed.TagActivity;
import com.alvabex.news.detailed.WebViewActivity;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.profile.user.UserProfileActivity;
import com.alvabex.news.settings.SettingsActivity;
import com.alvabex.news.timeline.TimelineActivity;
import com.alvabex.news.video.stories.StoriesFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import newsapi.NewsApiServer;

/**
 * One screen of each kind, started with the intent the app itself builds (Navigator, IntentBuilder,
 * the extras of its callers), loading from the backend replacement: it inflates its layout, binds
 * its views and shows what the backend sent.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ScreensTest {
    /**
     * The tag, genre, channel and timeline tests all wait for this headline, since the backend's
     * feed for those screens is expected to include it.
     */
    private static final String ELECTIONS_POST = "Assembly session to open with a debate on water sharing";

    private Activity host;

    @BeforeClass
    public static void startBackend() {
        NewsApiServer.start();
    }

    @Before
    public void setUp() {
        // These are stored before the host activity exists, so every screen built in the test
        // reads language 1 and night mode 0.
        CountrySharedPreference.getInstance().putLanguageId(1);
        CountrySharedPreference.getInstance().putNightMode(0);
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Runs the main looper (and the backend's answers) until the condition holds or 10 s pass. */
    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 200 rounds. Each round advances the paused main looper by 50 ms and sleeps
        // 20 ms of real time so answers produced on the backend's threads can arrive, and 200 × 50
        // ms gives the 10 s limit. The condition is checked once more at the end, so the result is
        // false only if it still fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    public static Activity launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The class comes from the intent's component name, so the intent must be explicit; setup
        // takes the activity through create, start, post-create, resume and visible.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The activity the navigator starts from the host, started as the system would. */
    private Activity navigate(Navigator navigator) throws ClassNotFoundException {
        // navigate() only records a start on the host, so the recorded intent is taken back and
        // launched.
        navigator.navigate();
        return launch(shadowOf(host).getNextStartedActivity());
    }

    /** The texts shown (visible TextViews) under a view. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view ends the walk for its whole subtree, so text inside hidden
        // containers is never collected; empty TextViews are skipped too.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    public static boolean shows(Activity activity, String text) {
        // Matching compares whole texts, so "Elections" must be the complete text of a TextView,
        // not part of a longer one.
        return texts(activity.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void tagFeedShowsTheTaggedPosts() throws Exception {
        // The tag's id and keyword travel as one query-string argument; the later check that "No
        // news found" is absent confirms the empty state stays hidden once posts load.
        Activity tag = navigate(new Navigator(host, "tag", "Elections", "id=51&keyword=Elections", "test"));
        assertTrue(tag instanceof TagActivity);
        assertTrue(until(() -> shows(tag, ELECTIONS_POST)));
        assertTrue(shows(tag, "Elections"));
        assertFalse(shows(tag, "No news found"));
    }

    @Test
    public void tagWithoutPostsSaysSo() throws Exception {
        Activity tag = navigate(new Navigator(host, "tag", "Nothing here", "id=59", "test"));
        // Tag id 59 is expected to have no posts in the backend, so the empty-state text is what
        // the wait looks for.
        assertTrue(until(() -> shows(tag, "No news found")));
    }

    @Test
    public void genrePageShowsItsTabsAndTheHomeTabFeed() throws Exception {
        Activity genre = navigate(new Navigator(host, "genre", "Politics", "id=2", "test"));
        assertTrue(genre instanceof GenreDetailActivity);
        assertTrue(until(() -> shows(genre, ELECTIONS_POST)));
        // "Home" and "Videos" are checked as tab labels shown alongside the feed.
        assertTrue(shows(genre, "Home") && shows(genre, "Videos"));
    }

    @Test
    public void settingsShowsItsRows() throws Exception {
        // The settings rows do not come from the backend, so no wait is needed before checking
        // them.
        Activity settings = launch(new Intent(host, SettingsActivity.class));
        for (String row : new String[]{"Settings", "Night mode", "Privacy policy", "About us", "Contact us", "Clear cache"}) {
            assertTrue(row, shows(settings, row));
        }
    }

    @Test
    public void channelProfileShowsTheChannelAndItsPosts() throws Exception {
        Activity profile = launch(UserProfileActivity.IntentBuilder.getBuilder().setMemberId("101").setPageName("test").build(host));
        assertTrue(until(() -> shows(profile, ELECTIONS_POST)));
        assertTrue(shows(profile, "City Ledger"));
        assertTrue(shows(profile, "Follow"));
    }

    @Test
    public void timelineShowsTheKeywordsPosts() throws Exception {
        // the extras CustomTopicItemViewHolder's click puts in
        Intent intent = new Intent(host, TimelineActivity.class);
        intent.putExtra("keyword", "Elections");
        intent.putExtra("p.title", "Elections");
        intent.putExtra("preference.banner.image", "https://cdn.example/t51.png");
        intent.putExtra("page.name", "timeline");
        intent.putExtra("source.page", "test");
        Activity timeline = launch(intent);
        assertTrue(until(() -> shows(timeline, ELECTIONS_POST)));
        assertTrue(shows(timeline, "Elections"));
    }

    @Test
    public void webLinkOpensInTheAppsWebView() throws Exception {
        String link = "https://news-site.example/a/1001";
        // Only the fifth argument, the link, is set. The container is expected to hold exactly one
        // child, the WebView, and startsWith lets the loaded URL carry anything appended after the
        // link.
        Activity web = navigate(new Navigator(host, null, null, null, link, null, null, null, null, null, null));
        assertTrue(web instanceof WebViewActivity);
        ViewGroup container = web.findViewById(com.alvabex.news.R.id.webview_container);
        assertEquals(1, container.getChildCount());
        assertTrue(shadowOf((WebView) container.getChildAt(0)).getLastLoadedUrl().startsWith(link));
    }

    @Test
    public void storiesShowTheNewsStories() throws Exception {
        // No screen of the app hosts the stories fragment; it is added to an activity as a tab would be.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        StoriesFragment stories = new StoriesFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, stories).commitNow();
        RecyclerView list = stories.mRecyclerView;
        // The wait ends once the adapter holds at least one story; the tab labels are then read
        // from the activity's views.
        assertTrue(until(() -> list.getAdapter().getItemCount() > 0));
        for (String tab : new String[]{"News", "Entertainment", "Trending", "Live"}) {
            assertTrue(tab, shows(activity, tab));
        }
    }
}
