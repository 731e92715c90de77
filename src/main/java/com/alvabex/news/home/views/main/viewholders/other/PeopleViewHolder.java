/*
 * Fills one list row with a person's photo, name, status, location and role, and wires its taps.
 * The activity, click listener and page name come from the constructor, and the signed-in member
 * is read once there. bind() must run after construction and again on each reuse of the row. It
 * sets each view's visibility both ways, because a reused row keeps whatever the last bind left.
 * The follow button's activated state records whether the row's person is followed. Taps on the
 * row, follow and message buttons start profile, follow/unfollow or conversation flows.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.community.model.CommunityTypeEnum;
import com.alvabex.news.community.model.PeopleModel;
import com.alvabex.news.community.util.LabelHelper;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.member.Member;
import com.alvabex.news.messages.ConversationDetailActivity;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.profile.user.UserProfileActivity;
import com.alvabex.news.utils.MemberUtils;
import com.alvabex.news.utils.NewCircularImageView;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;

public class PeopleViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.author_imageview)
    NewCircularImageView profileImage;

    @BindView(R.id.profile_name)
    TextView profileName;

    @BindView(R.id.profile_location)
    TextView profileLocation;

    @BindView(R.id.profile_tag)
    TextView profileTag;

    @BindView(R.id.profile_role)
    TextView profileRole;

    @BindView(R.id.buttons_layout)
    LinearLayout buttonsViewLayout;

    @BindView(R.id.follow_btn)
    Button followButton;

    @BindView(R.id.message_btn)
    Button messageButton;

    /**
     * Used for image loading, resources, starting activities and transitions, so bind() and
     * updateFollowStatus() rely on it being set.
     */
    private Activity activity;
    private final OnNewsItemClickListener newsItemClickListener;
    private String pageName;
    private boolean isMember = true;
    private UserSharedPref userSharedPref;
    private Member userProfile;

    private static final String TAG = "PeopleViewHolder";

    public PeopleViewHolder(Activity activity, View itemView, OnNewsItemClickListener newsItemClickListener,
                            String pageName) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        this.activity = activity;
        this.newsItemClickListener = newsItemClickListener;
        this.pageName = pageName;

        // The signed-in member is captured once here, so later bind() calls compare against this
        // snapshot, not a fresh read.
        userSharedPref = UserSharedPref.getInstance();
        userProfile = userSharedPref.getMemberProfile();
    }

    /**
     * isFollowing is the desired new state, not the current one: true follows the person as a
     * member with name and image, false unfollows. A null model does nothing.
     */
    private void invokeFollowUnfollowApi(PeopleModel news, boolean isFollowing) {
        if (news == null) {
            return;
        }

        if (isFollowing) {
            MemberUtils.follow(news.getUserId(), CommunityTypeEnum.MEMBER, news.getName(),
                    news.getImageUrl(), "1");
        } else {
            MemberUtils.unfollow(news.getUserId(), CommunityTypeEnum.MEMBER);
        }
    }

    /**
     * A null model returns at once, leaving every view and listener as the previous bind set them.
     * Listeners are replaced on each bind and capture this model and position.
     */
    public void bind(final PeopleModel peopleModel, final int position, final int total) {

        if (peopleModel == null) {
            return;
        }

        // Glide is skipped when the activity is not a valid context for it, so the previous image
        // stays in that case.
        if (Utils.isValidContextForGlide(activity)) {
            Glide.with(activity)
                    .load(peopleModel.getImageUrl())
                    .placeholder(R.drawable.default_profile_image)
                    .error(R.drawable.default_profile_image)
                    .into(profileImage);
        }

        if (!TextUtils.isEmpty(peopleModel.getName())) {
            profileName.setText(Util.initCap(peopleModel.getName().trim()));
            profileName.setVisibility(View.VISIBLE);
        } else {
            profileName.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(peopleModel.getStatus())) {
            profileTag.setText(peopleModel.getStatus());
            profileTag.setVisibility(View.VISIBLE);
        } else {
            profileTag.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(peopleModel.getLocation())) {
            profileLocation.setText(peopleModel.getLocation());
            profileLocation.setVisibility(View.VISIBLE);
        } else {
            profileLocation.setVisibility(View.GONE);
        }

        // When the role text is empty, a role name is looked up from the role id instead. It is
        // then joined with the language, so role "Editor" and language "English" give "Editor,
        // English".
        String roleName = peopleModel.getRole();

        if (TextUtils.isEmpty(roleName)) {
            roleName = Util.getRoleName(peopleModel.getRoleId());
        }

        String roleLanguage = Util.getDelimitedString(new String[]{roleName,
                peopleModel.getLanguage()}, ", ");

        if (!TextUtils.isEmpty(roleLanguage)) {
            profileRole.setText(roleLanguage);
            profileRole.setVisibility(View.VISIBLE);
        } else {
            profileRole.setVisibility(View.GONE);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first, with no item and the page name, before any profile
                // screen opens.
                if (newsItemClickListener != null) {
                    newsItemClickListener.onItemClicked(position, null,
                            pageName);
                }

                // No profile opens unless the signed-in member and the row both have non-empty
                // ids.
                if (userProfile != null
                        && !TextUtils.isEmpty(userProfile.getId())
                        && !TextUtils.isEmpty(peopleModel.getUserId())) {
                    // Ids match ignoring case. The member's own row opens their profile without a
                    // page name, and other rows pass the page name along.
                    if (userProfile.getId().equalsIgnoreCase(peopleModel.getUserId())) {

                        Intent profileIntent = UserProfileActivity.IntentBuilder.getBuilder()
                                .setMemberId(userProfile.getId())
                                .build(activity);
                        activity.startActivity(profileIntent);

                        // The custom open/close animation is skipped on notch devices.
                        if (!Util.isNotchDevice(activity)) {
                            activity.overridePendingTransition(R.anim.activity_open_translate,
                                    R.anim.activity_close_scale);
                        }
                    } else {
                        Intent profileIntent = UserProfileActivity.IntentBuilder.getBuilder()
                                .setMemberId(peopleModel.getUserId())
                                .setPageName(pageName)
                                .build(activity);
                        activity.startActivity(profileIntent);

                        if (!Util.isNotchDevice(activity)) {
                            activity.overridePendingTransition(R.anim.activity_open_translate,
                                    R.anim.activity_close_scale);
                        }
                    }
                }
            }
        });

        // Follow and message buttons are hidden on the member's own row. When either id is
        // missing, the layout keeps its previous visibility.
        if (userProfile != null
                && !TextUtils.isEmpty(userProfile.getId())
                && !TextUtils.isEmpty(peopleModel.getUserId())) {
            if (userProfile.getId().equalsIgnoreCase(peopleModel.getUserId())) {
                buttonsViewLayout.setVisibility(View.GONE);
            } else {
                buttonsViewLayout.setVisibility(View.VISIBLE);
            }
        }

        TypefaceUtils.setFontRegular(followButton, activity);
        TypefaceUtils.setFontRegular(messageButton, activity);

        // The starting follow state comes from the stored follow labels for this user id as a
        // member.
        updateFollowStatus(followButton, LabelHelper.isFollowing(
                peopleModel.getUserId(), CommunityTypeEnum.MEMBER));

        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both lines read the pre-click activated state, so the API call and the label
                // flip agree. An activated (following) button calls unfollow and then shows the
                // follow label in green.
                invokeFollowUnfollowApi(peopleModel, !followButton.isActivated());
                updateFollowStatus(followButton, !followButton.isActivated());
            }
        });

        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event, with the page name as origin, is logged before the user id
                // check, so it fires even when no conversation opens.
                Bundle bundle = new Bundle();
                bundle.putString("origin", pageName);
                AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("conversation_detail"), bundle);

                if (!TextUtils.isEmpty(peopleModel.getUserId())) {
                    Intent conversationIntent = ConversationDetailActivity.IntentBuilder
                            .getBuilder()
                            .setWhoDetails(peopleModel.getUserId(),
                                    peopleModel.getName(),
                                    peopleModel.getImageUrl())
                            .build(activity);
                    activity.startActivity(conversationIntent);

                    if (!Util.isNotchDevice(activity)) {
                        activity.overridePendingTransition(R.anim.activity_open_translate,
                                R.anim.activity_close_scale);
                    }
                }
            }
        });
    }

    /**
     * Activated plus the unfollow label and white text mean "following". Not activated plus the
     * follow label and green text mean "not following". Colors come from the activity's resources.
     */
    public void updateFollowStatus(Button followChannel, boolean isFollowing) {

        if (isFollowing) {
            followChannel.setActivated(true);
            followChannel.setText(R.string.unfollow);
            followChannel.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            followChannel.setActivated(false);
            followChannel.setText(R.string.channelfollow);
            followChannel.setTextColor(activity.getResources().getColor(R.color.green_color));
        }
    }
}
