/*
 * Robolectric tests that drive ResponseHandler against NewsApiServer, started once for the class.
 * URLs come from Util.buildUrl, and answers are parsed by Gson into the app's models. request sets
 * up one handler, waits for either callback by idling the main looper, and returns the parsed
 * object. The tests check feed paging, filters and a poll vote, and each first stores language id
 * 1.
 */
package com.alvabex.news.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.PollResponse;
import com.alvabex.news.community.model.PostResponse;
import com.alvabex.news.other.ResponseHandler;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;

import org.apache.http.NameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import newsapi.NewsApiServer;

/**
 * The app's own request code (Util's URLs, ResponseHandler over Volley, the Gson models) against the
 * backend replacement, reached by the app's host names over HTTPS.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AppRequestsTest {
    /**
     * Base of the latest-posts batch endpoint; each use passes it to Util.buildUrl with a batch id
     * and parameters.
     */
    private static final String LATEST = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/latest/batch/";

    @BeforeClass
    public static void startBackend() {
        NewsApiServer.start();
    }

    @Before
    public void chooseLanguage() {
        // the language the user picked on the first screens; every request carries it
        CountrySharedPreference.getInstance().putLanguageId(1);
    }

    private static Object request(String url, Class<?> clazz, JSONObject payload) throws InterruptedException {
        // A one-element array lets the anonymous listener store the result from inside its
        // callbacks; null means no answer yet.
        final Object[] result = new Object[1];
        ResponseHandler handler = new ResponseHandler(RuntimeEnvironment.getApplication());
        handler.setClazz(clazz);
        // The type is only passed through, since neither callback below reads it.
        handler.setType(11);
        // A payload switches the handler to a POST carrying that JSON; without one, the request
        // type is left unset.
        if (payload != null) {
            handler.setRequestType("post");
            handler.setPayload(payload);
        }
        handler.setListener(new ResponseHandler.ResponseHandlerListener() {
            @Override
            public void onResponse(Object response, int type) {
                result[0] = response;
            }

            @Override
            public void onErrorResponse(VolleyError error, int type) {
                result[0] = error;
            }
        });
        handler.makeRequest(url);
        // The loop waits at most 200 rounds of 25 ms, about 5 seconds. Volley answers on its own
        // threads and delivers callbacks through the main looper, which is idled each round.
        for (int i = 0; i < 200 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // A timeout and an error response both fail here; the message shows the error, or null.
        assertFalse(String.valueOf(result[0]), result[0] == null || result[0] instanceof VolleyError);
        return result[0];
    }

    private static List<NameValuePair> params(String... nameValues) {
        List<NameValuePair> params = new ArrayList<>();
        // Arguments are read as name, value pairs, so their count must be even.
        for (int i = 0; i < nameValues.length; i += 2) {
            params.add(Util.getNameValuePair(nameValues[i], nameValues[i + 1]));
        }
        return params;
    }

    private static Set<String> ids(PostResponse page) {
        Set<String> ids = new HashSet<>();
        for (CommunityPost post : page.getPosts()) ids.add(post.getPostId());
        return ids;
    }

    @Test
    public void homeFeedPageAndItsNextBatch() throws Exception {
        // Batch 0 with etag 0 asks for the first page of home, which must hold 10 posts and name a
        // next batch.
        PostResponse first = (PostResponse) request(Util.buildUrl(LATEST, "0", params("etag", "0", "pagename", "home")), PostResponse.class, null);
        assertEquals(10, first.getPosts().size());
        assertTrue(first.getNextBatchId() != null);

        // The second page uses the first page's next batch id and etag.
        PostResponse second = (PostResponse) request(Util.buildUrl(LATEST, first.getNextBatchId(),
                params("etag", first.getEtag(), "pagename", "home")), PostResponse.class, null);
        assertFalse(second.getPosts().isEmpty());
        // The second page names no next batch, so the feed ends there.
        assertNull(second.getNextBatchId());
        // ids builds a new set, so retainAll leaves only the ids found on both pages.
        Set<String> both = ids(first);
        both.retainAll(ids(second));
        assertTrue("pages overlap: " + both, both.isEmpty());
    }

    @Test
    public void genreAndTypeFilterTheFeed() throws Exception {
        // Genre and news type filter the first batch, and the loop checks each post, not just one.
        PostResponse page = (PostResponse) request(Util.buildUrl(LATEST, "0",
                params("genre", "3", "newstype", "video")), PostResponse.class, null);
        assertFalse(page.getPosts().isEmpty());
        for (CommunityPost post : page.getPosts()) {
            assertEquals(3, post.getGenreId());
            assertEquals("98", post.getNewsTypeId());
        }
    }

    @Test
    public void pollVoteChangesTheNextRead() throws Exception {
        String interleave = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/interleavelist/batch/";
        // The count of the option at index 1 is read before the vote and compared at the same
        // index after it.
        int before = poll(interleave).getOptions().get(1).getCount();

        JSONObject vote = new JSONObject().put("userId", "7002").put("postId", "1011")
                .put("options", "1011-2").put("anonymous", false);
        PollResponse answer = (PollResponse) request("https://api.newsfeed.example/pvrest-2/restapi/answers/answerpoll",
                PollResponse.class, vote);
        // The vote's own answer already carries the new count, before + 1.
        assertEquals("success", answer.getSuccess());
        assertEquals(before + 1, answer.getOptions().get(1).getCount());

        // A fresh read of the interleave list must show the same count, so the vote is stored and
        // not only echoed.
        assertEquals(before + 1, poll(interleave).getOptions().get(1).getCount());
    }

    private static CommunityPost poll(String url) throws Exception {
        // Reads the first batch of the interleave list for the same user the vote names.
        PostResponse page = (PostResponse) request(Util.buildUrl(url, "0", params("userid", "7002")), PostResponse.class, null);
        for (CommunityPost post : page.getPosts()) {
            if ("1011".equals(post.getPostId())) return post;
        }
        // Only the first batch is searched, so a poll placed later in the list also ends up here.
        throw new AssertionError("poll 1011 not in the interleave list");
    }
}
