/*
 * Finds each asset view of a WowFBLargeAdRecyclerViewHolder by its id, casts it to the field's
 * type, including NativeAdLayout and the Audience Network MediaView, and stores it in the holder.
 * findRequiredViewAsType fails when an id is missing from the layout or the view's type does not
 * match, and its error message names the field. unbind clears all the fields and may run only
 * once.
 */
package com.alvabex.news.home.views.wowheaderview.ads;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.alvabex.news.R;
import com.alvabex.news.utils.NewCircularImageView;

public class WowFBLargeAdRecyclerViewHolder_ViewBinding implements Unbinder {
  private WowFBLargeAdRecyclerViewHolder target;

  /**
   * Runs on the UI thread and must finish before bind or loadAd reads any of the ten bound fields.
   */
  @UiThread
  public WowFBLargeAdRecyclerViewHolder_ViewBinding(
      WowFBLargeAdRecyclerViewHolder target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message for a missing or mistyped view.
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView_big, "field 'adView'", NativeAdLayout.class);
    target.adTitleView = Utils.findRequiredViewAsType(source, R.id.native_ad_title, "field 'adTitleView'", TextView.class);
    target.mediaView = Utils.findRequiredViewAsType(source, R.id.ad_media, "field 'mediaView'", MediaView.class);
    target.adBodyTextView = Utils.findRequiredViewAsType(source, R.id.native_ad_body, "field 'adBodyTextView'", TextView.class);
    target.txtCallToAction = Utils.findRequiredViewAsType(source, R.id.native_ad_call_to_action, "field 'txtCallToAction'", Button.class);
    target.adAttributionLayout = Utils.findRequiredViewAsType(source, R.id.ad_attribution_layout, "field 'adAttributionLayout'", LinearLayout.class);
    target.adAttributionTextView = Utils.findRequiredViewAsType(source, R.id.native_ad_attribution_small, "field 'adAttributionTextView'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ad_stars, "field 'ratingBar'", RatingBar.class);
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.ad_app_icon, "field 'imgLogo'", NewCircularImageView.class);
    target.adTypeName = Utils.findRequiredViewAsType(source, R.id.ad_type_name, "field 'adTypeName'", TextView.class);
  }

  /**
   * Any override must call this method, as CallSuper requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    WowFBLargeAdRecyclerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null before clearing the fields makes a second unbind throw at the check
    // above.
    this.target = null;

    // After these lines, any holder method that touches a view field throws a NullPointerException
    // until the views are bound again.
    target.adView = null;
    target.adTitleView = null;
    target.mediaView = null;
    target.adBodyTextView = null;
    target.txtCallToAction = null;
    target.adAttributionLayout = null;
    target.adAttributionTextView = null;
    target.ratingBar = null;
    target.imgLogo = null;
    target.adTypeName = null;
  }
}
