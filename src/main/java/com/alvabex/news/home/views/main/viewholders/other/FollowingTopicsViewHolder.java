/*
 * Binds one FollowResponse into a list row. It shows the item's trimmed name, and either its image
 * or a one-letter badge. A tap on the row goes to Navigator. The follow button's state comes from
 * LabelHelper.isFollowing, using the item's ref ids and community type. Pressing the button calls
 * MemberUtils.unfollow or follow and posts the matching event on the bus. It then flips the button
 * without checking the stored list again. updateFollowStatus keeps the activated flag, label and
 * text color in step, and the click handler reads that flag to choose what to do.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvabex.news.R;
import com.alvabex.news.community.model.CommunityTypeEnum;
import com.alvabex.news.community.model.FollowResponse;
import com.alvabex.news.community.util.LabelHelper;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.FollowEventChanged;
import com.alvabex.news.messaging.event.UnFollowEventChanged;
import com.alvabex.news.utils.MemberUtils;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;

/**
 * One followed item (channel, member, genre, topic, keyword...) in the following list, in the
 * trending_topics_item layout: its picture or a letter badge, its name, and a button to unfollow
 * it or follow it again. A tap opens the item's page.
 */
public class FollowingTopicsViewHolder extends RecyclerView.ViewHolder {

    private final ImageView imageView;
    private final TextView labelTextView;
    private final TextView titleView;
    private final TextView subTitleView;
    private final Button followButtonView;
    private final TextView tagsCountTextView;

    /**
     * One instance per holder; its getColor result is used as the drawable resource for the letter
     * badge.
     */
    private final ColorCycleOne colorCycle = new ColorCycleOne();
    private final Activity activity;
    private final String pageName;

    public FollowingTopicsViewHolder(Activity activity, View itemView, String pageName) {
        super(itemView);
        this.activity = activity;
        this.pageName = pageName;
        imageView = itemView.findViewById(R.id.image);
        labelTextView = itemView.findViewById(R.id.label_txt);
        titleView = itemView.findViewById(R.id.title);
        subTitleView = itemView.findViewById(R.id.sub_title);
        followButtonView = itemView.findViewById(R.id.follow_btn);
        tagsCountTextView = itemView.findViewById(R.id.tags_text);
    }

    /**
     * The follow state is looked up by the item's ref ids and community type; the button then
     * keeps the current state in its activated flag.
     */
    public void bind(final FollowResponse followResponse, int position) {
        // The tag count and subtitle are always hidden in this list, whatever a recycled row
        // showed before.
        tagsCountTextView.setVisibility(View.GONE);
        subTitleView.setVisibility(View.GONE);
        // followResponse must not be null, since its name is read right away.
        String name = followResponse.getName();
        // For example, "  cricket news " is trimmed to "cricket news" before Util.initCap; a null
        // or empty name shows an empty title.
        titleView.setText(TextUtils.isEmpty(name) ? "" : Util.initCap(name.trim()));

        // The image view and the badge are both set on each bind, so only one of them shows even
        // on a recycled row.
        if (TextUtils.isEmpty(followResponse.getImageUrl())) {
            imageView.setVisibility(View.GONE);
            labelTextView.setVisibility(View.VISIBLE);
            labelTextView.setBackground(activity.getDrawable(colorCycle.getColor()));
            // The badge uses the first character of the untrimmed name, uppercased; "cricket"
            // gives "C".
            labelTextView.setText(TextUtils.isEmpty(name) ? "" : String.valueOf(name.charAt(0)).toUpperCase());
        } else {
            imageView.setVisibility(View.VISIBLE);
            labelTextView.setVisibility(View.GONE);
            if (Utils.isValidContextForGlide(activity)) {
                Glide.with(activity).load(followResponse.getImageUrl())
                        .placeholder(R.drawable.placeholder_community_cards)
                        .error(R.drawable.placeholder_community_cards)
                        .into(imageView);
            }
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Navigator(activity, followResponse, pageName).navigate();
            }
        });

        // The type is resolved once per bind and captured by the button listener, so follow and
        // unfollow use the same type as the lookup.
        final CommunityTypeEnum type = LabelHelper.getCommunityTypeEnumForId(followResponse.getCommunityTypeId());
        // Sets the initial follow state from the stored follow list before any tap.
        updateFollowStatus(LabelHelper.isFollowing(followResponse.getRefIds(), type));
        TypefaceUtils.setFontRegular(followButtonView, activity);
        followButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activated flag, set by updateFollowStatus, stands for "currently followed",
                // so an activated button means this tap unfollows.
                if (followButtonView.isActivated()) {
                    MemberUtils.unfollow(followResponse.getRefIds(), type);
                    BusHandler.getInstance().getBus().post(new UnFollowEventChanged(true));
                } else {
                    // A follow stores the item's name and image URL along with the ref ids and
                    // type, plus the constant "1".
                    MemberUtils.follow(followResponse.getRefIds(), type, followResponse.getName(), followResponse.getImageUrl(), "1");
                    BusHandler.getInstance().getBus().post(new FollowEventChanged(true));
                }
                // Flips the shown state from the button's own flag instead of asking LabelHelper
                // again. The button then shows the result of the call just made.
                updateFollowStatus(!followButtonView.isActivated());
            }
        });
    }

    /**
     * Activated shows the unfollow label in white; not activated shows the follow label in green.
     */
    private void updateFollowStatus(boolean isFollowed) {
        // The activated flag is the state the click handler reads on the next tap.
        followButtonView.setActivated(isFollowed);
        followButtonView.setText(isFollowed ? R.string.unfollow : R.string.channelfollow);
        // Followed shows the unfollow label in white; not followed shows the follow label in
        // green.
        followButtonView.setTextColor(activity.getResources().getColor(isFollowed ? R.color.white : R.color.green_color));
    }
}
