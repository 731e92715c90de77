/*
 * Creates and opens news.db, the one SQLite file that holds the app's cached feeds, saved and
 * hidden posts, events, configs, notifications, preferences and follows. getInstance builds a
 * single helper lazily under a class lock. The providers in this package reach every table through
 * that helper and use the package-private table and column constants, so each name is defined
 * once. onCreate builds all tables together when the file does not exist yet. The two delete
 * helpers prune rows by date: one against local midnight, the other against a rolling three-day
 * window.
 */
package com.alvabex.news.appdb;

import com.alvabex.news.appbase.AppContext;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Calendar;

/**
 * The app's local news database. Every table of the appdb providers lives here; the providers
 * read and write through getInstance().getWritableDatabase(). Dates are stored as epoch
 * milliseconds.
 */
public class BaseNewsDataBaseConnection extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "news.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * 259,200,000 ms: 3 days × 24 h × 60 min × 60 s × 1000 ms, worked out in long arithmetic.
     */
    private static final long THREE_DAYS = 3L * 24 * 60 * 60 * 1000;

    // cached feeds, pruned by DatabaseFunction
    static final String TABLE_HOME_NEWS = "home_news";
    static final String TABLE_HOME_BREAKING_NEWS = "home_breaking_news";
    static final String TABLE_LIGHT_WEIGHT = "light_weight_table";
    /**
     * This is the name as it is stored in the database file. onUpgrade adds nothing, so if this
     * string changes, code looks for a table that existing files do not have.
     */
    static final String TABLE_MORE_NEWS = "more_newst";
    static final String TABLE_MORE_TRENDING = "more_trending";
    // DetailedDBProvider
    static final String TABLE_EVENTS = "events";
    static final String TABLE_AD_TRACKING = "ad_tracking";
    static final String TABLE_POCKETS = "pockets";
    static final String TABLE_RECENT_VIEWS = "recent_views";
    static final String TABLE_HIDDEN_POSTS = "hidden_posts";
    // NavDBProvider
    static final String TABLE_LABELS = "labels";
    static final String TABLE_REMOTE_CONFIGS = "remote_configs";
    static final String TABLE_COMMUNITY_POSTS = "community_posts";
    static final String TABLE_VIDEO_POSTS = "video_posts";
    // PreferencesDB
    static final String TABLE_NOTIFICATIONS = "notifications";
    static final String TABLE_PERSONAL_PREFERENCES = "personal_preferences";
    static final String TABLE_PREFERENCE_ORDER = "preference_order";
    // FollowsDatabaseConnection
    static final String TABLE_FOLLOWS = "follows";

    /**
     * These column names are shared by several tables. deleteMoreThenThreeDaysRecords depends on
     * INSERTED_DATE, so it only suits tables that have that column.
     */
    static final String POST_ID = "post_id";
    static final String DATA = "data";
    static final String INSERTED_DATE = "inserted_date";

    private static BaseNewsDataBaseConnection instance;

    private BaseNewsDataBaseConnection(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * synchronized, so two threads that call this at the same moment for the first time cannot
     * build two helpers over the same file.
     */
    public static synchronized BaseNewsDataBaseConnection getInstance() {
        if (instance == null) {
            instance = new BaseNewsDataBaseConnection(AppContext.getInstance());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when news.db does not exist yet, on the first getWritableDatabase. These three
        // feed tables share one shape keyed by post_id, so a second plain insert for the same post
        // fails.
        db.execSQL("CREATE TABLE " + TABLE_HOME_NEWS + " (post_id TEXT PRIMARY KEY, data TEXT, inserted_date INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_HOME_BREAKING_NEWS + " (post_id TEXT PRIMARY KEY, data TEXT, inserted_date INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_LIGHT_WEIGHT + " (post_id TEXT PRIMARY KEY, data TEXT, inserted_date INTEGER)");
        // more_newst dates its rows in date1 and more_trending in published_date rather than
        // inserted_date, which is why deletePreviousRecords takes the column name as a parameter.
        db.execSQL("CREATE TABLE " + TABLE_MORE_NEWS + " (post_id TEXT PRIMARY KEY, data TEXT, date1 INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_MORE_TRENDING + " (post_id TEXT PRIMARY KEY, data TEXT, published_date INTEGER)");
        // In events, inserted_date is TEXT because DetailedDBProvider writes a yyyyMMddHHmmss
        // string there, not epoch milliseconds.
        db.execSQL("CREATE TABLE " + TABLE_EVENTS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, event_name TEXT, data TEXT, inserted_date TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_AD_TRACKING + " (id INTEGER PRIMARY KEY AUTOINCREMENT, ad_id TEXT, data TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_POCKETS + " (post_id TEXT PRIMARY KEY, data TEXT, inserted_date INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_RECENT_VIEWS + " (post_id TEXT PRIMARY KEY, data TEXT, inserted_date INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_HIDDEN_POSTS + " (post_id TEXT PRIMARY KEY, inserted_date INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_LABELS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT)");
        // remote_configs has no key, so the same config_key and language pair can appear more than
        // once.
        db.execSQL("CREATE TABLE " + TABLE_REMOTE_CONFIGS + " (config_key TEXT, language TEXT, value TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_COMMUNITY_POSTS + " (id TEXT PRIMARY KEY, data TEXT, inserted_date INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_VIDEO_POSTS + " (post_id TEXT PRIMARY KEY, " + NavDBProvider.VIDEO_FILE_PATH + " TEXT, "
                + NavDBProvider.TRIM_START_POS + " TEXT, " + NavDBProvider.TRIM_END_POS + " TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_NOTIFICATIONS + " (id INTEGER PRIMARY KEY, uid TEXT, group_id TEXT, created_ts TEXT, "
                + "is_seen INTEGER DEFAULT 0, data TEXT, inserted_date INTEGER)");
        // The composite key lets one id appear once for each community_type_id.
        db.execSQL("CREATE TABLE " + TABLE_PERSONAL_PREFERENCES + " (id TEXT, community_type_id TEXT, data TEXT, "
                + "PRIMARY KEY (id, community_type_id))");
        db.execSQL("CREATE TABLE " + TABLE_PREFERENCE_ORDER + " (id TEXT, community_type_id TEXT, position INTEGER, "
                + "PRIMARY KEY (id, community_type_id))");
        // follows has no primary key: FollowsDatabaseConnection.insert only appends rows, and
        // delAllFollows empties the table.
        db.execSQL("CREATE TABLE " + TABLE_FOLLOWS + " (id TEXT, channel_id TEXT, follow_name TEXT, follow_type TEXT, "
                + "is_deleted TEXT, source_type TEXT, user_id TEXT, query TEXT)");
    }

    /**
     * While DATABASE_VERSION is 1 this is never reached. A higher version would call it on
     * existing files and leave their tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Deletes the rows of table whose dateColumn lies before the start of today.
     */
    public void deletePreviousRecords(String table, String dateColumn) {
        // Example: at 15:30 local time the cutoff becomes 00:00:00.000 today in the device's time
        // zone. A row dated 23:59 yesterday is deleted and one dated 00:01 today stays. The bound
        // string argument has no affinity, so SQLite converts it to a number when comparing it
        // with an INTEGER column.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        getWritableDatabase().delete(table, dateColumn + " < ?", new String[]{String.valueOf(today.getTimeInMillis())});
    }

    /**
     * Deletes the rows of table inserted more than three days ago.
     */
    public void deleteMoreThenThreeDaysRecords(String table) {
        // The window rolls from the current moment, not from midnight: at 12:00 on a Friday the
        // cutoff is 12:00 on the Tuesday.
        long limit = System.currentTimeMillis() - THREE_DAYS;
        getWritableDatabase().delete(table, INSERTED_DATE + " < ?", new String[]{String.valueOf(limit)});
    }
}
