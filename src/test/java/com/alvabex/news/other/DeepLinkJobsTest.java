/*
 * Tests links opened from outside the app after Home has run once. Each link is sent as a
 * browsable VIEW intent to the activity the package manager resolves for it, which must be
 * DeepLinkActivity. The activity that DeepLinkActivity starts next is the result. A post link must
 * open NewsDetailActivity with the post parcelled in its intent, a tag link must open TagActivity
 * with the tag id, and an unmapped link must open Home.
 */
package com.alvabex.news.other;

import static com.alvabex.news.start.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.start.AppDriver;
import com.alvabex.news.detailed.TagActivity;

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

import newsapi.NewsApiServer;

/** Shared links opened from outside the app, after it has been opened once. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeepLinkJobsTest {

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

    /** The screen a link opens: the system picks the app's activity for the VIEW intent, which starts the next one. */
    private static Activity open(String link) throws Exception {
        // With CATEGORY_BROWSABLE added, only activities whose intent filters accept browsable
        // links can match.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // The link must resolve to an activity, since the activityInfo of the result is read at
        // once.
        ActivityInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo;
        // The resolved component is set on the intent, so start() launches exactly that activity.
        view.setComponent(new ComponentName(handler.packageName, handler.name));
        Activity deepLink = start(view);
        assertTrue(deepLink instanceof DeepLinkActivity);
        // Gives DeepLinkActivity time to finish its routing before the next started activity is
        // read.
        run(2000);
        return next(deepLink);
    }

    @Test
    public void postAndTagLinksOpenThePostAndTheTag() throws Exception {
        // Home is opened first, so the link arrives after the app has been started once.
        home();
        Activity post = open("https://share-portal.example/n/index.php?id=2001&utm_source=share&utm_medium=whatsapp");
        assertTrue(post instanceof NewsDetailActivity);
        // The post arrives as a parcelable CommunityPost under "post.object". The link's extra
        // query parameters must not change the id read from it.
        assertEquals("2001", ((CommunityPost) post.getIntent().getParcelableExtra("post.object")).getPostId());

        Activity tag = open("https://share-portal.example/tag/51?utm_source=share");
        assertTrue(tag instanceof TagActivity);
        assertEquals("51", tag.getIntent().getStringExtra("tag.id"));
    }

    @Test
    public void aLinkToAnUnknownPageOpensHome() throws Exception {
        home();
        // A path on another host still resolves to DeepLinkActivity, and then it must route to
        // Home.
        assertTrue(open("https://news-site.example/offers/701") instanceof HomeActivity);
    }
}
