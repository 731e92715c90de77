/*
 * Connects the views of one story list item to the fields of a StoryRecyclerViewHolder and later
 * releases them. The constructor looks up each layout id under the given root view and stores the
 * result in the matching holder field. unbind clears each of those fields and can succeed only
 * once per binding. Because each lookup is optional, a layout without one of these ids leaves that
 * field null, so holder code has to check it before use.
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
import com.alvabex.news.video.exoplayer.RdExoPlayerView;

public class StoryRecyclerViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder that receives the views. The constructor sets it and unbind resets it to null, and
   * that null is how a second unbind is detected.
   */
  private StoryRecyclerViewHolder target;

  /**
   * This reads the view tree under source, so it belongs on the UI thread. findOptionalViewAsType
   * returns null when no view with that id exists under source. It throws, naming the quoted
   * field, when the view it finds is of a different class. So a layout may leave out any of these
   * ids but must not use one of them for another widget type.
   */
  @UiThread
  public StoryRecyclerViewHolder_ViewBinding(StoryRecyclerViewHolder target, View source) {
    this.target = target;

    target.previewFrame = Utils.findOptionalViewAsType(source, R.id.previewFrame, "field 'previewFrame'", RelativeLayout.class);
    // The cast is to the app's own RdExoPlayerView, so the exoPlayer id must be declared with that
    // class in the layout.
    target.mExoPlayerView = Utils.findOptionalViewAsType(source, R.id.exoPlayer, "field 'mExoPlayerView'", RdExoPlayerView.class);
    target.progressBar = Utils.findOptionalViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.options = Utils.findOptionalViewAsType(source, R.id.options_container, "field 'options'", ConstraintLayout.class);
    target.actions = Utils.findOptionalViewAsType(source, R.id.recycler_view_options, "field 'actions'", ConstraintLayout.class);
    target.profileNameTextView = Utils.findOptionalViewAsType(source, R.id.profile_name, "field 'profileNameTextView'", TextView.class);
    target.profileImageView = Utils.findOptionalViewAsType(source, R.id.profile_pic, "field 'profileImageView'", ImageView.class);
    target.titleView = Utils.findOptionalViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    // The like control is cast to LikeButton, not to ImageView, so image_like has to be that
    // custom widget.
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
    target.volumeMuteUnmute = Utils.findOptionalViewAsType(source, R.id.volume_mute_unmute, "field 'volumeMuteUnmute'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryRecyclerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is reset before the fields are, so any later call fails at the check above instead of
    // clearing the fields a second time.
    this.target = null;

    // Setting every field to null stops the holder from keeping the item's views alive after
    // unbinding.
    target.previewFrame = null;
    target.mExoPlayerView = null;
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
    target.volumeMuteUnmute = null;
  }
}
