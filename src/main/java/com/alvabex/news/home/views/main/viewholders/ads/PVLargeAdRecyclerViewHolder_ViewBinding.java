/*
 * Looks up the sixteen views of a PVLargeAdRecyclerViewHolder card by id and writes them into the
 * holder's fields, then clears those fields again in unbind. The constructor has to run before the
 * holder touches any of these views. unbind ends the binding and can be called once. After it,
 * every field it clears reads null.
 */
package com.alvabex.news.home.views.main.viewholders.ads;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvabex.news.R;
import com.alvabex.news.detailed.TopAlignedImageView;
import com.alvabex.news.utils.NewCircularImageView;

/**
 * Binds the large house-ad card views by id. Every lookup is required, so the card layout must
 * carry all of them.
 */
public class PVLargeAdRecyclerViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound, kept only so unbind can reach its fields; it is null once unbind has
   * run.
   */
  private PVLargeAdRecyclerViewHolder target;

  @UiThread
  public PVLargeAdRecyclerViewHolder_ViewBinding(PVLargeAdRecyclerViewHolder target, View source) {
    this.target = target;

    // The quoted field name goes into Butter Knife's exception message when the id is missing from
    // the layout or the view found there is not of the given class.
    target.adTitleView = Utils.findRequiredViewAsType(source, R.id.native_ad_title, "field 'adTitleView'", TextView.class);
    target.adBodyTextView = Utils.findRequiredViewAsType(source, R.id.native_ad_body, "field 'adBodyTextView'", TextView.class);
    target.adAttributionTextView = Utils.findRequiredViewAsType(source, R.id.ad_attribution_text, "field 'adAttributionTextView'", TextView.class);
    // The layout must declare TopAlignedImageView at this id, because a plain ImageView fails the
    // type check.
    target.adImageview = Utils.findRequiredViewAsType(source, R.id.native_ad_media, "field 'adImageview'", TopAlignedImageView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.image_group, "field 'frameLayout'", FrameLayout.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
    target.footerLayout = Utils.findRequiredViewAsType(source, R.id.footer_layout, "field 'footerLayout'", RelativeLayout.class);
    target.adRootHeaderLayout = Utils.findRequiredViewAsType(source, R.id.ad_header_layout, "field 'adRootHeaderLayout'", RelativeLayout.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", RelativeLayout.class);
    // No type is given here, so any View at view_layout is accepted.
    target.viewLayout = Utils.findRequiredView(source, R.id.view_layout, "field 'viewLayout'");
    // The avatar has to be a NewCircularImageView in the layout for this lookup to pass.
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.ad_app_icon, "field 'imgLogo'", NewCircularImageView.class);
    target.horizontalScrollViewLayout = Utils.findRequiredViewAsType(source, R.id.scrolling_layout, "field 'horizontalScrollViewLayout'", LinearLayout.class);
    target.txtCallToAction = Utils.findRequiredViewAsType(source, R.id.native_ad_call_to_action, "field 'txtCallToAction'", Button.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ad_stars, "field 'ratingBar'", RatingBar.class);
    target.videoIcon = Utils.findRequiredViewAsType(source, R.id.video_icon, "field 'videoIcon'", ImageView.class);
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'videoContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so that the field can be cleared first while the holder's fields are still
    // reached through the local.
    PVLargeAdRecyclerViewHolder target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what sends a repeat call into the guard above.
    this.target = null;

    // Nulling each field drops the holder's references to the card's views, so any use of them
    // after unbind sees null.
    target.adTitleView = null;
    target.adBodyTextView = null;
    target.adAttributionTextView = null;
    target.adImageview = null;
    target.frameLayout = null;
    target.mainLayout = null;
    target.footerLayout = null;
    target.adRootHeaderLayout = null;
    target.headerLayout = null;
    target.viewLayout = null;
    target.imgLogo = null;
    target.horizontalScrollViewLayout = null;
    target.txtCallToAction = null;
    target.ratingBar = null;
    target.videoIcon = null;
    target.videoContainer = null;
  }
}
