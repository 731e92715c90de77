package com.alvabex.news.home.views.interleave.viewholders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.community.group.CommunityGroupActivity;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

import java.util.List;

/**
 * The "see all" card that ends an interleaved slider. The adapter puts show_all_cards_layout into
 * the card and binds it with the last post before it; the card shows that post's picture behind
 * the "see all" label, and a tap opens the group (genre) the post belongs to.
 */
public class SeeAllCardViewHolder extends BasicCardViewHolder {

    private final ImageView seeAllImageView;

    public SeeAllCardViewHolder(View cell, Activity activity, String pageName,
                                OnNewsItemClickListener newsItemClickListener, String screenLocation) {
        super(cell, activity, pageName, newsItemClickListener, screenLocation);
        seeAllImageView = cell.findViewById(R.id.see_all_image);
    }

    /**
     * Only the see-all layout shows: the author header, title, attachment and the share and
     * option buttons of the basic card are hidden.
     */
    @Override
    public void bind(final Activity activity, final CommunityPost postObj, final BasicCardViewHolder viewHolder,
                     final int position, final int positionInListView) {
        this.postObj = postObj;
        this.viewHolder = viewHolder;
        headerLayout.setVisibility(View.GONE);
        title.setVisibility(View.GONE);
        imageAttacthment.setVisibility(View.GONE);
        post_share.setVisibility(View.GONE);
        post_whatsapp_share.setVisibility(View.GONE);
        moreOptionsImageButton.setVisibility(View.GONE);

        List<String> images = Util.getLargeImages(postObj);
        if (!CollectionUtils.isEmpty(images) && Utils.isValidContextForGlide(activity)) {
            Glide.with(activity)
                    .load(images.get(0))
                    .placeholder(R.drawable.placeholder_community_cards)
                    .error(R.drawable.placeholder_community_cards)
                    .into(seeAllImageView);
        } else {
            seeAllImageView.setImageResource(R.drawable.placeholder_community_cards);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newsItemClickListener != null) {
                    newsItemClickListener.onItemClicked(positionInListView, null, null);
                }
                Intent intent = new Intent(activity, CommunityGroupActivity.class);
                intent.putExtra("selected.group.id", String.valueOf(postObj.getGenreId()));
                activity.startActivity(intent);
                if (!Util.isNotchDevice(activity)) {
                    activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                }
            }
        });
    }
}
