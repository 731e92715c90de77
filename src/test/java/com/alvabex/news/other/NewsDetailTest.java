/*
 * Walks from a tag navigation to its feed, opens the first post and checks its detail page. Under
 * Robolectric no activity starts by itself: each startActivity call is only recorded by the
 * shadow, and the test takes the recorded Intent and hands it to ScreensTest.launch to get the
 * next screen.
 */
package com.alvabex.news.other;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.news.R;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.screens.ScreensTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import newsapi.NewsApiServer;

/** A tap on a feed card opens the post's detail page, which shows its title and its description. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NewsDetailTest {

    @Test
    public void tappedCardOpensThePostsDetail() throws Exception {
        NewsApiServer.start();
        CountrySharedPreference.getInstance().putLanguageId(1);
        CountrySharedPreference.getInstance().putNightMode(0);
        // A bare AppCompatActivity serves only as the Context from which Navigator starts the
        // feed.
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new Navigator(host, "tag", "Elections", "id=51&keyword=Elections", "test").navigate();
        Activity feed = ScreensTest.launch(shadowOf(host).getNextStartedActivity());
        RecyclerView list = feed.findViewById(R.id.recyclerView);
        // The adapter fills later than the screen opens, so the count is polled through
        // ScreensTest.until rather than read once.
        assertTrue(ScreensTest.until(() -> list.getAdapter().getItemCount() > 0));
        // Without a measure and layout pass the RecyclerView has no child views, and getChildAt(0)
        // would return null.
        list.measure(0, 0);
        list.layout(0, 0, 720, 4000);

        list.getChildAt(0).performClick();
        Intent detail = shadowOf(feed).getNextStartedActivity();
        Activity page = ScreensTest.launch(detail);
        assertTrue(page instanceof NewsDetailActivity);
        // Only the description is waited for; once it shows, the title and the last text are
        // checked at once.
        assertTrue(ScreensTest.until(() -> ScreensTest.shows(page, "The monsoon session of the state assembly begins on Monday."
                + " The first day is set aside for a debate on sharing river water between the districts, with both sides"
                + " expected to table their own figures.")));
        assertTrue(ScreensTest.shows(page, "Assembly session to open with a debate on water sharing"));
        assertTrue(ScreensTest.shows(page, "City Ledger"));
    }
}
