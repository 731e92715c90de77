/*
 * Robolectric tests that open Home and scroll the news fragment's RecyclerView until chosen house
 * ads appear, then check their text and where their buttons lead; one test also covers the
 * splash-ad screen. An ad is found by id, as a PVAd wrapped in an Ad row of masterList. Each test
 * starts with AppDriver.freshProcess and ends with AppDriver.switchesOff, and NewsApiServer is
 * started once for the class. The looper is paused, so every scroll is followed by run(...).
 */
package com.alvabex.news.ads;

import static com.alvabex.news.start.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.news.ads.dto.Ad;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.home.common.fragments.HomeNewsFragment;
import com.alvabex.news.detailed.WebViewActivity;
import com.alvabex.news.languages.AdSplashScreenActivity;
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
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import newsapi.NewsApiServer;

/** The house ads placed in the home feed as it scrolls. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdJobsTest {

    @BeforeClass
    public static void startBackend() {
        NewsApiServer.start();
    }

    @Before
    public void freshProcess() throws Exception {
        AppDriver.freshProcess();
        // Every test starts with this property set to off; only the splash-ad test clears it
        // before launching.
        System.setProperty("newsapi.splash.ad", "off");
    }

    @After
    public void switchesOff() {
        AppDriver.switchesOff();
    }

    @Test
    public void aMovieAdInTheHomeFeedNamesTheTheatresNearItsPlace() throws Exception {
        HomeNewsFragment news = fragment(home(), HomeNewsFragment.class);
        RecyclerView list = news.mRecyclerView;
        // at stays -1 until ad 706 is found. After 8 scrolls of 400 pixels the loop gives up and
        // the assertion below fails.
        int at = -1;
        for (int i = 0; i < 8 && at < 0; i++) {
            list.smoothScrollBy(0, 400);
            run(1000);
            // The whole masterList is searched, not just the bound rows, so an ad counts as placed
            // while still off screen. If it occurs more than once, the last match wins.
            for (int p = 0; p < news.masterList.size(); p++) {
                Object o = news.masterList.get(p);
                if (o instanceof Ad && ((Ad) o).getNativeAd() instanceof PVAd && "706".equals(((PVAd) ((Ad) o).getNativeAd()).getId())) at = p;
            }
        }
        assertTrue("the movie ad placed in the feed", at >= 0);
        // Scrolling straight to the row and running the looper gets it bound;
        // findViewHolderForAdapterPosition gives null for a row that isn't laid out.
        list.scrollToPosition(at);
        run(2000);
        RecyclerView.ViewHolder card = list.findViewHolderForAdapterPosition(at);
        assertNotNull(card);
        List<String> shown = texts(card.itemView);
        assertTrue(shown.toString(), shown.contains("మీ దగ్గర్లో సుదర్శన్ సినిమా, ఏషియన్ టాకీస్ లో ప్రదర్శన"));
        // The joined list of shown texts must not contain the excluded word anywhere, not just as
        // a whole line.
        assertFalse(shown.toString().contains("రాధిక"));
    }

    @Test
    public void houseAdButtonsInTheHomeFeedOpenThePageDialOrInstall() throws Exception {
        HomeActivity home = home();
        HomeNewsFragment news = fragment(home, HomeNewsFragment.class);
        RecyclerView list = news.mRecyclerView;
        // each ad's button is tapped as the ad first shows (a served ad's row is swapped for the next ad when it comes back)
        Map<String, String> buttons = Map.of("706", "టికెట్లు", "702", "Call us", "707", "ఇన్‌స్టాల్");
        Map<String, Intent> opened = new HashMap<>();
        // The loop allows up to 30 scrolls of 1200 pixels and ends early once all three ids have
        // an Intent.
        for (int i = 0; i < 30 && opened.size() < buttons.size(); i++) {
            list.smoothScrollBy(0, 1200);
            run(1000);
            for (int p = 0; p < news.masterList.size(); p++) {
                Object o = news.masterList.get(p);
                // id is null for any row that isn't an Ad wrapping a PVAd.
                String id = o instanceof Ad && ((Ad) o).getNativeAd() instanceof PVAd ? ((PVAd) ((Ad) o).getNativeAd()).getId() : null;
                RecyclerView.ViewHolder card = list.findViewHolderForAdapterPosition(p);
                // A button is tapped only while its card is bound and shows the expected label,
                // and only once per id. That way the Intent recorded belongs to that tap.
                if (id != null && buttons.containsKey(id) && !opened.containsKey(id) && card != null && texts(card.itemView).contains(buttons.get(id))) {
                    tap(card.itemView, buttons.get(id));
                    // getNextStartedActivity removes the Intent from the shadow's queue, so it is
                    // read right after the tap that started it.
                    opened.put(id, shadowOf(home).getNextStartedActivity());
                    assertNotNull(id, opened.get(id));
                }
            }
        }
        // Set equality: every ad's button was found and tapped within the scroll limit.
        assertEquals(buttons.keySet(), opened.keySet());
        // no browser with custom tabs here: the fallback web screen gets each page
        assertEquals(WebViewActivity.class.getName(), opened.get("706").getComponent().getClassName());
        // Only the part up to the id is fixed; the query after the & may vary.
        assertTrue(opened.get("706").getStringExtra("link").startsWith("https://m.newsportal.example/movie/index.php?id=706&"));
        assertEquals(Intent.ACTION_DIAL, opened.get("702").getAction());
        assertEquals("tel:910000000001", opened.get("702").getDataString());
        assertEquals(Intent.ACTION_VIEW, opened.get("707").getAction());
        assertEquals("market://details?id=com.kisanrates.app", opened.get("707").getDataString());
    }

    @Test
    public void aHouseAdWhoseTextHasAPercentSignShowsInTheHomeFeed() throws Exception {
        HomeNewsFragment news = fragment(home(), HomeNewsFragment.class);
        String offer = "అన్ని గృహోపకరణాలపై 50% వరకు తగ్గింపు"; // ad 703's text as served, not %-encoded
        boolean shown = false;
        for (int i = 0; i < 30 && !shown; i++) {
            news.mRecyclerView.smoothScrollBy(0, 1200);
            run(1000);
            // The texts of the whole list are checked after each scroll, so the offer counts once
            // any bound row shows it.
            shown = texts(news.mRecyclerView).contains(offer);
        }
        assertTrue(shown);
    }

    @Test
    public void aSplashAdWithItsSizeInAPngNameCountsDownToHome() throws Exception {
        // With the property cleared, the launcher's next Intent carries a PVAd under "ad".
        System.clearProperty("newsapi.splash.ad");
        Activity splash = launchApp();
        run(2500);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        PVAd ad = intent.getParcelableExtra("ad");
        // The ad's large image list is replaced through reflection before the Intent is started,
        // so the splash screen gets an image name that holds a size.
        ReflectionHelpers.setField(ad, "imageUrlLargeList", List.of("https://cdn.newsfeed.example/img/ad705_640x480.png"));
        intent.putExtra("ad", ad);
        Activity shown = start(intent);
        assertTrue(shown instanceof AdSplashScreenActivity);
        // 6000 ms covers the splash countdown, after which the screen must have started Home.
        run(6000);
        assertTrue(next(shown) instanceof HomeActivity);
    }
}
