/*
 * Shows an event post by overriding the base-card hooks so that the title, description and images
 * go into event-specific views. It also shows a message button for members and an "interested"
 * toggle. The toggle reads and writes the post's You reaction, redraws through
 * updateInterestButton and reports through sendReactionRequest. bindEventViewHolder uses its
 * postObj parameter, while displayInterestButton, updateReactionButtonAndStats and setImageView
 * read the inherited postObj field. Those methods therefore act on whatever post that field holds.
 */
package com.alvabex.news.home.views.main.viewholders.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.Who;
import com.alvabex.news.community.model.You;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.home.views.main.viewholders.other.CardType;
import com.alvabex.news.home.views.main.viewholders.other.GallerySliderAdapter;
import com.alvabex.news.messages.ConversationDetailActivity;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.photos.PhotosFullscreenActivity;
import com.alvabex.news.tasks.ImageLoadingTask;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class EventViewHolder extends BasicCardViewHolder {

    private static final String TAG = EventViewHolder.class.getSimpleName();

    @BindView(R.id.event_type_image)
    AppCompatImageView eventTypeImageView;

    @BindView(R.id.event_title)
    TextView eventTitleView;

    @BindView(R.id.event_image_attachment)
    LinearLayout eventImageAttachment;

    @BindView(R.id.event_time)
    TextView eventTimeView;

    @BindView(R.id.event_description)
    TextView eventDescriptionView;

    @BindView(R.id.message_text)
    TextView messageButtonView;

    @BindView(R.id.interested_text)
    TextView interestedButtonView;

    public EventViewHolder(View view, Activity activity, String pageName, OnNewsItemClickListener newsItemClickListener, String screenLocation, List<String> instructions) {
        super(view, activity, pageName, newsItemClickListener, screenLocation, instructions);
        ButterKnife.bind(this, view);
    }

    /**
     * The selected drawable marks interest; any other state uses the unselected one.
     */
    private void updateInterestButton(boolean isInterested) {
        if (isInterested) {
            interestedButtonView.setBackgroundResource(R.drawable.follow_selected);
        } else {
            interestedButtonView.setBackgroundResource(R.drawable.rounded_unselected_radius);
        }
    }

    /**
     * Redraws the toggle from the stored reaction alone, without sending anything.
     */
    private void updateReactionButtonAndStats() {
        boolean isInterested = false;
        // reaction "27" marks the user as interested in the event
        if(postObj.getYou() != null && "27".equals(postObj.getYou().getReaction())) {
            isInterested = true;
        }
        updateInterestButton(isInterested);
    }

    @Override
    public void bindEventViewHolder(final CommunityPost postObj) {

        // Only posts whose author passes Util.isMember get a message button; null posts hide it.
        if (postObj != null && Util.isMember(postObj.getWho())) {
            messageButtonView.setVisibility(View.VISIBLE);
        } else {
            messageButtonView.setVisibility(View.GONE);
        }

        messageButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is logged before the author id is checked, so it is recorded
                // even when no conversation opens.
                if (postObj != null && postObj.getWho() != null) {
                    Who who = postObj.getWho();
                    Bundle bundle = new Bundle();
                    bundle.putString("origin", pageName);
                    AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("conversation_detail"), bundle);
                    if(who == null || TextUtils.isEmpty(who.getId())) {
                        return;
                    }
                    // Opens a conversation with the post author, passing the author's id, name and
                    // image.
                    Intent intent = ConversationDetailActivity.IntentBuilder.getBuilder().setWhoDetails(who.getId(),
                            who.getName(), who.getImageUrl()).build(activity);
                    activity.startActivity(intent);
                }
            }
        });

        displayInterestButton();
    }

    @Override
    public void displayDescriptionView(String description, String simpleDescription, String lang) {
        if (!TextUtils.isEmpty(description)) {
            this.simpleDescription.setVisibility(View.GONE);
            AppContext.getInstance().setDescriptionFont(eventDescriptionView, lang);
            eventDescriptionView.setText(Utils.setHtmlText(description));
            eventDescriptionView.setVisibility(View.VISIBLE);
        } else {
            eventDescriptionView.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the current state, then wires the toggle. Each click flips the reaction, redraws the
     * button straight away without waiting for a reply, and sends a reaction request. The
     * payload's last argument is null when marking interest and "1" when clearing it.
     */
    public void displayInterestButton() {
        updateReactionButtonAndStats();
        interestedButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isInterested = false;
                if(postObj.getYou() != null && "27".equals(postObj.getYou().getReaction())) {
                    isInterested = true;
                }
                if(isInterested) {
                    postObj.getYou().setReaction(null);
                    isInterested = false;
                } else {
                    // A post with no You object gets a fresh one, so the reaction can be stored.
                    if (postObj.getYou() == null) {
                        postObj.setYou(new You());
                    }
                    postObj.getYou().setReaction("27");
                    isInterested = true;
                }
                updateInterestButton(isInterested);
                if(isInterested) {
                    sendReactionRequest(getReactionPayload(postObj.getPostId(), postObj.getWho(), null), postObj.getNewsTypeId());
                } else {
                    sendReactionRequest(getReactionPayload(postObj.getPostId(), postObj.getWho(), "1"), postObj.getNewsTypeId());
                }
            }
        });
    }

    @Override
    public void displayTitleView(String title, String simpleTitle, String lang) {
        questionTV.setVisibility(View.GONE);
        if (TextUtils.isEmpty(title)) title = "Event";
        eventTitleView.setText(deriveTitle(title));
        eventTitleView.setVisibility(View.VISIBLE);
    }


    @Override
    public void setImageView(final int position) {
        // Both the base attachment and the event container are cleared, so images from a previous
        // bind do not remain.
        imageAttacthment.setVisibility(View.GONE);
        eventImageAttachment.removeAllViews();
        List<String> imgurlList = Util.getImagesForLargeCard(postObj);

        // A local video with type id "0" is retagged "98", and the author's image is added as its
        // picture. Because the post itself is changed, a later bind no longer matches "0" and does
        // not append the image twice.
        if (Util.isLocalVideo(postObj.getLink()) && "0".equals(postObj.getVideoTypeId())) {
            postObj.setVideoTypeId("98");
            if (imgurlList == null) {
                imgurlList = new ArrayList<>();
            }
            imgurlList.add(postObj.getWho().getImageUrl());
        }

        // Non-grid posts show only the first image; grid posts get a pager or rounded grid below.
        if (!isGridStyleImages(imgurlList, postObj.getNewsTypeId())) {

            if(!CollectionUtils.isEmpty(imgurlList)) {
                String imgurl = imgurlList.get(0);
                LayoutInflater vi1 = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View imageLayout = vi1.inflate(R.layout.default_image_item_one, null, false);
                ImageView imgView = imageLayout.findViewById(R.id.photos_firstimage);
                ImageView videoPlayBtn = imageLayout.findViewById(R.id.imgPlayBtn);
                if (imgView != null) {
                    // Height comes from getImageHeight for the first URL, so the row is sized
                    // before the image loads.
                    imgView.getLayoutParams().height = (int) getImageHeight(imgurl, false);
                    ImageLoadingTask.ImageParams imageParams = new ImageLoadingTask.ImageParams(imgurl, imgView,
                            videoPlayBtn, postObj.getNewsTypeId(), postObj.getVideoTypeId());
                    new ImageLoadingTask(activity).execute(imageParams);

                    imgView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The item listener hears the click before the photo viewer or
                            // Navigator opens.
                            if (newsItemClickListener != null) {
                                newsItemClickListener.onItemClicked(position, null, null);
                            }
                            if (postObj != null && Utils.isPhotoView(postObj.getNewsTypeId(), postObj.getTitle())) {
                                Intent photosIntent = new Intent(activity, PhotosFullscreenActivity.class);
                                photosIntent.putExtra("page.name", pageName);
                                photosIntent.putExtra("type", "list");
                                photosIntent.putExtra("post.object", postObj);
                                photosIntent.putExtra("position.in.list", position);
                                photosIntent.putExtra("image.position", 0);
                                activity.startActivity(photosIntent);
                            } else {
                                new Navigator(activity, postObj, position, pageName, screenLocation, CardType.BASIC,
                                        false, 0, null, "list").setContentParams(getContentParams()).navigate();
                            }
                        }
                    });
                }
                videoPlayBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new Navigator(activity, postObj, position, pageName, screenLocation, CardType.BASIC,
                                false, 0, null, "list").setContentParams(getContentParams()).navigate();
                    }
                });

                eventImageAttachment.addView(imageLayout);
            }
        } else {

            // A pager with a circle indicator is used only when the post has no simple
            // description; otherwise a rounded-corner grid is drawn.
            if (postObj != null && TextUtils.isEmpty(postObj.getSimpleDescription())) {
                LayoutInflater vi1 = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View imageLayout = vi1.inflate(R.layout.gallery_viewpager, null, false);
                ViewPager viewPager = imageLayout.findViewById(R.id.pager);
                CircleIndicator indicator = imageLayout.findViewById(R.id.circle);
                if(!CollectionUtils.isEmpty(imgurlList)) {
                    // The whole pager takes the height computed for the first image.
                    viewPager.getLayoutParams().height = (int) getImageHeight(imgurlList.get(0), true);
                    viewPager.setAdapter(new GallerySliderAdapter(activity, imgurlList, postObj, newsItemClickListener, pageName, screenLocation));
                    indicator.setViewPager(viewPager);
                    eventImageAttachment.addView(imageLayout);
                }
            } else {
                Util.getRoundedCornerGridStyleImages(eventImageAttachment, postObj, activity, position, pageName);
            }

        }
    }
}
