/*
 * Drives the e-paper flow under Robolectric against the local test backend. Home's explore tile
 * opens the publications list. A publication opens its editions screen. An edition's tap starts a
 * web page whose link is fetched and must serve a PNG image. A second case makes the publications
 * request fail and expects the empty-state message instead. Both tests enter through openEpapers,
 * which returns only after the publications screen has had 3000 ms to load.
 */
package com.alvabex.news.epaper;

import static com.alvabex.news.start.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alvabex.news.R;
import com.alvabex.news.detailed.WebViewActivity;
import com.alvabex.news.epaper.activity.EpaperActivity;
import com.alvabex.news.epaper.activity.EpaperDetailedActivity;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.home.common.fragments.HomeNewsFragment;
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

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import newsapi.NewsApiServer;

/** E-papers from the app's start: the explore tile, the publications, one publication's editions and an edition's pages. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EpaperJobsTest {
    /**
     * The backend is started once for the class and shared by every test, while each test gets its
     * own fresh process.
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

    @Test
    public void epapersTileListsThePublicationsWhoseEditionsOpenAtTheirPages() throws Exception {
        HomeActivity home = home();
        Activity papers = openEpapers(home);
        // Every text under the window's root view is read, so the check covers whatever the list
        // renders, not a single row.
        List<String> shown = texts(papers.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("Vartha Dinapatrika", "Telugu Vartha Today")));
        // A publication that the assertion message places in another language must stay out of the
        // list.
        assertTrue("other languages' papers", !shown.contains("City Ledger"));

        tap(papers.getWindow().getDecorView(), "Vartha Dinapatrika");
        Activity editions = next(papers);
        assertTrue(editions instanceof EpaperDetailedActivity);
        // The editions screen loads after it starts, so its texts are read only after this wait.
        run(3000);
        shown = texts(editions.getWindow().getDecorView());
        // Section headings come from string resources, so they follow the app's locale; the two
        // edition names are literal backend data.
        assertTrue(shown.toString(), shown.containsAll(List.of(home.getString(R.string.main_editions), home.getString(R.string.district_editions),
                home.getString(R.string.city_editions), home.getString(R.string.magazines), "హైదరాబాద్ ప్రధాన సంచిక", "ఆంధ్రప్రదేశ్ ప్రధాన సంచిక")));

        tap(editions.getWindow().getDecorView(), "ఆంధ్రప్రదేశ్ ప్రధాన సంచిక");
        // The web page is never launched; only the intent it would start is read, so its link
        // extra can be checked directly.
        Intent page = shadowOfNext(editions);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // A real connection to the link shows that the edition's page is served as a PNG image,
        // not merely that some link was passed.
        HttpURLConnection served = (HttpURLConnection) new URL(page.getStringExtra("link")).openConnection();
        assertEquals(200, served.getResponseCode());
        assertEquals("image/png", served.getContentType());
    }

    @Test
    public void publicationsServerFailureSaysNoEpapers() throws Exception {
        HomeActivity home = home();
        // Home is loaded before the failure is switched on, so only the later publications request
        // is affected.
        System.setProperty("newsapi.fail", "labels/epaperchannels");
        TextView none = openEpapers(home).findViewById(R.id.tv_no_postData);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals(home.getString(R.string.epapers_not_found), none.getText().toString());
    }

    /**
     * Finds the e-paper tile by its label in Home's news list, taps it, checks that the started
     * screen is the publications screen, and waits for its first answers.
     */
    private static Activity openEpapers(HomeActivity home) throws Exception {
        tap(fragment(home, HomeNewsFragment.class).mRecyclerView, "ఈ-పేపర్");
        Activity papers = next(home);
        assertTrue(papers instanceof EpaperActivity);
        run(3000);
        return papers;
    }

    private static Intent shadowOfNext(Activity from) {
        // Robolectric removes the intent it returns from the queue, so a second call gives the
        // next one started, or null.
        return org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
    }
}
