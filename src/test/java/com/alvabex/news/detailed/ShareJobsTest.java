/*
 * Drives sharing end to end against the NewsApiServer stub: a feed card's share button, the
 * Twitter button of the post-published screen, and the menu's share-app item. Each test starts a
 * fresh app process through AppDriver, clicks through the UI and advances the paused main looper
 * with run(). It then reads back the intents the activities started to check the share text, link
 * and image. Two tests set the newsapi.fail property to configs, so the served configs are
 * missing.
 */
package com.alvabex.news.detailed;

import static com.alvabex.news.start.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.news.R;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.question.QuestionPublishedActivity;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.home.common.fragments.HomeNewsFragment;
import com.alvabex.news.home.views.main.viewholders.post.BasicCardViewHolder;
import com.alvabex.news.start.AppDriver;
import com.alvabex.news.utils.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import newsapi.NewsApiServer;

/** Sharing posts and the app: the share text, link and image as the app builds them from the served post and configs. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareJobsTest {
    /** The app's download text (Telugu) and link in the served configs (stubs/newsapi/data/app.json). */
    private static final String SERVED_TEXT = "మీ భాషలో స్థానిక వార్తల కోసం యాప్ పొందండి", SERVED_LINK = "https://share-portal.example/app";

    @BeforeClass
    public static void startBackend() {
        // One stub server is started before the class and serves all its tests.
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

    private static BasicCardViewHolder card(HomeActivity home, int from) {
        RecyclerView list = fragment(home, HomeNewsFragment.class).mRecyclerView;
        // Scrolls one position at a time from `from` to 29, measuring and laying out the list at
        // 1080 by 1920 each step so that position's holder is bound. It returns the first card
        // whose post has news type 99. The AssertionError means none of those positions had one.
        for (int i = from; i < 30; i++) {
            list.scrollToPosition(i);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h instanceof BasicCardViewHolder && ((BasicCardViewHolder) h).postObj != null
                    && "99".equals(((BasicCardViewHolder) h).postObj.getNewsTypeId())) return (BasicCardViewHolder) h;
        }
        throw new AssertionError("no article card");
    }

    /** The last activity the app started with the given action, once it has (the image it shares comes from the server first). */
    private static Intent sent(Activity from, String action) throws InterruptedException {
        Intent found = null;
        // Runs up to 20 rounds, advancing the looper 500 ms before each round after the first,
        // which gives the share about 9.5 s to appear. Each round drains every started activity
        // and keeps the last one with the action.
        for (int t = 0; t < 20 && found == null; t++) {
            if (t > 0) run(500);
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
                if (action.equals(i.getAction())) found = i;
            }
        }
        assertNotNull("nothing sent with " + action, found);
        return found;
    }

    @Test
    public void feedCardShareSendsTheImageAndTheLink() throws Exception {
        HomeActivity home = homeWithServices();
        BasicCardViewHolder card = card(home, 0);
        CommunityPost post = card.postObj;
        card.post_share.performClick();
        run(3000);

        // The chooser carries the actual SEND intent in EXTRA_INTENT.
        Intent send = sent(home, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text starts with the title, CRLF, then the post's PV link tagged utm_source=share.
        // It ends with the served download text and link on their own line.
        assertTrue(text, text.startsWith(post.getTitle() + "\r\n" + post.getPVLink() + "?utm_source=share"));
        assertTrue(text, text.endsWith(SERVED_TEXT + "\n" + SERVED_LINK));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("image/jpeg", send.getType());
        // The picture is handed out through the FileProvider as a content URI for images/image.jpg
        // in the cache dir.
        assertEquals("content://com.alvabex.news.fileprovider/images/image.jpg", image.toString());
        assertTrue(new File(home.getCacheDir(), "images/image.jpg").length() > 0);
        // the post's picture, with the logo above it and the footer below
        try (java.io.InputStream in = new java.net.URL(post.getImageUrl()).openStream();
             java.io.InputStream shared = new java.io.FileInputStream(new File(home.getCacheDir(), "images/image.jpg"))) {
            // The original comes straight from the post's image URL, so the shared file must
            // decode to a taller bitmap.
            assertTrue(android.graphics.BitmapFactory.decodeStream(shared).getHeight() > android.graphics.BitmapFactory.decodeStream(in).getHeight());
        }
        ClipboardManager clip = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        for (int t = 0; t < 20 && clip.getPrimaryClip() == null; t++) run(500); // copied once the share is sent
        // The clipboard holds exactly the text that was shared.
        assertEquals(text, clip.getPrimaryClip().getItemAt(0).getText().toString());

        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a tap shows the connect-to-network toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        card.post_share.performClick();
        run(500);
        assertEquals(home.getString(R.string.please_connect_to_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutConfigsAFeedCardShareStillSendsTheImage() throws Exception {
        System.setProperty("newsapi.fail", "configs"); // no footer image for the shared picture
        HomeActivity home = homeWithServices();
        card(home, 0).post_share.performClick();
        run(3000);

        Intent send = sent(home, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        // Without configs the same file is still written and shared.
        assertEquals("content://com.alvabex.news.fileprovider/images/image.jpg", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue(new File(home.getCacheDir(), "images/image.jpg").length() > 0);
    }

    /** The "post published" screen as the composer opens it (PostComposingActivity), for a post of the feed. */
    private static Activity published(CommunityPost post) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionPublishedActivity.class);
        intent.putExtra("post.object", post);
        intent.putExtra("post.id", post.getPostId());
        intent.putExtra("title", post.getTitle());
        intent.putExtra("link", post.getLink());
        intent.putExtra("share.pvlink", post.getPVLink());
        intent.putExtra("image.url", post.getImageUrl());
        intent.putExtra("channel", post.getWho().getName());
        return start(intent);
    }

    /**
     * Taps the Twitter button and checks that the tweet goes to the Twitter app as channel,
     * headline, then question link and link text. It returns the headline part.
     */
    private static String tweets(Activity published, CommunityPost post, String linkText) throws Exception {
        published.findViewById(R.id.imgTwitter).performClick();
        run(1000);
        Intent tweet = sent(published, Intent.ACTION_SEND);
        assertEquals("com.twitter.android", tweet.getPackage());
        // The channel, then the headline cut to fit, then the link.
        String text = tweet.getStringExtra(Intent.EXTRA_TEXT), channel = post.getWho().getName() + " ";
        // The link part is a space, the question link for the post id, CRLF, then the link text.
        String link = " https://news.example/q/index.php?id=" + post.getPostId() + "\r\n" + linkText;
        assertTrue(text, text.startsWith(channel) && text.endsWith(link));
        String headline = text.substring(channel.length(), text.length() - link.length());
        // The part between channel and link must be a prefix of the title, so a shortened headline
        // also passes.
        assertTrue(text, post.getTitle().startsWith(headline));
        return headline;
    }

    @Test
    public void publishedPostSharesToTwitterWithTheServedLinkText() throws Exception {
        HomeActivity home = homeWithServices();
        // Starting at positions 0 and 3 reaches up to two different article cards, and each tweet
        // must keep a non-empty headline.
        for (int from : new int[]{0, 3}) {
            CommunityPost post = card(home, from).postObj;
            assertFalse(tweets(published(post), post, SERVED_TEXT + "\n" + SERVED_LINK).isEmpty());
        }

        CommunityPost review = card(home, 0).postObj;
        ReflectionHelpers.setField(review, "status", 0); // a new post under review
        published(review).findViewById(R.id.imgTwitter).performClick();
        // A post under review gets the cant-share toast on the Twitter tap.
        assertEquals(home.getString(R.string.cant_share_post), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutConfigsTheTwitterShareTakesTheLongDefaultLinkText() throws Exception {
        System.setProperty("newsapi.fail", "configs");
        CommunityPost post = card(homeWithServices(), 0).postObj;
        // With no configs, the link text falls back to the app_download_text string plus the app's
        // store link.
        String linkText = RuntimeEnvironment.getApplication().getString(R.string.app_download_text)
                + "\nhttps://play.google.com/store/apps/details?id=com.alvabex.news";
        tweets(published(post), post, linkText);
    }

    @Test
    public void menuSharesTheAppWithTheServedTextAndLink() throws Exception {
        HomeActivity home = homeWithServices();
        // The author image opens the menu activity, which next picks up.
        home.findViewById(R.id.author_imageview).performClick();
        Activity menu = next(home);
        menu.findViewById(R.id.share_app).performClick();
        Intent send = sent(menu, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        // Sharing the app sends only the served text and link, with no post part.
        assertEquals(SERVED_TEXT + "\n" + SERVED_LINK, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
