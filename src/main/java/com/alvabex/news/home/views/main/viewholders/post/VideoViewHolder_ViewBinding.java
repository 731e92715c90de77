/*
 * Wires the video card's view fields from a layout and clears them again. The constructor looks up
 * each id under the given root view, casts it to the field's type and stores it straight into the
 * VideoViewHolder's fields. unbind nulls the same thirteen fields and drops the target. Construct
 * it once per holder and call unbind at most once.
 */
package com.alvabex.news.home.views.main.viewholders.post;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;
import com.alvabex.news.customviews.SelectableRoundedImageView;
import com.alvabex.news.utils.NewCircularImageView;

/**
 * Binds the feed video card views by id. Every lookup is required.
 */
public class VideoViewHolder_ViewBinding implements Unbinder {
  private VideoViewHolder target;

  @UiThread
  public VideoViewHolder_ViewBinding(VideoViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent under source or the view has another
    // class; the quoted field name goes into that error message.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'imageView'", SelectableRoundedImageView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.time, "field 'tvDuration'", TextView.class);
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'videoTitle'", TextView.class);
    // Here R.id.channel_logos must be a NewCircularImageView, while SmallCardViewHolder binds the
    // same id as a LinearLayout, so each holder needs a layout where that id has the matching
    // type.
    target.channelLogo = Utils.findRequiredViewAsType(source, R.id.channel_logos, "field 'channelLogo'", NewCircularImageView.class);
    target.videoIcon = Utils.findRequiredViewAsType(source, R.id.video_icon, "field 'videoIcon'", ImageView.class);
    target.txtHot = Utils.findRequiredViewAsType(source, R.id.tvhot, "field 'txtHot'", TextView.class);
    target.numberCountNameOne = Utils.findRequiredViewAsType(source, R.id.number_count_name_one, "field 'numberCountNameOne'", TextView.class);
    target.numberCountName = Utils.findRequiredViewAsType(source, R.id.number_count_name, "field 'numberCountName'", TextView.class);
    target.videoHeader = Utils.findRequiredViewAsType(source, R.id.community_question_header, "field 'videoHeader'", LinearLayout.class);
    target.postCountLayout = Utils.findRequiredViewAsType(source, R.id.more_sources_layout, "field 'postCountLayout'", LinearLayout.class);
    target.bucketNumberCount = Utils.findRequiredViewAsType(source, R.id.bucket_number_count, "field 'bucketNumberCount'", TextView.class);
    target.moreButton = Utils.findRequiredViewAsType(source, R.id.dots, "field 'moreButton'", ImageView.class);
    // dummyView is looked up as a plain View, with no type check.
    target.dummyView = Utils.findRequiredView(source, R.id.dummy_view, "field 'dummyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoViewHolder target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected while the holder itself lives on.
    target.imageView = null;
    target.tvDuration = null;
    target.videoTitle = null;
    target.channelLogo = null;
    target.videoIcon = null;
    target.txtHot = null;
    target.numberCountNameOne = null;
    target.numberCountName = null;
    target.videoHeader = null;
    target.postCountLayout = null;
    target.bucketNumberCount = null;
    target.moreButton = null;
    target.dummyView = null;
  }
}
