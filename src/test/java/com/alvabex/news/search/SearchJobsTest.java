/*
 * End-to-end search tests against the local NewsApiServer backend, with AppDriver standing in for
 * the user and the system. Searches start from Home's search icon, and results are read back as
 * post ids from the activity's masterList. The tests cover a blank keyword, a date filter returned
 * from SearchFilterActivity, a keyword with no posts, and a search with no network. Pushes of type
 * indirect_keyword open KeywordActivity or WhiteListActivity. The backend is started once for the
 * class, each test begins with freshProcess to reset backend data and app singletons, and
 * switchesOff clears the backend switches and view modes afterwards.
 */
package com.alvabex.news.search;

import static com.alvabex.news.start.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.alvabex.news.R;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.other.WhiteListActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import newsapi.NewsApiServer;

/** Search from Home's search icon, and the keyword feeds a push opens. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchJobsTest {
    /**
     * A keyword that the backend's sample data matches in posts 2005, 2013, 2131 and 2132.
     */
    private static final String METRO = "మెట్రో";

    @BeforeClass
    public static void startBackend() {
        // Started once; freshProcess resets its data before each test, so tests do not see each
        // other's changes.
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
    public void searchIconFindsTheKeywordsPostsNewestFirstWithinTheDateChosen() throws Exception {
        SearchActivity search = openSearch(home());
        // A keyword of blanks only: no posts load, and the recent searches list stays on screen.
        search(search, "  ");
        assertTrue("an empty keyword asks nothing", search.masterList.isEmpty());
        assertEquals(View.VISIBLE, search.findViewById(R.id.recent_search_list).getVisibility());

        search(search, METRO);
        // The ids are expected in exactly this order, not just as a set.
        assertEquals(List.of("2005", "2013", "2131", "2132"), ids(search.masterList));

        search.findViewById(R.id.search_filter).performClick();
        // The filter screen is not run here. Its intent is only checked, and a result with date 2
        // is handed back directly, as if the user had applied it.
        Intent filter = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(SearchFilterActivity.class.getName(), filter.getComponent().getClassName());
        HashMap<String, Integer> lastWeek = new HashMap<>();
        lastWeek.put("date", 2);
        shadowOf(search).receiveResult(filter, Activity.RESULT_OK, new Intent().putExtra(SearchFilterActivity.FILTERS, lastWeek));
        // Gives the re-run search time to get its answer, which leaves out 2132.
        run(3000);
        assertEquals("the last 7 days", List.of("2005", "2013", "2131"), ids(search.masterList));
    }

    @Test
    public void searchWithoutResultsSaysSoAndWithoutNetworkTellsSo() throws Exception {
        SearchActivity search = openSearch(home());
        // A keyword the backend has no posts for, so the no_news_found text shows.
        search(search, "ఏనుగుల పండుగ");
        assertTrue(search.masterList.isEmpty());
        assertEquals(View.VISIBLE, search.noPostsData.getVisibility());
        assertEquals(search.getString(R.string.no_news_found), search.noPostsData.getText().toString());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app asks nothing, leaves the list empty and shows the
        // no_network toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        search(search, METRO);
        assertTrue(search.masterList.isEmpty());
        assertEquals(search.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keywordPushListsTheKeywordsPostsAndAWhitelistPushItsPostsWithoutTheBlacklisted() throws Exception {
        // The app must be launched and Home shown before a push is handled.
        home();
        // This push has both keyWord and whiteListPost, and it still opens KeywordActivity with
        // the same posts a search for the keyword finds.
        Activity keyword = start(push(keywordPush("7201", "\"keyWord\": \"" + METRO + "\", \"whiteListPost\": [\"2001\"]")));
        assertTrue(keyword instanceof KeywordActivity);
        run(3000);
        assertEquals(List.of("2005", "2013", "2131", "2132"), ids(((KeywordActivity) keyword).masterList));

        // Without keyWord, the whitelist in its given order is shown, and 2013 is dropped because
        // it is also in blackListPost.
        Activity whitelist = start(push(keywordPush("7202", "\"whiteListPost\": [\"2009\", \"2001\", \"2013\"], \"blackListPost\": [\"2013\"]")));
        assertTrue(whitelist instanceof WhiteListActivity);
        run(3000);
        assertEquals(List.of("2009", "2001"), ids(((WhiteListActivity) whitelist).masterList));

        // The direct cast fails the test if another activity opens.
        KeywordActivity none = (KeywordActivity) start(push(keywordPush("7203", "\"keyWord\": \"ఏనుగుల పండుగ\"")));
        run(3000);
        assertTrue(none.masterList.isEmpty());
        assertEquals(View.VISIBLE, none.noPostsData.getVisibility());
    }

    /**
     * Builds the push's message JSON. Here indirect is inserted as raw text between the braces of
     * indirectMessage, so callers pass JSON members with their quotes already escaped. The uid
     * also goes into the image URL, and each push in this class uses its own uid.
     */
    private static String keywordPush(String uid, String indirect) {
        return "{\"uid\": \"" + uid + "\", \"type\": \"indirect_keyword\", \"groupId\": \"0\", \"contentTitle\": \"Telugu Vartha Today\","
                + " \"contentText\": \"మెట్రో వార్తలు\", \"imageUri\": \"https://cdn.newsfeed.example/img/n" + uid + ".png\", \"indirectMessage\": {" + indirect + "}}";
    }

    static SearchActivity openSearch(HomeActivity home) throws Exception {
        home.findViewById(R.id.search_imageview).performClick();
        // next() builds the activity from the intent Home started when the icon was tapped.
        return (SearchActivity) next(home);
    }

    static void search(SearchActivity search, String keyword) throws InterruptedException {
        ((EditText) search.findViewById(R.id.search_text)).setText(keyword);
        search.findViewById(R.id.search_button).performClick();
        // Gives the main looper 3 s in 100 ms steps, with the backend answering between steps.
        run(3000);
    }

    static List<String> ids(List<Object> list) {
        List<String> ids = new ArrayList<>();
        // Keeps only CommunityPost entries, in list order; any other object in masterList is
        // skipped.
        for (Object o : list) if (o instanceof CommunityPost) ids.add(((CommunityPost) o).getPostId());
        return ids;
    }
}
