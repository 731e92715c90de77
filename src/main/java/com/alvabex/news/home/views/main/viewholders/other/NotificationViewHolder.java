package com.alvabex.news.home.views.main.viewholders.other;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.alvabex.news.R;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.home.views.main.viewholders.post.SmallCardViewHolder;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.pushnotifications.PushNotification;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

/**
 * One received notification in the notifications list, drawn in the small card layout: its
 * picture, its text and its age. A tap opens what the notification points at: the post it
 * carries or names, or its web page.
 */
public class NotificationViewHolder extends SmallCardViewHolder {

    public NotificationViewHolder(View itemView, Activity activity, OnNewsItemClickListener newsItemClickListener, String pageName) {
        super(itemView, activity, pageName, newsItemClickListener, null);
    }

    /**
     * As in the status bar, a "vibe_info" notification shows its title and every other type its
     * text. The post and share parts of the small card are hidden.
     */
    public void bind(final Activity activity, final PushNotification notification, NotificationViewHolder holder,
                     final int position, int scrollDirection) {
        if (notification == null) {
            return;
        }
        String text = "vibe_info".equals(notification.getType()) ? notification.getContentTitle() : notification.getContentText();
        if (TextUtils.isEmpty(text)) {
            text = notification.getContentTitle();
        }
        titleView.setText(text);
        String age = Util.twoDatesBetweenTime(notification.getCreatedTs(), activity);
        genreView.setText(age);
        genreView.setVisibility(TextUtils.isEmpty(age) ? View.GONE : View.VISIBLE);

        if (TextUtils.isEmpty(notification.getImageUri())) {
            imageLayoutView.setVisibility(View.GONE);
        } else {
            imageLayoutView.setVisibility(View.VISIBLE);
            if (Utils.isValidContextForGlide(activity)) {
                Glide.with(activity)
                        .setDefaultRequestOptions(Utils.getDisplayListPlaceHolder())
                        .load(notification.getImageUri())
                        .error(R.drawable.placeholder_community_cards)
                        .into(imageView);
            }
        }

        simpleDescriptionView.setVisibility(View.GONE);
        videoIconView.setVisibility("98".equals(notification.getNewsTypeId()) ? View.VISIBLE : View.GONE);
        hotView.setVisibility(View.GONE);
        moreOptionsView.setVisibility(View.GONE);
        shareView.setVisibility(View.GONE);
        post_whatsapp_share.setVisibility(View.GONE);
        moreSourcesLayoutView.setVisibility(View.GONE);
        separatorTwo.setVisibility(View.GONE);
        tagsFullLayout.setVisibility(View.GONE);
        postStatusLayout.setVisibility(View.GONE);
        headerView.setVisibility(View.GONE);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newsItemClickListener != null) {
                    newsItemClickListener.onItemClicked(position, null, pageName);
                }
                open(activity, notification, position);
            }
        });
    }

    /**
     * A "direct" notification carries its post; the "indirect_*" types name it by post id and
     * "vibe_post" by question id. A notification with no post but a url opens the url.
     */
    private void open(Activity activity, PushNotification notification, int position) {
        String type = notification.getType();
        CommunityPost post = null;
        if ("direct".equals(type) && notification.getDirectMessage() != null) {
            post = Util.getPostFromDirectNotification(notification);
        } else if ("vibe_post".equals(type) && !TextUtils.isEmpty(notification.getQuestionId())) {
            post = new CommunityPost();
            post.setPostId(notification.getQuestionId());
        } else if (notification.getIndirectMessage() != null && !TextUtils.isEmpty(notification.getIndirectMessage().getPostId())) {
            post = new CommunityPost();
            post.setPostId(notification.getIndirectMessage().getPostId());
            post.setImageUrl(notification.getImageUri());
        }
        if (post != null) {
            new Navigator(activity, post, position, pageName, null, CardType.NOTIFICATION, true, 0L, null, "notification")
                    .navigate();
        } else if (!TextUtils.isEmpty(notification.getUrl())) {
            new Navigator(activity, "webview", notification.getContentTitle(), null, notification.getUrl(), null, null,
                    pageName, null, notification.getImageUri(), "notification").navigate();
        }
    }
}
