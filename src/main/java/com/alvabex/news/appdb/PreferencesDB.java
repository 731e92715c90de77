package com.alvabex.news.appdb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.alvabex.news.community.model.CommunityLabelInfo;
import com.alvabex.news.pushnotifications.NotificationObj;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The received notifications (with their seen flag) and the member's personal preferences with
 * their display order, kept in the tables of BaseNewsDataBaseConnection.
 */
public class PreferencesDB {

    private static final long WEEK = 7L * 24 * 60 * 60 * 1000;

    private static PreferencesDB instance;

    private Gson gson = new Gson();

    public static PreferencesDB getInstance() {
        if (instance == null) {
            instance = new PreferencesDB();
        }
        return instance;
    }

    private SQLiteDatabase getDatabase() {
        return BaseNewsDataBaseConnection.getInstance().getWritableDatabase();
    }

    public void delAllPersonalPreferences() {
        getDatabase().delete(BaseNewsDataBaseConnection.TABLE_PERSONAL_PREFERENCES, null, null);
    }

    /**
     * Deletes the notifications stored more than a week ago.
     */
    public void deleteWeekRecords() {
        long limit = System.currentTimeMillis() - WEEK;
        getDatabase().delete(BaseNewsDataBaseConnection.TABLE_NOTIFICATIONS, BaseNewsDataBaseConnection.INSERTED_DATE + " < ?",
                new String[]{String.valueOf(limit)});
    }

    /**
     * Deletes the notifications already seen that were stored before today.
     */
    public void deletepastNotificaons() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        getDatabase().delete(BaseNewsDataBaseConnection.TABLE_NOTIFICATIONS, "is_seen = 1 AND " + BaseNewsDataBaseConnection.INSERTED_DATE + " < ?",
                new String[]{String.valueOf(today.getTimeInMillis())});
    }

    /**
     * The number of notifications not yet seen.
     */
    public int getIsSeenCount() {
        return (int) DatabaseUtils.queryNumEntries(getDatabase(), BaseNewsDataBaseConnection.TABLE_NOTIFICATIONS, "is_seen = 0");
    }

    /**
     * The newest creation time among the stored notifications, the watermark of the next pull;
     * null when none is stored.
     */
    public String getLatestTS() {
        Cursor cursor = getDatabase().query(BaseNewsDataBaseConnection.TABLE_NOTIFICATIONS, new String[]{"MAX(created_ts)"},
                null, null, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The group's notifications not yet seen, newest first.
     */
    public List<NotificationObj> getNotificationByGroupAndUnSeen(String groupId) {
        return getNotifications("group_id = ? AND is_seen = 0", new String[]{groupId});
    }

    /**
     * The stored notification with the id of the given one, or null.
     */
    public NotificationObj getNotificationById(NotificationObj notificationObj) {
        List<NotificationObj> list = getNotifications("id = ?", new String[]{String.valueOf(notificationObj.getId())});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * All stored notifications of the group, newest first.
     */
    public List<NotificationObj> getNotificationsByGroup(int groupId) {
        return getNotifications("group_id = ?", new String[]{String.valueOf(groupId)});
    }

    /**
     * All stored notifications, newest first.
     */
    public List<NotificationObj> getOfflineNewsNotifications() {
        return getNotifications(null, null);
    }

    public int personalPreferencesSize() {
        return (int) DatabaseUtils.queryNumEntries(getDatabase(), BaseNewsDataBaseConnection.TABLE_PERSONAL_PREFERENCES);
    }

    /**
     * Appends to the preference order the labels that are not in it yet, keeping the order of
     * those already placed.
     */
    public void storeCreatedNewPreference_order(List<CommunityLabelInfo> labels) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            long next = DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(position) + 1, 0) FROM "
                    + BaseNewsDataBaseConnection.TABLE_PREFERENCE_ORDER, null);
            for (CommunityLabelInfo label : labels) {
                if (db.insertWithOnConflict(BaseNewsDataBaseConnection.TABLE_PREFERENCE_ORDER, null,
                        orderValues(label, next), SQLiteDatabase.CONFLICT_IGNORE) != -1) {
                    next++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Stores the notification as not seen yet, replacing a stored one with the same id.
     */
    public void storeNotifiInfo(NotificationObj notificationObj) {
        ContentValues values = new ContentValues();
        values.put("id", notificationObj.getId());
        values.put("uid", notificationObj.getUid());
        values.put("group_id", notificationObj.getGroupId());
        values.put("created_ts", notificationObj.getCreatedTs());
        values.put("is_seen", 0);
        values.put(BaseNewsDataBaseConnection.DATA, gson.toJson(notificationObj));
        values.put(BaseNewsDataBaseConnection.INSERTED_DATE, System.currentTimeMillis());
        getDatabase().insertWithOnConflict(BaseNewsDataBaseConnection.TABLE_NOTIFICATIONS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Replaces the preference order with the order of the list.
     */
    public void storePersonal_PreferenceOrderFromList(List<CommunityLabelInfo> labels) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            db.delete(BaseNewsDataBaseConnection.TABLE_PREFERENCE_ORDER, null, null);
            int position = 0;
            for (CommunityLabelInfo label : labels) {
                if (db.insertWithOnConflict(BaseNewsDataBaseConnection.TABLE_PREFERENCE_ORDER, null,
                        orderValues(label, position), SQLiteDatabase.CONFLICT_IGNORE) != -1) {
                    position++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Stores the labels as personal preferences. A label already stored (same id and community
     * type) is kept as it was, so a list with repeats stores each label once.
     */
    public void storePesronalPreferencesFromList(List<CommunityLabelInfo> labels) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (CommunityLabelInfo label : labels) {
                ContentValues values = new ContentValues();
                values.put("id", label.getId());
                values.put("community_type_id", label.getCommunityTypeId());
                values.put(BaseNewsDataBaseConnection.DATA, gson.toJson(label));
                db.insertWithOnConflict(BaseNewsDataBaseConnection.TABLE_PERSONAL_PREFERENCES, null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Marks every notification as seen.
     */
    public void updateNotifIsseen() {
        ContentValues values = new ContentValues();
        values.put("is_seen", 1);
        getDatabase().update(BaseNewsDataBaseConnection.TABLE_NOTIFICATIONS, values, null, null);
    }

    /**
     * Marks the notification with this id as seen.
     */
    public void updateNotifIsseen(long notificationId) {
        ContentValues values = new ContentValues();
        values.put("is_seen", 1);
        getDatabase().update(BaseNewsDataBaseConnection.TABLE_NOTIFICATIONS, values, "id = ?", new String[]{String.valueOf(notificationId)});
    }

    private List<NotificationObj> getNotifications(String selection, String[] selectionArgs) {
        List<NotificationObj> list = new ArrayList<>();
        Cursor cursor = getDatabase().query(BaseNewsDataBaseConnection.TABLE_NOTIFICATIONS, new String[]{BaseNewsDataBaseConnection.DATA},
                selection, selectionArgs, null, null, "created_ts DESC, " + BaseNewsDataBaseConnection.INSERTED_DATE + " DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(gson.fromJson(cursor.getString(0), NotificationObj.class));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private ContentValues orderValues(CommunityLabelInfo label, long position) {
        ContentValues values = new ContentValues();
        values.put("id", label.getId());
        values.put("community_type_id", label.getCommunityTypeId());
        values.put("position", position);
        return values;
    }
}
