/*
 * Fills an audio post card in a feed list: the header, the media area and the tap handlers, all on
 * views inherited from BasicCardViewHolder. displayHeaderView reads the post passed to it.
 * setImageView and setOnClickListeners read the inherited postObj field and dereference it without
 * a null check, so that field must be set before either is called. Most taps end in one of two
 * places: the audio player opened by redirectToAudioPlayActivity, or another screen started from
 * the host activity, sometimes with a request code so the result comes back to that activity.
 */
package com.alvabex.news.home.views.main.viewholders.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.appdb.NavDBProvider;
import com.alvabex.news.community.answer.CommentsDisplayActivity;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.Who;
import com.alvabex.news.community.util.CardBottomSheetDialogue;
import com.alvabex.news.community.util.LabelHelper;
import com.alvabex.news.feed.BucketNumActivity;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.home.others.AndroidAudioRecorder;
import com.alvabex.news.home.views.main.viewholders.other.CardType;
import com.alvabex.news.home.views.main.viewholders.other.GallerySliderAdapter;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.photos.PhotosFullscreenActivity;
import com.alvabex.news.tasks.ImageLoadingTask;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.videoupload.PendingPostProcessJobService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class AudioViewHolder extends BasicCardViewHolder {

  private static final String TAG = "AudioViewHolder";

  /**
   * Filled by ButterKnife.bind in the constructor. Until then it is null, and setOnClickListeners
   * dereferences it.
   */
  @BindView(R.id.play_pause)
  ImageButton playButtonView;

  public AudioViewHolder(View itemView,
      Activity activity, String screenLocation,
      OnNewsItemClickListener newsItemClickListener,
      String pageName, List<String> newsTypeList) {
    super(itemView, activity, screenLocation, newsItemClickListener, pageName, newsTypeList);
    // Must run after super so the inherited views exist first. It then fills playButtonView
    // through AudioViewHolder_ViewBinding.
    ButterKnife.bind(this, itemView);
  }

  @Override
  public void displayHeaderView(CommunityPost postObj) {
    // An empty Who stands in for a null post or author, so the header code below never touches a
    // null author, and a missing name is shown as "Popular".
    Who who = new Who();
    if (null != postObj && null != postObj.getWho()) {
      who = postObj.getWho();
    }

    if (TextUtils.isEmpty(who.getName())) {
      who.setName("Popular");
    }

    // The holder is recycled across posts, so text and avatar are reset first. Otherwise fields
    // that the new post lacks would keep the previous post's values.
    authorTextView.setText("");
    authorDesignationTextView.setText("");
    authorImageView.setImageResource(R.drawable.default_profile_image);

    if (who != null) {
      if (!TextUtils.isEmpty(who.getName())) {
        String authorName = who.getName();
        // Only the first character is upper-cased, for example "news desk" becomes "News desk".
        // The name is non-empty here because of the check above and the "Popular" fallback.
        char firstLetter = authorName.charAt(0);
        String modifiedName = Character.toUpperCase(firstLetter) + authorName.substring(1);
        authorTextView.setText(modifiedName);
        authorTextView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Utils.startUserActivity(activity, postObj);
          }
        });
      }

      // Anonymous authors get no role text and a fixed anonymous avatar instead of a loaded image.
      if (!who.isAnonymous()) {
        if (!TextUtils.isEmpty(who.getRole())) {
          authorDesignationTextView.setText(who.getRole());
          authorDesignationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Utils.startUserActivity(activity, postObj);
            }
          });
        }

        /*
        Image Load Code
         */
        if (Utils.isValidContextForGlide(activity)) {
          Glide
              .with(activity)
              .load(who.getImageUrl())
              .placeholder(R.drawable.default_profile_image)
              .error(R.drawable.default_profile_image)
              .into(authorImageView);
        }
      } else {
        if (Utils.isValidContextForGlide(activity)) {
          // Clearing cancels any Glide load still pending on this recycled view, so a late result
          // cannot overwrite the anonymous image set next.
          Glide.with(activity).clear(authorImageView);
        }
        authorImageView.setImageResource(R.drawable.img_anonymous_profile_small);
      }

      /*
      On Click for profile image
       */
      authorImageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Utils.startUserActivity(activity,postObj);
        }
      });


      String loadUrl = Util.getRoleImageUrl();
      // Role id "49" shows the role badge from Util.getRoleImageUrl(). verifiyImage is hidden in
      // this branch.
      if ("49".equalsIgnoreCase(who.getRoleId())) {
        roleImageView.setVisibility(View.VISIBLE);
        verifiyImage.setVisibility(View.GONE);
        if (Utils.isValidContextForGlide(activity)) {
          Glide
              .with(activity)
              .load(loadUrl)
              .placeholder(R.drawable.default_profile_image)
              .error(R.drawable.default_profile_image)
              .into(roleImageView);
        }
      } else {
        // Outside the role badge case, the verified tick follows isVerified, so the two images are
        // never both visible.
        roleImageView.setVisibility(View.GONE);
        if (who.isVerified()) {
          verifiyImage.setVisibility(View.VISIBLE);
        } else {
          verifiyImage.setVisibility(View.GONE);
        }
      }

    }

    /* Rupee icon */
    if(postObj != null) {
      // With a null post, the icon keeps whatever visibility the previous bind left.
      if (postObj.isReadnearn()) {
        ruppe_icon_imageview.setVisibility(View.VISIBLE);
      } else {
        ruppe_icon_imageview.setVisibility(View.GONE);
      }
    }

    // Status stays -1 unless Util.isOwner accepts the author id, so only the post's owner sees the
    // status banners. Other viewers fall through to the label branch or get no header.
    int status = -1;
    if (who != null && Util.isOwner(who.getId())) {
      if (postObj != null) {
        status = postObj.getStatus();
      }
    }

    /* Displaying post status */
    postRetryText.setVisibility(View.GONE);
    if (status == 1) {
      postStatusLayout.setVisibility(View.VISIBLE);
      headerView.setVisibility(View.VISIBLE);
      headerTextview.setText(activity.getString(R.string.post_uploaded));

    } else if (status == 2) {
      postStatusLayout.setVisibility(View.VISIBLE);
      headerView.setVisibility(View.VISIBLE);
      headerTextview.setText(activity.getString(R.string.post_under_review));
    } else if (status == 3) {
      postStatusLayout.setVisibility(View.VISIBLE);
      headerView.setVisibility(View.VISIBLE);
      headerTextview.setText(activity.getString(R.string.post_not_accepted));

    } else if (status == 5) {
      postStatusLayout.setVisibility(View.VISIBLE);
      headerView.setVisibility(View.VISIBLE);
      headerTextview.setText(activity.getString(R.string.post_duplicate));

    } else if (status == 0) {
      postStatusLayout.setVisibility(View.VISIBLE);
      headerView.setVisibility(View.VISIBLE);
      headerTextview.setText(activity.getString(R.string.post_saved_draft));

    } else if(status == 7) {

      postStatusLayout.setVisibility(View.VISIBLE);
      postRetryText.setVisibility(View.VISIBLE);
      headerView.setVisibility(View.VISIBLE);
      headerTextview.setText(activity.getString(R.string.post_failed_to_upload_video));

    } else if (postObj != null && !TextUtils.isEmpty(postObj.getLabel()) && !"popular".equals(pageName)) {
      postStatusLayout.setVisibility(View.VISIBLE);
      headerView.setVisibility(View.VISIBLE);

      if (!TextUtils.isEmpty(postObj.getLabel())) {
        headerTextview.setText(postObj.getLabel());
      }

    } else {
      postStatusLayout.setVisibility(View.GONE);
      headerView.setVisibility(View.GONE);
    }

    // These stay null for a null post, and Util.getDelimitedString still receives all four slots.
    String genre = null;
    String publishedDate = null;
    String location = null;
    String subjectInfo = null;

    if (null != postObj) {
      genre = LabelHelper.getGenreName(String.valueOf(postObj.getGenreId()));
      location = postObj.getLocation() == null ? "" : postObj.getLocation().getName();
      // hideTime makes the date part empty rather than removing its slot.
      publishedDate = postObj.isHideTime() ? "" : Util.twoDatesBetweenTime(postObj.getPublishedDate(), activity);
      subjectInfo = TextUtils.isEmpty(postObj.getLabel2()) ? "" : postObj.getLabel2();
    }

    String bullet = activity.getString(R.string.bullet);
    // The parts are joined in the order date, location, genre, subject, with the bullet string
    // padded by a space on each side as separator.
    String delimitedString = Util.getDelimitedString(new String[]{publishedDate, location, genre, subjectInfo}, " " + bullet + " ");
    publishedInfoTextView.setText(delimitedString);
    // The info line is hidden when the joined text comes out empty.
    publishedInfoTextView.setVisibility(!TextUtils.isEmpty(publishedInfoTextView.getText()) ? View.VISIBLE : View.GONE);
  }

  @Override
  public void setImageView(int position) {

    // The container is emptied first, since a recycled holder would otherwise stack the previous
    // post's media under the new one.
    imageAttacthment.removeAllViews();
    List<String> bucketImages = Util.getImagesForLargeCard(postObj);

    // A local video link with type "0" is retagged "98" and given the author's image as its
    // picture. The field is changed on postObj itself, so later binds of the same post skip this
    // branch.
    if (Util.isLocalVideo(postObj.getLink()) && "0".equals(postObj.getVideoTypeId())) {
      postObj.setVideoTypeId("98");
      if (bucketImages == null) {
        bucketImages = new ArrayList<>();
      }
      bucketImages.add(postObj.getWho().getImageUrl());
    }

    // The non-grid path shows only the first image in a single image layout, and any further
    // images are ignored.
    if(isGridStyleImages(bucketImages, postObj.getNewsTypeId()) == false) {

      /* Handling Audio Post Card */
      if (!CollectionUtils.isEmpty(bucketImages)) {

        String audioImageUrl = bucketImages.get(0);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View child = inflater.inflate(R.layout.community_image_items_one, null, false);
        ImageView postImageView = child.findViewById(R.id.photos_firstimage);
        ImageView playBtnView = child.findViewById(R.id.imgPlayBtn);

        if (postImageView != null) {

          // The height comes from the inherited getImageHeight with false, where the gallery path
          // passes true, and the cast truncates the fraction.
          double imageHeight = getImageHeight(audioImageUrl, false);
          postImageView.getLayoutParams().height = (int) imageHeight; //normal

          ImageLoadingTask.ImageParams audioImageParams = new ImageLoadingTask.ImageParams(audioImageUrl, postImageView, playBtnView,
                  postObj.getNewsTypeId(), postObj.getVideoTypeId());

          // The image loads asynchronously through ImageLoadingTask, which is given both the image
          // and the play overlay views and the post's type ids.
          new ImageLoadingTask(activity).execute(audioImageParams);

          postImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              // The list listener is told about the tap before navigation starts.
              if (null != newsItemClickListener) {
                newsItemClickListener.onItemClicked(position, null, null);
              }

              // Photo posts open the fullscreen viewer at image 0. Everything else opens the audio
              // player.
              if (postObj != null && Utils.isPhotoView(postObj.getNewsTypeId(), postObj.getTitle())) {
                Intent photoViewIntent = new Intent(activity, PhotosFullscreenActivity.class);
                photoViewIntent.putExtra("page.name", pageName);
                photoViewIntent.putExtra("type", "list");
                photoViewIntent.putExtra("post.object", postObj);
                photoViewIntent.putExtra("position.in.list", position);
                photoViewIntent.putExtra("image.position", 0);
                activity.startActivity(photoViewIntent);
              } else {
                redirectToAudioPlayActivity();
              }

            }
          });
        }

        // The play overlay navigates through Navigator as a BASIC card with the inherited content
        // params, unlike the image tap, which opens the audio player.
        playBtnView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            new Navigator(activity, postObj, position, pageName, screenLocation, CardType.BASIC, false, 0, null, "list")
                    .setContentParams(getContentParams())
                    .navigate();
          }
        });

        // The layout is added only when there is at least one image. With none, the container
        // stays empty.
        imageAttacthment.addView(child);
      }

    }else {

      // Posts without a simple description get a swipeable pager with a circle indicator. Posts
      // with one are laid out by Util.getGridStyleImages.
      if(postObj != null && TextUtils.isEmpty(postObj.getSimpleDescription())) {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View child = inflater.inflate(R.layout.gallery_viewpager, null, false);

        /*
        * Carousel View
        */
        ViewPager sliderViewPager = child.findViewById(R.id.pager);
        CircleIndicator carouselIndicator = child.findViewById(R.id.circle);

        if (!CollectionUtils.isEmpty(bucketImages)) {

          // The pager height is taken from the first image, with true passed to getImageHeight.
          // With no images nothing is added.
          double imageHeight = getImageHeight(bucketImages.get(0), true);
          sliderViewPager.getLayoutParams().height = (int) imageHeight;

          GallerySliderAdapter sliderAdapter = new GallerySliderAdapter(activity, bucketImages, postObj, newsItemClickListener, pageName, screenLocation);
          sliderViewPager.setAdapter(sliderAdapter);
          carouselIndicator.setViewPager(sliderViewPager);
          imageAttacthment.addView(child);
        }
      }else{
        Util.getGridStyleImages(imageAttacthment, postObj, activity, position, pageName);
      }

    }

  }

  @Override
  public void setOnClickListeners(int position, int positionToUpdateObj) {
    // One bundle is built per bind and shared by every analytics event fired from the comments
    // link below.
    Bundle bundle = new Bundle();
    bundle.putString("origin", pageName);

    // A tap on the whole card notifies the listener with the page name and then opens the player.
    // The play button below opens the player without notifying anyone.
    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        if (null != newsItemClickListener) {
          newsItemClickListener.onItemClicked(position, null, pageName);
        }
        redirectToAudioPlayActivity();
      }
    });

    playButtonView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        redirectToAudioPlayActivity();
      }
    });


    answersInfoTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AnalyticsHelper.getInstance().logEvent("trk_message", bundle);

        // The comments screen is built for this post with the image option hidden, and started
        // with request code 14, so its result returns to the host activity.
        Intent comment_intent = CommentsDisplayActivity.IntentBuilder
                .getBuilder()
                .setNewsTypeId("95")
                .setRedirectScreen("screen.news.detail")
                .setQuestionInfo(postObj)
                .setScreenLocation(screenLocation)
                .setPositionInList(position)
                .setQuestionId(postObj.getPostId())
                .setQuestionTitle(postObj.getTitle())
                .hideImageOption(true)
                .build(activity);
        activity.startActivityForResult(comment_intent, 14);

        // The transition override must follow startActivityForResult to apply to that launch.
        activity.overridePendingTransition(R.anim.new_pushup_in, R.anim.new_pushup_out);
      }
    });

    post_share.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // shareDialogOpen is set before shareArticle, and both share buttons take the same path.
        shareDialogOpen = true;
        shareArticle(position);
      }
    });

    post_whatsapp_share.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        shareDialogOpen = true;
        shareArticle(position);

      }
    });

    moreOptionsImageButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        /*
          Opening BottomSheet Dialog
         */
        CardBottomSheetDialogue bottomDialog = new CardBottomSheetDialogue(activity, postObj, newsItemClickListener, pageName, position);
        // The cast requires the host to be an AppCompatActivity. Any other Activity throws
        // ClassCastException here.
        bottomDialog.show(((AppCompatActivity)activity).getSupportFragmentManager(), "Bottom Sheet Dialog Fragment");
      }
    });

    moreSourcesLayoutView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        Intent intent = new Intent(activity, BucketNumActivity.class);
        // Bucket number and title are added only when non-empty, while "type" and "source.page"
        // are always sent.
        if (!TextUtils.isEmpty(postObj.getBucketNum())) {
          intent.putExtra("bucket.number", postObj.getBucketNum());
        }

        if (!TextUtils.isEmpty(postObj.getTitle())) {
          intent.putExtra("key.title", postObj.getTitle().toString());
        }

        intent.putExtra("type", true);
        intent.putExtra("source.page", pageName);
        activity.startActivity(intent);

        // On notch devices the custom open and close animation is skipped.
        if (!Util.isNotchDevice(activity)) {
          activity.overridePendingTransition(R.anim.activity_open_translate,
              R.anim.activity_close_scale);
        }

      }
    });

    postRetryText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Retry first looks up stored upload data for the post id and re-enqueues with its trim
        // positions. Otherwise, if the link starts with "/storage", it re-enqueues that file
        // without positions. Otherwise it shows the unavailable toast. Any exception is printed
        // and swallowed. For example, a missing trim value makes parseInt throw before the retry
        // text is hidden, so nothing visible changes.
        try {

          Gson gson =new Gson();
          // The post is sent to the job service as a Gson JSON string, not as the object.
          String json = gson.toJson(postObj);
          NavDBProvider provider = new NavDBProvider();
          HashMap<String, String> videoPostData = provider.videoUploadData(postObj.getPostId());

          if (videoPostData !=null && !CollectionUtils.isEmpty(Collections.singleton(videoPostData)) && postObj!=null) {

            int startPosition = Integer.parseInt(videoPostData.get(NavDBProvider.TRIM_START_POS));
            int endPosition = Integer.parseInt(videoPostData.get(NavDBProvider.TRIM_END_POS));

            // Hiding the link right away keeps it from being tapped again while the job is queued.
            postRetryText.setVisibility(View.GONE);
            Toast.makeText(activity, activity.getString(R.string.video_uploading), Toast.LENGTH_SHORT).show();

            Intent serviceIntent = new Intent(activity, PendingPostProcessJobService.class);
            serviceIntent.putExtra("post.object", json);
            serviceIntent.putExtra("file.path", videoPostData.get(NavDBProvider.VIDEO_FILE_PATH));
            serviceIntent.putExtra("start.position", startPosition);
            serviceIntent.putExtra("end.position", endPosition);
            serviceIntent.putExtra("retry.video.upload", true);

            PendingPostProcessJobService.enqueueWork(activity, serviceIntent);

          } else if(postObj !=null && !TextUtils.isEmpty(postObj.getLink()) && postObj.getLink().startsWith("/storage")){

            postRetryText.setVisibility(View.GONE);
            Toast.makeText(activity, activity.getString(R.string.video_uploading), Toast.LENGTH_SHORT).show();

            Intent serviceIntent = new Intent(activity, PendingPostProcessJobService.class);
            serviceIntent.putExtra("post.object", json);
            serviceIntent.putExtra("file.path", postObj.getLink());
            serviceIntent.putExtra("retry.video.upload", true);

            PendingPostProcessJobService.enqueueWork(activity, serviceIntent);

          } else  {
            Toast.makeText(activity, activity.getString(R.string.video_unavailable), Toast.LENGTH_SHORT).show();
          }

        } catch (Exception e) {
          e.printStackTrace();
        }

      }
    });

  }

  /**
   * Opens the player on the post's link as its file path, with request code 1, no autostart, and
   * the screen kept on while it plays.
   */
  private void redirectToAudioPlayActivity() {
    AndroidAudioRecorder.with(activity)
            .setFilePath(postObj.getLink())
            .setColor(ContextCompat.getColor(activity, R.color.red_color))
            .setRequestCode(1)
            .setAutoStart(false)
            .setKeepDisplayOn(true)
            .audioPlay();
  }

}
