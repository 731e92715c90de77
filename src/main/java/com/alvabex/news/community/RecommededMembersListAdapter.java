/*
 * Binds FollowResponse entries into rows that show an avatar, a name, an optional status and a
 * follow toggle button. Community type id "9" is treated as MEMBER and every other id as CHANNEL,
 * both for the follow state and for follow requests. A row tap opens UserProfileActivity only for
 * ids "9" and "4". The button's activated flag carries the displayed state:
 * checkFollowButtonStatus sets it from LabelHelper at bind time, and each click sends a follow or
 * unfollow through MemberUtils and then flips the flag through updateFollowStatus.
 */
package com.alvabex.news.community;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvabex.news.R;
import com.alvabex.news.community.model.CommunityTypeEnum;
import com.alvabex.news.community.model.FollowResponse;
import com.alvabex.news.community.util.LabelHelper;
import com.alvabex.news.profile.user.UserProfileActivity;
import com.alvabex.news.utils.MemberUtils;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;

import java.util.List;

public class RecommededMembersListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held as passed in and may be null, which getItemCount reports as zero rows.
     */
    private List<FollowResponse> followMembers;
    private Activity             activity;
    private String               pageType;

    public RecommededMembersListAdapter(Activity activity, List<FollowResponse> followMembers, String pageType) {
        this.activity = activity;
        this.pageType = pageType;
        this.followMembers = followMembers;
    }

    @Override
    public int getItemCount() {
        return followMembers == null ? 0 : followMembers.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommended_members_list_item, parent, false);
        return new GroupViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GroupViewHolder) {
            bindDataViewHolder((GroupViewHolder) holder, followMembers, position);
        }
    }

    private void bindDataViewHolder(final GroupViewHolder holder, List<FollowResponse> followMembers, int position) {

        // Rows are bound only when the list has entries. Since getItemCount already returns zero
        // otherwise, this guard never skips a real position.
        if (followMembers != null && followMembers.size() > 0) {
            final FollowResponse followResponse = followMembers.get(position);
            // When Utils rejects the activity for Glide, no load happens and the image view keeps
            // whatever a recycled row last showed.
            if (Utils.isValidContextForGlide(activity)) {
                Glide.with(activity).load(followResponse.getImageUrl()).placeholder(R.drawable.default_profile_image ).error(R.drawable.default_profile_image ).into(holder.imageView);
            }
            if (!TextUtils.isEmpty(followResponse.getName())) {
                holder.textView.setText(followResponse.getName());
            } else {
                // An empty name clears the text, so a recycled row does not show the previous
                // member's name.
                holder.textView.setText(null);
            }
            if (!TextUtils.isEmpty(followResponse.getStatus())) {
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setText(followResponse.getStatus());
            } else {
                holder.status.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Id "9" builds its intent through UserProfileActivity's IntentBuilder with a
                    // null page name, id "4" passes member.id and channel.follow=1 as extras, and
                    // any other id does nothing on tap.
                    if ("9".equalsIgnoreCase(followResponse.getCommunityTypeId())) {
                        Intent intent = UserProfileActivity.IntentBuilder.getBuilder()
                                .setMemberId(followResponse.getRefIds())
                                .setPageName(null)
                                .build(activity);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                    } else if ("4".equalsIgnoreCase(followResponse.getCommunityTypeId())) {
                        Intent intent = new Intent(activity, UserProfileActivity.class);
                        intent.putExtra("member.id", followResponse.getRefIds());
                        intent.putExtra("channel.follow", 1);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                    }
                }
            });

            TypefaceUtils.setFontRegular(holder.followBtn, activity);
            // The button state is set from stored follow data before the listener is attached, and
            // this runs on every bind so recycled buttons are reset.
            checkFollowButtonStatus(followResponse, holder.followBtn);

            holder.followBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (followResponse != null) {
                        if ("9".equalsIgnoreCase(followResponse.getCommunityTypeId())) {
                            // The negated activated flag is the wanted new state: an activated
                            // (following) button sends an unfollow, and an inactive one sends a
                            // follow.
                            FollowUnfollowRequest(followResponse, !holder.followBtn.isActivated(), CommunityTypeEnum.MEMBER);
                        } else {
                            FollowUnfollowRequest(followResponse, !holder.followBtn.isActivated(), CommunityTypeEnum.CHANNEL);
                        }
                    }
                    // The flag is read again before it changes, so it matches the request just
                    // sent. The button flips without checking any result from MemberUtils.
                    updateFollowStatus(holder.followBtn, !holder.followBtn.isActivated());
                }
            });
        }
    }


    /**
     * With a null response the button is left untouched, keeping whatever state the recycled view
     * last had.
     */
    private void checkFollowButtonStatus(FollowResponse followResponse, Button followBtn) {
        if (followResponse != null) {
            if ("9".equalsIgnoreCase(followResponse.getCommunityTypeId())) {
                updateFollowStatus(followBtn, LabelHelper.isFollowing(followResponse.getRefIds(), CommunityTypeEnum.MEMBER));
            } else {
                updateFollowStatus(followBtn, LabelHelper.isFollowing(followResponse.getRefIds(), CommunityTypeEnum.CHANNEL));
            }
        }
    }

    /**
     * Activated means following, shown as the unfollow label in white; inactive shows the follow
     * label in green. Both the bind-time check and each click go through this method.
     */
    public void updateFollowStatus(Button followButton, boolean isFollowing) {
        if (isFollowing) {
            followButton.setActivated(true);
            followButton.setText(R.string.unfollow);
            followButton.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            followButton.setActivated(false);
            followButton.setText(R.string.channelfollow);
            followButton.setTextColor(activity.getResources().getColor(R.color.green_color));
        }
    }

    /**
     * A follow sends the name, image URL and "1" along with the id and type, while an unfollow
     * sends only the id and type.
     */
    private void FollowUnfollowRequest(FollowResponse followMember, boolean isToFollow, CommunityTypeEnum type) {
        if (followMember == null) {
            return;
        }

        if (isToFollow) {
            MemberUtils
                    .follow(followMember.getRefIds(), type, followMember.getName(),
                            followMember.getImageUrl(), "1");
        } else {
            MemberUtils.unfollow(followMember.getRefIds(), type);
        }
    }

    /**
     * Caches the title, avatar, status and follow button views for each inflated row.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {

        private TextView textView, status;
        private ImageView imageView;
        private Button followBtn;


        public GroupViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.title);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            status = (TextView) itemView.findViewById(R.id.status);
            followBtn = (Button) itemView.findViewById(R.id.follow_btn);
        }
    }
}
