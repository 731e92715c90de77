/*
 * Binds a job post card. The base card fills the shared parts, while this subclass swaps the base
 * title and description for job-specific views, lays out the attached images, and wires a message
 * button and an interested toggle. ButterKnife.bind in the constructor must run before any display
 * method, because every @BindView field is null until then. The toggle keeps its state in the
 * post's You reaction, which both the first render and the click handler read, so the button and
 * the model move together. Images appear as one tappable image, a swipeable pager or a rounded
 * grid, depending on isGridStyleImages and on whether the post has a simple description.
 */
package com.alvabex.news.home.views.main.viewholders.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;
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

public class JobViewHolder extends BasicCardViewHolder {

  private static final String TAG = JobViewHolder.class.getSimpleName();
  /**
   * Filled by ButterKnife.bind through JobViewHolder_ViewBinding. These fields are null before
   * binding and again after unbind.
   */
  @BindView(R.id.job_type)
  TextView jobTypeView;
  @BindView(R.id.job_posted_contact_number_layout)
  LinearLayout jobPostedContactNumberLayout;
  @BindView(R.id.interested_text)
  TextView interestedButtonView;
  @BindView(R.id.message_text)
  TextView messageButtonView;
  @BindView(R.id.job_type_image)
  AppCompatImageView jobTypeImageView;
  @BindView(R.id.job_type_title)
  TextView jobTitleView;
  @BindView(R.id.job_image_attachment)
  LinearLayout jobImageAttachment;
  @BindView(R.id.job_posted_time_layout)
  LinearLayout jobPostedTimeLayout;
  @BindView(R.id.job_posted_time)
  TextView jobTimeView;
  @BindView(R.id.job_posted_location_layout)
  LinearLayout jobPostedLocationLayout;
  @BindView(R.id.job_location)
  TextView jobLocationView;
  @BindView(R.id.job_posted_company_layout)
  LinearLayout jobPostedCompanyLayout;
  @BindView(R.id.job_company)
  TextView jobCompanyView;
  @BindView(R.id.job_posted_type_layout)
  LinearLayout jobPostedTypeLayout;
  @BindView(R.id.job_contact_number)
  TextView jobContactNumberView;
  @BindView(R.id.job_description)
  TextView jobDescriptionView;

  public JobViewHolder(View view, Activity activity, String pageName,
                       OnNewsItemClickListener newsItemClickListener, String screenLocation,
                       List<String> screenItemSource) {
    super(view, activity, pageName, newsItemClickListener, screenLocation, screenItemSource);
    // Binds this class's annotated views against the item view. The generated binding first lets
    // its BasicCardViewHolder_ViewBinding parent bind the inherited ones.
    ButterKnife.bind(this, view);

  }

  // updates interest/unintersted button
  private void updateInterestButton(boolean isUserInterestedInJob) {
    if (isUserInterestedInJob) {
      interestedButtonView.setBackgroundResource(R.drawable.follow_selected);
    } else {
      interestedButtonView.setBackgroundResource(R.drawable.intersted_selector);
    }
  }

  // updates interest button from the user's current reaction
  private void updateReactionButtonAndStats() {
    boolean isUserInterestedInJob =
        (postObj.getYou() != null && "27"
            .equals(postObj.getYou().getReaction()));
    updateInterestButton(isUserInterestedInJob);
  }

  @Override
  public void bindJobViewHolder(final CommunityPost postObj) {
    if (postObj != null && Util.isMember(postObj.getWho())) {
      messageButtonView.setVisibility(View.VISIBLE);
    } else {
      messageButtonView.setVisibility(View.GONE);
    }

    messageButtonView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The listener captures the postObj parameter, not the holder field, so it keeps acting on
        // the post given to this call.
        if (postObj == null || postObj.getWho() == null) {
          return;
        }
        Who who = postObj.getWho();

        Bundle bundle = new Bundle();
        bundle.putString("origin", pageName);

        // The event is logged before the id check, so a tap on an author with no id is still
        // recorded, even though no screen opens.
        AnalyticsHelper.getInstance().logEvent(
            AnalyticsUtil.getEventName(
                "conversation_detail"), bundle);

        if (who == null || TextUtils.isEmpty(who.getId())) {
          return;
        }
        // Opens a conversation with the post's author, passing the author's id, name and image
        // URL.
        Intent intent = ConversationDetailActivity.IntentBuilder.getBuilder()
            .setWhoDetails(who.getId(), who.getName(), who.getImageUrl()).build(activity);
        activity.startActivity(intent);
      }
    });

    displayInterestButton();
  }

  @Override
  public void displayDescriptionView(String htmlDescription, String postTitle, String languageId) {
    if (!TextUtils.isEmpty(htmlDescription)) {
      simpleDescription.setVisibility(View.GONE);
      jobDescriptionView.setVisibility(View.VISIBLE);
      AppContext.getInstance().setDescriptionFont(jobDescriptionView, languageId);
      jobDescriptionView.setText(Utils.setHtmlText(htmlDescription));
    } else {
      jobDescriptionView.setVisibility(View.GONE);
    }
  }

  /**
   * Draws the button from the current reaction, then installs the toggle. This reads the holder's
   * postObj field, so it must run after that field holds the current item.
   */
  public void displayInterestButton() {
    updateReactionButtonAndStats();
    interestedButtonView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Example: with reaction "27", the tap makes the user uninterested, clears the reaction to
        // null and sends the payload with "1". With no You or another reaction, a You is created
        // if missing, the reaction is set to "27" and the payload is sent with null. The clear
        // branch runs only when the user was interested, which needed a non-null You, so getYou()
        // cannot be null there.
        boolean isUserInterestedInJob =
            (postObj.getYou() != null && "27"
                .equals(postObj.getYou().getReaction()));
        isUserInterestedInJob = !isUserInterestedInJob;

        if (!isUserInterestedInJob) {
          postObj.getYou().setReaction(null);
        } else {
          if (postObj.getYou() == null) {
            postObj.setYou(new You());
          }
          postObj.getYou().setReaction("27");
        }
        // The model and the button are both updated locally before the request is sent.
        updateInterestButton(isUserInterestedInJob);
        if (isUserInterestedInJob) {
          sendReactionRequest(
              getReactionPayload(postObj.getPostId(), postObj.getWho(), null),
              postObj.getNewsTypeId());
        } else {
          sendReactionRequest(
              getReactionPayload(postObj.getPostId(), postObj.getWho(),
                  "1"), postObj.getNewsTypeId());
        }
      }
    });
  }

  @Override
  public void displayTitleView(String postHeadline, String htmlDescription, String languageId) {
    questionTV.setVisibility(View.GONE);
    if (TextUtils.isEmpty(postHeadline)) {
      postHeadline = "Job";
    }
    jobTitleView.setText(deriveTitle(postHeadline));
    jobTitleView.setVisibility(View.VISIBLE);
  }

  @Override
  public void setImageView(int position) {
    imageAttacthment.setVisibility(View.GONE);
    jobImageAttachment.removeAllViews();
    List<String> gridImages = Util.getImagesForLargeCard(postObj);
    // For a local video whose video type is "0", the type is rewritten to "98" on the post itself,
    // and the author's image URL is appended as an image, creating the list if none came back.
    // Since the post is changed, binding the same post again no longer matches this branch, so the
    // URL is not appended twice.
    if (Util.isLocalVideo(postObj.getLink()) && "0"
        .equals(postObj.getVideoTypeId())) {
      postObj.setVideoTypeId("98");
      if (gridImages == null) {
        gridImages = new ArrayList<>();
      }
      gridImages.add(postObj.getWho().getImageUrl());
    }

    // The non-grid path shows only the first image in a single-image layout. A null or empty list
    // leaves the card with no attachment.
    if (!isGridStyleImages(gridImages, postObj.getNewsTypeId())) {

      if (CollectionUtils.isEmpty(gridImages)) {
        return;
      } else {
        String imageUrl = gridImages.get(0);
        LayoutInflater inflater =
            (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.default_image_item_one, null, false);
        ImageView img1 = (ImageView) v.findViewById(R.id.photos_firstimage);
        ImageView imgPlayBtn = (ImageView) v.findViewById(R.id.imgPlayBtn);
        if (img1 != null) {

          // The height is fixed before loading so the row reserves its space. getImageHeight gets
          // false here and true for the pager.
          img1.getLayoutParams().height = (int) getImageHeight(imageUrl, false);

          ImageLoadingTask.ImageParams loadingTaskImageParams =
              new ImageLoadingTask.ImageParams(imageUrl, img1, imgPlayBtn, postObj.getNewsTypeId(),
                  postObj.getVideoTypeId());
          new ImageLoadingTask(activity).execute(loadingTaskImageParams);

          img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // The list listener is told first. Photo posts, as judged by Utils.isPhotoView, then
              // open full screen at image 0, and every other post goes through Navigator as a
              // basic card from a list.
              if (null != newsItemClickListener) {
                newsItemClickListener.onItemClicked(position, null, null);
              }
              if (postObj != null && Utils
                  .isPhotoView(postObj.getNewsTypeId(), postObj.getTitle())) {
                Intent intent = new Intent(activity, PhotosFullscreenActivity.class);
                intent.putExtra("page.name", pageName);
                intent.putExtra("type", "list");
                intent.putExtra("post.object", postObj);
                intent.putExtra("position.in.list", position);
                intent.putExtra("image.position", 0);
                activity.startActivity(intent);
              } else {
                Navigator navigator =
                    new Navigator(
                        activity,
                        postObj,
                        position,
                        pageName,
                        screenLocation,
                        CardType.BASIC,
                        false, 0L, null, "list");
                navigator.setContentParams(getContentParams());
                navigator.navigate();
              }
            }
          });

        }
        // Tapping the play button always navigates, without the photo check or the listener
        // callback.
        imgPlayBtn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            Navigator navigator =
                new Navigator(
                    activity,
                    postObj,
                    position,
                    pageName,
                    screenLocation,
                    CardType.BASIC,
                    false, 0L, null,
                    "list");
            navigator.setContentParams(getContentParams());
            navigator.navigate();
          }
        });
        jobImageAttachment.addView(v);
      }

    } else {

      // In grid style, a post without a simple description gets a swipeable pager with a circle
      // indicator, sized from the first image. A post with a description gets a rounded-corner
      // grid instead. In the pager case an empty list adds nothing.
      if (postObj != null && TextUtils.isEmpty(postObj.getSimpleDescription())) {

        LayoutInflater inflater =
            (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.gallery_viewpager, null, false);
        ViewPager viewPager = (ViewPager) v.findViewById(R.id.pager);
        CircleIndicator indicator = (CircleIndicator) v.findViewById(R.id.circle);
        if (!CollectionUtils.isEmpty(gridImages)) {
          viewPager.getLayoutParams().height =
              (int) getImageHeight(gridImages.get(0), true);
          PagerAdapter galleryScreenAdapter =
              new GallerySliderAdapter(activity, gridImages, postObj, newsItemClickListener,
                  pageName, screenLocation);
          viewPager.setAdapter(galleryScreenAdapter);
          indicator.setViewPager(viewPager);
          jobImageAttachment.addView(v);
        }

      } else {
        Util.getRoundedCornerGridStyleImages(jobImageAttachment, postObj, activity, position,
            pageName);
      }

    }

  }

}
