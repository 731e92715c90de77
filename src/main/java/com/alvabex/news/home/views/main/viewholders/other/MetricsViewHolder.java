/*
 * Renders one ranked metric row: a rank badge, a capitalised title, an image or colored letter
 * badge, a follow toggle and a subtitle with the post count. bind fills all of these from a
 * MetricObject and wires two clicks. A row click reports to the optional listener, then opens the
 * item through Navigator with the shared ViewHolderData. The follow button follows or unfollows
 * through MemberUtils, posts a bus event and flips its own look through updateFollowStatus. Within
 * this holder, follow status is held only in the button's activated state, which is set from
 * LabelHelper on each bind.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.alvabex.news.R;
import com.alvabex.news.community.util.LabelHelper;
import com.alvabex.news.customviews.RoundedImageView;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.home.views.main.adapters.ViewHolderData;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.FollowEventChanged;
import com.alvabex.news.messaging.event.UnFollowEventChanged;
import com.alvabex.news.model.MetricObject;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.MemberUtils;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;

public class MetricsViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "MetricsViewHolder";

    @BindView(R.id.image)
    RoundedImageView imageView;
    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.sub_title)
    TextView subTitleView;
    @BindView(R.id.label_txt)
    TextView labelTextView;
    @BindView(R.id.follow_btn)
    Button followButtonView;
    @BindView(R.id.tags_text)
    TextView tagsCountTextView;
    private String pageName;
    private final OnNewsItemClickListener newsItemClickListener;
    private Activity activity;
    /**
     * Adapter data handed to Navigator on each row click.
     */
    private ViewHolderData data;
    private ColorCycleOne colorCycle = new ColorCycleOne();

    public MetricsViewHolder(Activity activity, View itemView, OnNewsItemClickListener itemClickListener, String pageName, ViewHolderData data) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.activity = activity;
        this.newsItemClickListener = itemClickListener;
        this.pageName = pageName;
        this.data = data;
    }

    public void bind(final MetricObject metricObject, final int position, int totalItemCount) {

        // The rank is 1-based from the adapter position, e.g. position 0 shows "#1". When the
        // community type id is "19", the view is set to GONE.
        if(! "19".equalsIgnoreCase(metricObject.getCommunityTypeId())){
                    tagsCountTextView.setVisibility(View.VISIBLE);
                    tagsCountTextView.setText("#" + (position + 1));
        } else {
                    tagsCountTextView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(metricObject.getName())) {
            titleView.setText(Util.initCap(metricObject.getName().trim()));
        } else {
            // A missing name shows "Unknown" as the title, while the letter badge below stays
            // blank.
            titleView.setText("Unknown");
        }
        // With no URL, a badge shows the first character of the name in upper case, so "berlin"
        // shows "B".
        if (TextUtils.isEmpty(metricObject.getImageUrl())) {
            labelTextView.setBackground(activity.getDrawable(colorCycle.getColor()));
            imageView.setVisibility(View.GONE);
            labelTextView.setVisibility(View.VISIBLE);
            labelTextView.setText(!TextUtils.isEmpty(metricObject.getName()) ? String.valueOf(metricObject.getName().charAt(0)).toUpperCase() : "");
        } else {
            imageView.setVisibility(View.VISIBLE);
            labelTextView.setVisibility(View.GONE);
            // If the context check fails, no load starts and the image view keeps its previous
            // drawable.
            if (Utils.isValidContextForGlide(activity)) {
                Glide.with(activity)
                        .load(metricObject.getImageUrl())
                        .placeholder(R.drawable.placeholder_community_cards)
                        .error(R.drawable.placeholder_community_cards)
                        .into(imageView);
            }
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newsItemClickListener != null) {
                    newsItemClickListener.onItemClicked(position, null, pageName);
                }
                new Navigator(activity, metricObject, pageName, data).navigate();
            }
        });

        // The starting button state comes from LabelHelper's follow lookup for this id and
        // community type, so a recycled row shows the state of its new item.
        updateFollowStatus(LabelHelper.isFollowing(metricObject.getId(), LabelHelper.getCommunityTypeEnumForId(metricObject.getCommunityTypeId())));

        TypefaceUtils.setFontRegular(followButtonView, activity);
        followButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*
                 * If followButton is selected then unfollow the entity else follow the entity.
                 * */
                if (!followButtonView.isActivated()) {
                    // A button that is not activated means the item is not followed. Following
                    // passes the name and image URL along with the id and type.
                    MemberUtils.follow(metricObject.getId(), LabelHelper.getCommunityTypeEnumForId(metricObject.getCommunityTypeId()), metricObject.getName(), metricObject.getImageUrl(), "1");
                    BusHandler.getInstance().getBus().post(new FollowEventChanged(true));
                } else {
                    MemberUtils.unfollow(metricObject.getId(), LabelHelper.getCommunityTypeEnumForId(metricObject.getCommunityTypeId()));
                    BusHandler.getInstance().getBus().post(new UnFollowEventChanged(true));
                }
                // The button flips right after the call without waiting on MemberUtils. For
                // example, an inactive follow button becomes activated and shows the unfollow
                // label.
                updateFollowStatus(!followButtonView.isActivated());
            }
        });
        // The subtitle is built from the post count alone. If the joined string is empty, the
        // subtitle is hidden.
        String totalPostsCount = Util.getTotalPostsCount(metricObject.getCount(), activity);
        String negativeViewsInfo = "";
        String positiveViewsInfo = "";
        if (metricObject.getSentiment() != null) {
            positiveViewsInfo = Util.getTotalViewsCount(String.valueOf(metricObject.getSentiment().getPositive()), activity);
            negativeViewsInfo = Util.getTotalViewsCount(String.valueOf(metricObject.getSentiment().getNegative()), activity);
        }
        String metricInfo = Util.getDelimitedString(new String[]{totalPostsCount}, "," + " ");
        if (!TextUtils.isEmpty(metricInfo)) {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(metricInfo);
        } else {
            subTitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Activated means following: white text with the unfollow label. Otherwise the button shows
     * green text with the follow label.
     */
    public void updateFollowStatus(boolean isActivated) {
        if (isActivated) {
            followButtonView.setActivated(true);
            followButtonView.setText(R.string.unfollow);
            followButtonView.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            followButtonView.setActivated(false);
            followButtonView.setText(R.string.channelfollow);
            followButtonView.setTextColor(activity.getResources().getColor(R.color.green_color));
        }
    }
}
