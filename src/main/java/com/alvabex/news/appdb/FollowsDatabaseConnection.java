/*
 * Stores and reads the follows list in the follows table of news.db, mapping each FollowsModel
 * field to one text column. The table has no key and insert only appends, so a caller that
 * replaces the list must clear it with delAllFollows first, or the rows repeat. Every call goes
 * through the shared BaseNewsDataBaseConnection.
 */
package com.alvabex.news.appdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alvabex.news.follows.FollowsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's legacy follows, kept in the "follows" table of BaseNewsDataBaseConnection.
 */
public class FollowsDatabaseConnection {

    private static FollowsDatabaseConnection instance;

    /**
     * Lazily built single instance. It holds no state of its own, so every call works on the
     * shared database.
     */
    public static FollowsDatabaseConnection getInstance() {
        if (instance == null) {
            instance = new FollowsDatabaseConnection();
        }
        return instance;
    }

    private SQLiteDatabase getDatabase() {
        return BaseNewsDataBaseConnection.getInstance().getWritableDatabase();
    }

    public void delAllFollows() {
        getDatabase().delete(BaseNewsDataBaseConnection.TABLE_FOLLOWS, null, null);
    }

    /**
     * Every stored follow, in the order stored.
     */
    public List<FollowsModel> getFollowChannelsList() {
        List<FollowsModel> follows = new ArrayList<>();
        // Columns are read by position, so the order in this projection must match the getString
        // indexes below.
        Cursor cursor = getDatabase().query(BaseNewsDataBaseConnection.TABLE_FOLLOWS,
                new String[]{"id", "channel_id", "follow_name", "follow_type", "is_deleted", "source_type", "user_id", "query"},
                null, null, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                FollowsModel follow = new FollowsModel();
                follow.setId(cursor.getString(0));
                follow.setChannelId(cursor.getString(1));
                follow.setFollowName(cursor.getString(2));
                follow.setFollowType(cursor.getString(3));
                follow.setIsDeleted(cursor.getString(4));
                follow.setSourceType(cursor.getString(5));
                follow.setUserId(cursor.getString(6));
                follow.setQuery(cursor.getString(7));
                follows.add(follow);
            }
        } finally {
            cursor.close();
        }
        return follows;
    }

    /**
     * Adds the follows to the table (the callers pass "follows").
     */
    public void insert(String table, List<FollowsModel> follows) {
        // All rows go in one transaction, so they commit together without one disk sync per row.
        // SQLiteDatabase.insert returns -1 instead of throwing when a row fails, so that row is
        // skipped while the rest still commit.
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (FollowsModel follow : follows) {
                ContentValues values = new ContentValues();
                values.put("id", follow.getId());
                values.put("channel_id", follow.getChannelId());
                values.put("follow_name", follow.getFollowName());
                values.put("follow_type", follow.getFollowType());
                values.put("is_deleted", follow.getIsDeleted());
                values.put("source_type", follow.getSourceType());
                values.put("user_id", follow.getUserId());
                values.put("query", follow.getQuery());
                // The rows go into whatever table the caller names, so that table must have these
                // eight columns.
                db.insert(table, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
