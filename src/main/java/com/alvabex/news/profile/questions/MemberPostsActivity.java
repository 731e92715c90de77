/*
 * Lists the current member's own posts from the network and, while on screen, reacts to finished
 * video downloads. Both feed URLs use the member id from AppContext with etag and pagename query
 * parameters. getPullToRequestUrl builds one only after getMainFeedUrl has set mainFeedUrl.
 * onResume registers a receiver for the "DownloadFileService" action and onPause unregisters it,
 * so download results are handled only while the screen is visible. Each result raises a share
 * notification and a Snackbar with a Share action.
 */
package com.alvabex.news.profile.questions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AppMetrics;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.other.SimpleRecyclerViewActivity;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class MemberPostsActivity extends SimpleRecyclerViewActivity {

    public static final String PAGE_NAME = "posts";
    private static final String TAG = MemberPostsActivity.class.getSimpleName();

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras come back as null and are passed on unchanged to the notification and
            // share calls.
            final String filePath = intent.getStringExtra("video.file.directory");
            final String fileName = intent.getStringExtra("video.file.name");
            final String PVLink = intent.getStringExtra("share.pvlink");
            final String postId = intent.getStringExtra("post.id");

            // One notification number is taken per broadcast and used by both the notification and
            // the Snackbar's Share action, so both refer to the same notification.
            final int notificationId = AppMetrics.getInstance().getNotificationNumber();

            Utils.showNotificationShare(MemberPostsActivity.this,
                    fileName, filePath, notificationId, PVLink, postId);

            // The duration argument is 25000 ms, much longer than the standard Snackbar lengths.
            // The message is the success text followed directly by the file name.
            Snackbar snackbar = Snackbar.make(findViewById(R.id.coordinator), getString(R.string.video_download_success) + fileName,
                    25000).setAction(getString(R.string.share), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.shareVideo(MemberPostsActivity.this, filePath, notificationId, PVLink, postId);
                }
            }).setActionTextColor(getResources().getColor(android.R.color.holo_red_light));

            TypefaceUtils.setFontRegular((TextView) snackbar.getView().findViewById(R.id.snackbar_text), MemberPostsActivity.this);
            TypefaceUtils.setFontRegular((TextView) snackbar.getView().findViewById(R.id.snackbar_action), MemberPostsActivity.this);
            snackbar.show();
        }
    };

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.questions);
    }

    @Override
    public String getMainFeedUrl(String nextBatchId) {
        // The parameter list is rebuilt on each call, so etag is the base class's current
        // etagOfMainFeed and nextBatchId picks the page that Util.buildUrl adds.
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/latest/user/" + AppContext.getMemberId() + "/batch/";
        return Util.buildUrl(mainFeedUrl, nextBatchId, mainFeedQParams);

    }

    @Override
    public String getPullToRequestUrl(String etag, String nextBatchId) {
        // Returns null until getMainFeedUrl has stored a URL, so a refresh before the first load
        // builds no request.
        if(TextUtils.isEmpty(mainFeedUrl)){
            return null;
        }
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("etag", etag));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/latest/user/" + AppContext.getMemberId() + "/batch/";
        return Util.buildUrl(mainFeedUrl, nextBatchId, mainFeedQParams);

    }

    @Override
    public void onDestroy() {
        try {
            BusHandler.getInstance().getBus().unregister(this);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume. An exception, such as for a receiver that is
        // not registered, is printed and swallowed so pausing goes on.
        try {
            if (broadcastReceiver != null)
                unregisterReceiver(broadcastReceiver);
        } catch (Exception e){e.printStackTrace();}
    }

    @Subscribe
    @Override
    public void onPostInfoChanged(PostInfoChangedEvent event) {
        updatePost(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.getInstance().logScreenView(PAGE_NAME, null);
        IntentFilter filter = new IntentFilter("DownloadFileService");
        // Registered again on every resume with RECEIVER_NOT_EXPORTED, so only broadcasts from
        // this app reach the receiver.
        ContextCompat.registerReceiver(this, broadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }
}
