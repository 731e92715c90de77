/*
 * Runs with no layout of its own. onCreate clears the status-bar entry first, then decodes the
 * pushed JSON with Gson, and opens the article screen only when that yields a non-empty indirect
 * post id. It calls finish() whether or not anything opened, so an empty or unreadable message
 * simply closes it.
 */
package com.alvabex.news.pushnotifications;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.constants.IntentConstants;
import com.alvabex.news.home.views.main.viewholders.other.CardType;
import com.alvabex.news.other.NewsDetailActivity;

import timber.log.Timber;

/**
 * Opened from a magazine notification ("indirect_magazine"). It clears the status-bar entry
 * ("NotifyId"), reads the pushed message ("extras") and opens the magazine post it names in the
 * article screen as a magazine notification; the notification id and texts travel along so that
 * screen marks it seen and logs the click.
 */
public class MagazinesActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // An absent NotifyId cancels id 0. The entry is cleared before parsing, so it goes away
        // even when the message cannot be read.
        notificationManager.cancel(intent.getIntExtra("NotifyId", 0));

        PushNotification data = null;
        String message = intent.getStringExtra("extras");
        if (!TextUtils.isEmpty(message)) {
            try {
                // Any parse failure is caught and logged, leaving data null, so a malformed
                // message opens nothing.
                data = new Gson().fromJson(message, PushNotification.class);
            } catch (Exception e) {
                Timber.e(e, "Unreadable magazine notification");
            }
        }
        // All three checks must pass: data must be parsed, indirectMessage must be present, and
        // postId must be non-empty. If any fails, no screen is started.
        if (data != null && data.getIndirectMessage() != null && !TextUtils.isEmpty(data.getIndirectMessage().getPostId())) {
            // The post carries only the notification's post id and image.
            CommunityPost post = new CommunityPost();
            post.setPostId(data.getIndirectMessage().getPostId());
            post.setImageUrl(data.getImageUri());
            Bundle postBundle = new Bundle();
            // The post sits under "post.object" inside a bundle, and that bundle goes under
            // "post.bundle".
            postBundle.putParcelable("post.object", post);

            Intent detailIntent = new Intent(this, NewsDetailActivity.class);
            detailIntent.putExtra("post.bundle", postBundle);
            detailIntent.putExtra("post.position.in.list", 0);
            detailIntent.putExtra("card.type", CardType.NOTIFICATION.toString());
            detailIntent.putExtra("hide.header.footer", true);
            detailIntent.putExtra(IntentConstants.MAGAZINE_NOTIFICATION_TYPE, IntentConstants.PAGE_NOTIFMAGAZINE);
            // This id is read as a long, with default 0, separately from the int NotifyId used for
            // cancelling, and is passed on unchanged.
            detailIntent.putExtra("notification.id", intent.getLongExtra("notification.id", 0));
            detailIntent.putExtra("content.title", intent.getStringExtra("content.title"));
            detailIntent.putExtra("content.text", intent.getStringExtra("content.text"));
            detailIntent.putExtra("source.page", intent.getStringExtra("source.page"));
            detailIntent.putExtra("activity.name", intent.getStringExtra("activity.name"));
            startActivity(detailIntent);
        }
        finish();
    }
}
