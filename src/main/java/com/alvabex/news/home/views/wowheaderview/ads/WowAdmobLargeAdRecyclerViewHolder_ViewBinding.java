/*
 * Finds each asset view of a WowAdmobLargeAdRecyclerViewHolder by its id and stores it in the
 * matching holder field, then clears those fields again on unbind. findRequiredViewAsType fails
 * when an id is missing from the layout or the view has a different type, and its error message
 * names the field. The binding can be unbound only once, because a second call finds target
 * already null and throws.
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

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.alvabex.news.R;
import com.alvabex.news.utils.NewCircularImageView;

public class WowAdmobLargeAdRecyclerViewHolder_ViewBinding implements Unbinder {
  private WowAdmobLargeAdRecyclerViewHolder target;

  /**
   * Must run on the UI thread and before the holder reads any bound field; it fills all ten fields
   * from source.
   */
  @UiThread
  public WowAdmobLargeAdRecyclerViewHolder_ViewBinding(
      WowAdmobLargeAdRecyclerViewHolder target, View source) {
    this.target = target;

    // The quoted field name appears only in the error raised for a missing or mistyped view.
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView_big, "field 'adView'", UnifiedNativeAdView.class);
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
   * CallSuper requires any override to call this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    WowAdmobLargeAdRecyclerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind hits the check above instead of nulling fields
    // twice.
    this.target = null;

    // Nulling every field drops the holder's references to the row's views, so any later use of a
    // field throws a NullPointerException.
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
