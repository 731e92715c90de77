/*
 * Connects a photo story holder's fields to the views of its item layout, and releases them again.
 * Each id is looked up under the root view with ButterKnife's optional lookup and stored straight
 * into a holder field. A layout without a given id therefore leaves that field null, and holder
 * code has to allow for that. unbind nulls every field it set and forgets the holder, and a second
 * call throws.
 */
package com.alvabex.news.video.stories;

import android.view.View;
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

/**
 * Binds the photo story page. Every lookup is optional, so a missing id leaves its field null.
 */
public class StoryPhotoRecyclerViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are written. It is nulled by unbind so that a repeated unbind can be
   * caught.
   */
  private StoryPhotoRecyclerViewHolder target;

  /**
   * Main-thread only, and called once the item view exists. A view whose class does not match the
   * requested type makes the lookup fail, and the quoted field description is used in the message.
   */
  @UiThread
  public StoryPhotoRecyclerViewHolder_ViewBinding(StoryPhotoRecyclerViewHolder target,
      View source) {
    this.target = target;

    target.progressBar = Utils.findOptionalViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.profileImageView = Utils.findOptionalViewAsType(source, R.id.profile_pic, "field 'profileImageView'", ImageView.class);
    target.verifiyImage = Utils.findOptionalViewAsType(source, R.id.verified_image, "field 'verifiyImage'", ImageView.class);
    target.profileNameTextView = Utils.findOptionalViewAsType(source, R.id.profile_name, "field 'profileNameTextView'", TextView.class);
    target.viewsText = Utils.findOptionalViewAsType(source, R.id.views, "field 'viewsText'", TextView.class);
    target.tagsScrollView = Utils.findOptionalViewAsType(source, R.id.tags_scroll_view, "field 'tagsScrollView'", HorizontalScrollView.class);
    target.tagsLayout = Utils.findOptionalViewAsType(source, R.id.tags_layout, "field 'tagsLayout'", LinearLayout.class);
    target.commentText = Utils.findOptionalViewAsType(source, R.id.comment_text, "field 'commentText'", TextView.class);
    target.likeText = Utils.findOptionalViewAsType(source, R.id.like_text, "field 'likeText'", TextView.class);
    target.labelTwoTextView = Utils.findOptionalViewAsType(source, R.id.label_two, "field 'labelTwoTextView'", TextView.class);
    // This binding reads the title from the id title and the picture from ivItemImage. The news
    // story binding reads title_view and imageView, so the two layouts are not interchangeable for
    // these fields.
    target.titleView = Utils.findOptionalViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.shareImageView = Utils.findOptionalViewAsType(source, R.id.image_share, "field 'shareImageView'", ImageView.class);
    target.commentImageView = Utils.findOptionalViewAsType(source, R.id.comment_image, "field 'commentImageView'", ImageView.class);
    target.likeImageView = Utils.findOptionalViewAsType(source, R.id.image_like, "field 'likeImageView'", LikeButton.class);
    target.ImageThumbnailView = Utils.findOptionalViewAsType(source, R.id.ivItemImage, "field 'ImageThumbnailView'", ImageView.class);
    target.videoPlayButtonImage = Utils.findOptionalViewAsType(source, R.id.imgPlayBtn, "field 'videoPlayButtonImage'", ImageView.class);
    // previewFrame is bound here and in the slider binding, but not for the news story holder.
    target.previewFrame = Utils.findOptionalViewAsType(source, R.id.previewFrame, "field 'previewFrame'", RelativeLayout.class);
    target.options = Utils.findOptionalViewAsType(source, R.id.options_container, "field 'options'", ConstraintLayout.class);
    target.actions = Utils.findOptionalViewAsType(source, R.id.recycler_view_options, "field 'actions'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the holder reachable for the clearing steps below, after the field has
    // been reset.
    StoryPhotoRecyclerViewHolder target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All nineteen fields set in the constructor are cleared here. Afterwards the holder holds no
    // view references, and its code must not touch these views.
    target.progressBar = null;
    target.profileImageView = null;
    target.verifiyImage = null;
    target.profileNameTextView = null;
    target.viewsText = null;
    target.tagsScrollView = null;
    target.tagsLayout = null;
    target.commentText = null;
    target.likeText = null;
    target.labelTwoTextView = null;
    target.titleView = null;
    target.shareImageView = null;
    target.commentImageView = null;
    target.likeImageView = null;
    target.ImageThumbnailView = null;
    target.videoPlayButtonImage = null;
    target.previewFrame = null;
    target.options = null;
    target.actions = null;
  }
}
