package com.alvabex.news.appdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.alvabex.news.community.model.OfflinePost;
import com.alvabex.news.myfeeds.Label;
import com.alvabex.news.remoteconfig.model.RemoteConfig;
import com.alvabex.news.remoteconfig.model.RemoteConfigResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The search labels, the remote configs, the posts kept offline (drafts) and the local details of
 * video posts being uploaded, kept in the tables of BaseNewsDataBaseConnection.
 */
public class NavDBProvider {

    /**
     * Columns of a video post's upload details, and the keys of the map videoUploadData returns.
     * The trim positions are stored as text.
     */
    public static final String VIDEO_FILE_PATH = "file_path";
    public static final String TRIM_START_POS = "trim_start_pos";
    public static final String TRIM_END_POS = "trim_end_pos";

    private Gson gson = new Gson();

    private SQLiteDatabase getDatabase() {
        return BaseNewsDataBaseConnection.getInstance().getWritableDatabase();
    }

    /**
     * Keeps a post written offline (its JSON, with its "id") for DraftsActivity.
     */
    public void addCommunityPost(String id, String json) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put(BaseNewsDataBaseConnection.DATA, json);
        values.put(BaseNewsDataBaseConnection.INSERTED_DATE, System.currentTimeMillis());
        getDatabase().insert(BaseNewsDataBaseConnection.TABLE_COMMUNITY_POSTS, null, values);
    }

    public void deleteLabels() {
        getDatabase().delete(BaseNewsDataBaseConnection.TABLE_LABELS, null, null);
    }

    public void deleteRemoteConfigs() {
        getDatabase().delete(BaseNewsDataBaseConnection.TABLE_REMOTE_CONFIGS, null, null);
    }

    public void deleteUploadedVideoPost(String postId) {
        getDatabase().delete(BaseNewsDataBaseConnection.TABLE_VIDEO_POSTS, BaseNewsDataBaseConnection.POST_ID + " = ?", new String[]{postId});
    }

    /**
     * The offline posts, latest first.
     */
    public List<OfflinePost> getCommunityPostList() {
        List<OfflinePost> posts = new ArrayList<>();
        Cursor cursor = getDatabase().query(BaseNewsDataBaseConnection.TABLE_COMMUNITY_POSTS, new String[]{BaseNewsDataBaseConnection.DATA},
                null, null, null, null, BaseNewsDataBaseConnection.INSERTED_DATE + " DESC, rowid DESC");
        try {
            while (cursor.moveToNext()) {
                posts.add(gson.fromJson(cursor.getString(0), OfflinePost.class));
            }
        } finally {
            cursor.close();
        }
        return posts;
    }

    public int getLabelsCount() {
        return (int) DatabaseUtils.queryNumEntries(getDatabase(), BaseNewsDataBaseConnection.TABLE_LABELS);
    }

    public void removeCommunityPost(OfflinePost post) {
        removeCommunityPost(post.getId());
    }

    public void removeCommunityPost(String id) {
        getDatabase().delete(BaseNewsDataBaseConnection.TABLE_COMMUNITY_POSTS, "id = ?", new String[]{id});
    }

    public void storeLablesinDB(List<Label> labels) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (Label label : labels) {
                ContentValues values = new ContentValues();
                values.put(BaseNewsDataBaseConnection.DATA, gson.toJson(label));
                db.insert(BaseNewsDataBaseConnection.TABLE_LABELS, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Stores each config (key, language and its value pair as JSON). Nothing is stored for a
     * response without configs.
     */
    public void storeRemoteConfigsInDB(RemoteConfigResponse response) {
        if (response == null || response.getConfigs() == null) {
            return;
        }
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (RemoteConfig config : response.getConfigs()) {
                ContentValues values = new ContentValues();
                values.put("config_key", config.getKey());
                values.put("language", config.getLanguage());
                values.put("value", gson.toJson(config.getValue()));
                db.insert(BaseNewsDataBaseConnection.TABLE_REMOTE_CONFIGS, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Sets one detail (VIDEO_FILE_PATH, TRIM_START_POS or TRIM_END_POS) of the post's upload,
     * creating the post's row when it has none yet.
     */
    public void updateVideoPostDetails(String postId, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        SQLiteDatabase db = getDatabase();
        if (db.update(BaseNewsDataBaseConnection.TABLE_VIDEO_POSTS, values, BaseNewsDataBaseConnection.POST_ID + " = ?", new String[]{postId}) == 0) {
            values.put(BaseNewsDataBaseConnection.POST_ID, postId);
            db.insert(BaseNewsDataBaseConnection.TABLE_VIDEO_POSTS, null, values);
        }
    }

    /**
     * The upload details of the post keyed by VIDEO_FILE_PATH, TRIM_START_POS and TRIM_END_POS
     * (a detail never set maps to null), or null when nothing is stored for the post.
     */
    public HashMap<String, String> videoUploadData(String postId) {
        Cursor cursor = getDatabase().query(BaseNewsDataBaseConnection.TABLE_VIDEO_POSTS, new String[]{VIDEO_FILE_PATH, TRIM_START_POS, TRIM_END_POS},
                BaseNewsDataBaseConnection.POST_ID + " = ?", new String[]{postId}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            HashMap<String, String> data = new HashMap<>();
            data.put(VIDEO_FILE_PATH, cursor.getString(0));
            data.put(TRIM_START_POS, cursor.getString(1));
            data.put(TRIM_END_POS, cursor.getString(2));
            return data;
        } finally {
            cursor.close();
        }
    }
}
