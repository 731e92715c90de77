/*
 * Checks LabelsDatabase, a singleton store of follows and label lists: follows filtered by
 * community type and follow type, and lists cleared and saved again. Each test's database is
 * closed afterwards and the static instance cleared, so the next test opens its own.
 */
package com.alvabex.news.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import com.google.gson.Gson;
import com.alvabex.news.community.model.CommunityTypeInfo;
import com.alvabex.news.community.model.FollowResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

/** Label lists and follows as the refresh services replace them and the feeds read them. */
@RunWith(RobolectricTestRunner.class)
public class LabelsDatabaseTest {

    @After
    public void closeDatabase() {
        LabelsDatabase.getInstance().close();
        ReflectionHelpers.setStaticField(LabelsDatabase.class, "instance", null);
    }

    private static FollowResponse follow(String refId, String typeId, String followTypeId) {
        // Builds the follow through Gson from JSON, with id f followed by the ref id.
        return new Gson().fromJson("{\"id\":\"f" + refId + "\",\"refIds\":\"" + refId + "\",\"communityTypeId\":\""
                + typeId + "\",\"followTypeId\":\"" + followTypeId + "\"}", FollowResponse.class);
    }

    @Test
    public void followsAreFilteredByCommunityAndFollowType() {
        LabelsDatabase db = LabelsDatabase.getInstance();
        // Two topic follows (type 14) with follow types 0 and 1, plus one follow each of types 4
        // and 9.
        db.saveFollowingList(Arrays.asList(follow("51", "14", "0"), follow("52", "14", "1"), follow("7", "4", "1"),
                follow("9", "9", "1")));

        assertEquals(4, db.getFollowingList().size());
        assertEquals(2, db.getFollowingList("14").size());
        // A comma list of types matches either type, so 4,9 gives two. Adding follow type 0
        // narrows the topics to the one with ref 51.
        assertEquals(2, db.getFollowingList("4,9").size());
        List<FollowResponse> topics = db.getFollowingList("14", "0");
        assertEquals(1, topics.size());
        assertEquals("51", topics.get(0).getRefIds());

        db.removeFollowingData();
        assertEquals(0, db.getFollowingList().size());
    }

    @Test
    public void listsAreReplacedInOrder() {
        LabelsDatabase db = LabelsDatabase.getInstance();
        // Before anything is saved the explore list is null, while the live channel list checked
        // at the end is empty rather than null.
        assertNull(db.getExploreList());
        db.saveCommunityTypeInfoList(Arrays.asList(new CommunityTypeInfo("3", "genre"), new CommunityTypeInfo("4", "channel")));
        assertEquals("channel", db.getCommunityTypeInfoList().get(1).getName());

        db.removeCommunityTypes();
        db.saveCommunityTypeInfoList(Arrays.asList(new CommunityTypeInfo("14", "topic")));
        // The types were removed first, so the second save leaves only the one topic, not three.
        assertEquals(1, db.getCommunityTypeInfoList().size());
        assertEquals("14", db.getCommunityTypeInfoList().get(0).getId());
        assertEquals(0, db.getLiveChannels().size());
    }
}
