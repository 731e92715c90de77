package com.alvabex.news.home.views.main.viewholders.post;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.home.views.main.viewholders.other.CardType;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.Utils;

import java.util.List;

/**
 * Feed card for a shared news item (news type "90"). The post title holds the member's own words
 * and the shared headline as "words~~headline". The words show as the card title; the adapter
 * puts community_questions_item_type_news_share into the question container, which shows the
 * headline with the post's picture and opens the shared link as a SHARE card.
 */
public class PVShareViewHolder extends BasicCardViewHolder {

    private static final String SEPARATOR = "~~";

    private final View newsShareView;
    private final TextView newsTextView;
    private final ImageView newsImageView;

    public PVShareViewHolder(View view, Activity activity, String pageName, OnNewsItemClickListener newsItemClickListener,
                             String screenLocation, List<String> contentParams) {
        super(view, activity, pageName, newsItemClickListener, screenLocation, contentParams);
        newsShareView = view.findViewById(R.id.news_share_card);
        newsTextView = view.findViewById(R.id.news_txt);
        newsImageView = view.findViewById(R.id.question_image);
    }

    /**
     * The part before the first "~~", or the whole title when there is none.
     */
    @Override
    public String deriveTitle(String title) {
        if (title != null && title.contains(SEPARATOR)) {
            return title.split(SEPARATOR)[0];
        }
        return title;
    }

    /**
     * Fills the shared-news box in place of the card's own picture attachment. The box is hidden
     * for a post without a title.
     */
    @Override
    public void setImageView(final int positionInList) {
        imageAttacthment.removeAllViews();
        if (postObj == null || TextUtils.isEmpty(postObj.getTitle())) {
            newsShareView.setVisibility(View.GONE);
            return;
        }
        newsShareView.setVisibility(View.VISIBLE);
        String title = postObj.getTitle();
        String[] parts = title.split(SEPARATOR);
        newsTextView.setText(title.contains(SEPARATOR) && parts.length > 1 ? parts[1] : title);

        List<String> images = postObj.getImageUrlMedium();
        if (!CollectionUtils.isEmpty(images) && !TextUtils.isEmpty(images.get(0))) {
            newsImageView.setVisibility(View.VISIBLE);
            if (Utils.isValidContextForGlide(activity)) {
                Glide.with(activity)
                        .load(images.get(0))
                        .placeholder(R.drawable.placeholder_community_cards)
                        .error(R.drawable.placeholder_community_cards)
                        .into(newsImageView);
            }
        } else {
            newsImageView.setVisibility(View.GONE);
        }

        newsShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsItemClickListener != null) {
                    newsItemClickListener.onItemClicked(positionInList, null, pageName);
                }
                new Navigator(activity, postObj, positionInList, pageName, screenLocation, CardType.SHARE, false, 0L, null, "list")
                        .setContentParams(getContentParams())
                        .navigate();
            }
        });
    }
}
