/*
 * Holds app data as JSON rows in two tables behind a single helper that is created lazily. Every
 * named list goes through three private helpers: saveList inserts one row per item under the
 * list's name, getList reads those rows back in rowid order, and removeList deletes them. Follow
 * entries go to a separate table whose type ids are kept in their own columns, so getFollowing can
 * filter them in SQL. The one-object lists (explore, tags) are saved as a single-item list and
 * read back as the first row.
 */
package com.alvabex.news.dao;

import com.alvabex.news.appbase.AppContext;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.alvabex.news.community.model.Community;
import com.alvabex.news.community.model.CommunityIssuesLabelInfo;
import com.alvabex.news.community.model.CommunityLabel;
import com.alvabex.news.community.model.CommunityLabelInfo;
import com.alvabex.news.community.model.CommunityTypeInfo;
import com.alvabex.news.community.model.FollowResponse;
import com.alvabex.news.community.model.InterestLabel;
import com.alvabex.news.community.model.TagsList;
import com.alvabex.news.epaper.model.EpapersModel;
import com.alvabex.news.live.Channel;
import com.alvabex.news.other.CustomTopic;
import com.alvabex.news.other.ExploreList;

import java.util.ArrayList;
import java.util.List;

/**
 * The label lists the server hands out (community labels and types, groups, topics, explore tabs,
 * e-papers, live channels, issues, stickers, tags) and what the member follows, kept in the
 * "labels" database so the app can start from them offline. Each list is stored item by item as
 * JSON under its own name and read back in the order it was saved. A save adds to what is there:
 * callers remove a list before saving its new contents.
 */
public class LabelsDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "labels.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * One table serves every list. The list_name column tells the lists apart, and each row holds
     * one item.
     */
    private static final String TABLE_LISTS = "label_lists";
    /**
     * The community and follow type ids are copied out of the JSON into their own columns so the
     * getFollowingList overloads can match them in SQL.
     */
    private static final String TABLE_FOLLOWING = "following";

    /**
     * These strings are the list_name values in the stored rows. If one is renamed, rows saved
     * under the old name are no longer read or removed.
     */
    private static final String COMMUNITY_CATEGORY_LABELS = "community_category_labels";
    private static final String COMMUNITY_GROUPS = "community_groups";
    private static final String COMMUNITY_LABEL_INFOS = "community_label_infos";
    private static final String COMMUNITY_LABELS = "community_labels";
    private static final String COMMUNITY_TYPES = "community_types";
    private static final String CUSTOM_TOPICS = "custom_topics";
    private static final String EPAPERS = "epapers";
    private static final String EXPLORE = "explore";
    private static final String INTEREST_LABELS = "interest_labels";
    private static final String ISSUE_LABELS2 = "issue_labels2";
    private static final String ISSUE_LABELS3 = "issue_labels3";
    private static final String LIVE_CHANNELS = "live_channels";
    private static final String STICKERS = "stickers";
    private static final String TAGS = "tags";

    /**
     * Created on the first getInstance call. The method is synchronized so that two threads
     * calling it together cannot open two helpers.
     */
    private static LabelsDatabase instance;

    /**
     * Gson turns each item into JSON when saving and back when reading, so a stored type must
     * survive that round trip.
     */
    private Gson gson = new Gson();

    private LabelsDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Takes its Context from AppContext rather than from the caller, so it needs no argument.
     */
    public static synchronized LabelsDatabase getInstance() {
        if (instance == null) {
            instance = new LabelsDatabase(AppContext.getInstance());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when labels.db does not exist yet. Neither table has a key or a unique column,
        // so repeated saves keep duplicate rows.
        db.execSQL("CREATE TABLE " + TABLE_LISTS + " (list_name TEXT, data TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_FOLLOWING + " (id TEXT, community_type_id TEXT, follow_type_id TEXT, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void deleteCommunityGroups() {
        removeList(COMMUNITY_GROUPS);
    }

    public List<Community> getCommunityGroupList() {
        return getList(COMMUNITY_GROUPS, Community.class);
    }

    public List<CommunityLabelInfo> getCommunityLabelsInfoList() {
        return getList(COMMUNITY_LABEL_INFOS, CommunityLabelInfo.class);
    }

    public List<CommunityLabel> getCommunityLabelsList() {
        return getList(COMMUNITY_LABELS, CommunityLabel.class);
    }

    public List<CommunityTypeInfo> getCommunityTypeInfoList() {
        return getList(COMMUNITY_TYPES, CommunityTypeInfo.class);
    }

    public List<CustomTopic> getCustomTopicList() {
        return getList(CUSTOM_TOPICS, CustomTopic.class);
    }

    public List<EpapersModel> getEpapersChannels() {
        return getList(EPAPERS, EpapersModel.class);
    }

    /**
     * The explore tabs as saved, or null when none are saved.
     */
    public ExploreList getExploreList() {
        // If the explore list was saved twice without removeExplore in between, this returns the
        // older entry, because rows come back in rowid order.
        List<ExploreList> list = getList(EXPLORE, ExploreList.class);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Everything followed.
     */
    public List<FollowResponse> getFollowingList() {
        // A null selection matches every row.
        return getFollowing(null, null);
    }

    /**
     * What is followed of the community types given as a comma separated list of ids, such as
     * "14" or "4,9,14".
     */
    public List<FollowResponse> getFollowingList(String communityTypeIds) {
        // For example, "4,9,14" splits into three ids and produces the clause community_type_id IN
        // (?,?,?). The ids are bound as text and are not trimmed, so "4, 9" looks for " 9". A null
        // string throws NullPointerException.
        String[] ids = communityTypeIds.split(",");
        return getFollowing("community_type_id IN (" + placeholders(ids.length) + ")", ids);
    }

    /**
     * What is followed of the given community types with the given follow type id.
     */
    public List<FollowResponse> getFollowingList(String communityTypeIds, String followTypeId) {
        String[] ids = communityTypeIds.split(",");
        // The arguments must follow the order of the ? marks: the ids fill the IN list, and the
        // follow type id goes last for the trailing "follow_type_id = ?". For example, "4,9" with
        // "2" gives {"4","9","2"}.
        String[] args = new String[ids.length + 1];
        System.arraycopy(ids, 0, args, 0, ids.length);
        args[ids.length] = followTypeId;
        return getFollowing("community_type_id IN (" + placeholders(ids.length) + ") AND follow_type_id = ?", args);
    }

    public List<CommunityIssuesLabelInfo> getIssuesLabel2List() {
        return getList(ISSUE_LABELS2, CommunityIssuesLabelInfo.class);
    }

    public List<Channel> getLiveChannels() {
        return getList(LIVE_CHANNELS, Channel.class);
    }

    /**
     * The tag labels as saved, or null when none are saved.
     */
    public TagsList getTagsList() {
        // Like getExploreList, this returns the first saved TagsList when there are several.
        List<TagsList> list = getList(TAGS, TagsList.class);
        return list.isEmpty() ? null : list.get(0);
    }

    public void removeCommunityCategoryLabelList() {
        removeList(COMMUNITY_CATEGORY_LABELS);
    }

    public void removeCommunityLabelInfoList() {
        removeList(COMMUNITY_LABEL_INFOS);
    }

    public void removeCommunityLabelList() {
        removeList(COMMUNITY_LABELS);
    }

    public void removeCommunityTypes() {
        removeList(COMMUNITY_TYPES);
    }

    /**
     * Drops the custom topics of the language the app used until now.
     */
    public void removeCustomCommunityTopicsList() {
        // Deletes the same custom_topics rows as removeCustomTopicList. No language is stored with
        // them, so every saved custom topic is removed.
        removeList(CUSTOM_TOPICS);
    }

    public void removeCustomTopicList() {
        removeList(CUSTOM_TOPICS);
    }

    public void removeEpapersChannel() {
        removeList(EPAPERS);
    }

    public void removeExplore() {
        removeList(EXPLORE);
    }

    public void removeFollowingData() {
        // A null where clause deletes every follow row.
        getWritableDatabase().delete(TABLE_FOLLOWING, null, null);
    }

    public void removeInterestLabels() {
        removeList(INTEREST_LABELS);
    }

    public void removeIssueLabels2() {
        removeList(ISSUE_LABELS2);
    }

    public void removeIssueLabels3() {
        removeList(ISSUE_LABELS3);
    }

    public void removeLiveChannel() {
        removeList(LIVE_CHANNELS);
    }

    public void removeStickers() {
        removeList(STICKERS);
    }

    public void removeTags() {
        removeList(TAGS);
    }

    public void saveCommunityCategoryLabelsList(List<CommunityLabel> labels) {
        saveList(COMMUNITY_CATEGORY_LABELS, labels);
    }

    public void saveCommunityGroupList(List<Community> communities) {
        saveList(COMMUNITY_GROUPS, communities);
    }

    public void saveCommunityLabelsInfoList(List<CommunityLabelInfo> labels) {
        saveList(COMMUNITY_LABEL_INFOS, labels);
    }

    public void saveCommunityLabelsList(List<CommunityLabel> labels) {
        saveList(COMMUNITY_LABELS, labels);
    }

    public void saveCommunityTypeInfoList(List<CommunityTypeInfo> typeInfos) {
        saveList(COMMUNITY_TYPES, typeInfos);
    }

    public void saveCustomTopicList(List<CustomTopic> topics) {
        saveList(CUSTOM_TOPICS, topics);
    }

    public void saveEpapersChannels(List<EpapersModel> epapers) {
        saveList(EPAPERS, epapers);
    }

    public void saveExplore(ExploreList exploreList) {
        // Wraps the one object in a list so it is stored through saveList like any other list.
        List<ExploreList> list = new ArrayList<>();
        list.add(exploreList);
        saveList(EXPLORE, list);
    }

    public void saveFollowingList(List<FollowResponse> follows) {
        // A null list changes nothing. An empty list opens a transaction that adds no rows.
        if (follows == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        // All rows commit together. If toJson throws, endTransaction runs without
        // setTransactionSuccessful and every insert is rolled back. SQLiteDatabase.insert reports
        // a failed row by returning -1 rather than throwing, so such a row is skipped while the
        // rest still commit.
        db.beginTransaction();
        try {
            for (FollowResponse follow : follows) {
                ContentValues values = new ContentValues();
                // A null id is stored as SQL NULL, and an IN list never matches NULL, so that
                // entry shows up only in the unfiltered getFollowingList.
                values.put("id", follow.getId());
                values.put("community_type_id", follow.getCommunityTypeId());
                values.put("follow_type_id", follow.getFollowTypeId());
                values.put("data", gson.toJson(follow));
                db.insert(TABLE_FOLLOWING, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void saveInterestLabels(List<InterestLabel> labels) {
        saveList(INTEREST_LABELS, labels);
    }

    public void saveIssuesLabels2(List<CommunityIssuesLabelInfo> labels) {
        saveList(ISSUE_LABELS2, labels);
    }

    public void saveIssuesLabels3(List<CommunityIssuesLabelInfo> labels) {
        saveList(ISSUE_LABELS3, labels);
    }

    public void saveLiveChannels(List<Channel> channels) {
        saveList(LIVE_CHANNELS, channels);
    }

    public void saveStickersLabels(List<String> stickers) {
        saveList(STICKERS, stickers);
    }

    public void saveTags(TagsList tagsList) {
        List<TagsList> list = new ArrayList<>();
        list.add(tagsList);
        saveList(TAGS, list);
    }

    private List<FollowResponse> getFollowing(String selection, String[] selectionArgs) {
        List<FollowResponse> follows = new ArrayList<>();
        // Ordering by rowid returns rows in the order they were inserted, which is the order of
        // the list that was saved.
        Cursor cursor = getReadableDatabase().query(TABLE_FOLLOWING, new String[]{"data"}, selection, selectionArgs,
                null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                follows.add(gson.fromJson(cursor.getString(0), FollowResponse.class));
            }
        } finally {
            // Closing in finally frees the cursor even if Gson throws on a malformed row.
            cursor.close();
        }
        return follows;
    }

    private <T> List<T> getList(String listName, Class<T> itemClass) {
        List<T> items = new ArrayList<>();
        // The list name is bound as an argument, so the query matches only rows of that list.
        Cursor cursor = getReadableDatabase().query(TABLE_LISTS, new String[]{"data"}, "list_name = ?", new String[]{listName},
                null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                items.add(gson.fromJson(cursor.getString(0), itemClass));
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    /**
     * For example, a count of 3 gives "?,?,?". Both callers pass the length of a split result,
     * which is always at least 1.
     */
    private String placeholders(int count) {
        String[] marks = new String[count];
        for (int i = 0; i < count; i++) {
            marks[i] = "?";
        }
        return TextUtils.join(",", marks);
    }

    private void removeList(String listName) {
        // Deletes every row of the named list. Callers need this before a save, because saveList
        // only appends.
        getWritableDatabase().delete(TABLE_LISTS, "list_name = ?", new String[]{listName});
    }

    private void saveList(String listName, List<?> items) {
        if (items == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // Each item gets its own row, and the loop order sets the rowid order that getList
            // reads back.
            for (Object item : items) {
                ContentValues values = new ContentValues();
                values.put("list_name", listName);
                values.put("data", gson.toJson(item));
                db.insert(TABLE_LISTS, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
