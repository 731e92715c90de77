/*
 * Checks the lookups LabelHelper answers from the LabelCache singleton: community type ids to enum
 * values and back, district labels grouped under their parent state, and genre names, follows and
 * member blocks. The cache is static and shared by every test in the process, so the @Before
 * resets it before each test. Each test then puts into it only what it looks up.
 */
package com.alvabex.news.community.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityLabel;
import com.alvabex.news.community.model.CommunityLabelInfo;
import com.alvabex.news.community.model.CommunityTypeEnum;
import com.alvabex.news.community.model.FollowResponse;
import com.alvabex.news.community.model.GroupLabelInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Label lookups over the cache the label services fill at start. */
@RunWith(RobolectricTestRunner.class)
public class LabelHelperTest {

    @Before
    public void fillCache() {
        // Nulls the static singleton field so that state an earlier test left in the cache is not
        // reused here.
        ReflectionHelpers.setStaticField(LabelCache.class, "mHelper", null);
        // Leaves the cache with no community type list, so the type lookups below run without a
        // served one.
        LabelCache.getInstance().setCommunityTypeInfoList(null);
    }

    /**
     * Builds a district label (type 10) under a state (type 2). Every district shares latitude
     * 17.3, so the grouped output can be checked for fields carried over from the label.
     */
    private static CommunityLabel district(String id, String name, String stateId, String stateName) {
        CommunityLabel label = new CommunityLabel();
        label.setId(id);
        label.setCommunityTypeId("10");
        label.setLocationName(name);
        label.setLatitude("17.3");
        label.setParentId(stateId);
        label.setParentCommunityTypeId("2");
        label.setParentName(stateName);
        return label;
    }

    @Test
    public void typeIdsMapToTheirEnum() {
        // Ids 3, 13 and 10 give GENRE, LEVEL2GENRE and DISTRICT, and TOPIC maps back to 14, the
        // same type id the follow below uses.
        assertEquals(CommunityTypeEnum.GENRE, LabelHelper.getCommunityTypeEnumForId("3"));
        assertEquals(CommunityTypeEnum.LEVEL2GENRE, LabelHelper.getCommunityTypeEnumForId("13"));
        assertEquals(CommunityTypeEnum.DISTRICT, LabelHelper.getCommunityTypeEnumForId("10"));
        assertEquals("14", LabelHelper.getCommunityTypeIdForEnum(CommunityTypeEnum.TOPIC));
    }

    @Test
    public void locationsAreGroupedUnderTheirState() {
        // Three districts from two states, with Telangana seen first. The result has 2 groups with
        // Telangana at index 0, although Andhra Pradesh sorts first by name, and Warangal is
        // second among its children.
        List<GroupLabelInfo> groups = LabelHelper.getCategorizedCommunityLocations(Arrays.asList(
                district("201", "Hyderabad", "2", "Telangana"), district("301", "Guntur", "3", "Andhra Pradesh"),
                district("202", "Warangal", "2", "Telangana")));
        assertEquals(2, groups.size());
        assertEquals("Telangana", groups.get(0).getGroupCommunityLabelInfo().getName());
        assertEquals(2, groups.get(0).getChildCommunityLabelInfoList().size());
        CommunityLabelInfo warangal = groups.get(0).getChildCommunityLabelInfoList().get(1);
        assertEquals("202", warangal.getId());
        assertEquals("17.3", warangal.getLatitude());
    }

    @Test
    public void namesFollowsAndBlocksAreLookedUp() {
        CommunityLabelInfo genre = new CommunityLabelInfo("2", "3", "Politics");
        genre.setLanguageId(AppContext.getInstance().getLanguageId());
        LabelCache.getInstance().setCommunityLabelInfoList(Collections.singletonList(genre));
        assertEquals("Politics", LabelHelper.getGenreName("2"));
        // Id 2 is cached only as a genre (type 3), so the channel lookup for the same id finds
        // nothing.
        assertNull(LabelHelper.getChannelName("2"));

        FollowResponse topic = new FollowResponse();
        topic.setId("f1");
        topic.setRefIds("51");
        topic.setCommunityTypeId("14");
        LabelCache.getInstance().addFollowing(topic);
        // The follow with ref id 51 and type 14 counts for TOPIC but not for CHANNEL, and its ref
        // id becomes the id of the followed preference.
        assertTrue(LabelHelper.isFollowing("51", CommunityTypeEnum.TOPIC));
        assertFalse(LabelHelper.isFollowing("51", CommunityTypeEnum.CHANNEL));
        assertEquals("51", LabelHelper.getFollowedPreferences().get(0).getId());

        LabelHelper.blockChannel("m9");
        assertTrue(LabelHelper.isMemberBlocked("m9"));
        LabelHelper.unblockChannel("m9");
        assertFalse(LabelHelper.isMemberBlocked("m9"));
    }
}
