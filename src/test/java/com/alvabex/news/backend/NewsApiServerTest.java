package com.alvabex.news.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import newsapi.NewsApiServer;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Talks to the backend replacement (stubs/newsapi) over HTTPS by the app's own host names, which the
 * hosts file maps to this machine; the certificate is trusted only through javax.net.ssl.trustStore.
 */
public class NewsApiServerTest {
    private static final String FEED = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/";

    @BeforeClass
    public static void startServer() {
        NewsApiServer.start();
    }

    private static JsonObject call(String url, String body) throws Exception {
        HttpsURLConnection c = (HttpsURLConnection) new URL(url).openConnection();
        if (body != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(url, 200, c.getResponseCode());
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    private static Set<String> ids(JsonObject page) {
        Set<String> ids = new HashSet<>();
        for (JsonElement p : page.getAsJsonArray("posts")) ids.add(p.getAsJsonObject().get("postId").getAsString());
        return ids;
    }

    @Test
    public void feedPagesFollowNextBatchIdAndEtag() throws Exception {
        JsonObject first = call(FEED + "latest/batch/0?language=1&etag=0&pagename=home&userid=2", null);
        String next = first.get("nextBatchId").getAsString(), etag = first.get("etag").getAsString();
        assertEquals(10, first.getAsJsonArray("posts").size());
        for (JsonElement p : first.getAsJsonArray("posts")) assertEquals(1, p.getAsJsonObject().get("languageId").getAsInt());

        JsonObject second = call(FEED + "latest/batch/" + next + "?language=1&etag=" + etag + "&pagename=home&userid=2", null);
        assertFalse(second.getAsJsonArray("posts").size() == 0);
        assertTrue(second.get("nextBatchId").isJsonNull());
        Set<String> both = ids(first);
        both.retainAll(ids(second));
        assertTrue("pages overlap: " + both, both.isEmpty());

        // a first page asked with the current etag is up to date: nothing new
        JsonObject again = call(FEED + "latest/batch/0?language=1&etag=" + etag + "&pagename=home&userid=2", null);
        assertEquals(0, again.getAsJsonArray("posts").size());
    }

    @Test
    public void genreAndTypeFilterTheFeed() throws Exception {
        JsonObject page = call(FEED + "latest/batch/0?genre=2&newstype=video&pagename=home", null);
        assertFalse(page.getAsJsonArray("posts").size() == 0);
        for (JsonElement e : page.getAsJsonArray("posts")) {
            assertEquals(2, e.getAsJsonObject().get("genreId").getAsInt());
            assertEquals("98", e.getAsJsonObject().get("newsTypeId").getAsString());
        }
    }

    @Test
    public void pollVoteChangesTheNextRead() throws Exception {
        String stats = "{\"memberId\":\"7001\",\"items\":[\"1011\"]}";
        JsonObject before = call("https://api.newsapp.example/pvrest-2/restapi/customerapp/stats?userid=7001", stats)
                .getAsJsonArray("posts").get(0).getAsJsonObject().getAsJsonObject("postStats");
        int no = before.getAsJsonArray("options").get(1).getAsJsonObject().get("count").getAsInt();

        JsonObject vote = call("https://api.newsfeed.example/pvrest-2/restapi/answers/answerpoll",
                "{\"userId\":\"7001\",\"postId\":\"1011\",\"options\":\"1011-2\",\"anonymous\":false}");
        assertEquals("success", vote.get("status").getAsString());
        assertEquals(no + 1, vote.getAsJsonArray("options").get(1).getAsJsonObject().get("count").getAsInt());

        JsonObject poll = null;
        for (JsonElement e : call(FEED + "interleavelist/batch/0?language=1&userid=7001", null).getAsJsonArray("posts")) {
            if ("1011".equals(e.getAsJsonObject().get("postId").getAsString())) poll = e.getAsJsonObject();
        }
        assertEquals(no + 1, poll.getAsJsonArray("options").get(1).getAsJsonObject().get("count").getAsInt());
        assertEquals("1011-2", poll.getAsJsonObject("you").get("options").getAsString());
    }
}
