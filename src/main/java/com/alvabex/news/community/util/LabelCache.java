/*
 * Process-wide in-memory cache of community data. It holds a two-way map between type ids and type
 * names, label info under a composite key, labels grouped by type, the member's follows, blocked
 * member ids and several plain lists. The three map getters refill themselves from LabelsDatabase
 * whenever their map is empty. Follows from the server are keyed by their id. Locally made
 * "alternate" follows use the key typeId+"000"+labelId, and addFollowing drops the matching
 * alternate entry before storing the server one, so one label is not listed twice. The list
 * setters change contents only when given a non-empty list, so null or empty input keeps the
 * earlier data.
 */
package com.alvabex.news.community.util;

import android.text.TextUtils;

import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityIssuesLabelInfo;
import com.alvabex.news.community.model.CommunityLabel;
import com.alvabex.news.community.model.CommunityLabelInfo;
import com.alvabex.news.community.model.CommunityTypeInfo;
import com.alvabex.news.community.model.FollowResponse;
import com.alvabex.news.community.model.InterestLabel;
import com.alvabex.news.community.model.PopularLocationInfo;
import com.alvabex.news.dao.LabelsDatabase;
import com.alvabex.news.profile.user.Organization;
import com.alvabex.news.profile.user.Role;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LabelCache {
    private static LabelCache mHelper;
    private static final String TAG = "LabelCache";

    public String cellLocationModelData;
    private List<CommunityLabel> allLocationsLabelInfoList;

    /**
     * Holds both directions in one map, for example "1"→"country" and "country"→"1"; see
     * setCommunityTypeInfoList.
     */
    private HashMap<String, String>  communityTypeInfoMap = new HashMap<>();
    /**
     * Key format is languageId~~communityTypeId~~id.
     */
    private HashMap<String, CommunityLabelInfo>  communityLabelInfoMap = new HashMap<String, CommunityLabelInfo>();
    /**
     * Community type id mapped to the labels of that type, in input order.
     */
    private HashMap<String, List<CommunityLabel>>  communityLabelMap= new HashMap<String, List<CommunityLabel>>();

    /**
     * Starts as a LinkedHashMap, so getAllFollowingList lists follows in insertion order; when
     * follows is null, the add and set methods recreate it as a HashMap, which has no fixed order.
     */
    private Map<String, FollowResponse> follows = new LinkedHashMap<>();

    private LabelCache() {
    }


    private List<Organization> allItems = new ArrayList();
    private List<Role> roleAllItems = new ArrayList();
    private List<CommunityIssuesLabelInfo> bloodAllItems =new ArrayList();
    /**
     * setBlockedMemberIds replaces this whole set rather than filling it.
     */
    private Set<String> blockedChannelIds = new LinkedHashSet<String>();

    public static LabelCache getInstance() {
        if (mHelper == null) {
            mHelper = new LabelCache();
        }
        return mHelper;
    }


    /**
     * Callers pass a community type id and a label id here; type "2" and id "25" give "2000025".
     * "0" marks "no key" whenever either part is empty.
     */
    private String getAlternateFollowKey(String countryId, String stateId){
        if(TextUtils.isEmpty(countryId) || TextUtils.isEmpty(stateId)){//if any one of the value is not present, followKey is considered as invalid
            return "0";
        }
        return countryId+"000"+stateId;
    }

    /**
     * A null response or a null id gives null, and the callers then skip storing.
     */
    private String getFollowKey(FollowResponse followResponse){
        if(followResponse != null){
            return followResponse.getId();
        }
        return null;
    }

    /**
     * Builds a FollowResponse locally for a label not yet confirmed by the server: the alternate
     * key as id, the label id as refIds, the current member id; nothing is stored when either id
     * is empty, and a later call with the same pair replaces the entry.
     */
    public void addAlternateFollowing(CommunityLabelInfo communityLabelInfo) {
        if (follows == null) {
            follows = new HashMap<String, FollowResponse>();
        }
        String followKey = getAlternateFollowKey(communityLabelInfo.getCommunityTypeId(), communityLabelInfo.getId());
        if(!"0".equals(followKey)){
            FollowResponse followResponse = new FollowResponse();
            followResponse.setId(followKey);
            followResponse.setCommunityTypeId(communityLabelInfo.getCommunityTypeId());
            followResponse.setRefIds(communityLabelInfo.getId());
            followResponse.setName(communityLabelInfo.getName());
            followResponse.setImageUrl(communityLabelInfo.getImageUrl());
            followResponse.setMemberId(AppContext.getMemberId());
            follows.put(followKey, followResponse);
        }
    }

    public void addFollowing(FollowResponse followResponse) {
        // Type "0" responses are never cached, matching setFollowingList.
        if("0".equals(followResponse.getCommunityTypeId())){
            return;
        }
        if (follows == null) {
            follows = new HashMap<>();
        }
        // Type id and refIds fill the same slots addAlternateFollowing used, so the keys match and
        // the local placeholder is replaced by the server entry.
        removeAlternateFollow(followResponse.getCommunityTypeId(), followResponse.getRefIds());
        String followKey = getFollowKey(followResponse);
        if(followKey != null){
            follows.put(followKey, followResponse);
        }
    }

    /**
     * Returns a fresh list, so changing it does not touch the cache; order follows the map's
     * iteration order.
     */
    public List<FollowResponse> getAllFollowingList(){
        List<FollowResponse> followsList = new ArrayList<>();

        for(String key : follows.keySet()){
            FollowResponse followResponse = follows.get(key);
            followsList.add(followResponse);
        }
        return followsList;
    }


    public List<CommunityLabel> getAllLocationsLabelInfoList() {
        return this.allLocationsLabelInfoList;
    }
    public List<Organization> getAllOrgnaizationList() {
        return this.allItems;
    }
    public List<Role> getAllRoleList() {
        return this.roleAllItems;
    }
    public List<CommunityIssuesLabelInfo> getBloodAllItemsList() {
        return this.bloodAllItems;
    }
    public String getCellLocationModel() {
        return this.cellLocationModelData;
    }
    /**
     * Reloads from the database only when the map is empty; if the database also has nothing, the
     * empty map is returned.
     */
    public HashMap<String, CommunityLabelInfo> getCommunityLabelInfoMap() {
        if ((this.communityLabelInfoMap == null) ||
                this.communityLabelInfoMap.isEmpty()) {
            List<CommunityLabelInfo> list = LabelsDatabase.getInstance().getCommunityLabelsInfoList();
            if (!CollectionUtils.isEmpty(list)) {
                setCommunityLabelInfoList(list);
            }
        }
        return this.communityLabelInfoMap;
    }
    public HashMap<String, List<CommunityLabel>> getCommunityLabelMap() {
        if ((this.communityLabelMap == null) ||
                this.communityLabelMap.isEmpty()) {
            List<CommunityLabel> list = LabelsDatabase.getInstance().getCommunityLabelsList();
            if ((list != null) && (list.size() > 0)) {
                setCommunityLabelList(list);
            }
        }
        return this.communityLabelMap;
    }
    /**
     * Unlike the other two getters, this passes even an empty database result to the setter, which
     * fills in defaults, so the map is not empty after this call.
     */
    public HashMap<String, String> getCommunityTypeInfoMap() {
        if ((this.communityTypeInfoMap == null) ||
                this.communityTypeInfoMap.isEmpty()) {
            List<CommunityTypeInfo> list = LabelsDatabase.getInstance().getCommunityTypeInfoList();
            setCommunityTypeInfoList(list);
        }
        return this.communityTypeInfoMap;
    }

    public Map<String, FollowResponse> getFollows() {
        return follows;
    }

    /**
     * Removes only the locally made entry for this pair; nothing happens when either id is empty.
     */
    public void removeAlternateFollow(String countryId, String stateId){
        String followKey = getAlternateFollowKey(countryId, stateId);
        if("0".equals(followKey)){
            return;
        }
        follows.remove(followKey);
    }

    public void removeFollowing(String refId, String state, String communityTypeId){
        // A singleton set always holds one element, so only a null map returns early; an empty map
        // goes on to removals that find nothing.
        if(follows == null || CollectionUtils.isEmpty(Collections.singleton(follows))){
            return;
        }
        //make sure alternate follow key is deleted
        if(!TextUtils.isEmpty(communityTypeId) && !TextUtils.isEmpty(state)){
            // Type id goes first and state second, the same order addAlternateFollowing uses, so
            // the same key is built.
            removeAlternateFollow(communityTypeId, state);
        }

        // With an empty refId, only the alternate entry is removed.
        if(TextUtils.isEmpty(refId)){
            return;
        }
        follows.remove(refId);
    }

    /**
     * Reuses the existing list object through clear and addAll, so a list already handed out by
     * getBloodAllItemsList sees the new contents.
     */
    public void setAllBloodeLabelInfoList(List<CommunityIssuesLabelInfo> list) {
        if ((list != null) && (list.size() != 0)) {
            List<CommunityIssuesLabelInfo> currentList = this.bloodAllItems;
            if (currentList == null) {
                this.bloodAllItems = new ArrayList();
            } else {
                this.bloodAllItems.clear();
            }
            this.bloodAllItems.addAll(list);
        }
    }

    /**
     * This list starts null, so its getter returns null until the first non-empty call creates it.
     */
    public void setAllLocationsLabelInfoList(List<CommunityLabel> list) {
        if ((list != null) && (list.size() != 0)) {
            List<CommunityLabel> currentList = this.allLocationsLabelInfoList;
            if (currentList == null) {
                this.allLocationsLabelInfoList = new ArrayList();
            } else {
                this.allLocationsLabelInfoList.clear();
            }
            this.allLocationsLabelInfoList.addAll(list);
        }
    }
    public void setAllOrganizationLabelInfoList(List<Organization> list) {
        if ((list != null) && (list.size() != 0)) {
            List<Organization> currentList = this.allItems;
        if (currentList == null) {
            this.allItems = new ArrayList();
        } else {
            this.allItems.clear();
        }
        this.allItems.addAll(list);
    }
    }

    private List<PopularLocationInfo> allPopularLocationsList;
    /**
     * Null until setAllinInterestedIssueLists gets a non-empty list.
     */
    private List<InterestLabel> allinInterestedIssueLists;

    public void setAllPopularLocationsList(List<PopularLocationInfo> list) {
        if ((list != null) && (list.size() != 0)) {
            List<PopularLocationInfo> currentList = this.allPopularLocationsList;
        if (currentList == null) {
            this.allPopularLocationsList = new ArrayList();
        } else {
            this.allPopularLocationsList.clear();
        }
        this.allPopularLocationsList.addAll(list);
    }
    }

    public void setAllROleLabelInfoList(List<Role> list) {
        if ((list != null) && (list.size() != 0)) {
            List<Role> currentList = this.roleAllItems;
        if (currentList == null) {
            this.roleAllItems = new ArrayList();
        } else {
            this.roleAllItems.clear();
        }
        this.roleAllItems.addAll(list);
    }

    }
    public void setAllinInterestedIssueLists(List<InterestLabel> list) {
        if ((list != null) && (list.size() != 0)) {
            List<InterestLabel> currentList = this.allinInterestedIssueLists;
        if (currentList == null) {
            this.allinInterestedIssueLists = new ArrayList();
        } else {
            this.allinInterestedIssueLists.clear();
        }
        this.allinInterestedIssueLists.addAll(list);
    }}

    /**
     * Replaces the set with a new HashSet copy, so a set returned earlier by getBlockedMemberIds
     * keeps the old ids; a null list makes the HashSet constructor throw NullPointerException.
     */
    public void setBlockedMemberIds(List<String> blockedIds){
        blockedChannelIds = new HashSet<>(blockedIds);
    }

    public void setCellLocationModel(String cellLocationModelData) {
        this.cellLocationModelData = cellLocationModelData;
    }

    /**
     * Null or empty input leaves the current map untouched; otherwise the map is cleared and
     * rebuilt.
     */
    public void setCommunityLabelInfoList(List<CommunityLabelInfo> labelInfos) {
        if (CollectionUtils.isEmpty(labelInfos)) {
            return;
        }
        if (this.communityLabelInfoMap == null) {
            this.communityLabelInfoMap = new HashMap();
        } else {
            this.communityLabelInfoMap.clear();
        }
        for (CommunityLabelInfo labelInfo : labelInfos) {
            // For example, language "1", type "2", id "25" give "1~~2~~25"; for repeated keys in
            // one list, a later entry replaces an earlier one unless the earlier one has an image.
            String key = labelInfo.getLanguageId() + "~~" + labelInfo.getCommunityTypeId() + "~~" + labelInfo.getId();
            CommunityLabelInfo existing = this.communityLabelInfoMap.get(key);
            // keep an already stored entry that has an image
            if ((existing != null) &&
                    (!TextUtils.isEmpty(existing.getImageUrl())))
            {
                continue;
            }
            this.communityLabelInfoMap.put(key, labelInfo);
        }
    }

    /**
     * Null or empty input keeps the current grouping; null elements are skipped, and an exception
     * midway is only printed, leaving the map partly rebuilt.
     */
    public void setCommunityLabelList(List<CommunityLabel> labels) {
        if (CollectionUtils.isEmpty(labels)) {
            return;
        }
        try
        {
            if (this.communityLabelMap == null) {
                this.communityLabelMap = new HashMap();
            } else {
                this.communityLabelMap.clear();
            }
            for (CommunityLabel label : labels) {
                if (label == null) {
                    continue;
                }
                List<CommunityLabel> typeLabels;
                // The first label of a type creates its list, and later ones append to it, so each
                // list keeps input order.
                if (this.communityLabelMap.get(label.getCommunityTypeId()) != null) {
                     typeLabels = this.communityLabelMap.get(label.getCommunityTypeId());
                }else {
                    typeLabels = new ArrayList<>();
                }
                if (typeLabels != null) {
                    typeLabels.add(label);
                }
                this.communityLabelMap.put(label.getCommunityTypeId(), typeLabels);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCommunityTypeInfoList(List<CommunityTypeInfo> typeInfos) {
        // Missing data falls back to sixteen fixed types, ids 1 to 15 plus 39, so lookups by id or
        // name still work.
        if (CollectionUtils.isEmpty(typeInfos)) {
            typeInfos = new ArrayList<>();
            typeInfos.add(new CommunityTypeInfo("1", "country"));
            typeInfos.add(new CommunityTypeInfo("2", "state"));
            typeInfos.add(new CommunityTypeInfo("3", "genre"));
            typeInfos.add(new CommunityTypeInfo("4", "channel"));
            typeInfos.add(new CommunityTypeInfo("5", "language"));
            typeInfos.add(new CommunityTypeInfo("6", "group"));
            typeInfos.add(new CommunityTypeInfo("7", "question"));
            typeInfos.add(new CommunityTypeInfo("8", "answer"));
            typeInfos.add(new CommunityTypeInfo("9", "member"));
            typeInfos.add(new CommunityTypeInfo("10", "district"));
            typeInfos.add(new CommunityTypeInfo("11", "mandal"));
            typeInfos.add(new CommunityTypeInfo("12", "city"));
            typeInfos.add(new CommunityTypeInfo("13", "level2-genre"));
            typeInfos.add(new CommunityTypeInfo("14", "topic"));
            typeInfos.add(new CommunityTypeInfo("15", "keyword"));
            typeInfos.add(new CommunityTypeInfo("39", "current_affiars"));
        }
            if (this.communityTypeInfoMap == null) {
                this.communityTypeInfoMap = new HashMap();
            } else {
                this.communityTypeInfoMap.clear();
            }
            // map both directions: id -> name and name -> id
            for (CommunityTypeInfo typeInfo : typeInfos) {
                // Both entries go into one map, so an id string equal to some name would overwrite
                // that entry.
                this.communityTypeInfoMap.put(typeInfo.getId(), typeInfo.getName());
                this.communityTypeInfoMap.put(typeInfo.getName(), typeInfo.getId());
            }
    }

    /**
     * A null list leaves follows as they were; an empty list clears them, and any alternate
     * entries are dropped with the rest.
     */
    public void setFollowingList(List<FollowResponse> list, String memberId) {
        if(list == null){
            return;
        }

        if(follows == null){
            follows = new HashMap<>();
        }else {
            follows.clear();
        }

        for (FollowResponse followResponse : list) {
            if("0".equals(followResponse.getCommunityTypeId())){
                continue;
            }
            String keyId = getFollowKey(followResponse);
            if(keyId != null){
                follows.put(keyId, followResponse);
            }
        }
    }

    /**
     * Stores the caller's map itself, not a copy, so later changes on either side are shared;
     * passing null makes the add and set methods create a new HashMap.
     */
    public void setFollows(Map<String, FollowResponse> follows) {
        this.follows = follows;
    }

    public List<InterestLabel> getAllinInterestedIssueLists() {
        return this.allinInterestedIssueLists;
    }


    /**
     * Returns the live set, so callers' changes alter the cache directly.
     */
    public Set<String> getBlockedMemberIds() {
        return blockedChannelIds;
    }
}
