/*
 * Reads and writes several tables of news.db. Posts are turned into JSON by one Gson instance and
 * read back as CommunityPost objects. Events and ad tracking records wait in their tables until an
 * uploader reads them and then deletes them. Deleting events is a two-step handshake:
 * eventsDataList stores the highest id it returned, LAST_EVENT_INSERTED sets a time limit, and
 * deleteInsertedEvents removes only rows inside both bounds, so events logged after the read
 * survive. Each method asks the shared helper for the writable database on every call.
 */
package com.alvabex.news.appdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.alvabex.news.analytics.Event;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.pagination.AdTracking;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Saved ("pocket") posts, recently viewed posts, hidden posts, logged events and ad tracking
 * records, kept in the tables of BaseNewsDataBaseConnection. Posts are stored as their JSON.
 */
public class DetailedDBProvider {

    /**
     * Set by EventsBatchUploadService (yyyyMMddHHmmss) right after it read the events it uploads.
     * deleteInsertedEvents removes the events logged up to this time that eventsDataList has read.
     */
    public static String LAST_EVENT_INSERTED;

    /**
     * volatile, so a value written by eventsDataList on one thread is seen by deleteInsertedEvents
     * on another. -1 means nothing has been read yet; AUTOINCREMENT ids start at 1, so a delete
     * with this bound matches no row.
     */
    private static volatile long lastReadEventId = -1;

    private Gson gson = new Gson();

    private SQLiteDatabase getDatabase() {
        return BaseNewsDataBaseConnection.getInstance().getWritableDatabase();
    }

    public void delTrendingTable() {
        getDatabase().delete(BaseNewsDataBaseConnection.TABLE_MORE_TRENDING, null, null);
    }

    /**
     * All ids are deleted in one transaction, which commits only if the loop finishes; an
     * exception rolls back every delete. Each ad_id removes every row that carries it.
     */
    public void deleteAdTrackingRecords(ArrayList<String> adIds) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (String adId : adIds) {
                db.delete(BaseNewsDataBaseConnection.TABLE_AD_TRACKING, "ad_id = ?", new String[]{adId});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Both bounds are needed. The time limit alone would also remove events logged in the same
     * second but after the read; the id limit keeps those. The dates compare as text, which orders
     * them correctly because every value has the same fixed-width yyyyMMddHHmmss form.
     */
    public void deleteInsertedEvents() {
        if (LAST_EVENT_INSERTED == null) {
            return;
        }
        getDatabase().delete(BaseNewsDataBaseConnection.TABLE_EVENTS, "inserted_date <= ? AND id <= ?",
                new String[]{LAST_EVENT_INSERTED, String.valueOf(lastReadEventId)});
    }

    public void deletePocketsData(String postId) {
        getDatabase().delete(BaseNewsDataBaseConnection.TABLE_POCKETS, BaseNewsDataBaseConnection.POST_ID + " = ?", new String[]{postId});
    }

    /**
     * Passes the call to the helper. The caller names the date column because the feed tables call
     * it by different names.
     */
    public void deletePreviousRecords(String table, String dateColumn) {
        BaseNewsDataBaseConnection.getInstance().deletePreviousRecords(table, dateColumn);
    }

    /**
     * The stored events, oldest first. Bundle values come back as they were logged (strings,
     * numbers, booleans).
     */
    public List<Event> eventsDataList() {
        List<Event> events = new ArrayList<>();
        // Ordering by id keeps the list in insertion order, so the last row read carries the
        // highest id.
        Cursor cursor = getDatabase().query(BaseNewsDataBaseConnection.TABLE_EVENTS, new String[]{"event_name", "data", "id"},
                null, null, null, null, "id");
        try {
            long maxId = -1;
            while (cursor.moveToNext()) {
                Event event = new Event();
                event.setEventName(cursor.getString(0));
                event.setBundle(toMap(cursor.getString(1)));
                events.add(event);
                maxId = cursor.getLong(2);
            }
            // This is written even when the table is empty. The bound then goes back to -1, so a
            // following deleteInsertedEvents removes nothing.
            lastReadEventId = maxId;
        } finally {
            cursor.close();
        }
        return events;
    }

    public List<String> getHiddenPosts() {
        List<String> postIds = new ArrayList<>();
        Cursor cursor = getDatabase().query(BaseNewsDataBaseConnection.TABLE_HIDDEN_POSTS, new String[]{BaseNewsDataBaseConnection.POST_ID},
                null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                postIds.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return postIds;
    }

    /**
     * The stored ad tracking records, oldest first.
     */
    public ArrayList<AdTracking> getList() {
        ArrayList<AdTracking> list = new ArrayList<>();
        Cursor cursor = getDatabase().query(BaseNewsDataBaseConnection.TABLE_AD_TRACKING, new String[]{"data"},
                null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                // Each row's JSON becomes an AdTracking. If a row is not valid JSON, Gson throws,
                // and the finally block still closes the cursor.
                list.add(gson.fromJson(cursor.getString(0), AdTracking.class));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Recently viewed posts (stored by Utils.saveArticleForRecentView), latest view first.
     */
    public List<Object> getRecentViewArticleData() {
        return getPosts(BaseNewsDataBaseConnection.TABLE_RECENT_VIEWS);
    }

    /**
     * Posts saved to the pocket, latest first.
     */
    public List<Object> getSavedPosts() {
        return getPosts(BaseNewsDataBaseConnection.TABLE_POCKETS);
    }

    /**
     * Logs an event with its parameters (params may be null) and the time of logging.
     */
    public void storeEventsData(Bundle params, String eventName) {
        Map<String, Object> bundle = new LinkedHashMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                // Bundle.get returns the boxed value, which Gson writes as a JSON string, number
                // or boolean; toMap reverses this on reading.
                bundle.put(key, params.get(key));
            }
        }
        ContentValues values = new ContentValues();
        values.put("event_name", eventName);
        values.put("data", gson.toJson(bundle));
        // A new formatter is created on every call, so no SimpleDateFormat is shared between
        // threads. The 14-digit result is what deleteInsertedEvents compares as text.
        values.put(BaseNewsDataBaseConnection.INSERTED_DATE, new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()));
        getDatabase().insert(BaseNewsDataBaseConnection.TABLE_EVENTS, null, values);
    }

    /**
     * Hides the post from the feeds (they leave out getHiddenPosts); hiding it again keeps one row.
     */
    public void storeHiddenPost(String postId) {
        ContentValues values = new ContentValues();
        values.put(BaseNewsDataBaseConnection.POST_ID, postId);
        values.put(BaseNewsDataBaseConnection.INSERTED_DATE, System.currentTimeMillis());
        // CONFLICT_REPLACE on the post_id key deletes the old row and inserts a new one, so the
        // stored time moves to the latest hide.
        getDatabase().insertWithOnConflict(BaseNewsDataBaseConnection.TABLE_HIDDEN_POSTS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Saves the post to the pocket, replacing an earlier copy of the same post.
     */
    public void storePocketsData(String postId, CommunityPost post) {
        ContentValues values = new ContentValues();
        values.put(BaseNewsDataBaseConnection.POST_ID, postId);
        values.put(BaseNewsDataBaseConnection.DATA, gson.toJson(post));
        values.put(BaseNewsDataBaseConnection.INSERTED_DATE, System.currentTimeMillis());
        // Replacing the row also refreshes inserted_date, so a post saved again moves to the top
        // of getSavedPosts.
        getDatabase().insertWithOnConflict(BaseNewsDataBaseConnection.TABLE_POCKETS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private List<Object> getPosts(String table) {
        List<Object> posts = new ArrayList<>();
        Cursor cursor = getDatabase().query(table, new String[]{BaseNewsDataBaseConnection.DATA},
                null, null, null, null, BaseNewsDataBaseConnection.INSERTED_DATE + " DESC, rowid DESC");
        try {
            while (cursor.moveToNext()) {
                // Both tables are read back as CommunityPost, so every row must hold JSON of that
                // shape.
                posts.add(gson.fromJson(cursor.getString(0), CommunityPost.class));
            }
        } finally {
            cursor.close();
        }
        return posts;
    }

    /**
     * Numbers are kept as parsed from the JSON, so 5 is uploaded as 5 and not as 5.0.
     */
    private Map<String, Object> toMap(String json) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Expects the stored text to be a JSON object, as storeEventsData writes it; anything else
        // makes getAsJsonObject throw.
        JsonObject object = new JsonParser().parse(json).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonPrimitive()) {
                JsonPrimitive primitive = value.getAsJsonPrimitive();
                if (primitive.isNumber()) {
                    // The BigDecimal is built from the literal text: "5" stays 5 and "2.50" keeps
                    // its scale as 2.50, where reading a double would give 5.0 and 2.5.
                    map.put(entry.getKey(), new BigDecimal(primitive.getAsString()));
                } else if (primitive.isBoolean()) {
                    map.put(entry.getKey(), primitive.getAsBoolean());
                } else {
                    map.put(entry.getKey(), primitive.getAsString());
                }
            } else {
                // Arrays and objects stay as Gson elements. A JSON null becomes a Java null stored
                // under its key.
                map.put(entry.getKey(), value.isJsonNull() ? null : value);
            }
        }
        return map;
    }
}
