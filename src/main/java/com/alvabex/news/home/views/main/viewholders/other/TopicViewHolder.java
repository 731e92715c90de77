/*
 * Binds one Topic into a list row: a rank on some pages, an image or a coloured initial badge, a
 * title, a subtitle built from the type and counts, and a follow/unfollow button. bind sends row
 * taps to Navigator and button taps to MemberUtils plus a bus event. updateFollowStatus keeps the
 * button's activated state, text and colour in step, and the activated flag serves as the record
 * of whether the topic is followed. pageName must be non-null, because bind calls equalsIgnoreCase
 * on it.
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
import com.alvabex.news.community.model.Topic;
import com.alvabex.news.community.util.LabelHelper;
import com.alvabex.news.customviews.RoundedImageView;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.FollowEventChanged;
import com.alvabex.news.messaging.event.UnFollowEventChanged;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.MemberUtils;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;

public class TopicViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.image)
    RoundedImageView imageView;

    @BindView(R.id.label_txt)
    TextView labelTextView;

    @BindView(R.id.title)
    TextView titleView;

    @BindView(R.id.sub_title)
    TextView subTitleView;

    @BindView(R.id.follow_btn)
    Button followButtonView;

    @BindView(R.id.tags_text)
    TextView tagsCountTextView;

    private static final String TAG = "TopicViewHolder";
    /**
     * Source of the badge background drawables for topics without an image; each holder has its
     * own instance.
     */
    private ColorCycleOne colorCycle = new ColorCycleOne();

    private Activity activity;
    private final OnNewsItemClickListener newsItemClickListener;
    private String pageName;

    public TopicViewHolder(Activity activity, View itemView,
                           OnNewsItemClickListener newsItemClickListener, String pageName) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.activity = activity;
        this.newsItemClickListener = newsItemClickListener;
        this.pageName = pageName;
    }

    public void bind(final Topic topic, final int position, int viewType) {

        // Only these three page names show the rank; on other pages the rank view is left as it
        // was. The rank is one-based, so position 2 shows "#3".
        if (pageName.equalsIgnoreCase("trending_topics") || pageName.equalsIgnoreCase("top_profiles") || pageName.equalsIgnoreCase("trending_all_topics")) {
            tagsCountTextView.setVisibility(View.VISIBLE);
            tagsCountTextView.setText("#" + (position + 1));
        }
        // Without an image URL, the upper-cased first letter of the name is shown on a coloured
        // badge, so "energy" gives "E"; an empty name leaves the badge blank.
        if (TextUtils.isEmpty(topic.getImageUrl())) {
            labelTextView.setBackground(activity.getDrawable(colorCycle.getColor()));

            imageView.setVisibility(View.GONE);
            labelTextView.setVisibility(View.VISIBLE);
            labelTextView.setText(!TextUtils.isEmpty(topic.getName()) ? String.valueOf(topic.getName().charAt(0)).toUpperCase() : "");
        } else {
            imageView.setVisibility(View.VISIBLE);

            labelTextView.setVisibility(View.GONE);
            // Glide loads only while the activity is usable; the same placeholder covers both
            // loading and failure.
            if(Utils.isValidContextForGlide(activity)) {
                Glide.with(activity).load(topic.getImageUrl())
                        .placeholder(R.drawable.placeholder_community_cards)
                        .error(R.drawable.placeholder_community_cards)
                        .into(imageView);
            }
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsItemClickListener != null) {
                    newsItemClickListener.onItemClicked(position, null, pageName);
                }
                Navigator navigator = new Navigator(activity, topic, pageName);
                navigator.navigate();
            }
        });
        // The button's starting state comes from LabelHelper for this topic's id and community
        // type, not from the Topic object.
        updateFollowStatus(LabelHelper.isFollowing(topic.getId(), LabelHelper.getCommunityTypeEnumForId(topic.getCommunityTypeId())));
        TypefaceUtils.setFontRegular(followButtonView, activity);
        followButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A button that is not activated means the topic is not followed: the tap follows
                // it and posts FollowEventChanged. An activated button unfollows it and posts
                // UnFollowEventChanged.
                if (!followButtonView.isActivated()) {
                    MemberUtils.follow(topic.getId(), LabelHelper.getCommunityTypeEnumForId(topic.getCommunityTypeId()), topic.getName(), topic.getImageUrl(), "1");
                    BusHandler.getInstance().getBus().post(new FollowEventChanged(true));
                } else {
                    MemberUtils.unfollow(topic.getId(), LabelHelper.getCommunityTypeEnumForId(topic.getCommunityTypeId()));
                    BusHandler.getInstance().getBus().post(new UnFollowEventChanged(true));
                }
                // isActivated still holds the old state here, so negating it flips the button:
                // false before the tap gives updateFollowStatus(true).
                updateFollowStatus(!followButtonView.isActivated());
            }
        });

        if (!TextUtils.isEmpty(topic.getName())) {
            // The trimmed name goes through Util.initCap. An empty name clears the title, so a
            // recycled row does not keep showing the old one.
            titleView.setText(Util.initCap(topic.getName().trim()));
        } else {
            titleView.setText("");
        }

        String typeString = topic.getType2();
        // type2 is used when it is non-empty; otherwise type1 is used.
        String type = TextUtils.isEmpty(typeString) ? topic.getType1() : typeString;

        String totalPostCount = Util.getTotalPostsCount(Integer.toString(topic.getPosts()), activity);
        String totalViewCount = Util.getTotalViewsCount(Integer.toString(topic.getViews()), activity);

        // Util.getDelimitedString joins the type, post count and view count with ", " between
        // them; the subtitle is hidden when the result is empty.
        String subTxt = Util.getDelimitedString(new String[]{type, totalPostCount, totalViewCount}, "," + " ");

        if (!TextUtils.isEmpty(subTxt)) {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(subTxt);
        } else {
            subTitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Activated means followed: the button then shows the unfollow text in white. Otherwise it
     * shows the channelfollow text in green.
     */
    public void updateFollowStatus(boolean isFollowed) {
        if (isFollowed) {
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
