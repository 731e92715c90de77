/*
 * Connects a photo slider story holder's fields to the views of its item layout, and releases
 * them. Most ids are looked up optionally and may leave their fields null. The pager and its
 * indicator, however, use the required lookup, which throws during construction when the layout
 * lacks them. After a successful construction the holder may rely on those two being set. unbind
 * clears everything it set and forgets the holder, so it can run only once.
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
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;
import com.alvabex.news.customviews.animationbutton.LikeButton;
import me.relex.circleindicator.CircleIndicator;

/**
 * Binds the photo slider story page. The pager and its indicator are required; every other
 * lookup is optional.
 */
public class StoryPhotosSliderRecyclerViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind resets it to null, and a later unbind detects that null.
   */
  private StoryPhotosSliderRecyclerViewHolder target;

  /**
   * Must be called on the main thread with the inflated item view. A type mismatch on any id makes
   * the lookup fail with the quoted field description in its error.
   */
  @UiThread
  public StoryPhotosSliderRecyclerViewHolder_ViewBinding(StoryPhotosSliderRecyclerViewHolder target,
      View source) {
    this.target = target;

    // The title comes from the id title, the same id the photo story binding uses.
    target.titleView = Utils.findOptionalViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.profileNameTextView = Utils.findOptionalViewAsType(source, R.id.profile_name, "field 'profileNameTextView'", TextView.class);
    target.viewsText = Utils.findOptionalViewAsType(source, R.id.views, "field 'viewsText'", TextView.class);
    target.commentText = Utils.findOptionalViewAsType(source, R.id.comment_text, "field 'commentText'", TextView.class);
    target.likeText = Utils.findOptionalViewAsType(source, R.id.like_text, "field 'likeText'", TextView.class);
    target.verifiyImage = Utils.findOptionalViewAsType(source, R.id.verified_image, "field 'verifiyImage'", ImageView.class);
    target.profileImageView = Utils.findOptionalViewAsType(source, R.id.profile_pic, "field 'profileImageView'", ImageView.class);
    target.commentImageView = Utils.findOptionalViewAsType(source, R.id.comment_image, "field 'commentImageView'", ImageView.class);
    target.shareImageView = Utils.findOptionalViewAsType(source, R.id.image_share, "field 'shareImageView'", ImageView.class);
    target.options = Utils.findOptionalViewAsType(source, R.id.options_container, "field 'options'", ConstraintLayout.class);
    target.actions = Utils.findOptionalViewAsType(source, R.id.recycler_view_options, "field 'actions'", ConstraintLayout.class);
    target.progressBar = Utils.findOptionalViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.likeImageView = Utils.findOptionalViewAsType(source, R.id.image_like, "field 'likeImageView'", LikeButton.class);
    target.previewFrame = Utils.findOptionalViewAsType(source, R.id.previewFrame, "field 'previewFrame'", RelativeLayout.class);
    // Unlike every other lookup here, these two throw when the id is missing, so building the
    // binding fails outright for a layout without a pager and an indicator. The exception names
    // the field from the quoted description.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circle, "field 'circleIndicator'", CircleIndicator.class);
    target.tagsScrollView = Utils.findOptionalViewAsType(source, R.id.tags_scroll_view, "field 'tagsScrollView'", HorizontalScrollView.class);
    target.tagsLayout = Utils.findOptionalViewAsType(source, R.id.tags_layout, "field 'tagsLayout'", LinearLayout.class);
    target.labelTwoTextView = Utils.findOptionalViewAsType(source, R.id.label_two, "field 'labelTwoTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder is read into a local before it is checked and reset, so its fields can be cleared
    // afterwards.
    StoryPhotosSliderRecyclerViewHolder target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same nineteen fields the constructor set, including the pager and indicator.
    // Holder code that runs after this sees null views.
    target.titleView = null;
    target.profileNameTextView = null;
    target.viewsText = null;
    target.commentText = null;
    target.likeText = null;
    target.verifiyImage = null;
    target.profileImageView = null;
    target.commentImageView = null;
    target.shareImageView = null;
    target.options = null;
    target.actions = null;
    target.progressBar = null;
    target.likeImageView = null;
    target.previewFrame = null;
    target.viewPager = null;
    target.circleIndicator = null;
    target.tagsScrollView = null;
    target.tagsLayout = null;
    target.labelTwoTextView = null;
  }
}
