/*
 * Tests following and unfollowing through MemberUtils against NewsApiServer. Before each test the
 * static label cache and database fields are nulled, and PreferenceHanlder gets a fresh Volley
 * queue. Every request queued on that queue and on AppContext's queue is counted until it
 * finishes. LabelsDBservice then runs synchronously to fill the label cache. `readFollowList`
 * waits for all counted requests to finish, runs LabelsRefreshService, and waits again. The tests
 * compare the in-memory follow state with the database rows.
 */
package com.alvabex.news.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.appdb.PreferencesDB;
import com.alvabex.news.community.model.CommunityTypeEnum;
import com.alvabex.news.community.model.FollowResponse;
import com.alvabex.news.community.util.LabelCache;
import com.alvabex.news.community.util.LabelHelper;
import com.alvabex.news.dao.LabelsDatabase;
import com.alvabex.news.labels.LabelsDBservice;
import com.alvabex.news.labels.LabelsRefreshService;
import com.alvabex.news.myfeeds.PreferenceHanlder;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicInteger;

import newsapi.NewsApiServer;

/** Follows and unfollows through MemberUtils, read back through the follow list LabelsRefreshService fetches. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MemberUtilsTest {
    /**
     * Requests still in flight: raised when Volley queues one, lowered when it finishes. It is
     * shared between the queue listeners and `settle`.
     */
    private final AtomicInteger pending = new AtomicInteger();

    @BeforeClass
    public static void startBackend() {
        NewsApiServer.start();
    }

    @Before
    public void freshStores() {
        // Static fields outlive a single test, so these stores are nulled here before each one.
        ReflectionHelpers.setStaticField(LabelCache.class, "mHelper", null);
        ReflectionHelpers.setStaticField(LabelsDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(PreferencesDB.class, "instance", null);
        // A new queue on the app context replaces PreferenceHanlder's, so the listener below can
        // count its requests.
        RequestQueue labelsQueue = Volley.newRequestQueue(AppContext.getInstance());
        ReflectionHelpers.setStaticField(PreferenceHanlder.class, "requestQueue", labelsQueue);
        // Both queues are counted, since follow and refresh traffic may go through either of them.
        for (RequestQueue queue : new RequestQueue[]{labelsQueue, AppContext.getInstance().getRequestQueue()}) {
            queue.addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) pending.incrementAndGet();
                if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) pending.decrementAndGet();
            });
        }
        // the app's start fills the label cache (community types, stored follows) from the database
        Robolectric.buildIntentService(LabelsDBservice.class,
                new Intent(RuntimeEnvironment.getApplication(), LabelsDBservice.class)).create().handleIntent();
    }

    /** Lets every request sent so far come back and be delivered. */
    private void settle() throws InterruptedException {
        // Waits at most 400 rounds of idle plus a 25 ms sleep, about 10 s. It stops as soon as
        // nothing is pending. A final idle delivers the last responses, and the assert fails the
        // test if requests are still open.
        for (int i = 0; i < 400 && pending.get() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pending.get());
    }

    /**
     * Settling first makes sure the follow or unfollow request has reached the server before the
     * refresh reads the list back.
     */
    private void readFollowList() throws InterruptedException {
        settle();
        Robolectric.buildIntentService(LabelsRefreshService.class,
                new Intent(RuntimeEnvironment.getApplication(), LabelsRefreshService.class)).create().handleIntent();
        settle();
    }

    private static boolean stored(String refId, String typeId) {
        // Looks only at the database's following list for the given community type id and compares
        // each entry's ref ids with refId.
        for (FollowResponse follow : LabelsDatabase.getInstance().getFollowingList(typeId)) {
            if (refId.equals(follow.getRefIds())) return true;
        }
        return false;
    }

    @Test
    public void followThenUnfollowAChannel() throws Exception {
        // The cache must change at once, before any response arrives. After the server round trip
        // the follow is kept with its name and stored under type id "4".
        MemberUtils.follow("103", CommunityTypeEnum.CHANNEL, "Market Morning", null, "1");
        assertTrue(LabelHelper.isFollowing("103", CommunityTypeEnum.CHANNEL));
        readFollowList();
        assertTrue(LabelHelper.isFollowing("103", CommunityTypeEnum.CHANNEL));
        assertEquals("Market Morning", LabelCache.getInstance().getFollows().get("103").getName());
        assertTrue(stored("103", "4"));

        // Unfollowing clears the cache at once, and the refreshed list no longer holds the channel
        // in the database.
        MemberUtils.unfollow("103", CommunityTypeEnum.CHANNEL);
        assertFalse(LabelHelper.isFollowing("103", CommunityTypeEnum.CHANNEL));
        readFollowList();
        assertFalse(LabelHelper.isFollowing("103", CommunityTypeEnum.CHANNEL));
        assertFalse(stored("103", "4"));
    }

    @Test
    public void aFollowTheServerRefusesGoesWithTheNextFollowList() throws Exception {
        // no community type id is known for industries, so the server cannot keep the follow
        MemberUtils.follow("5", CommunityTypeEnum.INDUSTRY, "Banking", null, "1");
        // The follow is cached right away. The refreshed list from the server replaces the cache,
        // so the refused follow disappears from both the cache and the database.
        assertTrue(LabelCache.getInstance().getFollows().containsKey("5"));
        readFollowList();
        assertFalse(LabelCache.getInstance().getFollows().containsKey("5"));
        for (FollowResponse follow : LabelsDatabase.getInstance().getFollowingList()) assertFalse("5".equals(follow.getRefIds()));
    }
}
