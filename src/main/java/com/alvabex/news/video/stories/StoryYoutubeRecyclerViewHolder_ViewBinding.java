/*
 * Connects the views of one YouTube story list item to the fields of a
 * StoryYoutubeRecyclerViewHolder and releases them again. Its ids match the plain story binding,
 * with three differences: it adds play controls, a FrameLayout that hosts the YouTube player, and
 * a play button image, and it has no ExoPlayer view or volume toggle. The constructor fills the
 * fields, and unbind, called once afterwards, clears them.
 */
package com.alvabex.news.video.stories;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;
import com.alvabex.news.customviews.animationbutton.LikeButton;

public class StoryYoutubeRecyclerViewHolder_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until the first unbind, and the second-call check depends on
   * that.
   */
  private StoryYoutubeRecyclerViewHolder target;

  /**
   * Each lookup returns null when its id is missing under source and throws when the view found is
   * not of the requested class. Every field in the holder therefore may be null, depending on
   * which layout was inflated.
   */
  @UiThread
  public StoryYoutubeRecyclerViewHolder_ViewBinding(StoryYoutubeRecyclerViewHolder target,
      View source) {
    this.target = target;

    target.previewFrame = Utils.findOptionalViewAsType(source, R.id.previewFrame, "field 'previewFrame'", RelativeLayout.class);
    target.playControlsLayout = Utils.findOptionalViewAsType(source, R.id.playControlsLayout, "field 'playControlsLayout'", RelativeLayout.class);
    // The player area is bound only as a FrameLayout container. Whatever goes inside it is not
    // bound here.
    target.youtubePlayerView = Utils.findOptionalViewAsType(source, R.id.youtubePlayerView, "field 'youtubePlayerView'", FrameLayout.class);
    target.progressBar = Utils.findOptionalViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.options = Utils.findOptionalViewAsType(source, R.id.options_container, "field 'options'", ConstraintLayout.class);
    target.actions = Utils.findOptionalViewAsType(source, R.id.recycler_view_options, "field 'actions'", ConstraintLayout.class);
    target.profileNameTextView = Utils.findOptionalViewAsType(source, R.id.profile_name, "field 'profileNameTextView'", TextView.class);
    target.profileImageView = Utils.findOptionalViewAsType(source, R.id.profile_pic, "field 'profileImageView'", ImageView.class);
    target.titleView = Utils.findOptionalViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    // image_like must be a LikeButton in this layout as well, or the lookup throws.
    target.likeImageView = Utils.findOptionalViewAsType(source, R.id.image_like, "field 'likeImageView'", LikeButton.class);
    target.commentImageView = Utils.findOptionalViewAsType(source, R.id.comment_image, "field 'commentImageView'", ImageView.class);
    target.shareImageView = Utils.findOptionalViewAsType(source, R.id.image_share, "field 'shareImageView'", ImageView.class);
    target.likeText = Utils.findOptionalViewAsType(source, R.id.like_text, "field 'likeText'", TextView.class);
    target.commentText = Utils.findOptionalViewAsType(source, R.id.comment_text, "field 'commentText'", TextView.class);
    target.musicImageView = Utils.findOptionalViewAsType(source, R.id.image_music, "field 'musicImageView'", ImageView.class);
    target.musicTitleView = Utils.findOptionalViewAsType(source, R.id.music_title, "field 'musicTitleView'", TextView.class);
    target.labelTwoTextView = Utils.findOptionalViewAsType(source, R.id.label_two, "field 'labelTwoTextView'", TextView.class);
    target.tagsLayout = Utils.findOptionalViewAsType(source, R.id.tags_layout, "field 'tagsLayout'", LinearLayout.class);
    target.tagsScrollView = Utils.findOptionalViewAsType(source, R.id.tags_scroll_view, "field 'tagsScrollView'", HorizontalScrollView.class);
    target.viewsText = Utils.findOptionalViewAsType(source, R.id.views, "field 'viewsText'", TextView.class);
    target.videoThumbnailView = Utils.findOptionalViewAsType(source, R.id.ivItemImage, "field 'videoThumbnailView'", ImageView.class);
    target.verifiyImage = Utils.findOptionalViewAsType(source, R.id.verified_image, "field 'verifiyImage'", ImageView.class);
    // imgPlayBtn is bound only in this binding, so the holder has to handle it being null in a
    // layout that lacks it.
    target.imgPlayBtn = Utils.findOptionalViewAsType(source, R.id.imgPlayBtn, "field 'imgPlayBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryYoutubeRecyclerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated call stops at the check above.
    this.target = null;

    // Clearing the fields releases the item's view references held by the holder, including the
    // player container and the play button image.
    target.previewFrame = null;
    target.playControlsLayout = null;
    target.youtubePlayerView = null;
    target.progressBar = null;
    target.options = null;
    target.actions = null;
    target.profileNameTextView = null;
    target.profileImageView = null;
    target.titleView = null;
    target.likeImageView = null;
    target.commentImageView = null;
    target.shareImageView = null;
    target.likeText = null;
    target.commentText = null;
    target.musicImageView = null;
    target.musicTitleView = null;
    target.labelTwoTextView = null;
    target.tagsLayout = null;
    target.tagsScrollView = null;
    target.viewsText = null;
    target.videoThumbnailView = null;
    target.verifiyImage = null;
    target.imgPlayBtn = null;
  }
}
