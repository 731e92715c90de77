/*
 * Renders a classified post as a feed card by overriding the shared card holder's display hooks,
 * hiding the parent's generic question, description and image views and filling the
 * classified-specific ones instead. The post itself lives in the inherited postObj field, together
 * with the activity, page name, screen location and click listener. The interest button stores its
 * state on that post: each tap flips the post's reaction between "27" and null, repaints the
 * button, then sends a reaction request. Images go to a swipeable gallery, a rounded grid, or a
 * single tappable image that opens a fullscreen viewer or a Navigator.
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

public class      ClassifiedViewHolder extends BasicCardViewHolder {

    private static final String TAG = "ClassifiedViewHolder";
    /**
     * ButterKnife.bind in the constructor sets each annotated field by looking up its id in the
     * item view, so the layout must contain every id listed here.
     */
    @BindView(R.id.classified_type_image)
    AppCompatImageView classifiedTypeImageView;

    @BindView(R.id.classified_title)
    TextView classifiedTitleView;

    @BindView(R.id.classified_image_attachment)
    LinearLayout classifiedImageAttachment;

    @BindView(R.id.classified_posted_time_layout)
    LinearLayout classifiedPostedTimeLayout;

    @BindView(R.id.classified_posted_time)
    TextView classifiedTimeView;

    @BindView(R.id.classified_posted_location_layout)
    LinearLayout classifiedPostedLocationLayout;

    @BindView(R.id.classified_location)
    TextView classifiedLocationView;

    @BindView(R.id.classified_posted_company_layout)
    LinearLayout classifiedPostedCompanyLayout;

    @BindView(R.id.classified_company)
    TextView classifiedCompanyView;

    @BindView(R.id.classified_posted_type_layout)
    LinearLayout classifiedPostedTypeLayout;

    @BindView(R.id.classified_type)
    TextView classifiedTypeView;

    @BindView(R.id.classified_posted_contact_number_layout)
    LinearLayout classifiedPostedContactNumberLayout;

    @BindView(R.id.classified_contact_number)
    TextView classifiedContactNumberView;

    @BindView(R.id.classified_description)
    TextView classifiedDescriptionView;

    @BindView(R.id.message_text)
    TextView messageButtonView;

    @BindView(R.id.interested_text)
    TextView interestedButtonView;

    public ClassifiedViewHolder(View itemView, Activity activity, String pageName,
                                OnNewsItemClickListener listener, String screenLocation, List<String> priorityAddList) {
        super(itemView, activity, pageName, listener, screenLocation, priorityAddList);
        // Runs ClassifiedViewHolder_ViewBinding, whose constructor first runs the parent binding,
        // so both the parent's and this class's view fields are set once this returns.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Only the background drawable changes; the button's text stays as the layout set it.
     */
    private void updateInterestButton(boolean interested) {
        if (interested) {
            interestedButtonView.setBackgroundResource(R.drawable.follow_selected);
        } else {
            interestedButtonView.setBackgroundResource(R.drawable.rounded_unselected_radius);
        }
    }

    private void updateReactionButtonAndStats() {
        // The button counts as selected only when a You record exists and its reaction equals
        // "27"; a missing You or any other reaction, null included, gives the unselected style.
        boolean interested = postObj.getYou() != null
                && ("27")
                .equals(postObj.getYou().getReaction());
        updateInterestButton(interested);
    }

    @Override
    public void bindClassifiedViewHolder(CommunityPost postObj) {
        // The message button shows only for a non-null post whose author passes Util.isMember; the
        // click listener below is attached even when the button is hidden.
        if (postObj != null && Util.isMember(postObj.getWho())) {
            messageButtonView.setVisibility(View.VISIBLE);
        } else {
            messageButtonView.setVisibility(View.GONE);
        }

        // This listener captures the parameter postObj, while displayInterestButton reads the
        // inherited field of the same name.
        messageButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (postObj != null && postObj.getWho() != null) {
                    Who postobj = postObj.getWho();
                    Bundle bundle = new Bundle();
                    bundle.putString("origin", pageName);
                    // The analytics event is logged before the id check, so it fires even when no
                    // conversation screen opens.
                    AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("conversation_detail"), bundle);

                    // The conversation screen opens only for a non-empty author id; the name and
                    // image URL are passed as they are, with no check of their own.
                    if (postobj != null && !TextUtils.isEmpty(postobj.getId())) {
                        Intent intent = ConversationDetailActivity.IntentBuilder.getBuilder()
                                .setWhoDetails(postobj.getId(), postobj.getName()
                                        , postobj.getImageUrl())
                                .build(activity);
                        activity.startActivity(intent);
                    }
                }
            }
        });

        displayInterestButton();
    }

    @Override
    public void displayDescriptionView(String description, String memberType, String memberId) {
        if (!TextUtils.isEmpty(description)) {
            // The parent's plain description view is hidden only when there is text; with empty
            // input it is left as it was.
            simpleDescription.setVisibility(View.GONE);
            // The font is chosen per member id before the text goes in, and the text is then set
            // as parsed HTML.
            AppContext.getInstance().setDescriptionFont(classifiedDescriptionView, memberId);
            classifiedDescriptionView.setText(Utils.setHtmlText(description));
            classifiedDescriptionView.setVisibility(View.VISIBLE);
        } else {
            classifiedDescriptionView.setVisibility(View.GONE);
        }
    }

    /**
     * Each call repaints the button from the stored reaction and replaces its click listener, so
     * calling it again after postObj changes brings the button up to date.
     */
    public void displayInterestButton() {
        updateReactionButtonAndStats();
        interestedButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read from postObj on every tap instead of being kept in a field, so
                // the button follows the post the holder currently shows.
                boolean interested = postObj.getYou() != null
                        && ("27")
                        .equals(postObj.getYou().getReaction());
                if (interested) {
                    // Un-marking keeps the You object and clears only its reaction.
                    postObj.getYou().setReaction(null);
                    interested = false;
                } else {
                    if (postObj.getYou() == null) {
                        // A post with no You record gets one on its first tap, so that "27" has
                        // somewhere to be stored.
                        postObj.setYou(new You());
                    }
                    postObj.getYou().setReaction("27");
                    interested = true;
                }
                // The button is repainted before the request goes out, so it shows the new local
                // state at once.
                updateInterestButton(interested);

                // Marking interest sends a payload whose third argument is null; un-marking sends
                // "1". Example: a post with no You record is tapped, gets a You holding "27", is
                // painted follow_selected and sends the null payload.
                if (interested) {
                    sendReactionRequest(getReactionPayload(postObj.getPostId(), postObj.getWho(), null), postObj.getNewsTypeId());
                } else {
                    sendReactionRequest(getReactionPayload(postObj.getPostId(), postObj.getWho(), "1"), postObj.getNewsTypeId());
                }
            }
        });
    }

    @Override
    public void displayTitleView(String title, String memberType, String memberId) {
        // The parent's question view is hidden so the title appears only once.
        questionTV.setVisibility(View.GONE);

        // A null or empty title is replaced by the fixed text "Classifieds" before deriveTitle
        // runs.
        if (TextUtils.isEmpty(title)) {
            title = "Classifieds";
        }
        classifiedTitleView.setText(deriveTitle(title));
        classifiedTitleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setImageView(final int position) {
        // The parent's attachment view is hidden and the classified container is emptied first,
        // because a recycled holder may still hold the previous post's image views.
        imageAttacthment.setVisibility(View.GONE);
        classifiedImageAttachment.removeAllViews();
        // The list may be null; the local-video branch and the CollectionUtils checks cover that
        // case.
        List<String> images = Util.getImagesForLargeCard(postObj);

        // Local videos use the author's picture as their preview image
        if (Util.isLocalVideo(postObj.getLink()) && "0".equals(postObj.getVideoTypeId())) {
            // The type id is changed on the post itself, so binding the same post again skips this
            // branch and adds no second author picture.
            postObj.setVideoTypeId("98");
            if (images == null) {
                images = new ArrayList<>();
            }
            images.add(postObj.getWho().getImageUrl());
        }
        // The parent's isGridStyleImages decides between the gallery or grid path and the
        // single-image path.
        if (isGridStyleImages(images, postObj.getNewsTypeId())) {
            // The swipe gallery is used only when the post has no simple description; otherwise
            // the rounded-grid helper fills the container.
            if (null != postObj && TextUtils.isEmpty(postObj.getSimpleDescription())) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View itemView = inflater.inflate(R.layout.gallery_viewpager, null, false);

                final ViewPager gallery = itemView.findViewById(R.id.pager);
                CircleIndicator mIndicator = (CircleIndicator) itemView.findViewById(R.id.circle);

                // With an empty list the inflated pager is discarded and the container stays
                // empty.
                if (!CollectionUtils.isEmpty(images)) {
                    // The pager height comes from the first image only, with true as the second
                    // argument, so every page shares that height.
                    int value = (int) getImageHeight(images.get(0),true);
                    gallery.getLayoutParams().height = value;
                    gallery.setAdapter(new GallerySliderAdapter(activity, images, postObj, newsItemClickListener, pageName, screenLocation));
                    mIndicator.setViewPager(gallery);
                    classifiedImageAttachment.addView(itemView);
                }

            } else {
                Util.getRoundedCornerGridStyleImages(classifiedImageAttachment, postObj, activity, position, pageName);
            }
        } else if (!CollectionUtils.isEmpty(images)) {
            final String newsImage = images.get(0);
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View itemView = inflater.inflate(R.layout.default_image_item_one, null, false);
            final ImageView articleImage = itemView.findViewById(R.id.photos_firstimage);
            final ImageView playButton = itemView.findViewById(R.id.imgPlayBtn);
            if (null != articleImage) {
                int value = (int)getImageHeight(newsImage,false);
                articleImage.getLayoutParams().height = value;
                ImageLoadingTask.ImageParams params = new ImageLoadingTask.ImageParams(newsImage, articleImage, playButton, postObj.getNewsTypeId(), postObj.getVideoTypeId());
                // The image loads through ImageLoadingTask; the post's type ids are passed along
                // with the play-button view.
                new ImageLoadingTask(activity).execute(params);
                articleImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list listener is told of the click first, and then one of two
                        // screens opens.
                        if (newsItemClickListener != null) {
                            newsItemClickListener.onItemClicked(position, null, null);
                        }
                        // Posts that Utils.isPhotoView accepts open the fullscreen viewer at image
                        // 0 with the whole post; the rest go through a Navigator as a basic card.
                        if (postObj != null && Utils.isPhotoView(postObj.getNewsTypeId(), postObj.getTitle())) {
                            Intent in = new Intent(activity, PhotosFullscreenActivity.class);
                            in.putExtra("page.name", pageName);
                            in.putExtra("type", "list");
                            in.putExtra("post.object", postObj);
                            in.putExtra("position.in.list", position);
                            in.putExtra("image.position", 0);
                            activity.startActivity(in);
                        } else {
                            Navigator navigator = new Navigator(activity, postObj, position, pageName, screenLocation, CardType.BASIC, false,0L, null, "list");
                            navigator.setContentParams(getContentParams());
                            navigator.navigate();
                        }
                    }
                });
            }
            // The play button always goes through the Navigator and never opens the fullscreen
            // viewer.
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator navigator = new Navigator(activity, postObj, position, pageName, screenLocation, CardType.BASIC, false,0L, null, "list");
                    navigator.setContentParams(getContentParams());
                    navigator.navigate();
                }
            });
            // The item is added to the container even when no article image view was found in it.
            classifiedImageAttachment.addView(itemView);
        }
    }
}
