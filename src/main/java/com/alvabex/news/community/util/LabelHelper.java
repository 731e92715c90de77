package com.alvabex.news.community.util;

import android.text.TextUtils;

import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityLabel;
import com.alvabex.news.community.model.CommunityLabelInfo;
import com.alvabex.news.community.model.CommunityTypeEnum;
import com.alvabex.news.community.model.FollowResponse;
import com.alvabex.news.community.model.GroupLabelInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lookups over LabelCache: community type ids and their enum, label names of the app language,
 * follows and blocked members.
 */
public class LabelHelper {

    /**
     * Adds the member to the blocked ids of this session.
     */
    public static void blockChannel(String memberId) {
        LabelCache.getInstance().getBlockedMemberIds().add(memberId);
    }

    /**
     * Groups labels under their parent (a district under its state), groups and children in the
     * order they first appear. Each group carries the parent's id, type, name and position; each
     * child the label's own.
     */
    public static List<GroupLabelInfo> getCategorizedCommunityLocations(List<CommunityLabel> labels) {
        Map<String, GroupLabelInfo> groups = new LinkedHashMap<>();
        if (labels == null) {
            return new ArrayList<>();
        }
        for (CommunityLabel label : labels) {
            if (label == null) {
                continue;
            }
            String groupKey = label.getParentCommunityTypeId() + "~~" + label.getParentId();
            GroupLabelInfo group = groups.get(groupKey);
            if (group == null) {
                CommunityLabelInfo parent = new CommunityLabelInfo(label.getParentId(), label.getParentCommunityTypeId(), label.getParentName());
                parent.setLatitude(label.getParentLatitude());
                parent.setLongitude(label.getParentLongitude());
                group = new GroupLabelInfo(parent, new ArrayList<CommunityLabelInfo>());
                groups.put(groupKey, group);
            }
            CommunityLabelInfo child = new CommunityLabelInfo(label.getId(), label.getCommunityTypeId(), label.getLocationName());
            child.setLatitude(label.getLatitude());
            child.setLongitude(label.getLongitude());
            group.getChildCommunityLabelInfoList().add(child);
        }
        return new ArrayList<>(groups.values());
    }

    public static String getChannelName(String channelId) {
        return getLabelName(CommunityTypeEnum.CHANNEL, channelId);
    }

    /**
     * The label of the given type and id in the app language, or null when it is not known.
     */
    public static CommunityLabelInfo getCommunityLabel(CommunityTypeEnum type, String id) {
        String key = AppContext.getInstance().getLanguageId() + "~~" + getCommunityTypeIdForEnum(type) + "~~" + id;
        return LabelCache.getInstance().getCommunityLabelInfoMap().get(key);
    }

    /**
     * The id of the type in the community type dictionary ("3" for GENRE, "13" for LEVEL2GENRE),
     * or null when the dictionary lacks it.
     */
    public static String getCommunityTypeIdForEnum(CommunityTypeEnum type) {
        for (Map.Entry<String, String> entry : LabelCache.getInstance().getCommunityTypeInfoMap().entrySet()) {
            if (matches(type, entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * The enum of a community type id, by its name in the dictionary ("level2-genre" is
     * LEVEL2GENRE), or null for types without one.
     */
    public static CommunityTypeEnum getCommunityTypeEnumForId(String typeId) {
        String name = LabelCache.getInstance().getCommunityTypeInfoMap().get(typeId);
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        for (CommunityTypeEnum type : CommunityTypeEnum.values()) {
            if (matches(type, name)) {
                return type;
            }
        }
        return null;
    }

    /**
     * What the member follows, as labels: the followed id with its type, name and image.
     */
    public static List<CommunityLabelInfo> getFollowedPreferences() {
        List<CommunityLabelInfo> labels = new ArrayList<>();
        for (FollowResponse follow : LabelCache.getInstance().getAllFollowingList()) {
            CommunityLabelInfo label = new CommunityLabelInfo(follow.getRefIds(), follow.getCommunityTypeId(), follow.getName());
            label.setImageUrl(follow.getImageUrl());
            labels.add(label);
        }
        return labels;
    }

    public static String getGenreName(String genreId) {
        return getLabelName(CommunityTypeEnum.GENRE, genreId);
    }

    /**
     * The genres, each with its level-2 genres, from the cached filter labels.
     */
    public static List<GroupLabelInfo> getGenresWithSubGenres() {
        String level2TypeId = getCommunityTypeIdForEnum(CommunityTypeEnum.LEVEL2GENRE);
        return getCategorizedCommunityLocations(LabelCache.getInstance().getCommunityLabelMap().get(level2TypeId));
    }

    public static String getLevel2GenreName(String level2GenreId) {
        return getLabelName(CommunityTypeEnum.LEVEL2GENRE, level2GenreId);
    }

    /**
     * Whether a follow of the given type has id among its ref ids.
     */
    public static boolean isFollowing(String id, CommunityTypeEnum type) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        String typeId = getCommunityTypeIdForEnum(type);
        for (FollowResponse follow : LabelCache.getInstance().getAllFollowingList()) {
            if (id.equals(follow.getRefIds()) && typeId != null && typeId.equals(follow.getCommunityTypeId())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMemberBlocked(String memberId) {
        return LabelCache.getInstance().getBlockedMemberIds().contains(memberId);
    }

    public static void unblockChannel(String memberId) {
        LabelCache.getInstance().getBlockedMemberIds().remove(memberId);
    }

    private static String getLabelName(CommunityTypeEnum type, String id) {
        CommunityLabelInfo label = getCommunityLabel(type, id);
        return label == null ? null : label.getName();
    }

    private static boolean matches(CommunityTypeEnum type, String typeName) {
        return typeName != null && type.name().equalsIgnoreCase(typeName.replace("-", ""));
    }
}
