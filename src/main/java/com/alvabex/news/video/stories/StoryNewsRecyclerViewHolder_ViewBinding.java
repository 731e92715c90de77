/*
 * Connects a news story holder's fields to the views of its item layout, and later lets them go.
 * The constructor looks up each id under the given root view with ButterKnife's optional lookup
 * and assigns the result directly into the holder's fields. Those fields therefore have to be
 * visible from this class. unbind then clears those fields and this binding's own reference to the
 * holder. A binding is built once per holder and view, and unbound at most once.
 */
package com.alvabex.news.video.stories;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;
import com.alvabex.news.customviews.ImageViewTopCrop;
import com.alvabex.news.customviews.animationbutton.LikeButton;

/**
 * Binds the news story page. Every lookup is optional, so a missing id leaves its field null.
 */
public class StoryNewsRecyclerViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private StoryNewsRecyclerViewHolder target;

  /**
   * Runs on the main thread after the item view is inflated. An id that is absent leaves its field
   * null. A view found under an id but of another type than the one named makes the lookup fail,
   * and the quoted field description appears in that error.
   */
  @UiThread
  public StoryNewsRecyclerViewHolder_ViewBinding(StoryNewsRecyclerViewHolder target, View source) {
    this.target = target;

    // This holder takes its picture from the id imageView and its title from title_view. The photo
    // binding uses ivItemImage and title instead, so each layout must carry the ids of its own
    // binding for these fields to be set.
    target.ImageThumbnailView = Utils.findOptionalViewAsType(source, R.id.imageView, "field 'ImageThumbnailView'", ImageViewTopCrop.class);
    target.labelTwoTextView = Utils.findOptionalViewAsType(source, R.id.label_two, "field 'labelTwoTextView'", TextView.class);
    target.titleView = Utils.findOptionalViewAsType(source, R.id.title_view, "field 'titleView'", TextView.class);
    target.discriptionView = Utils.findOptionalViewAsType(source, R.id.simple_description_view, "field 'discriptionView'", TextView.class);
    target.progressBar = Utils.findOptionalViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.videoPlayButtonImage = Utils.findOptionalViewAsType(source, R.id.imgPlayBtn, "field 'videoPlayButtonImage'", ImageView.class);
    target.options = Utils.findOptionalViewAsType(source, R.id.options_container, "field 'options'", ConstraintLayout.class);
    target.actions = Utils.findOptionalViewAsType(source, R.id.recycler_view_options, "field 'actions'", ConstraintLayout.class);
    target.profileImageView = Utils.findOptionalViewAsType(source, R.id.profile_pic, "field 'profileImageView'", ImageView.class);
    target.likeImageView = Utils.findOptionalViewAsType(source, R.id.image_like, "field 'likeImageView'", LikeButton.class);
    target.likeText = Utils.findOptionalViewAsType(source, R.id.like_text, "field 'likeText'", TextView.class);
    target.commentImageView = Utils.findOptionalViewAsType(source, R.id.comment_image, "field 'commentImageView'", ImageView.class);
    target.shareImageView = Utils.findOptionalViewAsType(source, R.id.image_share, "field 'shareImageView'", ImageView.class);
    target.verifiyImage = Utils.findOptionalViewAsType(source, R.id.verified_image, "field 'verifiyImage'", ImageView.class);
    target.profileNameTextView = Utils.findOptionalViewAsType(source, R.id.profile_name, "field 'profileNameTextView'", TextView.class);
    target.commentText = Utils.findOptionalViewAsType(source, R.id.comment_text, "field 'commentText'", TextView.class);
    target.tagsLayout = Utils.findOptionalViewAsType(source, R.id.tags_layout, "field 'tagsLayout'", LinearLayout.class);
    target.tagsScrollView = Utils.findOptionalViewAsType(source, R.id.tags_scroll_view, "field 'tagsScrollView'", HorizontalScrollView.class);
    target.viewsText = Utils.findOptionalViewAsType(source, R.id.views, "field 'viewsText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder is copied into a local first, so its fields can still be cleared after the
    // binding's own reference is dropped.
    StoryNewsRecyclerViewHolder target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point every bound field on the holder is null. Any holder code that runs after
    // unbind, such as a late callback, sees null views.
    target.ImageThumbnailView = null;
    target.labelTwoTextView = null;
    target.titleView = null;
    target.discriptionView = null;
    target.progressBar = null;
    target.videoPlayButtonImage = null;
    target.options = null;
    target.actions = null;
    target.profileImageView = null;
    target.likeImageView = null;
    target.likeText = null;
    target.commentImageView = null;
    target.shareImageView = null;
    target.verifiyImage = null;
    target.profileNameTextView = null;
    target.commentText = null;
    target.tagsLayout = null;
    target.tagsScrollView = null;
    target.viewsText = null;
  }
}
