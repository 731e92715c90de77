/*
 * Checks that MainFeedRecyclerViewAdapter creates the expected view holder class for each
 * newsTypeId, and that the bound card shows the post's title or description and its author's name.
 * One post per type is taken from the backend's feed. Each missing type is filled with a copy of
 * the type 99 post. Each post is parsed into a CommunityPost with Gson and given alone to a fresh
 * adapter, whose holder is created and bound against a RecyclerView in a Robolectric activity.
 */
package com.alvabex.news.home.views.main.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.home.views.main.viewholders.post.AudioViewHolder;
import com.alvabex.news.home.views.main.viewholders.post.BasicCardViewHolder;
import com.alvabex.news.home.views.main.viewholders.post.DefaultPollViewHolder;
import com.alvabex.news.home.views.main.viewholders.post.ImageViewHolder;
import com.alvabex.news.home.views.main.viewholders.post.PVShareViewHolder;
import com.alvabex.news.home.views.main.viewholders.post.RatingViewHolder;
import com.alvabex.news.home.views.main.viewholders.post.YesNoPollViewHolder;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import newsapi.NewsApiServer;

/** The home feed picks the card for each post type the server sends, and the card binds the post. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MainFeedRecyclerViewAdapterTest {

    @Test
    public void eachPostTypeGetsItsCard() throws Exception {
        // The backend is started before the feed URL is opened. Language id 1 is stored in the
        // preference singleton, matching the language=1 parameter of the feed request below.
        NewsApiServer.start();
        CountrySharedPreference.getInstance().putLanguageId(1);
        // LinkedHashMap keeps insertion order, so the types are checked in this order and the
        // first type that breaks stops the test. Several types expect the same holder class.
        Map<String, Class<?>> cards = new LinkedHashMap<>();
        cards.put("99", BasicCardViewHolder.class);
        cards.put("98", BasicCardViewHolder.class);
        cards.put("96", ImageViewHolder.class);
        cards.put("89", AudioViewHolder.class);
        cards.put("90", PVShareViewHolder.class);
        cards.put("91", RatingViewHolder.class);
        cards.put("92", YesNoPollViewHolder.class);
        cards.put("93", DefaultPollViewHolder.class);
        cards.put("94", DefaultPollViewHolder.class);
        cards.put("85", BasicCardViewHolder.class);
        cards.put("84", BasicCardViewHolder.class);
        cards.put("83", BasicCardViewHolder.class);
        cards.put("81", BasicCardViewHolder.class);

        // One post of each type from the backend's feed; the types it has no sample of (share 90,
        // question 85, job 84, event 83, classified 81) as an article sent with that type.
        Map<String, JsonObject> posts = new HashMap<>();
        try (InputStream in = new URL("https://api.newsfeed.example/pvrest-2/restapi/customerapp/latest/batch/0"
                + "?newstype=article,video,photo,audio,poll&limit=100&language=1").openStream()) {
            for (JsonElement e : JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("posts")) {
                // putIfAbsent keeps the first post of each newsTypeId in feed order, so later
                // posts of the same type never replace it. The feed must hold a type 99 post,
                // because the copies below are made from it.
                posts.putIfAbsent(e.getAsJsonObject().get("newsTypeId").getAsString(), e.getAsJsonObject());
            }
        }
        for (String type : new String[]{"90", "85", "84", "83", "81"}) {
            // deepCopy lets each copy get its own newsTypeId while the type 99 post and the other
            // copies stay unchanged.
            JsonObject post = posts.get("99").deepCopy();
            post.addProperty("newsTypeId", type);
            posts.put(type, post);
        }

        // setup() takes the activity through its start-up lifecycle. The RecyclerView gets a
        // layout manager and becomes the content view, so holders are created against an attached
        // parent.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(parent);
        for (Map.Entry<String, Class<?>> card : cards.entrySet()) {
            CommunityPost post = new Gson().fromJson(posts.get(card.getKey()), CommunityPost.class);
            List<Object> feed = new ArrayList<>();
            feed.add(post);
            // A new adapter with a one-item list for each type means position 0 is always the post
            // under test.
            MainFeedRecyclerViewAdapter adapter = new MainFeedRecyclerViewAdapter(activity, feed, "news-home", "home");
            // The view type passed in is the one the adapter reports for position 0, and the
            // holder is then bound, in the order a RecyclerView uses.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
            adapter.onBindViewHolder(holder, 0);
            // The newsTypeId is the assertion message, so a wrong holder class names the type that
            // failed.
            assertEquals(card.getKey(), card.getValue(), holder.getClass());
            List<String> texts = new ArrayList<>();
            collect(holder.itemView, texts);
            // Either the title or the description counts as shown. The message lists every
            // collected text, so a miss shows what the card did display.
            assertTrue(card.getKey() + " " + texts, texts.contains(post.getTitle()) || texts.contains(post.getDescription()));
            assertTrue(card.getKey(), texts.contains(post.getWho().getName()));
        }
    }

    /**
     * Depth-first walk that adds the text of each visible TextView. A view that is not VISIBLE is
     * skipped along with all its children, so hidden text never counts toward the assertions.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
