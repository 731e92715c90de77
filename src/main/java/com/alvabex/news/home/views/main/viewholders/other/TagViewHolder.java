/*
 * Binds one topic tag to a card: its name, a one-letter badge, a fixed topic label and colours,
 * and a follow button whose first state comes from LabelHelper. A tap on the card opens the tag
 * through Navigator. A tap on the button follows or unfollows the tag as a TOPIC through
 * MemberUtils, posts a matching event on the shared bus, then flips the button with
 * updateFollowStatus(). The button's activated flag is the only follow state this holder keeps.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvabex.news.R;
import com.alvabex.news.community.model.CommunityTypeEnum;
import com.alvabex.news.community.model.Tag;
import com.alvabex.news.community.util.LabelHelper;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.FollowEventChanged;
import com.alvabex.news.messaging.event.UnFollowEventChanged;
import com.alvabex.news.utils.MemberUtils;
import com.alvabex.news.utils.typeface.TypefaceUtils;

public class TagViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "TagViewHolder";
    @BindView(R.id.textViewName)
    TextView textTagName;
    @BindView(R.id.text_tag_type)
    TextView textTagType;
    @BindView(R.id.follow_btn)
    Button followButtonView;
    @BindView(R.id.hash_tag)
    TextView hashTag;
    @BindView(R.id.tag_card_view)
    CardView tagCardView;

    private Context context;
    private String pageName;

    /**
     * context must be an Activity, since the card tap casts it to one.
     */
    public TagViewHolder(Context context, View itemView, String pageName) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = context;
        this.pageName = pageName;
    }

    public void bind(final Tag label, int position) {
        if (!TextUtils.isEmpty(label.getLabelName())) {
            textTagName.setText(label.getLabelName());
        }
        hashTag.setTextColor(context.getResources().getColor(R.color.blue_color));
        // The badge is the name's first letter in upper case, e.g. "science" gives "S", or empty
        // when there is no name.
        hashTag.setText(!TextUtils.isEmpty(label.getLabelName()) ? String.valueOf(label.getLabelName().charAt(0)).toUpperCase() : "");
        tagCardView.setCardBackgroundColor(Color.parseColor("#264285f4"));
        tagCardView.setBackgroundColor(Color.parseColor("#264285f4"));
        textTagType.setText(context.getString(R.string.topic));
        TypefaceUtils.setFontRegular(followButtonView, context);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = (Activity) context;
                new Navigator(activity, label, pageName).navigate();
            }
        });
        // The first state is read from LabelHelper using the tag's own community type, while the
        // button below always follows or unfollows as TOPIC.
        updateFollowStatus(LabelHelper.isFollowing(label.getId(), LabelHelper.getCommunityTypeEnumForId(label.getCommunityTypeId())));
        followButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Not activated means not followed, so the tap follows; activated means followed,
                // so the tap unfollows.
                if (!followButtonView.isActivated()) {
                    MemberUtils.follow(label.getId(), CommunityTypeEnum.TOPIC, label.getLabelName(), null, "1");
                    BusHandler.getInstance().getBus().post(new FollowEventChanged(true));
                } else {
                    MemberUtils.unfollow(label.getId(), CommunityTypeEnum.TOPIC);
                    BusHandler.getInstance().getBus().post(new UnFollowEventChanged(true));
                }
                // Sets the button to the opposite of the state it had before the tap.
                updateFollowStatus(!followButtonView.isActivated());
            }
        });
    }

    /**
     * true shows the activated "unfollow" style with white text; false shows the follow text in
     * green. The activated flag set here also decides which branch the next button tap takes.
     */
    public void updateFollowStatus(boolean followed) {
        if (followed) {
            followButtonView.setActivated(true);
            followButtonView.setText(R.string.unfollow);
            followButtonView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            followButtonView.setActivated(false);
            followButtonView.setText(R.string.channelfollow);
            followButtonView.setTextColor(context.getResources().getColor(R.color.green_color));
        }
    }
}
