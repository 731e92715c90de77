/*
 * Shows a feed of small post cards for one keyword, built on SimpleRecyclerViewActivity.
 * BuildParcelData reads the launch intent's extras into the keyword, title, source page, type and
 * the white and black lists, and those fields then shape every feed request that getMainFeedUrl
 * and getPullToRequestUrl build. A launch from a notification also cancels that notification, logs
 * the click and marks it seen. While resumed, the activity listens for download-finished
 * broadcasts and offers to share the video. Back navigation may restart the home screen, depending
 * on where the user came from.
 */
package com.alvabex.news.search;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AppMetrics;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.appdb.PreferencesDB;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.other.SimpleRecyclerViewActivity;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class KeywordActivity extends SimpleRecyclerViewActivity {
    private static final String TAG = KeywordActivity.class.getSimpleName();

    /**
     * sourcePage holds the "source.page" extra and decides in onBackPressed whether home is
     * reopened; keyword is sent as the "keyword" query parameter.
     */
    String keyword, sourcePage;
    /**
     * Comma-joined list built from the "white.list" extra; it stays null when the extra is missing
     * or empty, so no "whitelist" parameter is sent.
     */
    String whiteList;
    String blackList;
    /**
     * True only when the "header.title" extra asks for the smaller regular-font title applied in
     * onCreate.
     */
    boolean headerTitle = false;
    private String contentTitle, contentText;
    /**
     * Selects the endpoint: 1 means the notification search URL, and any other value, including 0
     * when the extra is missing, means the topic search URL.
     */
    int type;
    /**
     * Sent as the "pagename" query parameter and used to form the analytics screen name.
     */
    public static final String PAGE_NAME = "indirect_keyword";

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume; Android throws if the receiver is not
        // currently registered, and that case is only logged.
        try {
            if (broadcastReceiver != null)
                unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Subscribe
    public void onPostInfoChanged(PostInfoChangedEvent event) {
        updatePost(event);
    }

    @Override
    public void BuildParcelData(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            keyword = extras.getString("keyword");
            title = extras.getString("key.title");
            headerTitle = getIntent().getBooleanExtra("header.title", false);
            sourcePage = extras.getString("source.page");
            type = extras.getInt("type");
            contentTitle = extras.getString("content.title");
            contentText = extras.getString("content.text");

            // Arrays are joined with commas for the query string, so {"sports","tech"} becomes
            // "sports,tech"; a null or zero-length array leaves the field unset.
            String[] whiteList = extras.getStringArray("white.list");
            String[] blackList = extras.getStringArray("black.list");
            if (whiteList != null && whiteList.length >= 1)
                this.whiteList = TextUtils.join(",", whiteList);
            if (blackList != null && blackList.length >= 1)
                this.blackList = TextUtils.join(",", blackList);

            try {
                // A missing or zero notification id means the screen was not opened from a
                // notification, so nothing is cancelled, logged or marked. Any failure in this
                // block is ignored so the screen still opens.
                long notifId = extras.getLong("notification.id", 0);
                if (notifId != 0) {
                    cancelNotification(notifId);

                    Bundle bundle = new Bundle();
                    bundle.putString("notif_uid", String.valueOf(notifId));
                    AnalyticsHelper.getInstance().logEvent("trk_notification_click", bundle);

                    PreferencesDB preferencesDB = new PreferencesDB();
                    preferencesDB.updateNotifIsseen(notifId);
                }
            } catch (Exception e) {

            }
        }
    }

    private void cancelNotification(long notifyId) {
        NotificationManager manager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
        // NotificationManager.cancel takes an int, so the long id is cast and only its low 32 bits
        // are kept.
        int MY_NOTIFICATION_ID = (int) notifyId;
        try {
            manager.cancel(MY_NOTIFICATION_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getHeaderTitle() {
        return title;
    }

    @Override
    public String getCardType() {
        return "small";
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // headerTitle comes from the launch extras and has to be set before this check for the
        // compact title to apply.
        if (headerTitle) {
            titleView.setTextSize(13);
            titleView.setTypeface(TypefaceUtils.getFontRegular(this, "2"));
        }
    }

    @Override
    public String getMainFeedUrl(String batchId) {
        // Rebuilds the shared mainFeedQParams and mainFeedUrl fields on every call, so the last
        // URL built wins. The stored etagOfMainFeed is sent, and empty white or black lists are
        // left out.
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getUserId_2()));
        mainFeedQParams.add(Util.getNameValuePair("keyword", this.keyword));
        mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        if (!TextUtils.isEmpty(whiteList))
            mainFeedQParams.add(Util.getNameValuePair("whitelist", whiteList));
        if (!TextUtils.isEmpty(blackList))
            mainFeedQParams.add(Util.getNameValuePair("blackList", blackList));
        if (this.type == 1)
            mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/posts/notificationsearch/batch/";
        else
            mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/posts/searchtopic/batch/";
        return Util.buildUrl(mainFeedUrl, batchId, mainFeedQParams);
    }

    @Override
    public String getPullToRequestUrl(String etag, String batchId) {
        // Uses the same parameters and endpoint choice as getMainFeedUrl, except that the etag
        // comes from the caller rather than from etagOfMainFeed.
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getUserId_2()));
        mainFeedQParams.add(Util.getNameValuePair("keyword", this.keyword));
        mainFeedQParams.add(Util.getNameValuePair("etag", etag));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        if (!TextUtils.isEmpty(whiteList))
            mainFeedQParams.add(Util.getNameValuePair("whitelist", whiteList));
        if (!TextUtils.isEmpty(blackList))
            mainFeedQParams.add(Util.getNameValuePair("blackList", blackList));
        if (this.type == 1)
            mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/posts/notificationsearch/batch/";
        else
            mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/posts/searchtopic/batch/";
        return Util.buildUrl(mainFeedUrl, batchId, mainFeedQParams);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // When the screen was opened from a comment screen, a notification or an unknown source,
        // home is started in a new, cleared task on the "vibe.tab" tab, so leaving this screen
        // lands on home. The check ignores case and skips a null or empty source.
        if (!TextUtils.isEmpty(sourcePage) && (sourcePage.equalsIgnoreCase("write_comment") || sourcePage.equalsIgnoreCase("notification") || sourcePage.equalsIgnoreCase("unknown"))) {
            Intent homeIntent = new Intent(this, HomeActivity.class);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            homeIntent.putExtra("tab.selection", "vibe.tab");
            startActivity(homeIntent);
        }
        // finish is called even after home is started; the custom transition is skipped on notch
        // devices.
        finish();
        if (!Util.isNotchDevice(this))
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // After the parent's handling, any click that reaches this handler acts as back
        // navigation.
        onBackPressed();
    }

    @Override
    public void onDestroy() {
        try {
            // Otto throws when the activity was never registered on the bus; that failure is
            // ignored so destruction continues.
            BusHandler.getInstance().getBus().unregister(this);
        } catch (Exception exception) {
        }
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle bundle = new Bundle();
        // Logs a screen view each time the screen resumes, with the title and source page as
        // parameters.
        bundle.putString("dim1", this.title);
        bundle.putString("origin", sourcePage);
        AnalyticsHelper.getInstance().logScreenView(Utils.getScreenName(getPageName(), contentTitle, contentText, null, null), bundle);

        // Registered here and removed in onPause, so download broadcasts reach this screen only
        // while it is in the foreground; RECEIVER_NOT_EXPORTED limits them to the app's own
        // senders.
        ContextCompat.registerReceiver(this, broadcastReceiver, new IntentFilter("DownloadFileService"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Handles the "DownloadFileService" broadcast for a finished video download. It posts a share
     * notification under a fresh number from AppMetrics and shows a snackbar whose share action
     * reuses the same notification id, file directory, link and post id.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String videoDirectory = intent.getStringExtra("video.file.directory");
            String fileName = intent.getStringExtra("video.file.name");
            String pvLink = intent.getStringExtra("share.pvlink");
            String postId = intent.getStringExtra("post.id");

            final int notificationId = AppMetrics.getInstance().getNotificationNumber();
            Utils.showNotificationShare(KeywordActivity.this,
                    fileName, videoDirectory, notificationId, pvLink, postId);

            // The duration is 25000 milliseconds, so the snackbar stays up for about 25 seconds;
            // its text is the success message followed by the file name.
            Snackbar snackbar = Snackbar
                    .make(findViewById(R.id.coordinator), getString(R.string.video_download_success) + fileName, 25000)
                    .setAction(getString(R.string.share), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utils.shareVideo(KeywordActivity.this, videoDirectory, notificationId, pvLink, postId);
                        }
                    }).setActionTextColor(getResources().getColor(android.R.color.holo_red_light));

            snackbar.show();
            // Fonts are set on the snackbar's text and action views after show, and those views
            // are looked up by the material library's view ids.
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            TypefaceUtils.setFontRegular(textView, KeywordActivity.this);

            TextView tv = sbView.findViewById(R.id.snackbar_action);
            TypefaceUtils.setFontRegular(tv, KeywordActivity.this);
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
    }
}
