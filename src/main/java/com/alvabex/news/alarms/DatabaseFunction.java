/*
 * Prunes stored data and then refreshes labels and follows; AlarmNotification starts it.
 * onHandleIntent deletes old rows from several tables by their date columns, then, when online,
 * re-requests search labels as type 16 only if labels exist and follows as type 18 only if
 * followed channels exist. Replies land in the two onResponse methods, which replace the stored
 * lists only when the reply is non-empty.
 */
package com.alvabex.news.alarms;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.android.volley.VolleyError;
import com.alvabex.news.appdb.BaseNewsDataBaseConnection;
import com.alvabex.news.appdb.DetailedDBProvider;
import com.alvabex.news.appdb.FollowsDatabaseConnection;
import com.alvabex.news.appdb.NavDBProvider;
import com.alvabex.news.appdb.PreferencesDB;
import com.alvabex.news.core.FollowInfo;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.myfeeds.LableData;
import com.alvabex.news.myfeeds.PreferenceHanlder;
import com.alvabex.news.utils.NotificationUtils;
import com.alvabex.news.utils.Util;
import com.alvabex.news.volleyrequest.DetailResponse1;

import java.util.Arrays;

public class DatabaseFunction extends IntentService implements PreferenceHanlder.PreferenceListner, DetailResponse1.TrendingListener {
    private static final String TAG = DatabaseFunction.class.getSimpleName();
    private FollowsDatabaseConnection followsDatabaseConnection = FollowsDatabaseConnection.getInstance();
    private NavDBProvider navDBProvider = new NavDBProvider();
    private PreferencesDB preferencesDB = PreferencesDB.getInstance();

    public DatabaseFunction() {
        // The string names the IntentService worker thread.
        super("database deltion");
    }

    protected void onHandleIntent(Intent intent) {
        if (Build.VERSION.SDK_INT >= 26) {
            // Foreground on API 26 and later under notification id 3, distinct from
            // AppOpenService's id 1, until stopForeground at the end.
            startForeground(3, NotificationUtils.getNotification(this));
        }
        DetailedDBProvider detailedDBProvider = new DetailedDBProvider();
        // Each call names a table and the date column its age is judged by; these deletions sit
        // outside the try and run whether or not the device is online.
        detailedDBProvider.deletePreviousRecords("more_newst", "date1");
        PreferencesDB.getInstance().deletepastNotificaons();
        BaseNewsDataBaseConnection.getInstance().deletePreviousRecords("light_weight_table", "inserted_date");
        detailedDBProvider.deletePreviousRecords("more_trending", "published_date");
        // The home news tables are pruned by a separate method that takes only the table name.
        BaseNewsDataBaseConnection.getInstance().deleteMoreThenThreeDaysRecords("home_news");
        BaseNewsDataBaseConnection.getInstance().deleteMoreThenThreeDaysRecords("home_breaking_news");
        try {
            if (Util.isConnectedToNetwork(getApplicationContext())) {
                // Refreshes only when labels already exist. They are replaced once a non-empty
                // list arrives, so a failed request keeps them.
                if (this.navDBProvider.getLabelsCount() > 0) {
                    String str = "https://api.newsportal.example/pvrest-2/restapi/labels/mainsearch?" + Util.getDefaultParamsOld();
                    PreferenceHanlder preferenceHanlder = new PreferenceHanlder();
                    // 16 must match the branch in onResponse(Object, int); AppOpenService's
                    // request to the same endpoint uses 10.
                    preferenceHanlder.setType(16);
                    preferenceHanlder.setPreferenceListner(this);
                    preferenceHanlder.setClassType(LableData.class);
                    preferenceHanlder.makePreferenceRequest(str);
                }
                if (this.followsDatabaseConnection.getFollowChannelsList().size() > 0) {
                    // Follows are replaced on a non-empty type 18 response, as in AppOpenService.
                    DetailResponse1 detailResponse1 = new DetailResponse1();
                    // Only the three-argument onResponse acts on 18.
                    detailResponse1.setType(18);
                    detailResponse1.setTrendingListner(this);
                    detailResponse1.setaClass(FollowInfo.class);
                    // The follows URL embeds the device id from UserSharedPref and device type 2.
                    detailResponse1.makeServerRequest("https://api.newsportal.example/pvrest-2/restapi/user/" + UserSharedPref.getInstance().getDeviceId() + "/devicetype/2/follows?" + Util.getDefaultParamsOld());
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "onHandleIntent " + e);
        }
        // Reached even when the network block throws, since that block catches its own exceptions.
        stopForeground(true);
    }

    public void onResponse(Object response, int type) {
        // A null response or label array throws inside the try and is only logged.
        if (type == 16) {
            try {
                LableData lableData = (LableData) response;
                // An empty array keeps the stored labels.
                if (lableData.getLabels().length > 0) {
                    this.navDBProvider.deleteLabels();
                    this.navDBProvider.storeLablesinDB(Arrays.asList(lableData.getLabels()));
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception handling in onResponse " + e);
            }
        }
    }

    /**
     * Failures are ignored, leaving stored labels and follows untouched.
     */
    public void onErrorResponse(VolleyError volleyError) {
    }

    public void onResponse(Object response, int type, String extra) {
        if (type == 18) {
            try {
                FollowInfo followInfo = (FollowInfo) response;
                // Unlike AppOpenService, a null response is checked here; a null follows array
                // still throws and is logged.
                if (followInfo != null && followInfo.getFollows().length > 0) {
                    this.followsDatabaseConnection.delAllFollows();
                    this.followsDatabaseConnection.insert("follows", Arrays.asList(followInfo.getFollows()));
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception in onResponse " + e);
            }
        }
    }
}
