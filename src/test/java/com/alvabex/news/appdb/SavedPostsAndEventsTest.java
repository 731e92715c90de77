/*
 * Robolectric tests of DetailedDBProvider's saved posts and logged events against the app
 * database. After each test the shared connection is closed, its singleton is cleared by
 * reflection, and LAST_EVENT_INSERTED is reset to null because the event test sets that static.
 */
package com.alvabex.news.appdb;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.google.gson.Gson;
import com.alvabex.news.analytics.Event;
import com.alvabex.news.community.model.CommunityPost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Posts saved to the pocket and events logged for the batch upload. */
@RunWith(RobolectricTestRunner.class)
public class SavedPostsAndEventsTest {

    @After
    public void closeDatabase() {
        BaseNewsDataBaseConnection.getInstance().close();
        ReflectionHelpers.setStaticField(BaseNewsDataBaseConnection.class, "instance", null);
        DetailedDBProvider.LAST_EVENT_INSERTED = null;
    }

    private static CommunityPost post(String postId) {
        CommunityPost post = new CommunityPost();
        post.setPostId(postId);
        return post;
    }

    @Test
    public void savedPostsComeBackLatestFirstUntilRemoved() {
        DetailedDBProvider provider = new DetailedDBProvider();
        provider.storePocketsData("p1", post("p1"));
        provider.storePocketsData("p2", post("p2"));
        // Saving p1 again leaves two rows, not three, and puts p1 first.
        provider.storePocketsData("p1", post("p1"));

        // A new provider reads the same database, so the posts outlive the instance that saved
        // them.
        List<Object> saved = new DetailedDBProvider().getSavedPosts();
        assertEquals(2, saved.size());
        assertEquals("p1", ((CommunityPost) saved.get(0)).getPostId());

        provider.deletePocketsData("p1");
        assertEquals("p2", ((CommunityPost) provider.getSavedPosts().get(0)).getPostId());
    }

    @Test
    public void uploadedEventsAreDeleted() {
        DetailedDBProvider provider = new DetailedDBProvider();
        Bundle params = new Bundle();
        params.putString("page", "home");
        params.putInt("position", 5);
        provider.storeEventsData(params, "trk_open");

        List<Event> events = provider.eventsDataList();
        assertEquals("trk_open", events.get(0).getEventName());
        // The expected JSON shows the bundle as an object whose position stays a number, not text.
        assertEquals("[{\"eventName\":\"trk_open\",\"bundle\":{\"page\":\"home\",\"position\":5}}]", new Gson().toJson(events));

        // This value makes deleteInsertedEvents remove the event stored above.
        DetailedDBProvider.LAST_EVENT_INSERTED = "99991231235959";
        provider.deleteInsertedEvents();
        assertEquals(0, provider.eventsDataList().size());
    }
}
