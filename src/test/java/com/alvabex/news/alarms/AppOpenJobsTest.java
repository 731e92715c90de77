/*
 * Robolectric tests that launch the app, run its services twice to reach Home, then open settings
 * rows and check the page each row's web view loads. settingsPage starts SettingsActivity, clicks
 * a row, and reads the last URL loaded by the first WebView in the next activity's view tree.
 * served fetches that URL over HTTP and asserts a 200 answer. One test sets newsapi.fail to
 * configs before opening the app and expects no page.
 */
package com.alvabex.news.alarms;

import static com.alvabex.news.start.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alvabex.news.R;
import com.alvabex.news.dao.LabelsDatabase;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.settings.SettingsActivity;
import com.alvabex.news.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.net.HttpURLConnection;
import java.net.URL;

import newsapi.NewsApiServer;

/**
 * The app-open sync (AppOpenService, started by the launcher once the device registration has gone
 * out): the remote configs and community types from the backend, and the jobs that read the configs.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppOpenJobsTest {

    @BeforeClass
    public static void startBackend() {
        NewsApiServer.start();
    }

    @Before
    public void freshProcess() throws Exception {
        AppDriver.freshProcess();
        System.setProperty("newsapi.splash.ad", "off");
    }

    @After
    public void switchesOff() {
        AppDriver.switchesOff();
    }

    /** The launcher, its services (registration, then the app-open sync its broadcast starts), and Home. */
    private static HomeActivity openApp() throws Exception {
        Activity splash = launchApp();
        runServices();
        runServices();
        // run(2500) lets the launcher move on, and next(splash) returns the activity it started.
        run(2500);
        return (HomeActivity) next(splash);
    }

    /** The page a settings row opens: the web view's address, or null when none is shown. */
    private static String settingsPage(int row) throws Exception {
        Activity settings = start(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        settings.findViewById(row).performClick();
        // next(settings) is the activity the click started; page gives null when that activity
        // holds no WebView.
        return page(next(settings));
    }

    private static String page(Activity activity) {
        WebView web = webView(activity.getWindow().getDecorView());
        // getLastLoadedUrl, from the WebView's Robolectric shadow, is the address it was last
        // asked to load, or null if it loaded nothing.
        return web == null ? null : shadowOf(web).getLastLoadedUrl();
    }

    /**
     * Depth-first search in child order: the first WebView found wins, and null means the tree
     * holds none.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    private static String served(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // The URL is the failure message, so a failing row names its page.
        assertEquals(url, 200, c.getResponseCode());
        return c.getContentType();
    }

    @Test
    public void appOpenLoadsTheConfigsThatTheSettingsAndFeedbackPagesOpen() throws Exception {
        HomeActivity home = openApp();
        assertFalse(LabelsDatabase.getInstance().getCommunityTypeInfoList().isEmpty());
        // Each of the three rows must open a page on the site that is served as HTML.
        for (int row : new int[]{R.id.setngs_Privacy, R.id.setngs_contact_us, R.id.setngs_about}) {
            String page = settingsPage(row);
            assertTrue(page, page.startsWith("https://news-site.example/"));
            assertTrue(served(page).startsWith("text/html"));
        }
        // Navigating to feedback from home must open the same page as the contact-us row.
        new Navigator(home, "feedback", "home").navigate();
        assertEquals(settingsPage(R.id.setngs_contact_us), page(next(home)));
    }

    @Test
    public void withoutTheConfigsTheSettingsPagesShowNothing() throws Exception {
        System.setProperty("newsapi.fail", "configs");
        openApp();
        // The community types are still stored when the configs fail.
        assertFalse(LabelsDatabase.getInstance().getCommunityTypeInfoList().isEmpty());
        // The privacy row then opens no WebView or one that loaded nothing; either way
        // settingsPage gives null.
        assertNull(settingsPage(R.id.setngs_Privacy));
    }
}
